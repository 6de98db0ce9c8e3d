package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits one fixed email value; a null observer gets nothing.
 */
class EmailSampleObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("email@email.com")
    }
}
