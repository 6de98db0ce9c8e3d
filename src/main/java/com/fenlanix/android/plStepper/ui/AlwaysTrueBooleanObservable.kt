package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends true once per subscriber; this method sends no other signal.
 */
class AlwaysTrueBooleanObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
