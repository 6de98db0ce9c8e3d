/*
 * Emits the Boolean true once per subscriber with a no-op disposable, never signalling completion
 * or error.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class TrueFlagI : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext(true)
    }
}
