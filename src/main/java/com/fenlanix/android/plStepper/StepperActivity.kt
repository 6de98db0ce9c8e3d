/*
 * Runs a multi-step loan application journey in one activity. It reads launch extras, passes them
 * to StepperViewModel, and then reacts to what the view model publishes. Stepper responses with
 * status 100 go back to the view model through modularizationOfResponse. Each FlowResult seen on
 * onCompleteData carries an integer code that picks the next move: load a fragment into
 * container_view, start another activity (often for a result), open a browser, or finish. Hosted
 * fragments report back through onFormComplete, which wraps their code in a FlowResult for
 * onStepSelected, and activity results are forwarded to the view model the same way. A single
 * progress-bar field is replaced and shown before each request and dismissed when a response
 * arrives; users who are not logged in are sent to LoginActivity instead.
 */
package com.fenlanix.android.plStepper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.KYC.Activity.KYCUpdateActivity
import com.fenlanix.android.KYC.Fragments.FragAgreementbView
import com.fenlanix.android.activity.LoanStatusActivityDHM
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.MandateWebViewActivity
import com.fenlanix.android.creditVidya.frags.FragCVImps
import com.fenlanix.android.creditVidya.frags.FragCVLanding
import com.fenlanix.android.creditVidya.frags.FragOnholdScreen
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.DigioErrorResponse
import com.fenlanix.android.creditVidya.model.DigioResponse
import com.fenlanix.android.creditVidya.model.OkycTokenResponse
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pl.MandateWebViewHtmlActivity
import com.fenlanix.android.pl.model.PaySenseResponse
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.plStepper.ui.DocPickupOnHoldFrag
import com.fenlanix.android.plStepper.ui.DocPickupSuccessfulFrag
import com.fenlanix.android.plStepper.ui.PQEmiSelectionFrag
import com.fenlanix.android.plStepper.ui.PQFinalLoanOfferScreenFrag
import com.fenlanix.android.plStepper.ui.PQInsuranceDetailsFrag
import com.fenlanix.android.plStepper.ui.PqEmailOTPFragment
import com.fenlanix.android.plStepper.ui.PqHealthDeclarationFrag
import com.fenlanix.android.plStepper.ui.PqLoanDetailsFaircentFrag
import com.fenlanix.android.plStepper.ui.PqLoanDetailsFormFrag
import com.fenlanix.android.plStepper.ui.PqLoanSelectionFormFrag
import com.fenlanix.android.plStepper.ui.PqNomineeDetailsFrag
import com.fenlanix.android.plStepper.ui.PqOfficeEmailVerifiFrag
import com.fenlanix.android.plStepper.ui.PqOfficeEmailVerifyUsingOtpFrag
import com.fenlanix.android.plStepper.ui.PqPaySenseLoanDetailsFormFrag
import com.fenlanix.android.plStepper.ui.PqPerfiosIntermediateScreen
import com.fenlanix.android.plStepper.ui.PqPerfiosLoadDataFragment
import com.fenlanix.android.plStepper.ui.PqReferenceDetailsFrag
import com.fenlanix.android.plStepper.ui.PqScheduleAppointmentFrag
import com.fenlanix.android.pqJourney.Model.LoanEmiBreakDownResponse
import com.fenlanix.android.pqJourney.PqInstallAppThanksActivity
import com.fenlanix.android.pqJourney.ui.PqAdditionalDetailsFormFrag
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ErrorReporter
import unnamed.ApiKeys
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.ErrorLogger2
import unnamed.FlowResult
import unnamed.FormCompleteListener
import dagger.android.AndroidInjection
import unnamed.BroadcastManagerHelper
import unnamed.Logger2
import androidx.lifecycle.Observer
import unnamed.PrefsUtil
import unnamed.StepperViewModel
import unnamed.StringUtils
import unnamed.ViewModelFactory
import unnamed.ViewUtils

/**
 * Acts as FragCallBackInterface and FormCompleteListener, so the fragments it hosts can report
 * completion through either onFormComplete overload. It also exposes a Dagger injector so those
 * fragments can be injected.
 */
class StepperActivity : BaseApiActivity(), FragCallBackInterface, FormCompleteListener {
    /**
     * Holds the spinner for the request in flight. Each request creates a new instance instead of
     * reusing the old one, so code that dismisses it always works on whichever instance is
     * current. It is first assigned in onCreate, after initialization(); onDestroy reads it.
     */
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2
    /**
     * Assigned in initialization(); its click handler logs an analytics click with nbfcId and then
     * goes through onBackPressed, so the on-screen button and the system back key share one path.
     */
    lateinit var backButton: ImageView

    /**
     * Returned by androidInjector(), which lets child fragments be injected through this activity.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Factory used in onCreate to build StepperViewModel with its injected dependencies.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Supplies login state, the access token, user IDs, mobile number, email and the
     * nbfcUserUniqueId that decides whether tabs are built.
     */
    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Obtained with this activity as the ViewModelProvider owner, so it outlives configuration
     * changes and is shared by every observer registered here.
     */
    lateinit var stepperViewModel: StepperViewModel
    /**
     * Assigned only when the "flow" extra is present and non-empty; setupTabs checks isInitialized
     * before reading it.
     */
    lateinit var flow: String
    private lateinit var tabs: TabLayout
    /**
     * Kept from the "imageUrl" extra, then overwritten by imgUrl whenever a successful stepper
     * response carries a non-null one.
     */
    private var imageUrl = ""
    /**
     * Empty unless the "nbfcID" extra is set. It is added to the back-click analytics, forwarded
     * as plofferGroupId by code -8 only when non-empty, and compared with "83" in both signing
     * callbacks.
     */
    private var nbfcId = ""
    /**
     * Loan amount from the "loanAmt" extra, passed to initStepper.
     */
    var loanAmt = ""
    /**
     * The fragment most recently placed in container_view. onBackPressed and codes 5, 20 and 87
     * branch on its type; it is lateinit, so code that may run before any fragment is loaded
     * checks isInitialized first.
     */
    lateinit var currentFragment: Fragment
    /**
     * Assigned only by code 41. onBackPressed restores it when the email OTP screen is on top.
     */
    private lateinit var previousFragment: Fragment

    /**
     * Where the screen was opened from, taken from the "from" extra; onFormComplete later changes
     * the view model's copy to "flow".
     */
    var from = ""
    /**
     * Updated from loanAmnt in successful stepper responses; it is a separate field from loanAmt.
     */
    private var loanAmnt = ""


