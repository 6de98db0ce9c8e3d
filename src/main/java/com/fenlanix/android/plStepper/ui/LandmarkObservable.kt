package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "ABCD" once per subscription; a null observer gets nothing.
 */
class LandmarkObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("ABCD")
    }
}
