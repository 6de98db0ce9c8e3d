package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "12" as text, not an Int. A null observer gets nothing.
 */
class TwelveStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("12")
    }
}
