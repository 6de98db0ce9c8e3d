package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "Sample Enclave" once. A null observer receives nothing.
 */
class StreetStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Sample Enclave")
    }
}
