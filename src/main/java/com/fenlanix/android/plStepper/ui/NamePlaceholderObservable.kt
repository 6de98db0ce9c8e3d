package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Supplies the fixed value "Name Name" once to each non-null subscriber.
 */
class NamePlaceholderObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Name Name")
    }
}
