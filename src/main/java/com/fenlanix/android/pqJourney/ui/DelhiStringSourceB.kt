package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Delhi", the same value as DelhiStringSourceA. A null observer is skipped.
 */
class DelhiStringSourceB : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Delhi")
    }
}
