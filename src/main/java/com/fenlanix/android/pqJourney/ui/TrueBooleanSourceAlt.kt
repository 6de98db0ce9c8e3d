package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class TrueBooleanSourceAlt : w54<Boolean>() {
    override fun subscribeActual(observer: sb4<in Boolean>?) {
        // Emits one Boolean true per subscribe; a null observer is skipped.
        observer?.onNext(true)
    }
}
