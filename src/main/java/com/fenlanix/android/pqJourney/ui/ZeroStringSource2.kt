package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

class ZeroStringSource2 : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        // Emits the text "0", not a number; a null observer is skipped.
        observer?.onNext("0")
    }
}
