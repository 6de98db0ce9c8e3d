/*
 * Shows the final result screen of a card application and offers follow-on products. onViewCreated
 * reads the status, card type and flow arguments first, then initialization builds the layout,
 * then a profile request runs. The "status" string picks the title, icon, saved application record
 * and ad state. A successful profile response stores `data` and calls prefillData, which builds
 * the cross-sell widget and sends the conversion event. Clickable spans and the embedded gold-loan
 * widget open a web dialog or another activity, and results for request codes 5 and 7 come back
 * through onActivityResult.
 */
package com.fenlanix.android.ccStepper.ui

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.widgets.GLFreshWidgetThankYou
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCThanksFormViewModel
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.goldLoan.GoldLoanActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.cc.CCIncompleteResponse
import com.fenlanix.android.model.inappfeedback.SaveApplicationDetails
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import javax.inject.Inject

import unnamed.Analytics
import dagger.android.HasAndroidInjector
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.ComponentServices
import unnamed.CrossSellWidget
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import dagger.android.support.AndroidSupportInjection
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.RateUsDialog
import unnamed.RemoteConfigManager
import androidx.core.content.ContextCompat
import unnamed.SecureCcAdsWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Acts as the click listener for its own text views and as the callback for the embedded gold-loan
 * widget. It also serves as the injector host for child fragments.
 */
class CCThanksPage : BaseFragment(), HasAndroidInjector, GLFreshWidgetThankYou.ClickCallback {
    @Inject
    lateinit var componentServices: ComponentServices
    private lateinit var firebaseHelper: RemoteConfigManager
    internal var strMsg: String? = null
    /**
     * Holds the "str_message" argument split on "~"; only the first piece is shown, as strMsg.
     */
    internal var strMessage: Array<String>? = null
    /**
     * Set from the "status" argument before initialization runs. "14", "2", "11" and "19" each get
     * their own layout branch and conversion label, and every other value falls to the default
     * branch.
     */
    internal var status: String? = null
    /**
     * Becomes "CCSORRY" for status "2" and "CCTHANK" otherwise, and is then passed to the
     * cross-sell widget.
     */
    internal var source: String? = null
    internal var bankUrl: String? = null
    internal var cardType: String? = null
    /**
     * Stays null until the profile request succeeds and prefillData builds it. Code that uses it
     * with !! depends on that having happened.
     */
    var crossSellWidgetCC: CrossSellWidget? = null
    private lateinit var ivStatus: ImageView
    private lateinit var mainlayout: LinearLayout
    private lateinit var tvTitle: TVInterSemiBold
    private lateinit var tvSuccessMsg: TVInterMedium
    private lateinit var tvSubTitle: TvOpenSansSemiBold
    private lateinit var newAds: SecureCcAdsWidget
    var REQUEST_CODE_DOC = 100
    private lateinit var doclayout: LinearLayout
    private lateinit var txtTrackStatus: TvOpenSansSemiBold
    private lateinit var tvClose: TvOpenSansSemiBold
    private lateinit var citiBankLayout: LinearLayout
    private lateinit var noteCitiBank: TvOpenSansSemiBold
    private lateinit var validAddressProof: TvOpenSansSemiBold
    private lateinit var validIdProof: TvOpenSansSemiBold
    private lateinit var consentForm: TvOpenSansSemiBold
    private lateinit var txtMoreInfo: TvOpenSansSemiBold
    private lateinit var llPqOffer: LinearLayout
    @Inject
    lateinit var prefsUtil: UserSessionManager
    private var ccSharedViewModel: CCSharedViewModel? = null

