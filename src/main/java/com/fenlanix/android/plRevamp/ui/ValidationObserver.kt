/*
 * Handles each validation result from a field. A valid result resets the next button's style and,
 * if no Gmail suggestion is pending and the terms are accepted, either shows the SMS fetch popup
 * or tracks the lead, saves the form and reads SMS. An invalid result puts its error on its own
 * widget.
 */
package com.fenlanix.android.plRevamp.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.fenlanix.android.plRevamp.PLActivity
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.ValidationData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer for field-level validation events.
 */
internal class ValidationObserver(
    private val fragment: PLShortFormFragment,
    private val view: View
) : Observer<ValidationData> {
    
    override fun onSubscribe(d: Disposable) {
        // No-op
    }
    
    override fun onNext(validationData: ValidationData) {
        if (validationData.isValid) {
            fragment.nextButton!!.applyDefaultStyle(fragment.mainLayout, null)
            val emailWidget = fragment.etEmailWidget
            // Continues only when checkGmailSuggestion returns false and the terms widget reports
            // acceptance.
            if (!emailWidget.checkGmailSuggestion(fragment.etEmailWidget.value) &&
                fragment.tnCDialogWidget.validateAccepted()) {
                // The popup appears only when READ_SMS is not granted and SMS was never fetched.
                if (ContextCompat.checkSelfPermission(fragment.activity!!, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && !fragment.prefsUtil.smsFetched) {
                    fragment.smsFetchJourney?.showPopupWindow(view)
                } else {
                    Analytics.trackLead(
                        "PL",
                        AppUtils.getDeviceId(fragment.activity),
                        "LEAD_PL",
                        null
                    )
                    Analytics.trackEvent(
                        "Personal Loan",
                        "C_BUTTON_PL_CHECKELIGIBILITY_Next",
                        ""
                    )
                    fragment.triggerSaveApi()
                    // This check is needed because the else branch is also reached with permission
                    // denied when smsFetched is already set.
                    if (fragment.requireActivity() is PLActivity && ContextCompat.checkSelfPermission(
                            fragment.activity!!, Manifest.permission.READ_SMS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        (fragment.requireActivity() as PLActivity).readSmsIfPermitted()
                    }
                }
            }
        } else {
            // An invalid result with a null widget or error message throws here.
            validationData.widget!!.setViewError(null, validationData.errorMessage!!)
        }
    }
    
    override fun onError(e: Throwable) {
        // No-op
    }
    
    override fun onComplete() {
        // No-op
    }
}
