/*
 * Builds and runs the refer-and-earn home screen. Dagger fills the injected fields in onCreate,
 * and onCreateView inflates the binding and gets the view model. onViewCreated then registers the
 * observers, sets up the views and starts a request chain: an auth token first, then the FAQ list.
 * A config JSON, taken from remote config or from a built-in fallback, goes to the view model,
 * whose LiveData feeds the header, share message, share link and title image back into this
 * fragment's fields. The invite button shares the stored message with its placeholder replaced by
 * the referral code.
 */
package com.fenlanix.android.newRnE.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.newRnE.MainRnEActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.HashMap
import javax.inject.Inject
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppConstants
import unnamed.AppUtils
import unnamed.ComponentServices
import unnamed.ContextHolder2
import unnamed.FaqWidget
import unnamed.HowItWorksWidget
import unnamed.NetworkUtils2
import unnamed.RemoteConfigManager
import unnamed.RnEHomeBinding
import unnamed.RnEViewModel
import unnamed.SpanTextFormatter
import unnamed.TncHelper
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.WhatsAppHelper
import dagger.android.support.AndroidSupportInjection
import com.squareup.picasso.Picasso
import dagger.android.HasAndroidInjector
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou

class RnEHomeFragment : BaseFragment(), HasAndroidInjector {

    /**
     * Dispatching injector returned by androidInjector(), so injectable children of this fragment
     * can be injected through it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @JvmField
    @Inject
    var componentServices: ComponentServices? = null

    @JvmField
    @Inject
    var application: Application? = null

    @Inject
    lateinit var firebaseHelper: RemoteConfigManager

    /**
     * Set in onCreateView. Only the methods that run after that point read it.
     */
    private lateinit var binding: RnEHomeBinding
    private lateinit var rneViewModel: RnEViewModel
    private var howItWorksWidget: HowItWorksWidget? = null
    private var faqWidget: FaqWidget? = null
    private lateinit var whatsAppClass: WhatsAppHelper
    private var contextHolder: ContextHolder2? = null
    /**
     * Set only by the shareLink observer, and only with a non-empty value.
     */
    private var shareLink: String? = null
    private var headerText = ""
    /**
     * Holds the latest non-empty share message, with its escaped newlines already converted. The
     * invite click reads it.
     */
    private var shareMessage = ""
    /**
     * Stays empty unless set elsewhere. Its value replaces the <insert-code-here> token when
     * sharing.
     */
    private var referralCode = ""
    private val screenNameConst = "REFER_AND_EARN_SCREEN_NEW"
    /**
     * Loads titleImage values that pass AppUtils.isValidUrl, with a placeholder drawable.
     */
    private var imageLoader: Picasso? = ZSBaseApplication.getInstance().sessionManager
    private lateinit var tncClass: TncHelper


