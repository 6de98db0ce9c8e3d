package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits a single true to each subscriber; a null observer receives nothing.
 */
class AlwaysTrueObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
