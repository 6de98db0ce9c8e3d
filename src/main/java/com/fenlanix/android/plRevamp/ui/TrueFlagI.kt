package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * A subscriber receives exactly one true and no terminal event.
 */
class TrueFlagI : Observable3<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onNext(true)
    }
}