    override fun onCreate(bundle: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before the base
        // class onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = RnEHomeBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same RnEViewModel instance is returned for as long as
        // the fragment's ViewModelStore lives.
        rneViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            RnEViewModel::class.java
        )
        return binding.root
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return screenNameConst
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Observers are registered before setupViews calls loadData. LiveData delivers values only
        // once the view lifecycle is STARTED, which is after this method returns, so whatsAppClass
        // is already assigned when the shareLink observer first runs.
        super.onViewCreated(view, bundle)
        observeViewModel()
        setupViews()
        fetchAuthToken()
    }

    fun resetState() {
    }

    /**
     * Builds a body with the user's GID and a mode entry, then requests the FAQs only when the
     * device is connected and the fragment is added. Offline, it shows a dialog whose OK button
     * finishes the activity.
     */
    fun fetchFaqs(authToken: String) {
        val url: String = ApiConstants.RNE_FAQS_URL
        val faqObject = JSONObject()
        faqObject.put("GUserId", prefsUtil.userGID)
        faqObject.put(AppConstants().modeKey, AppConstants().oneText)
        val isNetworkAvailable = NetworkUtils2.isConnected(context)
        if (isNetworkAvailable) {
            if (isAdded) {
                val faqResponseFetched =
                    rneViewModel.fetchFaqs(screenName, authToken, url, faqObject)
                // Null responses, or responses without info, are ignored silently. Only status 100
                // with non-null data updates the widget.
                faqResponseFetched.observe(viewLifecycleOwner, Observer { response ->
                    if (response == null || response.info == null) return@Observer
                    else if (response.info.status == 100) {
                        if (response.data != null) {
                            // The flag is true only when there are more than six FAQs: 8 items
                            // pass true, and 6 pass false. faqWidget is created in setupViews,
                            // which onViewCreated runs before the token request that leads here.
                            faqWidget!!.setFaqs(response.data!!, (response.data!!.size > 6))
                        }
                    }
                })
            }
        } else {
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) {
                requireActivity().finish()
            }
        }
    }

    /**
     * First step of the network chain. A successful token response starts fetchFaqs.
     */
    fun fetchAuthToken() {
        val isNetworkAvailable = NetworkUtils2.isConnected(context)
        if (isNetworkAvailable) {
            if (isAdded) {
                val response = rneViewModel.hitTokenApi()
                response.observe(viewLifecycleOwner, Observer { response ->
                    if (response != null && response.info != null) {
                        if (response.info.status == 100 && response.data?.authToken != null
                        ) {
                            // Safe to force-unwrap because the condition above has already checked
                            // that authToken is non-null.
                            val authToken = response.data!!.authToken!!
                            fetchFaqs(authToken)
                            // Returning here skips the error dialog below. Every other response
                            // falls through to it.
                            return@Observer
                        }
                    }
                    // Shows the server's message, or a default text when it is missing. Pressing
                    // OK finishes the hosting activity.
                    AlertDialogHelper.showOkDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok"
                    ) {
                        requireActivity().finish()
                    }
                })
            }
        } else {
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) {
                requireActivity().finish()
            }
        }
    }

    private fun observeViewModel() {
        // Each observer ignores null or empty values, so an earlier non-empty value stays in
        // place.
        rneViewModel.headerText.observe(viewLifecycleOwner) { value ->
            if (value != null && value.isNotEmpty()) {
                headerText = value
            }
        }

        rneViewModel.shareMessage.observe(viewLifecycleOwner) { value ->
            if (value != null && value.isNotEmpty()) {
                // Turns the two-character sequence backslash-n into the platform line separator.
                // For example, "Hi\\nThere" becomes "Hi", a line break, then "There".
                shareMessage = value.replace("\\n", System.lineSeparator())
            }
        }

        rneViewModel.shareLink.observe(viewLifecycleOwner) { value ->
            if (value != null && value.isNotEmpty()) {
                shareLink = value
                // Passes the link to the share helper, so later share calls can use it.
                whatsAppClass.setShareLink(shareLink!!)
            }
        }


        rneViewModel.titleImage.observe(viewLifecycleOwner) { titleImageUrl ->
            if (titleImageUrl != null && titleImageUrl.isNotEmpty()) {
                // Strings that pass isValidUrl load through imageLoader, with rne_new_upto_icon as
                // the placeholder. Anything else is parsed as a Uri and handed to GlideToVectorYou.
                val isGiffy = AppUtils.isValidUrl(titleImageUrl)
                if (isGiffy) {
                    imageLoader!!.load(titleImageUrl)
                        .placeholder(R.drawable.rne_new_upto_icon)
                        .into(binding.ivTitleImage)
                } else {
                    GlideToVectorYou.init().with(context)
                        .load(Uri.parse(titleImageUrl), binding.ivTitleImage)
                }
            }
        }

    }

    /**
     * Needs the binding and the view model, so it must run after onCreateView.
     */
    private fun setupViews() {
        resetState()
        Analytics.trackEvent("RE_User_Landed", HashMap<String, Any>())

        whatsAppClass = WhatsAppHelper(binding.root.context)

        // Built-in config used when the remote one is empty
        val dataJson = if (firebaseHelper.getReferAndEarnConfig().isNullOrEmpty()) {
            """
    {
      "header_text": "Refer your friends and get assured Digital Gold",
      "header_image": "https://cdn.example/images/mobile/android/refer_n_earn/rne_new_upto_icon.png",
      "how_it_works_data": [
        {
          "image": "https://cdn.example/images/mobile/android/refer_n_earn/step_share.png",
          "text": "Invite your friends and help them access their FREE Credit Report."
        },
        {
          "image": "https://cdn.example/images/mobile/android/refer_n_earn/dg_gold_coin_step_icon.png",
          "text": "You and your friends get assured Digital Gold Rewards upto worth ₹1000"
        }
      ],
      "preview_image_url": "https://cdn.example/images/mobile/android/refer_n_earn/new_refer_earn_preview.jpg",
      "whatsapp_share_msg": "Unlock financial freedom with our CREDITPAL! Refer friends and both enjoy exclusive benefits. Seamlessly manage your finances anytime, anywhere. Join now for a smarter banking experience!",
      "others_share_msg": "Hey, did you know? 82% of users who check their credit report regularly have higher credit scores.\n\nI check mine using CreditPal. You can get your FREE credit report using my link and win assured digital gold up to ₹1000! <insert-code-here>\n\nNote: Checking your credit score regularly doesn't affect your score :)",
      "ineligible_data_card": {
        "title": "Welcome Back!",
        "subtitle": "This referral program is for new users.",
        "image": "https://cdn.example/images/mobile/android/refer_n_earn/Coin-line.png",
        "info": "Refer your friends and earn assured digital gold rewards upto worth ₹1,000",
        "ctaText": "Refer Now"
      }
    }
    """.trimIndent()
        } else {
            // A non-empty remote string is passed through unchanged.
            firebaseHelper.getReferAndEarnConfig()
        }

        // The view model parses this JSON and publishes the values that observeViewModel listens
        // to.
        rneViewModel.loadData(dataJson)


        contextHolder = ContextHolder2(binding.root.context)
        (requireActivity() as MainRnEActivity).setRewardViewVisible(true)
        (requireActivity() as MainRnEActivity).setStatusBarColorDG(R.color.blue_1F3B7F, false)
        // Highlights the words "Digital Gold" inside the string resource in the given color, at
        // 1.4 times the relative size.
        val highlightTxt = getString(R.string.rne_get_dg_txt)
        binding.tvDigitalGold.text = SpanTextFormatter().highlightTextRelative(
            binding.root.context,
            highlightTxt,
            "Digital Gold",
            R.color.rne_F8BB27,
            1.4f
        )

        // A marquee scrolls only while the TextView is selected and single-line, so all three
        // settings are needed together.
        binding.tvFact.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.tvFact.isSelected = true
        binding.tvFact.isSingleLine = true
        binding.tvFact.text = getString(R.string.rne_fact_text)

        // The same string is passed twice, and ApiConstants.RNE_TERMS_AND_CONDITIONS is the target
        // the helper is set up with.
        tncClass = TncHelper(requireActivity())
        tncClass.setupTnc(
            binding.tvTnc,
            getString(R.string.terms_amp_conditions_apply),
            getString(R.string.terms_amp_conditions_apply),
            ApiConstants.RNE_TERMS_AND_CONDITIONS
        )

        binding.tvTnc.setOnClickListener{
            tncClass.showTnc()
        }

        binding.btnInvite.setOnClickListener {
            Analytics.trackEvent("RE_Invited", HashMap<String, Any>())
            // Guards against a click before whatsAppClass is assigned. The <insert-code-here>
            // token is replaced by referralCode, and true is passed through to
            // WhatsAppHelper.share.
            if (::whatsAppClass.isInitialized) {
                whatsAppClass.share(shareMessage.replace("<insert-code-here>",referralCode),true)
            }
        }

        // HOW IT WORKS WIDGET
        if (howItWorksWidget == null) {
            // Built only when it is still null, so the widget already created for this fragment
            // instance is reused if setupViews runs again.
            howItWorksWidget = HowItWorksWidget(
                binding.llWidgetContainer,
                getString(R.string.rne_how_it_works)
            )
        }

        // FAQ widget
        if (faqWidget == null) {
            // Attaches the FAQ list to llFaqContainer. The nav controller is handed in, and
            // fetchFaqs later fills the widget through setFaqs.
            faqWidget = FaqWidget(
                binding.llFaqContainer,
                findNavController(),
                0
            )
        }

    }


}
