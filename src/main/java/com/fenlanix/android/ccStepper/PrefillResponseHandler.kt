/*
 * Handles a bank prefill response by choosing a URL and passing it, with CCStepperActivity, to
 * AppUtils.openUrlAndFinish.
 */
package com.fenlanix.android.ccStepper

import com.fenlanix.android.model.cc.AuBankPrefillResponse
import unnamed.AppUtils
import unnamed.ApiConstants
import unnamed.FlowResult

class PrefillResponseHandler(
    private val activity: CCStepperActivity,
    private val flowResult: FlowResult
) : (AuBankPrefillResponse) -> Unit {
    override operator fun invoke(auBankPrefillResp: AuBankPrefillResponse) {
        // The prefill redirect is used only when status is 100 and data is non-empty. A status
        // other than 100, or null or empty data, falls back to the webViewUrl in the flow result.
        if (auBankPrefillResp.info.status == 100) {
            if (auBankPrefillResp.data != null && auBankPrefillResp.data!!.isNotEmpty()) { //redirect
                // The data string is appended to the constant as it is, with no separator or
                // encoding added.
                val redirectUrl = ApiConstants.PREFILL_REDIRECT_URL + auBankPrefillResp.data
                AppUtils.openUrlAndFinish(activity, redirectUrl)
            } else {
                AppUtils.openUrlAndFinish(
                    activity,
                    flowResult.value.getString("webViewUrl")
                )
            }
        } else {
            AppUtils.openUrlAndFinish(activity, flowResult.value.getString("webViewUrl"))
        }
    }
}
