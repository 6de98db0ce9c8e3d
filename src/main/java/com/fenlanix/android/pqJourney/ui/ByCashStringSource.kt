package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Sends "By Cash" once. A null observer receives nothing, and only onNext is called.
 */
class ByCashStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("By Cash")
    }
}
