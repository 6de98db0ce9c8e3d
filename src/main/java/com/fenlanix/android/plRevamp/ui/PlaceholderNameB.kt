package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Gives each subscriber "Name Name" once, with no onComplete call.
 */
class PlaceholderNameB : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
