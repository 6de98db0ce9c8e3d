package unnamed

import javax.inject.Inject

/**
 * The gold-loan journey's endpoints and the ids of its steps: a screen reports its id through
 * onFormComplete, GoldLoanViewModel turns it into the next page id, and GoldLoanActivity shows the
 * screen of that id (start -> short form -> thank-you -> document upload; anything else ends it).
 */
class GoldLoanConstants @Inject constructor() {

    @JvmField
    val FormCompleteCode: Int = FORM_COMPLETE
    val plFormCompleteCode: Int = REDIRECT

    fun shortFormUrl(): String = ApiKeys.glShortFormUrl
    fun tokenUrl(): String = ApiConstants.GET_TOKEN_URL

    // ---- pages (GoldLoanViewModel.decideNextStep)
    fun landingPage(): Int = LANDING
    fun crossSellPage(): Int = SHORT_FORM
    fun applicationFormPage(): Int = THANK_YOU
    fun redirectPage(): Int = REDIRECT
    fun redirectTargetPage(): Int = DOC_UPLOAD
    fun defaultPage(): Int = EXIT
    fun getShortFormTag(): Int = THANK_YOU

    // ---- steps (GoldLoanActivity)
    fun startStep(): Int = LANDING
    fun shortFormStep(): Int = SHORT_FORM
    fun thankYouStep(): Int = THANK_YOU
    fun secondaryThankYouStep(): Int = SECONDARY_THANK_YOU
    fun docUploadStep(): Int = DOC_UPLOAD
    fun errorStep(): Int = ERROR
    fun exitStep(): Int = EXIT

    companion object {
        const val EXIT = 0
        const val LANDING = 1
        const val SHORT_FORM = 2
        const val THANK_YOU = 3
        const val REDIRECT = 4
        const val DOC_UPLOAD = 5
        const val SECONDARY_THANK_YOU = 6
        const val ERROR = 7
        const val FORM_COMPLETE = 8
    }
}
