/*
 * Emits "Other" once and then completes during subscribe. The observer parameter is non-null here,
 * so no null checks are made.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class OtherStringSourceH : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onSubscribe(Disposables.empty())
        observer.onNext("Other")
        observer.onComplete()
    }
}
