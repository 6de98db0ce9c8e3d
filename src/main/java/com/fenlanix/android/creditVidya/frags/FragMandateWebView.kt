/*
 * Requests mandate setup details from a server, opens the returned start URL in
 * MandateWebViewActivity, and reports the outcome to the hosting activity through
 * FormCompleteListener. onViewCreated calls requestMandate, and the reply arrives in
 * onRequestSuccess. That method either shows the server's error or stores the callback URL and
 * launches the activity. The fragment's own WebView runs with JavaScript, pop-up windows and DOM
 * storage enabled. MandateWebViewClient watches that WebView for the stored callback URL and reads
 * its data query parameter to decide success or failure, while permission prompts are granted only
 * to the page's own origin.
 */
package com.fenlanix.android.creditVidya.frags

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.MandateWebViewActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.StringUtils
import unnamed.UserSessionManager

class FragMandateWebView : BaseFragment() {
    internal var webView: LollipopFixedWebView? = null
    private var callbackUrl: String? = null
    private var progressBar: FenlaNixProgressBarV2? = null
    var url: String? = null
    /**
     * Code passed to the listener when a mandate succeeds, and logged when a result arrives with
     * no activity attached; failures report -2 instead.
     */
    private var tag: Int = 0

    override fun getScreenName(): String? {
        return "MandateWebView"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_blog_web, container, false)

        // Cookies are accepted for every page in this WebView; the legacy CookieSyncManager
        // instance is created before the CookieManager is used.
        CookieSyncManager.createInstance(context)
        val mCookieManager = CookieManager.getInstance()
        mCookieManager.setAcceptCookie(true)
        webView = fragmentView.findViewById(R.id.webView_blog)
        val settings = webView!!.settings
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        // Script-opened pop-ups plus multiple-window support make window.open calls reach
        // onCreateWindow below instead of loading in place.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        webView!!.isVerticalScrollBarEnabled = true

        settings.userAgentString = "Android WebView"
        val webViewClient = MandateWebViewClient()
        webView!!.webViewClient = webViewClient


