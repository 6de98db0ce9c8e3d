/*
 * Routes a multi-page lender application flow and holds the state its pages share. decideNextStep
 * turns the page that just finished into the next page id plus a Bundle of arguments.
 * handleStepperResponse picks the landing page for a returning user from a stepper response. Both
 * do their work on an io thread and publish a FlowResult to onCompleteData on the main thread.
 * Routing reads and writes preferences in UserSessionManager and the static offer fields on
 * PLActivity. The remaining methods hand requests to PlRepository2 and expose its LiveData
 * results.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.OtherDocDataModel
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import com.fenlanix.android.plRevamp.responseModel.FinalResponse
import com.fenlanix.android.plRevamp.responseModel.LenderListResponse
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse
import com.fenlanix.android.plRevamp.responseModel.PLRedirectionResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Only ilServices is not kept as a field; it goes into the repository. plConstants supplies every
 * page id the routing compares and returns, apart from the literal ids in decideNextStep.
 */
class PLViewModel(
    application: Application,
    private var prefsUtil: UserSessionManager,
    ilServices: ApiService,
    private var plConstants: PlConstants,
) :
    ApplicationViewModel(application) {
    /**
     * Returned by getPageTag; nothing else in this class reads it.
     */
    private val pageTag = "CVStepperPL"
    /**
     * Built here from the same services and session manager, so every repository call below goes
     * through this one instance and returns its results as LiveData.
     */
    private val plRepository: PlRepository2 = PlRepository2(ilServices, application, prefsUtil)
    private val productCode = "PL"
    /**
     * lateinit: getProfileInfoData checks isInitialized and uses the repository until
     * setProfileInfoData has run.
     */
    private lateinit var profileInfoData: ProfileInfoData
    /**
     * Set from a lead-creation or stepper response only when their BasicId is usable; otherwise it
     * keeps its last value, empty at start.
     */
    private var basicId = ""
    private var secondaryValue = ""
    private var stepToken = ""

    /**
     * Assigned at the start of handleStepperResponse. decideNextStep reads it behind isInitialized
     * in the lead-creation branch but directly in the product-page branch. That branch therefore
     * needs handleStepperResponse to have run first; otherwise the access throws and the
     * observer's onError handles it.
     */
    private lateinit var cvStepperResponse: CVStepperResponse
    private var otherDocs = ArrayList<OtherDocDataModel>()
    /**
     * A string set by setPageId and read by getPageId, separate from the integer page ids carried
     * by FlowResult.
     */
    private var pageId = ""
    /**
     * Replaced whole by saveApiData. getApiRequest returns this same map instance, so a caller
     * that changes it changes the stored request.
     */
    private var apiRequest = HashMap<String, String>()
    private var currentStepPosition = MutableLiveData<Int>()
    /**
     * Single output of both routing methods; each successful run sets one FlowResult, so observers
     * see only the latest route.
     */
    private var onCompleteData = MutableLiveData<FlowResult>()
    private var stepperData = MutableLiveData<CVStepperResponse>()
    /**
     * Passed into the repository by fetchRedirection so results can also reach observers of
     * getRedirectionData.
     */
    private var redirectionData = MutableLiveData<PLRedirectionResponse>()
    private val stepperDataMap = HashMap<String, StepperDataModel>()
    /**
     * Written with setValue, so it must be changed on the main thread: showProgressAndSubmit turns
     * it on and decideNextStep's onError turns it off.
     */
    private var progressBarVisibility = MutableLiveData<Boolean>()


    /**
     * The when compares previousPageData.pageId with each id from top to bottom, and the first
     * match wins. If two constants share a value, the later branch is never taken. A failed cast
     * or a null hit by !! inside a branch makes map throw. Then onError logs the error, records it
     * in Crashlytics and hides the progress bar, and onCompleteData keeps its old value.
     */
    fun decideNextStep(previousPageData: FlowResult) {
        // The emitted value is ignored; just(Any()) only moves the branch logic onto
        // Schedulers.io.
        Observable.just(Any())
            .map {
                // var because several branches replace it with a fresh FlowResult instead of
                // filling this one.
                var onCompleteFormData = FlowResult()
                when {
                    // The entry page passes the incoming bundle through unchanged to the
                    // configured next page.
                    previousPageData.pageId == plConstants.getEntryPageId() -> {
                        onCompleteFormData.apply {
                            this.pageId = plConstants.getEntryNextPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    // Basic details routes back to itself with an empty bundle.
                    previousPageData.pageId == plConstants.getBasicDetailsPageId() -> {
                        onCompleteFormData.apply {
                            this.pageId = plConstants.getBasicDetailsPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle()
                        }
                    }

                    // The response must be a CreatedLeadResponse with non-null data; otherwise the
                    // cast or the !! throws into onError.
                    previousPageData.pageId == plConstants.getLeadCreationPageId() -> {
                        val provideBasicDetailsResponse =
                            previousPageData.response as CreatedLeadResponse
                        // Only a non-blank BasicId overwrites basicId; a blank one keeps the value
                        // from an earlier step.
                        if (provideBasicDetailsResponse.data!!.BasicId.isNullOrBlank().not()) {
                            basicId = provideBasicDetailsResponse.data!!.BasicId!!
                        }
                        // An eligible value of "1" continues. Null, empty or any other value, such
                        // as "0", goes to the rejection page with is_PAN_reject set to true.
                        if (TextUtils.isEmpty(provideBasicDetailsResponse.data!!.eligible) || provideBasicDetailsResponse.data!!.eligible.equals(
                                "1", true
                            ).not()
                        ) {
                            var params = HashMap<String, Any?>()
                            var spanTextFormatter = SpanTextFormatter()

                            // Logs the sorry-screen impression with parameters that
                            // putLeadSourceParams builds from the empty map and prefsUtil.
                            var impressions =
                                "PL_SF_SorryScreen"
                            Analytics.logEvent(
                                impressions,
                                spanTextFormatter.putLeadSourceParams(params, prefsUtil)
                            )
                            // A fresh FlowResult replaces the one above; it keeps the lead
                            // response and marks eligible "0" for the rejection page.
                            onCompleteFormData = FlowResult().apply {
                                pageId = plConstants.getRejectionPageId()
                                message = "Failed"
                                response = provideBasicDetailsResponse
                                bundle = Bundle().apply {
                                    putString("eligible", "0")
                                    putBoolean("is_PAN_reject", true)

                                }
                            }
                        } else {
                            // Eligible path: tempIdentifier is stored in preferences and in the
                            // static PLActivity.qgId. qgId becomes empty when tempIdentifier is
                            // null.
                            prefsUtil.setPlIdentifier(provideBasicDetailsResponse.data?.tempIdentifier)

                            PLActivity.qgId = provideBasicDetailsResponse.data?.tempIdentifier ?: ""
                            // Without credit-report pull data there is no report page. A non-blank
                            // PLActivity.offerGroupId goes to the lender page with that id as
                            // nbfcID; otherwise the flow goes to the summary page.
                            if (provideBasicDetailsResponse.data?.crPullData == null) {
                                onCompleteFormData.apply {
                                    this.status = 100
                                    this.message = "Success"
                                    this.bundle = Bundle()
                                    if (PLActivity.offerGroupId.isNotBlank()) {
                                        this.bundle.putString(
                                            "nbfcID", PLActivity.offerGroupId
                                        )
                                        this.pageId = plConstants.getLenderPageId()
                                    } else {
                                        this.pageId = plConstants.getSummaryPageId()
                                    }
                                }

                            } else {
                                val crPullResponse =
                                    provideBasicDetailsResponse.data!!.crPullData!!
                                val crStatus = crPullResponse.CRStatus
                                // A null CR status is saved as 0; crSource is saved as given.
                                prefsUtil.setCrStatus(crStatus ?: 0)
                                prefsUtil.setCrSource(provideBasicDetailsResponse.data!!.crSource)
                                // Status 103 or 107 leads to a credit report page: crSource 46
                                // picks the cibil page and any other value the bureau page.
                                // Example: CRStatus 107 with crSource 46 gives the cibil page and
                                // cr_source "46". A null status falls to the else.
                                if (crStatus != null && (crStatus == 103 || crStatus == 107)) {
                                    // Writes cr_source into the caller's own bundle, which then
                                    // becomes the result bundle, so the incoming FlowResult
                                    // changes too. Concatenating with "" turns the number into
                                    // text, for example 46 becomes "46".
                                    previousPageData.bundle.putString("cr_source", "" + provideBasicDetailsResponse.data!!.crSource)
                                    onCompleteFormData.bundle = previousPageData.bundle
                                    if (provideBasicDetailsResponse.data!!.crSource == 46) {
                                        onCompleteFormData.pageId = plConstants.getCibilPageId()
                                    } else {
                                        onCompleteFormData.pageId = plConstants.getBureauPageId()
                                    }
                                    onCompleteFormData.status = 100
                                    onCompleteFormData.message = "Success"
                                } else {
                                    // Any other status routes like the no-pull-data case above,
                                    // with optional stepper extras added.
                                    onCompleteFormData.apply {
                                        this.status = 100
                                        this.message = "Success"
                                        this.bundle = Bundle()

                                        if (PLActivity.offerGroupId.isNotBlank()) {
                                            this.bundle.putString(
                                                "nbfcID", PLActivity.offerGroupId
                                            )
                                            this.pageId = plConstants.getLenderPageId()

                                        } else {
                                            this.pageId = plConstants.getSummaryPageId()
                                        }
                                        // imgUrl and qgid are added only when
                                        // handleStepperResponse has already stored a stepper
                                        // response.
                                        if (::cvStepperResponse.isInitialized) {
                                            this.bundle?.putString(
                                                "imgUrl", cvStepperResponse.data?.imgUrl
                                            )
                                            this.bundle?.putString(
                                                "qgid", cvStepperResponse.data?.qGid
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The credit provider picks the report page. crProvider "cibil" in any letter
                    // case gives cr_source "46" and the cibil page. Another provider, or a
                    // response that is missing or of another type, gives cr_source "8" and the
                    // bureau page. A null data on the response throws into onError.
                    previousPageData.pageId == plConstants.getLenderListPageId() -> {
                        onCompleteFormData.apply {
                            this.status = 100
                            this.message = "Success"
                            // This local shadows the FlowResult property inside apply and is
                            // copied into it at the end.
                            var bundle = Bundle()
                            if (previousPageData.response != null && previousPageData.response is LenderListResponse) {
                                val lenderListResponse = previousPageData.response as LenderListResponse
                                if (lenderListResponse.data!!.crProvider.equals(
                                        "cibil", true
                                    )
                                ) {
                                    bundle.putString("cr_source", "46")
                                    this.pageId = plConstants.getCibilPageId()
                                } else {
                                    bundle.putString("cr_source", "8")
                                    this.pageId = plConstants.getBureauPageId()
                                }
                            } else {
                                bundle.putString("cr_source", "8")
                                this.pageId = plConstants.getBureauPageId()
                            }
                            this.bundle = bundle
                        }

                    }

                    // After the credit report, the flow makes the same lender-or-summary choice as
                    // the lead-creation branch, keyed on PLActivity.offerGroupId.
                    previousPageData.pageId == plConstants.getCreditReportPageId() -> {
                        onCompleteFormData.apply {
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle()
                            if (PLActivity.offerGroupId.isNotBlank()) {
                                this.bundle.putString("nbfcID", PLActivity.offerGroupId)
                                this.pageId = plConstants.getLenderPageId()

                            } else {
                                this.pageId = plConstants.getSummaryPageId()
                            }
                        }
                    }

                    // Review leads to the summary page; the bundle is not assigned here, so it
                    // stays as FlowResult creates it.
                    previousPageData.pageId == plConstants.getReviewPageId() -> {
                        onCompleteFormData.apply {
                            this.status = 100
                            this.message = "Success"
                            this.pageId = plConstants.getSummaryPageId()
                        }
                    }

                    previousPageData.pageId == plConstants.getStatusPageId() ->
                        onCompleteFormData.also {
                            it.pageId = plConstants.getStatusPageId()
                            it.status = 100
                            it.message = "Success"
                            it.bundle = Bundle()
                        }

                    // Rejection routes to itself with eligible "0" and message Failed.
                    previousPageData.pageId == plConstants.getRejectionPageId() -> {
                        onCompleteFormData = FlowResult().apply {
                            pageId = plConstants.getRejectionPageId()
                            message = "Failed"
                            this.bundle = Bundle().apply {
                                putString("eligible", "0")
                            }
                        }
                    }

                    // Verification passes the incoming bundle to its configured next page.
                    // Details, pre-processing and processing below do the same; processing stays
                    // on the processing page.
                    previousPageData.pageId == plConstants.getVerificationPageId() -> {
                        onCompleteFormData = FlowResult().apply {
                            this.pageId = plConstants.getVerificationNextPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    previousPageData.pageId == plConstants.getDetailsPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getDetailsNextPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    previousPageData.pageId == plConstants.getPreProcessingPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getProcessingPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    previousPageData.pageId == plConstants.getProcessingPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getProcessingPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    // The response must be a FinalResponse with data. Its eligible value, which
                    // may be null, goes on to the result page.
                    previousPageData.pageId == plConstants.getFinalSubmitPageId() -> {
                        val provideBasicDetailsResponse =
                            previousPageData.response as FinalResponse
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getResultPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle().apply {
                                this.putString(
                                    "eligible", provideBasicDetailsResponse.data!!.eligible
                                )
                            }
                        }
                    }

                    // Reads cvStepperResponse without an isInitialized check, so
                    // handleStepperResponse must have run first. The stepper productId is passed
                    // as nbfcID.
                    previousPageData.pageId == plConstants.getProductPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getProductPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle().apply {
                                this.putString(
                                    "imgUrl",
                                    cvStepperResponse.data.imgUrl
                                )
                                this.putString(
                                    "nbfcID",
                                    cvStepperResponse.data.productId
                                )
                                this.putString(
                                    "qgid",
                                    cvStepperResponse.data.qGid
                                )
                            }
                        }
                    }

                    // Literal ids rather than PlConstants: page 11 goes to 13 with the incoming
                    // bundle.
                    previousPageData.pageId == 11 -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = 13
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    // Pages 14 and 12 both go to the result page with an empty bundle.
                    previousPageData.pageId == 14 || previousPageData.pageId == 12 -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getResultPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle()
                        }
                    }

                    previousPageData.pageId == plConstants.getDuPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getDuPageId()
                            this.status = 100
                            this.message = "Success"
                        }
                        // The result comes from getOnFormCompleteDataWithBundle with no input
                        // bundle. That helper fills the form id, event group, identifier and the
                        // user's name for this page.
                        onCompleteFormData = getOnFormCompleteDataWithBundle(
                            plConstants.getDuPageId(), null
                        )
                    }

                    previousPageData.pageId == plConstants.getCrDuPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getCrDuPageId()
                            this.status = 100
                            this.message = "Success"
                        }
                        // Same helper as the DU page, with the CR DU id selecting the other form
                        // id and event group.
                        onCompleteFormData = getOnFormCompleteDataWithBundle(
                            plConstants.getCrDuPageId(), null
                        )
                    }


                    // Document and upload pages route to themselves with the incoming bundle.
                    previousPageData.pageId == plConstants.getDocumentPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getDocumentPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }

                    previousPageData.pageId == plConstants.getUploadPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getUploadPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }
                    previousPageData.pageId == plConstants.getResultPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getResultPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle()
                        }
                    }
                    // Reuses the incoming FlowResult itself and switches it to the web view page.
                    // It copies the lowercase nbfcid entry under the key nbfcID, the key the web
                    // view bundles in handleStepperResponse use. A missing nbfcid stores null.
                    previousPageData.pageId == plConstants.getLenderRedirectPageId() -> {
                        previousPageData.apply {
                            this.pageId = plConstants.getWebViewPageId()
                            this.bundle = previousPageData.bundle.apply {
                                putString("nbfcID", previousPageData.bundle.getString("nbfcid"))
                            }
                            this.status = 100
                            this.message = "Success"
                        }
                        onCompleteFormData = previousPageData

                    }

                    // The response must be a CasheeResponse. Its webviewurl goes into loadUrl on
                    // the bundle the FlowResult already holds; it!! throws into onError if that
                    // bundle is null.
                    previousPageData.pageId == plConstants.getWebViewPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getWebViewPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = onCompleteFormData.bundle.let {
                                var obj = previousPageData.response as CasheeResponse
                                it!!.putString("loadUrl", obj.data.webviewurl)
                                it
                            }
                        }
                    }

                    // The thank-you page gets eligible "1" and carries the caller's nbfcid
                    // forward.
                    previousPageData.pageId == plConstants.getThankYouPageId() -> {
                        onCompleteFormData = FlowResult().apply {
                            this.pageId = plConstants.getThankYouPageId()
                            this.message = "Thank You"
                            this.bundle = Bundle().apply {
                                this.putString("eligible", "1")
                                this.putString("nbfcid", previousPageData.bundle.getString("nbfcid"))

                            }
                        }
                    }

                    // Track routes to itself with the incoming bundle.
                    previousPageData.pageId == plConstants.getTrackPageId() -> {
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getTrackPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = previousPageData.bundle
                        }
                    }
                    else -> {
                        // Any id not matched above lands on the default page with an empty bundle.
                        onCompleteFormData = onCompleteFormData.apply {
                            this.pageId = plConstants.getDefaultPageId()
                            this.status = 100
                            this.message = "Success"
                            this.bundle = Bundle()
                        }
                    }
                }

                // The label returns from the map lambda; a bare return would leave decideNextStep.
                return@map onCompleteFormData
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FlowResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(onFormCompete: FlowResult) {
                    // Runs on the main thread because of observeOn, which is what allows setValue
                    // here.
                    onCompleteData.value = onFormCompete
                }

                // The error ends the stream without a result, so only the progress bar is reset.
                override fun onError(e: Throwable) {
                    Logger.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    setProgressBarVisibility(false)
                }

                override fun onComplete() {
                }
            })

    }

    /**
     * Builds a success FlowResult for the given page. For the DU and CR DU ids it adds form id "7"
     * or "15", event group, category PL, the stored identifier and the user's first and last name.
     * A null bundleEligible is replaced by a new Bundle. Any other id gets that bundle back with
     * nothing added.
     */
    private fun getOnFormCompleteDataWithBundle(
        id: Int, bundleEligible: Bundle?
    ): FlowResult {
        val data = FlowResult()
        data.pageId = id
        data.status = 100
        data.message = "Success"
        var bundle = bundleEligible
        if (bundle == null) {
            bundle = Bundle()
        }
        if (id == plConstants.getDuPageId()) {
            bundle.putString(ApiConstants.KEY_FORM_ID, "7")
            bundle.putString("eventGroup", "PLDU")
            bundle.putString("category", "PL")
            bundle.putString(ApiConstants.KEY_IDENTIFIER, prefsUtil.getPlIdentifier())
            var displayName = prefsUtil.getDisplayName()
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            // Splits on runs of whitespace. "x y z" gives firstName x and lastName y, so a third
            // word is dropped. A single word "x" fills both names with x. An empty display name
            // splits into one empty string, so both names are empty.
            val names: Array<String> = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", names[0])
            if (names.size > 1) {
                bundle.putString("lastName", names[1])
            } else bundle.putString("lastName", names[0])
            data.bundle = bundle
        } else if (id == plConstants.getCrDuPageId()) {
            bundle.putString(ApiConstants.KEY_FORM_ID, "15")
            bundle.putString("eventGroup", "PLCRDU")
            bundle.putString("category", "PL")
            bundle.putString(ApiConstants.KEY_IDENTIFIER, prefsUtil.getPlIdentifier())
            var displayName = prefsUtil.getDisplayName()
            if (!TextUtils.isEmpty(displayName)) {
                displayName = displayName.trim()
            }
            val names: Array<String> = displayName.split("\\s+".toRegex()).toTypedArray()
            bundle.putString("firstName", names[0])
            if (names.size > 1) {
                bundle.putString("lastName", names[1])
            } else bundle.putString("lastName", names[0])
            data.bundle = bundle
        }
        // Assigned again outside the branches so ids other than the two form pages also carry the
        // bundle.
        data.bundle = bundle
        return data
    }

    /**
     * Picks the landing page for a returning user and posts it to onCompleteData with the same
     * threading as decideNextStep. The response is stored synchronously before routing, so
     * decideNextStep branches that read it see it right away. Checks run in order. First comes an
     * applied offer whose group id is in the remote-config lender list, then an applied offer with
     * a web view URL, then an offer group chosen but not applied. Last come the saved BasicId,
     * ActiveAdminId, eligibility and applied lender.
     */
    fun handleStepperResponse(responseData: CVStepperResponse) {
        this.cvStepperResponse = responseData
        Observable.just(Any()).map {
            var onCompleteFormData = FlowResult()
            var defaultStructure: ArrayList<String> = ArrayList()
            // lender ids from remote config, "[153]" when none is configured
            try {
                // Any parse failure, such as a config value that is not a JSON array, is
                // swallowed. defaultStructure is then left empty or partly filled, and an empty
                // list rules out the first routing case below.
                val parser = JsonParser()
                val defaultStructureRecieved =
                    if (RemoteConfigManager.getInstance().conditionalLenderSelection.isNullOrEmpty()
                            .not()
                    )
                        RemoteConfigManager.getInstance().conditionalLenderSelection
                    else
                        "[153]"
                val jsonSecond: JsonArray = parser.parse(defaultStructureRecieved).asJsonArray
                if (!jsonSecond.isJsonNull) {
                    for (i in jsonSecond) {
                        defaultStructure.add(i.asString)
                    }
                }
            } catch (e: Exception) {
            }

            // Exact string match on the group id. Example: offerApplied "1", offerGroupId "153"
            // and no remote value give the list ["153"], so the lender page opens with nbfcID
            // "153".
            if (PLActivity.offerApplied == "1" && PLActivity.offerGroupId.isNotEmpty() && defaultStructure.isNotEmpty() && defaultStructure.contains(
                    PLActivity.offerGroupId
                )
            ) {
                onCompleteFormData.pageId = plConstants.getLenderPageId()
                onCompleteFormData.status = 100
                onCompleteFormData.message = "Success"
                onCompleteFormData.bundle = Bundle().apply {
                    if (PLActivity.offerGroupId.isNotBlank()) {
                        this.putString("nbfcID", PLActivity.offerGroupId)
                    }
                    // PLActivity.qgId is updated as a side effect while the bundle is built; the
                    // bundle itself only gets nbfcID.
                    if (responseData.data.qGid != null && responseData.data.qGid!!.isNotEmpty()) {
                        PLActivity.qgId = responseData.data.qGid
                    }
                }

            } else {
                // An applied offer outside the list opens the web view when there is a URL. nbfcID
                // comes from offerGroupId or, when that is empty, from AppliedNbfcId or "". An
                // applied offer with no URL falls through to the final block.
                if (PLActivity.offerApplied == "1" && !cvStepperResponse.data.webViewUrl.isNullOrEmpty()) {
                    onCompleteFormData.pageId = plConstants.getWebViewPageId()
                    onCompleteFormData.status = 100
                    onCompleteFormData.bundle = Bundle().apply {
                        this.putString(
                            "nbfcID", when (PLActivity.offerGroupId.isEmpty()) {
                                true -> cvStepperResponse.data.AppliedNbfcId ?: ""
                                else -> PLActivity.offerGroupId
                            }
                        )
                        this.putString(
                            "loadUrl", cvStepperResponse.data.webViewUrl
                        )
                    }
                    onCompleteFormData.message = "Success"
                } else if (PLActivity.offerGroupId.isNotEmpty() && PLActivity.offerApplied != "1") {
                    prefsUtil.setPlIdentifier(cvStepperResponse.data.qGid)
                    onCompleteFormData.apply {
                        this.pageId = plConstants.getLenderPageId()
                        this.status = 100
                        this.message = "Success"
                        this.bundle = Bundle().apply {
                            if (PLActivity.offerGroupId.isNotBlank()) {
                                this.putString("nbfcID", PLActivity.offerGroupId)
                            }
                            if (responseData.data.qGid != null && responseData.data.qGid!!.isNotEmpty()) {
                                PLActivity.qgId = responseData.data.qGid
                            }
                        }
                    }
                } else {
                    // "0" counts as absent for BasicId, ActiveAdminId and AppliedNbfcId alike.
                    // Without a BasicId or an active admin id, the user starts at basic details
                    // with an empty bundle.
                    if (responseData.data.BasicId.isNullOrBlank().not() && responseData.data.BasicId != "0") {
                        basicId = responseData.data.BasicId!!

                        if (responseData.data.ActiveAdminId.isNullOrBlank()
                                .not() && responseData.data.ActiveAdminId != "0"
                        ) {
                            // Stored before the eligibility check, so every outcome below has the
                            // identifier saved.
                            prefsUtil.setPlIdentifier(responseData.data.qGid)
                            //Check for eligibility
                            if (responseData.data.IsEligibile.isNullOrBlank()
                                    .not() && responseData.data.IsEligibile == "1"
                            ) {
                                //Check for offer applied
                                if (responseData.data.AppliedNbfcId.isNullOrBlank()
                                        .not() && responseData.data.AppliedNbfcId != "0"
                                ) {
                                    // An eligible user with an applied lender opens the web view
                                    // when a URL is present; otherwise the user gets the summary
                                    // page with qgid.
                                    if (responseData.data.webViewUrl.isNullOrBlank()
                                            .not()
                                    ) {
                                        onCompleteFormData.pageId = plConstants.getWebViewPageId()
                                        onCompleteFormData.status = 100
                                        onCompleteFormData.bundle = Bundle().apply {
                                            this.putString(
                                                "nbfcID",
                                                cvStepperResponse.data.AppliedNbfcId ?: ""
                                            )
                                            this.putString(
                                                "loadUrl", responseData.data.webViewUrl
                                            )
                                        }
                                        onCompleteFormData.message = "Success"
                                    } else {
                                        onCompleteFormData.pageId = plConstants.getSummaryPageId()
                                        onCompleteFormData.status = 100
                                        onCompleteFormData.message = "Success"
                                        onCompleteFormData.bundle = Bundle().apply {
                                            this.putString("qgid", responseData.data.qGid)
                                        }
                                    }
                                } else {
                                    // Example: BasicId "12", ActiveAdminId "5", IsEligibile "1"
                                    // and AppliedNbfcId "0" give the summary page with qgid.
                                    onCompleteFormData.pageId = plConstants.getSummaryPageId()
                                    onCompleteFormData.status = 100
                                    onCompleteFormData.message = "Success"
                                    onCompleteFormData.bundle = Bundle().apply {
                                        this.putString("qgid", responseData.data.qGid)
                                    }
                                }
                            } else {
                                // Any IsEligibile other than "1" ends at the thank-you page with
                                // eligible "0" and the response's nbfcId.
                                onCompleteFormData.pageId = plConstants.getThankYouPageId()
                                onCompleteFormData.status = 100
                                onCompleteFormData.message = "Success"
                                onCompleteFormData.bundle = Bundle().apply {
                                    this.putString("eligible", "0")
                                    this.putString("nbfcid", cvStepperResponse.data.nbfcId)
                                }
                            }
                        } else {
                            onCompleteFormData.pageId = plConstants.getBasicDetailsPageId()
                            onCompleteFormData.status = 100
                            onCompleteFormData.message = "Success"
                            onCompleteFormData.bundle = Bundle()
                        }
                    } else {
                        onCompleteFormData.pageId = plConstants.getBasicDetailsPageId()
                        onCompleteFormData.status = 100
                        onCompleteFormData.message = "Success"
                        onCompleteFormData.bundle = Bundle()
                    }
                }
            }

            return@map onCompleteFormData
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FlowResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(onFormCompete: FlowResult) {
                    onCompleteData.value = onFormCompete
                }

                // Unlike decideNextStep's error path, this one leaves the progress bar as it is.
                override fun onError(e: Throwable) {
                    Logger.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                override fun onComplete() {
                }
            })
    }


    fun getApiRequest(): HashMap<String, String> = apiRequest

    fun getCurrentStepPosition(): LiveData<Int> = currentStepPosition

    fun getOnCompleteData(): LiveData<FlowResult> = onCompleteData

    fun getStepperData(): LiveData<CVStepperResponse> = stepperData

    /**
     * The value the repository posted for this call is forwarded, once. Later updates to that
     * LiveData are not observed. postValue lets the coroutine deliver from any thread.
     */
    fun hitTokenApi(): LiveData<TokenResponse> {
        // A new LiveData per call, so each caller observes only its own request.
        val tokenData: MutableLiveData<TokenResponse> = MutableLiveData()
        var tokenResponse: LiveData<TokenResponse>
        // Launched in viewModelScope, so the job is cancelled when the ViewModel is cleared, and
        // tokenData then never gets a value.
        viewModelScope.launch {
            tokenResponse = plRepository.hitTokenApi()
            // When the call ends before this coroutine suspends, the repository's post is still
            // queued on the main thread: yield lets it land before the value is read.
            yield()
            tokenData.postValue(tokenResponse.value)
        }
        return tokenData
    }

    fun getBasicId() = basicId

    fun getPageTag() = pageTag

    fun getProductCode() = productCode

    fun getPageId() = pageId

    fun getRedirectionData(): LiveData<PLRedirectionResponse> = redirectionData

    /**
     * Until setProfileInfoData stores a value, each call asks the repository again; that result is
     * not cached here.
     */
    fun getProfileInfoData(): ProfileInfoData =
        if (::profileInfoData.isInitialized) profileInfoData else plRepository.getProfileData()

    fun fetchCashee(apiRequest: HashMap<String, String>): LiveData<CasheeResponse> =
        plRepository.fetchCasheeLogin(apiRequest)

    /**
     * The request always carries the user's GUserId and UserDevice "3". redirectionData is passed
     * along with the auth token.
     */
    fun fetchRedirection(authToken: String): LiveData<PLRedirectionResponse> =
        plRepository.fetchPlRedirection(HashMap<String, String>().apply {
            this["GUserId"] = prefsUtil.getUserGid()
            this["UserDevice"] = "3"
        }, authToken, redirectionData)

    fun fetchJsonResponse(apiRequest: JSONObject): LiveData<String> = plRepository.sendSmsUpload(apiRequest)

    fun showProgressAndSubmit(
        inputHashMap: HashMap<String, String>,
        tag: String,
        token: String
    ) {
        // Only shows the bar; decideNextStep's onError is one place in this class that hides it
        // again.
        setProgressBarVisibility(true)
        submitRequest(inputHashMap, token)
    }

    fun submitRequest(
        map: HashMap<String, String>,
        token: String
    ) {
        val applicantGId: String = prefsUtil.getUserGid()
        // Writes GUserId into the caller's map, replacing any existing entry, then hands
        // stepperData to the repository for the result.
        map["GUserId"] = applicantGId
        plRepository.saveAndGetStepper(map, stepperData, token)
    }

    fun saveApiData(stringStringHashMap: HashMap<String, String>) {
        this.apiRequest = stringStringHashMap
    }

    fun setCurrentStepPosition(position: Int) {
        // setValue, so this must be called on the main thread.
        currentStepPosition.value = position
    }

    fun setProgressBarVisibility(visible: Boolean) {
        progressBarVisibility.value = visible
    }

    fun observeProgressBarVisibility(): LiveData<Boolean> {
        return progressBarVisibility
    }

    /**
     * Builds the offer-selection request for the dashboard page type. The qgid goes under both
     * qgid and q_g_id only when s is non-empty; a null or empty s leaves both keys out.
     */
    fun fetchOfferSelected(
        nbfcid: String,
        pqEngVer: String,
        pqLeadId: String,
        segmentType: String,
        s: String?
    ): LiveData<OfferSelectedResponse> {
        val offerSelectedRequest: HashMap<String, String>

        offerSelectedRequest = hashMapOf<String, String>().apply {
            this.put("pqnbfcid", nbfcid)
            this.put("pageType", "dashboard")
            this.put("g_user_id", prefsUtil.getUserGid())
            this.put("PqLeadId", pqLeadId)
            this.put("PqEngVer", pqEngVer)
            this.put("SegmentType", segmentType)
            if (s?.isNotEmpty() == true) {
                put("qgid", s)
                put("q_g_id", s)
            }
        }
        return plRepository.saveOffer(offerSelectedRequest)
    }

    fun setProfileInfoData(profileInfoData: ProfileInfoData) {
        this.profileInfoData = profileInfoData
    }

    fun setStepToken(m: String) {
        this.stepToken = m
    }

    fun setPageId(s: String) {
        this.pageId = s
    }
}