    private var ccThanksFormViewModel: CCThanksFormViewModel? = null
    private var reviewDialog: RateUsDialog? = null
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    private lateinit var imageLoader: Picasso
    private var fromStepperFlow: Boolean = false
    /**
     * Set to true only when cc_group is "1".
     */
    internal var isSbi: Boolean = false
    /**
     * Holds the raw "cc_group" argument. It is also stored as the bank name in the saved
     * application record and sent as the partner value in the conversion event.
     */
    internal var cc_group: String? = null
    internal var bankName: String? = null
    lateinit var application: Application
    /**
     * Set to true only by the "14" and "19" status branches.
     */
    internal var isRateUsDialogNotOpened: Boolean = false
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    /**
     * Each of the three spans opens showUrlOnDialog with a fixed ApiConstants URL and its own
     * dialog title, and shows a close button.
     */
    internal var clickableAddressProof: ClickableSpan = object : ClickableSpan() {
        override fun onClick(v: View) {
            val url: String = ApiConstants.ADDRESS_PROOF
            showUrlOnDialog(url, true, "Address Proof")
        }
    }
    internal var clickableIdProof: ClickableSpan = object : ClickableSpan() {
        override fun onClick(v: View) {
            val url: String = ApiConstants.ID_PROOF
            showUrlOnDialog(url, true, "ID Proof")
        }
    }
    internal var clickableConsentForm: ClickableSpan = object : ClickableSpan() {
        override fun onClick(v: View) {
            val url: String = ApiConstants.CONSENT_FORM
            showUrlOnDialog(url, true, "Consent Form")
        }

    }

