/*
 * Hosts an e-sign page in a WebView and decides the outcome from a callback URL. The sign URL,
 * callback URL, tag and screen name come from setData or from fragment arguments; in onCreateView,
 * any argument key that is present overrides the setData value. onCreateView clears cookies,
 * cache, history and form data, enables JavaScript and DOM storage, and loads signUrl. Page
 * permission requests are granted only when they come from the sign URL's origin.
 * CallbackWebViewClient watches both intercepted requests and navigations for the callback URL,
 * and on a match calls startTimer, which reports Success or Fail to the activity through
 * FragCallBackInterface.
 */
package com.fenlanix.android.KYC.Fragments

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

import java.util.HashMap

import unnamed.Analytics
import unnamed.AppUtils
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.StringUtils

class FragAgreementbView : BaseFragment(){
    private var signUrl: String?=null
    private var callbackUrl: String?=null
    /**
     * Reported only on success. The failure path always reports 14 instead.
     */
    private var tag: Int =0
    private var screenName: String?=null

    override fun getScreenName(): String? {
        // Falls back to "WebView" when no screen name was supplied.
        return screenName ?: "WebView";
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_blog_screen, menu)
    }
    /**
     * Both actions use signUrl. Open-in-browser is skipped when the URL is null or empty. Share
     * appends utm parameters; if signUrl is null, the resulting exception is caught and logged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_open_in_browser -> {
                if (!TextUtils.isEmpty(signUrl)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(signUrl))
                    activity?.let {
                        it.startActivity(intent)
                    }
                }
            }
            R.id.action_share_blog_post -> {
                try {
                    AppUtils.shareText(requireActivity(), "${signUrl!!}?utm_source=app&utm_medium=webview&utm_campaign=share"
                    )
                } catch (ex: Exception) {
                    Logger3.logException(ex)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       val view = inflater.inflate(R.layout.fragagreementpq, container, false)
        // Each key that is present replaces the value setData stored. Missing keys keep the
        // setData value.
        if (arguments != null) {
            // get the argument by key
            if (requireArguments().containsKey("eSignUrl")) {
                signUrl = requireArguments().getString("eSignUrl")
            }
            // get the argument by key
            if (requireArguments().containsKey("esignCallbackUrl")) {
                callbackUrl = requireArguments().getString("esignCallbackUrl")
            }
            // get the argument by key
            if (requireArguments().containsKey("tag")) {
                tag = requireArguments().getInt("tag")
            }
            // get the argument by key
            if (requireArguments().containsKey("screenName")) {
                screenName = requireArguments().getString("screenName")
            }
        }

        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // The dialog covers the first load. onPageStarted shows it again, and onPageFinished and
        // shouldOverrideUrlLoading dismiss it.
        LoadingDialog.show(activity,false)
        val webView = view.findViewById<LollipopFixedWebView>(R.id.webView_blog)
        val settings = webView.settings
        settings.setBuiltInZoomControls(false)
        settings.setSupportZoom(false)
        settings.setJavaScriptEnabled(true)

        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setAllowFileAccess(true)
        settings.setDomStorageEnabled(true)
        settings.setLoadWithOverviewMode(true)
        webView.isVerticalScrollBarEnabled = true
        // Replaces the default user agent with a fixed string for every request this WebView
        // makes.
        settings.userAgentString = "Android WebView"

        // Together with the cookie removal below, this starts each signing session without
        // leftover history, form data, cache or cookies.
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        webView.setWebViewClient(CallbackWebViewClient())
        webView.setWebChromeClient(object : WebChromeClient() {
            // The decision is posted to the UI thread. All requested resources are granted when
            // the origin matches the sign URL; anything else is denied.
            override fun onPermissionRequest(request: PermissionRequest?) {
                activity!!.runOnUiThread(Runnable {
                    if (isSignUrlOrigin(request!!.origin)) {
                        request.grant(request.resources)
                    } else {
                        request.deny()
                    }
                })
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)
            }
        })
        webView.loadUrl(signUrl?:"")
        return view
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    private fun isSignUrlOrigin(origin: Uri?): Boolean {
        val signUri = signUrl?.let { Uri.parse(it) } ?: return false
        if (origin == null || signUri.host.isNullOrEmpty()) return false
        return origin.scheme.equals(signUri.scheme, ignoreCase = true) &&
            origin.host.equals(signUri.host, ignoreCase = true) &&
            origin.port == signUri.port
    }

    /**
     * Must be called before onCreateView, which reads these fields once to load the page.
     * Arguments present at that point override them.
     */
    fun setData(signUrl: String?, callbackUrl: String?, tag: Int, screenName: String) {

        this.signUrl=signUrl
        this.callbackUrl=callbackUrl;
        this.tag=tag;
        this.screenName=screenName;
    }
    /**
     * params is the full matched URL, turned into a map by AppUtils.parseQueryParams. If "success"
     * is present and equals "true", tag is reported with "Success". Any other value of "success"
     * reports 14 with "Fail". A null map, or one without the key, reports Success with tag.
     * Example: with tag 5, "...?success=true" gives (5, "Success") and "...?success=false" gives
     * (14, "Fail"). The fragment's arguments, or a new empty Bundle, go along with the result.
     */
    fun startTimer(params: String?) {
        if(activity!=null) {
            val parameterAry: HashMap<String, String?>? = AppUtils.parseQueryParams(params)
            var extrasBundle = arguments
            if (extrasBundle == null) {
                extrasBundle = Bundle()
            }
            if (parameterAry != null && parameterAry.containsKey("success")) {

                if (StringUtils.equalsIgnoreCase(parameterAry.get("success"), "true", true)) {
                    (activity as FragCallBackInterface)?.onFormComplete(tag, "Success", null, extrasBundle)
                } else {
                    (activity as FragCallBackInterface)?.onFormComplete(14, "Fail", null, extrasBundle)
                }
            }else{
                (activity as FragCallBackInterface)?.onFormComplete(tag, "Success", null, extrasBundle)

            }
        }else {
            // When the fragment is detached, no result is delivered; only an RCB_UNA event
            // carrying the tag is logged.
            var bundle = Bundle()
            bundle.putInt("tag", tag)
            Analytics.logEvent("RCB_UNA", bundle)
        }
    }

    inner class CallbackWebViewClient : WebViewClient() {
        /**
         * WebView calls this off the main thread, which is why startTimer is posted to the main
         * looper. The request itself is never blocked and still loads.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // Check if the callback URL is set and matches
            if (!TextUtils.isEmpty(callbackUrl)) {
                val requestUrl = request!!.url.toString()
                // This is a substring test through StringUtils, so the callback URL followed by a
                // query string still matches.
                if (StringUtils.contains(requestUrl, callbackUrl!!, true)) {
                    // Handle the callback URL directly here
                    Handler(Looper.getMainLooper()).post { startTimer(requestUrl) }
                    Analytics.logEvent(screenName.toString()+"_COMPLETE")
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger3.logDebug("webView url", "shouldOverrideUrlLoading url:$url")
            // Check if the URL matches the callback URL
            LoadingDialog.dismiss()
            if (!TextUtils.isEmpty(callbackUrl) && StringUtils.contains(url, callbackUrl!!, true)) {
                startTimer(url)
                Analytics.logEvent(screenName.toString()+"_COMPLETE")
                // Returning true stops the WebView from loading the callback URL. Returning false
                // lets every other URL load normally.
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Shown again for every page start, including redirects, and dismissed in
            // onPageFinished.
            LoadingDialog.show("Please wait",activity,true)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LoadingDialog.dismiss()
            Analytics.logEvent(screenName.toString()+"_LAUNCH")
            view.findAllAsync(url);
        }
    }

}
