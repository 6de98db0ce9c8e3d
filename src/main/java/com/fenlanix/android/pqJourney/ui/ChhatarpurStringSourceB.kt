package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "Chhatarpur", the same value as ChhatarpurStringSourceA. A null observer gets nothing.
 */
class ChhatarpurStringSourceB : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Chhatarpur")
    }
}
