/*
 * Runs a multi-step card application flow. onStepSelected takes each FlowResult that a screen
 * reports, updates the card, lender and lead ids kept in fields, and then does one of two things:
 * it posts a FlowResult to onCompleteData through decideNextForm, or it calls the stepper API
 * through hitStepperApi. A stepper response passed to modularizationOfResponse is stored, its
 * steps are rebuilt into stepperDataModelHashMap on the io scheduler, and decideNextStep then
 * picks the next screen from the response status, its tag and that step map. setInitialValues has
 * to run before any branch that touches ccSharedViewModel, and a stepper response has to be stored
 * before decideNextStep or getOnFormCompleteDataWithBundle can run. onActivityResult turns
 * returning request codes back into stepper calls or re-routing.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.di.CCScope
import com.fenlanix.android.ccStepper.repo.CCRepo
import com.fenlanix.android.creditVidya.model.AdditionalSteps
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.DigioResponse
import com.fenlanix.android.creditVidya.model.DocStatusDataModel
import com.fenlanix.android.creditVidya.model.OkycTokenResponse
import com.fenlanix.android.creditVidya.model.OtherDocDataModel
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.cc.AuBankPrefillResponse
import com.fenlanix.android.model.cc.CCShortFormResponse
import com.fenlanix.android.model.cc.LeadCapture
import com.fenlanix.android.model.newcc.CCNewShortFormResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import org.json.JSONException
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.AppUtils
import unnamed.ApplicationViewModel
import unnamed.BaseApiActivity
import unnamed.CacheStore
import unnamed.FlowResult
import unnamed.Logger3
import unnamed.UserSessionManager
import unnamed.RemoteConfigManager
import unnamed.SpanTextFormatter
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * The constructor services are used only to build ccRepo. The request maps, the session
 * preferences and the Application reach the repository and analytics calls from there.
 */
@CCScope
class CCViewModel(ilServices: ApiService, var prefsUtil: UserSessionManager, var mApplication: Application) : ApplicationViewModel(mApplication) {
    /**
     * These tag strings are stored on cvStepperResponse through setTag and matched by the when on
     * cvStepperResponse.tag in decideNextStep. hitStepperApi also sends them as
     * PARAMS_STEPPER_TAG. Changing a value changes both the routing match and the request.
     */
    val CC_STEPPER_TAG = "CCStepper"
    val CV_OKYC_DONE_TAG = "OkycDoneStepper"
    val CV_OKYC_TAG = "OkycStepper"
    /**
     * Set from response.data.CCSegment in the 301 branch. The 302 and 307 branches read it later
     * to fire the C1 or C2 events, so it keeps whatever the last 301 result held.
     */
    var ccSegment: String? = null
    val CV_KYC_DOC_UPLADED_TAG = "kycDocUploadedStepper"
    val CV_CLICKWRAP_TAG = "clickWrapStepper"
    val V_OKYC_TAG = "vOkycTag"
    val V_OKYC_BROWSER_TAG = "vOkycBrowserTag"
    val CV_FINISH_TAG = "finishStepper"
    val ERROR_TAG = "errorTag"
    val ANNEXURE_TAG = "annexureTag"
    /**
     * isconsumed and eligible are set while onStepSelected scans offers for offerId in the 301 and
     * 302 branches. The 316 branch reads them without scanning again, so it depends on an earlier
     * scan.
     */
    private var isconsumed = false
    private var eligible = false
    /**
     * Set whenever a card is chosen. The 305 branch prefers it over offerId when it is non-empty,
     * and decideNextStep sends it as cardType in the web view and thank-you bundles.
     */
    private var selectedCardId: String? = null
    /**
     * Reading this before modularizationOfResponse or onStepSelected assigns it throws
     * UninitializedPropertyAccessException. For that reason onActivityResult and onStepSelected
     * test this::cvStepperResponse.isInitialized before some uses.
     */
    private lateinit var cvStepperResponse: CVStepperResponse
    /**
     * Assigned only when a stepper response carries a non-null imgUrl. Most decideNextStep
     * branches put it in the bundle, so a response with an imgUrl must have been handled before
     * those branches run.
     */
    private lateinit var imgUrl: String
    private var flow: String? = null
    /**
     * True only after the chosen offer turned out eligible and unconsumed. The offer-list bundle
     * carries it as isEligible, which the 306 branch checks.
     */
    var isFound = false
    /**
     * Becomes true once a status "1" response is routed. Later, a status "3" or "9" response with
     * no finalResponse then yields a 308 thank-you bundle instead of the 304 applied bundle.
     */
    var isInFlow = false
    var isLoader = MutableLiveData<Boolean>()
    lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds the docList entries of the otherDocs group whose workFlowStepId is "1".
     * modularizationOfResponse refills it on the io scheduler, and getOnFormCompleteDataWithBundle
     * scans it for the first pending product id.
     */
    private val kycDocList = ArrayList<OtherDocDataModel>()

    /**
     * Starts as "0". setInitialValues may overwrite it from the PARAMS_X_SELL extra, from the
     * xsellKey lookup or from the source lookup. Several bundles and the request map carry it as
     * PARAMS_X_SELL.
     */
    internal var xSell: String = "0"
    /**
     * Holds the utm_source extra with "-489" appended, or stays empty when that extra is missing.
     * It is passed in the 301 offer bundle and the summary bundle.
     */
    internal var utmSource = ""

    /**
     * Filled from the "productname" intent extra by setInitialValues.
     */
    private var productName: String? = ""
    /**
     * Stored by the 307 branch from the additional-form response. decideNextStep prefers its
     * web_view_url, and otherwise its status, message and bankUrl, when the stepper reports status
     * "3" or "9" or drop-off step 4.
     */
    var finalResponse: CCAdditionalResponse? = null
    /**
     * Every network call here goes through this repository. The LiveData-returning calls hand back
     * the repository's LiveData, and the stepper and lead-capture calls write into the
     * MutableLiveData fields passed to them.
     */
    private val ccRepo: CCRepo
    /**
     * ccRepo.saveAndGetStepper writes stepper responses here, and stepperData exposes it
     * read-only. Nothing in this class feeds it into modularizationOfResponse.
     */
    private val stepperLiveData: MutableLiveData<CVStepperResponse>
    /**
     * Written only by the onNext handlers of decideNextForm and decideNextStep, which run on the
     * main thread. That is where setValue must be called.
     */
    private val onFormCompeteMutableLiveData: MutableLiveData<FlowResult>
    private val progressBarVisibilityLiveData: MutableLiveData<Boolean>
    private val leadCaptureLiveData: MutableLiveData<LeadCapture>
    /**
     * Maps a workFlowStepId to its step model, and each step's otherDocStatus maps a document or
     * url step id to its status. onNext in modularizationOfResponse replaces its contents in
     * place, so the same object stays reachable through stepperModelData.
     */
    private val stepperDataModelHashMap: HashMap<String, StepperDataModel>

    init {

        // Every LiveData here is created once per view model. Observers attached to the exposed
        // getters therefore keep receiving every later value.
        ccRepo = CCRepo(ilServices, mApplication, prefsUtil)
        stepperLiveData = MutableLiveData()
        onFormCompeteMutableLiveData = MutableLiveData()
        progressBarVisibilityLiveData = MutableLiveData()
        leadCaptureLiveData = MutableLiveData()
        stepperDataModelHashMap = HashMap()

    }

    /**
     * Read from the PARAMS_LEAD_AVAILABLE int extra in setInitialValues. When the extra is absent
     * it stays 0.
     */
    internal var leadAvailable: Int = 0

