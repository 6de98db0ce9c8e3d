package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Each subscription receives one true; a null observer is skipped silently.
 */
class AlwaysTrueFlagObservable : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        observer?.onNext(true)
    }
}
