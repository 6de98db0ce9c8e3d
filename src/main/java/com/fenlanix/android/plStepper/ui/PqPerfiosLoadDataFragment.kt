/*
 * Fetches an HTML page for a bank-statement step from the view model, renders it in a WebView and
 * watches that page's navigation to decide when to submit. onCreateView copies the fragment
 * arguments into fields, configures the WebView and its two clients, then calls fetchPerfiosLink,
 * whose observer loads the returned markup through reloadHtml. When a navigated URL contains
 * callbackUrl, submitLoad posts the same nbfcId and mode body, and SubmitLinkCallback reports the
 * outcome to the host activity through FormCompleteListener. File uploads from the page go through
 * onShowFileChooser, which stores a callback field that onActivityResult later completes.
 */
package com.fenlanix.android.plStepper.ui

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.BaseFragment.FormCompleteListener
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.idfc.perfios.PerfiosLinkResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.DialogHelper
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import unnamed.Logger3
import androidx.lifecycle.Observer
import unnamed.PqPerfiosViewModel
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * The host activity must implement FormCompleteListener, because both result observers cast
 * activity to it without a check.
 */
class PqPerfiosLoadDataFragment : BaseFragment(), HasAndroidInjector {

    /**
     * Stays null until Dagger injects it; androidInjector uses !! and throws if it is called
     * before then.
     */
    var injector: DispatchingAndroidInjector<Any>? = null
    lateinit var dataStore: UserSessionManager

    lateinit var prefs: ViewModelProviderFactory

    private lateinit var pqPerfiosViewModel: PqPerfiosViewModel
    private lateinit var webView: LollipopFixedWebView

    private var imgUrl: String? = null
    private var titleText: String = ""
    private var subtitleText: String = ""
    private var errorText: String = ""
    var nbfcId: String? = null
    var qgId: String? = null
    var mode: String? = null
    var progressBar: FenlaNixProgressBarV2? = null
    var filePathCallback: ValueCallback<Array<Uri?>>? = null
    var singleFilePathCallback: ValueCallback<Uri>? = null
    var perfiosLinkResponse: PerfiosLinkResponse? = null
    /**
     * Starts as an empty string and stays so when the argument is missing or empty;
     * shouldOverrideUrlLoading then never matches any URL.
     */
    var callbackUrl: String? = ""
    var html: String? = ""
    /**
     * Request code that onShowFileChooser sends and onActivityResult matches to route the picked
     * file back to filePathCallback.
     */
    var fileChooserRequestCode = 100
    /**
     * Counts callback URL hits starting from 1, so the first matching navigation already brings it
     * to 2.
     */
    var callbackCount = 1


    override fun getScreenName(): String {
        return "PqPerfiosFragment"
    }

    override fun androidInjector(): AndroidInjector<Any>? {
        return injector!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected members are set before any base
        // class code in onCreate can use them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_blog_web, container, false)
        // Obtained with the default factory and scoped to this fragment, so it outlives a
        // configuration change of the view.
        pqPerfiosViewModel = ViewModelProvider(this).get(PqPerfiosViewModel::class.java)

        // Each argument below is copied only when present and non-empty; otherwise its field keeps
        // its default of null or an empty string.
        if (requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(requireArguments().getString(
                "imgUrl"))) {
            imgUrl = requireArguments().getString("imgUrl")
        }

        if (requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(requireArguments().getString(
                "nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (requireArguments().containsKey("qgId") && !TextUtils.isEmpty(requireArguments().getString(
                "qgId"))) {
            qgId = requireArguments().getString("qgId")
        }

        if (requireArguments().containsKey("mode") && !TextUtils.isEmpty(requireArguments().getString("mode"))) {
            mode = requireArguments().getString("mode")
        }

        if (requireArguments().containsKey("callbackUrl") && !TextUtils.isEmpty(requireArguments().getString("callbackUrl"))) {
            callbackUrl = requireArguments().getString("callbackUrl")
        }

        webView = view.findViewById(R.id.webView_blog)

        // Settings are applied before the clients are attached and before fetchPerfiosLink loads
        // any content.
        configureWebView(webView)
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The null check skips the progress call when the fragment is no longer attached
                // to an activity.
                if (activity != null) {
                    DialogHelper.hideProgress()
                }

            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (activity != null) {
                    DialogHelper.showProgress(activity, true)
                }

                Logger3.error("", "onPageStarted url:${url}")
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
            }

