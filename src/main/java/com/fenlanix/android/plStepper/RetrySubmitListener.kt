/*
 * On OK, resubmits the three stored values through the view model's updateStep, with "5" as the
 * third argument. A null thirdValue throws.
 */
package com.fenlanix.android.plStepper

import com.fenlanix.android.creditReport.AlertDialogHelper

class RetrySubmitListener(
    private val activity: StepperActivity,
    private val firstValue: String,
    private val secondValue: String,
    private val thirdValue: String?
) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        activity.stepperViewModel.updateStep(firstValue, secondValue, "5", thirdValue!!)
    }
}