    /**
     * Copies code, bundle and response into a fresh FlowResult and posts it to onCompleteData on
     * the main thread after a hop through the io scheduler. progress and message are not copied,
     * so they keep FlowResult's own defaults. The bundle is the same object the caller holds, and
     * the post arrives after the caller has returned, so any later change to it shows in the
     * posted result.
     */
    private fun decideNextForm(result: FlowResult) {
        Observable.just(Any())
            .map<FlowResult> { o ->
                val re = FlowResult()
                re.code = result.code
                re.bundle = result.bundle
                re.response = result.response
                re
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FlowResult> {
                // The Disposable is not kept. The one-item chain ends on its own after the single
                // emission.
                override fun onSubscribe(d: Disposable) {

                }

                // observeOn(AndroidSchedulers.mainThread()) puts this call on the main thread,
                // which LiveData.setValue requires.
                override fun onNext(onFormCompete: FlowResult) {
                    onFormCompeteMutableLiveData.setValue(onFormCompete)
                }

                // A failure inside map is logged and sent to Crashlytics only. No FlowResult is
                // posted, so observers get nothing for that step.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Maps a lender group id to a display label that ends with a space, or returns "" for any
     * other id. For example, "14" gives its label and "99" gives "". Ids "9" and "13" give the
     * same label.
     */
    private fun getGroupName(s: String): String {
        when (s) {
            "1" -> return "SBI Bank "
            "2" -> return "RBL Bank "
            "3" -> return "AMEX Bank "
            "4" -> return "YES Bank "
            "5" -> return "CITI Bank "
            "6" -> return "KOTAK Bank "
            "7" -> return "ICICI Bank "
            "8" -> return "HDFC Bank "
            "9" -> return "IndusInd Bank "
            "10" -> return "SCB Bank "
            "13" -> return "IndusInd Bank "
            "14" -> return "Axis Bank "
            "15" -> return "IDFC First Bank "
            "16" -> return "AU Bank "
            "17" -> return "Bajaj Bank "
            else -> return ""
        }

    }

    /**
     * A null or empty status gives "UnderProcess-nostatus", the same as any unknown code. For
     * example, "14" gives "Approved" and "5" gives "UnderProcess-nostatus".
     */
    private fun getStatusText(s: String?): String {
        if (TextUtils.isEmpty(s)) {
            return "UnderProcess-nostatus"
        }
        when (s) {
            "2" -> return "Declined"
            "14" -> return "Approved"
            "19" -> return "UnderProcess"
            "11" -> return "Duplicate"
            else -> return "UnderProcess-nostatus"
        }
    }

    /**
     * Returns true as soon as any offer has offer_consumed equal to "0", ignoring case. For offers
     * marked "1","0" the loop stops at the second one. An empty offers list gives false. The 302
     * branch calls it only after checking that offers is non-null and non-empty.
     */
    private fun isEligible(response: CCShortFormResponse): Boolean {
        var isOfferProvided = false
        for (i in response.data.offers.indices) {

            if (response.data.offers[i].offer_consumed.equals("0", ignoreCase = true)) {
                isOfferProvided = true
                break
            }

        }
        return isOfferProvided
    }

    /**
     * Every routing decision arrives here. Both decideNextForm and decideNextStep post to it on
     * the main thread, and onStepSelected never posts directly.
     */
    val onCompleteData: LiveData<FlowResult>
        get() = onFormCompeteMutableLiveData

    /**
     * Starts from the offer_id extra, which becomes "" when the extra is "0".
     * modularizationOfResponse replaces it with nbfcId, and card selection replaces it with the
     * card's ofId. Many branches dereference it with offerId!!, so it must be non-null before
     * hitStepperApi is reached.
     */
    internal var offerId: String? = null
    /**
     * Holds the lender group id. It keys getGroupName and screenId, and several onStepSelected
     * branches dereference it with landerId!!. modularizationOfResponse, card selection, the 311
     * branch and setInitialValues all overwrite it.
     */
    internal var landerId: String? = null

    /**
     * Set from the PARAMS_REDIRECTION_URL extra or from a selected card's non-blank
     * redirectionUrl. The 310 branch uses it as the last-choice webViewUrl.
     */
    internal var redirectionUrl: String? = null
    /**
     * leadUniqueId and leadTrackId come from intent extras, from onStepSelected bundles ("BasicId"
     * for the track id) and from the 301 response. The lead-capture and save-quote requests then
     * read them.
     */
    var leadUniqueId: String? = null
    var leadTrackId: String? = null

    /**
     * The offer the flow applies for. It is set by the offer scans in the 301 and 302 branches and
     * by the 304 branch. Its ids take precedence over leadUniqueId and leadTrackId wherever the
     * code uses ?: fallbacks.
     */
    var selectedCard: CCShortFormResponse.OfferObject? = null

    /**
     * Reset at the start of every onStepSelected call. It becomes true only when lead capture has
     * been started for an eligible card. In that case the 301 branch posts nothing, because the
     * next step comes from leadCaptureLiveData.
     */
    var isOfferSelected = false

    /**
     * Builds a two-entry request from the user id and lead id and returns the repository's
     * LiveData. No field of this view model is read or changed.
     */
    fun auBankRedirection(
        gUserId: String,
        leadId: String
    ): LiveData<AuBankPrefillResponse> {
        val auBankAPIRequest = HashMap<String, String>()
        auBankAPIRequest[ApiConstants.PARAMS_AU_USER_ID] = gUserId
        auBankAPIRequest[ApiConstants.PARAMS_AU_LEAD_ID] = leadId
        return ccRepo.auBankRedirection(auBankAPIRequest)
    }

    /**
     * Turns the stored cvStepperResponse into one FlowResult and posts it to onCompleteData.
     * Status "1" routes by tag, "8" gives 17, "4" gives 19, and "3" or "9" end the flow. An empty
     * or "0" status resumes at currentUserDrop. Any other status posts a result with no code set
     * here. The progress bar is hidden first with setValue, so this method must be called on the
     * main thread.
     */
    fun decideNextStep(re: FlowResult?) {
        setProgressBarVisibility(false)
        Observable.just(Any())
            .map<FlowResult> { o ->
                var result = FlowResult()
                // A null, empty or "0" status skips every status branch and falls through to the
                // currentUserDrop switch at the bottom.
                if (!TextUtils.isEmpty(cvStepperResponse.data.status) &&
                    !cvStepperResponse.data.status.equals("0", ignoreCase = true)
                ) {
                    if (cvStepperResponse.data.status.equals("1", ignoreCase = true)) {
                        isInFlow = true
                        when (cvStepperResponse.tag) {
                            // The finish tag needs no step data. It posts -4 with the response and
                            // no bundle.
                            CV_FINISH_TAG -> {
                                result.code = -4
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                            }

                            // Passes the caller's bundle on unchanged. re!! means this tag needs a
                            // FlowResult from the caller. With decideNextStep(null) the map
                            // throws, and the error only reaches onError.
                            ERROR_TAG -> {
                                result.code = -5
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                result.bundle = re!!.bundle
                            }

                            // The default is -2 with the stepper bundle. When step "1" doc "2" has
                            // docStat "0" or "1", code 2 with a new bundle of workflow ids wins.
                            // Otherwise, when step "1" isActive is "1", the result becomes code 1
                            // from getOnFormCompleteDataWithBundle. For example, docStat "1" gives
                            // 2, while docStat "2" with isActive "1" gives 1.
                            CV_OKYC_TAG, CV_KYC_DOC_UPLADED_TAG, CV_OKYC_DONE_TAG -> {
                                result.code = -2
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                val stepperBundle = Bundle()
                                stepperBundle.putString("imgUrl", imgUrl)
                                stepperBundle.putSerializable("stepperResponse", cvStepperResponse)
                                stepperBundle.putSerializable("stepperDataModelHashMap", stepperModelData)
                                result.bundle = stepperBundle
                                val kycStep = stepperDataModelHashMap["1"]
                                // Null when step "1" or its doc "2" is missing, which skips the
                                // code 2 branch.
                                val okycStatus = if (kycStep != null) kycStep.otherDocStatus["2"]?.docStat else null
                                if (okycStatus != null && (okycStatus == "0" || okycStatus == "1")) {
                                    result.code = 2
                                    val okycBundle = Bundle()
                                    okycBundle.putString("nbfcName", "nbfcFlow")
                                    okycBundle.putString(
                                        "parentMasterId",
                                        stepperDataModelHashMap["1"]?.workFlowMasterId
                                    )
                                    okycBundle.putString(
                                        "childWorkFlowId",
                                        stepperDataModelHashMap["1"]?.otherDocStatus?.get("2")?.id
                                    )
                                    okycBundle.putBoolean("isMandatory", true)
                                    okycBundle.putString("nbfcId", cvStepperResponse.data.lenderId)
                                    okycBundle.putString("leadUniqueId", cvStepperResponse.data.qGid)
                                    okycBundle.putString(ApiConstants.PARAMS_QGID, cvStepperResponse.data.qGid)
                                    result.bundle = okycBundle
                                    // Returning here keeps the isActive check below from replacing
                                    // this result.
                                    return@map result
                                }
                                // This replaces the whole result, so the stepper bundle built
                                // above is dropped. The bundle comes from
                                // getOnFormCompleteDataWithBundle instead, and only the response
                                // is put back.
                                if (kycStep?.isActive == "1") {
                                    result = getOnFormCompleteDataWithBundle(1, null)
                                    result.response = cvStepperResponse
                                }
                            }

                            // Reads doc "39" and doc "43" of step "9". A pending esign, with
                            // docStat "0" or "1", is checked first and wins even when the annexure
                            // is also pending. For example, esign "2" and annexure "0" give 78.
                            // With neither pending the default -2 stepper result stands.
                            ANNEXURE_TAG, CV_CLICKWRAP_TAG -> {
                                result.code = -2
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                val stepperBundle = Bundle()
                                stepperBundle.putString("imgUrl", imgUrl)
                                stepperBundle.putSerializable("stepperResponse", cvStepperResponse)
                                stepperBundle.putSerializable("stepperDataModelHashMap", stepperModelData)
                                result.bundle = stepperBundle
                                val agreementStep = stepperModelData["9"]
                                var esignUrl: String? = null
                                var esignCallbackUrl: String? = null
                                var esignStatus: String? = null
                                var annexureUrl: String? = null
                                var annexureCallbackUrl: String? = null
                                var annexureStatus: String? = null
                                if (agreementStep != null) {
                                    val esignDoc = agreementStep.otherDocStatus["39"]
                                    if (esignDoc != null) {
                                        esignUrl = esignDoc.url
                                        esignCallbackUrl = esignDoc.urlCallback
                                        esignStatus = esignDoc.docStat
                                    }
                                    val annexureDoc = agreementStep.otherDocStatus["43"]
                                    if (annexureDoc != null) {
                                        annexureUrl = annexureDoc.url
                                        annexureCallbackUrl = annexureDoc.urlCallback
                                        annexureStatus = annexureDoc.docStat
                                    }
                                }
                                if (esignStatus != null && (esignStatus.equals("0", ignoreCase = true) ||
                                            esignStatus.equals("1", ignoreCase = true))
                                ) {
                                    // stepperBundle is already result.bundle, so the extras put
                                    // below land in the posted bundle. The tag value 64 matches
                                    // the onStepSelected case that submits step "9" doc "39".
                                    result.code = 63
                                    stepperBundle.putString("screenName", "ESignWebView")
                                    stepperBundle.putInt("tag", 64)
                                    stepperBundle.putString("eSignUrl", esignUrl)
                                    stepperBundle.putString("esignCallbackUrl", esignCallbackUrl)
                                    return@map result
                                }
                                if (annexureStatus != null && (annexureStatus.equals("0", ignoreCase = true) ||
                                            annexureStatus.equals("1", ignoreCase = true))
                                ) {
                                    // Reached only when esign is not pending. The tag value 79
                                    // matches the onStepSelected case that submits step "9" doc
                                    // "43".
                                    result.code = 78
                                    stepperBundle.putString(ApiConstants.PARAMS_QGID, cvStepperResponse.data.qGid)
                                    stepperBundle.putString("screenName", "AnnexureWebView")
                                    stepperBundle.putInt("tag", 79)
                                    stepperBundle.putString("loadUrl", annexureUrl)
                                    stepperBundle.putString("callbackUrl", annexureCallbackUrl)
                                    stepperBundle.putString("eventName", "annexure")
                                    result.bundle = stepperBundle
                                }
                            }

                            // Reads doc "41" of step "40". A pending status, "0" or "1", replaces
                            // the stepper bundle with a small one carrying PARAMS_VKYC_SOURCE
                            // "web" and the qGid, under code 65.
                            V_OKYC_TAG -> {
                                result.code = -2
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                val stepperBundle = Bundle()
                                stepperBundle.putString("imgUrl", imgUrl)
                                stepperBundle.putSerializable("stepperResponse", cvStepperResponse)
                                stepperBundle.putSerializable("stepperDataModelHashMap", stepperModelData)
                                result.bundle = stepperBundle
                                val vkycStep = stepperDataModelHashMap["40"]
                                val vkycStatus = if (vkycStep != null) vkycStep.otherDocStatus["41"]?.docStat else null
                                if (vkycStatus != null && (vkycStatus.equals("0", ignoreCase = true) ||
                                            vkycStatus.equals("1", ignoreCase = true))
                                ) {
                                    result.code = 65
                                    val vkycBundle = Bundle()
                                    vkycBundle.putString(ApiConstants.PARAMS_VKYC_SOURCE, "web")
                                    vkycBundle.putString(ApiConstants.PARAMS_QGID, cvStepperResponse.data.qGid)
                                    result.bundle = vkycBundle
                                }
                            }

                            // onActivityResult sets this tag for request 512 and passes the
                            // returned intent extras in re. Code 66 forwards them unchanged.
                            V_OKYC_BROWSER_TAG -> {
                                result.code = 66
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                result.bundle = re!!.bundle
                            }

                            else -> {
                                // Any other tag, including CC_STEPPER_TAG, shows the stepper
                                // screen (-2) with imgUrl, the response and the step map.
                                result.code = -2
                                result.progress = 100
                                result.message = "Success"
                                result.response = cvStepperResponse
                                val stepperBundle = Bundle()
                                stepperBundle.putString("imgUrl", imgUrl)
                                stepperBundle.putSerializable("stepperResponse", cvStepperResponse)
                                stepperBundle.putSerializable("stepperDataModelHashMap", stepperModelData)
                                result.bundle = stepperBundle
                            }
                        }
                        // Every status "1" path ends here, so none of the status checks below
                        // apply to it.
                        return@map result
                    }
                    // Status "8" gives code 17. result.bundle is assigned twice, so the posted
                    // bundle is the second one. It carries the same ccStepperResponse entry.
                    if (cvStepperResponse.data.status.equals("8", ignoreCase = true)) {
                        result.code = 17
                        result.progress = 100
                        result.message = "Success"
                        val stepperBundle = Bundle()
                        result.bundle = stepperBundle
                        stepperBundle.putSerializable("ccStepperResponse", cvStepperResponse)
                        result.response = cvStepperResponse
                        val ccStepperBundle = Bundle()
                        result.bundle = ccStepperBundle
                        ccStepperBundle.putSerializable("ccStepperResponse", cvStepperResponse)
                        return@map result
                    }
                    // Status "4" reuses the code 19 product-id lookup in
                    // getOnFormCompleteDataWithBundle, the same lookup as code 1.
                    if (cvStepperResponse.data.status.equals("4", ignoreCase = true)) {
                        result = getOnFormCompleteDataWithBundle(19, null)
                        result.response = cvStepperResponse
                        return@map result
                    }
                    // Only statuses "3" and "9" get past this point. Any other status, apart from
                    // those handled above, posts a result whose code was never set here.
                    if (!cvStepperResponse.data.status.equals("3", ignoreCase = true) &&
                        !cvStepperResponse.data.status.equals("9", ignoreCase = true)
                    ) {
                        return@map result
                    }
                    // A stored additional-form response decides the ending. A non-empty
                    // web_view_url gives the 311 web view. Otherwise 308 carries that response's
                    // status, message and bankUrl.
                    if (finalResponse != null && finalResponse!!.data != null) {
                        val url = finalResponse!!.data.web_view_url
                        if (!TextUtils.isEmpty(url)) {
                            val webViewBundle = Bundle()
                            webViewBundle.putString("loadUrl", url)
                            webViewBundle.putString("cc_group", landerId)
                            webViewBundle.putString("cardType", selectedCardId)
                            webViewBundle.putBoolean("fromStepperFlow", true)
                            result.code = 311
                            result.bundle = webViewBundle
                            return@map result
                        }
                        val tyBundle = Bundle()
                        tyBundle.putString("cc_group", landerId)
                        tyBundle.putString("cardType", selectedCardId)
                        tyBundle.putBoolean("fromStepperFlow", true)
                        tyBundle.putString("status", finalResponse!!.data.status)
                        tyBundle.putString("str_message", finalResponse!!.data.str_message)
                        tyBundle.putString("bankUrl", finalResponse!!.data.bankUrl)
                        result.code = 308
                        result.bundle = tyBundle
                        return@map result
                    }
                    // With no finalResponse but a routed status "1" earlier, the thank-you bundle
                    // is built from fields. Status "9" maps to "2" and status "3" maps to "19".
                    // cardType is offerId, not selectedCardId, and bankUrl is imgUrl.
                    if (isInFlow) {
                        val tyBundle = Bundle()
                        tyBundle.putString("cc_group", landerId)
                        tyBundle.putString("cardType", offerId)
                        tyBundle.putBoolean("fromStepperFlow", true)
                        if (cvStepperResponse.data.status.equals("9", ignoreCase = true)) {
                            tyBundle.putString("status", "2")
                        } else {
                            tyBundle.putString("status", "19")
                        }
                        tyBundle.putString("str_message", "")
                        tyBundle.putString("bankUrl", imgUrl)
                        result.code = 308
                        result.bundle = tyBundle
                        return@map result
                    }
                    // This is the fallback when the flow was never routed through status "1". It
                    // posts 304 with the offer id and isApplied set.
                    val tyBundle = Bundle()
                    tyBundle.putSerializable("offer_id", offerId)
                    tyBundle.putBoolean("isApplied", true)
                    result.bundle = tyBundle
                    result.code = 304
                    return@map result
                }
                // no active stepper status: continue from the step where the user dropped off
                when (AppUtils.parseIntSafeAlt(cvStepperResponse.data.currentUserDrop)) {
                    // Drop-off steps 0 to 2 restart at 301 with the offer id, group id, utmSource
                    // and xSell.
                    0, 1, 2 -> {
                        result.code = 301
                        result.progress = 100
                        result.message = "Success"
                        result.response = cvStepperResponse
                        val offerBundle = Bundle()
                        offerBundle.putString("offer_id", offerId)
                        offerBundle.putString("offerGroupId", landerId)
                        offerBundle.putString("utmSource", utmSource)
                        offerBundle.putString(ApiConstants.PARAMS_X_SELL, xSell)
                        result.bundle = offerBundle
                    }

                    // Drop-off step 3 posts 305 with the lender id and label taken from the
                    // response. When qGid is present it also writes qGid into
                    // ccSharedViewModel.apiRequest as the lead unique id. That write happens on
                    // the io scheduler and needs setInitialValues to have run.
                    3 -> {
                        result.code = 305
                        val summaryCardBundle = Bundle()
                        summaryCardBundle.putString("from", "cardlist")
                        summaryCardBundle.putString(ApiConstants.PARAMS_X_SELL, xSell)
                        summaryCardBundle.putString("utmSource", utmSource)
                        summaryCardBundle.putString(
                            "groupName",
                            getGroupName(cvStepperResponse.data.lenderId)
                        )
                        summaryCardBundle.putString(
                            "offerGroupId",
                            cvStepperResponse.data.lenderId
                        )
                        if (!TextUtils.isEmpty(cvStepperResponse.info.webViewUrl)) {
                            summaryCardBundle.putString(
                                "webViewUrl",
                                cvStepperResponse.info.webViewUrl
                            )
                        }
                        if (!TextUtils.isEmpty(cvStepperResponse.data.qGid)) {
                            val apiReq = ccSharedViewModel.apiRequest
                            apiReq[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = cvStepperResponse.data.qGid
                        }
                        summaryCardBundle.putString("offer_id", offerId)
                        result.bundle = summaryCardBundle

                    }

                    // This is the same finalResponse choice as for status "3" or "9", but the
                    // bundles carry no fromStepperFlow flag. Without a finalResponse it posts 304.
                    4 -> {
                        if (finalResponse != null && finalResponse!!.data != null
                        ) {
                            val url = finalResponse!!.data.web_view_url
                            if (!TextUtils.isEmpty(url)) {
                                val webViewBundle = Bundle()
                                webViewBundle.putString("loadUrl", url)
                                webViewBundle.putString("cc_group", landerId)
                                webViewBundle.putString("cardType", selectedCardId)
                                result.code = 311
                                result.bundle = webViewBundle
                            } else {
                                val tyBundle = Bundle()
                                tyBundle.putString("cc_group", landerId)
                                tyBundle.putString("cardType", selectedCardId)
                                tyBundle.putString("status", finalResponse!!.data.status)
                                tyBundle.putString(
                                    "str_message",
                                    finalResponse!!.data.str_message
                                )
                                tyBundle.putString("bankUrl", finalResponse!!.data.bankUrl)
                                result.code = 308
                                result.bundle = tyBundle
                            }

                        } else {
                            val tyBundle = Bundle()
                            tyBundle.putSerializable("offer_id", offerId)
                            tyBundle.putBoolean("isApplied", true)
                            result.bundle = tyBundle
                            result.code = 304
                        }

                    }

                    else -> result.code = -4
                }

                // The result reaches onNext on the main thread, even when no branch set a code.
                result
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FlowResult> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(onFormCompete: FlowResult) {
                    onFormCompeteMutableLiveData.setValue(onFormCompete)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Passes the caller's map unchanged to the repository and returns its LiveData. Nothing here
     * reads the response.
     */
    fun generateDigioApi(inputHashMap: HashMap<String, String>): LiveData<DigioResponse> {
        return ccRepo.generateMendateDigio(inputHashMap)
    }

    /**
     * A pass-through like the one above. The returned LiveData belongs to the repository, and this
     * class stores nothing from it.
     */
    fun generateOkycToken(inputHashMap: HashMap<String, String>): LiveData<OkycTokenResponse> {
        return ccRepo.generateOkycToken(inputHashMap)
    }

    val leadCaptureObserver: LiveData<LeadCapture>
        get() = leadCaptureLiveData;

    val stepperData: LiveData<CVStepperResponse>
        get() = stepperLiveData;

    /**
     * Returns the same map object that modularizationOfResponse refills. Callers therefore see
     * later refills and must not keep it expecting a snapshot.
     */
    val stepperModelData: HashMap<String, StepperDataModel>
        get() = stepperDataModelHashMap;

    /**
     * Throws UninitializedPropertyAccessException when no stepper response has been stored yet.
     */
    val stepperResponse: CVStepperResponse
        get() {
            return cvStepperResponse
        }

    /**
     * Maps lender ids "1" to "10" to layout resource ids. A null landerId or any other id gives 0.
     * For example, "13" gives 0 even though getGroupName has a label for it.
     */
    val screenId: Int
        get() {
            return if (landerId != null) {
                when (landerId) {
                    "1" -> R.id.sbiAddition
                    "2" -> R.id.rblAddition
                    "3" -> R.id.amexAddition
                    "4" -> R.id.yesBankAddition
                    "5" -> R.id.citiAddition
                    "6" -> R.id.kotakAddition
                    "7" -> R.id.iciciAddition
                    "8" -> R.id.hdfcAddition
                    "9" -> R.id.idbAddition
                    "10" -> R.id.scbAddition
                    else -> 0
                }
            } else 0

        }

    /**
     * Built in setInitialValues from utmSource and used there to pick xSell from
     * AppUtils.notificationIds when xSell is empty.
     */
    internal var source = ""

    /**
     * Builds a FlowResult with progress 100 and "Success", adds the lender id, then adds extras
     * that depend on code. Codes 1 and 19 add KYC details, and codes 20, 6, 30, 317, 40 and 5 add
     * their own. Any other code gets only the lender id. A passed bundle is changed in place, and
     * a null one is replaced by a new Bundle. Reading cvStepperResponse means a stepper response
     * must already be stored.
     */
    fun getOnFormCompleteDataWithBundle(code: Int, b: Bundle?): FlowResult {
        val onFormCompleteData = FlowResult()
        onFormCompleteData.code = code
        onFormCompleteData.progress = 100
        onFormCompleteData.message = "Success"
        var bundle = b
        bundle = bundle ?: Bundle()
        bundle.putString(
            ApiConstants.PARAMS_LENDER_ID,
            cvStepperResponse.data.lenderId
        )
        if (code == 1 || code == 19) {
            // A non-empty kycDocList always decides, even when none of its docs is pending, and
            // then gives "". Only an empty list falls back to docs "3", "4", "5" and "17" of step
            // "1", in that order.
            val productId: String?
            if (kycDocList.size > 0) {
                // first pending KYC document that has a product id
                var pendingProductId = ""
                // Takes the first doc with docStat "0" and a product id. For example, docs (stat
                // "1", pid "7") then (stat "0", pid "9") give "9".
                for (docListItem in kycDocList) {
                    if (!TextUtils.isEmpty(docListItem.docStat) && docListItem.docStat == "0" &&
                        !TextUtils.isEmpty(docListItem.productId)
                    ) {
                        pendingProductId = docListItem.productId
                        break
                    }
                }
                productId = pendingProductId
            } else if (stepperDataModelHashMap["1"]?.otherDocStatus?.get("3") != null) {
                // Each fallback first checks that the doc exists, so a later key is used only when
                // every earlier key is missing.
                productId = stepperDataModelHashMap["1"]?.otherDocStatus?.get("3")?.productId
            } else if (stepperDataModelHashMap["1"]?.otherDocStatus?.get("4") != null) {
                productId = stepperDataModelHashMap["1"]?.otherDocStatus?.get("4")?.productId
            } else if (stepperDataModelHashMap["1"]?.otherDocStatus?.get("5") != null) {
                productId = stepperDataModelHashMap["1"]?.otherDocStatus?.get("5")?.productId
            } else if (stepperDataModelHashMap["1"]?.otherDocStatus?.get("17") != null) {
                productId = stepperDataModelHashMap["1"]?.otherDocStatus?.get("17")?.productId
            } else {
                productId = ""
            }
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                productId
            )
            bundle.putString(
                ApiConstants.PARAMS_GL_CARD_TYPE,
                offerId
            )

            // The group ids "67" and "69" select one event group and every other id selects the
            // other. A null landerId also takes the else side.
            if (landerId == "67" || landerId == "69") {
                bundle.putString("eventGroup", "DMIDU")
            } else {
                bundle.putString("eventGroup", "CVDU")
            }

            bundle.putString("category", "PL")
            bundle.putString(ApiConstants.trackingIdKey, cvStepperResponse.data.qGid)
            // The trim is skipped for an empty name. The split further down then produces a single
            // empty element, which fills both first and last name.
            var displayName = prefsUtil.displayName
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            // Splitting on whitespace after the trim: "A B C" gives firstName "A" and lastName
            // "C", and "B" is dropped. A single word "A" fills both names. An empty name splits to
            // one empty string, so both names are empty.
            val name = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", name[0])
            if (name.size > 1) {
                bundle.putString("lastName", name.last())
            } else {
                bundle.putString("lastName", name[0])
            }
            onFormCompleteData.bundle = bundle
        } else if (code == 20) {
            // Code 20 adds the mandate id, the loan amount and the product id of doc "12" in step
            // "6". This branch leaves assigning onFormCompleteData.bundle to the common assignment
            // at the end.
            bundle.putString("eMandateId", stepperResponse.data.digioMandateId)
            bundle.putString(ApiConstants.PARAMS_LOAN_AMOUNT, stepperResponse.data.loanAmnt)
            val productId = stepperDataModelHashMap["6"]?.otherDocStatus?.get("12")?.productId
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                productId
            )

        } else if (code == 6) {
            // Code 6 takes its product id from doc "8" of step "6". A missing step or doc puts a
            // null product id.
            val productId = stepperDataModelHashMap["6"]?.otherDocStatus?.get("8")?.productId
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                productId
            )
            bundle.putString("eventGroup", "CVCQDU")
            bundle.putString("category", "CV")
            var displayName = prefsUtil.displayName
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            val name = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", name[0])
            if (name.size > 1) {
                bundle.putString("lastName", name.last())
            } else {
                bundle.putString("lastName", name[0])
            }
            onFormCompleteData.bundle = bundle

        } else if (code == 30) {

            // Code 30 takes its product id from doc "18" of step "6" and splits the display name
            // the same way as code 1.
            val productId = stepperDataModelHashMap["6"]?.otherDocStatus?.get("18")?.productId
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                productId
            )
            bundle.putString("eventGroup", "DMISNDU")
            bundle.putString("category", "PL")
            var displayName = prefsUtil.displayName
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            val name = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", name[0])
            if (name.size > 1) {
                bundle.putString("lastName", name.last())
            } else {
                bundle.putString("lastName", name[0])
            }
            onFormCompleteData.bundle = bundle
        } else if (code == 317) {
            // Code 317 is the only branch that does not read the step map. Its product id is the
            // fixed "6", and its tracking id comes from prefsUtil.plIdentifier instead of the
            // stepper qGid.
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                "6"
            )
            bundle.putString("eventGroup", "PLDU")
            bundle.putString("category", "PL")
            bundle.putString(ApiConstants.trackingIdKey, prefsUtil.plIdentifier)
            var displayName = prefsUtil.displayName
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            val name = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", name[0])
            if (name.size > 1) {
                bundle.putString("lastName", name.last())
            } else {
                bundle.putString("lastName", name[0])
            }
            onFormCompleteData.bundle = bundle

        } else if (code == 40) {
            // Code 40 takes its product id from doc "22" of step "6".
            val productId = stepperDataModelHashMap["6"]?.otherDocStatus?.get("22")?.productId
            bundle.putString(
                ApiConstants.PARAMS_PRODUCT_ID,
                productId
            )
            bundle.putString("eventGroup", "AADHARDU")
            bundle.putString("category", "PL")
            var displayName = prefsUtil.displayName
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            val name = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", name[0])
            if (name.size > 1) {
                bundle.putString("lastName", name.last())
            } else {
                bundle.putString("lastName", name[0])
            }
            onFormCompleteData.bundle = bundle
        } else if (code == 5) {
            // Code 5 adds only the mandate id from the stored response.
            bundle.putString("eMandateId", stepperResponse.data.digioMandateId)
        }
        // This covers the branches that never assigned the bundle themselves: codes 20 and 5 and
        // any unlisted code.
        onFormCompleteData.bundle = bundle

        return onFormCompleteData
    }

    /**
     * Shows the progress bar, builds the stepper request and sends it. The four optional ids are
     * put only when non-empty, while offerId and tag are always put. A call such as
     * hitStepperApi("", "", "", "", offerId, tag) therefore sends only the offer id and tag. The
     * response arrives in stepperLiveData, not through a return value.
     */
    fun hitStepperApi(
        workFlowMasterId: String?, childWorkFlowId: String?,
        stepCode: String?,
        userUniqueId: String?,
        offerId: String, tag: String
    ) {
        setProgressBarVisibility(true)
        val stepperApiReq = HashMap<String, String>()
        if (!TextUtils.isEmpty(workFlowMasterId)) {
            stepperApiReq[ApiConstants.PARAMS_WORKFLOW_MASTER_ID] = workFlowMasterId!!
        }
        if (!TextUtils.isEmpty(childWorkFlowId)) {
            stepperApiReq[ApiConstants.PARAMS_CHILD_WORKFLOW_ID] = childWorkFlowId!!
        }
        if (!TextUtils.isEmpty(stepCode)) {
            stepperApiReq[ApiConstants.PARAMS_STEP_CODE] = stepCode!!
        }
        if (!TextUtils.isEmpty(userUniqueId)) {
            stepperApiReq[ApiConstants.PARAMS_USER_UNIQUE_ID] = userUniqueId!!
        }
        stepperApiReq[ApiConstants.PARAMS_OFFER_ID] = offerId
        stepperApiReq[ApiConstants.PARAMS_STEPPER_TAG] = tag
        saveAndGetStepper(stepperApiReq)
    }

    /**
     * The repository fills stepperLiveData. Nothing returns to the caller.
     */
    private fun saveAndGetStepper(map: HashMap<String, String>) {
        ccRepo.saveAndGetStepper(map, stepperLiveData)
    }

    /**
     * Stores the response, then rebuilds the step map from additionSteps, otherDocs and urls on
     * the Schedulers.io() scheduler. Routing starts only after the map is swapped in.
     */
    fun modularizationOfResponse(cvStepperResponse: CVStepperResponse) {
        // The response is stored before the asynchronous map starts, so stepperResponse and the
        // isInitialized checks see it at once. The step map, however, still holds the previous
        // steps until onNext runs.
        this.cvStepperResponse = cvStepperResponse
        // A null imgUrl keeps the previous value. If no earlier response set it, imgUrl stays
        // uninitialised.
        cvStepperResponse.data.imgUrl?.let {
            this.imgUrl = it
        }
        // An empty lenderId or nbfcId leaves landerId or offerId unchanged.
        if (!TextUtils.isEmpty(cvStepperResponse.data.lenderId)) {
            landerId = cvStepperResponse.data.lenderId
        }
        if (!TextUtils.isEmpty(cvStepperResponse.data.nbfcId)) {
            offerId = cvStepperResponse.data.nbfcId
        }
        Observable.just(cvStepperResponse)
            .map { cvResponse ->
                val stepperMap = HashMap<String, StepperDataModel>()
                val additionalSteps = ArrayList<AdditionalSteps>()
                additionalSteps.addAll(cvResponse.data.additionSteps)
                // With no additionSteps, an empty map is returned and kycDocList is not cleared.
                // The step map is then emptied in onNext, while the previous KYC docs remain.
                if (additionalSteps.size > 0) {
                    for (i in 0 until additionalSteps.size) {
                        val stepperDataModel = StepperDataModel()
                        stepperDataModel.otherDocStatus =
                            HashMap()
                        stepperDataModel.isActive = additionalSteps[i].isActive
                        stepperDataModel.step = additionalSteps[i].step
                        stepperDataModel.subtitle = additionalSteps[i]
                            .subtitle
                        stepperDataModel.workFlowStepId =
                            additionalSteps[i].workFlowStepId
                        stepperDataModel.workFlowMasterId =
                            additionalSteps[i].workFlowMasterId
                        // Steps are keyed by workFlowStepId, so a repeated id keeps the later
                        // step.
                        stepperMap[additionalSteps[i].workFlowStepId] = stepperDataModel
                    }
                    // This runs on the io scheduler while other methods read kycDocList on the
                    // main thread.
                    kycDocList.clear()
                    for (otherDocs in cvResponse.data.otherDocs) {
                        for (docListItem in otherDocs.docList) {
                            // documents are only kept for steps present in the stepper
                            if (stepperMap[otherDocs.workFlowStepId] != null) {
                                val docList =
                                    stepperMap[otherDocs.workFlowStepId]!!.otherDocStatus
                                val docStatusDataModel = DocStatusDataModel()
                                docStatusDataModel.parentWorkFlowMasterId =
                                    otherDocs.workflowMasterId
                                docStatusDataModel.parentWorkFlowStepId =
                                    otherDocs.workFlowStepId
                                docStatusDataModel.docNme = docListItem.docNme
                                docStatusDataModel.id = docListItem.id
                                docStatusDataModel.docStat = docListItem.docStat
                                docStatusDataModel.productId =
                                    docListItem.productId
                                docStatusDataModel.workFlowStepId =
                                    docListItem.workFlowStepId
                                // Docs are keyed by their own workFlowStepId inside the parent
                                // step, so a repeated doc id keeps the later doc.
                                docList!![docListItem.workFlowStepId] = docStatusDataModel
                            }
                        }
                        // Step "1" docs are added to kycDocList even when step "1" is absent from
                        // additionSteps. The docs only go into the map when their step exists.
                        if (otherDocs.workFlowStepId.equals("1", ignoreCase = true)) {
                            kycDocList.addAll(otherDocs
                                .docList)
                        }
                    }
                    for (urlData in cvResponse.data.urls) {
                        for (urlDataModel in urlData.urlLst) {
                            // Urls are attached only to steps that exist in the map. Url groups
                            // for other steps are dropped.
                            if (stepperMap[urlData.workFlowStepId] != null) {
                                val docList =
                                    stepperMap[urlData.workFlowStepId]!!.otherDocStatus
                                // map each url name to the step id it belongs to
                                if (urlDataModel.urlNme.equals("digioUrl", ignoreCase = true)) {
                                    // The url entry's workFlowStepId is rewritten to the doc id
                                    // that decideNextStep and onStepSelected look up, such as "39"
                                    // and "43" in step "9". Names not listed keep the id they came
                                    // with.
                                    urlDataModel.workFlowStepId = "11"
                                } else if (urlDataModel.urlNme.equals("esignUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "39"
                                } else if (urlDataModel.urlNme.equals("OkycUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "2"
                                } else if (urlDataModel.urlNme.equals("MandateUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "19"
                                } else if (urlDataModel.urlNme.equals("PerfiosUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "16"
                                } else if (urlDataModel.urlNme.equals("VKycUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "41"
                                } else if (urlDataModel.urlNme.equals("AnnexureUrl", ignoreCase = true)) {
                                    urlDataModel.workFlowStepId = "43"
                                }
                                // An existing doc entry gets the url, name and callback added
                                // beside its docStat. Without one, a new entry is made.
                                var docStatusDataModel =
                                    docList!![urlDataModel.workFlowStepId]
                                if (docStatusDataModel == null) {
                                    docStatusDataModel = DocStatusDataModel()
                                }
                                docStatusDataModel.urlNme = urlDataModel.urlNme
                                docStatusDataModel.url = urlDataModel.url
                                docStatusDataModel.urlCallback = urlDataModel
                                    .urlCallback
                                docList[docStatusDataModel.workFlowStepId] = docStatusDataModel
                            }
                        }
                    }

                }

                stepperMap
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HashMap<String, StepperDataModel>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Clearing and refilling, rather than swapping the reference, keeps the map object
                // that stepperModelData returns and that earlier bundles were given. Routing with
                // a null FlowResult comes only after the refill.
                override fun onNext(stepperMap: HashMap<String, StepperDataModel>) {
                    stepperDataModelHashMap.clear()
                    stepperDataModelHashMap.putAll(stepperMap)
                    decideNextStep(null)
                }

                // On failure the previous step map stays and no routing happens. The progress bar
                // shown by hitStepperApi is then not hidden here.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                override fun onComplete() {

                }
            })

    }

    /**
     * hitStepperApi sets this to true and decideNextStep sets it to false. leadCapture also sets
     * it to true.
     */
    fun observeProgressBarVisibility(): LiveData<Boolean> {
        return progressBarVisibilityLiveData
    }

    /**
     * Handles the request codes this flow checks. On OK, 502 and 504 submit uploaded KYC docs and
     * 501 submits OKYC. 512 re-routes a browser return. 513 refetches. 515 submits the annexure.
     * Cancel results mostly refetch the stepper or re-route the stored response. Request codes not
     * listed do nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == 502 || requestCode == 504) && resultCode == Activity.RESULT_OK) {
            // For OK results, the ids of step "1" docs are collected for nestedCallBackId. Step
            // "1" must be present, since keys!! throws otherwise.
            var nestedKey: String?
            var nestedCallBackId: String? = null
            val mainCallBackId = stepperDataModelHashMap["1"]?.workFlowMasterId
            val stepCode = "5"
            val keySet: MutableSet<String> = stepperDataModelHashMap["1"]?.otherDocStatus?.keys!!
            val list = ArrayList(keySet)
            var productId: String? = null
            if (data != null) {
                productId = data.getStringExtra(ApiConstants.PARAMS_PRODUCT_ID)
            }
            // comma separated ids of the uploaded documents, key 2 excluded
            for (i in list) {
                // Doc "2" is skipped. When the result carries a product id, docs with a different
                // product id are skipped as well. Each kept id is added in the map's iteration
                // order, for example "a" then "a,b".
                if (i != "2") {
                    if (TextUtils.isEmpty(nestedCallBackId)) {
                        if (!TextUtils.isEmpty(productId)) {
                            val docStatusProductId =
                                stepperDataModelHashMap["1"]?.otherDocStatus?.get(i)?.productId
                            if (!docStatusProductId.equals(productId, ignoreCase = true)) {
                                continue
                            }
                        }
                        nestedKey = stepperDataModelHashMap["1"]?.otherDocStatus?.get(i)?.id
                        nestedCallBackId = nestedKey
                    } else {
                        if (!TextUtils.isEmpty(productId)) {
                            val docStatusProductId =
                                stepperDataModelHashMap["1"]?.otherDocStatus?.get(i)?.productId
                            if (!docStatusProductId.equals(productId, ignoreCase = true)) {
                                continue
                            }
                        }
                        nestedKey =
                            stepperDataModelHashMap["1"]?.otherDocStatus?.get(i)?.id
                        nestedCallBackId = "$nestedCallBackId,$nestedKey"
                    }
                }
            }
            // Request 504 submits with the finish tag and 502 submits with the doc-uploaded tag.
            // Both use stepCode "5".
            val tag =
                if (requestCode == 504) CV_FINISH_TAG else CV_KYC_DOC_UPLADED_TAG
            // nestedCallBackId!! needs at least one matching doc id. offerId!! needs an offer id.
            hitStepperApi(
                mainCallBackId, nestedCallBackId!!, stepCode,
                cvStepperResponse.data.userUniqueId, offerId!!, tag
            )
        } else if (requestCode == 501) {
            // OK takes the parent and child workflow ids from the returned intent, so data must be
            // non-null. Any other result re-routes a stored response under CC_STEPPER_TAG, which
            // reaches the default stepper screen. Without a stored response it fetches a new one.
            if (resultCode == Activity.RESULT_OK) {
                Analytics.logEvent("OKYC", "CC", "COMPLETED", "5")
                val mainCallBackId = data!!.getStringExtra("parentMasterId")
                val nestedCallBackId = data.getStringExtra("childWorkFlowId")
                val stepCode = "5"
                hitStepperApi(
                    mainCallBackId, nestedCallBackId,
                    stepCode, cvStepperResponse.data.userUniqueId, offerId!!,
                    CV_OKYC_DONE_TAG
                )
            } else {
                if (this::cvStepperResponse.isInitialized) {
                    cvStepperResponse.setTag(CC_STEPPER_TAG)
                    decideNextStep(null)
                } else {
                    hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
                }

            }
        } else if (requestCode == 504 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled 504 is treated as finished and posts -4. There is no isInitialized
            // check, so a stepper response must already be stored.
            cvStepperResponse.setTag(CV_FINISH_TAG)
            decideNextStep(null)
        } else if (requestCode == 502 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled 502 does nothing when a stepper response is already stored.
            if (!this::cvStepperResponse.isInitialized) {
                hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
            }
        } else if (requestCode == 512) {
            // OK passes the returned extras on, and decideNextStep forwards them under code 66.
            // data must be non-null.
            if (resultCode == Activity.RESULT_OK) {
                cvStepperResponse.setTag(V_OKYC_BROWSER_TAG)
                val re = FlowResult()
                re.bundle = data!!.extras
                decideNextStep(re)
            } else {
                hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
            }
        } else if (requestCode == 513) {
            // Only OK refetches the stepper. A cancelled 513 does nothing.
            if (resultCode == Activity.RESULT_OK) {
                hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
            }
        } else if (requestCode == 515) {
            // OK submits doc "43" of step "9" with stepCode "5". Both ids must exist, since the !!
            // would throw otherwise. Any other result only refetches under ANNEXURE_TAG.
            if (resultCode == Activity.RESULT_OK) {
                val mainCallBackId =
                    stepperDataModelHashMap["9"]?.workFlowMasterId!!
                val childWorkFlowId =
                    stepperDataModelHashMap["9"]?.otherDocStatus?.get("43")?.id!!
                val stepCode = "5"
                hitStepperApi(
                    mainCallBackId, childWorkFlowId,
                    stepCode, cvStepperResponse.data.userUniqueId, offerId!!,
                    ANNEXURE_TAG
                )
            } else {
                hitStepperApi("", "", "", "", offerId!!, ANNEXURE_TAG)
            }
        }
    }

    /**
     * Dispatches on the code a screen reports. Each case either re-tags the stored stepper
     * response and calls decideNextStep, or calls hitStepperApi, or rewrites code and bundle and
     * posts through decideNextForm, or starts lead capture. Cases 310 can call this method again
     * with code 303 before returning. Codes not listed are ignored.
     */
    fun onStepSelected(onFormCompete: FlowResult) {
        isOfferSelected = false
        // The stepper response is taken from the result only when none is stored yet and the
        // result carries a CVStepperResponse. A stored one is kept (the step codes below route it
        // or read its ids); with neither, a fresh empty CVStepperResponse stands in.
        cvStepperResponse = if (!this::cvStepperResponse.isInitialized
            && onFormCompete.response is CVStepperResponse
        ) {
            onFormCompete.response as CVStepperResponse
        } else if (this::cvStepperResponse.isInitialized) {
            cvStepperResponse
        } else {
            CVStepperResponse()
        }

        when (onFormCompete.code) {
            -4 -> {
                // Codes -4, 2, 6, 1, 65 and 78 differ only in the tag they set. The tag selects
                // the decideNextStep branch, for example 6 selects the clickwrap branch.
                cvStepperResponse.setTag(CV_FINISH_TAG)
                decideNextStep(onFormCompete)
            }

            2 -> {
                cvStepperResponse.setTag(CV_OKYC_TAG)
                decideNextStep(onFormCompete)
            }

            6 -> {
                cvStepperResponse.setTag(CV_CLICKWRAP_TAG)
                decideNextStep(onFormCompete)
            }

            1 -> {
                cvStepperResponse.setTag(CV_OKYC_DONE_TAG)
                decideNextStep(onFormCompete)
            }

            // These codes discard the result and fetch a new stepper response with only offerId
            // and CC_STEPPER_TAG.
            14, -2, -1 -> {
                hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
            }

            // Only the "BasicId" entry is read, as the new leadTrackId. The result is posted with
            // code 20 unchanged. A bundle is required.
            20 -> {
                onFormCompete.code = 20
                onFormCompete.progress = 100
                onFormCompete.message = "Success"
                onFormCompete.bundle = onFormCompete.bundle
                if (onFormCompete.bundle!!.containsKey("BasicId")) {
                    leadTrackId = onFormCompete.bundle!!.getString("BasicId")
                }
                decideNextForm(onFormCompete)
            }

            // A CCShortFormResponse chooses by prefsUtil.crSource: 46 gives code 314 with
            // cr_source "46", and any other value gives 315 with "8". Any other response gives
            // code 46 with cr_source "46". The incoming bundle is replaced.
            313 -> {
                val crBundle = Bundle()
                if (onFormCompete.response != null && onFormCompete.response is CCShortFormResponse) {
                    if (prefsUtil.crSource == 46) {
                        crBundle.putString("cr_source", "46")
                        onFormCompete.code = 314
                    } else {
                        crBundle.putString("cr_source", "8")
                        onFormCompete.code = 315
                    }
                } else {
                    crBundle.putString("cr_source", "46")
                    onFormCompete.code = 46
                }
                onFormCompete.progress = 100
                onFormCompete.message = "Success"
                onFormCompete.bundle = crBundle
                decideNextForm(onFormCompete)
            }

            // Handles the short-form result. The response must be a CCNewShortFormResponse, and
            // the bundle must exist. The cases are, in order: not eligible, a CRStatus of 103 or
            // 107, eligible with offerId, and eligible without offerId.
            301 -> {
                if (!TextUtils.isEmpty(
                        onFormCompete.bundle!!
                            .getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)
                    )
                ) {
                    leadUniqueId = onFormCompete.bundle!!.getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)!!
                }
                Analytics.trackUserProfile(
                    mApplication,
                    "CC",
                    ccSharedViewModel.profileData
                )
                Analytics.trackEvent("Credit Card", "CC_SF_SUCCESS", "")
                val response = onFormCompete.response as CCNewShortFormResponse

                // Only isEligible "1" enters this block. Any other value posts 309 and logs the
                // not-eligible events.
                if (!TextUtils.isEmpty(response.data.isEligible) && response.data.isEligible == "1") {
                    isconsumed = false
                    eligible = false
                    selectedCard = null
                    // The scan resets isconsumed, eligible and selectedCard, then stops at the
                    // first offer whose ofId matches offerId, ignoring case. With an empty offerId
                    // no offer is chosen.
                    if (!TextUtils.isEmpty(offerId)) {
                        for (offer in response.data.offers) {
                            if (offer.ofId.equals(offerId, ignoreCase = true)) {
                                eligible = true
                                if (offer.offer_consumed == "1") {
                                    isconsumed = true
                                }
                                selectedCard = offer
                                break
                            }

                        }
                    }
                    // CRStatus "103" or "107" takes priority over the card match and replaces the
                    // bundle with a cr_source one. The codes are the same 314 and 315 as in the
                    // 313 case.
                    if (!TextUtils.isEmpty(response.data.CRStatus) &&
                        (response.data.CRStatus == "103" || response.data.CRStatus == "107")
                    ) {

                        val oBundle = Bundle()
                        if (prefsUtil.crSource == 46) {
                            oBundle.putString("cr_source", "46")
                            onFormCompete.code = 314
                        } else {
                            oBundle.putString("cr_source", "8")
                            onFormCompete.code = 315
                        }
                        onFormCompete.progress = 100
                        onFormCompete.message = "Success"
                        onFormCompete.bundle = oBundle
                    } else if (!TextUtils.isEmpty(offerId)) {

                        val analyticsParams = HashMap<String, Any>()
                        // leadUniqueId!! needs a lead id, either from the bundle read above or
                        // from an earlier step.
                        analyticsParams["lead_id"] = leadUniqueId!!

                        if (selectedCard != null) {
                            analyticsParams["card_applied"] = selectedCard!!.ofName!!
                        }

                        // Non-empty lead ids in the response replace the stored ones, and the
                        // non-blank ones are then copied onto the selected card.
                        if (response.data.leadUniqueId != null && response.data
                                .leadUniqueId.length != 0
                        ) {
                            leadUniqueId = response.data.leadUniqueId
                        }
                        if (response.data.LeadTrackId != null && response.data.LeadTrackId.length != 0) {
                            leadTrackId = response.data.LeadTrackId
                        }
                        if (!leadTrackId.isNullOrBlank()) {
                            selectedCard!!.LeadTrackId = leadTrackId
                        }
                        if (!leadUniqueId.isNullOrBlank()) {
                            selectedCard!!.lead_unique_id = leadUniqueId
                        }

                        // An eligible, unconsumed card is written into the shared request map and
                        // becomes the lender and card id, and lead capture starts. isOfferSelected
                        // then stops this case from posting. PARAMS_GL_CARD_TYPE is written twice
                        // with the same value.
                        if (!isconsumed && eligible) {
                            isFound = true
                            val reqMap = ccSharedViewModel
                                .apiRequest
                            reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                            reqMap[ApiConstants.PARAMS_CC_LENDER_ID] =
                                selectedCard!!.ofGrpId
                            reqMap[ApiConstants.PARAMS_CC_PLATFORMID] =
                                ApiConstants.CC_PLATFORMID_VALUE
                            reqMap[ApiConstants.PARAMS_CC_USERFROM] =
                                ApiConstants.CC_USERFROM_VALUE
                            reqMap[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = selectedCard!!.lead_unique_id
                            reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                            ccSharedViewModel.saveApiData(reqMap)
                            if (!selectedCard!!.redirectionUrl.isNullOrBlank()) {
                                redirectionUrl = selectedCard!!.redirectionUrl
                            }
                            landerId = selectedCard!!.ofGrpId
                            selectedCardId = offerId
                            isOfferSelected = true
                            leadCapture(selectedCard!!)
                        } else if (isconsumed) {
                            // A consumed card posts 304 with the card marked consumed, replacing
                            // the incoming bundle.
                            selectedCard!!.offer_consumed = "1"
                            val cBundle = Bundle()
                            cBundle.putSerializable("offer_item", selectedCard)
                            onFormCompete.bundle = cBundle
                            onFormCompete.code = 304
                        } else {
                            // No matching card posts 303 with the whole response as offerList, an
                            // isEligible flag of false, and an extra boolean when offerGroupId is
                            // "14".
                            isFound = false
                            val oBundle = onFormCompete.bundle
                            oBundle!!.putSerializable("offerList", response)
                            oBundle.putString("offer_id", offerId)
                            if (onFormCompete.bundle!!.containsKey("offerGroupId") &&
                                onFormCompete.bundle!!.getString("offerGroupId").equals("14", ignoreCase = true)
                            ) {
                                oBundle.putBoolean("fromAxis", true)
                            }
                            oBundle.putBoolean("isEligible", isFound)
                            if (!TextUtils.isEmpty(landerId)) {
                                oBundle.putString("groupName", getGroupName(landerId!!))
                            }
                            oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
                            onFormCompete.bundle = oBundle
                            onFormCompete.code = 303
                        }
                    } else {
                        // Without an offerId the incoming bundle gets the offer list and URL and
                        // is posted as 303, without the isEligible flag.
                        isFound = false
                        val oBundle = onFormCompete.bundle
                        oBundle!!.putSerializable("offerList", response)
                        oBundle.putString("offer_id", offerId)
                        if (!TextUtils.isEmpty(landerId)) {
                            oBundle.putString("groupName", getGroupName(landerId!!))
                        }
                        oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)

                        onFormCompete.code = 303
                    }

                } else {
                    // The not-eligible path also logs user properties and the sorry-screen event
                    // with lead-source params.
                    onFormCompete.code = 309
                    val bundle = Bundle()
                    bundle.putString("g_user_id", prefsUtil.userGid)
                    Analytics.setUserProperties(bundle)
                    Analytics.trackStatus(
                        "Not ELIGIBLE", "CC",
                        "NA", "Not Eligible"
                    )
                    val sorryMap = SpanTextFormatter().putLeadSourceParams(HashMap<String, Any?>(), prefsUtil)
                    sorryMap["Flow"] = "Generic"
                    Analytics.trackEventWithParams("CC_Nooffer_SorryScreen", sorryMap)

                }

                if (landerId != null) {
                    Analytics.trackLead("Lead Captured", "CC")
                } else {
                    Analytics.trackLead("Lead Captured", "CC")
                }
                // Stored for the later 302 and 307 branches. Only the values "C1" and "C2" fire
                // extra events.
                ccSegment = response.data.CCSegment
                if (!TextUtils.isEmpty(ccSegment)) {
                    if (response.data.CCSegment == "C1") {
                        Analytics.trackEvent("Personal Loan", "CC_SF_C1", "")
                    } else if (response.data.CCSegment == "C2") {
                        Analytics.trackEvent("Personal Loan", "CC_SF_C2", "")
                    }

                }
                // Posts whichever code the branches above set, unless lead capture is now
                // producing the next step.
                if (!isOfferSelected) {
                    decideNextForm(onFormCompete)
                }
            }


            302 -> {
                // The event fires only when the employment status matches the remote-config value
                // and the parsed salary is at least the remote-config threshold.
                if (ccSharedViewModel.profileData?.official_info?.emp_status.equals(
                        RemoteConfigManager.getInstance().panCcSalaried,
                        ignoreCase = true
                    )
                ) {
                    val salary = AppUtils.parseIntSafeAlt(
                        ccSharedViewModel.profileData?.official_info?.monthly_salary
                    )
                    if (salary >= RemoteConfigManager.getInstance().panCcSalary.toInt()) {
                        Analytics.trackSimpleEvent("CC_PF_20K")
                    }
                }
                // Only errors are logged, including a missing PARAMS_DOB entry, which throws at
                // the !!. The age itself is not used.
                try {
                    AppUtils.calculateAge(ccSharedViewModel.apiRequest[ApiConstants.PARAMS_DOB]!!)
                } catch (e: Exception) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                // Handles the profile-form result. The response must be a CCShortFormResponse. A
                // null or empty offers list, or no unconsumed offer, posts 309. Otherwise the
                // offers are matched against offerId as in the 301 case.
                val response = onFormCompete.response as CCShortFormResponse
                if (response.data.offers == null || response.data.offers.size == 0) {
                    val bundle = Bundle()
                    bundle.putString("g_user_id", prefsUtil.userGid)
                    Analytics.setUserProperties(bundle)
                    Analytics.trackStatus(
                        "Not ELIGIBLE", "CC",
                        "NA", "Not Eligible"
                    )
                    onFormCompete.code = 309
                    decideNextForm(onFormCompete)
                } else {

                    if (isEligible(response)) {
                        // Without an offerId the offer list is shown (303). Unlike the 301 case,
                        // selectedCard is not cleared before the scan.
                        if (!TextUtils.isEmpty(offerId)) {

                            isconsumed = false
                            eligible = false
                            if (!TextUtils.isEmpty(offerId)) {

                                for (i in response.data.offers) {
                                    if (i.ofId.equals(offerId, ignoreCase = true)) {
                                        eligible = true
                                        if (i.offer_consumed == "1") {
                                            isconsumed = true
                                        }
                                        selectedCard = i
                                        break

                                    }
                                }
                            }
                            // An eligible, unconsumed card starts lead capture and posts nothing
                            // here. This branch does not copy the card's redirectionUrl.
                            if (!isconsumed && eligible) {
                                isFound = true
                                val reqMap = ccSharedViewModel
                                    .apiRequest
                                reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                                reqMap[ApiConstants.PARAMS_CC_LENDER_ID] =
                                    selectedCard!!.ofGrpId
                                reqMap[ApiConstants.PARAMS_CC_PLATFORMID] =
                                    ApiConstants.CC_PLATFORMID_VALUE
                                reqMap[ApiConstants.PARAMS_CC_USERFROM] =
                                    ApiConstants.CC_USERFROM_VALUE
                                reqMap[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = selectedCard!!.lead_unique_id
                                reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                                ccSharedViewModel.saveApiData(reqMap)
                                landerId = selectedCard!!.ofGrpId
                                selectedCardId = offerId
                                isOfferSelected = true
                                leadCapture(selectedCard!!)
                            } else if (isconsumed) {
                                // A consumed card posts 304 with the card marked consumed, as in
                                // the 301 case.
                                selectedCard!!.offer_consumed = "1"
                                val cBundle = Bundle()
                                cBundle.putSerializable("offer_item", selectedCard)
                                onFormCompete.bundle = cBundle
                                onFormCompete.code = 304
                                decideNextForm(onFormCompete)
                            } else {
                                // When no offer matches, the offer list is posted with groupName
                                // but without the isEligible flag.
                                isFound = false
                                val oBundle = onFormCompete.bundle
                                oBundle!!.putSerializable("offerList", response)
                                oBundle.putString("offer_id", offerId)
                                if (!TextUtils.isEmpty(landerId)) {
                                    oBundle.putString("groupName", getGroupName(landerId!!))
                                }
                                oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
                                onFormCompete.code = 303
                                decideNextForm(onFormCompete)
                            }

                        } else {
                            isFound = false
                            val oBundle = onFormCompete.bundle
                            oBundle!!.putSerializable("offerList", response)
                            oBundle.putString("offer_id", offerId)
                            if (!TextUtils.isEmpty(landerId)) {
                                oBundle.putString("groupName", getGroupName(landerId!!))
                            }
                            oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
                            onFormCompete.code = 303
                            decideNextForm(onFormCompete)
                        }

                    } else {
                        val bundle = Bundle()
                        bundle.putString("g_user_id", prefsUtil.userGid)
                        Analytics.setUserProperties(bundle)
                        Analytics.trackStatus(
                            "Not ELIGIBLE", "CC",
                            "NA", "Not Eligible"
                        )
                        onFormCompete.code = 309
                        decideNextForm(onFormCompete)

                    }
                }

                // These events run after routing has been posted. They use the ccSegment saved by
                // an earlier 301 result.
                try {
                    Analytics.trackEvent("Credit Card", "CC_PF_SUCCESS", "")
                    if (!TextUtils.isEmpty(ccSegment)) {
                        if (ccSegment == "C1") {
                            Analytics.trackEvent("Credit Card", "CC_PF_C1", "")
                        } else if (ccSegment == "C2") {
                            Analytics.trackEvent("Credit Card", "CC_PF_C2", "")
                        }

                    }
                    // The score event fires at 750 or above. For example, "760" fires it and "749"
                    // does not.
                    if (!TextUtils.isEmpty(response.data.expReportScore) && AppUtils.parseIntSafeAlt(response.data.expReportScore)
                        >= 750
                    ) {
                        Analytics.trackEvent("Credit Card", "CC_PF_SCORE", "")
                    }
                } catch (e: Exception) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            308 -> {
                // Posts -4 instead of calling decideNextStep, so no stepper data is read.
                onFormCompete.code = -4
                decideNextForm(onFormCompete)
            }

            67 -> {
                // Submits doc "41" of step "40" with stepCode "3". Both ids must exist, since !!
                // throws otherwise. A null response data gives an empty user id, which
                // hitStepperApi then leaves out.
                val mainCallBackId =
                    stepperDataModelHashMap["40"]?.workFlowMasterId!!
                val nestedCallBackId = stepperDataModelHashMap["40"]
                    ?.otherDocStatus?.get("41")?.id!!
                val workFlowId = cvStepperResponse.data?.userUniqueId
                    ?: ""

                hitStepperApi(
                    mainCallBackId, nestedCallBackId,
                    "3",
                    workFlowId, offerId!!, CC_STEPPER_TAG
                )
            }

            64 -> {
                // Submits the esign doc "39" of step "9" with stepCode "5" and CV_CLICKWRAP_TAG.
                val mainCallBackId =
                    stepperDataModelHashMap["9"]?.workFlowMasterId!!
                val nestedCallBackId = stepperDataModelHashMap["9"]
                    ?.otherDocStatus?.get("39")?.id!!
                val workFlowId = cvStepperResponse.data?.userUniqueId
                    ?: ""

                hitStepperApi(
                    mainCallBackId, nestedCallBackId,
                    "5",
                    workFlowId, offerId!!, CV_CLICKWRAP_TAG
                )
            }

            65 -> {
                cvStepperResponse.setTag(V_OKYC_TAG)
                decideNextStep(onFormCompete)
            }

            78 -> {
                cvStepperResponse.setTag(ANNEXURE_TAG)
                decideNextStep(onFormCompete)
            }

            79 -> {
                // Submits the annexure doc "43" of step "9" with stepCode "5" and ANNEXURE_TAG,
                // the same call as the OK result for request 515.
                val mainCallBackId =
                    stepperDataModelHashMap["9"]?.workFlowMasterId!!
                val nestedCallBackId = stepperDataModelHashMap["9"]
                    ?.otherDocStatus?.get("43")?.id!!
                val workFlowId = cvStepperResponse.data?.userUniqueId
                    ?: ""

                hitStepperApi(
                    mainCallBackId, nestedCallBackId,
                    "5",
                    workFlowId, offerId!!, ANNEXURE_TAG
                )
            }

            316 -> {
                // Reuses isconsumed, eligible and selectedCard from an earlier offer scan without
                // scanning again. Without an offerId it posts 303 with the additional-info URL and
                // the lead id.
                if (!TextUtils.isEmpty(offerId)) {

                    val analyticsParams = HashMap<String, Any>()
                    // leadUniqueId!! needs a lead id even though the map built here is not sent
                    // anywhere.
                    analyticsParams["lead_id"] = leadUniqueId!!

                    if (selectedCard != null) {
                        analyticsParams["card_applied"] = selectedCard!!.ofName!!
                    }

                    if (!isconsumed && eligible) {
                        isFound = true
                        val reqMap = ccSharedViewModel
                            .apiRequest
                        reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                        reqMap[ApiConstants.PARAMS_CC_LENDER_ID] =
                            selectedCard!!.ofGrpId
                        reqMap[ApiConstants.PARAMS_CC_PLATFORMID] =
                            ApiConstants.CC_PLATFORMID_VALUE
                        reqMap[ApiConstants.PARAMS_CC_USERFROM] =
                            ApiConstants.CC_USERFROM_VALUE
                        reqMap[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = selectedCard!!.lead_unique_id
                        reqMap[ApiConstants.PARAMS_GL_CARD_TYPE] = selectedCard!!.ofId
                        ccSharedViewModel.saveApiData(reqMap)
                        if (!selectedCard!!.redirectionUrl.isNullOrBlank()) {
                            redirectionUrl = selectedCard!!.redirectionUrl
                        }
                        landerId = selectedCard!!.ofGrpId
                        selectedCardId = offerId
                        isOfferSelected = true
                        leadCapture(selectedCard!!)
                    } else if (isconsumed) {
                        selectedCard!!.offer_consumed = "1"
                        val cBundle = Bundle()
                        cBundle.putSerializable("offer_item", selectedCard)
                        onFormCompete.bundle = cBundle
                        onFormCompete.code = 304
                        decideNextForm(onFormCompete)
                    } else {
                        // The bundle is reused as it came in, so it must be non-null. No offerList
                        // is added here.
                        isFound = false
                        val oBundle = onFormCompete.bundle
                        oBundle!!.putString("offer_id", offerId)
                        if (onFormCompete.bundle!!.containsKey("offerGroupId") &&
                            onFormCompete.bundle!!.getString("offerGroupId").equals("14", ignoreCase = true)
                        ) {
                            oBundle.putBoolean("fromAxis", true)
                        }
                        oBundle.putBoolean("isEligible", isFound)
                        if (!TextUtils.isEmpty(landerId)) {
                            oBundle.putString("groupName", getGroupName(landerId!!))
                        }
                        oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
                        onFormCompete.bundle = oBundle
                        onFormCompete.code = 303
                        decideNextForm(onFormCompete)
                    }
                } else {
                    // Unlike the other 303 results this one uses URL_CC_ADDITIONAL_INFO, and it
                    // replaces the incoming bundle.
                    onFormCompete.code = 303
                    val oBundle = Bundle()
                    oBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_ADDITIONAL_INFO)
                    oBundle.putCharSequence(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, leadUniqueId)
                    oBundle.putString("offer_id", offerId)
                    onFormCompete.bundle = oBundle
                    decideNextForm(onFormCompete)
                }


            }

            317 -> {
                val response1 = FlowResult()
                response1.code = 317
                response1.progress = 100
                response1.message = "Success"

                // The result comes from getOnFormCompleteDataWithBundle(317, null), with a fixed
                // product id and a tracking id from preferences. Nothing from the incoming result
                // is used.
                decideNextForm(getOnFormCompleteDataWithBundle(317, null))
            }

            309 -> {
                // A not-eligible result is posted again unchanged.
                onFormCompete.code = 309
                decideNextForm(onFormCompete)
            }

            303 -> {
                val card = selectedCard ?: onFormCompete.response as? CCShortFormResponse.OfferObject
                // The selected card (else the one the card list applied for) wins over offerId and
                // landerId. Each value is kept only when there is no card.
                val cardOfferId = card?.ofId ?: offerId
                // offerId is set first, so selectedCardId falls back to the resolved id.
                // getGroupName(landerId!!) below needs a lender id from the card or from an
                // earlier step.
                offerId = cardOfferId
                landerId = card?.ofGrpId ?: landerId
                selectedCardId = card?.ofId ?: cardOfferId
                // The profile's productId is updated and the profile cached again before the 305
                // result is posted.
                if (ccSharedViewModel.profileData != null) {
                    ccSharedViewModel.profileData!!.productId = offerId
                    setProfileData(ccSharedViewModel.profileData!!)
                }
                onFormCompete.code = 305
                val sBundle = if (onFormCompete.bundle != null
                ) onFormCompete.bundle
                else Bundle()
                sBundle!!.putString("from", "cardlist")
                sBundle.putString("offer_id", offerId)
                sBundle.putString("offerGroupId", landerId)
                sBundle.putString("groupName", getGroupName(landerId!!))
                // The card's lead ids win over the stored ones. Without a selected card, the
                // stored leadUniqueId and leadTrackId are sent.
                sBundle.putString(
                    ApiConstants.PARAMS_CC_LEADUNIQUE_ID,
                    selectedCard?.lead_unique_id ?: leadUniqueId
                )
                sBundle.putString(
                    ApiConstants.PARAMS_CC_LEAD_TRACK_ID,
                    selectedCard?.LeadTrackId ?: leadTrackId
                )
                onFormCompete.bundle = sBundle
                decideNextForm(onFormCompete)

            }

            304 -> {
                // The response must be an OfferObject. It becomes the selected card, and its ids
                // replace offerId, landerId and selectedCardId before the card bundle is built.
                selectedCard = onFormCompete.response as CCShortFormResponse.OfferObject
                offerId = selectedCard!!.ofId
                landerId = selectedCard!!.ofGrpId
                selectedCardId = selectedCard!!.ofId
                if (ccSharedViewModel.profileData != null) {
                    ccSharedViewModel.profileData!!.productId = selectedCardId
                    ccSharedViewModel.profileData!!.card_name = selectedCard!!.ofName
                    setProfileData(ccSharedViewModel.profileData!!)
                }
                onFormCompete.code = 305
                val cardBundle = Bundle()
                cardBundle.putString("from", "cardlist")
                cardBundle.putString("offer_id", selectedCard!!.ofId)
                cardBundle.putString("offerGroupId", landerId)
                cardBundle.putString("groupName", getGroupName(selectedCard!!.ofGrpId))
                cardBundle.putString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, selectedCard!!.lead_unique_id)
                cardBundle.putString(ApiConstants.PARAMS_X_SELL, xSell)
                onFormCompete.bundle = cardBundle
                decideNextForm(onFormCompete)
            }

            305 -> {
                // A null bundle is replaced by a new one. landerId!! needs a lender id. The result
                // is posted as 306 after the address-submit event.
                val summaryCardBundle = if (onFormCompete.bundle != null
                ) onFormCompete.bundle
                else Bundle()
                if (!TextUtils.isEmpty(selectedCardId)) {
                    summaryCardBundle!!.putString("offer_id", selectedCardId)
                } else {
                    summaryCardBundle!!.putString("offer_id", offerId)
                }
                summaryCardBundle.putString(
                    "groupName",
                    getGroupName(landerId!!)
                )
                summaryCardBundle.putString("offerGroupId", landerId!!)
                summaryCardBundle.putString(
                    ApiConstants.PARAMS_CC_LEADUNIQUE_ID,
                    leadUniqueId
                )
                summaryCardBundle.putString(ApiConstants.PARAMS_X_SELL, xSell)
                val analyticsParams = HashMap<String, Any>()
                analyticsParams["Lender_ID"] = landerId!!
                analyticsParams["Lender_Name"] = getGroupName(landerId!!)
                Analytics.trackEventWithParams("CC_AddressForm_Submit", analyticsParams)
                onFormCompete.bundle = summaryCardBundle
                onFormCompete.code = 306
                decideNextForm(onFormCompete)
            }

            306 -> {
                // mode "3" is written into the shared request map for every 306 result. The map is
                // cast so that null values can be stored.
                val reqMap = ccSharedViewModel.apiRequest as MutableMap<String, String?>
                reqMap[ApiConstants.mode] = "3"

                val officeDetailBundle = if (onFormCompete.bundle != null
                ) onFormCompete.bundle
                else Bundle()
                officeDetailBundle!!.putString("offer_id", offerId)
                officeDetailBundle.putString("offer_id", offerId)
                officeDetailBundle.putString("offerGroupId", landerId)
                officeDetailBundle.putString("groupName", getGroupName(landerId!!))
                if (selectedCard != null) {
                    officeDetailBundle.putString("cardName", selectedCard!!.lender_name)
                }
                val analyticsParams = HashMap<String, Any>()
                analyticsParams["Lender_ID"] = landerId!!
                analyticsParams["Lender_Name"] = getGroupName(landerId!!)
                Analytics.trackEventWithParams("CC_OfficeDetails_Submit", analyticsParams)
                // When the incoming bundle says isEligible is false, the lead id and the bundle's
                // "X_SELL" value are copied into both the bundle and the request map. Otherwise
                // the stored xSell goes into the bundle only.
                if (onFormCompete.bundle!!.containsKey("isEligible") &&
                    !onFormCompete.bundle!!.getBoolean("isEligible")
                ) {
                    officeDetailBundle.putString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, leadUniqueId)
                    officeDetailBundle.putString(
                        ApiConstants.PARAMS_X_SELL,
                        onFormCompete.bundle!!.getString("X_SELL")
                    )

                    reqMap[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = officeDetailBundle.getString(
                        ApiConstants.PARAMS_CC_LEADUNIQUE_ID
                    )
                    reqMap[ApiConstants.PARAMS_X_SELL] = officeDetailBundle.getString(
                        ApiConstants.PARAMS_X_SELL
                    )

                } else {
                    officeDetailBundle.putString(ApiConstants.PARAMS_X_SELL, xSell)
                }
                officeDetailBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_ADDITIONAL_INFO)
                onFormCompete.bundle = officeDetailBundle
                onFormCompete.code = 307
                // Lender group "8" hands the selected card's code to the HDFC form, as its product
                // code, when a card is chosen.
                if (landerId.equals("8", ignoreCase = true)) {
                    // A missing selected card leaves the product code out.
                    if (selectedCard != null)
                        officeDetailBundle.putString(ApiConstants.HDFC_PRODUCT_CODE, selectedCard!!.offer_card_code)
                }
                decideNextForm(onFormCompete)
            }

            307 -> {
                // The application-completed event reads profile, preference and lender fields. The
                // salary is formatted and only the first three characters of the residential pin
                // are sent.
                Analytics.trackApplicationCompleted(
                    "ApplicationCompleted",
                    "CC",
                    landerId,
                    onFormCompete.message,
                    prefsUtil.utmSource,
                    AppUtils.formatSalary(ccSharedViewModel.profileData?.official_info?.monthly_salary),
                    ccSharedViewModel.profileData?.official_info?.emp_status,
                    "1",
                    AppUtils.firstThreeChars(
                        ccSharedViewModel.profileData?.residential_info?.res_pin
                    ), prefsUtil.cciss,
                    ccSharedViewModel.profileData
                        ?.card_name,
                    ccSharedViewModel.profileData
                        ?.official_info?.salaryModeCCNew
                )

                if (!TextUtils.isEmpty(ccSegment)) {
                    Analytics.trackEvent("Credit Card", "CC_AC_SUCCESS", "")
                    if (ccSegment == "C1") {
                        Analytics.trackEvent("Credit Card", "CC_AC_C1", "")
                    } else if (ccSegment == "C2") {
                        Analytics.trackEvent("Credit Card", "CC_AC_C2", "")
                    }

                }
                // The response must be a CCAdditionalResponse. It is kept so that the next stepper
                // result can pick the web view or thank-you screen from it.
                finalResponse = onFormCompete.response as CCAdditionalResponse
                if (finalResponse!!.data != null) {

                    try {

                        if (!TextUtils.isEmpty(finalResponse!!.data.expReportScore) && AppUtils.parseIntSafeAlt(
                                finalResponse!!.data.expReportScore
                            ) >= 750
                        ) {
                            Analytics.trackEvent("Credit Card", "CC_AC_SCORE", "")
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Logger3.logError(e)
                    }

                }
                // Fetches the stepper again, and decideNextStep then sees the stored
                // finalResponse.
                hitStepperApi("", "", "", "", offerId!!, CC_STEPPER_TAG)
            }

            310 -> {
                // Handles the lead-capture result. Flag "1" saves the quote and calls this method
                // again with 303. Flags "2" and "3" show a card list or 309. A null data saves the
                // quote and calls 303 again. Any other flag posts nothing.
                val ob = onFormCompete.response as LeadCapture
                if (ob.data != null) {
                    if (ob.data.productEligibilityFlag.equals("1", ignoreCase = true)) {
                        val params = JSONObject()
                        try {
                            params.put(
                                ApiConstants.PARAMS_APP_VERSION,
                                "7.5.0"
                            )

                            params.put(
                                ApiConstants.PARAMS_CC_LEADUNIQUE_ID,
                                selectedCard?.lead_unique_id ?: leadUniqueId
                            )
                            params.put(
                                ApiConstants.PARAMS_CC_LEAD_TRACK_ID,
                                selectedCard?.LeadTrackId ?: leadTrackId
                            )
                            params.put(
                                ApiConstants.PARAMS_CC_PLATFORMID,
                                ApiConstants.CC_PLATFORMID_VALUE
                            )
                            params.put(
                                ApiConstants.PARAMS_CC_USERFROM,
                                ApiConstants.CC_USERFROM_VALUE
                            )
                            params.put(
                                ApiConstants.PARAMS_LEAD_TRACK_ID,
                                selectedCard?.LeadTrackId ?: leadTrackId
                            )
                            params.put(
                                ApiConstants.PARAMS_REQUEST_DATA,
                                ccSharedViewModel.apiRequest.toString()
                            )
                        } catch (e: JSONException) {
                            Logger3.logError(e)
                            FirebaseCrashlytics.getInstance()
                                .recordException(e)
                        }

                        // The save-quote call is fired with the params built above. Its outcome
                        // does not affect the routing below.
                        ccRepo.hitSaveQuote(params)

                        // The 303 case that this call leads into reads the bundle set here. The
                        // bundle must already exist.
                        onFormCompete.code = 303
                        onFormCompete.bundle!!.putString("offer_id", offerId)
                        onFormCompete.bundle!!.putString(
                            ApiConstants.PARAMS_CC_LEAD_TRACK_ID,
                            selectedCard?.LeadTrackId ?: leadTrackId
                        )
                        onFormCompete.bundle!!.putString("offer_id", offerId)
                        if (!TextUtils.isEmpty(landerId)) {
                            onFormCompete.bundle!!.putString(
                                "groupName",
                                getGroupName(landerId!!)
                            )
                            onFormCompete.bundle!!.putString("offerGroupId", landerId)

                        }
                        // webViewUrl comes from the lead-capture info when present, then from the
                        // selected card's redirectionUrl, then from the stored redirectionUrl.
                        if (!TextUtils.isEmpty(ob.info.webViewUrl)) {
                            onFormCompete.bundle!!.putString(
                                "webViewUrl",
                                ob.info.webViewUrl
                            )
                        } else if (selectedCard != null && selectedCard!!.redirectionUrl != null && selectedCard!!.redirectionUrl.length > 0) {
                            // This path and the one below both call this method again with the
                            // card as the response. The early return only skips the rest of this
                            // case.
                            onFormCompete.bundle!!.putString(
                                "webViewUrl",
                                selectedCard!!.redirectionUrl
                            )
                            onFormCompete.response = selectedCard
                            onStepSelected(onFormCompete)
                            return
                        } else if (!redirectionUrl.isNullOrBlank()) {
                            onFormCompete.bundle!!.putString("webViewUrl", redirectionUrl)
                        }
                        // Setting the response to selectedCard lets the 303 case resolve the card.
                        // With no selected card it falls back to offerId and landerId.
                        onFormCompete.response = selectedCard
                        onStepSelected(onFormCompete)

                    } else if (ob.data.productEligibilityFlag.equals("2", ignoreCase = true)) {

                        // The card list is shown only when offer_list is non-empty. Otherwise 309
                        // is posted.
                        if (ob.data.offer_list != null && ob.data.offer_list.size != 0) {
                            loadCardList(ob, onFormCompete)
                        } else {
                            onFormCompete.code = 309
                            decideNextForm(onFormCompete)
                        }
                    } else if (ob.data.productEligibilityFlag.equals("3", ignoreCase = true)) {
                        if (ob.data.offer_list != null && ob.data.offer_list.size != 0
                        ) {
                            loadCardList(ob, onFormCompete)
                        } else {
                            onFormCompete.code = 309
                            decideNextForm(onFormCompete)
                        }

                    }
                } else {
                    // Without lead-capture data the quote is still saved, but without lead track
                    // ids. The call on to 303 keeps the LeadCapture response, which the 303 cast
                    // turns into no card.
                    val params = JSONObject()
                    try {
                        params.put(
                            ApiConstants.PARAMS_APP_VERSION,
                            "7.5.0"
                        )

                        params.put(
                            ApiConstants.PARAMS_CC_LEADUNIQUE_ID,
                            selectedCard?.lead_unique_id ?: leadUniqueId
                        )

                        params.put(
                            ApiConstants.PARAMS_CC_PLATFORMID,
                            ApiConstants.CC_PLATFORMID_VALUE
                        )
                        params.put(
                            ApiConstants.PARAMS_CC_USERFROM,
                            ApiConstants.CC_USERFROM_VALUE
                        )
                        params.put(
                            ApiConstants.PARAMS_REQUEST_DATA,
                            ccSharedViewModel.apiRequest.toString()
                        )
                    } catch (e: JSONException) {
                        Logger3.logError(e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                    ccRepo.hitSaveQuote(params)

                    onFormCompete.code = 303
                    onFormCompete.bundle!!.putString("offer_id", offerId)
                    if (!TextUtils.isEmpty(landerId)) {
                        onFormCompete.bundle!!.putString("groupName", getGroupName(landerId!!))
                    }
                    onStepSelected(onFormCompete)
                }

            }

            311 -> {
                // Takes the lender, offer and lead ids from the bundle, which must hold
                // PARAMS_CC_LEADUNIQUE_ID because of the !!. It then posts 307 with the cross-sell
                // URL. For lender "8" it also reads the selected card's code, so a card must be
                // selected.
                landerId = onFormCompete.bundle!!.getString("offerGroupId")
                offerId = onFormCompete.bundle!!.getString("offer_id")
                leadUniqueId = onFormCompete.bundle!!.getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)!!
                selectedCardId = onFormCompete.bundle!!.getString("offer_id")
                val reqMap = ccSharedViewModel.apiRequest as MutableMap<String, String?>
                val crossSellBundle = onFormCompete.bundle!!
                reqMap[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] =
                    crossSellBundle.getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)
                // The PAN entry is copied into the shared request only when the bundle has that
                // key. The lead id is always overwritten, even with null.
                if (crossSellBundle.containsKey(ApiConstants.PARAMS_GL_PAN)) {
                    reqMap[ApiConstants.PARAMS_GL_PAN] = crossSellBundle.getString(ApiConstants.PARAMS_GL_PAN)
                }
                crossSellBundle.putString("offer_id", selectedCardId)
                crossSellBundle.putString("offerGroupId", landerId!!)
                crossSellBundle.putString("groupName", getGroupName(landerId!!))
                crossSellBundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_CROSS_SELL)
                crossSellBundle.putString("crossSell", "crossSell")
                onFormCompete.bundle = crossSellBundle
                onFormCompete.code = 307
                if (landerId.equals("8", ignoreCase = true)) {
                    crossSellBundle.putString(ApiConstants.PARAMS_CARD_CODE, selectedCard!!.offer_card_code)
                }
                decideNextForm(onFormCompete)
            }

            319 -> {
                // Codes 319 and 0 are re-posted as 301 with their bundle unchanged. Code 0 also
                // stores "BasicId" as leadTrackId when present.
                onFormCompete.code = 301
                onFormCompete.progress = 100
                onFormCompete.message = "Success"
                onFormCompete.bundle = onFormCompete.bundle
                decideNextForm(onFormCompete)
            }

            0 -> {
                onFormCompete.code = 301
                onFormCompete.progress = 100
                onFormCompete.message = "Success"
                onFormCompete.bundle = onFormCompete.bundle
                if (onFormCompete.bundle!!.containsKey("BasicId")){
                  val string=  onFormCompete.bundle!!
                        .getString("BasicId")
                    leadTrackId = string
                }


                decideNextForm(onFormCompete)
            }
        }
    }

    /**
     * Sends the lead id, the user id and the raw response string with mode "2". Nothing comes back
     * to this view model.
     */
    fun saveCasaResponse(gUserId: String, leadId: String, response: String) {
        val request = HashMap<String, String>()
        request[ApiConstants.PARAMS_G_USER_ID] = gUserId
        request[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = leadId
        request["casaResponse"] = response
        request["mode"] = "2"
        ccRepo.saveCasaResponse(request)
    }

    /**
     * Must run before the branches that use ccSharedViewModel. It reads optional intent extras
     * into fields, and an absent extra leaves the field as it was. It then derives source from
     * utm_source and may pick xSell from AppUtils.notificationIds.
     */
    fun setInitialValues(intent: Intent, ccSharedViewModel: CCSharedViewModel) {
        this.ccSharedViewModel = ccSharedViewModel
        val extras = intent.extras
        // An extra holding null would throw at the !!.
        if (extras != null && extras.containsKey(ApiConstants.PARAMS_X_SELL)) {
            xSell = extras.getString(ApiConstants.PARAMS_X_SELL)!!
        }
        if (extras != null && extras.containsKey("xsellKey")) {
            val xSellKey = extras.getString("xsellKey")!!
            // The key lookup applies only while xSell is still the default "0", so an explicit
            // PARAMS_X_SELL extra wins.
            if (xSell == "0" && AppUtils.notificationIds[xSellKey] != null) {
                xSell = AppUtils.notificationIds[xSellKey]!!
            }
        }
        if (extras != null && extras.containsKey("utm_source")) {
            // String concatenation on a null extra gives "null-489", so utmSource is never empty
            // after this line. For example, "abc&x=1" becomes "abc&x=1-489".
            utmSource = extras.getString("utm_source") + "-489"
            try {
                // A source containing "&" is parsed with AppUtils.parseUtmSource, keeping
                // utmSource when the result is empty. Any other source is used as it is.
                source = if (!TextUtils.isEmpty(utmSource) && utmSource.contains("&")) {
                    val parsedSource = AppUtils.parseUtmSource(utmSource)
                    if (!TextUtils.isEmpty(parsedSource)) parsedSource!! else utmSource
                } else if (!TextUtils.isEmpty(utmSource)) {
                    utmSource
                } else {
                    prefsUtil.utmSource
                }
            } catch (e: Exception) {
                Logger3.logError(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        if (extras != null && extras.containsKey("offer_id")) {
            offerId = extras.getString("offer_id")
            // An offer id of "0" is stored as "", so the !TextUtils.isEmpty(offerId) checks treat
            // it as no offer.
            if (!TextUtils.isEmpty(offerId) && offerId.equals("0", ignoreCase = true)) {
                offerId = ""
            }
        }
        if (extras != null && extras.containsKey(ApiConstants.PARAMS_LEAD_AVAILABLE)) {
            leadAvailable = extras.getInt(ApiConstants.PARAMS_LEAD_AVAILABLE)
        }
        if (intent.extras != null && intent.extras!!.containsKey("offerGroupId")) {
            landerId = intent.extras!!.getString("offerGroupId")
        }
        if (intent.extras != null && intent.extras!!.containsKey(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)) {
            leadUniqueId = intent.extras!!.getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)
        }
        if (intent.extras != null && intent.extras!!.containsKey(ApiConstants.PARAMS_CC_LEAD_TRACK_ID)) {
            leadTrackId = intent.extras!!.getString(ApiConstants.PARAMS_CC_LEAD_TRACK_ID)
        }
        if (intent.extras != null && intent.extras!!.containsKey(ApiConstants.PARAMS_REDIRECTION_URL)) {
            redirectionUrl = intent.extras!!.getString(ApiConstants.PARAMS_REDIRECTION_URL)
        }
        if (intent.extras != null && intent.extras!!.containsKey("productname")) {
            productName = intent.extras!!.getString("productname")
        }
        try {
            // without a cross-sell value, derive it from the first key found in the source
            if (!TextUtils.isEmpty(source) && TextUtils.isEmpty(xSell)) {
                // xSell is empty here only when the PARAMS_X_SELL extra was an empty string, since
                // it otherwise starts as "0". The first key contained in source wins and is saved
                // to preferences.
                for (key in AppUtils.notificationIds.keys) {
                    if (source.contains(key)) {
                        xSell = AppUtils.notificationIds[key]!!
                        prefsUtil.saveXSell(xSell)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The profile is written to CacheStore under "CACHE_USER_PROFILE_NEW". The 303 and 304
     * branches call this after changing productId.
     */
    fun setProfileData(obj: ProfileInfoData) {
        CacheStore.put(
            mApplication,
            "CACHE_USER_PROFILE_NEW",
            obj
        )

    }

    /**
     * Uses setValue, so callers must be on the main thread. That includes hitStepperApi,
     * decideNextStep and both leadCapture methods.
     */
    fun setProgressBarVisibility(isVisible: Boolean) {
        progressBarVisibilityLiveData.setValue(isVisible)
    }

    /**
     * Sends lead capture built from the stored lead ids, offerId and landerId, with mode "6" and
     * lead flag "0". The response arrives in leadCaptureLiveData, and the 310 case reads its code.
     */
    fun leadCapture() {

        setProgressBarVisibility(true)

        val leadCaptureData = JSONObject()
        try {
            leadCaptureData.put(ApiConstants.PARAMS_LEAD_ID, leadUniqueId)
            leadCaptureData.put(ApiConstants.PARAMS_MOBILE, prefsUtil.userMobile)
            leadCaptureData.put(ApiConstants.PARAMS_GL_CARD_TYPE, offerId)
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_USERFROM,
                ApiConstants.CC_USERFROM_VALUE
            )
            leadCaptureData.put(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, leadUniqueId)
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_PLATFORMID,
                ApiConstants.CC_PLATFORMID_VALUE
            )
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_LEAD_FLAG,
                "0"
            )
            leadCaptureData.put(ApiConstants.mode, "6")
            leadCaptureData.put(ApiConstants.PARAMS_LEAD_TRACK_ID, leadTrackId)
            leadCaptureData.put(ApiConstants.PARAMS_G_USER_ID, prefsUtil.userGid)
            leadCaptureData.put(ApiConstants.PARAMS_CC_LENDER_ID, landerId)
            // Lender "8" adds PARAMS_HDFC_FLAG "0". A null landerId does not match.
            if (landerId.equals("8", ignoreCase = true)) {
                leadCaptureData.put(ApiConstants.PARAMS_HDFC_FLAG, "0")
            }
        } catch (e: JSONException) {
            Logger3.logError(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        ccRepo.hitLeadCapture(leadCaptureData, leadCaptureLiveData)
    }


    // lead capture for the selected offer
    private fun leadCapture(data: CCShortFormResponse.OfferObject) {

        setProgressBarVisibility(true)

        val leadCaptureData = JSONObject()
        try {
            // The stored leadUniqueId wins over the card's. The track id likewise prefers a
            // non-blank stored leadTrackId over the card's LeadTrackId.
            leadCaptureData.put(
                ApiConstants.PARAMS_LEAD_ID, (leadUniqueId ?: data.lead_unique_id)
            )
            leadCaptureData.put(ApiConstants.PARAMS_MOBILE, prefsUtil.userMobile)
            leadCaptureData.put(ApiConstants.PARAMS_GL_CARD_TYPE, data.ofId)
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_USERFROM,
                ApiConstants.CC_USERFROM_VALUE
            )
            leadCaptureData.put(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, (leadUniqueId ?: data.lead_unique_id))
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_PLATFORMID,
                ApiConstants.CC_PLATFORMID_VALUE
            )
            leadCaptureData.put(
                ApiConstants.PARAMS_CC_LEAD_FLAG,
                "0"
            )
            leadCaptureData.put(ApiConstants.mode, "6")
            leadCaptureData.put(
                ApiConstants.PARAMS_LEAD_TRACK_ID, (
                        if (!leadTrackId.isNullOrBlank())
                            leadTrackId
                        else data.LeadTrackId)
            )
            leadCaptureData.put(ApiConstants.PARAMS_G_USER_ID, prefsUtil.userGid)
            leadCaptureData.put(ApiConstants.PARAMS_CC_LENDER_ID, data.ofGrpId)
            // For group "8" the card's ids also become offerId and landerId before the request is
            // sent.
            if (data.ofGrpId.equals("8", ignoreCase = true)) {
                offerId = data.ofId
                landerId = data.ofGrpId
                leadCaptureData.put(ApiConstants.PARAMS_HDFC_FLAG, "0")
            }

        } catch (e: JSONException) {
            Logger3.logError(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        ccRepo.hitLeadCapture(leadCaptureData, leadCaptureLiveData)
    }

    /**
     * Posts the card-list screen (303) for a lead-capture result. The list response carries only
     * the capture's info and Product_Highlight, and the offers in offer_list are not copied into
     * it. The bundle is new, and lender "8" adds rehit "1".
     */
    private fun loadCardList(capture: LeadCapture, result: FlowResult) {
        val response = CCShortFormResponse()
        response.data = response.CCShortFormResponseData()
        response.info = capture.info
        response.data.Product_Highlight = capture.data.Product_Highlight
        val bundle = Bundle()
        bundle.putString("offer_id", offerId)
        if (!TextUtils.isEmpty(landerId)) {
            bundle.putString("groupName", getGroupName(landerId!!))
            if (landerId.equals("8", ignoreCase = true)) {
                bundle.putString("rehit", "1")
            }
        }
        bundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
        bundle.putSerializable("offerList", response)
        bundle.putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_OFFER_LIST)
        result.bundle = bundle
        result.code = 303
        decideNextForm(result)

    }
}
