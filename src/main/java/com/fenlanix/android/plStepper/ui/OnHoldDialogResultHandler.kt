/*
 * Handles OK on the on-hold fragment's error dialog by reporting the failed response and the
 * fragment's arguments to the host activity.
 */
package com.fenlanix.android.plStepper.ui

import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.base.FragCallBackInterface

class OnHoldDialogResultHandler(private val frag:DocPickupOnHoldFrag, private val response: DocPickupResponse) : AlertDialogHelper.OkCallback {
    /**
     * Nothing happens if the fragment has no activity.
     */
    override fun dialogResultOk() {
        (frag.activity as FragCallBackInterface?)?.onFormComplete(-4, "Failed", response, frag.arguments)
    }
}
