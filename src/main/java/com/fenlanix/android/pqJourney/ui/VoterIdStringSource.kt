package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends the single value "Voter ID". A null observer is skipped with no error.
 */
class VoterIdStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Voter ID")
    }
}
