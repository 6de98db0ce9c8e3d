package com.fenlanix.android.ccStepper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.OldCC.CCWebViewActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.ui.CCBlankFragmentDirections
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCShortFormNewViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import unnamed.ApiConstants
import unnamed.BaseApiActivity
import unnamed.FlowResult
import unnamed.FormCompleteListener
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Hosts the credit-card application journey (nav graph nav_cc_stepper). Each step fragment reports
 * back through onFormComplete; CCViewModel decides the next step and posts a FlowResult whose code
 * names the screen this activity opens.
 */
class CCStepperActivity : BaseApiActivity(), FragCallBackInterface, FormCompleteListener,
    HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    lateinit var ccViewModel: CCViewModel
    lateinit var ccSharedViewModel: CCSharedViewModel
    lateinit var navController: NavController
    var progressBar: FenlaNixProgressBarV2? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var llSfProgress: LinearLayout
    private lateinit var sfStepTwo: View

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    override fun getScreenName(): String = "CCStepperActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cc_stepper)
        tvTitle = findViewById(R.id.tvCCTitle)
        tvSubtitle = findViewById(R.id.tvCCSubtitle)
        llSfProgress = findViewById(R.id.llSfProgress)
        sfStepTwo = findViewById(R.id.sfStepTwo)
        findViewById<ImageView>(R.id.ivCCBack).setOnClickListener { onBackPressed() }
        navController =
            (supportFragmentManager.findFragmentById(R.id.ccNavHost) as NavHostFragment).navController

        // Logged-out users log in first; the launch extras travel with them.
        if (!prefsUtil.isLoggedIn) {
            val login = Intent(this, LoginActivity::class.java)
            intent.extras?.let { login.putExtras(it) }
            startActivity(login)
            finish()
            return
        }

        val provider = ViewModelProvider(this, viewModelProvidersFactory)
        ccSharedViewModel = provider[CCSharedViewModel::class.java]
        ccViewModel = provider[CCViewModel::class.java]
        ccViewModel.setInitialValues(intent, ccSharedViewModel)

        ccViewModel.onCompleteData.observe(this, Observer { onNextStep(it) })
        ccViewModel.stepperData.observe(this, Observer { ccViewModel.modularizationOfResponse(it) })
        ccViewModel.observeProgressBarVisibility().observe(this, Observer { setLoader(it) })
        ccViewModel.isLoader.observe(this, Observer { setLoader(it) })
        // A captured lead goes on through code 310 (save quote, then the next form); a failed capture is shown.
        ccViewModel.leadCaptureObserver.observe(this, Observer {
            if (it.info.status == 100) {
                onFormComplete(310, it.info.message, it, null)
            } else {
                setLoader(false)
                AlertDialogHelper.showMessageDialog(this, "Alert!", it.info.message, "OK")
            }
        })

        // A known lead resumes from the stepper; "Track Application" opens the card list; a short-form
        // answer handed over (onboarding's) goes on as after the short form, once the profile is stored as the
        // short form stores it; everyone else starts at the short form.
        if (savedInstanceState == null) {
            when {
                !TextUtils.isEmpty(ccViewModel.leadUniqueId) && !TextUtils.isEmpty(ccViewModel.offerId) ->
                    ccViewModel.hitStepperApi("", "", "", "", ccViewModel.offerId!!, ccViewModel.CC_STEPPER_TAG)
                intent.hasExtra(ApiConstants.SHORT_FORM_RESPONSE) -> provider[CCShortFormNewViewModel::class.java].profileData
                    .observe(this, Observer { onFormComplete(301, "Success",
                        intent.getSerializableExtra(ApiConstants.SHORT_FORM_RESPONSE) as BaseResponse, intent.extras) })
                TextUtils.equals(intent.getStringExtra("User_Landing_Source"), "Track Application") ->
                    ShowCardsSelectionCoroutine(this).run()
                else -> OpenShortFormCoroutine(this).run()
            }
        }
    }

    private fun setLoader(visible: Boolean?) {
        if (visible == true) {
            if (progressBar == null || !progressBar!!.isShowing) {
                progressBar = FenlaNixProgressBarV2(this, false)
                progressBar!!.show()
            }
        } else {
            progressBar?.dismiss()
        }
    }

    fun openShortForm() {
        setTitleSubtitle(getString(R.string.two_pager_cc_title), getString(R.string.two_pager_cc_subtitle), true)
        changeSFProgress(true, false)
        navController.navigate(CCBlankFragmentDirections.actionBlankPageToCcShortForm().actionId, intent.extras)
    }

    fun setTitleSubtitle(title: String?, subtitle: String?, visible: Boolean) {
        tvTitle.text = title
        tvSubtitle.text = subtitle
        tvTitle.visibility = if (visible) View.VISIBLE else View.GONE
        tvSubtitle.visibility = if (visible && !TextUtils.isEmpty(subtitle)) View.VISIBLE else View.GONE
    }

    /** Shows the two-step short-form progress strip; the second step lights up once reached. */
    fun changeSFProgress(visible: Boolean, secondStep: Boolean) {
        llSfProgress.visibility = if (visible) View.VISIBLE else View.GONE
        sfStepTwo.isSelected = secondStep
    }

    /** The card chosen on the card list, before the journey goes on from "Track Application". */
    fun setViewModelData(lenderId: String, cardId: String, redirectionUrl: String) {
        ccViewModel.landerId = lenderId
        ccViewModel.offerId = cardId
        ccViewModel.redirectionUrl = redirectionUrl
    }

    override fun onFormComplete(formId: Int, status: String?, response: BaseResponse?, data: Bundle?) {
        val result = FlowResult()
        result.code = formId
        result.action = status
        result.response = response
        result.bundle = data ?: Bundle()
        ccViewModel.onStepSelected(result)
    }

    override fun onFormComplete(position: Int, majorData: String?, majorObject: BaseResponse?) {
        onFormComplete(position, majorData, majorObject, null)
    }

    private fun navigate(destination: Int, bundle: Bundle?) {
        navController.navigate(destination, bundle)
    }

    private fun onNextStep(result: FlowResult) {
        val bundle = result.bundle
        when (result.code) {
            301 -> {
                changeSFProgress(true, false)
                navigate(R.id.ccShortForm, bundle)
            }
            317 -> {
                changeSFProgress(true, true)
                navigate(R.id.ccPanForm, bundle)
            }
            303 -> {
                changeSFProgress(false, false)
                navigate(R.id.cardsSelection, bundle)
            }
            304 -> navigate(R.id.productHighlight, bundle)
            305 -> navigate(R.id.personalDetails, bundle)
            306 -> navigate(R.id.officeDetails, bundle)
            307 -> navigate(additionalFormOf(bundle.getString("offerGroupId")), bundle)
            308 -> navigate(R.id.thankyou, bundle)
            309 -> navigate(R.id.ccDenied, bundle)
            311 -> {
                val web = Intent(this, CCWebViewActivity::class.java)
                web.putExtras(bundle)
                web.putExtra("cc_url", bundle.getString("loadUrl"))
                startActivity(web)
                finish()
            }
            314, 46 -> navigate(R.id.question, bundle)
            315 -> navigate(R.id.questionExperian, bundle)
            17 -> navigate(R.id.ccOnHold, bundle)
            63, 78 -> navigate(R.id.eSign, bundle)
            65 -> navigate(R.id.vKyc, bundle)
            66 -> {
                val url = bundle.getString("loadUrl")
                if (!TextUtils.isEmpty(url)) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            -2 -> navigate(R.id.ccStepper, bundle)
            -4 -> finish()
            -5 -> AlertDialogHelper.showMessageDialog(this, "Alert!", bundle.getString("errorMessage"), "OK")
        }
    }

    /** The per-bank form of a lender group (CCViewModel.getGroupName); other lenders end at thank-you. */
    private fun additionalFormOf(groupId: String?): Int = when (groupId) {
        "1" -> R.id.sbiAddition
        "2" -> R.id.rblAddition
        "3" -> R.id.amexAddition
        "4" -> R.id.yesBankAddition
        "5" -> R.id.citiAddition
        "6" -> R.id.kotakAddition
        "7" -> R.id.iciciAddition
        "8" -> R.id.hdfcAddition
        "9", "13" -> R.id.idbAddition
        "10" -> R.id.scbAddition
        else -> R.id.thankyou
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ccViewModel.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmField
        var isShorFormVisited = false

        @JvmField
        var isCCListFlow = false

        @JvmStatic
        fun setCCListFlow(flow: Boolean) {
            isCCListFlow = flow
        }
    }
}
