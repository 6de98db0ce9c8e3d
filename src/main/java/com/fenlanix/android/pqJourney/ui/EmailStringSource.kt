/*
 * Emits one fixed email-style string once and then completes during subscribe. A null observer
 * receives nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class EmailStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("email@email.com")
        observer?.onComplete()
    }
}
