package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Each subscriber gets a single true and no further events.
 */
class TrueFlagQ : Observable3<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onNext(true)
    }
}
