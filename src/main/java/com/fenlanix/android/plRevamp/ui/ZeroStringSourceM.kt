package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Emits the string "0" once per subscriber, not a number.
 */
class ZeroStringSourceM : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("0")
    }
}
