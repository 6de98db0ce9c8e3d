package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class OtherStringSourceCopy : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        // Each subscribe emits one "Other"; a null observer receives nothing.
        observer?.onNext("Other")
    }
}
