package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Emits one "true" string; the observer here is non-null.
 */
class TrueStringSourceA0 : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onNext("true")
    }
}
