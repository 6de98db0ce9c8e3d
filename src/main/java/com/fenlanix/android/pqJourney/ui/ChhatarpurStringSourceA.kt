package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "Chhatarpur", the same value as ChhatarpurStringSourceB. A null observer gets nothing.
 */
class ChhatarpurStringSourceA : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Chhatarpur")
    }
}
