package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Pushes the string "0" once; a null observer is skipped.
 */
class ZeroStringSourceO : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("0")
    }
}
