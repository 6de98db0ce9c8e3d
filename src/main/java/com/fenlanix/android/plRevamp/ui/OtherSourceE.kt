package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Pushes "Other" once per subscription and ignores a null observer.
 */
class OtherSourceE : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Other")
    }
}
