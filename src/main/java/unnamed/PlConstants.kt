package unnamed

import javax.inject.Inject

/**
 * The personal-loan journey's endpoints (on the app's own server, AppConfig.baseUrl + path) and the
 * page ids of its flow: a fragment reports the page it finished through onFormComplete, PLViewModel
 * turns it into the next page id, and PLActivity shows the screen of that id.
 */
class PlConstants @Inject constructor() {

    // ---- endpoints
    val url: String = AppConfig.baseUrl + "api/pan-check"
    val plSaveOfferApi: String = AppConfig.baseUrl + "api/final-screen-loan"
    val plOfferSelectedApi: String = AppConfig.baseUrl + "api/final-screen-loan"

    fun getShortFormApi(): String = AppConfig.baseUrl + "api/create-lead"
    fun getCreateLeadUrl(): String = AppConfig.baseUrl + "api/create-lead"
    fun basicFormUrl(): String = AppConfig.baseUrl + "api/basic-form"
    fun getPanFormUrl(): String = AppConfig.baseUrl + "api/pan-check"
    fun getSalaryModeUrl(): String = AppConfig.baseUrl + "api/salary-mode"
    fun getSaveOfferApi(): String = AppConfig.baseUrl + "api/final-screen-loan"
    fun getSaveOfferErrorApi(): String = AppConfig.baseUrl + "api/final-screen-loan"
    fun getSaveQuoteUrl(): String = AppConfig.baseUrl + "api/save-quote"

    // ---- pages of the flow (PLViewModel.decideNextStep / handleStepperResponse)
    fun getDefaultPageId(): Int = BASIC_DETAILS
    fun getEntryPageId(): Int = GENERAL_INFO
    fun getEntryNextPageId(): Int = EMPLOYMENT_INFO
    fun getBasicDetailsPageId(): Int = BASIC_DETAILS
    fun getLeadCreationPageId(): Int = LEAD_CREATION
    fun getRejectionPageId(): Int = REJECTION
    fun getLenderPageId(): Int = LENDER
    fun getLenderListPageId(): Int = LENDER_LIST
    fun getSummaryPageId(): Int = SUMMARY
    fun getCibilPageId(): Int = CIBIL
    fun getBureauPageId(): Int = BUREAU
    fun getCreditReportPageId(): Int = CREDIT_REPORT
    fun getReviewPageId(): Int = REVIEW
    fun getStatusPageId(): Int = STATUS
    fun getVerificationPageId(): Int = VERIFICATION
    fun getVerificationNextPageId(): Int = SUMMARY
    fun getDetailsPageId(): Int = DETAILS
    fun getDetailsNextPageId(): Int = SUMMARY
    fun getPreProcessingPageId(): Int = PRE_PROCESSING
    fun getProcessingPageId(): Int = PROCESSING
    fun getFinalSubmitPageId(): Int = FINAL_SUBMIT
    fun getResultPageId(): Int = RESULT
    fun getProductPageId(): Int = PRODUCT
    fun getDuPageId(): Int = DU
    fun getCrDuPageId(): Int = CR_DU
    fun getDocumentPageId(): Int = DOCUMENT
    fun getUploadPageId(): Int = UPLOAD
    fun getLenderRedirectPageId(): Int = LENDER_REDIRECT
    fun getWebViewPageId(): Int = WEB_VIEW
    fun getThankYouPageId(): Int = THANK_YOU
    fun getTrackPageId(): Int = TRACK
    fun getLenderChecklistPageId(): Int = LENDER_CHECKLIST

    // ---- the ids the screens report
    val generalInfoFragmentTag: Int = GENERAL_INFO
    val plFormCompleteCode: Int = THANK_YOU
    fun finalStep(): Int = FINAL_SUBMIT
    fun nbfcStep(): Int = THANK_YOU
    fun smfgResponseStep(): Int = LENDER_REDIRECT
    fun getFormId(): Int = CREDIT_REPORT
    fun getFormPageName(): Int = CREDIT_REPORT
    fun getFormPageNameAlt(): Int = CREDIT_REPORT
    // The in-app lender picked: decideNextStep carries page 11 to 13 (the lender's checklist) with the pick's bundle.
    fun lenderDetailsStep(): Int = LENDER_DETAILS
    fun appDownloadStep(): Int = THANK_YOU
    fun sorryStep(): Int = REJECTION
    fun lenderRedirectStep(): Int = LENDER_REDIRECT
    fun nextStep(): Int = LENDER_DETAILS
    fun casheeStep(): Int = WEB_VIEW
    fun casheeWebStep(): Int = WEB_VIEW
    fun getCompletionTag(): Int = RESULT
    fun getThankYouFormId(): Int = TRACK

    companion object {
        const val DU = 7
        const val LENDER_DETAILS = 11
        const val LENDER_CHECKLIST = 13
        const val CR_DU = 15
        const val GENERAL_INFO = 101
        const val EMPLOYMENT_INFO = 102
        const val BASIC_DETAILS = 103
        const val LEAD_CREATION = 104
        const val REJECTION = 105
        const val LENDER = 106
        const val LENDER_LIST = 107
        const val SUMMARY = 108
        const val CIBIL = 109
        const val BUREAU = 110
        const val CREDIT_REPORT = 111
        const val REVIEW = 112
        const val STATUS = 113
        const val VERIFICATION = 114
        const val DETAILS = 115
        const val PRE_PROCESSING = 116
        const val PROCESSING = 117
        const val FINAL_SUBMIT = 118
        const val RESULT = 119
        const val PRODUCT = 120
        const val DOCUMENT = 121
        const val UPLOAD = 122
        const val LENDER_REDIRECT = 123
        const val WEB_VIEW = 124
        const val THANK_YOU = 125
        const val TRACK = 126
    }
}
