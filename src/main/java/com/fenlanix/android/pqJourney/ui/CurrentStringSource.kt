package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

class CurrentStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        // Emits the lowercase text "current" once; a null observer is skipped.
        observer?.onNext("current")
    }
}
