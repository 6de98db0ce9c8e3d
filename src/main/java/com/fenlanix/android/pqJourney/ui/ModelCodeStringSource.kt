/*
 * Emits the fixed string "A1/1" once and then completes, synchronously during subscribe. A null
 * observer receives nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class ModelCodeStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("A1/1")
        observer?.onComplete()
    }
}
