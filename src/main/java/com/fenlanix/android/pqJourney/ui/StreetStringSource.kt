package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Sample Enclave" once. A null observer receives nothing.
 */
class StreetStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Sample Enclave")
    }
}
