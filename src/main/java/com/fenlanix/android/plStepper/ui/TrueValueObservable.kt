/*
 * Each subscriber gets the text "true" right away, and the stream neither completes nor errors.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class TrueValueObservable : Observable<String>() {

    override fun subscribeActual(observer: Observer<in String>) {
        observer.onSubscribe(Disposables.empty())
        observer.onNext("true")
    }
}
