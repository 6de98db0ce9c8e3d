package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.components.TvOpenSansRegular
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * This class takes header name and terms and conditions text and url for displaying terms and
 * conditions to user.
 */
class TncWidget2 private constructor(private val tncWidgetBuilder: Builder) :
    BaseFormWidget(tncWidgetBuilder.parentView.context) {

    companion object

    /**
     * Listener for terms and conditions status info
     */
    interface TncListener
    /**
     * Root view of this widget (the row holding checkbox and text)
     */
    private lateinit var rootView: View

    /**
     * Checkbox for storing terms accepted status
     */
    private lateinit var acceptTermCheckBox: CheckBox

    /**
     * TextView for storing terms and conditions info text
     */
    private lateinit var tvTnc: TvOpenSansRegular

    /**
     * Web view url to be passed
     */
    private var url: String? = null

    /**
     * Flag indicates whether url needs to be redirected to external browser or shown inside in app
     * web view
     */
    val openExternally: Boolean = false

    /**
     * Order matters: addTncView must run before attachListeners, because it initializes tvTnc,
     * acceptTermCheckBox and rootView, and reading them earlier throws
     * UninitializedPropertyAccessException. The parent view is set first because the context is
     * taken from it.
     */
    init {
        setParentView(tncWidgetBuilder.parentView)
        setContext(getParentView().context)
        tncWidgetBuilder.getListener()
        setScrollView(tncWidgetBuilder.scrollView)
        addTncView(getParentView())
        attachListeners(rootView)
        // Spans read url only when tapped, so assigning it here is enough. It is never null,
        // because Builder.url is a non-null String.
        url = tncWidgetBuilder.url
    }
    override fun showError(errorMsg: String) {
        DialogHelper.showAlert(getContext(), "Alert", errorMsg, "Ok")
    }

    /**
     * An explicit scroll view from the builder wins; otherwise only the parent's direct parent is
     * checked. If neither is a ScrollView or NestedScrollView, tvTnc gets no touch handling and no
     * LinkMovementMethod, so its link spans do not respond to taps.
     */
    override fun attachListeners(rootView: View) {
        // check whether scroll view is available
        if (getScrollView() != null && (getScrollView() is NestedScrollView || getScrollView() is ScrollView)) {
            if (getScrollView() is NestedScrollView) {
                attachNestedScrollListener(tvTnc, getScrollView() as NestedScrollView)
            } else if (getScrollView() is ScrollView) {
                attachScrollListener(tvTnc, getScrollView() as ScrollView)
            }
        } else if (getParentView().parent is NestedScrollView || getParentView().parent is ScrollView) {
            // if scroll view is not usable check whether parent is scroll view
            if (getParentView().parent is NestedScrollView) {
                attachNestedScrollListener(tvTnc, getParentView().parent as NestedScrollView)
            } else if (getParentView().parent is ScrollView) {
                attachScrollListener(tvTnc, getParentView().parent as ScrollView)
            }
        }
        // triggers events when checkbox status value changes
        acceptTermCheckBox.setOnCheckedChangeListener { _, isChecked ->
            // set the begin state
            val timeStart = System.currentTimeMillis()
            setStartTime(timeStart)

            // The checkbox can change before anyone subscribes through createObservable, and
            // touching the lateinit observer then would throw.
            if (::observerCheckBox.isInitialized) {
                observerCheckBox.onNext(isChecked)
            }
            if (isChecked) {
                // set the end state
                val timeEnd = System.currentTimeMillis()
                setEndTime(timeEnd)
                // generate page name and object value pair
                val anlyticsPageName = getPageName() + "_" + "CHECK"
                val anlyticsObjDesc = "" + describeView(getParentView(), rootView)
                trackEvent(anlyticsPageName, anlyticsObjDesc)
                // Setting the value it already has does not fire this listener again, because
                // CompoundButton ignores unchanged states, so this does not loop.
                acceptTermCheckBox.isChecked = true
            } else {
                // set the end state
                val timeEnd = System.currentTimeMillis()
                setEndTime(timeEnd)
                // generate page name and object value pair
                val anlyticsPageName = getPageName() + "_" + "UNCHECK"
                val anlyticsObjDesc = "" + describeView(getParentView(), rootView)
                trackEvent(anlyticsPageName, anlyticsObjDesc)
                acceptTermCheckBox.isChecked = false
            }
        }
    }


    /**
     * Method adds terms and conditions view
     */
    fun addTncView(parentView: ViewGroup) {
        // view row contains text and checkbox
        val viewRow = LinearLayout(parentView.context, null)
        var viewRowParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewRow.orientation = LinearLayout.HORIZONTAL
        viewRow.layoutParams = viewRowParams
        viewRow.setPadding(
            0,
            getContext().resources.getDimension(DimenRes.rowPaddingTop).toInt(),
            0, getContext().resources.getDimension(DimenRes.rowPaddingBottom).toInt()
        )

        // view row contains text and checkbox
        val checkBoxTab = LinearLayout(parentView.context, null)
        var set = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        checkBoxTab.orientation = LinearLayout.HORIZONTAL
        checkBoxTab.layoutParams = set
        checkBoxTab.background = ContextCompat.getDrawable(getContext(), DrawableRes.tncBoxBackground)
        checkBoxTab.setPadding(
            getContext().resources.getDimension(DimenRes.boxPadding).toInt(),
            getContext().resources.getDimension(DimenRes.boxPadding).toInt(),
            getContext().resources.getDimension(DimenRes.boxPadding).toInt(),
            getContext().resources.getDimension(DimenRes.boxPadding).toInt()
        )
        viewRow.addView(checkBoxTab)

        acceptTermCheckBox = CheckBox(ContextThemeWrapper(getContext(), StyleRes.tncCheckBox))
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.topMargin = getContext().resources.getDimension(DimenRes.boxPadding).toInt()
        layoutParams.gravity = Gravity.TOP
        acceptTermCheckBox.layoutParams = layoutParams
        checkBoxTab.addView(acceptTermCheckBox)

        tvTnc = TvOpenSansRegular(parentView.context)
        // A width of 0 with weight 1 lets the text take all width left beside the checkbox.
        val layoutParams2 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // This fixed height replaces WRAP_CONTENT, so longer text scrolls inside the box through
        // LinkMovementMethod, which extends ScrollingMovementMethod.
        layoutParams2.height = getContext().resources.getDimension(DimenRes.tncTextHeight).toInt()


        layoutParams2.weight = 1.0f

        layoutParams2.marginStart =
            getContext().resources.getDimension(DimenRes.tncTextMarginStart)
                .toInt()
        tvTnc.layoutParams = layoutParams2

        // DIP rather than SP, so this size does not follow the user's font scale.
        tvTnc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        tvTnc.setTextColor(
            ContextCompat.getColorStateList(
                getContext(),
                ColorRes.tncText
            )
        )
        tvTnc.setPadding(
            0,
            0,
            0,
            getContext().resources.getDimension(DimenRes.tncTextPaddingBottom).toInt()
        )
        tvTnc.isVerticalScrollBarEnabled = true
        checkBoxTab.addView(tvTnc)
        // rootView is the outer row. validate checks its visibility, and analytics describe it.
        rootView = viewRow

        parentView.addView(viewRow)
    }

    fun validate(): Boolean {
        // A hidden widget always passes, whatever the checkbox state.
        if (rootView.visibility == View.VISIBLE && !isTermsAccepted()) {
            showError(tncWidgetBuilder.errorMessage)
            return false
        }
        return true
    }

    /**
     * Watches nested scroll view for not allowing double scroll effect with scrollview and
     * nested scroll view
     */
    fun attachNestedScrollListener(textView: View, nestedScrollView: NestedScrollView) {
        // enable links in textview
        if (textView is TextView) {
            textView.movementMethod = LinkMovementMethod()
        }
        // While a finger is on the text, the outer scroll view may not intercept, so the text
        // scrolls instead of the page.
        textView.setOnTouchListener { v, event ->
            nestedScrollView.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer index bits, so UP is matched for any pointer.
            if (event.action.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                nestedScrollView.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets LinkMovementMethod still receive the event for scrolling and
            // link taps.
            false
        }
        // When the text reaches its top or bottom edge, control goes back to the outer scroll view
        // so the page can continue scrolling.
        textView.viewTreeObserver.addOnScrollChangedListener {
            if (!textView.canScrollVertically(1)) {
                // bottom of scroll view
                nestedScrollView.requestDisallowInterceptTouchEvent(false)
            } else if (!textView.canScrollVertically(-1)) {
                // top of scroll view
                nestedScrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * Watches scroll view for not allowing double scroll effect with scrollview and nested scroll view
     */
    fun attachScrollListener(textView: View, scrollView: ScrollView) {
        // enable links in textview
        if (textView is TextView) {
            textView.movementMethod = LinkMovementMethod()
        }
        textView.setOnTouchListener { v, event ->
            scrollView.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_MASK
                == MotionEvent.ACTION_UP
            ) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        textView.viewTreeObserver.addOnScrollChangedListener {
            if (!textView.canScrollVertically(1)) {
                // bottom of scroll view
                scrollView.requestDisallowInterceptTouchEvent(false)
            } else if (!textView.canScrollVertically(-1)) {
                // top of scroll view
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    private lateinit var observerCheckBox: Observer<in Boolean>

    /**
     * Creates Check observable. We can subscribe this to listen for checked status for this component
     */
    fun createObservable(): Observable<Boolean> {
        // Each subscription replaces the single stored observer, so only the latest subscriber
        // gets updates. It receives the current checkbox state at once.
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerCheckBox = observer
                observerCheckBox.onNext(isTermsAccepted())
            }
        }
    }

    /**
     * Returns whether the terms checkbox is checked
     */
    fun isTermsAccepted(): Boolean {
        return acceptTermCheckBox.isChecked
    }

    fun getUrl(): String? {
        return this.url
    }

    /**
     * Creates info text span.
     */
    fun buildLinkText(info: String): Spanned {
        val text = SpannableString(info)
        // Only the first match gets a span, and the match is case-sensitive. 20 is the length of
        // "terms and conditions".
        val index = info.indexOf("terms and conditions")
        if (index >= 0) {
            text.setSpan(
                termsSpan,
                index,
                index + 20,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return text
    }

    /**
     * Represents the default info text to be displayed for Terms and Conditions box
     */
    fun buildDefaultText(): Spanned {
        val source =
            "I confirm that I have read and understood the Product features, Pricing, " +
                    "Terms & Conditions(T&C)" +
                    " and the " + "MITC(Most Important Terms & Conditions)" + " applicable to this" +
                    "Product and give my full acceptance to it. I hereby give my explicit consent and " +
                    "confirm that the online application form submitted by me to Acme Lending shall be " +
                    "valid, effective and legally enforceable against me though it is not electronically " +
                    "signed by me." +
                    "For the purpose herein, I confirm that the document is deemed to be ELECTRONICALLY " +
                    "SIGNED if it has been encrypted/authenticated using an electronic method OR by using " +
                    "any other method/technique recognised / envisaged/ as a valid method of encryption " +
                    "/authentication under the provisions of the Information Technology Act 2000." +
                    "I also give my consent to receive information/ service for Marketing purposes " +
                    "through Telephone/Mobile/SMS/E-mail/any other mode from Bank/or its agents."

        val text = SpannableString(source)
        // These offsets are tied to the literal above: 73 is the length of the opening up to
        // "Pricing, ", and 73..96 covers the 23 characters of "Terms & Conditions(T&C)". Any edit
        // to the text must update them.
        text.setSpan(termsSpan, 73, 96, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 96 + 9 characters of " and the " = 105, and 105 + 39 characters of "MITC(Most Important
        // Terms & Conditions)" = 144.
        text.setSpan(linkSpan, 105, 144, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /**
     * Clickable span for clicking Terms of service in info text. when clicked, it opens
     * the url externally or in an in-app web view dialog
     */
    private val termsSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // openExternally is a constant false, so the in-app dialog branch is the one taken.
            if (openExternally) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                getContext().startActivity(i)
            } else {
                // Safe from NPE: url is assigned from the builder's non-null value in init.
                openWebDialog(url!!, "Term & Condition")
            }
        }
    }
    /**
     * Clickable span for clicking links(T&C) in info text. when clicked, it opens
     * the url with an external viewer
     */
    private val linkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            getContext().startActivity(i)
        }
    }

    /**
     * Sets the info text
     */
    fun setInfoText(info: String) {
        val infoText = buildLinkText(info)
        tvTnc.text = infoText
    }

    /**
     * Sets the Default info text
     */
    fun showDefaultText() {
        val infoText = buildDefaultText()
        tvTnc.text = infoText
    }

    /**
     * [TncWidget2] objects should be created with builder
     */
    class Builder(val parentView: ViewGroup) {
        private var title: String = ""
        var url: String = ""
            private set
        private var widgetTag: String = "TNC_WIDGET"
        var scrollView: View? = null
            private set
        var errorMessage: String = "Please accept the terms and conditions"
            private set
        private var listener: EventInterface? = null
        fun setTitleAndUrl(title: String, url: String): Builder {
            this.title = title
            this.url = url
            return this
        }

        /**
         * Only the title is checked; an empty one throws IllegalArgumentException. url may still
         * be empty.
         */
        fun validate(): Boolean {
            if (TextUtils.isEmpty(title)) {
                throw IllegalArgumentException("Title not initialized")
            }
            return true
        }

        /**
         * Builds new Tnc Widget instance
         */
        fun build(): TncWidget2 {
            validate()
            return TncWidget2(this)
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setErrorMessage(errorMessage: String): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun getListener(): TncListener? {
            return null
        }

        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.listener = eventInterface
            return this
        }
    }


    /**
     * Method opens web dialog
     */
    fun openWebDialog(url: String, title: String) {
        // set the begin state
        val timeStart = System.currentTimeMillis()
        setStartTime(timeStart)
        val builder =
            AlertDialog.Builder(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val inflater =
            LayoutInflater.from(getParentView().context)

        val dialogView: View =
            inflater.inflate(
                LayoutRes.tncWebDialog,
                getParentView(),
                false
            )

        builder.setView(dialogView)
        val dialog: AlertDialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        val bt_close: Button = dialogView.findViewById(IdRes.closeButton)

        val lp = WindowManager.LayoutParams()
        // create() has built the window, so it is present here. Its attributes are copied and then
        // widened to fill the screen.
        val window: Window = dialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val myWebView: LollipopFixedWebView =
            dialogView.findViewById(IdRes.webview_offer_footnotes)
        val webSettings: WebSettings = myWebView.getSettings()
        myWebView.setClickable(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        myWebView.setFocusableInTouchMode(true)
        webSettings.setJavaScriptEnabled(true)

        // ".pdf" anywhere in the URL, even in a query string, sends it to an external viewer, and
        // the dialog is never shown.
        if (url.contains(".pdf")) {
            val i =
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        url
                    )
                )
            getContext().startActivity(i)
            dialog.dismiss()
        } else {
            myWebView.loadUrl(url)
            myWebView.setWebViewClient(
                TncWebViewClient(
                    getContext(),
                    dialog
                )
            )
            myWebView.setWebChromeClient(WebChromeClient())
            webSettings.setJavaScriptEnabled(true)
            dialog.show()
        }
        bt_close.setOnClickListener { dialog.dismiss() }

        // set the end state
        val timeEnd = System.currentTimeMillis()
        setEndTime(timeEnd)
        // Analytics are tracked for both the PDF and the web branch, suffixed with the dialog
        // title.
        val anlyticsPageName: String = getPageName() + "_" + title
        val anlyticsObjDesc: String = "" + describeView(getParentView(), rootView)
        trackEvent(anlyticsPageName, anlyticsObjDesc)
    }

    class TncWebViewClient(private val context: Context, private val dialog: AlertDialog?) :
        WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Highlights occurrences of the page URL's text within the loaded page.
            view.findAllAsync(url)
        }

        /**
         * loadUrl does not pass through here, so the first page stays in the dialog. Every later
         * navigation opens in an external app and closes the dialog; one no app handles loads here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val intent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                return false
            }
            dialog?.dismiss()
            return true
        }
    }
}
