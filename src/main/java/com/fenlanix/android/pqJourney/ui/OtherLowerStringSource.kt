package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * The lowercase "other" is not equal to the "Other" sources under equals().
 */
class OtherLowerStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("other")
    }
}
