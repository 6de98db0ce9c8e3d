package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends the text "true", not a Boolean. The observer must be non-null.
 */
class TrueStringSourceB : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        observer.onNext("true")
    }
}
