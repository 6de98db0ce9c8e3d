package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Name Name" once. A null observer is ignored.
 */
class NameStringSourceE : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Name Name")
    }
}
