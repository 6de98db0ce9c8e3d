/*
 * A cold Observable giving every subscriber an empty disposable, the one string "true" and
 * completion, without checking disposal between these signals.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueStringSourceAlt : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onSubscribe(Disposables.empty())
        observer.onNext("true")
        observer.onComplete()
    }
}
