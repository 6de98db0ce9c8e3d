package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.DigioResponse
import com.fenlanix.android.creditVidya.model.DocStatusDataModel
import com.fenlanix.android.creditVidya.model.OkycTokenResponse
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pl.model.PaySenseResponse

/**
 * Drives the lender stepper (StepperActivity). It asks the stepper API for the journey state, keeps
 * the steps, documents and URLs of the last answer, and posts a FlowResult whose code names the next
 * screen: -2 the checklist, 17 on hold, 24 the loan status, -3/-8 back to the PL journey, -9 a
 * partner web page. A screen asked for from the checklist (its code) gets its bundle here; a form
 * that reports its step done (the code after its screen's) completes the step and fetches the next.
 */
class StepperViewModel(ilServices: ApiService, var prefsUtil: UserSessionManager, mApplication: Application) :
    ApplicationViewModel(mApplication) {
    private val repo = LoanApiRepository(ilServices, mApplication, prefsUtil)
    private val stepperLiveData = MutableLiveData<CVStepperResponse>()
    private val onCompleteLiveData = MutableLiveData<FlowResult>()
    private val stepperDataModelHashMap = HashMap<String, StepperDataModel>()

    /** URL documents of the last answer by lower-case name (esignurl, mandateurl, okycurl ...). */
    private val urlDocs = HashMap<String, DocStatusDataModel>()
    private var flow = ""
    private var imageUrl = ""
    private var nbfcId = ""
    private var loanAmt = ""
    private var from = ""
    private var refreshOnly = false

    var stepperResponse: CVStepperResponse? = null

    /** The step the journey stands on, as the last stepper answer named it. */
    var currentStepId = ""

    /** The record of the step last opened from the checklist; completing it sends this id. */
    var stepId = ""

    /** The checklist step of a screen that names no document (FragCVLanding's codes): the pick-up's pages, additional details. */
    private val stepOfScreen = mapOf(59 to "26", 60 to "26", 62 to "26", 80 to "28")

    /** A result replayed through the host's onActivityResult (code -6). */
    var requestCode = 0
    var resultCode = Activity.RESULT_CANCELED
    var resultIntent: Intent? = null

    val stepperData: LiveData<CVStepperResponse>
        get() = stepperLiveData

    val onCompleteData: LiveData<FlowResult>
        get() = onCompleteLiveData

    val stepperModelData: HashMap<String, StepperDataModel>
        get() = stepperDataModelHashMap

    fun setFrom(from: String) {
        this.from = from
    }

    fun initStepper(flow: String, imageUrl: String, nbfcId: String, loanAmt: String) {
        this.flow = flow
        this.imageUrl = imageUrl
        this.nbfcId = nbfcId
        this.loanAmt = loanAmt
    }

    /**
     * Posts one stepper request: recordId names the step record, step the stage ("5" completes
     * it, empty only reads the state), and updateKey/updateValue an optional field update.
     */
    fun updateStep(updateKey: String?, updateValue: String?, step: String, recordId: String) {
        val map = HashMap<String, String>()
        map[ApiConstants.PARAMS_RECORD_ID] = recordId
        if (!TextUtils.isEmpty(step)) {
            map[ApiConstants.PARAMS_STEP] = step
        }
        if (!TextUtils.isEmpty(updateKey) && !TextUtils.isEmpty(updateValue)) {
            map[ApiConstants.PARAMS_UPDATE_KEY] = updateKey!!
            map[ApiConstants.PARAMS_UPDATE_VALUE] = updateValue!!
        }
        map["tag"] = if (from == "flow") "pqStepperFlow" else "pqStepper"
        repo.saveAndGetStepper(map, stepperLiveData)
    }

    fun paySenseResponse(email: String?): LiveData<PaySenseResponse> {
        val request = HashMap<String, Any>()
        request[ApiConstants.PARAMS_EMAIL] = email ?: ""
        return repo.generatePaySenseOtp(request)
    }

    /** Lender request parameters: the application (qGid), the lender and the step record. */
    private fun lenderParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[ApiConstants.PARAMS_QGID] = stepperResponse?.data?.qGid ?: ""
        params[ApiConstants.PARAMS_RECORD_ID] = currentStepId
        params["nbfcId"] = nbfcId
        return params
    }

    val clixResponse: LiveData<BaseResponse>
        get() = repo.addReference(lenderParams())

    val creditLineResponse: LiveData<BaseResponse>
        get() = repo.checkCreditSaisonAadhaar(lenderParams())

    fun productResponse(viewType: String): LiveData<BaseResponse> {
        val request = HashMap<String, Any>()
        request.putAll(lenderParams())
        request[ApiKeys.PARAMS_VIEW_TYPE] = viewType
        return repo.postClickwrapUrl(request)
    }

    fun kreditBeeResponse(viewType: String): LiveData<BaseResponse> {
        val params = lenderParams()
        params[ApiKeys.PARAMS_VIEW_TYPE] = viewType
        return repo.requestKreditBee(params)
    }

    fun finzyResponse(viewType: String): LiveData<BaseResponse> {
        val params = lenderParams()
        params[ApiKeys.PARAMS_VIEW_TYPE] = viewType
        return repo.uploadFinzyDocument(params)
    }

    fun generateDigioApi(inputHashMap: HashMap<String, String>): LiveData<DigioResponse> =
        repo.generateMendateDigio(inputHashMap)

    fun generateOkycToken(inputHashMap: HashMap<String, String>): LiveData<OkycTokenResponse> =
        repo.generateOkycToken(inputHashMap)

    /** Base64 of the text, to be appended to an e-sign URL. */
    fun encodeForUrl(response: String): String? =
        Base64.encodeToString(response.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * Keeps the answer, rebuilds the step map (steps by workFlowStepId, each with its documents)
     * and the URL documents, then routes.
     */
    fun modularizationOfResponse(cvStepperResponse: CVStepperResponse) {
        stepperResponse = cvStepperResponse
        val data = cvStepperResponse.data
        data.imgUrl?.let { imageUrl = it }
        data.loanAmnt?.let { loanAmt = it }
        if (!TextUtils.isEmpty(data.nbfcId)) nbfcId = data.nbfcId
        if (!TextUtils.isEmpty(data.workFlowStepId)) currentStepId = data.workFlowStepId
        stepperDataModelHashMap.clear()
        urlDocs.clear()
        data.additionSteps?.forEach { step ->
            val model = StepperDataModel()
            model.otherDocStatus = HashMap()
            model.isActive = step.isActive
            model.step = step.step
            model.subtitle = step.subtitle
            model.workFlowStepId = step.workFlowStepId
            model.workFlowMasterId = step.workFlowMasterId
            stepperDataModelHashMap[step.workFlowStepId] = model
        }
        data.otherDocs?.forEach { otherDocs ->
            val parent = stepperDataModelHashMap[otherDocs.workFlowStepId] ?: return@forEach
            otherDocs.docList?.forEach { doc ->
                val status = DocStatusDataModel()
                status.parentWorkFlowMasterId = otherDocs.workflowMasterId
                status.parentWorkFlowStepId = otherDocs.workFlowStepId
                status.docNme = doc.docNme
                status.id = doc.id
                status.docStat = doc.docStat
                status.productId = doc.productId
                status.stepWiseStatus = doc.stepWiseStatus
                status.workFlowStepId = doc.workFlowStepId
                parent.otherDocStatus[doc.workFlowStepId] = status
            }
        }
        data.urls?.forEach { urls ->
            urls.urlLst?.forEach { urlData ->
                val status = DocStatusDataModel()
                status.parentWorkFlowMasterId = urls.workFlowMasterId
                status.parentWorkFlowStepId = urls.workFlowStepId
                status.id = urlData.workFlowStepId
                status.urlNme = urlData.urlNme
                status.url = urlData.url
                status.urlCallback = urlData.urlCallback
                if (urlData.urlNme != null) urlDocs[urlData.urlNme.lowercase()] = status
            }
        }
        post(decideNextStep(cvStepperResponse))
    }

    /** Status "1" is in the lender's flow; "8" on hold; "4" documents asked again; "3"/"9" decided. */
    private fun decideNextStep(response: CVStepperResponse): FlowResult {
        val data = response.data
        val refreshing = refreshOnly
        refreshOnly = false
        val result = FlowResult()
        result.response = response
        val bundle = commonBundle()
        result.bundle = bundle
        when {
            !TextUtils.isEmpty(data.webViewUrl) -> {
                result.code = -9
                bundle.putString("webViewUrl", data.webViewUrl)
            }
            data.status == "1" -> {
                result.code = -2
                bundle.putSerializable("stepperResponse", response)
                bundle.putSerializable("stepperDataModelHashMap", stepperDataModelHashMap)
            }
            data.status == "8" -> result.code = if (refreshing) 87 else 17
            data.status == "4" -> return screenResult(19, null, response)
            data.status == "3" || data.status == "9" -> {
                result.code = 24
                bundle.putString("status", data.status)
                bundle.putString("nbfcName", data.nbfcName)
            }
            data.isNewPlFlow == "1" -> result.code = -3
            else -> result.code = -8
        }
        return result
    }

    private fun commonBundle(): Bundle {
        val bundle = Bundle()
        val data = stepperResponse?.data
        bundle.putString("flow", flow)
        bundle.putString("from", from)
        bundle.putString("nbfcID", nbfcId)
        bundle.putString("imgUrl", imageUrl)
        bundle.putString("loanamt", loanAmt)
        bundle.putString("qgId", data?.qGid)
        bundle.putString(ApiConstants.PARAMS_QGID, data?.qGid)
        bundle.putString("vNbfcId", data?.vnbfcid)
        bundle.putString("loanUniqueId", data?.loanUniqueId)
        // The lender's forms (e-mail OTP, insurance, health declaration) name the application appId.
        bundle.putString("appId", data?.loanUniqueId)
        bundle.putString("nbfcName", data?.nbfcName)
        return bundle
    }

    /** The first document of a step still open (status "0" or "1"). */
    private fun pendingDoc(step: String): DocStatusDataModel? =
        stepperDataModelHashMap[step]?.otherDocStatus?.values?.firstOrNull { it.docStat == "0" || it.docStat == "1" }

    /**
     * The result that opens screen code: the common bundle, the caller's bundle, the response the
     * caller gave (else the last stepper answer, which the loan screens read), and what the
     * screen needs of the last answer (a document's product, a partner URL, the mandate id).
     */
    private fun screenResult(code: Int, extra: Bundle?, response: Any?): FlowResult {
        val result = FlowResult()
        result.code = code
        result.progress = 100
        result.message = "Success"
        result.response = response ?: stepperResponse
        val bundle = commonBundle()
        if (extra != null) bundle.putAll(extra)
        val data = stepperResponse?.data
        stepId = stepOfScreen[code] ?: currentStepId
        // A step opened for one of its documents completes that document's record.
        extra?.getString(ApiConstants.KEY_DOC_ID)?.let { if (it.isNotEmpty()) stepId = it }
        val urlDoc: DocStatusDataModel? = when (code) {
            6, 76 -> urlDocs["esignurl"]
            53 -> urlDocs["insuranceurl"]
            28, 89 -> urlDocs["mandateurl"]
            82, 83 -> urlDocs["perfiosurl"]
            2 -> urlDocs["okycurl"]
            else -> null
        }
        if (urlDoc != null) {
            if (!TextUtils.isEmpty(urlDoc.id) && TextUtils.isEmpty(extra?.getString(ApiConstants.KEY_DOC_ID))) stepId = urlDoc.id
            when (code) {
                6, 76 -> {
                    bundle.putString("eSignUrl", urlDoc.url)
                    bundle.putString("esignCallbackUrl", urlDoc.urlCallback)
                }
                53 -> {
                    bundle.putString("insuranceUrl", urlDoc.url)
                    bundle.putString("insuranceCallbackUrl", urlDoc.urlCallback)
                }
                else -> {
                    bundle.putString("loadUrl", urlDoc.url)
                    bundle.putString("callbackUrl", urlDoc.urlCallback)
                }
            }
        }
        when (code) {
            1, 19, 4, 30, 40, 56, 68 -> {
                // Document uploads: the first open document names the product to upload.
                val doc = stepperDataModelHashMap.keys.sorted().firstNotNullOfOrNull { pendingDoc(it) }
                if (doc != null) {
                    if (!TextUtils.isEmpty(doc.id) && TextUtils.isEmpty(extra?.getString(ApiConstants.KEY_DOC_ID))) stepId = doc.id
                    bundle.putString("productId", doc.productId)
                }
                bundle.putString("category", "PL")
                bundle.putString(ApiKeys.Q_G_ID, data?.qGid)
                val name = (prefsUtil.displayName ?: "").trim().split("\\s+".toRegex())
                bundle.putString("firstName", name[0])
                bundle.putString("lastName", if (name.size > 1) name.last() else name[0])
            }
            2 -> {
                val kycStep = stepperDataModelHashMap["1"]
                // The offline KYC (document 2) runs in the lender's flow; the Aadhaar document (22, asked
                // as code 55) keeps the lender's name and opens the plain KYC update screen.
                val aadhaarDoc = extra?.getString(ApiConstants.KEY_DOC_ID)
                if (TextUtils.isEmpty(aadhaarDoc)) bundle.putString("nbfcName", "nbfcFlow")
                bundle.putString("parentMasterId", kycStep?.workFlowMasterId)
                bundle.putString("childWorkFlowId", if (TextUtils.isEmpty(aadhaarDoc)) kycStep?.otherDocStatus?.get("2")?.id else aadhaarDoc)
                bundle.putBoolean("isMandatory", true)
            }
            3 -> {
                // The bank account form (FragCVImps) needs the lender and the lead.
                bundle.putString(ApiConstants.KEY_NBFC_ID, nbfcId)
                bundle.putString(ApiConstants.KEY_LEAD_ID, data?.loanUniqueId)
            }
            59 -> {
                // The pick-up appointment offers the home or the office address.
                bundle.putString("homeAddress", data?.homeAddress)
                bundle.putString("officeAddress", data?.officeAddress)
            }
            5, 20 -> {
                bundle.putString("eMandateId", data?.digioMandateId)
                bundle.putString(ApiConstants.PARAMS_LOAN_AMOUNT, data?.loanAmnt)
            }
        }
        result.bundle = bundle
        return result
    }

    /** Keeps a stepper answer that a form hands over (code 38, OKYC) as the current one. */
    fun onFormCompleteData(flowResult: FlowResult) {
        val response = flowResult.response
        if (response is CVStepperResponse && response.data != null) {
            stepperResponse = response
        }
    }

    /**
     * A code from a screen: -4 closes, -2 re-reads the state ("back" closes), 87 re-reads it for
     * the on-hold screen, 36 goes on to the e-mail OTP check, a step-done code (the code after
     * its screen's, or 7 for a signed document) completes the step, and any other code opens its
     * screen.
     */
    fun onStepSelected(flowResult: FlowResult) {
        when (flowResult.code) {
            -4 -> post(screenResult(-4, flowResult.bundle, flowResult.response))
            -2 -> if (flowResult.action == "back") {
                post(screenResult(-4, null, null))
            } else {
                updateStep("", "", "", currentStepId)
            }
            -1, 87 -> {
                refreshOnly = flowResult.code == 87
                updateStep("", "", "", currentStepId)
            }
            36 -> post(screenResult(41, flowResult.bundle, flowResult.response))
            // 55: the KYC step's Aadhaar document, checked in the KYC update screen (code 2).
            55 -> post(screenResult(2, Bundle().apply {
                putString(ApiConstants.KEY_DOC_ID, stepperDataModelHashMap["1"]?.otherDocStatus?.get("22")?.id)
            }, flowResult.response))
            // 9 and 10: the bank account form (FragCVImps, code 3) verified the account by IMPS.
            7, 9, 10, 25, 34, 43, 45, 47, 49, 51, 61, 73, 81 -> updateStep("", "", "5", stepId.ifEmpty { currentStepId })
            else -> post(screenResult(flowResult.code, flowResult.bundle, flowResult.response))
        }
    }

    /** A finished screen completes its step; a cancelled one re-reads the state. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val childId = data?.getStringExtra("childWorkFlowId")
            updateStep("", "", "5", if (!TextUtils.isEmpty(childId)) childId!! else stepId.ifEmpty { currentStepId })
        } else {
            updateStep("", "", "", currentStepId)
        }
    }

    /** A broadcast carries a result to replay through the host's onActivityResult (-6). */
    fun onReceiverIntent(intent: Intent) {
        requestCode = intent.getIntExtra("requestCode", 0)
        resultCode = intent.getIntExtra("resultCode", Activity.RESULT_OK)
        resultIntent = intent
        val result = FlowResult()
        result.code = -6
        post(result)
    }

    private fun post(result: FlowResult) {
        onCompleteLiveData.value = result
    }
}
