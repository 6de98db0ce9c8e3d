/*
 * Handles a token response in the PL flow. With an auth token, it builds request headers from the
 * page tag, the stored offer group id and the ids in the flow result's bundle. It then asks the
 * activity's view model to show progress and submit them. Without a token, it shows an alert and
 * finishes the activity. Instances are passed wherever a (TokenResponse?) -> Unit function is
 * expected.
 */
package com.fenlanix.android.plRevamp

import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import unnamed.ApiConstants
import unnamed.FlowResult

class TokenResponseCallback(
    private val data: FlowResult,
    private val activity: PLActivity
) : (TokenResponse?) -> Unit {

    override fun invoke(response: TokenResponse?) {
        handleTokenResponse(response)
    }

    private fun handleTokenResponse(res: TokenResponse?) {
        // A null response, null data or null token all lead to the alert branch.
        val token = res?.data?.authToken
        if (token != null) {
            val bundle = data.bundle
            val headers = HashMap<String, String>().apply {
                put(ApiConstants.TAG, activity.plViewModel.getPageTag())
                val offerId = PLActivity.offerGroupId
                // An empty offer group id adds no AppliedNbfcId header at all.
                if (offerId.isNotEmpty()) put("AppliedNbfcId", offerId)
                putNonEmpty("PqLeadId", bundle.getString("PqLeadId"))
                putNonEmpty("AdminId", bundle.getString("AdminId"))
                putNonEmpty("BasicId", bundle.getString("BasicId"))
                putNonEmpty("ProspectId", bundle.getString("ProspectId"))
                putNonEmpty("QgId", bundle.getString("QgId"))
            }
            activity.plViewModel.showProgressAndSubmit(
                headers,
                activity.plViewModel.getPageTag(),
                token
            )
        } else {
            // Without a token the flow cannot continue; the activity closes once the alert is confirmed
            AlertDialogHelper.showOkDialog(
                activity,
                "Alert!",
                res?.info?.message ?: "Something Went wrong please try again",
                "OK"
            ) {
                activity.finish()
            }
        }
    }

    private fun HashMap<String, String>.putNonEmpty(key: String, value: String?) {
        // Null and empty bundle values are skipped, so a missing id sends no header instead of a
        // blank one.
        if (!value.isNullOrEmpty()) put(key, value)
    }
}
