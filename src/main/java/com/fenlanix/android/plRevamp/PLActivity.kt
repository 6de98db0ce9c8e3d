package com.fenlanix.android.plRevamp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plRevamp.ui.CibilQuestionnaireFragment
import com.fenlanix.android.plRevamp.ui.ExperianQuestionnaireFragment
import com.fenlanix.android.plRevamp.ui.NewPLOfferScreenFragment
import com.fenlanix.android.plRevamp.ui.PLEmploymentInfoFragment
import com.fenlanix.android.plRevamp.ui.PLEmptyFragment
import com.fenlanix.android.plRevamp.ui.PLGeneralInfoFragment
import com.fenlanix.android.plRevamp.ui.PLLenderListFragment
import com.fenlanix.android.plRevamp.ui.PLShortFormFragment
import com.fenlanix.android.plRevamp.ui.PLStepperFragment
import com.fenlanix.android.plRevamp.ui.PLThankYouFragment
import com.fenlanix.android.plStepper.StepperActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.FlowResult
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import javax.inject.Inject

/**
 * Host of the personal-loan journey. It starts on an empty page, fetches the user's PL stepper and
 * lets PLViewModel pick the page to show; each page reports back through onFormComplete, and the
 * view model decides the next one. The offer the user came for (group id, applied flag, lead ids)
 * is kept in the companion for the pages and the view model.
 */
