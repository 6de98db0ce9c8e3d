package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class TrueStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>) {
        // The observer is non-null here, so every subscribe emits "true".
        observer.onNext("true")
    }
}
