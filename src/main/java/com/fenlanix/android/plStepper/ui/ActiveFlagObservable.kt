package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends a single true; a null observer gets no value.
 */
class ActiveFlagObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
