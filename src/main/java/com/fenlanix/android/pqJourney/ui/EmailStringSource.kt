package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

class EmailStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("email@email.com")
    }
}
