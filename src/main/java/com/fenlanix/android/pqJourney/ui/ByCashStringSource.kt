package com.fenlanix.android.pqJourney.ui

import unnamed.sb4
import unnamed.w54

/**
 * Sends "By Cash" once. A null observer receives nothing, and only onNext is called.
 */
class ByCashStringSource : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("By Cash")
    }
}
