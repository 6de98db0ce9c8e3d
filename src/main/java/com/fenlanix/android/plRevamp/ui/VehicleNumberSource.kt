/*
 * Emits the vehicle number string "A12/3" once per subscriber, never signalling completion or
 * error.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class VehicleNumberSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("A12/3")
    }
}
