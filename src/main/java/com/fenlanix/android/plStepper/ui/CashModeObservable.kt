/*
 * Emits the fixed string "By Cash" once when subscribed, with no completion or error afterwards.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class CashModeObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("By Cash")
    }
}
