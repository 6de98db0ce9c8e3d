package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

class OtherStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        // Each subscribe emits one "Other"; a null observer receives nothing.
        observer?.onNext("Other")
    }
}
