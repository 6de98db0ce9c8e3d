package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Emits the fixed six-character string "100001" once per non-null subscriber.
 */
class PinCodeObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("100001")
    }
}
