/*
 * Emits "Other" once per non-null subscriber unless the observer disposes the supplied disposable
 * during onSubscribe; no terminal event follows.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class OtherSourceE : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.let {
            val d = Disposables.empty()
            it.onSubscribe(d)
            if (!d.isDisposed) it.onNext("Other")
        }
    }
}
