package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Each non-null subscriber receives "Name Name" exactly once.
 */
class NameLabelObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Name Name")
    }
}
