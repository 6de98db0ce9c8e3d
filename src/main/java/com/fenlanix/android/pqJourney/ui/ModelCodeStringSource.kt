package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "A1/1" as plain text. A null observer is skipped with no error.
 */
class ModelCodeStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("A1/1")
    }
}
