package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits the text "true", a String rather than a Boolean, once per subscription.
 */
class TrueLiteralObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("true")
    }
}
