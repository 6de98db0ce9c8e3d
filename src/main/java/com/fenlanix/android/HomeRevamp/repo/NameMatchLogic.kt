/*
 * Decides whether two names match, either by a case-insensitive exact comparison or by a score
 * checked against a threshold. It also runs three name-check requests through InboxFacade and
 * writes each result into a MutableLiveData supplied by the caller: a Gson-parsed reply on
 * success, or a response carrying only the error BaseInfo on failure. The Karza request stores its
 * API type in the shared lastHitAPiOpt, and isNameMatched reads that field to choose a threshold,
 * so a score should be checked right after the Karza call that produced it. A type-1 Karza request
 * that fails or returns no result is retried once as type 2.
 */
package com.fenlanix.android.HomeRevamp.repo

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.Model.AuthBridgeResponse
import com.fenlanix.android.HomeRevamp.Model.KarzaNameMatchApiResponse
import com.fenlanix.android.HomeRevamp.Model.NameMatchApiKeys
import com.fenlanix.android.HomeRevamp.Model.SmartMatchApiResponse
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import unnamed.ApiUrls
import unnamed.InboxFacade
import unnamed.Logger3
import unnamed.PlConstants
import unnamed.ApiCallback

object NameMatchLogic {
    /**
     * Type-1 scores are compared as fractions and type-2 scores as percentages, so 0.65 and 50.00
     * express different scales.
     */
    private val MIN_PERCENTAGE_API1 = 0.65
    private val MIN_PERCENTAGE_API2 = 50.00
    /**
     * Shared by every caller because this is an object, and it stays 0 until the first Karza call,
     * in which case isNameMatched returns false for any score.
     */
    var lastHitAPiOpt = 0

    /**
     * The threshold follows the last API type used: a score of 0.7 passes when the type is 1 (0.7
     * >= 0.65) but fails when it is 2 (0.7 < 50.0).
     */
    fun isNameMatched(score: Double): Boolean {
        return when (lastHitAPiOpt) {
            1 -> score >= MIN_PERCENTAGE_API1
            2 -> score >= MIN_PERCENTAGE_API2
            else -> false
        }
    }

    /**
     * Ignores case but not spacing, so "Ravi" and "RAVI" match while "Ravi " and "Ravi" do not.
     */
    fun checkExactNameMatch(name1: kotlin.String, name2: kotlin.String): Boolean {
        return name1.equals(name2, true)
    }

    /**
     * On failure, observers get an AuthBridgeResponse whose only field set is info. On success
     * they get whatever Gson parses from the reply, which may be null.
     */
    fun hitAuthBridgeApi(tag: kotlin.String, params: JSONObject, authBridgeResponseData: MutableLiveData<AuthBridgeResponse?>) {
        val url = PlConstants().url
        InboxFacade.sendPayload(ZSBaseApplication.instance, tag, params, url, object : ApiCallback {
            override fun fail(errorInfo: BaseInfo) {
                Logger3.debug(tag, "Failed due to $errorInfo")
                val authBridgeResponse = AuthBridgeResponse()
                authBridgeResponse.info = errorInfo
                authBridgeResponseData.setValue(authBridgeResponse)
            }

            override fun success(response: JSONObject) {
                Logger3.debug(tag, response.toString())
                val authBridgeResponse: AuthBridgeResponse? = Gson().fromJson(response.toString(), AuthBridgeResponse::class.java)
                authBridgeResponseData.setValue(authBridgeResponse)
            }
        })
    }

    fun hitCRSmartMatchApi(tag: kotlin.String, params: JSONObject, smartMatchResponseMutableLiveData: MutableLiveData<SmartMatchApiResponse?>) {
        val url = ApiUrls.smartMatchUrl
        InboxFacade.sendPayload(ZSBaseApplication.instance, tag, params, url, object : ApiCallback {
            override fun fail(errorInfo: BaseInfo) {
                Logger3.debug(tag, "Failed due to $errorInfo")
                // The data is null here, so observers can tell a failure apart from a success by
                // the info that is set.
                val smartMatchApiResponse = SmartMatchApiResponse(null)
                smartMatchApiResponse.info = errorInfo
                smartMatchResponseMutableLiveData.setValue(smartMatchApiResponse)
            }

            override fun success(response: JSONObject) {
                Logger3.debug(tag, response.toString())
                val aadhaarValidationApiResponseData: SmartMatchApiResponse? = Gson().fromJson(response.toString(), SmartMatchApiResponse::class.java)
                smartMatchResponseMutableLiveData.setValue(aadhaarValidationApiResponseData)
            }
        })
    }

    /**
     * Writes the API type into the caller's params under the ApiType attribute. A retry reuses the
     * same object, so the key is overwritten with 2 and the caller's JSONObject is changed.
     */
    fun hitKarzaNameMatchApi(tag: kotlin.String, params: JSONObject, karzaNameMatchResponseMutableLiveData: MutableLiveData<KarzaNameMatchApiResponse?>, lastHitAPiOpt: Int = 1) {
        val url = ApiUrls.karzaNameMatchUrl
        NameMatchLogic.lastHitAPiOpt = lastHitAPiOpt
        params.put(NameMatchApiKeys.ApiType.attribute, lastHitAPiOpt)
        InboxFacade.sendPayload(ZSBaseApplication.instance, tag, params, url, object : ApiCallback {
            override fun fail(errorInfo: BaseInfo) {
                Logger3.debug(tag, "Failed due to $errorInfo")
                // Inside the callbacks, lastHitAPiOpt is this call's parameter rather than the
                // shared field. A type-1 call therefore retries as type 2, and a type-2 failure is
                // delivered as final, so at most two requests are made.
                if (lastHitAPiOpt == 1) hitKarzaNameMatchApi(tag, params, karzaNameMatchResponseMutableLiveData, 2) else {
                    val nameMatchApiResponse = KarzaNameMatchApiResponse(null)
                    nameMatchApiResponse.info = errorInfo
                    karzaNameMatchResponseMutableLiveData.setValue(nameMatchApiResponse)
                }
            }

            override fun success(response: JSONObject) {
                Logger3.debug(tag, response.toString())
                val aadhaarValidationApiResponseData: KarzaNameMatchApiResponse? = Gson().fromJson(response.toString(), KarzaNameMatchApiResponse::class.java)
                // A response with no result is treated like a failure: type 1 is retried as type 2,
                // and type 2 reaches observers.
                if (aadhaarValidationApiResponseData?.data?.result == null) {
                    if (lastHitAPiOpt == 1) hitKarzaNameMatchApi(tag, params, karzaNameMatchResponseMutableLiveData, 2) else karzaNameMatchResponseMutableLiveData.setValue(aadhaarValidationApiResponseData)
                } else if (NameMatchLogic.lastHitAPiOpt == 1 && isNameMatched(aadhaarValidationApiResponseData.data!!.result!!.score!!) == false) karzaNameMatchResponseMutableLiveData.setValue(aadhaarValidationApiResponseData) else karzaNameMatchResponseMutableLiveData.setValue(aadhaarValidationApiResponseData)
            }
        })
    }
}
