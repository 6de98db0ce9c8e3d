package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Emits "Name Name" once; a null observer receives nothing.
 */
class PlaceholderNameC : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
