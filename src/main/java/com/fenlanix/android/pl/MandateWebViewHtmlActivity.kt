/*
 * Shows an e-mandate HTML page fetched from the server in a WebView and reports its outcome to the
 * calling activity. onCreate reads the launch extras, resets cookies and cache, configures the
 * WebView and its two clients, then calls fetchEmandateLink, which asks PqPerfiosViewModel for the
 * snippet that reloadHtml loads. When the page navigates to a URL containing callbackUrl, the
 * status query parameter goes to finishWithStatus, which sets a result code and extras on the
 * launch intent before the activity closes. PromptChromeClient turns pop-up window requests into a
 * CustomPrompt dialog and answers the page's permission requests.
 */
package com.fenlanix.android.pl

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.frags.CustomPrompt
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.EmandateLinkResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import javax.inject.Inject

import unnamed.AppUtils
import unnamed.ApiKeys
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.BaseApiActivity
import unnamed.FormCompleteListener
import dagger.android.AndroidInjection
import unnamed.LoadingDialog
import unnamed.Logger3
import androidx.lifecycle.Observer
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.PqPerfiosViewModel

class MandateWebViewHtmlActivity : BaseApiActivity() , FragCallBackInterface , FormCompleteListener {
    lateinit var pqPerfiosViewModel: PqPerfiosViewModel
    lateinit var testWebView: WebView
    private var generateUrl: String? = null
    private var loadUrl: String? = null
    private var callbackUrl: String? = null
    /**
     * Set by the first finishWithStatus call, so a callback seen by both shouldInterceptRequest
     * and shouldOverrideUrlLoading sets the result and finishes only once.
     */
    private var finished = false
    private var nbfcId: String? = null
    private var qgId: String? = null
    /**
     * Filled from the server response and loaded by reloadHtml; a null value falls back to an
     * empty page.
     */
    var htmlSnippet:String?= ""
    private var progressBar: FenlaNixProgressBarV2? = null
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    @Inject
    lateinit var viewModelFactory: UserSessionManager
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the ViewModelProvider call, which needs
        // viewModelProvidersFactory to be set already.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        pqPerfiosViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PqPerfiosViewModel::class.java)
        setContentView(R.layout.test_web_view_activity)
        testWebView = findViewById(R.id.testWebView)

         // Missing extras leave generateUrl and loadUrl as empty strings, while callbackUrl,
         // nbfcId and qgId stay null.
         generateUrl = if (intent.hasExtra("generateUrl")) {
            intent.getStringExtra("generateUrl")
        } else {
            ""
        }

        loadUrl = if (intent.hasExtra("loadUrl")) {
            intent.getStringExtra("loadUrl")
        } else {
            ""
        }
        // Without callbackUrl, the empty checks in both WebViewClient overrides never match, so
        // page navigation never sets a result.
        if(intent.hasExtra("callbackUrl")){
            callbackUrl = intent.getStringExtra("callbackUrl")
        }
        if(intent.hasExtra("nbfcID")){
            nbfcId = intent.getStringExtra("nbfcID")
        }
        if(intent.hasExtra("qgId")){
            qgId = intent.getStringExtra("qgId")
        }

        // Cache and cookies are cleared on every launch, so the mandate page starts without
        // earlier session state. Cookies, including third-party ones for this WebView, are then
        // accepted.
        testWebView.clearCache(true);
        android.webkit.CookieManager.getInstance().removeAllCookies { }
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(testWebView, true)

        // JavaScript, DOM storage and multiple windows are enabled so the page's scripts run and
        // can open pop-ups, which reach PromptChromeClient.onCreateWindow; file URL access stays
        // off.
        testWebView.settings.javaScriptEnabled = true
        testWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        testWebView.settings.setSupportMultipleWindows(true)
        testWebView.settings.allowContentAccess
        testWebView.settings.domStorageEnabled = true
        testWebView.settings.allowFileAccessFromFileURLs = false
        testWebView.settings.pluginState = WebSettings.PluginState.ON
        testWebView.settings.allowUniversalAccessFromFileURLs = false

