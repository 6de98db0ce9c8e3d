/*
 * Sends the single value "Name Name" followed by completion during subscribe. The safe calls make
 * a null observer a no-op.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class NameStringSourceF : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("Name Name")
        observer?.onComplete()
    }
}
