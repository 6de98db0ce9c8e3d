package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "Other" once per subscriber; a null observer receives nothing.
 */
class OtherChoiceObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Other")
    }
}
