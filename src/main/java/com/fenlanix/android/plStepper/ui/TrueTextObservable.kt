package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * The observer parameter is non-nullable; it receives "true" once per subscription.
 */
class TrueTextObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("true")
    }
}
