/*
 * Emits true once, synchronously on subscribe, and then sends no completion or error.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class AlwaysTrueFlagObservable : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext(true)
    }
}
