package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * The lowercase "other" is not equal to the "Other" sources under equals().
 */
class OtherLowerStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("other")
    }
}
