package com.fenlanix.android.plStepper.ui

import unnamed.sb4
import unnamed.w54

/**
 * Emits "Others", plural, unlike the "Other" observables, once per subscriber.
 */
class OthersOptionObservable : w54<String>() {
    override fun subscribeActual(observer: sb4<in String>?) {
        observer?.onNext("Others")
    }
}
