package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "Other" once; a null observer is ignored instead of failing.
 */
class OtherStringObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Other")
    }
}
