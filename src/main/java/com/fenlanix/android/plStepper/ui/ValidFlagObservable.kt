package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * One true per subscription; a null observer receives nothing.
 */
class ValidFlagObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