    /**
     * Dagger uses this to inject fragments attached to this activity.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * Fixed screen name returned to the base activity.
     */
    override fun getScreenName(): String {
        return "StepperActivityPq"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate: restored fragments may attach during
        // super.onCreate and need the injector, and the injected factory and prefs are used right
        // below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stepper)
        // Must be created before the extras are read, because their values are passed straight
        // into it.
        stepperViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(StepperViewModel::class.java)

        // Each extra is copied only if the intent has it and it is non-empty, so a missing or
        // blank extra leaves the field at its default. The checks just before each getString make
        // the !! assertions hold.
        if (intent != null && intent.extras != null && intent.hasExtra("flow") && !TextUtils.isEmpty(
                intent.getStringExtra("flow")
            )
        ) {
            flow = intent.getExtras()!!.getString("flow")!!
        }
        if (intent != null && intent.extras != null && intent.hasExtra("nbfcID") && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "nbfcID"
                )
            )
        ) {
            nbfcId = intent.getExtras()!!.getString("nbfcID")!!
        }
        if (intent != null && intent.extras != null && intent.hasExtra("imageUrl") && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "imageUrl"
                )
            )
        ) {
            imageUrl = intent.getExtras()!!.getString("imageUrl")!!
        }

        // Reads loanAmt; the next block repeats the same read, and the result is the same either
        // way.
        if (intent != null && intent.extras != null && intent.hasExtra("loanAmt") && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "loanAmt"
                )
            )
        ) {
            loanAmt = intent.getExtras()!!.getString("loanAmt")!!
        }
        if (intent != null && intent.extras != null && intent.hasExtra("loanAmt") && !TextUtils.isEmpty(
                intent.getStringExtra(
                    "loanAmt"
                )
            )
        ) {
            loanAmt = intent.getExtras()!!.getString("loanAmt")!!
        }
        // "from" is read last so it can be handed to setFrom before initStepper runs.
        if (intent != null && intent.extras != null && intent.hasExtra("from") && !TextUtils.isEmpty(
                intent.getStringExtra("from")
            )
        ) {
            from = intent.getExtras()!!.getString("from")!!
        }
        // The view model gets the origin first and then the flow, image, NBFC id and amount, all
        // before any step is requested.
        stepperViewModel.setFrom(from)
        stepperViewModel.initStepper(flow, imageUrl, nbfcId, loanAmt)
        // Sets up the views and possibly the tabs. It runs before the progress bar is created, so
        // nothing it calls may touch fenlaNixProgressBar.
        initialization()
        // The spinner starts before the first request and stays up until a response observer or
        // onCompleteData dismisses it.
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        // Both observers are attached before the first updateStep or eligibility request below, so
        // this activity is listening when the responses arrive.
        observeTargetScreenData()
        observeStepperData()

        // Logged-in users with a "paysense" extra first run the eligibility check, using the
        // "emailId" extra if non-empty and otherwise the stored user email. Logged-in users
        // without that extra resume the journey directly.
        if (prefsUtil.isLoggedIn) {
            if (intent != null && intent.extras != null && intent.hasExtra("paysense")) {
                if (!TextUtils.isEmpty(intent.getStringExtra("emailId"))) {
                    val emailId = intent.getStringExtra("emailId")
                    verifyPaySense(emailId)
                } else {
                    val emailId = prefsUtil.userEmail
                    verifyPaySense(emailId)
                }
            } else {
                // Empty KYC status, error code and tag with currentStepId ask the view model to
                // load whatever step it currently holds.
                stepperViewModel.updateStep("", "", "", stepperViewModel.currentStepId)
            }
        } else {
            // Not logged in: the login screen is opened with a deep-link extra and every launch
            // extra, and this activity finishes so back does not return to a half-built stepper.
            val intentL = Intent(this, LoginActivity::class.java)
            intentL.putExtra("wzrk_dl", "https://lender.example/pq-user-journey")
            if (intent.extras != null) {
                val extras = intent.extras
                intentL.putExtras(extras!!)
            }
            startActivity(intentL)
            finish()
        }
    }

    /**
     * Requests the eligibility result for the given email and routes on info.status. Status 100
     * with a positive credit limit resumes the stepper. Status 100 without one shows the rejection
     * message, and status 10 shows a generic error; both send a refresh message and finish when OK
     * is pressed. Status 401 goes to the shared auth-failure handler, and any other status shows
     * info.message and finishes on OK.
     */
    fun verifyPaySense(email: String?) {
        stepperViewModel.paySenseResponse(email).observe(this, object : Observer<PaySenseResponse> {
            override fun onChanged(paySenseResponse: PaySenseResponse) {
                when (paySenseResponse.info.status) {
                    100 -> {
                        val creditLimit = paySenseResponse.data.credit_limit
                        // Approval needs a non-empty limit that parses to more than zero. For
                        // example, "50000" gives 50000 and the step is loaded, while "0" or an
                        // empty value takes the rejection branch.
                        if (!TextUtils.isEmpty(creditLimit) && AppUtils.parseIntSafeAlt(creditLimit) > 0) {
                            Analytics.trackEvent("PaySense_OTP_Verified")
                            Analytics.trackEvent("Paysense_Eligible_Success")
                            ErrorReporter.logEvent("PaySense_OTP_Verified", "PaySense", "OtpVerified")
                            stepperViewModel.updateStep("", "", "", stepperViewModel.currentStepId)

                        } else {
                            // The spinner is dismissed before the dialog so it does not sit on top
                            // of the message.
                            fenlaNixProgressBar.dismiss()
                            Analytics.trackEvent("PaySense_OTP_Verify_Clicked")
                            Analytics.logCategoryEvent("Personal Loan", "Paysense_Rejection", paySenseResponse.data.message)
                            ErrorReporter.logEvent("PaySense_OTP_Verify_Clicked", "PaySense", "Error")
                            // A refresh broadcast is sent before the dialog appears, so other
                            // screens learn of the rejection even if the user dismisses the dialog
                            // another way.
                            sendRefreshMessage()
                            AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert",
                                paySenseResponse.data.message, "Ok",
                                object : AlertDialogHelper.OkCallback {
                                    override fun dialogResultOk() {
                                        finish()
                                    }
                                })
                        }
                    }
                    10 -> {
                        Analytics.trackEvent("PaySense_Api_Error")
                        sendRefreshMessage()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert",
                            "An unknown error occurred. Please try again later",
                            "Ok", object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    finish()
                                }
                            })
                    }
                    // Session expiry is handled by the shared AppUtils helper with the server's
                    // message; this activity is not finished here.
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, paySenseResponse.info.message)
                    }
                    else -> {
                        // Unknown statuses show the server's own message and close the activity on
                        // OK.
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert",
                            paySenseResponse.info.message, "Ok",
                            object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    finish()
                                }
                            })
                    }
                }
            }
        })
    }


    /**
     * Wires the back button and finds the tab strip. Tabs are built only when a unique lead id is
     * stored or the intent asks for the stepper UI; otherwise tabList stays empty until code 17
     * builds it.
     */
    override fun initialization() {
        backButton = findViewById(R.id.backButton)
        backButton.setOnClickListener { v ->
            Analytics.trackClick("PQStepper", "TopNav", "BackPress", nbfcId)
            onBackPressed()
        }
        tabs = findViewById(R.id.sliding_tabs)
        // Clearing first means a second call never leaves stale tabs in the list.
        tabList.clear()
        if (!TextUtils.isEmpty(prefsUtil.nbfcUserUniqueId) || intent.hasExtra("showStepperUI")) {
            setupTabs()
        }
    }

    /**
     * Builds the progress strip: a first-step tab, three middle tabs, then either one more middle
     * tab and an end tab when flow starts with "pqFlow", or just an end tab. A "pqFlowX" flow
     * therefore gets 6 tabs, and any other flow gets 5. Indices passed to addTab always match the
     * tab just appended to tabList.
     */
    private fun setupTabs() {
        tabList.clear()
        tabList.add(tabs.newTab().setCustomView(R.layout.pq_stepper_new_first))
        tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_compt))
        tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_compt))
        tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_compt))
        tabs.addTab(tabList[0])
        tabs.addTab(tabList[1])
        tabs.addTab(tabList[2])
        tabs.addTab(tabList[3])
        // The isInitialized guard is needed because flow is only assigned when the launch intent
        // carried it.
        if (this::flow.isInitialized && StringUtils.startsWithIgnoreCase(flow, "pqFlow", true)) {
            tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_compt))
            tabs.addTab(tabList[4])
            tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_end_inp))
            tabs.addTab(tabList[5])
        } else {
            tabList.add(tabs.newTab().setCustomView(R.layout.pq_custom_stepper_end_inp))
            tabs.addTab(tabList[4])
        }
        // Posting with a 300 ms delay lets the new tabs be laid out before scrolling to the last
        // tab's view; the no-arg Handler runs the action on this (main) thread's looper.
        Handler().postDelayed({ ViewUtils.scrollToTab(tabs, tabList.get(tabList.size - 1).view) }, 300)
        // Passing null removes the touch ripple on the tabs.
        tabs.setTabRippleColor(null)
    }

    /**
     * Handles raw stepper API responses. Status 100 logs an application-continue event when the
     * launch intent carried a non-empty next_app_stage, keeps imgUrl and loanAmnt when present,
     * and hands the response to modularizationOfResponse. Statuses 10, 401 and the rest dismiss
     * the spinner and show a message or auth failure, but leave the activity open.
     */
    fun observeStepperData() {
        stepperViewModel.stepperData.observe(this, object : Observer<CVStepperResponse> {
            override fun onChanged(stepperResponse: CVStepperResponse) {
                when (stepperResponse.info.status) {
                    100 -> {
                        if (intent.hasExtra("next_app_stage")) {
                            val nextAppStage = intent.getStringExtra("next_app_stage")
                            if (nextAppStage != null && nextAppStage.length != 0) {
                                val map = HashMap<String, Any>()
                                map[ApiKeys.PARAMS_PRODUCT_ID] = stepperResponse.data.productId
                                // Null values are replaced with the text "null" so the analytics
                                // map never holds a null entry.
                                map["nb_name"] = if (stepperResponse.data.nbfcName == null) "null" else stepperResponse.data.nbfcName
                                map["next_app_stage"] =
                                    if (intent.getStringExtra("next_app_stage") == null) "null" else intent.getStringExtra("next_app_stage")
                                Analytics.trackEventWithParams("DG_Application_Continue", map)
                            }

                        }
                        // Fields are only overwritten with non-null values, so a response missing
                        // imgUrl keeps the previous one.
                        if (stepperResponse.data.imgUrl != null) {
                            imageUrl = stepperResponse.data.imgUrl
                        }
                        if (stepperResponse.data.loanAmnt != null) {
                            loanAmnt = (stepperResponse.data.loanAmnt)
                        }
                        // This activity acts again only when one of its observed LiveData values
                        // changes, most often onCompleteData.
                        stepperViewModel.modularizationOfResponse(stepperResponse)
                    }
                    // Status 10 and unknown statuses show the same dialog without finishing, so
                    // the user stays on the current screen.
                    10 -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(
                            this@StepperActivity,
                            "Alert",
                            stepperResponse.info.message,
                            "Ok"
                        )
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, stepperResponse.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(
                            this@StepperActivity,
                            "Alert",
                            stepperResponse.info.message,
                            "Ok"
                        )
                    }
                }
            }
        })
    }

    /**
     * Central dispatcher for step results. Every code except -3 first dismisses the spinner, makes
     * the tab strip visible and clears the isStepperShown flag, then the when picks an action.
     * Codes with no branch, such as 7, stop after that shared handling.
     */
    fun observeTargetScreenData() {
        stepperViewModel.onCompleteData.observe(this, object : Observer<FlowResult> {
            override fun onChanged(flowResult: FlowResult) {
                // Code -3 leaves this journey for PLActivity with the result bundle and from="pq";
                // no branch of the when below matches -3, so nothing else runs for it.
                if (flowResult.code != -3) {
                    fenlaNixProgressBar.dismiss()
                } else {
                    val intent = Intent(this@StepperActivity, com.fenlanix.android.plRevamp.PLActivity::class.java)
                    intent.putExtras(flowResult.bundle!!)
                    intent.putExtra("from", "pq")
                    startActivity(intent)
                    finish()
                }
                // Tabs are made visible on every result.
                if (tabs.visibility == View.GONE) tabs.visibility = View.VISIBLE
                // The flag is cleared once any step result arrives, and only when it is currently
                // set.
                if (prefsUtil.isStepperShown) {
                    prefsUtil.isStepperShown = false
                }
                when (flowResult.code) {
                    -9 -> {
                        // Code -9 does something only when the bundle has webViewUrl. That URL is
                        // forwarded as loadUrl together with the whole bundle, the web screen
                        // slides up, and this activity finishes.
                        val bundle = flowResult.bundle
                        if (bundle != null) {
                            if (bundle.containsKey("webViewUrl")) {
                                bundle.getString("webViewUrl")
                                val intent = Intent(this@StepperActivity, WebViewActivityPL::class.java)
                                intent.putExtras(bundle)
                                intent.putExtra("loadUrl", bundle.getString("webViewUrl").toString())
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_up_dialog, 0)

                                finish()
                            }
                        }
                    }
                    -8 -> {
                        // Like -3, but nbfcId is added as plofferGroupId whenever it is non-empty.
                        val intent = Intent(this@StepperActivity, com.fenlanix.android.plRevamp.PLActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("from", "pq")
                        if (nbfcId.length > 0) {
                            intent.putExtra("plofferGroupId", nbfcId)
                        }
                        startActivity(intent)
                        finish()
                    }
                    -7 -> {
                        // The bundle must carry fileName; the picker's result comes back through
                        // onActivityResult with request code 1 and goes to the view model.
                        val file_name = flowResult.bundle!!.getString("fileName")!!
                        createDocumentPicker(file_name)
                    }
                    -6 -> {
                        // Replays a result the view model has stored through this activity's
                        // onActivityResult, so the same routing applies to it: finish on a
                        // cancelled 502, auth failure on a 401 upload status, fragment for 507,
                        // view model otherwise.
                        onActivityResult(stepperViewModel.requestCode, stepperViewModel.resultCode, stepperViewModel.resultIntent)

                    }
                    -5 -> {
                        // Shows the bundle's errorMessage and keeps the current screen.
                        AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert!", flowResult.bundle!!.getString("errorMessage"), "OK")
                    }
                    -4 -> finish()
                    -2 -> {
                        // The landing fragment gets both the raw stepper response and the view
                        // model's parsed step data before it is shown.
                        val fragCVLanding = FragCVLanding()
                        fragCVLanding.setStepperData(
                            stepperViewModel.stepperResponse,
                            stepperViewModel.stepperModelData
                        )
                        fragCVLanding.setArguments(flowResult.bundle)
                        loadFragment(fragCVLanding, false, false, R.id.container_view)
                        currentFragment = fragCVLanding
                    }
                    // Codes 1 and 19, and likewise 4, 30, 40/56 and 68, open the same upload
                    // screen with identical auth extras. Only the request code differs (502, 503,
                    // 506, 509, 515), and that is how onActivityResult tells the results apart;
                    // only a cancelled 502 closes this activity.
                    1, 19 -> {
                        val intent = Intent(this@StepperActivity, GenericDocUploadActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("Authorization", prefsUtil.accessToken)
                        intent.putExtra("g_user_id", prefsUtil.guserId)
                        intent.putExtra("mobileNumber", prefsUtil.userMobile)
                        intent.putExtra("version", "489")
                        intent.putExtra("versionName", "7.5.0")
                        intent.putExtra("applicationType", 1)
                        startActivityForResult(intent, 502)
                    }
                    // KYC update runs for result 501, which onActivityResult passes to the view
                    // model.
                    2 -> {
                        val intent = Intent(this@StepperActivity, KYCUpdateActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        startActivityForResult(intent, 501)
                    }
                    // Loads FragCVImps with the result bundle as its arguments.
                    3 -> {
                        val fragCVImps = FragCVImps()
                        fragCVImps.setArguments(flowResult.bundle)
                        loadFragment(fragCVImps, false, false, R.id.container_view)
                        currentFragment = fragCVImps
                    }
                    4 -> {
                        val intent = Intent(this@StepperActivity, GenericDocUploadActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("Authorization", prefsUtil.accessToken)
                        intent.putExtra("g_user_id", prefsUtil.guserId)
                        intent.putExtra("mobileNumber", prefsUtil.userMobile)
                        intent.putExtra("version", "489")
                        intent.putExtra("versionName", "7.5.0")
                        intent.putExtra("applicationType", 1)
                        startActivityForResult(intent, 503)
                    }
                    // The landing fragment is loaded only if it is not already on screen, so
                    // repeated code-5 results do not stack copies. Signing generation then starts
                    // with API id "2".
                    5 -> {
                        if (currentFragment !is FragCVLanding) {
                            val fragment = FragCVLanding()
                            fragment.setStepperData(
                                stepperViewModel.stepperResponse,
                                stepperViewModel.stepperModelData
                            )
                            fragment.setArguments(flowResult.bundle)
                            loadFragment(fragment, false, false, R.id.container_view)
                            currentFragment = fragment
                        }
                        generateDigio("2")
                    }
                    // Shows the agreement view with the bundle's eSignUrl and callback; 8 and
                    // "ESignWebView" are passed through unchanged.
                    6 -> {
                        val fragment = FragAgreementbView()
                        fragment!!.setData(
                            flowResult.bundle!!.getString("eSignUrl"),
                            flowResult.bundle!!.getString("esignCallbackUrl"),
                            8,
                            "ESignWebView"
                        )
                        loadFragment(fragment, false, false, R.id.container_view)
                        currentFragment = fragment
                    }
                    // Builds the tabs if initialization skipped them. This is the only
                    // loadFragment call here with true as its second argument.
                    17 -> {
                        if (tabList.size == 0) {
                            setupTabs()
                        }
                        val fragOnholdScreen = FragOnholdScreen()
                        fragOnholdScreen.setArguments(flowResult.bundle)
                        fragOnholdScreen.setCVStepperData(flowResult.response as CVStepperResponse?)
                        loadFragment(fragOnholdScreen, true, false, R.id.container_view)
                        currentFragment = fragOnholdScreen
                    }
                    20 -> {
                        // Runs only when the bundle has no eMandateId; TextUtils.isEmpty treats a
                        // missing key (null) the same as empty. When it runs it makes sure the
                        // landing fragment is shown, then starts generation with API id "3".
                        if (TextUtils.isEmpty(flowResult.bundle!!.getString("eMandateId"))) {
                            if (currentFragment !is FragCVLanding) {
                                val fragment = FragCVLanding()
                                fragment.setStepperData(
                                    stepperViewModel.stepperResponse,
                                    stepperViewModel.stepperModelData
                                )
                                fragment.setArguments(flowResult.bundle)
                                loadFragment(fragment, false, false, R.id.container_view)
                                currentFragment = fragment
                            }
                            generateDigio("3")
                        }
                    }
                    // Loan details form, built from the stepper response carried in the result and
                    // loaded with true as loadFragment's third argument, like codes 31, 32, 35, 42
                    // and 75.
                    23 -> {
                        val pqLoanDetailsFormFrag = PqLoanDetailsFormFrag()
                        pqLoanDetailsFormFrag!!.setCVStepperData(flowResult.response as CVStepperResponse?)
                        pqLoanDetailsFormFrag!!.setArguments(flowResult.bundle)
                        loadFragment(pqLoanDetailsFormFrag, false, true, R.id.container_view)
                        currentFragment = pqLoanDetailsFormFrag
                    }
                    // The status screen replaces this activity; the bundle is forwarded only when
                    // present.
                    24 -> {
                        val intent = Intent(this@StepperActivity, LoanStatusActivityDHM::class.java)
                        var extras = flowResult.bundle
                        if (extras != null) {
                            intent.putExtras(extras)
                        }
                        startActivity(intent)
                        finish()
                    }
                    // Mandate web view result 512 goes to the view model through onActivityResult.
                    28 -> {
                        val intent = Intent(this@StepperActivity, MandateWebViewActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        startActivityForResult(intent, 512)
                    }
                    30 -> {
                        val intent = Intent(this@StepperActivity, GenericDocUploadActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("Authorization", prefsUtil.accessToken)
                        intent.putExtra("g_user_id", prefsUtil.guserId)
                        intent.putExtra("mobileNumber", prefsUtil.userMobile)
                        intent.putExtra("version", "489")
                        intent.putExtra("versionName", "7.5.0")
                        intent.putExtra("applicationType", 1)
                        startActivityForResult(intent, 506)
                    }
                    // Loads PqPaySenseLoanDetailsFormFrag with the result bundle as its arguments.
                    31 -> {
                        val pqPaySenseLoanDetailsFormFrag = PqPaySenseLoanDetailsFormFrag()
                        pqPaySenseLoanDetailsFormFrag.setArguments(flowResult.bundle)
                        loadFragment(pqPaySenseLoanDetailsFormFrag, false, true, R.id.container_view)
                        currentFragment = pqPaySenseLoanDetailsFormFrag
                    }
                    // The response must be a LoanEmiBreakDownResponse; otherwise the cast throws.
                    // It is stored in the bundle under loanEmiBreakDown for the fragment.
                    32 -> {
                        val pqPLEmiSelectionFormFrag = PQEmiSelectionFrag()
                        val loanEmiResponseObject = flowResult.response as LoanEmiBreakDownResponse
                        pqPLEmiSelectionFormFrag.setArguments(flowResult.bundle)
                        flowResult.bundle!!.putSerializable("loanEmiBreakDown", loanEmiResponseObject)
                        Analytics.trackAction("loanEmiBreakDown_BIND")
                        loadFragment(pqPLEmiSelectionFormFrag, false, true, R.id.container_view)
                        currentFragment = pqPLEmiSelectionFormFrag
                    }
                    // Loads PqOfficeEmailVerifiFrag with the result bundle as its arguments.
                    35 -> {
                        val pqOfficeEmailVerifiFrag = PqOfficeEmailVerifiFrag()
                        pqOfficeEmailVerifiFrag.setArguments(flowResult.bundle)
                        loadFragment(pqOfficeEmailVerifiFrag, false, true, R.id.container_view)
                        currentFragment = pqOfficeEmailVerifiFrag
                    }
                    // The result is given to the view model first, then an OKYC token request
                    // starts; the response must be a CVStepperResponse.
                    38 -> {
                        stepperViewModel.onFormCompleteData(flowResult)
                        generateOkycToken(flowResult.response!! as CVStepperResponse)
                    }
                    40, 56 -> {
                        val intent = Intent(this@StepperActivity, GenericDocUploadActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("Authorization", prefsUtil.accessToken)
                        intent.putExtra("g_user_id", prefsUtil.guserId)
                        intent.putExtra("mobileNumber", prefsUtil.userMobile)
                        intent.putExtra("version", "489")
                        intent.putExtra("versionName", "7.5.0")
                        intent.putExtra("applicationType", 1)
                        startActivityForResult(intent, 509)
                    }
                    // Loads PqOfficeEmailVerifyUsingOtpFrag with the result bundle as its
                    // arguments.
                    41 -> {
                        val pqOfficeEmailVerifiUsingOtpFrag = PqOfficeEmailVerifyUsingOtpFrag()
                        pqOfficeEmailVerifiUsingOtpFrag.setArguments(flowResult.bundle)
                        loadFragment(pqOfficeEmailVerifiUsingOtpFrag, false, false, R.id.container_view)
                        currentFragment = pqOfficeEmailVerifiUsingOtpFrag
                        // Saves this screen so that back from the email OTP screen (code 42) can
                        // restore it.
                        previousFragment = currentFragment
                    }
                    // Loads the email OTP screen; onBackPressed treats it specially and hands back
                    // to the previous screen.
                    42 -> {
                        val pqEmailOTPFragment = PqEmailOTPFragment()
                        pqEmailOTPFragment.setArguments(flowResult.bundle)
                        loadFragment(pqEmailOTPFragment, false, true, R.id.container_view)
                        currentFragment = pqEmailOTPFragment
                    }
                    // Codes 44, 46, 48 and 50 each load a details or declaration form with the
                    // result bundle as arguments.
                    44 -> {
                        val pqinsuranceDetailsFrag = PQInsuranceDetailsFrag()
                        pqinsuranceDetailsFrag.setArguments(flowResult.bundle)
                        loadFragment(pqinsuranceDetailsFrag, false, false, R.id.container_view)
                        currentFragment = pqinsuranceDetailsFrag
                    }
                    46 -> {
                        val pqNomineeDetailsfrag = PqNomineeDetailsFrag()
                        pqNomineeDetailsfrag.setArguments(flowResult.bundle)
                        loadFragment(pqNomineeDetailsfrag, false, false, R.id.container_view)
                        currentFragment = pqNomineeDetailsfrag
                    }
                    48 -> {
                        val pQReferenceDetailsFrag = PqReferenceDetailsFrag()
                        pQReferenceDetailsFrag.setArguments(flowResult.bundle)
                        loadFragment(pQReferenceDetailsFrag, false, false, R.id.container_view)
                        currentFragment = pQReferenceDetailsFrag
                    }
                    50 -> {
                        val pQHealthDeclarationFrag = PqHealthDeclarationFrag()
                        pQHealthDeclarationFrag.setArguments(flowResult.bundle)
                        loadFragment(pQHealthDeclarationFrag, false, false, R.id.container_view)
                        currentFragment = pQHealthDeclarationFrag
                    }
                    // Same agreement view as code 6, but fed the insurance URL and callback and
                    // tagged as the insurance web view.
                    53 -> {
                        val fragment = FragAgreementbView()
                        fragment!!.setData(
                            flowResult.bundle!!.getString("insuranceUrl"),
                            flowResult.bundle!!.getString("insuranceCallbackUrl"),
                            8,
                            "ESignInsuranceWebView"
                        )
                        loadFragment(fragment, false, false, R.id.container_view)
                        currentFragment = fragment
                    }
                    // Delegates to the product handler, which needs view type, KYC values and tag
                    // in the bundle.
                    58 -> {
                        handleProductResponseFromBundle(flowResult.bundle!!)
                    }
                    // Codes 59, 60 and 62 cover appointment scheduling and the document pickup
                    // outcome; code 60 also requires a DocPickupResponse as the response.
                    59 -> {
                        val pqScheduleAppointmentFrag = PqScheduleAppointmentFrag()
                        pqScheduleAppointmentFrag.setArguments(flowResult.bundle)
                        loadFragment(pqScheduleAppointmentFrag, false, false, R.id.container_view)
                        currentFragment = pqScheduleAppointmentFrag
                    }
                    60 -> {
                        val docPickupSuccessfulFrag = DocPickupSuccessfulFrag()
                        docPickupSuccessfulFrag.setDocPickupResponse(flowResult.response as DocPickupResponse)
                        docPickupSuccessfulFrag.setArguments(flowResult.bundle)
                        loadFragment(docPickupSuccessfulFrag, false, false, R.id.container_view)
                        currentFragment = docPickupSuccessfulFrag
                    }
                    62 -> {
                        val docPickupOnholdFrag = DocPickupOnHoldFrag()
                        docPickupOnholdFrag.setArguments(flowResult.bundle)
                        loadFragment(docPickupOnholdFrag, false, false, R.id.container_view)
                        currentFragment = docPickupOnholdFrag
                    }
                    // Loads the upload screen with the same auth extras as the other upload codes
                    // and waits for result 515.
                    68 -> {
                        val intent = Intent(this@StepperActivity, GenericDocUploadActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        intent.putExtra("Authorization", prefsUtil.accessToken)
                        intent.putExtra("g_user_id", prefsUtil.guserId)
                        intent.putExtra("mobileNumber", prefsUtil.userMobile)
                        intent.putExtra("version", "489")
                        intent.putExtra("versionName", "7.5.0")
                        intent.putExtra("applicationType", 1)
                        startActivityForResult(intent, 515)
                    }
                    // Opens loadUrl outside the app as a browsable link and finishes this
                    // activity.
                    69 -> {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(flowResult.bundle!!.getString("loadUrl")))
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        startActivity(browserIntent)
                        finish()
                    }
                    // Acts only when webViewUrl is present. If no app can open the URL, the
                    // exception is logged and shown as text, and this activity stays open; on
                    // success it finishes.
                    70 -> {
                        if (flowResult.bundle!!.containsKey("webViewUrl")) {
                            val webUrl = flowResult.bundle!!.getString("webViewUrl").toString()
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
                                finish()
                            } catch (ex: Exception) {
                                ErrorLogger2.logError(ex)
                                AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert!", ex.toString(), "OK")
                            }
                        }
                    }
                    // Code 74 is acknowledged and only the shared handling at the top runs.
                    74 -> handleNoop()
                    75 -> {
                        val pqLoanSelectionFormFrag = PqLoanSelectionFormFrag()
                        pqLoanSelectionFormFrag!!.setCVStepperData(flowResult.response as CVStepperResponse?)
                        pqLoanSelectionFormFrag!!.setArguments(flowResult.bundle)
                        loadFragment(pqLoanSelectionFormFrag, false, true, R.id.container_view)
                        currentFragment = pqLoanSelectionFormFrag
                    }
                    // The URL is read when the result arrives, but the callback URL is read later
                    // inside the observer from the same bundle. The observer stays registered for
                    // this activity's lifetime, so each new value from the LiveData loads another
                    // agreement fragment.
                    76 -> {
                        val esignUrl = flowResult.bundle!!.getString("eSignUrl")
                        val public_ip: LiveData<String> = AppUtils.fetchPublicIp()
                        // Open the e-sign page once the public IP has been fetched
                        public_ip.observe(this@StepperActivity, object : Observer<String> {
                            override fun onChanged(ip: String) {
                                val fragment = FragAgreementbView()
                                fragment.setData(
                                    esignUrl,
                                    flowResult.bundle!!.getString("esignCallbackUrl"),
                                    8,
                                    "ESignWebView"
                                )
                                loadFragment(fragment, false, false, R.id.container_view)
                                currentFragment = fragment
                            }
                        })
                    }
                    // Codes 77, 80, 82, 83 and 88 load offer, additional-detail and data-loading
                    // screens with the result bundle as arguments.
                    77 -> {
                        val pqmFinalLoanOfferScreenFrag = PQFinalLoanOfferScreenFrag()
                        pqmFinalLoanOfferScreenFrag!!.setArguments(flowResult.bundle)
                        loadFragment(pqmFinalLoanOfferScreenFrag, false, false, R.id.container_view)
                        currentFragment = pqmFinalLoanOfferScreenFrag
                    }
                    80 -> {
                        val pqAdditionalDetailsFormFrag = PqAdditionalDetailsFormFrag()
                        // Marks the form as part of the stepper before it receives the bundle.
                        flowResult.bundle!!.putBoolean("isPartOfStepper", true)
                        pqAdditionalDetailsFormFrag.setArguments(flowResult.bundle)
                        loadFragment(pqAdditionalDetailsFormFrag, false, false, R.id.container_view)
                        currentFragment = pqAdditionalDetailsFormFrag
                    }
                    82 -> {
                        val pqPerfiosLoadDataFragment = PqPerfiosLoadDataFragment()
                        pqPerfiosLoadDataFragment.setArguments(flowResult.bundle)
                        loadFragment(pqPerfiosLoadDataFragment, false, false, R.id.container_view)
                        currentFragment = pqPerfiosLoadDataFragment
                    }
                    83 -> {
                        val pqPerfiosIntermediateScreen = PqPerfiosIntermediateScreen()
                        pqPerfiosIntermediateScreen.setArguments(flowResult.bundle)
                        loadFragment(pqPerfiosIntermediateScreen, false, false, R.id.container_view)
                        currentFragment = pqPerfiosIntermediateScreen
                    }
                    // The install screen gets only the download URL and the NBFC id and name, not
                    // the whole bundle; this activity then finishes.
                    86 -> {
                        val intent = Intent(this@StepperActivity, PqInstallAppThanksActivity::class.java)
                        intent.putExtra("appDownloadUrl", flowResult.bundle!!.getString("appDownloadUrl"))
                        intent.putExtra("nbfc_id", flowResult.bundle!!.getString("nbfc_id"))
                        intent.putExtra("nbfc_name", flowResult.bundle!!.getString("nbfc_name"))
                        startActivity(intent)
                        finish()
                    }
                    // Tells an on-hold screen that a stepper response has come in. onFormComplete
                    // skips the spinner for 87 and the top of this observer dismisses any spinner,
                    // so this refresh runs with no spinner.
                    87 -> {
                        // Guards against a result arriving before any fragment has been loaded.
                        if (this@StepperActivity::currentFragment.isInitialized) {
                            if (currentFragment is FragOnholdScreen) {
                                (currentFragment as FragOnholdScreen).stepperApiResponseReceived()
                            }
                        }
                    }
                    88 -> {
                        val pqLoanDetailsFaircentFrag = PqLoanDetailsFaircentFrag()
                        pqLoanDetailsFaircentFrag!!.setArguments(flowResult.bundle)
                        loadFragment(pqLoanDetailsFaircentFrag, false, false, R.id.container_view)
                        currentFragment = pqLoanDetailsFaircentFrag
                    }
                    // HTML mandate view for result 516, which goes to the view model.
                    89 -> {
                        val intent = Intent(this@StepperActivity, MandateWebViewHtmlActivity::class.java)
                        intent.putExtras(flowResult.bundle!!)
                        startActivityForResult(intent, 516)
                    }
                    // Codes 90 to 93 each delegate to a handler below that shows its own spinner
                    // and watches a separate response.
                    90 -> {
                        handleClixResponseFromBundle(flowResult.bundle!!)
                    }
                    91 -> {
                        handleCreditLineFromBundle(flowResult.bundle!!)
                    }

                    92 -> {
                        handleKreditBeeFromBundle(flowResult.bundle!!)
                    }

                    93 -> {
                        handleFinzyFromBundle(flowResult.bundle!!)
                    }
                }
            }
        })

    }

    /**
     * Intentionally empty; it lets code 74 have a branch.
     */
    private fun handleNoop() {

    }

    /**
     * Reads KYC status and error code from the bundle, shows a fresh spinner and observes the view
     * model's clixResponse. On status 100 it loads the step with tag "2" and the current step id,
     * keeping the KYC values. Status 10 shows a message, 401 shows auth failure, and other
     * statuses finish after OK.
     */
    private fun handleClixResponseFromBundle(data: Bundle) {
        val kycStatus = data.getString(ApiKeys.PARAMS_KYC_STATUS)
        val kycErrorCode = data.getString(ApiKeys.PARAMS_KYC_ERROR_CODE)
        // Replaces the spinner that onFormComplete just showed; the previous instance was
        // dismissed at the top of observeTargetScreenData.
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        stepperViewModel.clixResponse.observe(this, object : Observer<BaseResponse> {
            override fun onChanged(clixResponse: BaseResponse) {
                when (clixResponse.info.status) {
                    100 -> {
                        fenlaNixProgressBar.dismiss()
                        stepperViewModel.updateStep(kycStatus, kycErrorCode, "2", stepperViewModel.currentStepId)
                    }
                    10 -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert", clixResponse.info.message, "Ok")
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, clixResponse.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", clixResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                            override fun dialogResultOk() {
                                finish()
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Calls productResponse for the bundle's view type; the view type must be present because of
     * the !!. On status 100, view type "1" shows the server message and loads the step with tag
     * "5" only after OK, "2" loads it at once, and anything else resumes the current step with
     * empty values. For example, viewType "2" with tag "P1" calls updateStep(kycStatus,
     * kycErrorCode, "5", "P1").
     */
    private fun handleProductResponseFromBundle(data: Bundle) {
        val kycStatus = data.getString(ApiKeys.PARAMS_KYC_STATUS)
        val kycErrorCode = data.getString(ApiKeys.PARAMS_KYC_ERROR_CODE)
        val viewType = data.getString(ApiKeys.PARAMS_VIEW_TYPE)
        // The step id used for the follow-up call is read from the ApiKeys.TAG entry, not from the
        // productId key read on the next line.
        val productId = data.getString(ApiKeys.TAG)
        data.getString("productId")
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        stepperViewModel.productResponse(viewType!!).observe(this, object : Observer<BaseResponse> {
            override fun onChanged(clixResponse: BaseResponse) {
                when (clixResponse.info.status) {
                    100 -> {
                        fenlaNixProgressBar.dismiss()
                        if (viewType.equals("1")) {
                            AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", clixResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                                }
                            })
                        } else if (viewType.equals("2")) {
                            stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)

                        } else {
                            stepperViewModel.updateStep("", "", "", stepperViewModel.currentStepId)
                        }
                    }
                    10 -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert", clixResponse.info.message, "Ok")
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, clixResponse.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()

                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", clixResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                            override fun dialogResultOk() {
                                finish()
                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * Watches creditLineResponse. On status 100 it loads the step with tag "5" and the bundle's
     * ApiKeys.TAG value, which must be present, and leaves the spinner showing until the next
     * onCompleteData result dismisses it. Status 10 sends a refresh message and shows a generic
     * error that finishes on OK.
     */
    private fun handleCreditLineFromBundle(data: Bundle) {
        val kycStatus = data.getString(ApiKeys.PARAMS_KYC_STATUS)
        val kycErrorCode = data.getString(ApiKeys.PARAMS_KYC_ERROR_CODE)
        val productId = data.getString(ApiKeys.TAG)
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        stepperViewModel.creditLineResponse.observe(this, object : Observer<BaseResponse> {
            override fun onChanged(response: BaseResponse) {
                when (response.info.status) {

                    100 -> {
                        stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                    }
                    10 -> {
                        Analytics.trackEvent("PaySense_Api_Error")
                        sendRefreshMessage()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert",
                            "An unknown error occurred. Please try again later", "Ok",
                            object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    finish()
                                }
                            })
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, response.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert",
                            response.info.message, "Ok",
                            object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    finish()
                                }
                            })
                    }
                }
            }
        })
    }


    /**
     * Same three-way view-type handling as handleProductResponseFromBundle, but requested through
     * kreditBeeResponse with the bundle's view type.
     */
    private fun handleKreditBeeFromBundle(data: Bundle) {
        val kycStatus = data.getString(ApiKeys.PARAMS_KYC_STATUS)
        val kycErrorCode = data.getString(ApiKeys.PARAMS_KYC_ERROR_CODE)
        val viewType = data.getString(ApiKeys.PARAMS_VIEW_TYPE)
        val productId = data.getString(ApiKeys.TAG)
        data.getString("productId")
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        stepperViewModel.kreditBeeResponse(viewType!!).observe(this, object : Observer<BaseResponse> {
            override fun onChanged(kreditBeeResponse: BaseResponse) {
                when (kreditBeeResponse.info.status) {
                    100 -> {
                        fenlaNixProgressBar.dismiss()
                        if (viewType.equals("1")) {
                            AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", kreditBeeResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                                }
                            })
                        } else if (viewType.equals("2")) {
                            stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                        } else {
                            stepperViewModel.updateStep("", "", "", stepperViewModel.currentStepId)
                        }
                    }
                    10 -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert", kreditBeeResponse.info.message, "Ok")
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, kreditBeeResponse.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", kreditBeeResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                            override fun dialogResultOk() {
                                finish()
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Same three-way view-type handling again, this time using finzyResponse; viewType "1" waits
     * for OK before updateStep, "2" does not.
     */
    private fun handleFinzyFromBundle(data: Bundle) {
        val kycStatus = data.getString(ApiKeys.PARAMS_KYC_STATUS)
        val kycErrorCode = data.getString(ApiKeys.PARAMS_KYC_ERROR_CODE)
        val viewType = data.getString(ApiKeys.PARAMS_VIEW_TYPE)
        val productId = data.getString(ApiKeys.TAG)
        data.getString("productId")
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()

        stepperViewModel.finzyResponse(viewType!!).observe(this, object : Observer<BaseResponse> {
            override fun onChanged(finzyResponse: BaseResponse) {
                when (finzyResponse.info.status) {
                    100 -> {
                        fenlaNixProgressBar.dismiss()
                        if (viewType.equals("1")) {
                            AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", finzyResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                                }
                            })
                        } else if (viewType.equals("2")) {
                            stepperViewModel.updateStep(kycStatus, kycErrorCode, "5", productId!!)
                        } else {
                            stepperViewModel.updateStep("", "", "", stepperViewModel.currentStepId)
                        }
                    }
                    10 -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(this@StepperActivity, "Alert", finzyResponse.info.message, "Ok")
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, finzyResponse.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showOkDialog(this@StepperActivity, "Alert", finzyResponse.info.message, "Ok", object : AlertDialogHelper.OkCallback {
                            override fun dialogResultOk() {
                                finish()
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * With no fragment loaded yet, back falls to the default behaviour. The landing, on-hold and
     * pickup-on-hold screens close the activity. The email OTP screen restores previousFragment
     * and pops normally. Every other screen reports code -2 with action "back", so the view model
     * chooses the previous step.
     */
    override fun onBackPressed() {
        if (this::currentFragment.isInitialized) {
            if (currentFragment !is FragCVLanding && currentFragment !is FragOnholdScreen &&
                currentFragment !is DocPickupOnHoldFrag
            ) {
                if (currentFragment is PqEmailOTPFragment) {
                    currentFragment = previousFragment
                    super.onBackPressed()
                } else {
                    onFormComplete(-2, "back", null)
                }
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }

    }

    public override fun onDestroy() {
        try {
            // Both steps sit in one try, so any Throwable from unregistering or dismissing is only
            // logged and super.onDestroy always runs.
            BroadcastManagerHelper.getInstance(applicationContext).unregisterReceiver(stepperReceiver)
            if (fenlaNixProgressBar.isShowing) fenlaNixProgressBar.dismiss()
        } catch (tr: Throwable) {
            Logger2.logError(tr)
        }
        super.onDestroy()
    }

    /**
     * Passes every broadcast it receives unchanged to the view model, which decides what it means;
     * it is unregistered in onDestroy.
     */
    private val stepperReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stepperViewModel.onReceiverIntent(intent)
        }
    }

    /**
     * Fragment callback without a bundle. It dismisses the current spinner, shows a new one unless
     * the code is 87, marks the origin as "flow" and hands a FlowResult with code, action and
     * response to onStepSelected; the bundle is left at the FlowResult default.
     */
    override fun onFormComplete(code: Int, action: String, response: BaseResponse?) {
        fenlaNixProgressBar.dismiss()
        if (code != 87) {
            fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
            fenlaNixProgressBar.show()
        }
        // From here on the view model sees the origin as "flow" rather than the launch value of
        // from.
        stepperViewModel.setFrom("flow")

        val flowResult = FlowResult()
        flowResult.code = code
        flowResult.action = action
        flowResult.response = response
        stepperViewModel.onStepSelected(flowResult)
    }

    /**
     * Capacity 6 is the most tabs setupTabs ever adds; initialization and setupTabs clear it
     * before refilling.
     */
    private var tabList = ArrayList<TabLayout.Tab>(6)


    /**
     * Only a cancelled upload from request 502 closes the activity; a cancelled 503 still goes to
     * the view model. An upload screen reporting docUploadStatusCode 401 triggers auth handling
     * regardless of request code. Request 507 goes to the current fragment, and everything else
     * goes to the view model. For example, request 509 with RESULT_OK and status 200 ends in
     * stepperViewModel.onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 502) {
            finish()
        } else {
            if (data != null && data.hasExtra("docUploadStatusCode") && data.getIntExtra("docUploadStatusCode", 0) == 401) {
                AppUtils.handleAuthFailure(this)
            } else {
                if (requestCode == 507) {
                    currentFragment.onActivityResult(requestCode, resultCode, data)

                } else stepperViewModel.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Opens the system create-document picker for a zip file with fileName as the suggested name;
     * only openable locations are offered.
     */
    private fun createDocumentPicker(fileName: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/zip"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        // Request code 1 has no special case in onActivityResult, so the chosen location reaches
        // the view model.
        startActivityForResult(intent, 1)
    }

    /**
     * Starts a signing request. The tag ("2" from code 5, "3" from code 20) becomes the e-NACH API
     * id, joined by the lead id, product id, qGid and user id. Status 100 loads the step by
     * stepId; 401 and other statuses dismiss the spinner and show a message.
     */
    private fun generateDigio(tag: String?) {
        fenlaNixProgressBar.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()
        val map = HashMap<String, String>()
        map[ApiKeys.PARAMS_CV_ENACH_API_ID] = tag!!
        map[ApiKeys.PARAMS_USER_LEAD_UNIQUE_ID] = prefsUtil.nbfcUserUniqueId
        // The stepper response and its productId and qGid must be non-null here; otherwise the !!
        // throws.
        map[ApiKeys.PARAMS_CV_NBFC_ID] = stepperViewModel.stepperResponse!!.data!!.productId!!
        map[ApiKeys.PARAMS_CV_QG_ID] = stepperViewModel.stepperResponse!!.data!!.qGid!!
        map[ApiKeys.GUserId] = prefsUtil.guserId
        map[ApiKeys.TAG] = "Generatedigio"
        stepperViewModel.generateDigioApi(map).observe(this, object : Observer<DigioResponse> {
            override fun onChanged(response: DigioResponse) {
                when (response.info.status) {
                    100 -> {
                        // This call uses stepId, whereas the other resume calls use currentStepId.
                        stepperViewModel.updateStep("", "", "", stepperViewModel.stepId)
                    }
                    401 -> {
                        fenlaNixProgressBar.dismiss()
                        AppUtils.showAuthFailure(this@StepperActivity, response.info.message)
                    }
                    else -> {
                        fenlaNixProgressBar.dismiss()
                        AlertDialogHelper.showMessageDialog(
                            this@StepperActivity, "Alert",
                            response.info.message, "Ok"
                        )
                    }

                }
            }
        })
    }

    /**
     * Requests an OKYC token using the qGid from the view model's stored stepper response, not
     * from the parameter. Errors dismiss the spinner and show auth failure or the message; status
     * 100 does nothing here.
     */
    private fun generateOkycToken(stepperResponse: CVStepperResponse?) {
        fenlaNixProgressBar.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
        fenlaNixProgressBar.show()
        val map = HashMap<String, String>()
        map[ApiKeys.TAG] = "OkycTokenTag"
        map[ApiKeys.GUserId] = prefsUtil.guserId
        // Needs the stored stepper response and its qGid to be non-null.
        map[ApiKeys.PARAMS_QGID] = stepperViewModel.stepperResponse!!.data!!.qGid!!
        stepperViewModel.generateOkycToken(map)
            .observe(this, object : Observer<OkycTokenResponse> {
                override fun onChanged(response: OkycTokenResponse) {
                    when (response!!.info.status) {
                        100 -> {
                        }
                        401 -> {
                            fenlaNixProgressBar.dismiss()
                            AppUtils.showAuthFailure(this@StepperActivity, response.info.message)
                        }
                        else -> {
                            fenlaNixProgressBar.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                this@StepperActivity, "Alert",
                                response.info.message, "Ok"
                            )
                        }

                    }
                }
            })
    }


    /**
     * Same as the three-argument overload, but it carries the fragment's bundle.
     */
    override fun onFormComplete(code: Int, action: String, response: BaseResponse?, bundle: Bundle?) {
        fenlaNixProgressBar.dismiss()
        if (code != 87) {
            fenlaNixProgressBar = FenlaNixProgressBarV2(this, false)
            fenlaNixProgressBar.show()
        }
        stepperViewModel.setFrom("flow")

        val flowResult = FlowResult()
        flowResult.code = code
        flowResult.action = action
        flowResult.response = response
        // A null bundle becomes an empty Bundle, so dispatcher branches that use bundle!! find an
        // empty bundle instead of throwing.
        flowResult.bundle = bundle ?: Bundle()
        stepperViewModel.onStepSelected(flowResult)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 510 on a debug build retries the token request; the grant results are not
        // inspected.
        if (requestCode == 510 && AppUtils.isDebugBuild(this)) {
            generateOkycToken(stepperViewModel.stepperResponse)
        }
    }

    /**
     * Called when a document is signed. It shows a toast with the document id; nbfcId "83" goes to
     * handleSigningError with -100 and "Success", and any other id reports code 7 through
     * onFormComplete. The dispatcher has no branch for 7, so what follows depends on the view
     * model.
     */
    fun onSigningSuccess(documentId: String, message: String?) {
        Logger2.d("digio success:", message)
        Toast.makeText(this, "$documentId signed successfully", Toast.LENGTH_SHORT).show()

        if (nbfcId == "83") {
            handleSigningError(documentId, -100, "Success")
        } else {
            onFormComplete(7, documentId, null)
        }
    }
    /**
     * Turns a signing failure into a message. The text is parsed as JSON into DigioErrorResponse;
     * if parsing throws or gives null, the raw text is wrapped as last_state.message. A null
     * message shows nothing.
     */
    fun onSigningFailure(documentId: String?, code: Int, message: String?) {
        Logger2.d("digio", "$message $code $documentId")
        var errorMsg: String? = null
        if (message != null) {
            val gson = Gson()
            var errorResponse: DigioErrorResponse? = null
            try {
                // A plain-text message such as "timeout" is not a JSON object, so Gson throws; the
                // error is logged and the fallback below keeps the raw text.
                errorResponse = gson.fromJson(message, DigioErrorResponse::class.java)
            } catch (tr: Throwable) {
                Logger2.logError(tr)
            }
            if (errorResponse == null) {
                errorResponse = DigioErrorResponse()
                val laststate = errorResponse.LastStat()
                laststate.message = message
                errorResponse.last_state = laststate
            }
            if (errorResponse.last_state != null) {
                errorMsg = errorResponse!!.last_state!!.message
            }
        }
        // The alert appears only when a message was found, and it is shown through the same nbfcId
        // "83" split as on success.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (nbfcId == "83") {
                handleSigningError(documentId, code, errorMsg!!)
            } else {
                AlertDialogHelper.showMessageDialog(this, "Alert", errorMsg!!, "Ok")
            }
        }

    }

    fun handleSigningError(docId: String?, code: Int, message: String?) {
    }

}
