/*
 * Emits "Sample City" once to each subscriber and never sends completion or error; a null observer
 * is ignored.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class CitySourceX : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Sample City")
    }
}
