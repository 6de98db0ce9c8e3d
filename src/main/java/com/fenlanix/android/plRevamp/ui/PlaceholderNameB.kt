package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Gives each subscriber "Name Name" once, with no onComplete call.
 */
class PlaceholderNameB : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
