package com.fenlanix.android.plStepper.ui

import io.reactivex.Observer
import io.reactivex.Observable

/**
 * Each subscription receives "Name Name" once; null observers are skipped.
 */
class PlaceholderNameObservable : Observable<String>() {
    override fun subscribeActual(observer: Observer<in String>?) {
        observer?.onNext("Name Name")
    }
}
