package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * One "Springfield" value per non-null subscriber, with no further signals.
 */
class CityTextObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Springfield")
    }
}