        val webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                // The grant decision runs on the UI thread, where grantPermission reads the
                // WebView's current URL.
                activity!!.runOnUiThread({ grantPermission(request) })
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)

            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            // Returning true tells WebView the pop-up is handled; the window's transport Message
            // travels to MandateWebViewActivity as the resultMsg extra.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val mainIntent = Intent(activity, MandateWebViewActivity::class.java)
                mainIntent.putExtra("resultMsg", resultMsg)
                startActivity(mainIntent)
                return true
            }

            override fun onCloseWindow(window: WebView?) {

                super.onCloseWindow(window)
                // Closing a script window also dismisses any child dialog fragment tagged
                // "dialog".
                dismissDialog()
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                Logger3.logDebug("onShowCustomView", "abc")
                super.onShowCustomView(view, callback)
            }

            // All requested resources are granted together, and only when the current page URL is
            // non-empty and shares the request's origin; otherwise the whole request is denied.
            private fun grantPermission(request: PermissionRequest?) {
                val pageUrl = webView?.url
                if (!TextUtils.isEmpty(pageUrl) && isSameOrigin(request!!.origin, Uri.parse(pageUrl))) {
                    request.grant(request.resources)
                } else {
                    request!!.deny()
                }
            }

            private fun isSameOrigin(origin: Uri?, page: Uri): Boolean {
                if (origin == null || origin.scheme == null || origin.host == null) {
                    return false
                }
                return origin.scheme.equals(page.scheme, true)
                        && origin.host.equals(page.host, true)
                        && origin.port == page.port
            }
        }

        webView!!.webChromeClient = webChromeClient



        return fragmentView
    }


    override fun onRequestSuccess(response: BaseResponse) {
        if (progressBar != null) {
            progressBar!!.dismiss()
        }
        // Only AadharVerificationResponse is acted on, and only while an activity is attached; any
        // other response just closes the progress bar.
        when (response) {
            is AadharVerificationResponse -> if (activity != null) {
                val requestForAadhar = response

                // Any isError other than "0" or "false" in any letter case counts as an error, for
                // example "1" or "true". In that case the server's errorMessage is shown, and OK
                // reports -2 to the listener.
                if (!StringUtils.areEqual(requestForAadhar.data.isError, "0", true) && !StringUtils.areEqual(requestForAadhar.data.isError, "false", true)) {
                    AlertDialogHelper.showOkDialog(context, "Alert", requestForAadhar.data.errorMessage,
                            "OK", object : AlertDialogHelper.OkCallback {
                        override fun dialogResultOk() {
                            if (activity != null) {
                                (activity as BaseFragment.FormCompleteListener).onFormComplete(-2, "Success", null)
                            }

                        }
                    })
                } else {
                    // The callback URL has to be stored here because both URL hooks in
                    // MandateWebViewClient do nothing while it is empty.
                    callbackUrl = requestForAadhar.data.callbackURL
                    Uri.parse(requestForAadhar.data.startURL)

                    val urlStartKyc = requestForAadhar.data.startURL
                    openMandateWebView(urlStartKyc)

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {



        // url must be assigned before the view is created; a null url throws here.
        requestMandate(url!!)

    }

    /**
     * Posts the lead id, user GID, and the mode and bankCode arguments to the given URL, expecting
     * an AadharVerificationResponse in onRequestSuccess. The progress bar is closed by
     * onRequestSuccess, by the no-network branch, or by the catch when building the request
     * throws, for example when requireArguments finds no arguments.
     */
    fun requestMandate(url: String) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        try {
            val jsonObject = JSONObject()
            jsonObject.put(ApiConstants.PL_LEAD_UNIQUE_ID, UserSessionManager.getInstance(activity).plLeadUniqueId)
            jsonObject.put(ApiConstants.USER_GID, UserSessionManager.getInstance(activity).userGid)
            jsonObject.put(ApiConstants.MODE,requireArguments().getString("mode"))
            jsonObject.put(ApiConstants.BANK_CODE,requireArguments().getString("bankCode"))
            if (NetworkUtils2.isNetworkAvailable(context)) {
                hitApiRequestNoHeader("Mandate", jsonObject, url, AadharVerificationResponse::class.java, true)

            } else {
                AppUtils.showNoNetworkAlert(context)
                progressBar!!.dismiss()
            }
        } catch (ex: Exception) {
            Logger3.logException(ex)
            progressBar!!.dismiss()
        }

    }


    private fun openMandateWebView(url: String) {

        val mainIntent = Intent(activity, MandateWebViewActivity::class.java)
        mainIntent.putExtra("url", url)
        startActivity(mainIntent)
    }

    /**
     * dismissAllowingStateLoss lets the dialog be removed even after the fragment's state was
     * saved. Returns true only when a fragment tagged "dialog" existed, and that fragment must be
     * a DialogFragment or the cast throws.
     */
    fun dismissDialog(): Boolean? {

        val fragment = childFragmentManager.findFragmentByTag("dialog")

        if (fragment != null) {

            (fragment as DialogFragment).dismissAllowingStateLoss()

            return true
        }

        return false
    }

    /**
     * Shows a loading dialog whenever a page starts and closes it when the page finishes, and
     * turns requests to the stored callback URL into a mandate result.
     */
    inner class MandateWebViewClient : WebViewClient() {

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LoadingDialog.show("Please wait", activity, true)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LoadingDialog.dismiss()
            Analytics.logEvent("KYC_WEB_VIEW_LAUNCH");
            view.findAllAsync(url)
        }



        /**
         * WebView calls this off the UI thread, so the result is posted to the main looper before
         * touching the activity. Matching here ignores case, and the request still loads because
         * the default response is returned. Example: ...callback?data=SUCCESS reports success,
         * while data=Failed or no data parameter reports failure.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (!TextUtils.isEmpty(callbackUrl)) {
                if (request!!.url.toString().contains(callbackUrl!!,true)) {
                    val parsedQueryParams = AppUtils.parseQueryParams(request.url.toString())
                    Handler(Looper.getMainLooper()).post {
                        if (parsedQueryParams.containsKey("data")) {
                            if (StringUtils.areEqual(parsedQueryParams["data"], "Success", true)) {
                                setMandateResult(true)
                            }else{
                                setMandateResult(false)
                            }
                        }else{
                            setMandateResult(false)
                        }
                    }
                }
            }
            return super.shouldInterceptRequest(view, request)
        }


        /**
         * This overload matches callbackUrl case-sensitively and reports directly. Returning true
         * stops navigation to the callback URL, and every other URL loads normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            Logger3.logMessage("OKYC webView", "shouldOverrideUrlLoading url:" + url)
            if (!TextUtils.isEmpty(callbackUrl)) {
                if (url.contains(callbackUrl!!)) {
                    val parsedQueryParams = AppUtils.parseQueryParams(url)
                    if (parsedQueryParams.containsKey("data")) {
                        if (StringUtils.areEqual(parsedQueryParams["data"], "Success", true)) {
                            setMandateResult(true)
                        }else{
                            setMandateResult(false)
                        }
                    }else{
                        setMandateResult(false)
                    }
                    return true
                }
            }
            return false
        }
    }

    /**
     * True reports tag and false reports -2, both with the text "Success"; the activity must
     * implement FormCompleteListener or the cast throws. With no activity attached, nothing is
     * reported and only an RCB_UNA event carrying tag is logged.
     */
    private fun setMandateResult(b: Boolean) {
        if(activity!=null){
            if (b) {
                Analytics.logEvent("MANDATE_SUCCESS")
                (activity as BaseFragment.FormCompleteListener).onFormComplete(tag, "Success", null)
            }else{
                Analytics.logEvent("MANDATE_FAIL")
                (activity as BaseFragment.FormCompleteListener).onFormComplete(-2, "Success", null)
            }
        }else{
            val bundle = Bundle()
            bundle.putInt("tag", tag)
            Analytics.logEventWithBundle("RCB_UNA", bundle);
        }
    }
}