class PLActivity : BaseActivity(), FragCallBackInterface, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var plConstants: PlConstants

    lateinit var plViewModel: PLViewModel
    private var progressBar: ProgressBar? = null
    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getScreenName(): String = "PLActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pl)
        plViewModel = ViewModelProvider(this, viewModelProviderFactory).get(PLViewModel::class.java)
        readOffer(intent.extras)
        initialization()
        plViewModel.observeProgressBarVisibility().observe(this) { visible ->
            progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        plViewModel.getStepperData().observe(this) { response ->
            plViewModel.setProgressBarVisibility(false)
            if (response?.data != null) {
                plViewModel.handleStepperResponse(response)
            } else {
                showPage(plConstants.getBasicDetailsPageId(), Bundle())
            }
        }
        plViewModel.getOnCompleteData().observe(this) { flowResult ->
            plViewModel.setProgressBarVisibility(false)
            showPage(flowResult.pageId, flowResult.bundle)
        }
        if (savedInstanceState == null) {
            loadFragment(PLEmptyFragment(), Bundle())
            // A lead's answer handed over (onboarding's, short_form_response) goes on as after the short form.
            val lead = intent.getSerializableExtra(ApiConstants.SHORT_FORM_RESPONSE) as BaseResponse?
            if (lead != null) onFormComplete(plConstants.getLeadCreationPageId(), "Success", lead, intent.extras) else fetchStepper()
        }
    }

    override fun initialization() {
        val toolBar = findViewById<Toolbar>(R.id.tool_bar)
        tvTitle = findViewById(R.id.toolbar_title)
        tvSubtitle = findViewById(R.id.toolbar_subtitle)
        progressBar = findViewById(R.id.progress_bar)
        setSupportActionBar(toolBar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolBar.setNavigationOnClickListener { onBackPressed() }
        setTitleSubtitle("Personal Loan", null, false)
    }

    /** The offer the launcher chose (PL tab, lender card, deep link) rides in the extras. */
    private fun readOffer(extras: Bundle?) {
        offerGroupId = extras?.getString("plofferGroupId") ?: extras?.getString("nbfcID") ?: extras?.getString("offerGroupId") ?: ""
        offerApplied = extras?.getString("is_offer_applied") ?: extras?.getString("offerApplied") ?: ""
        pqEngVer = extras?.getString("PqEngVer") ?: ""
        pqLeadId = extras?.getString("PqLeadId") ?: ""
        segmentType = extras?.getString("SegmentType") ?: ""
        qgId = extras?.getString("qgid") ?: ""
    }

    /** Token first, then the stepper of the user's PL application; its answer picks the first page. */
    private fun fetchStepper() {
        plViewModel.setProgressBarVisibility(true)
        val callback = TokenResponseCallback(FlowResult().apply { bundle = this@PLActivity.intent.extras ?: Bundle() }, this)
        plViewModel.hitTokenApi().observe(this) { token -> callback(token) }
    }

    override fun onFormComplete(formId: Int, status: String?, response: BaseResponse?, data: Bundle?) {
        plViewModel.setProgressBarVisibility(true)
        plViewModel.decideNextStep(FlowResult().apply {
            pageId = formId
            message = status
            this.response = response
            bundle = data ?: Bundle()
        })
    }

    override fun onFormComplete(position: Int, majorData: String?, majorObject: BaseResponse?) {
        onFormComplete(position, majorData, majorObject, null)
    }

    /** Shows the screen of a page id of the flow (PlConstants). */
    fun showPage(pageId: Int, bundle: Bundle) {
        when (pageId) {
            // Basic details: the short form while the user has no lead (no BasicId), then the first page of the journey.
            plConstants.getBasicDetailsPageId() ->
                loadFragment(if (plViewModel.getBasicId().isBlank()) PLShortFormFragment() else PLGeneralInfoFragment(), bundle)
            plConstants.getEntryPageId() -> loadFragment(PLGeneralInfoFragment(), bundle)
            plConstants.getEntryNextPageId() -> loadFragment(PLEmploymentInfoFragment(), bundle)
            plConstants.getLenderPageId() -> loadFragment(PLLenderListFragment(), bundle)
            // the application's steps, which the fragment builds from the stepper's answer it is given before its view
            plConstants.getSummaryPageId(), plConstants.getProcessingPageId(), plConstants.getStatusPageId() ->
                loadFragment(PLStepperFragment().apply { cvStepperResponse = plViewModel.getStepperData().value }, bundle)
            plConstants.getCibilPageId() -> loadFragment(CibilQuestionnaireFragment(), bundle)
            plConstants.getBureauPageId() -> loadFragment(ExperianQuestionnaireFragment(), bundle)
            plConstants.getResultPageId(), plConstants.getProductPageId() ->
                loadFragment(NewPLOfferScreenFragment(), bundle)
            plConstants.getRejectionPageId(), plConstants.getThankYouPageId() ->
                loadFragment(PLThankYouFragment(), bundle)
            plConstants.getWebViewPageId() -> startActivity(Intent(this, WebViewActivityPL::class.java).putExtras(bundle))
            plConstants.getDuPageId(), plConstants.getCrDuPageId(), plConstants.getDocumentPageId(),
            plConstants.getUploadPageId() -> startActivityForResult(
                Intent(this, GenericDocUploadActivity::class.java).putExtras(bundle)
                    .putExtra("Authorization", prefsUtil.getAccessToken())
                    .putExtra("g_user_id", prefsUtil.getUserGid()), DOC_UPLOAD_REQUEST
            )
            plConstants.getTrackPageId() -> finish()
            plConstants.getLenderChecklistPageId() -> {
                startActivity(Intent(this, StepperActivity::class.java).putExtras(bundle)
                    .putExtra("flow", "pqFlow").putExtra("imageUrl", bundle.getString("imgUrl")))
                finish()
            }
            else -> loadFragment(PLGeneralInfoFragment(), bundle)
        }
    }

    private fun loadFragment(fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.plContainer, fragment).commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DOC_UPLOAD_REQUEST && resultCode == RESULT_OK) {
            showPage(plConstants.getSummaryPageId(), Bundle())
        }
    }

    fun setTitleSubtitle(title: String?, subtitle: String?, showBack: Boolean) {
        tvTitle?.text = title ?: ""
        tvSubtitle?.text = subtitle ?: ""
        tvSubtitle?.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    /** The short-form progress strip: shown while the forms run, with the second half filled once past the first. */
    fun changeSFProgress(show: Boolean, secondStep: Boolean) {
        val bar = findViewById<ProgressBar>(R.id.sf_progress) ?: return
        bar.visibility = if (show) View.VISIBLE else View.GONE
        bar.progress = if (secondStep) 100 else 50
    }

    /** With READ_SMS granted, sends the inbox's bank messages to the server for the eligibility check. */
    fun readSmsIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) return
        val sms = JSONArray()
        contentResolver.query(Uri.parse("content://sms/inbox"), arrayOf("address", "body", "date"), null, null, "date DESC")?.use { c ->
            while (c.moveToNext() && sms.length() < SMS_LIMIT) {
                sms.put(JSONObject().put("address", c.getString(0)).put("body", c.getString(1)).put("date", c.getLong(2)))
            }
        }
        plViewModel.fetchJsonResponse(JSONObject().put("GUserId", prefsUtil.getUserGid()).put("sms", sms))
    }

    companion object {
        private const val DOC_UPLOAD_REQUEST = 514
        private const val SMS_LIMIT = 500

        @JvmStatic var offerGroupId: String = ""
        @JvmStatic var offerApplied: String = ""
        @JvmStatic var pqEngVer: String = ""
        @JvmStatic var pqLeadId: String = ""
        @JvmStatic var qgId: String = ""
        @JvmStatic var segmentType: String = ""
    }
}
