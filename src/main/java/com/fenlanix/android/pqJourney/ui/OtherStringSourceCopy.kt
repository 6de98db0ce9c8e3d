/*
 * A cold Observable: every subscriber receives a fresh empty disposable, then "Other", then
 * completion; with a null observer the safe calls do nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class OtherStringSourceCopy : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Other")
        observer?.onComplete()
    }
}
