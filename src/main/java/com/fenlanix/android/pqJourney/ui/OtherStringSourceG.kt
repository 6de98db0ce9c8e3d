package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Other" once. A null observer is ignored.
 */
class OtherStringSourceG : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Other")
    }
}
