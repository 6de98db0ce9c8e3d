package com.fenlanix.android.plStepper.ui

import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import unnamed.ApiResponseListener

/**
 * OK on the failure dialog hands the failing response and the fragment arguments to the activity.
 */
class OnHoldDialogResultHandler(private val frag:DocPickupOnHoldFrag, private val response: DocPickupResponse) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        (frag.activity as ApiResponseListener?)?.onFormComplete(-4, "Failed", response, frag.arguments)
    }
}
