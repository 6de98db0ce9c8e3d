/*
 * Builds a terms-acceptance block inside a form: at construction it parses tags from the parent,
 * inflates its layout into that parent and binds the consent text and checkbox. The parent must
 * already sit inside a NestedScrollView. Each checkbox change goes to the latest subscriber of
 * observeCheckBox, which is first sent false, and is tracked as a widget event. validate shows an
 * alert while the box is unchecked. Clickable spans in the consent text call openWebDialog, which
 * hands PDF links to an external app and shows any other link in a full-screen web dialog with a
 * loading indicator.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import com.fenlanix.android.R
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditReport.AlertDialogHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable

class TermsAndConditionsWidget(context: Activity, parentView: ViewGroup) :
    WidgetTrackingBase() {
    private lateinit var termsTextView: TvOpenSansRegular
    private lateinit var acceptTermCheckBox: CheckBox
    private lateinit var rootView: View
    private var activity: Activity = context
    /**
     * Holds a single subscriber: each new subscription replaces it, and until someone subscribes,
     * checkbox changes are not emitted.
     */
    private var observer: Observer<in Boolean>? = null
    /**
     * Text appended after the fixed consent prefix; it is overwritten on each showSpannableText
     * call.
     */
    private var formattedText: String = ""
    private var pathId: String? = null
    /**
     * Parsed into the browser intent of the two source spans.
     */
    private var sourceUrl: String? = null


    /**
     * Order matters: bindViews reads rootView, which addRootView assigns, and rootView is
     * lateinit, so reading it first would throw UninitializedPropertyAccessException.
     */
    init {
        parseWidgetTags(parentView)
        addRootView(parentView)
        bindViews(parentView)
    }


    @SuppressLint("ClickableViewAccessibility")
    fun bindViews(parentView: ViewGroup) {
        termsTextView = rootView.findViewById(R.id.tvTnC)

        // This cast throws ClassCastException unless the parent's own parent is a
        // NestedScrollView.
        val scrollView = parentView.parent as NestedScrollView
        attachScrollLock(termsTextView, scrollView)

        acceptTermCheckBox = rootView.findViewById(R.id.checkbox)
        // The listener fires for changes made by the user and by code alike; each one is emitted
        // to the current observer before it is tracked.
        acceptTermCheckBox.setOnCheckedChangeListener { _, isChecked ->

            observer?.onNext(isChecked)
            if (isChecked) {
                // Start and end are both the current time with a duration of 0; the last argument
                // is indexOfChild for the parent and root view, as a string.
                trackWidgetEvent(screenId + "_CHECK", System.currentTimeMillis(), System.currentTimeMillis(), 0, "${indexOfChild(parentView, rootView)}")
                // Assigning the value the box already has does not fire the listener again, so
                // this does not recurse.
                acceptTermCheckBox.isChecked = true
            } else {
                trackWidgetEvent(screenId + "_UNCHECK", System.currentTimeMillis(), System.currentTimeMillis(), 0, "${indexOfChild(parentView, rootView)}")
                acceptTermCheckBox.isChecked = false
            }
        }
    }

    /**
     * Returns false and shows the alert when unchecked; otherwise it calls onAccept, which is
     * empty here, and returns true.
     */
    fun validate(): Boolean {
        return when {
            !isChecked() -> {
                val error: String = activity.resources.getString(R.string.empty_tnc)
                showError(null ,error)
                false
            }
            else -> {
                onAccept(null)
                true
            }
        }
    }


    /**
     * Shows a modal message titled Alert with the empty_tnc string and an Ok button through
     * AlertDialogHelper.
     */
    fun showError(view: View?, errorMsg: String) {
        AlertDialogHelper.showMessageDialog(
            activity, "Alert",
            activity.resources.getString(R.string.empty_tnc), "Ok"
        )
    }

    /**
     * Sets text without spans, which replaces any links set by showSpannableText.
     */
    fun showPlainText(textInfo: String) {
        termsTextView.text = textInfo
    }


    fun showSpannableText(textInfo: String) {

        // For single-line textInfo, trimIndent drops the blank first and last lines and the
        // 12-space indent, which leaves textInfo alone. If textInfo has line breaks, its later
        // lines are unindented, so the common indent is 0 and the first line keeps its leading
        // spaces.
        formattedText = """

            $textInfo
            """.trimIndent()

        // The pieces are joined before wrapping, so span positions count across the joined text,
        // including the double space where the first two pieces meet.
        val spannableText = SpannableString("I hereby declare that I am Indian National. I agree to LoanBridge " +
                " Privacy Policy and T&Cs and authorize LoanBridge to carry out credit enquiries on the Credit Bureaus. I give my consent to one or more lending partners of LoanBridge to make one or multiple credit enquiries with the credit bureaus " +
                "or any other agencies authorized by RBI. I also authorize LoanBridge to " +
                "retrieve credit report on my behalf from CRIF Highmark Private Limited , " +
                "Experian India Private Limited or  Transunion CIBIL Limited. " + formattedText)

        // Offsets are fixed character positions in the literal prefix, so any edit to that prefix
        // shifts the links. formattedText is appended after them and never moves them.
        spannableText.setSpan(privacySpan, 66, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // End offsets are exclusive, so 86 to 90 covers four characters. EXCLUSIVE_EXCLUSIVE keeps
        // a link from growing when text is inserted at its edges.
        spannableText.setSpan(termsConditionSpan, 86, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // setSpan throws if a range lies outside the text, so the prefix must stay at least 504
        // characters long.
        spannableText.setSpan(crifSpan, 411, 440, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(experianSpan, 442, 473, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(transUnionSpan, 477, 504, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The links respond to taps because attachScrollLock set LinkMovementMethod on this view.
        termsTextView.text = spannableText
    }

    private val tncSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val link = ApiConstants.TNC_BASE_URL + pathId + "/1"
            val message = activity.getString(R.string.title_tnc)
            openWebDialog(link, true, message)
        }
    }

    private val authorizationSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val authorizationLink = ApiConstants.AUTHORIZATON_STATEMENT_URL
            val message = activity.getString(R.string.authorization)
            openWebDialog(authorizationLink, true, message)
        }
    }

    private val knowYourCcSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val authorizationLink = ApiConstants.KNOW_YOUR_CC_TnC
            val message = activity.getString(R.string.authorization)
            openWebDialog(authorizationLink, true, message)
        }
    }

    private val cardMostImpSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val authorizationLink = ApiConstants.CARD_MOST_IMP_TnC
            val message = activity.getString(R.string.title_tnc)
            openWebDialog(authorizationLink, true, message)
        }
    }

    private val cardMemberSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val authorizationLink = ApiConstants.CARD_MEMBER_TnC
            val message = activity.getString(R.string.title_tnc)
            openWebDialog(authorizationLink, true, message)
        }
    }

    /**
     * Like the other link spans, it passes a string resource as message; openWebDialog uses that
     * message as the dialog's tracking suffix.
     */
    private val termsConditionSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val termsUrl = ApiConstants.TERMS_CONDITION_URL
            val message = activity.getString(R.string.title_tnc)
            openWebDialog(termsUrl, true, message)
        }
    }


    private val privacySpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val privacyUrl = ApiConstants.PRIVACY_POLICY_URL
            val message = activity.getString(R.string.title_privacy)
            openWebDialog(privacyUrl, true, message)
        }
    }

    private val crifSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val crifUrl = ApiConstants.CRIF_URL
            val message = activity.getString(R.string.title_crif)
            openWebDialog(crifUrl, true, message)
        }
    }

    private val experianSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val experianUrl = ApiConstants.EXPERIAN_URL
            val message = activity.getString(R.string.title_experian)
            openWebDialog(experianUrl, true, message)
        }
    }

    private val transUnionSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val experianUrl = ApiConstants.TRANS_UNION_URL
            val message = activity.getString(R.string.trans_union_ltd)
            openWebDialog(experianUrl, true, message)
        }
    }

    private val sourceUrlSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(sourceUrl))
            activity.startActivity(browserIntent)
        }
    }

    private val sourceLinkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(sourceUrl))
            activity.startActivity(browserIntent)
        }
    }

    /**
     * The click is tracked first, with item id screenId plus an underscore and the message, for
     * example TnC_WIDGET_ followed by the title text. The dialog is then built with a fullscreen,
     * no-title theme.
     */
    fun openWebDialog(url: String, showCloseButton: Boolean, message: String) {
        val itemId = screenId + "_" + message
        val currentTime = System.currentTimeMillis()
        trackWidgetEvent(itemId, currentTime, System.currentTimeMillis(), 0, "${indexOfChild(container, rootView)}")

        val dialogBuilder = AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val inflater = activity.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.layout_offer_footnotes, null)

        dialogBuilder?.setView(dialogLayout)
        val dialog = dialogBuilder?.create()
        dialog!!.setCanceledOnTouchOutside(false)

        val btnOk = dialogLayout.findViewById<Button>(R.id.acceptButton)
        if (showCloseButton) {
            btnOk.text = activity.getString(R.string.close_text)
        }

        // Copying the existing window attributes and changing only width and height keeps the
        // theme's other settings while the dialog fills the screen.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = lp
        val webview = dialogLayout.findViewById<LollipopFixedWebView>(R.id.webview_offer_footnotes)
        val settings = webview.settings
        webview.isClickable = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        webview.isFocusableInTouchMode = true
        settings.javaScriptEnabled = true
        // Any URL containing .pdf anywhere, the query included, goes to another app through
        // ACTION_VIEW, and the dialog is dismissed without being shown. startActivity throws
        // ActivityNotFoundException if no app can handle it.
        if (url.contains(".pdf")) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            activity.startActivity(i)
            dialog.dismiss()
            LoadingDialog.hide()
        } else {
            webview.loadUrl(url)
            webview.webViewClient = FootnoteWebViewClient(activity, dialog)
            webview.webChromeClient = WebChromeClient()
            settings.javaScriptEnabled = true
            // The loading indicator shown next is hidden by FootnoteWebViewClient.onPageFinished.
            dialog.show()
            LoadingDialog.show(
                activity.getString(R.string.web_dialog_msg),
                activity,
                true
            )
        }
        // Both the button and this text view close the dialog; these listeners are set on the PDF
        // path as well.
        val textView = dialogLayout.findViewById<TextView>(R.id.txt_create_pin_ok)
        btnOk.setOnClickListener { dialog.dismiss() }
        textView.setOnClickListener { dialog.dismiss() }
    }


   /**
    * Hides the shared loading indicator when a page finishes. Every link the page navigates to is
    * logged and opened in an external app, and the dialog is then closed.
    */
   class FootnoteWebViewClient(var context: Context, var dialog: AlertDialog?) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LoadingDialog.hide()
            view.findAllAsync(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Analytics.logEvent("CCAMEX_TNC", url)
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
            dialog?.dismiss()
            // Returning true stops the WebView from loading the URL itself.
            return true
        }
    }


    /**
     * Prefix for tracking ids, such as TnC_WIDGET_CHECK.
     */
    override fun getScreenId(): String = "TnC_WIDGET"

    /**
     * Inflating with a null root ignores the layout root's layout_ attributes, so addView gives it
     * the parent's default layout params.
     */
    fun addRootView(parentView: ViewGroup) {
        rootView = View.inflate(
            activity, R.layout.pq_tnc_layout, null
        )
        parentView.addView(rootView)
    }

    fun onAccept(view: View?) {}

    /**
     * Attaches a scroll lock to [view] so that while it is touched, the [NestedScrollView] it is placed in does not intercept its touch events.
     * @param view view to be scrolled.
     * @param parent NestedScrollView in which view is placed.
     * */
    fun attachScrollLock(view: View, parent: NestedScrollView) {
        // LinkMovementMethod makes the ClickableSpans respond to taps and lets the text scroll
        // inside itself.
        if(view is TextView)
            view.movementMethod = LinkMovementMethod()

        // On every touch event the NestedScrollView is told not to intercept, so this view
        // receives the drags; the request is released on ACTION_UP. Returning false leaves the
        // event to the view's own handling.
        view.setOnTouchListener { _, event ->
            parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) parent.requestDisallowInterceptTouchEvent(false)
            false
        }

        // This listener is on the view tree, so it runs for any scroll in the window. Once the
        // view cannot scroll further down or up, interception is allowed again, so the next drags
        // move the outer scroll view.
        view.viewTreeObserver.addOnScrollChangedListener {
            if (!view.canScrollVertically(1)) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            else if (!view.canScrollVertically(-1)) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * Each call returns a new Observable. Each subscription replaces observer and is sent false at
     * once, whatever the checkbox state. Its Disposable is Disposables.empty(), so disposing does
     * not detach the subscriber.
     */
    fun observeCheckBox(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                this@TermsAndConditionsWidget.observer = observer
                observer.onNext(false)
            }

        }
    }

    /**
     * Reads the box directly rather than the last emitted value.
     */
    fun isChecked(): Boolean {
        return acceptTermCheckBox.isChecked
    }
}
