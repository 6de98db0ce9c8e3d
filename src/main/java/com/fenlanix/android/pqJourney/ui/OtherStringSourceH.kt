package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Unlike most sources here, the observer is non-null, so there is no null check.
 */
class OtherStringSourceH : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("Other")
    }
}