            // Matching is a substring test, so any URL that contains callbackUrl counts, query
            // strings included. The method returns false on both paths, so the WebView always
            // loads the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger3.error("WebviewUrl", "shouldOverrideUrlLoading url:${url}")
                // The second visit of the callback URL submits the fetched data
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(callbackUrl) && url.contains(callbackUrl!!)) {
                    // With callbackCount starting at 1, the first matching URL makes it 2 and
                    // calls submitLoad once; later matches raise it to 3, 4 and so on without
                    // submitting again.
                    callbackCount++
                    if (callbackCount == 2) {
                        submitLoad()
                    }
                    return false
                }
                return false
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }
        }

        webView.webChromeClient = object: WebChromeClient()  //WebChromeClient() is used for printing alerts and showing dialogs
        {
            // Forwards to the three-argument overload below, which only writes a debug log;
            // returning true marks the message as handled.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId())
                return true
            }


            // Stores the WebView's callback in the fragment field, so onActivityResult can
            // complete it, and opens a chooser for any openable content type. It returns true even
            // when starting the chooser throws; the stored callback is then only completed by a
            // later result.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri?>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                try {
                    this@PqPerfiosLoadDataFragment.filePathCallback = filePathCallback
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.addCategory(Intent.CATEGORY_OPENABLE)
                    i.type = "*/*" //mime types
                    startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        fileChooserRequestCode
                    )
                } catch (e: Exception) {
                    Logger3.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                return true
            }

            override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
                //Show console messages, Used for debugging.
                Logger3.debug("androidruntime", "Show console messages, Used for debugging: $message")
            }

        }
        // Called last, after both clients are attached, so the loaded page's navigation and file
        // inputs are already handled.
        fetchPerfiosLink()
        return view
    }

    private fun fetchPerfiosLink() {
        // A new progress bar replaces the field on each call, and the observer dismisses the
        // current one.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        val mBody = HashMap<String, Any?>()
        mBody[ApiConstants.NBFC_ID] = nbfcId
        mBody[ApiConstants.IS_NETBANKING] = mode
        // Observed with viewLifecycleOwner, so results stop arriving once the fragment's view is
        // destroyed.
        pqPerfiosViewModel.fetchLink(mBody).observe(
            viewLifecycleOwner, object : Observer<PerfiosLinkResponse?> {

                override fun onChanged(response: PerfiosLinkResponse?) {

                    progressBar?.dismiss()

                    // The !! throws if the view model emits null. Status 100 loads the page, 401
                    // shows the session-expiry screen, and any other status shows the server
                    // message and then reports -2 to the activity.
                    if (response!!.info.status == 100) {
                        perfiosLinkResponse = response
                        // The link field is rendered as HTML markup through loadDataWithBaseURL,
                        // not opened as a URL.
                        html = response.data.perfiosLink
                        reloadHtml()

                    } else if (response.info.status == 401) {
                        AppUtils.showAuthFailure(
                            activity,
                            "Your session has been expired."
                        )
                    } else {

                        AlertDialogHelper.showOkDialog(activity, "Alert", response.info.message, "Ok",
                            object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {

                                    (activity as FormCompleteListener).onFormComplete(
                                        -2,
                                        "Success",
                                        null
                                    )


                                }
                            })
                    }
                }
            })
    }

    /**
     * Enables JavaScript, DOM storage, pop-up windows and cookies, including third-party cookies.
     * It also turns off file access and blocks mixed HTTP content. Several settings are assigned
     * twice, and the later assignment holds the same value.
     */
    fun configureWebView(view: WebView) {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)

        val settings = view.settings
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.allowFileAccess = false
        settings.userAgentString = "Android"
        settings.setDomStorageEnabled(true)

        view.isVerticalScrollBarEnabled = true
        view.isHorizontalScrollBarEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.setSupportZoom(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.lightTouchEnabled = true
        settings.setDomStorageEnabled(true)
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        settings.setDisplayZoomControls(false)
        // Remote WebView debugging is switched on only when the app's manifest marks it
        // debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (view.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

    }

    /**
     * Each branch returns early if its callback is already null. Otherwise it passes the picked
     * Uri, or nothing, to the callback and then clears the field, so a later result cannot reach a
     * stale callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            if (requestCode == 60) {
                if (singleFilePathCallback == null) return
                var result: Uri? =
                    if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                if (result != null) {
                    singleFilePathCallback!!.onReceiveValue(result)
                } else {
                    singleFilePathCallback!!.onReceiveValue(null)
                }
                singleFilePathCallback = null
            } else if (requestCode == fileChooserRequestCode) {
                if (filePathCallback == null) return
                var result: Uri? =
                    if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                if (result != null) {
                    filePathCallback!!.onReceiveValue(arrayOf(result))
                } else {
                    // A cancelled or empty pick still completes the callback, with an empty array,
                    // so the page's file input is released and can ask again.
                    filePathCallback!!.onReceiveValue(arrayOf<Uri?>())
                }
                filePathCallback = null
            }
        } catch (e: Exception) {
            Logger3.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            // A failure while passing the file back is also reported as an analytics event,
            // alongside the log and Crashlytics record.
            Analytics.logEvent("LOC_FAILED_PERFIOS_FILE_PICK", this.plAnalyticExt)
        }
    }

    private fun reloadHtml() {
        // A null base URL gives the markup no origin, so relative links inside it cannot resolve
        // against a server.
        webView.loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * Handles the submit result in the same way as fetchPerfiosLink's observer, but status 100
     * reports 34 to the activity instead of loading a page.
     */
    inner class SubmitLinkCallback : Observer<PerfiosLinkResponse?> {
        override fun onChanged(response: PerfiosLinkResponse?) {
            progressBar?.dismiss()

            if (response!!.info.status == 100) {
                (activity as FormCompleteListener).onFormComplete(
                    34,
                    "Success",
                    null
                )
            } else if (response.info.status == 401) {
                AppUtils.showAuthFailure(
                    activity,
                    "Your session has been expired."
                )
            } else {
                AlertDialogHelper.showOkDialog(
                    activity,
                    "Alert",
                    response.info.message,
                    "Ok",
                    object : AlertDialogHelper.OkCallback {
                        override fun dialogResultOk() {

                            (activity as FormCompleteListener).onFormComplete(
                                -2,
                                "Success",
                                null
                            )


                        }
                    })
            }
        }
    }

    /**
     * Sends the same nbfcId and mode body as fetchPerfiosLink. It observes with the fragment
     * itself rather than viewLifecycleOwner, so a result can still arrive after the view is
     * destroyed.
     */
    fun submitLoad() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        val mBody = HashMap<String, Any?>()
        mBody[ApiConstants.NBFC_ID] = nbfcId
        mBody[ApiConstants.IS_NETBANKING] = mode
        pqPerfiosViewModel.submitLink(mBody).observe(this, SubmitLinkCallback())
    }

}
