package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * The pincode is kept as a String, so digits pass through exactly as written.
 */
class PincodeStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("110074")
    }
}
