package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "Chhatarpur", the same value as ChhatarpurStringSourceA. A null observer gets nothing.
 */
class ChhatarpurStringSourceB : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Chhatarpur")
    }
}