    /**
     * Fills the three document help lines that are shown only for cc_group "5" with status "14" or
     * "19".
     */
    private fun citiBankDocuments() {
        val strAddressProof = "Click here" + " to know the list of valid Address proof documents"
        val spanStr = SpannableString(strAddressProof)
        // The span covers characters 0 to 10, which is exactly the length of "Click here". Only
        // those words are tappable, and the rest of the sentence is plain text.
        spanStr.setSpan(clickableAddressProof, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        validAddressProof.text = spanStr
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link would do nothing.
        validAddressProof.movementMethod = LinkMovementMethod.getInstance()

        val strIdProof = "Click here" + " to know the list of valid Photo ID proof documents"
        val spanIdStr = SpannableString(strIdProof)
        spanIdStr.setSpan(clickableIdProof, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        validIdProof.text = spanIdStr
        validIdProof.movementMethod = LinkMovementMethod.getInstance()

        val strConsentForm = "Click here" + " to see how it will look like"
        val spanConStr = SpannableString(strConsentForm)
        spanConStr.setSpan(clickableConsentForm, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        consentForm.text = spanConStr
        consentForm.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Depends on status having been read already: both the source value and the layout branch are
     * chosen from it. It also reads cc_group, str_message and bankUrl itself.
     */
    override fun initialization(view: View) {
        imageLoader = ZSBaseApplication.getInstance().imageLoader
        mainlayout = view.findViewById(R.id.mainlayout)
        val llStatus: LinearLayout = view.findViewById(R.id.llGeneralData)

        // The ads widget is added to llStatus before the gold-loan widget, so it appears above it.
        newAds = SecureCcAdsWidget(requireActivity())
        llStatus.addView(newAds.getView(llStatus))

        // Passing this as the callback routes the widget's apply action to applyClicked.
        val glWidgetView = GLFreshWidgetThankYou(null, 1, "GL", this).getView(llStatus)
        llStatus.addView(glWidgetView)

        doclayout = view.findViewById(R.id.doclayout)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvSuccessMsg = view.findViewById(R.id.tvSuccessMsg)
        ivStatus = view.findViewById(R.id.ivStatus)
        txtTrackStatus = view.findViewById(R.id.txtTrackStatus)
        tvClose = view.findViewById(R.id.tvClose)
        tvSubTitle = view.findViewById(R.id.tvSubTitle)
        citiBankLayout = view.findViewById(R.id.citiBankLayout)
        noteCitiBank = view.findViewById(R.id.noteCitiBank)
        validAddressProof = view.findViewById(R.id.validAddressProof)
        validIdProof = view.findViewById(R.id.validIdProof)
        consentForm = view.findViewById(R.id.consentForm)
        txtMoreInfo = view.findViewById(R.id.txtMoreInfo)
        llPqOffer = view.findViewById(R.id.llPqOffer)

        firebaseHelper = RemoteConfigManager.getInstance()

        // Both views send clicks to onClick, which acts only on tvClose.
        txtTrackStatus.setOnClickListener(this)
        tvClose.setOnClickListener(this)

        // The Kotlin equals extension on a nullable String returns false for null, so a missing
        // status gives "CCTHANK".
        if (status.equals("2", ignoreCase = true)) {
            source = "CCSORRY"
        } else {
            source = "CCTHANK"
        }
        // Maps the group code to a display bank name. An unknown code keeps the raw code as
        // bankName, and a missing key leaves bankName null.
        if (arguments != null && requireArguments().containsKey("cc_group")) {

            cc_group = requireArguments().getString("cc_group")
            when (requireArguments().getString("cc_group")) {
                "1" -> {
                    bankName = "SBI"
                    isSbi = true
                }
                "2" -> bankName = "RBL"
                "3" -> bankName = "Amex"
                "4" -> bankName = "Yes Bank"
                "5" -> {
                    bankName = "Citi Bank"
                    // The document section starts collapsed, with an expand arrow, and the note is
                    // shown. The toggle below opens and closes only the list.
                    if (status == "14" || status == "19") {
                        citiBankDocuments()
                        txtMoreInfo.visibility = View.VISIBLE
                        txtMoreInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(txtMoreInfo.context, R.drawable.ic_expand_more_orange), null);
                        citiBankLayout.visibility = View.GONE
                        // Uses the current label as the toggle state. If the trimmed text equals
                        // less_info, ignoring case, the section collapses; any other text expands
                        // it and swaps the label and arrow.
                        txtMoreInfo.setOnClickListener(View.OnClickListener { v ->
                                val info = txtMoreInfo.text.toString().trim { it <= ' ' }
                                if (info.equals(
                                        getString(R.string.less_info),
                                        ignoreCase = true
                                    )
                                ) {
                                    citiBankLayout.visibility = View.GONE
                                    txtMoreInfo.setText(getString(R.string.more_info_new))
                                    txtMoreInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(txtMoreInfo.context, R.drawable.ic_expand_more_orange), null);
                                } else {
                                    citiBankLayout.visibility = View.VISIBLE
                                    txtMoreInfo.setText(getString(R.string.less_info))
                                    txtMoreInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(txtMoreInfo.context, R.drawable.ic_expand_less_orange), null);
                                }

                        })

                        noteCitiBank.visibility = View.VISIBLE
                    }
                }
                "6" -> bankName = "Kotak Bank"
                "7" -> bankName = "ICICI Bank"
                "8" -> bankName = "HDFC Bank"
                else -> bankName = requireArguments().getString("cc_group")
            }
        }
        if (arguments != null && requireArguments().containsKey("str_message")) {

            // Splits on "~" and drops trailing empty pieces. For example, "Done~ref~~" gives
            // ["Done","ref"] and strMsg "Done", while an empty string gives an empty array,
            // leaving strMsg null.
            strMessage = requireArguments().getString("str_message")!!.split("~".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

            if (strMessage!!.isNotEmpty()) {
                strMsg = strMessage!![0]
            }
        }
        if (arguments != null && requireArguments().containsKey("bankUrl")) {
            bankUrl = requireArguments().getString("bankUrl")
        }

        // A null status skips every branch and leaves the views as the layout inflated them.
        if (status != null) {

            when (status) {
                "14" -> {
                    // The tracking button gets its text but stays hidden, and close is hidden too,
                    // so the success screen offers no close button here.
                    txtTrackStatus.text = "Track Your Application"
                    txtTrackStatus.visibility = View.GONE
                    tvClose.visibility = View.GONE
                    tvTitle.setTextColor(resources.getColor(R.color.cc_ads_24A38B))

                    isRateUsDialogNotOpened = true

                    tvTitle.text = "Congratulation!"
                    tvSuccessMsg.text = strMsg
                    // Only statuses "14" (appStatus 1) and "2" (appStatus 2) record the
                    // application in the session store, with the current time in milliseconds.
                    // "11", "19" and the default branch save nothing.
                    val saveApplicationDetails =
                        SaveApplicationDetails()
                    saveApplicationDetails.applicationType =
                        3
                    saveApplicationDetails.appStatus = 1
                    saveApplicationDetails.cardType = cardType
                    saveApplicationDetails.date = System.currentTimeMillis()
                    saveApplicationDetails.bankName = cc_group
                    prefsUtil.addApplication(saveApplicationDetails)
                    ivStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.congratulation_cc_new_ico
                        )
                    )
                    mainlayout.visibility = View.VISIBLE
                    doclayout.visibility = View.GONE

                    // Approved, under-process and default outcomes pass (true, true) to the ads
                    // widget; "2" and "11" pass (true, false).
                    newAds.updateState(true,true)
                }
                "2" -> {
                    tvTitle.text = "Oops!"
                    tvTitle.setTextColor(resources.getColor(R.color.cc_ads_F8725E))
                    tvSuccessMsg.text = strMsg
                    txtTrackStatus.text = "Track Your Application"
                    txtTrackStatus.visibility = View.GONE
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.cc_decline_new_ico))
                    val saveApplicationDetails =
                        SaveApplicationDetails()
                    saveApplicationDetails.applicationType =
                        3
                    saveApplicationDetails.appStatus = 2
                    saveApplicationDetails.cardType = cardType
                    saveApplicationDetails.bankName = cc_group
                    saveApplicationDetails.date = System.currentTimeMillis()
                    prefsUtil.addApplication(saveApplicationDetails)
                    newAds.updateState(true,false)
                }
                "11" -> {
                    // The duplicate branch keeps the tracking and close buttons as inflated and
                    // saves no application record.
                    tvTitle.text = "Duplicate!"
                    tvTitle.setTextColor(resources.getColor(R.color.cc_ads_F8725E))
                    tvSuccessMsg.text = strMsg
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.cc_decline_new_ico))
                    newAds.updateState(true,false)
                }
                "19" -> {
                    txtTrackStatus.text = "Track Your Application"
                    txtTrackStatus.visibility = View.GONE
                    tvClose.visibility = View.GONE
                    tvTitle.setTextColor(resources.getColor(R.color.cc_ads_24A38B))
                    isRateUsDialogNotOpened = true
                    tvTitle.text = "Congratulations!"
                    tvSuccessMsg.text = strMsg
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.congratulation_cc_new_ico))

                    newAds.updateState(true,true)
                    return
                }
                else -> {
                    tvTitle.text = "Thank you!"
                    tvSuccessMsg.text = strMsg

                    tvTitle.setTextColor(resources.getColor(R.color.cc_ads_24A38B))
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.congratulation_cc_new_ico))
                    newAds.updateState(true,true)
                }
            }
        }
    }

    override fun getScreenName(): String {
        return "CCThanksPage"
    }

    /**
     * Shows a non-cancelable progress bar, then observes the profile LiveData for as long as the
     * view lives. Each emission dismisses the bar. Status 100 stores the data and runs
     * prefillData, 401 goes to the unauthorized handler, and any other status shows its message in
     * an alert.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        ccThanksFormViewModel!!.getProfileData()
            .observe(viewLifecycleOwner, object : Observer<ProfileInfoResponse> {
                override fun onChanged(profileInfoDataResponse: ProfileInfoResponse) {
                    fenlaNixProgressBar!!.dismiss()
                    if (profileInfoDataResponse.info.status == 100) {
                        // The profile is stored both here and in the activity-scoped shared model
                        // before prefillData runs, since prefillData and trackConversion read
                        // `data`.
                        data = profileInfoDataResponse.data
                        ccSharedViewModel!!.profileData = data
                        prefillData()
                    } else if (profileInfoDataResponse.info.status == 401) {
                        AppUtils.handleUnauthorized(
                            activity,
                            profileInfoDataResponse.info.message
                        )
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            profileInfoDataResponse.info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Shows a URL in a full-screen dialog. Any URL containing ".pdf" anywhere, such as
     * "a.pdf?x=1", is handed to an external viewer through ACTION_VIEW instead, and the dialog is
     * dismissed without being shown.
     */
    private fun showUrlOnDialog(url: String, showClose: Boolean, type: String) {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.layout_offer_footnotes)
        dialog.setCanceledOnTouchOutside(false)

        val btnCloseBtn: Button = dialog.findViewById(R.id.acceptButton)
        dialog.setTitle(type)
        // The close label replaces the button text only when showClose is true; all three spans
        // pass true.
        if (showClose) btnCloseBtn.setText(getString(R.string.close_text))

        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // CookieManager is process-wide, so turning off cookie acceptance here also affects every
        // other WebView in the app.
        CookieSyncManager.createInstance(requireContext())
        CookieManager.getInstance().setAcceptCookie(false)

        val webViewPop: LollipopFixedWebView = dialog.findViewById(R.id.webview_offer_footnotes)
        webViewPop.isClickable = true
        val webSettings: WebSettings = webViewPop.settings
        webSettings.savePassword = false
        webSettings.saveFormData = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webViewPop.isFocusableInTouchMode = true
        // JavaScript starts off and is switched on only in the non-PDF branch, after loadUrl has
        // been called.
        webSettings.javaScriptEnabled = false
        if (url.contains(".pdf")) {
            val uri = Uri.parse(
                url
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            dialog.dismiss()
        } else {
            webViewPop.loadUrl(url)

            webViewPop.webViewClient = WebClientClass(requireContext())
            webViewPop.webChromeClient = WebChromeClient()
            webViewPop.settings.javaScriptEnabled = true
            // onPageFinished starts findAllAsync, which drives this listener. Whenever it reports
            // isDoneCounting as false, the web view is hidden and an alert appears whose OK button
            // dismisses the dialog.
            webViewPop.setFindListener { activeMatchOrdinal, numberOfMatches, isDoneCounting ->
                if (!isDoneCounting) {
                    webViewPop.visibility = View.GONE
                    AlertDialogHelper.showOkDialog(
                        requireContext(),
                        "Alert",
                        resources.getString(R.string.there_might_be_server_or_net_issue),
                        "Ok"
                    ) {
                        dialog.dismiss()
                    }
                }
            }
            dialog.show()
        }

        // Both the close button and the OK text dismiss the dialog. These listeners are attached
        // on the PDF path as well, where the dialog is already dismissed.
        val okButton: TextView = dialog.findViewById(R.id.txt_create_pin_ok)
        btnCloseBtn.setOnClickListener { dialog.dismiss() }
        okButton.setOnClickListener { dialog.dismiss() }
    }

    /**
     * An inner class, so it can reach the fragment. onPageStarted shows the shared LoadingDialog
     * and creates pd; onPageFinished dismisses both and starts a find for the page URL, whose
     * results go to the find listener.
     */
    inner class WebClientClass(var context: Context) : WebViewClient() {
        var pd: ProgressDialog? = null

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            pd!!.dismiss()
            LoadingDialog.dismiss()
            view.findAllAsync(url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pd = ProgressDialog(context)
            LoadingDialog.show(
                context.getString(R.string.web_dialog_msg),
                context,
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses attachToRoot false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.cc_thanks, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen before super.onCreate so that the @Inject fields are set before
        // any base-class code uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The form view model is scoped to this fragment; the shared one is scoped to the activity.
        ccThanksFormViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(CCThanksFormViewModel::class.java)
        ccSharedViewModel =
            ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        // Tells the shared stepper model that this page is step position 7.
        ccSharedViewModel!!.setCurrentStepPosition(7)
        // These arguments must be read before initialization, which branches on status and saves
        // cardType in the application record.
        if (arguments != null && requireArguments().containsKey("status")) {
            status = requireArguments().getString("status")
        }
        if (arguments != null && requireArguments().containsKey("cardType")) {
            cardType = requireArguments().getString("cardType")
        }
        if (arguments != null && requireArguments().containsKey("fromStepperFlow")) {
            fromStepperFlow = requireArguments().getBoolean("fromStepperFlow")
        }
        this.initialization(view)
        getProfileData()
        // The screen event logs the title chosen by initialization, for example "Oops!" for status
        // "2" or "Thank you!" for the default case.
        Analytics.trackScreenEvent("CCTyorsorry", "Main", tvTitle.text.toString(), null)
        this.sendRefreshMessage()
    }

    /**
     * Runs only after a successful profile response, because the cross-sell widget and the
     * conversion event both read `data`. The widget is built into mainlayout with the status,
     * source and group.
     */
    override fun prefillData() {
        crossSellWidgetCC = CrossSellWidget(
            mainlayout,
            activity,
            data,
            "2",
            status,
            source,
            cc_group
        )
        crossSellWidgetCC!!.setTitle(getString(R.string.cc_cross_thanks))
        if (status != null) {
            // Maps status to the conversion label: "14" gives Approved, "11" Duplicate, "2"
            // Declined and "19" UnderProcess. Any other value, including null, gives
            // "UnderProcess-nostatus".
            when (status) {
                "14" -> {
                    trackConversion("Approved")
                }
                "11" -> {
                    trackConversion("Duplicate")
                }
                "2" -> {
                    trackConversion("Declined")
                }
                "19" -> {
                    trackConversion("UnderProcess")
                }
                else -> {
                    trackConversion("UnderProcess-nostatus")
                }
            }
        } else {
            trackConversion("UnderProcess-nostatus")
        }
    }

    /**
     * The parameter shadows the status field and holds the label chosen by prefillData. Any
     * exception while reading profile fields or sending the event is logged and swallowed.
     */
    internal fun trackConversion(status: String) {
        try {
            val partnerPresence = cc_group
            // Here source is the UTM source from the session store, not the CCTHANK/CCSORRY field.
            val source = prefsUtil.getUtmSource()
            val loanAmount = AppUtils.formatSalary(data.official_info.monthly_salary)
            val employmentType = data.official_info.emp_status
            val pinCode = AppUtils.formatPinCode(data.residential_info.res_pin)
            val initiatorPartnerPresence = prefsUtil.getCciss()
            Analytics.trackConversionEvent(
                "ApplicationCompleted",
                "CC",
                partnerPresence,
                status,
                source,
                loanAmount,
                employmentType,
                "1",
                pinCode,
                initiatorPartnerPresence,
                data.card_name,
                data.official_info.getSalaryModeCCNew()
            )
        } catch (ignore: Exception) {
            Logger3.log(ignore)
        }

        // These two steps run after the try block, so the applied flag is set and the
        // incomplete-application cache is deleted even when event tracking fails.
        prefsUtil.setKeyCcApplied(true)
        ccThanksFormViewModel!!.deleteCacheFile("IL_CACHE_CC_INCOMPLETE")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 5 relies on crossSellWidgetCC, which is created only after profile data loads.
        // With offer data the offers are shown; without it, the activity finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // Without a "responseDataList" extra the activity closes instead of showing offers.
            if (data != null && data.hasExtra("responseDataList")) {
                val jsonText = data.getStringExtra("responseDataList")
                val offer_id = data.getStringExtra("offer_id")
                // The extra is JSON text that Gson parses into a CCIncompleteResponse; offer_id
                // may be null if that extra is absent.
                val ccIncompleteResponse =
                    Gson().fromJson(jsonText, CCIncompleteResponse::class.java)
                crossSellWidgetCC!!.showIncompleteOffers(ccIncompleteResponse, offer_id)
            } else {
                requireActivity().finish()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            // Request 7 with RESULT_OK confirms the document submission, and the activity finishes
            // only when OK is tapped. Any other request code or result is ignored.
            AlertDialogHelper.showOkDialog(
                context, "Alert", "Your documents have been submitted successfully",
                "Ok"
            ) { requireActivity().finish() }
        }
    }

    /**
     * Only tvClose is handled, so clicks from txtTrackStatus, which also uses this listener, do
     * nothing.
     */
    override fun onClick(v: View) {
        // Closing is logged as an analytics event before the activity finishes.
        if (v.id == tvClose.id) {
            Analytics.trackEvent("Credit Card", "CC_THANKS_CLOSE", "")
            requireActivity().finish()
        }
    }

    /**
     * Returning the dispatching injector lets child fragments and other objects hosted here be
     * injected through this fragment.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Called by the gold-loan widget. A logged-in user goes straight to the gold-loan activity,
     * and anyone else goes to login with a "wzrk_dl" link extra pointing at the gold-loan page.
     */
    override fun applyClicked() {
        val ilIntent :Intent
        if(UserSessionManager.getInstance(requireContext()).isLoggedIn){
            ilIntent = Intent(context, GoldLoanActivity::class.java)
        }else{
            ilIntent = Intent(context , LoginActivity::class.java)
            ilIntent.putExtra("wzrk_dl","https://lender.example/gold-loan")
        }
        // Both intents carry the product type and the UTM source, so the destination can tell the
        // request came from this screen.
        ilIntent.putExtra("type","GL")
        ilIntent.putExtra("utm_source", "CC_THANK_YOU")

        // The hosting activity is finished right after the new one starts, so pressing back does
        // not return to this result screen.
        requireActivity().startActivity(ilIntent)
        requireActivity().finish()
    }
}
