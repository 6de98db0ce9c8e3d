package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Emits the string "0" once per subscriber, not a number.
 */
class ZeroStringSourceM : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("0")
    }
}
