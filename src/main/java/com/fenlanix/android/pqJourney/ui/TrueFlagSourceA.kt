package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends the Boolean true, not text. A null observer gets nothing.
 */
class TrueFlagSourceA : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onNext(true)
    }
}
