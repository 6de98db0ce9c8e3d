/*
 * Emits one fixed street-name string once and then completes during subscribe. A null observer
 * receives nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class StreetStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Sample Enclave")
        observer?.onComplete()
    }
}
