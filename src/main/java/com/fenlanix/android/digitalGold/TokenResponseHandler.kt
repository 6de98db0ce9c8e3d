/*
 * Handles a token response. When the status is 100 and an auth token is present, it routes the
 * token to the activity step matching the tab id given at construction. Otherwise it closes the
 * progress bar, shows an alert whose OK finishes the activity, and reports the failure to
 * analytics.
 */
package com.fenlanix.android.digitalGold

import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.FormatUtils
import androidx.lifecycle.MutableLiveData

class TokenResponseHandler(private val tabId : Int, private val activity : DigitalGoldActivity, private val callback : MutableLiveData<FaqsApiResponse>?) : Function1<TokenResponse?, Unit>{
    override fun invoke(tokenResponse: TokenResponse?) {
        if (tokenResponse != null && tokenResponse.info != null
                && tokenResponse.info.status == 100 && tokenResponse.data != null && tokenResponse.data!!.authToken != null) {
            // Tabs are checked in order, so if two activity ids are equal the first match wins; a
            // tab id matching none of the four does nothing.
            if (tabId == activity.entryType) {
                activity.fetchProfileExist(tokenResponse.data!!.authToken)
            } else if (tabId == activity.tabDashboard) {
                activity.registerProfile(tokenResponse.data!!.authToken!!)
            } else if (tabId == activity.tabSell) {
                activity.fetchBuyStatus(tokenResponse.data!!.authToken)
            } else if (tabId == activity.tabGift) {
                // The callback given at construction, possibly null, is passed through unchanged.
                activity.fetchFaqData(tokenResponse.data!!.authToken, callback)
            }
        } else {
            val progressBar = DigitalGoldActivity.getProgressBar(activity)
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(activity, "Alert", if (tokenResponse?.info?.message == null) "Something went Wrong" else tokenResponse.info.message, "ok",{
                activity.finish()
            })
            val params = HashMap<String, Any>()
            // The reported message is capped at 50 characters
            val errorMessage = tokenResponse?.info?.message ?: "Something went Wrong"
            // For example, a 70-character message keeps its first 50 characters, and a
            // 30-character one is kept whole.
            params["error_message"] = errorMessage.substring(0, if (errorMessage.length > 50) 50 else errorMessage.length)
            params["source_url"] = FormatUtils().stripBaseUrl(ApiConstants.JWT_API_URL)
            // Holds the numeric status when info exists and the text "no code" otherwise, so the
            // value's type varies.
            params["error_code"] = if (tokenResponse?.info == null) "no code" else tokenResponse.info.status
            // A null response is recorded as an empty string.
            params["response"] = (tokenResponse ?: "").toString()
            Analytics.trackEvent("DG_Error", params)
        }
    }
}
