package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Sends "A12/3" once; a null observer receives nothing.
 */
class VehicleNumberSource : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("A12/3")
    }
}
