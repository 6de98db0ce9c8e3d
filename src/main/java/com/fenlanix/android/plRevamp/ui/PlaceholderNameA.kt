/*
 * Emits "Name Name" once per subscriber with a no-op disposable, never signalling completion or
 * error.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class PlaceholderNameA : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Name Name")
    }
}
