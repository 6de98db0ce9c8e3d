/*
 * Emits the string "Name Name" once and then completes, synchronously during subscribe. A null
 * observer receives nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class NameStringSourceG : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Name Name")
        observer?.onComplete()
    }
}
