package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Name Name", the same value as the other Name sources. A null observer is skipped.
 */
class NameStringSourceB : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Name Name")
    }
}
