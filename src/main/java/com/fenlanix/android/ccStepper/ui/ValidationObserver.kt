/*
 * Handles validation results as an Rx observer: a valid result submits the form with a loader
 * shown, an invalid one shows its error on its widget.
 */
package com.fenlanix.android.ccStepper.ui

import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import unnamed.ValidationData

class ValidationObserver(
    private val fragment: CCShortFormFragment
) : Observer<ValidationData> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(validationData: ValidationData) {
        if (validationData.isValid()) {
            // Submission also needs no Gmail typo in the trimmed email and accepted terms;
            // otherwise nothing happens.
            if (!fragment.etEmailWidget.checkGmailTypo(fragment.etEmailWidget.getTrimmedEmail()) &&
                fragment.tnCDialogWidget.validateAccepted()
            ) {
                fragment.btnNext!!.showLoader(fragment.mainLayout)
                fragment.saveApiRequestAndData()
            }
        } else {
            val currentState = validationData.widget()!!
            val field = validationData.errorMessage!!
            currentState.showError(field)
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
