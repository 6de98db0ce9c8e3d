package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits the fixed six-character string "100001" once per non-null subscriber.
 */
class PinCodeObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("100001")
    }
}
