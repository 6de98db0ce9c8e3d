package com.fenlanix.android.plRevamp.ui

import unnamed.Observable3
import unnamed.Observer

/**
 * Sends "Marketing" once per subscriber, skipping a null observer.
 */
class MarketingSource : Observable3<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Marketing")
    }
}
