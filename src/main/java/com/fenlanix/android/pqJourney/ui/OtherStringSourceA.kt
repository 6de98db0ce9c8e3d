package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Other" with a capital O. A null observer is skipped.
 */
class OtherStringSourceA : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Other")
    }
}
