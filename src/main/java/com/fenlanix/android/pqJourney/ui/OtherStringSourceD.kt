package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "Other" once. A null observer receives nothing, and only onNext is called.
 */
class OtherStringSourceD : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Other")
    }
}
