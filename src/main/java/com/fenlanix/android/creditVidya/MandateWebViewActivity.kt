/*
 * Hosts a WebView that opens the "loadUrl" extra and loads each link the page follows in the same
 * view. The journey ends when a link contains the "callbackUrl" extra: its "data" query parameter
 * picks either RESULT_OK with statusCode 100 or RESULT_CANCELED with 500. onCreate injects, reads
 * the extras, resets cookies and cache, configures the view and attaches both clients before it
 * loads the first page. PopupChromeClient turns new-window requests into a CustomPrompt dialog
 * under one fragment tag. It grants permission requests only to the origin of loadUrl, which it
 * reads from this activity.
 */
package com.fenlanix.android.creditVidya

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.frags.CustomPrompt
import com.fenlanix.android.model.BaseResponse
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.FormCompleteListener
import dagger.android.AndroidInjection
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.MandateViewModel
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

@SuppressLint("SetJavaScriptEnabled", "StaticFieldLeak")
class MandateWebViewActivity : BaseApiActivity(), FragCallBackInterface, FormCompleteListener {
    /**
     * Assigned in onCreate; calling loadUrlInWebView before then throws.
     */
    lateinit var testWebView: WebView
    private var generateUrl: String? = null
    /**
     * Public so PopupChromeClient can compare permission origins against it; an empty value has no
     * host, so every permission request is then denied.
     */
    var loadUrl: String? = null
    /**
     * Stays null without the extra, and then no link ever ends the journey.
     */
    private var callbackUrl: String? = null

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @JvmField
    @Inject
    var prefsUtil: UserSessionManager? = null
    lateinit var viewModel: MandateViewModel

    /**
     * Gives dagger.android the injected dispatcher, so components attached to this activity can be
     * injected through it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    //end journey
    fun journeyEnd(isSuccess : Boolean){

        if (isSuccess) {
            Analytics.logEvent("MANDATE_SUCCESS")
            // Reuses the launching intent, so the caller gets its own extras back along with
            // statusCode and message.
            val intent = if (intent != null) intent else Intent()
            intent.putExtra("statusCode", 100)
            intent.putExtra("message","Success")
            setResult(RESULT_OK,intent)
            finish()
        } else {
            Analytics.logEvent("MANDATE_FAIL")
            val intent = if (intent != null) intent else Intent()
            intent.putExtra("statusCode", 500)
            intent.putExtra("message","Failed")
            setResult(RESULT_CANCELED,intent)
            finish()
        }
    }

    fun loadUrlInWebView(urlToLoad : String) {
        testWebView.loadUrl(urlToLoad)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelProvidersFactory is set before it is
        // used below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            MandateViewModel::class.java
        )
        setContentView(R.layout.test_web_view_activity)
        testWebView = findViewById<View>(R.id.testWebView) as WebView
        // A missing extra becomes an empty string rather than null.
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
        if (intent.hasExtra("callbackUrl")) {
            callbackUrl = intent.getStringExtra("callbackUrl")
        }
        // The cache and cookies are cleared on each launch; removeAllCookies runs asynchronously
        // with an empty callback.
        testWebView.clearCache(true)
        CookieManager.getInstance().removeAllCookies { }
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(testWebView, true)
        testWebView.settings.javaScriptEnabled = true
        // Together with multiple-window support, this routes script window.open calls to
        // onCreateWindow in PopupChromeClient.
        testWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        testWebView.settings.setSupportMultipleWindows(true)
        testWebView.settings.allowContentAccess
        testWebView.settings.domStorageEnabled = true
        testWebView.settings.allowFileAccessFromFileURLs = false
        testWebView.settings.pluginState = WebSettings.PluginState.ON
        testWebView.settings.allowUniversalAccessFromFileURLs = true
        testWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Closes the "Please wait" dialog that onPageStarted opens for the same page.
                LoadingDialog.dismiss()
                Analytics.logEvent("KYC_WEB_VIEW_LAUNCH")
                view.findAllAsync(url)
            }

            override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
                super.onPageStarted(view, url, facIcon)
                LoadingDialog.show("Please wait", this@MandateWebViewActivity, true)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                Logger3.log("OKYC webView", "shouldOverrideUrlLoading url:$url")
                // The callback URL ends the journey; its "data" query parameter carries the result
                if (!TextUtils.isEmpty(callbackUrl) && url!!.contains(callbackUrl!!)) {
                    // For example, a link containing callbackUrl with data=SUCCESS matches
                    // ignoring case and ends with success, while data=failed or no data parameter
                    // ends with failure.
                    val dataParams = AppUtils.parseQueryParams(url)
                    if (dataParams.containsKey("data") && dataParams["data"].equals(
                            "Success",
                            true
                        )
                    ) {
                        journeyEnd(true)
                    } else {
                        journeyEnd(false)
                    }
                    return true
                }
                // Returning true after loading here keeps every other link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url.orEmpty())
                return true
            }
        }
        testWebView.webChromeClient = object : PopupChromeClient(this@MandateWebViewActivity) {}
        // When the extra is absent this loads the empty string.
        loadUrlInWebView(loadUrl!!)
    }

    override fun onFormComplete(
        formType: Int,
        posPosition: String?,
        response: BaseResponse?,
        extra: Bundle?
    ) {
    }

    /**
     * Open so that onCreate can attach it as an anonymous subclass.
     */
    open class PopupChromeClient(private var activity: MandateWebViewActivity) : WebChromeClient() {

        /**
         * Returns true when a fragment under the shared tag was found and dismissed, and false
         * otherwise; dismissing with state loss allowed also works after the state has been saved.
         */
        fun dismissPrompt(): Boolean? {
            val dialogFragment = activity.supportFragmentManager.findFragmentByTag("abcde")
            dialogFragment?.let {
                (it as DialogFragment).dismissAllowingStateLoss()
                return true
            }
            return false
        }

        /**
         * The window-creation Message is handed to the prompt as pendingMessage.
         */
        fun showPrompt(message: Message?) {
            showDialogFragment(CustomPrompt().also { it.pendingMessage = message })
        }


        fun showDialogFragment(df: DialogFragment) {
            // Removes any prompt already under the tag before the new one is added with that same
            // tag.
            dismissPrompt()
            activity.supportFragmentManager.beginTransaction()
                .add(df, "abcde")
                .commit()
        }

        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
        }

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Returning true tells the WebView that the host takes over the new-window request.
            showPrompt(resultMsg)
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Grants the requested resources on the UI thread to the origin of the page the activity was opened with
            activity.runOnUiThread {
                // The !! throws if the WebView passes a null request.
                if (isLoadUrlOrigin(request!!.origin)) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }

        /**
         * Scheme and host are compared ignoring case and the port exactly, and Uri.getPort gives
         * -1 when no port is written, so an https origin stating port 443 does not match a loadUrl
         * that leaves the port out.
         */
        private fun isLoadUrlOrigin(origin: Uri?): Boolean {
            val start = Uri.parse(activity.loadUrl.orEmpty())
            return origin != null && !start.host.isNullOrEmpty() &&
                origin.scheme.equals(start.scheme, true) &&
                origin.host.equals(start.host, true) &&
                origin.port == start.port
        }
    }

}
