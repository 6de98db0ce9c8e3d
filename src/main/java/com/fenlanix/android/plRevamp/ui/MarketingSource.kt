package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Sends "Marketing" once per subscriber, skipping a null observer.
 */
class MarketingSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Marketing")
    }
}
