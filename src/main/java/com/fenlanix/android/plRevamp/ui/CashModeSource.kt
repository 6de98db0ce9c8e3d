package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Sends the single mode value "By Cash" to each subscriber.
 */
class CashModeSource : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("By Cash")
    }
}
