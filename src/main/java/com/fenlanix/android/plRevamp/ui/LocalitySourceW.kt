package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Emits "Greenfield" once; there is no onComplete or onError call.
 */
class LocalitySourceW : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Greenfield")
    }
}
