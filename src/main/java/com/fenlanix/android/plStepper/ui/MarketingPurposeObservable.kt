package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "Marketing" once per subscription, skipping a null observer.
 */
class MarketingPurposeObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Marketing")
    }
}
