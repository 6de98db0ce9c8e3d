/*
 * Shows an e-sign page in a WebView and tells the host activity how the signing ended once the
 * page reaches a callback URL. The page URL, the callback URL, the result tag and the screen name
 * come from setData, or from the fragment arguments that onCreateView reads before it sets up and
 * loads the WebView. WebClientClass checks both resource requests and page navigations against
 * callBackUrl. On a match it hands the URL to startTimer, which reads the query and calls
 * onFormComplete on the activity with Success or Fail. A loading dialog is shown when a page
 * starts and dismissed when it finishes or when a navigation is overridden. Web permission
 * requests are granted only to pages whose scheme and host match webviewUrl.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.model.BaseResponse
import unnamed.Analytics
import unnamed.AppUtils
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.Logger3
import unnamed.LoadingDialog
import unnamed.StringUtils

class FragESignWebView : BaseFragment() {
    private var webviewUrl: String? = null
    private var callBackUrl: String? = null
    /**
     * Result code passed to onFormComplete on success, and logged if the callback arrives while
     * the fragment is detached; a "tag" argument overwrites it.
     */
    internal var tag: Int = 0
    private var screenName: String? = null

    override fun getScreenName(): String {
        // Falls back to "WebView" until setData or the "screenName" argument supplies a name.
        return screenName?:"WebView"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_blog_screen, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.frag_esign_webview, container, false)
        // Each value is taken only when its key is present, so values already given through
        // setData survive for any key the arguments lack.
        if (arguments != null) {
            if (requireArguments().containsKey("eSignUrl"))
                webviewUrl = requireArguments().getString("eSignUrl")

            if (requireArguments().containsKey("esignCallbackUrl"))
                callBackUrl = requireArguments().getString("esignCallbackUrl")

            if (requireArguments().containsKey("tag"))
                tag = requireArguments().getInt("tag")

            if (requireArguments().containsKey("screenName"))
                screenName = requireArguments().getString("screenName")
        }

        // Cookies are accepted so the signing page can keep its session across loads.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().setAcceptCookie(true)

        // Prepares the loading dialog that WebClientClass shows on page start and dismisses on
        // finish.
        LoadingDialog.setup(activity, false)

        val myWebView = root.findViewById<WebView>(R.id.webView_blog) as LollipopFixedWebView

        val settings = myWebView.settings
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        myWebView.isVerticalScrollBarEnabled = true
        val userAgent = "Android WebView"
        // A fixed user agent string replaces the WebView default for every request.
        settings.userAgentString = userAgent

        myWebView.webViewClient = WebClientClass()


        myWebView.webChromeClient = object : WebChromeClient() {
            // The grant or deny runs on the UI thread. Every requested resource is granted only
            // when the asking origin passes isESignOrigin; otherwise the whole request is denied.
            override fun onPermissionRequest(request: PermissionRequest?) {
                activity!!.runOnUiThread {
                    if (isESignOrigin(request!!.origin))
                        request.grant(request.resources)
                    else
                        request.deny()
                }
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)
            }
        }

        myWebView.loadUrl(webviewUrl?:"")


        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_open_in_browser -> {
                // Opens the page in an external viewer only when a URL is set and the fragment is
                // still attached.
                if (!TextUtils.isEmpty(webviewUrl)) {
                    val blogIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webviewUrl))
                    if (activity != null)
                        requireActivity().startActivity(blogIntent)

                }
            }
            R.id.action_share_blog_post -> {
                // webviewUrl!! throws when the URL is null, and requireActivity throws when the
                // fragment is detached; the catch logs either case instead of crashing.
                try {
                    val activity = requireActivity()
                    AppUtils.shareText(activity, webviewUrl!! + "?utm_source=app&utm_medium=webview&utm_campaign=share")
                } catch (e: Exception) {
                    Logger3.logException(e)
                }
            }
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }




    /**
     * Decides the flow result from the callback URL's query. With pq=callback_cred_esign and
     * status=failed it reports Fail with code 14. With the same pq and status=success, or with any
     * URL lacking that pq, it reports Success with tag. The host activity must implement
     * FragCallBackInterface or the cast throws.
     */
    private fun startTimer(urlParam: String) {
        Analytics.trackFlowEvent("ESign", "CC", "CALLBACK", "1")
        if (activity!=null) {
            val pQParams = AppUtils.parseQueryParams(urlParam)
            // The fragment's own arguments, or an empty Bundle, travel with the result.
            val bundle = arguments ?: Bundle()
            // Only a cred e-sign callback without a success status counts as a failure
            if (pQParams != null && pQParams.containsKey("pq") && StringUtils.isEqual(pQParams["pq"],
                            "callback_cred_esign", true) && !(StringUtils.isEqual(pQParams.get("pq"),
                            "callback_cred_esign", true) && (StringUtils.isEqual(pQParams.get("status"), "sucess", true) || StringUtils.isEqual(pQParams.get("status"), "success", true)))) {
                (activity as FragCallBackInterface).onFormComplete(14, "Fail", null, bundle)
            } else
                (activity as FragCallBackInterface).onFormComplete(tag, "Success", null, bundle)
        } else {
            // With no activity to notify, only an analytics event carrying tag records the
            // callback.
            val analyticsPayload = Bundle()
            analyticsPayload.putInt("tag", tag)
            Analytics.trackEventWithParams("RCB_UNA", analyticsPayload)
        }
    }

    /**
     * True only when the origin has the same scheme and host as webviewUrl, ignoring letter case;
     * ports and paths are not compared. A null origin, an empty webviewUrl, or a webviewUrl
     * without a host gives false.
     */
    private fun isESignOrigin(origin: Uri?): Boolean {
        val url = webviewUrl
        if (origin == null || TextUtils.isEmpty(url)) return false
        val expected = Uri.parse(url)
        return expected.host != null &&
                origin.scheme.equals(expected.scheme, true) &&
                origin.host.equals(expected.host, true)
    }

    /**
     * Stores the page settings directly. Call it before onCreateView, which loads webviewUrl and
     * lets any matching argument key replace these values.
     */
    fun setData(webviewUrl: String?, callBackUrl: String?, tag: Int, screenName: String) {
        this.webviewUrl = webviewUrl
        this.callBackUrl = callBackUrl
        this.tag = tag
        this.screenName = screenName
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * Drives the loading dialog and watches the URLs the page touches for callBackUrl, through
     * both resource requests and navigations.
     */
    inner class WebClientClass : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Dismisses the dialog shown in onPageStarted and logs a launch event named after
            // screenName each time a page finishes.
            LoadingDialog.dismiss()
            Analytics.trackEvent("${screenName}_LAUNCH")
            view.findAllAsync(url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Shown at the start of every page load.
            LoadingDialog.show("Please wait", activity, true)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // With no callBackUrl set, requests are only passed on.
            if (!TextUtils.isEmpty(callBackUrl)) {
                if (StringUtils.matches(request!!.url.toString(), callBackUrl!!, true)) {
                    val matchedUrl = request.url.toString()
                    // This callback runs off the main thread. The URL is captured and startTimer
                    // is posted to the main looper, where it can use the activity and the
                    // arguments.
                    Handler(Looper.getMainLooper()).post { startTimer(matchedUrl) }
                    Analytics.trackEvent("${screenName}_COMPLETE")
                }
            }
            // The request is never replaced; the WebView loads it as usual.
            return super.shouldInterceptRequest(view,request)
        }

        /**
         * Returning true keeps the WebView from loading a matching callback URL once startTimer
         * has reported it. Any other URL returns false and loads in this WebView. The dialog is
         * dismissed for every URL.
         */
        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            Logger3.log("OKYC webView", "shouldOverrideUrlLoading url:$url")
            LoadingDialog.dismiss()
            if (!TextUtils.isEmpty(callBackUrl)) {
                if (StringUtils.matches(url, callBackUrl!!, true)) {
                    startTimer(url)
                    Analytics.trackEvent("${screenName}_COMPLETE")
                    return true
                }
            }
            return false
        }
    }

}
