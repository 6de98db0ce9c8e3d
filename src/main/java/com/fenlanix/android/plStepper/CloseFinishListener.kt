/*
 * Ends the StepperActivity when the alert dialog's OK button is pressed; nothing else happens.
 */
package com.fenlanix.android.plStepper

import com.fenlanix.android.creditReport.AlertDialogHelper

class CloseFinishListener(
    private val activity: StepperActivity
) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        activity.finish()
    }
}
