package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Sends "Greenfield" once per subscription, skipping a null observer.
 */
class LocalitySourceU : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Greenfield")
    }
}
