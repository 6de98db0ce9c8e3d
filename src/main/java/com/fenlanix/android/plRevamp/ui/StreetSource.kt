/*
 * Emits "Sample Enclave" once per subscriber with a no-op disposable, never signalling completion
 * or error.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class StreetSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Sample Enclave")
    }
}
