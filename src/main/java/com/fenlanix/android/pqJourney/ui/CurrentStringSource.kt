/*
 * A cold Observable: each subscriber gets its own empty disposable, then the one string "current",
 * then completion; a null observer gets nothing.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class CurrentStringSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("current")
        observer?.onComplete()
    }
}
