/*
 * Emits true once and then completes. It checks for disposal after onSubscribe and again after
 * onNext, and stops early if the subscriber disposed.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueFlagSourceA : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        if (observer == null) return
        val d = Disposables.empty()
        observer.onSubscribe(d)
        if (d.isDisposed) return
        observer.onNext(true)
        if (!d.isDisposed) observer.onComplete()
    }
}
