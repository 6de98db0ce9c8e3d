package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Gives each subscriber "Name Name" once and ignores a null observer.
 */
class PlaceholderNameE : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
