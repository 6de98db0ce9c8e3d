/*
 * Shows one credit-card offer's detail page in a WebView as step 4 of the card stepper and lets
 * the user apply for it. Offer data arrives in the fragment arguments: onViewCreated reads them,
 * sets the apply button's state, then loads the detail URL. Applying runs saveApiRequestAndData,
 * which writes card fields into the activity-scoped CCSharedViewModel request map, and then
 * leadCapture. A successful lead capture triggers hitFinalApi and reports completion back to the
 * shared model. Both view models are lateinit, so they must exist before any click handler or
 * observer uses them.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.viewmodels.CCProdHighlightViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.CCShortFormResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.FlowResult
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.LoadingDialog
import unnamed.Logger3
import java.util.HashMap
import java.util.Locale

class CCProductHighlightFrag : BaseFragment(), HasAndroidInjector {

    /**
     * Set from the "isApplied" argument; when true the button is shown disabled and the click
     * handler skips the apply calls.
     */
    private var isApplied = false
    /**
     * Offer taken from the "offer_item" argument; the apply path force-unwraps it, so it must be
     * present whenever apply runs.
     */
    private var mData: CCShortFormResponse.OfferObject? = null
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    /**
     * Read from the "position" argument; leadCapture force-unwraps it and throws if it is null.
     */
    private var position: String? = null

    private lateinit var btApplyNow: TvOpenSansSemiBold


    private var webView: WebView? = null
    private lateinit var ccProdHighlightViewModel: CCProdHighlightViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    lateinit var ivClose: ImageView

    /**
     * Child fragments get their injector through this fragment's dispatcher.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        // Yields "S_CC_HIGHLIGHT".
        return "S_CC_Highlight".uppercase(Locale.US)
    }


    override fun initialization(rootView: View) {
        ivClose = rootView.findViewById(R.id.ivClose)
        webView = rootView.findViewById(R.id.webView_productHighlight)
        btApplyNow = rootView.findViewById(R.id.btApplyNow)
        // The white status bar is set only when the host is CCStepperActivity; any other host
        // keeps its own.
        if (requireActivity() is CCStepperActivity) {
            (requireActivity() as CCStepperActivity).setStatusBarColorDG(R.color.white, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the dispatcher and factory are ready before
        // restored child fragments or later lifecycle calls need them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        return inflater.inflate(R.layout.cc_product_highlight_page, container, false)
    }


    override fun onRequestSuccess(response: BaseResponse) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment. The shared model below is scoped to the activity, so its
        // request map carries values between stepper steps.
        ccProdHighlightViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(
                CCProdHighlightViewModel::class.java
            )

        ccSharedViewModel =
            ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(
                CCSharedViewModel::class.java
            )

        // Runs after both view models exist because it only binds views, while the handlers set up
        // below read the models.
        initialization(view)
        // Marks this screen as stepper step 4 in the shared model.
        ccSharedViewModel.setCurrentStepPosition(4)
        if (arguments != null) {
            if (requireArguments().containsKey("offer_item")) {
                mData =
                    requireArguments().get("offer_item") as CCShortFormResponse.OfferObject?
            }
            if (requireArguments().containsKey("position")) {
                position = requireArguments().getString("position")
            }
            // The offer object's ofId wins, and the "offer_id" argument is read only when no offer
            // object was passed. For example, an offer with ofId "55" plus offer_id "60" loads
            // offer 55.
            if (mData != null) offer_id = mData!!.ofId
            else
            if (requireArguments().containsKey("offer_id")) {
                offer_id = requireArguments().getString("offer_id")
            }

            isApplied = requireArguments().getBoolean("isApplied")
        }

        // A consumed offer (offer_consumed "1") or an isApplied argument shows a disabled APPLIED
        // button; in every other case the button is hidden.
        if (mData != null && mData!!.offer_consumed == "1") {
            btApplyNow.isEnabled = false
            btApplyNow.setBackgroundColor(resources.getColor(R.color.disable_button_color))
            btApplyNow.text = "APPLIED"
        } else if (isApplied) {
            btApplyNow.isEnabled = false
            btApplyNow.setBackgroundColor(resources.getColor(R.color.disable_button_color))
            btApplyNow.text = "APPLIED"
        } else {
            btApplyNow.visibility = View.GONE
        }


        btApplyNow.setOnClickListener {
            Analytics.logEvent(
                "Credit Card",
                "C_BUTTON_PH_APPLY_CC",
                ""
            )
            // Card fields are written to the shared map first, so the lead capture request already
            // carries them.
            if (!isApplied) {
                saveApiRequestAndData()
                leadCapture(mData!!)
            }
        }


        // Hides the host's action bar and then goes back; both steps are skipped once the fragment
        // has no activity.
        ivClose.setOnClickListener { view1: View? ->
            if (activity != null) {
                val actionBar = (activity as AppCompatActivity).supportActionBar
                actionBar?.hide()
            }
            Analytics.logEvent(
                "Credit Card",
                "C_BUTTON_PH_CC_CLOSE",
                ""
            )
            if (activity != null) {
                requireActivity().onBackPressed()
            }
        }
        // Form and password saving are turned off, and JavaScript is turned on so the offer page's
        // scripts run.
        val webSettings: WebSettings = webView!!.getSettings()
        @Suppress("DEPRECATION")
        webSettings.saveFormData = false
        @Suppress("DEPRECATION")
        webSettings.savePassword = false
        webSettings.setJavaScriptEnabled(true)
        webView!!.setWebChromeClient(WebChromeClient())

        webView!!.setWebViewClient(object : WebViewClient() {
            // Every page load, including redirects kept inside the WebView, shows the loading
            // dialog on start and hides it on finish.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LoadingDialog.hide()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoadingDialog.show(activity, true)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // American Express links and PDFs are handed to an external app
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    // If no app can open the URL, the error is logged and the page stays as it is.
                    try {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        Logger3.log(e)
                    }
                } else view.loadUrl(url)
                Analytics.logEvent("Credit Card", "CCPRODUCTHIGHLIGHT", url)

                return true
            }
        })
        // The offer id is appended directly to the base URL with no separator added here.
        webView!!.loadUrl(ApiConstants.OFFER_DETAIL_URL + offer_id)
    }

    /**
     * Called only after a successful lead capture. Adds the lead unique id and the "URL" argument
     * to the shared request map and sends it. Status 100 needs no action here, 401 starts the
     * auth-failure flow, and any other status shows the server message in an alert.
     */
    private fun hitFinalApi() {

        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] =
            mData!!.lead_unique_id
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] =
            requireArguments().getString(BaseApiActivity.URL)
        ccProdHighlightViewModel.hitApi(ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner, Observer { plFinalStepResponse: BaseResponse ->
                when (plFinalStepResponse.info.status) {
                    100 -> {
                    }

                    401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)

                    else -> AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        plFinalStepResponse.info.message,
                        "Ok"
                    )
                }
            })
    }


    /**
     * Shows a progress bar that the first response dismisses. The map lines throw if the shared
     * map has no session id yet or if position is null, so an earlier step must have stored the
     * session id.
     */
    private fun leadCapture(offer: CCShortFormResponse.OfferObject) {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        val map = HashMap<String?,String>()
        map[ApiConstants.PARAMS_LEAD_ID] = offer.lead_unique_id
        map[ApiConstants.PARAMS_SESSION_ID] =
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_SESSION_ID]!!
        map[ApiConstants.PARAMS_OFFER_ID] = offer.ofId
        map[ApiConstants.PARAMS_PRODUCT_TYPE] = ApiConstants.VALUE_PRODUCT_TYPE
        map[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = offer.lead_unique_id
        map[ApiConstants.PARAMS_SOURCE] = ApiConstants.VALUE_SOURCE
        map[ApiConstants.PARAMS_POSITION] = position!!

        // On status 100 the final call is sent before the shared model receives a FlowResult with
        // code 2, "Success" and the raw response. Status 401 starts the auth-failure flow, and
        // other statuses show the server message.
        ccProdHighlightViewModel.leadCapture(ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner, Observer { plFinalStepResponse: BaseResponse ->
                fenlaNixProgressBar!!.dismiss()
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        hitFinalApi()
                        val re = FlowResult()
                        re.code = 2
                        re.message = "Success"
                        re.response = plFinalStepResponse
                        ccSharedViewModel.updateFormCompeted(re)
                    }

                    401 -> {
                        AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                    }

                    else -> AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        plFinalStepResponse.info.message,
                        "Ok"
                    )
                }
            })
    }

    /**
     * Copies the offer's ofId as card type, ofGrpId as lender id and its lead unique id into the
     * shared map. It then stores whatever the view model's LiveData emits back into the shared
     * model through ApiDataSaveFunction.
     */
    private fun saveApiRequestAndData() {
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = mData!!.ofId
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LENDER_ID] = mData!!.ofGrpId
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] =
            mData!!.lead_unique_id
        val apiDataLiveData: LiveData<HashMap<String, String>> =
            ccProdHighlightViewModel.saveApiDataAndReturn(
                data,
                ccSharedViewModel.apiRequest
            )
        apiDataLiveData.observe(viewLifecycleOwner, FunctionObserver(ApiDataSaveFunction()))
    }


    /**
     * Declared inner so it can reach ccSharedViewModel; because it is a function type,
     * FunctionObserver can wrap it as the LiveData observer.
     */
    private inner class ApiDataSaveFunction :
        (HashMap<String, String>) -> Unit {

        fun storeApiData(stringStringHashMap: HashMap<String, String>) {
            ccSharedViewModel.saveApiData(stringStringHashMap)
        }

        override fun invoke(apiData: HashMap<String, String>) {
            storeApiData(apiData)

        }
    }
}
