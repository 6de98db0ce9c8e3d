package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Unlike most sources here, the observer is non-null, so there is no null check.
 */
class OtherStringSourceH : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onNext("Other")
    }
}
