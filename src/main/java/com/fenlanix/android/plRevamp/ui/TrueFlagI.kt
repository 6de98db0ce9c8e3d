package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * A subscriber receives exactly one true and no terminal event.
 */
class TrueFlagI : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onNext(true)
    }
}
