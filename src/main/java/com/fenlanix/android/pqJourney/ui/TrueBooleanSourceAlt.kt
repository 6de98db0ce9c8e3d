/*
 * A cold Observable sending each subscriber true and then completion; if the observer disposes
 * during onSubscribe or onNext, the isDisposed checks skip every signal after that point.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueBooleanSourceAlt : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        if (observer == null) return
        val disposable = Disposables.empty()
        observer.onSubscribe(disposable)
        if (disposable.isDisposed) return
        observer.onNext(true)
        if (disposable.isDisposed) return
        observer.onComplete()
    }
}
