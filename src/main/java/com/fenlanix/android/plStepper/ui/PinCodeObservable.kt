/*
 * Emits "100001" and then completes, so operators that wait for completion, such as toList, will
 * finish.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class PinCodeObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("100001")
        observer?.onComplete()
    }
}
