package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Emits the string "true", not a Boolean, to a non-null observer.
 */
class TrueStringSourceJ : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onNext("true")
    }
}
