/*
 * Emits the fixed string "A12/3" once when subscribed, with no completion or error afterwards.
 */
package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class AddressCodeObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("A12/3")
    }
}
