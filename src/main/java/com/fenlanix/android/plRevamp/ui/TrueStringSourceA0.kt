/*
 * Emits the text "true", a String rather than a Boolean, once per subscriber and never completes.
 */
package com.fenlanix.android.plRevamp.ui

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

class TrueStringSourceA0 : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>) {
        observer.onSubscribe(Disposables.empty())
        observer.onNext("true")
    }
}
