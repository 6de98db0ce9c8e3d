/*
 * Returns at once for a null observer. Otherwise it emits true and completes, but skips the
 * remaining calls whenever the subscriber has disposed the handed-over disposable.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueFlagSourceB : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        if (observer == null) return
        val disposable = Disposables.empty()
        observer.onSubscribe(disposable)
        if (disposable.isDisposed) return
        observer.onNext(true)
        if (!disposable.isDisposed) observer.onComplete()
    }
}
