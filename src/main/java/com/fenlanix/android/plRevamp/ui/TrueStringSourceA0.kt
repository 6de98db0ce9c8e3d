package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Emits one "true" string; the observer here is non-null.
 */
class TrueStringSourceA0 : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onNext("true")
    }
}
