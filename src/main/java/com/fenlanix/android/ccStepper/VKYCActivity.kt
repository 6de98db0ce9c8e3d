/*
 * Runs a KYC journey in a WebView and reports the outcome to the calling activity as an activity
 * result. With a generateUrl extra, it first asks VKYCViewModel for a start URL and a callback URL
 * and then loads the start URL; without one, it loads the loadUrl extra directly. The WebView
 * client watches requests and navigations for the callback URL and ends the journey once, with
 * success only when the data parameter says Success. Failed URL requests lead to dialogs handled
 * by KycFailureOkListener and KycRetryListener. The chrome client sends new-window requests to a
 * CustomPrompt and grants page permission requests only to the origin of the loaded page.
 */
package com.fenlanix.android.ccStepper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.viewmodels.VKYCViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.frags.CustomPrompt
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import unnamed.Analytics
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.FormCompleteListener
import dagger.android.AndroidInjection
import unnamed.Logger3
import androidx.lifecycle.Observer
import unnamed.PrefsUtil
import unnamed.ViewModelProviderFactory
import unnamed.LoadingDialog

class VKYCActivity : BaseApiActivity(), FragCallBackInterface, FormCompleteListener, HasAndroidInjector {
    lateinit var prefsUtil: PrefsUtil
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): dagger.android.AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * This must be set before onCreate builds the view model; a lateinit field read before it is
     * set throws.
     */
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    lateinit var viewModel: VKYCViewModel

    lateinit var testWebView: WebView
    /**
     * Holds the URL last loaded in the WebView; CustWebChromeClient compares the origins of
     * permission requests against it.
     */
    private var loadUrl: String? = null
    /**
     * Empty when the generateUrl extra is missing. KycRetryListener reads it to send the request
     * again.
     */
    var apiUrl: String? = null
    /**
     * Any intercepted request or navigation whose URL contains this value ends the journey. It
     * stays null without a callbackUrl extra until a successful API response supplies one.
     */
    private var callBackUrl: String? = null

    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    /**
     * Both shouldInterceptRequest and shouldOverrideUrlLoading can see the same callback URL, so
     * this flag lets journeyEnd act only on the first call.
     */
    private var journeyEnded = false

    /**
     * Logs the outcome and puts statusCode and message into the launch intent: 100 and Success for
     * success, 500 and Failed otherwise. It then sets RESULT_OK or RESULT_CANCELED and finishes;
     * any later call returns at once.
     */
    private fun journeyEnd(success: Boolean) {
        if (journeyEnded) return
        journeyEnded = true
        if (success) {
            Analytics.logEvent("MANDATE_SUCCESS")
            val intent = getIntent() ?: Intent()
            intent.putExtra("statusCode", 100)
            intent.putExtra("message", "Success")

            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Analytics.logEvent("MANDATE_FAIL")
            val intent = getIntent() ?: Intent()
            intent.putExtra("statusCode", 500)
            intent.putExtra("message", "Failed")
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before anything in
        // creation reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        )[VKYCViewModel::class.java]
        setContentView(R.layout.test_web_view_activity)

        testWebView = findViewById(R.id.testWebView)
        // Missing extras become empty strings, and the branch at the end of onCreate tests that
        // emptiness.
        apiUrl = if (intent.hasExtra("generateUrl")) intent.getStringExtra("generateUrl") else ""
        loadUrl = if (intent.hasExtra("loadUrl")) intent.getStringExtra("loadUrl") else ""
        if (intent.hasExtra("callbackUrl")) {
            callBackUrl = intent.getStringExtra("callbackUrl")
        }

        // Cache and cookies are cleared so the KYC page starts with no earlier session state; the
        // result of the cookie removal is ignored.
        testWebView.clearCache(true)
        CookieManager.getInstance().removeAllCookies {
        }

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView, so content from other domains inside
        // the KYC page can keep its cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(testWebView, true)

        testWebView.settings.javaScriptEnabled = true
        // Pages may open windows, and with multiple-window support on, each such request reaches
        // CustWebChromeClient.onCreateWindow.
        testWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        testWebView.settings.setSupportMultipleWindows(true)
        testWebView.settings.allowContentAccess
        testWebView.settings.domStorageEnabled = true
        testWebView.settings.allowFileAccessFromFileURLs = false
        testWebView.settings.pluginState = WebSettings.PluginState.ON
        testWebView.settings.allowUniversalAccessFromFileURLs = false

        testWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Closes the loading dialog that onPageStarted shows for each page.
                LoadingDialog.dismiss()
                Analytics.logEvent("KYC_WEB_VIEW_LAUNCH")
                view.findAllAsync(url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoadingDialog.show("Please wait", this@VKYCActivity, true)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Ends the journey once a request reaches the callback URL
                if (!TextUtils.isEmpty(callBackUrl) && request!!.getUrl().toString()
                        .contains(callBackUrl!!, true)
                ) {
                    val params = AppUtils.parseQueryParams(request.getUrl().toString())
                    // shouldInterceptRequest is not run on the UI thread, so journeyEnd, which
                    // sets the result and finishes, is posted to it.
                    this@VKYCActivity.runOnUiThread {
                        // A data value such as success or SUCCESS ends in success; any other
                        // value, or no data key, ends in failure.
                        if (params.containsKey("data") && params["data"].equals(
                                "Success",
                                ignoreCase = true
                            )
                        ) {
                            journeyEnd(true)
                        } else {
                            journeyEnd(false)
                        }
                    }
                }
                // The request is never blocked, so the WebView still loads it even after the
                // journey ends.
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                Logger3.log("OKYC webView", "shouldOverrideUrlLoading url:${url}")
                // Unlike the interception check, this match is case-sensitive. Returning true
                // stops the WebView from loading the callback URL itself.
                if (!TextUtils.isEmpty(callBackUrl) && url!!.contains(callBackUrl!!, false)) {
                    val params = AppUtils.parseQueryParams(url)

                    if (params.containsKey("data") && params["data"].equals(
                            "Success",
                            ignoreCase = true
                        )
                    ) {
                        journeyEnd(true)
                    } else {
                        journeyEnd(false)
                    }
                    return true
                }
                // Any other URL returns false, so the WebView loads it as usual.
                return false
            }


        }

        testWebView.webChromeClient = object : CustWebChromeClient(this) {}

        // A non-empty apiUrl means the start URL and callback URL must be fetched first; otherwise
        // loadUrl, which may be empty, is loaded directly.
        if (!TextUtils.isEmpty(apiUrl)) {
            hitKycUrlApiDMI(apiUrl!!)
        } else {
            loadUrlInWebView(loadUrl!!)
        }
    }

    /**
     * Shows a progress bar and sends url the application id from the intent, the stored guserId
     * and source web. On the response, status 100 with no error loads the start URL, and 100 with
     * an error shows the failure dialog. Status 401 goes to the auth failure handler, and any
     * other status offers a retry.
     */
    fun hitKycUrlApiDMI(url: String) {
        fenlaNixProgressBar = FenlaNixProgressBarV2(
            this,
            false
        )
        fenlaNixProgressBar!!.show()
        try {
            val map = HashMap<String, String>()
            // If the launch intent lacks the application id, the !! throws, and the catch below
            // logs the exception and closes the progress bar.
            map[ApiConstants.PARAMS_APPLICATION_ID] = intent.getStringExtra(ApiConstants.PARAMS_APPLICATION_ID)!!
            map[ApiConstants.KEY_REFER_GUSERID] = prefsUtil.guserId
            map[ApiConstants.source] = "web"
            // The observer is bound to this activity's lifecycle, so no response is delivered
            // after the activity is destroyed.
            viewModel.hitKycApiDmi(url, map)?.observe(this, object :
                Observer<AadharVerificationResponse> {
                override fun onChanged(aadharResponse: AadharVerificationResponse) {
                    fenlaNixProgressBar?.dismiss()

                    when (aadharResponse.info.status) {
                        100 -> {
                            // isError may be 0 or false in any case; for example, FALSE also
                            // counts as no error and loads startURL.
                            if (aadharResponse.data.isError.equals("0", ignoreCase = true)
                                || aadharResponse.data.isError.equals("false", ignoreCase = true)) {
                                // The callback URL is stored before loading, so the WebView
                                // clients can already spot the end of the journey while the first
                                // page is loading.
                                callBackUrl = aadharResponse.data.callbackURL
                                loadUrlInWebView(aadharResponse.data.startURL)
                            } else {
                                AlertDialogHelper.showOkDialog(
                                    this@VKYCActivity,
                                    "Alert",
                                    aadharResponse.data.errorMessage,
                                    "OK",
                                    KycFailureOkListener(this@VKYCActivity)
                                )
                            }
                        }
                        401 -> {
                            AppUtils.showAuthFailure(
                                this@VKYCActivity,
                                aadharResponse.info.message
                            )
                        }
                        else -> {
                            AlertDialogHelper.showTwoButtonDialog(this@VKYCActivity,
                                "Alert",
                                aadharResponse.info.message,
                                "Ok",
                                "Re-try",
                                KycRetryListener(this@VKYCActivity))
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Logger3.logException(e)
            fenlaNixProgressBar!!.dismiss()
        }
    }

    /**
     * When openIn is web, nothing loads here: the URL and the callback URL go back to the caller
     * in a RESULT_OK intent. Otherwise the URL is saved in loadUrl, for the permission check, and
     * loaded.
     */
    private fun loadUrlInWebView(url: String) {
        if (intent.hasExtra("openIn") && intent.getStringExtra("openIn").equals(
                "web",
                ignoreCase = true
            )) {
            val intent = getIntent() ?: Intent()
            intent.putExtra("loadUrl", url);
            intent.putExtra("callbackUrl", callBackUrl);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            loadUrl = url
            testWebView.loadUrl(url)
        }
    }

    /**
     * Shows a CustomPrompt for each new-window request and grants permission requests only to the
     * origin of the page in loadUrl.
     */
    open class CustWebChromeClient(var activity: VKYCActivity) : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Returning true claims the window request. The resultMsg is passed to the prompt
            // rather than sent here.
            openD(resultMsg)
            return true
        }

        /**
         * Finds the prompt by its fixed tag, dismisses it, and returns whether one was found.
         */
        fun dismissPrompt(): Boolean {
            val f: DialogFragment? = activity.supportFragmentManager.findFragmentByTag("abcde") as DialogFragment?
            f?.dismissAllowingStateLoss()
            return f != null
        }

        fun showPrompt(dialogFragment: DialogFragment) {
            // A prompt already showing is dismissed first, so a new window request replaces it.
            dismissPrompt()
            // The state-loss commit lets the prompt be added even after the activity has saved its
            // state.
            activity.supportFragmentManager.beginTransaction().add(dialogFragment, "abcde").commitAllowingStateLoss()
        }

        fun openD(message: Message?) {
            val prompt = CustomPrompt()
            prompt.pendingMessage = message
            showPrompt(prompt)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            activity.runOnUiThread {
                // Only the origin of the KYC page loaded here gets the camera and microphone
                val page = Uri.parse(activity.loadUrl ?: "")
                // Scheme and authority must both match, so the same host on another port is
                // denied. When loadUrl is null, the empty string parses with no scheme, and an
                // origin that has one is denied.
                if (request!!.origin.scheme == page.scheme && request.origin.authority == page.authority) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }
    }

    /**
     * Loads each requested URL in the same WebView and claims the navigation; a null URL loads an
     * empty string.
     */
    class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            view.loadUrl(url ?: "")
            return true
        }
    }


    override fun onFormComplete(
        requestCode: Int,
        message: String?,
        response: BaseResponse?,
        bundle: Bundle?
    ) {
    }
}
