package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits the fixed text "A12/3" once per non-null subscriber.
 */
class AddressCodeObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("A12/3")
    }
}
