/*
 * Emits the string "12" once and then completes during subscribe. A null observer receives
 * nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TwelveStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("12")
        observer?.onComplete()
    }
}
