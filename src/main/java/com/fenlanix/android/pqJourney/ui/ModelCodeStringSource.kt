package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "A1/1" as plain text. A null observer is skipped with no error.
 */
class ModelCodeStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("A1/1")
    }
}
