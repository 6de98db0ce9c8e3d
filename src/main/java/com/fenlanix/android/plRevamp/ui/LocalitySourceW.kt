package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Emits "Greenfield" once; there is no onComplete or onError call.
 */
class LocalitySourceW : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Greenfield")
    }
}
