package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Sends the text "true" once; the observer cannot be null.
 */
class TrueStringSourceL : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onNext("true")
    }
}
