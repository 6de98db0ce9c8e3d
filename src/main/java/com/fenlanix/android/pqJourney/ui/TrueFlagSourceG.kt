/*
 * Sends Boolean true followed by completion during subscribe. The safe calls make a null observer
 * a no-op.
 */
package com.fenlanix.android.pqJourney.ui

import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TrueFlagSourceG : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext(true)
        observer?.onComplete()
    }
}
