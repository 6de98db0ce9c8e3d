package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

/**
 * Sends "By Cash" once. A null observer receives nothing.
 */
class ByCashStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("By Cash")
        observer?.onComplete()
    }
}
