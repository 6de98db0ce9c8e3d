/*
 * Shows a web page in a WebView and reports the outcome to the host activity once the page reaches
 * a configured success URL. The caller passes the start URL, the success URL, a form id and a
 * screen name through setData before the view is created, and onCreateView then configures the
 * WebView and loads the start URL. KycWebViewClient checks both page navigations and sub-resource
 * requests for the success URL. Whichever sees it first calls dispatchResult, which sets
 * resultDispatched so the result is reported only once. startTimer then reads the status from that
 * URL's query and calls the activity's FormCompleteListener.
 */
package com.fenlanix.android.KYC.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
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

import java.util.HashMap

import unnamed.AppUtils
import unnamed.Analytics
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.StringUtils

class FragKYCWebView : BaseFragment() {
    /**
     * Start page. It is read when the view is created, by the permission origin check and by both
     * menu actions.
     */
    private var url: String? = null
    /**
     * Compared against every navigated and requested URL. When it is null or empty, no result is
     * ever dispatched.
     */
    private var successUrl: String? = null
    /**
     * Reported back on the success branches of startTimer. The fail branches send 14 instead.
     */
    private var formId = 0
    private var screenName: String? = null
    /**
     * Set on the first dispatch and never cleared, so later matches on this instance are ignored,
     * even when that first dispatch found no activity to report to.
     */
    private var resultDispatched = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_blog_screen, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_blog_web, container, false)
        // Cookies are enabled so that session cookies set by one page of the flow are sent on the
        // following requests.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        LoadingDialog.prepare(activity, false)
        val webView: LollipopFixedWebView =
            view.findViewById<View>(R.id.webView_blog) as LollipopFixedWebView
        val webSettings = webView.settings
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webView.isVerticalScrollBarEnabled = true
        // Replaces the whole default user agent with this fixed string.
        webSettings.userAgentString = "Android WebView"
        webView.webViewClient = KycWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                val activity: Activity? = this@FragKYCWebView.activity
                // Needs an attached activity, because the grant or deny decision is posted to its
                // UI thread.
                activity!!.runOnUiThread(Runnable {
                    // All requested resources are granted only when the request comes from the
                    // scheme and host of the start URL; any other origin is denied.
                    if (isPageOrigin(request!!.origin)) request.grant(request.resources) else request.deny()
                })
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)
            }
        }
        // The URL is loaded only here, so if setData has not run before the view is created, the
        // WebView stays blank.
        if (url != null) webView.loadUrl(url!!)
        return view
    }

    override fun getScreenName(): String {
        // Falls back to "WebView" when setData never supplied a screen name.
        return if (screenName != null) screenName!! else "WebView"
    }

    private fun isPageOrigin(origin: Uri?): Boolean {
        val pageUrl = url
        // Returns false when there is no origin or page URL. Only the scheme and host are
        // compared, ignoring case, and the port is not checked. For example, page https on host H
        // with origin HTTPS on host h matches, while origin http on host H does not.
        if (origin == null || TextUtils.isEmpty(pageUrl)) return false
        val page = Uri.parse(pageUrl)
        val host = page.host ?: return false
        return host.equals(origin.host, true) && page.scheme != null && page.scheme.equals(origin.scheme, true)
    }

    override fun onRequestSuccess(response: BaseResponse) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Does nothing when there is no URL; otherwise it opens the start URL, not the current
            // page, in an external viewer.
            R.id.action_open_in_browser -> if (!TextUtils.isEmpty(url)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (activity != null) requireActivity().startActivity(intent)
            }
            // Any exception here, such as one from a null URL or a detached fragment, is logged
            // rather than thrown.
            R.id.action_share_blog_post -> try {
                val activity = requireActivity()
                AppUtils.shareText(activity, url!! + "?utm_source=app&utm_medium=webview&utm_campaign=share")
            } catch (e: Exception) {
                Logger3.logException(e)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run before onCreateView, which loads the URL only once. Later calls change the success
     * check and the reported id but not the page already loaded.
     */
    fun setData(URL: String?, successUrl: String?, FORM_ID: Int, screeName: String) {
        url = URL
        this.successUrl = successUrl
        formId = FORM_ID
        screenName = screeName
    }

    private inner class KycWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LoadingDialog.hide()
            // Logged on every finished page, not only the first one.
            Analytics.logEvent(getScreenTag(this@FragKYCWebView).toString() + "_LAUNCH")
            view.findAllAsync(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LoadingDialog.hide()
            Logger3.logError("OKYC webView", "shouldOverrideUrlLoading url:$url")
            // Returning true on a success match stops the WebView from loading that URL. Any other
            // URL, or an empty success URL, returns false so it loads normally.
            return if (!TextUtils.isEmpty(getSuccessUrl(this@FragKYCWebView))) {
                if (StringUtils.containsIgnoreCase(url, getSuccessUrl(this@FragKYCWebView)!!, true)) {
                    dispatchResult(this@FragKYCWebView, url)
                    Analytics.logEvent(getScreenTag(this@FragKYCWebView).toString() + "_COMPLETE")
                    return true
                } else false
            } else false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LoadingDialog.show("Please wait", activity, true)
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
            // Per the WebView contract, this runs off the UI thread for every resource request. A
            // match only triggers the result; the request itself is not blocked.
            if (!TextUtils.isEmpty(getSuccessUrl(this@FragKYCWebView))
                && StringUtils.containsIgnoreCase(
                    request!!.url.toString(),
                    getSuccessUrl(this@FragKYCWebView)!!,
                    true
                )
            ) {
                val resultUrl = request.url.toString()
                // Posting to the view moves dispatchResult and the activity access onto the UI
                // thread. When view is null, nothing is dispatched from this path.
                view?.post {
                    dispatchResult(this@FragKYCWebView, resultUrl)
                    Analytics.logEvent(getScreenTag(this@FragKYCWebView).toString() + "_COMPLETE")
                }
            }
            // Returning the default response lets the request load as usual.
            return super.shouldInterceptRequest(view, request)
        }
    }

    // Reports the result carried in the success URL's query parameters to the host activity
    private fun startTimer(url: String) {
        // The query status picks the branch. status=SUCCESS reports formId and "Success".
        // status=FAIL, or a success parameter not equal to "true" (for example success=false),
        // reports 14 and "Fail". Anything else, including no query or status=pending with no
        // success parameter, reports formId and "Success". The host activity must implement
        // FormCompleteListener, or the cast throws.
        if (activity != null) {
            val map: HashMap<String, String>? = AppUtils.parseQueryParams(url)
            if ((map != null) && map.containsKey("status") && StringUtils.equalsIgnoreCase(
                    map["status"],
                    "SUCCESS",
                    true
                )
            ) (activity as BaseFragment.FormCompleteListener).onFormComplete(formId, "Success", null) else if ((map != null) && map.containsKey(
                    "status"
                ) && StringUtils.equalsIgnoreCase(map.get("status"), "FAIL", true)
            ) (activity as BaseFragment.FormCompleteListener).onFormComplete(
                14,
                "Fail",
                null
            ) else if ((map != null) && (map.containsKey("success") && !StringUtils.equalsIgnoreCase(
                    map["success"],
                    "true",
                    true
                ))
            ) (activity as BaseFragment.FormCompleteListener).onFormComplete(
                14,
                "Fail",
                null
            ) else (activity as BaseFragment.FormCompleteListener).onFormComplete(
                formId,
                "Success",
                null
            )
        } else {
            // With no attached activity the result is lost. Because resultDispatched is already
            // set, the fragment only logs this event with the form id.
            val bundle = Bundle()
            bundle.putInt("tag", formId)
            Analytics.sendEvent("RCB_UNA", bundle)
        }
    }

    companion object {
        private fun getSuccessUrl(view: FragKYCWebView): String? {
            return view.successUrl
        }

        private fun getScreenTag(view: FragKYCWebView): String? {
            return view.screenName
        }

        private fun dispatchResult(view: FragKYCWebView, url: String) {
            // Guard shared by both client callbacks, so only the first call that matches the
            // success URL reaches startTimer.
            if (view.resultDispatched) return
            view.resultDispatched = true
            view.startTimer(url)
        }
    }
}
