package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class ZeroStringSource2 : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        // Emits the text "0", not a number; a null observer is skipped.
        observer?.onNext("0")
    }
}
