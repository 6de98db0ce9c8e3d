package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * One "Springfield" value per non-null subscriber, with no further signals.
 */
class CityTextObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Springfield")
    }
}
