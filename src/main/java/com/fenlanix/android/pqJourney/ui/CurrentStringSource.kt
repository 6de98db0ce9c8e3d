package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class CurrentStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        // Emits the lowercase text "current" once; a null observer is skipped.
        observer?.onNext("current")
    }
}
