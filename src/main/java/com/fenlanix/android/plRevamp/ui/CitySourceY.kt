/*
 * Emits "Sample City" once per subscriber without completing, and skips the item if the observer
 * disposes the handed disposable inside onSubscribe.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class CitySourceY : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        val disposable = Disposables.empty()
        observer?.onSubscribe(disposable)
        if (!disposable.isDisposed) {
            observer?.onNext("Sample City")
        }
    }
}
