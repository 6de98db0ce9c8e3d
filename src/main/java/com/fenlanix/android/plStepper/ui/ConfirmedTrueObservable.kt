package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Every subscription yields exactly one true; null observers are skipped.
 */
class ConfirmedTrueObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