        testWebView.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the dialog that onPageStarted showed for this load.
                LoadingDialog.hide()
                unnamed.Analytics.logEvent("KYC_WEB_VIEW_LAUNCH")
                view.findAllAsync(url);

            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoadingDialog.show("Please wait", this@MandateWebViewHtmlActivity, true)
            }


            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // WebView calls this off the main thread, so the status is read here and
                // finishWithStatus is posted to the UI thread. The match ignores case: with
                // callbackUrl "/mandate/return", a request to "/mandate/return?status=Failure"
                // gives status "Failure", which equals "failure" ignoring case and ends with the
                // failure result. A status other than success, failure or empty matches no branch
                // and leaves the activity open.
                if(!TextUtils.isEmpty(callbackUrl) && request.url.toString().contains(callbackUrl!!, ignoreCase = true)){
                    val params = AppUtils.parseQueryParams(request.url.toString())

                    runOnUiThread {
                        if(params.containsKey("status") && params["status"].equals("success", ignoreCase = true)){
                            finishWithStatus("success")
                        }else if(params.containsKey("status") && params["status"].equals("failure", ignoreCase = true)){
                            finishWithStatus("failure")
                        }else if(TextUtils.isEmpty(params["status"])){
                            finishWithStatus("cancelled")
                        }
                    }

                }

                // The default return lets WebView load the request normally, including the
                // callback request.
                return super.shouldInterceptRequest(view, request)
            }
            // Force loading all URLs inside WebView itself
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                Logger3.error("OKYC webView", "shouldOverrideUrlLoading url:${url}")
                // Unlike the intercept path, this contains check is case sensitive.
                if(!TextUtils.isEmpty(callbackUrl) && url!!.contains(callbackUrl!!)){
                    val params = AppUtils.parseQueryParams(url)

                    if(params.containsKey("status") && params["status"].equals("success", ignoreCase = true)){
                        finishWithStatus("success")
                    }else if(params.containsKey("status") && params["status"].equals("failure", ignoreCase = true)){
                        finishWithStatus("failure")
                    }else if(TextUtils.isEmpty(params["status"])){
                        finishWithStatus("cancelled")
                    }

                }else {
                    // Returning false keeps every other URL loading inside this WebView.
                    return false
                }
                // Returning true stops the WebView from loading the callback URL, even when its
                // status matched no branch.
                return true
            }

        })

        testWebView.webChromeClient = object: PromptChromeClient(this) {}



        fetchEmandateLink()

    }
    private fun fetchEmandateLink() {

        // The progress bar is dismissed in onChanged for every response before the status is
        // checked.
        progressBar = FenlaNixProgressBarV2(this, false)
        progressBar!!.show()
        // A nbfcId or qgId missing from the extras goes into the request map as a null value.
        var eMandateObj: HashMap<String, Any?> = HashMap()
        eMandateObj[ApiKeys.NBFC_ID] = nbfcId
        eMandateObj[ApiKeys.PARAMS_QGID] = qgId
        Logger3.debug("dbbhdb uhbd", "dhvhifhvu")
        pqPerfiosViewModel.getEmandateLink(eMandateObj)
            .observe(this, object : Observer<EmandateLinkResponse> {
                override fun onChanged(response: EmandateLinkResponse) {
                    if (progressBar != null) {
                        progressBar!!.dismiss()
                    }
                    // Status 100 loads the returned snippet, and 401 hands off to the shared
                    // session-expired handling. Any other status shows the server message, then
                    // closes with RESULT_CANCELED and statusCode 500, the same extras as a
                    // cancelled mandate.
                    if (response.info.status == 100) {
                        htmlSnippet = response.data.htmlSnippet
                        reloadHtml()
                    } else if (response.info.status == 401) {
                        AppUtils.showAuthFailure(this@MandateWebViewHtmlActivity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showOkDialog(this@MandateWebViewHtmlActivity, "Alert", response.info.message, "Ok", object : AlertDialogHelper.OkCallback{
                            override fun dialogResultOk() {
                                val intent = this@MandateWebViewHtmlActivity.intent ?: Intent()
                                intent.putExtra("statusCode", 500)
                                intent.putExtra("message", "Failed")
                                setResult(RESULT_CANCELED, intent)
                                finish()
                            }

                        })
                    }
                }
            })
    }

    /**
     * Maps a status word to the result returned to the caller: success gives RESULT_OK with
     * statusCode 100, failure gives result code -100 with statusCode 500, and anything else, such
     * as cancelled, gives RESULT_CANCELED with statusCode 500. The extras are added to the
     * launching intent, so the caller also gets back the extras it sent.
     */
    fun finishWithStatus(str:String){
        if (finished) return
        finished = true
        if(str.equals("success")){
            unnamed.Analytics.logEvent("MANDATE_SUCCESS")
            val intent = this.intent ?: Intent()
            intent.putExtra("statusCode", 100)
            intent.putExtra("message", "Success")
            setResult(RESULT_OK, intent)
            finish()
        }else if(str.equals("failure")){
            unnamed.Analytics.logEvent("MANDATE_FAIL")
            val intent = this.intent ?: Intent()
            intent.putExtra("statusCode", 500)
            intent.putExtra("message", "Failed")
            setResult(-100, intent)
            finish()
        }else{
            val intent = this.intent ?: Intent()
            intent.putExtra("statusCode", 500)
            intent.putExtra("message", "Failed")
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    private fun reloadHtml(){
        // With a null base URL the snippet loads under about:blank, so relative links in it have
        // no base to resolve against.
        testWebView.loadDataWithBaseURL(null, htmlSnippet ?: "", "text/html", "utf-8", null);
    }

    /**
     * Open so that onCreate can create it as an anonymous subclass; it holds the activity to reach
     * its fragment manager and UI thread.
     */
    open class PromptChromeClient(val activity: MandateWebViewHtmlActivity) : WebChromeClient() {
        fun dismissPrompt(): Boolean {
            // The fixed tag "abcde" marks the single prompt, so at most one CustomPrompt added
            // here shows at a time; dismissAllowingStateLoss allows dismissal even after the
            // activity state is saved.
            val dialog = activity.supportFragmentManager.findFragmentByTag("abcde")
            if (dialog != null) {
                (dialog as DialogFragment).dismissAllowingStateLoss()
                return true
            }
            return false
        }

        fun showPrompt(b1: Message) {
            val fragment = CustomPrompt()
            fragment.pendingMessage = b1
            showDialog(fragment)
        }

        /**
         * Any existing prompt is dismissed before the new one is added under the same tag.
         */
        fun showDialog(dialogFragment: DialogFragment) {
            dismissPrompt()
            activity.supportFragmentManager.beginTransaction().add(dialogFragment, "abcde").commit()
        }

        override fun onCloseWindow(window: WebView) {
            super.onCloseWindow(window)
        }

        /**
         * Returning true tells WebView that a window will be created; resultMsg, which WebView
         * expects to be sent with the new window, goes to CustomPrompt through showPrompt.
         */
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            showPrompt(resultMsg)
            return true
        }
        override fun onPermissionRequest(request: PermissionRequest) {
            // The request is answered on the UI thread.
            activity.runOnUiThread( {
                grantPermission(request)
            })
        }
        private fun grantPermission(request: PermissionRequest) {
            // Grants every requested resource only to https origins; an http page or a null origin
            // is denied.
            if ("https".equals(request.origin?.scheme, ignoreCase = true)) {
                request.grant(request.resources)
            } else {
                request.deny()
            }
        }

    }

    override fun onFormComplete(
        formId: Int,
        formName: String?,
        response: BaseResponse?,
        bundle: Bundle?
    ) {
    }


}
