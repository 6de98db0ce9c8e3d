package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Sends "A12/3" once; a null observer receives nothing.
 */
class VehicleNumberSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("A12/3")
    }
}
