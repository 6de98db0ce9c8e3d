/*
 * Each subscriber gets a single true right away, and the stream neither completes nor errors.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class AlwaysTrueObservable : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext(true)
    }
}
