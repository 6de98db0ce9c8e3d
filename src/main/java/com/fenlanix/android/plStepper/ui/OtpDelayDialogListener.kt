/*
 * Handles the two buttons of the popup that PqEmailOTPFragment shows when an OTP is delayed. Both
 * buttons log the choice to analytics and the error reporter, but only continue leaves the screen.
 */
package com.fenlanix.android.plStepper.ui

import android.content.Intent
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.Analytics
import unnamed.ErrorReporter

class OtpDelayDialogListener(private val fragment: PqEmailOTPFragment) : AlertDialogHelper.DialogResultCallback {

    override fun dialogResultOk() {
        Analytics.trackEvent("OTP_DELAY_CONTINUE")
        ErrorReporter.logEvent(
            "OTP_DELAY_CONTINUE",
            "New User",
            "OTP Delay popup action continue"
        )
        // The activity is null once the fragment is detached. Finishing it after starting the home
        // screen keeps back navigation from returning here.
        if (fragment.activity != null) {
            val intent = Intent(fragment.activity, HomeActivityNew::class.java)
            fragment.activity!!.startActivity(intent)
            fragment.activity!!.finish()
        }
    }

    override fun dialogResultCancel() {
        Analytics.trackEvent("OTP_DELAY_WAIT")
        ErrorReporter.logEvent(
            "OTP_DELAY_WAIT",
            "New User",
            "OTP Delay popup action wait"
        )
    }
}
