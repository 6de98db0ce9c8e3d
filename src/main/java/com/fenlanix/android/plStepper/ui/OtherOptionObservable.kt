package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Needs a non-null observer, which receives "Other" once per subscription.
 */
class OtherOptionObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("Other")
    }
}
