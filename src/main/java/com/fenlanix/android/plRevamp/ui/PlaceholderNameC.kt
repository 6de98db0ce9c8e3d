package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Emits "Name Name" once; a null observer receives nothing.
 */
class PlaceholderNameC : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
