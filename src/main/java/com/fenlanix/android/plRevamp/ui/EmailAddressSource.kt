/*
 * Emits the fixed address string once to each subscriber; it never completes, so anything waiting
 * for completion waits forever.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class EmailAddressSource : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onSubscribe(Disposables.empty())
        observer?.onNext("email@email.com")
    }
}
