/*
 * Handles the two results of the confirm fragment's failure dialog: one resubmits the pickup and
 * the other reports the failure to the host activity.
 */
package com.fenlanix.android.plStepper.ui

import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.base.FragCallBackInterface

class SuccessfulDialogResultHandler(private val frag:DocPickupSuccessfulFrag, private val response: DocPickupResponse) : AlertDialogHelper.DialogResultCallback {
    /**
     * This calls submitPickup again, which rebuilds the request from the stored response and shows
     * a new progress bar.
     */
    override fun dialogResultCancel() {
        frag.submitPickup()
    }

    /**
     * Nothing happens if the fragment has no activity.
     */
    override fun dialogResultOk() {
        (frag.activity as FragCallBackInterface?)?.onFormComplete(-4, "Failed", response, frag.arguments)
    }
}
