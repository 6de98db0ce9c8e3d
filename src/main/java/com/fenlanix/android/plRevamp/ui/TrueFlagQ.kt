package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Each subscriber gets a single true and no further events.
 */
class TrueFlagQ : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onNext(true)
    }
}
