/*
 * Emits the string "Voter ID" once and then completes, synchronously during subscribe. A null
 * observer receives nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class VoterIdStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Voter ID")
        observer?.onComplete()
    }
}
