/*
 * Emits "Delhi" once and completes, with an empty disposable passed first. Every call is skipped
 * when the observer is null.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class DelhiStringSourceB : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Delhi")
        observer?.onComplete()
    }
}
