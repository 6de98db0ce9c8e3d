/*
 * Sends the text "true" as a String value, then completes. The non-null observer parameter needs
 * no checks.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueStringSourceB : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onSubscribe(Disposables.empty())
        observer.onNext("true")
        observer.onComplete()
    }
}
