/*
 * Emits the single value "By Cash" to each subscriber and then completes; a null observer receives
 * nothing.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class CashModeSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("By Cash")
        observer?.onComplete()
    }
}
