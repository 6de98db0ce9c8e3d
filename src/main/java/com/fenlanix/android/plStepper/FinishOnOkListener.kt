/*
 * Calls finish on the StepperActivity as soon as the dialog reports OK.
 */
package com.fenlanix.android.plStepper

import com.fenlanix.android.creditReport.AlertDialogHelper

class FinishOnOkListener(
    private val activity: StepperActivity
) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        activity.finish()
    }
}
