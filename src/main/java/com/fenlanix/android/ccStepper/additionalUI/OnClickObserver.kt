/*
 * Reacts to each field's ValidationData from a form fragment. Invalid data shows its error on its
 * widget. Valid data runs a further set of checks on the fragment's fields, then saves and logs to
 * analytics. On completion it reports the time elapsed since startTime through sendSpendTime.
 */
package com.fenlanix.android.ccStepper.additionalUI

import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper
import java.util.concurrent.TimeUnit
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.ValidationData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class OnClickObserver(private val frag:IDBAdditionalInfoFrag , private val startTime:Long) : Observer<ValidationData> {
    override fun onComplete() {
        val elapsedMilliSeconds = System.currentTimeMillis() - startTime
        // Truncated to whole seconds: 2999 ms gives 2.
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMilliSeconds)
        frag.sendSpendTime("PL_SHORT_FORM_NEXT", startTime, System.currentTimeMillis(), elapsedSeconds, "0")
    }

    /**
     * Errors are ignored, and since onComplete does not follow an error, no time is reported then.
     */
    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(validationData: ValidationData) {
        if (validationData.isValid()) {
            // The checks short-circuit in order, so the first failure skips the rest;
            // checkGmailTypo returning true blocks saving.
            if (!frag.officeEmailID.checkGmailTypo(frag.officeEmailID.getTrimmedEmail())
                && frag.officeTelephone.validateAll() && frag.residenceType.validate()
                && frag.addressType.validate() && frag.durationCurrentAdd.validate() && frag.empDesignation.validate()
                && frag.industryType.validate() && frag.totalExperience.validate() && frag.cuurentJobDuration.validate()
                && frag.typeOfCompany.validate() && frag.typeOfBuisness.validateBusinessType() && frag.profession.validate()
                && frag.typeOfProfession.validateBusinessType()) {
                // The current job duration may not exceed the total experience
                if (AppUtils.parseIntSafeAlt(frag.cuurentJobDuration.getSelectedKey()) > AppUtils.parseIntSafeAlt(frag.totalExperience.getSelectedKey())) {
                    // Example: job duration key "5" with total experience key "3" shows this alert
                    // and saves nothing.
                    AlertDialogHelper.showMessageDialog(
                        frag.context,
                        "Alert",
                        frag.resources.getString(R.string.bad_tot_exp),
                        "Ok"
                    )
                } else {
                    frag.saveApiRequestAndData()
                    Analytics.logButtonAction("AddnlDetails", "Main", frag.btCheckAvailOffer.text, null)
                    Analytics.logEvent("Credit Card", "C_BUTTON_CC_AD_IDB_FINISH")
                }
            }
        } else {
            // Invalid data must carry a widget and an error message, or the !! throws.
            validationData.widget()!!.showError(validationData.errorMessage!!)
        }
    }
}
