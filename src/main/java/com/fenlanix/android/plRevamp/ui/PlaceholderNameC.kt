/*
 * Emits "Name Name" once per subscriber; the stream stays open since no terminal event is sent.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class PlaceholderNameC : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Name Name")
    }
}
