/*
 * Handles the result of the fragment's two-button error dialog. The OK result reports completion
 * with code 7 and the failed response to the hosting BaseActivity, and the cancel result fetches
 * the status again.
 */
package com.fenlanix.android.mobilenumberCr.viewFragment

import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse

class RetryDialogListener(
    private val cibil: FragQuestionnaireCibil,
    private val response: CRDetailsResponse?
) : AlertDialogHelper.DialogResultCallback {

    override fun dialogResultOk() {
        if (cibil.activity != null) (cibil.activity as BaseActivity).onFormComplete(
            7,
            "success",
            response
        )
    }

    override fun dialogResultCancel() {
        cibil.getCRStatusOrQuestion()
    }

}
