package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "Greenfield" once; nothing is sent to a null observer.
 */
class LocalityTextObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Greenfield")
    }
}
