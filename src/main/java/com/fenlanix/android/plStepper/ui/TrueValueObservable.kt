package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Requires a non-null observer, which receives the string "true" once.
 */
class TrueValueObservable : w54<String>() {

    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("true")
    }
}
