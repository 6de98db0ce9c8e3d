package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

class TrueBooleanSourceAlt : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        // Emits one Boolean true per subscribe; a null observer is skipped.
        observer?.onNext(true)
    }
}
