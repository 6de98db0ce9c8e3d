package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Sends "Greenfield" once per subscription, skipping a null observer.
 */
class LocalitySourceU : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Greenfield")
    }
}
