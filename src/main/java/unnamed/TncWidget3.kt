/*
 * Builds a terms-and-conditions form row: a checkbox beside a text view whose text joins plain
 * segments and link segments. Tapping a link opens a full-screen web dialog, or an external viewer
 * for .pdf URLs. The nested builder collects the text lists, error message, listeners, scroll
 * container, visibility and name. build checks that the text list is set, and the constructor then
 * creates the views, wires the listeners and fills the text, in that order. Each checkbox change
 * goes to the one stored Rx observer and to the TncListener, and is logged under a name built from
 * widgetName. validateAccepted blocks the form with an alert while the row is visible and
 * unchecked.
 */
package unnamed

import android.animation.LayoutTransition
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import com.fenlanix.android.R

class TncWidget3 private constructor(private val tncWidgetBuilder: TncWidgetBuilder) : BaseFormWidget(tncWidgetBuilder.parentView.context) {

    /**
     * Collects settings through chained with-methods, and the private setters keep values from
     * changing any other way. tncTextList has no default, so withTextLists must be called before
     * build.
     */
    class TncWidgetBuilder(val parentView: ViewGroup) {

        lateinit var tncTextList: ArrayList<String>
        var tncLinkNameList: ArrayList<String>?= null
            private set
        var tncUrlList: ArrayList<String> ?= null
            private set
        /**
         * Segment i of the final text is tncTextList[i], followed by tncLinkNameList[i] when that
         * index exists. tncUrlList[i] is the target of link i, so it needs an entry for every link
         * name.
         */
        fun withTextLists(tncTextList: ArrayList<String>,
            tncLinkNameList: ArrayList<String>?, tncUrlList: ArrayList<String>?): TncWidgetBuilder {
            this.tncTextList = tncTextList
            this.tncLinkNameList = tncLinkNameList
            this.tncUrlList = tncUrlList
            return this
        }

        /**
         * Shown in an alert when validateAccepted finds the visible row unchecked.
         */
        var errorMessage: String = "Please accept the terms and conditions"
            private set

        fun withErrorMessage(errorMessage: String) :TncWidgetBuilder{
            this.errorMessage = errorMessage
            return this
        }

        private var eventInterface: EventInterface? = null

        fun withEventInterface(eventInterface: EventInterface):TncWidgetBuilder {
            this.eventInterface = eventInterface
            return this
        }

        /**
         * setupListeners coordinates scrolling with this container. When it is not a ScrollView or
         * NestedScrollView, the parent view's parent is tried instead.
         */
        var scrollView: View? = null
            private set
        fun withScrollView(scrollView: View):TncWidgetBuilder {
            this.scrollView = scrollView
            return this
        }

        /**
         * If tncTextList was never set, validate throws IllegalArgumentException. So build either
         * returns a widget or throws, and validate never returns false.
         */
        fun build(): TncWidget3 {
            validate()
            return TncWidget3(this)
        }

        var tncInterface: TncListener? =null
        private set

        fun validate(): Boolean {
            require(::tncTextList.isInitialized) {
                "Initialize Term and condition list"
            }
            return true
        }

        fun withTncInterface(tncInterface: TncListener) :TncWidgetBuilder{
            this.tncInterface = tncInterface
            return this
        }

        /**
         * Read only when the views are built. GONE hides the row, and a hidden row passes
         * validateAccepted.
         */
        var visibilityType: Visibility = Visibility.VISIBLE
            private set
        fun withVisibilityType(visibilityType:Visibility):TncWidgetBuilder {
            this.visibilityType = visibilityType
            return this
        }

        /**
         * Prefix of the logged event names and the name passed to TncListener. With the default, a
         * check logs TNC_WIDGET_CHECK.
         */
        var widgetName: String = "TNC_WIDGET"
            private set
        fun withWidgetName(widgetName:String):TncWidgetBuilder {
            this.widgetName = widgetName
            return this
        }
    }

    /**
     * Set only by subscribing to observeAcceptChecked and uninitialized until then, which is why
     * every use checks isInitialized first.
     */
    private lateinit var observerCheckBox: Observer<in Boolean>
    private lateinit var rootView: View
    private lateinit var acceptTermCheckBox: CheckBox
    private lateinit var tvTnc : TvOpenSansRegular
    private var tncInterface: TncListener ?= null

    /**
     * buildView must run first, because it creates rootView, the checkbox and tvTnc, which
     * setupListeners and the text steps use. widgetName is set after setupListeners, but it is
     * only read later, inside the checkbox listener. buildTncText then overwrites the plain first
     * segment with the full spanned text.
     */
    init {
        parentView = tncWidgetBuilder.parentView
        val context = this.parentView.context
        this.context = context
        tncInterface = tncWidgetBuilder.tncInterface
        scrollView = tncWidgetBuilder.scrollView
        buildView(parentView)
        setupListeners(rootView)
        widgetName = tncWidgetBuilder.widgetName
        tvTnc.text = tncWidgetBuilder.tncTextList[0]
        buildTncText()
    }

    companion object

    interface TncListener  {
        fun onTncToggled(name: String, isChecked: Boolean)
    }

    /**
     * Reports the message in a modal alert with an Ok button instead of inline.
     */
    override fun showError(errorMsg: String) {
        DialogHelper.showAlert(context, "Alert", errorMsg, "Ok")
    }

    /**
     * Builds a horizontal outer LinearLayout that holds an inner row with padding and a
     * background, containing the checkbox and the text view.
     */
    fun buildView(parentView: ViewGroup){
        
        val rLayout = LinearLayout(parentView.context,null)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        rLayout.orientation = LinearLayout.HORIZONTAL
        rLayout.layoutParams = layoutParams
        rLayout.setPadding(0, context.resources.getDimension(DimenRes.tnc_root_padding_top).toInt(), 0, context.resources.getDimension(DimenRes.tnc_root_padding_bottom).toInt())
        // Animates layout changes such as visibility switches inside the row.
        rLayout.layoutTransition = android.animation.LayoutTransition()
        
        val rTncLayout = LinearLayout(parentView.context, null)
        val rTncLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        rTncLayout.orientation = LinearLayout.HORIZONTAL
        rTncLayout.layoutParams = rTncLayoutParams
        rTncLayout.background = ContextCompat.getDrawable(context, DrawableRes.tnc_background)
        rTncLayout.setPadding(context.resources.getDimension(DimenRes.tnc_content_padding).toInt(), context.resources.getDimension(DimenRes.tnc_content_padding).toInt(), context.resources.getDimension(DimenRes.tnc_content_padding).toInt(), context.resources.getDimension(DimenRes.tnc_content_padding).toInt())
        rTncLayout.layoutTransition = LayoutTransition()
        rLayout.addView(rTncLayout)
        
        // The ContextThemeWrapper applies the TncCheckBox style to the checkbox.
        acceptTermCheckBox = CheckBox(ContextThemeWrapper(context, StyleRes.TncCheckBox))
        val tncCheckLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tncCheckLayoutParam.topMargin = context.resources.getDimension(DimenRes.tnc_content_padding).toInt()
        tncCheckLayoutParam.gravity = Gravity.TOP
        acceptTermCheckBox.layoutParams = tncCheckLayoutParam
        rTncLayout.addView(acceptTermCheckBox)
        
        tvTnc = TvOpenSansRegular(parentView.context)
        // Width 0 with weight 1 gives the text all the width left after the checkbox. The height
        // is fixed by a dimension, so longer text scrolls inside the view instead of growing the
        // row.
        val tvTncParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        val px = context.resources.getDimension(DimenRes.tnc_text_height).toInt()
        tvTncParams.height = px
        tvTncParams.weight = 1f
        tvTncParams.setMarginStart(context.resources.getDimension(DimenRes.tnc_text_margin_start).toInt())
        tvTnc.layoutParams = tvTncParams
        tvTnc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        tvTnc.setTextColor(ContextCompat.getColorStateList(context, ColorRes.tnc_text))
        tvTnc.setPadding(0, 0, 0, context.resources.getDimension(DimenRes.tnc_text_padding_bottom).toInt())
        tvTnc.isVerticalScrollBarEnabled = true
        rTncLayout.addView(tvTnc)
        
        rootView = rLayout
        if(tncWidgetBuilder.visibilityType==Visibility.GONE) rootView.visibility=View.GONE else rootView.visibility = View.VISIBLE
        // Added to the parent only after the whole tree is built.
        parentView.addView(rLayout)
        
    }

    /**
     * Each span captures its own url and link name, and a tap passes them to openLinkDialog.
     */
    fun createLinkSpan(url: String,linkName:String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                openLinkDialog(url,linkName)
            }
        }
    }

    /**
     * Emits the checkbox state as Booleans and never completes. Values come from the checkbox
     * listener and from setAcceptedState.
     */
    fun observeAcceptChecked() :Observable<Boolean>{
        return object : Observable<Boolean>() {
            /**
             * Each call replaces the single stored observer, so only the latest one gets later
             * changes. It first receives the current checkbox state.
             */
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                this@TncWidget3.observerCheckBox = observer
                this@TncWidget3.observerCheckBox.onNext(isTermAccepted())
            }
        }
    }

    fun isTermAccepted() = this.acceptTermCheckBox.isChecked

    /**
     * Passes when the row is hidden or checked. Otherwise it shows errorMessage and fails. Only
     * View.VISIBLE counts as shown, so an INVISIBLE row also passes.
     */
    override fun validateAccepted(): Boolean {
        if(rootView.visibility==View.VISIBLE && !isTermAccepted()){
            showError(tncWidgetBuilder.errorMessage)
            return false
        }
        return true
    }

    /**
     * The observer is notified here first. If the checkbox state then actually changes, its
     * listener fires too, which notifies the observer a second time and also calls TncListener.
     */
    fun setAcceptedState(boolean: Boolean) {
        if (::observerCheckBox.isInitialized) observerCheckBox.onNext(boolean)
        if (::acceptTermCheckBox.isInitialized) acceptTermCheckBox.isChecked = boolean
    }

    fun buildTncText(){
        val fullText = StringBuilder()
        for (i in 0 until tncWidgetBuilder.tncTextList.size){
            fullText.append(tncWidgetBuilder.tncTextList[i])
            if(null!=tncWidgetBuilder.tncLinkNameList && tncWidgetBuilder.tncLinkNameList!!.size>i) fullText.append(tncWidgetBuilder.tncLinkNameList!![i])
        }

        val clickableText:Spannable = SpannableString(fullText)

        // linktext is rebuilt in the same order, so at each step its length is the start offset of
        // the current link in fullText.
        val linktext=StringBuilder()
        for (i in 0 until tncWidgetBuilder.tncTextList.size){
            linktext.append(tncWidgetBuilder.tncTextList[i])
            if(null!=tncWidgetBuilder.tncLinkNameList && tncWidgetBuilder.tncLinkNameList!!.size>i){
                // A null URL list or a missing URL index throws here. The exception is printed,
                // that link stays plain text, and later links are still processed.
                try {
                    clickableText.setSpan(
                        createLinkSpan(
                            tncWidgetBuilder.tncUrlList!![i],
                            tncWidgetBuilder.tncLinkNameList!![i]
                        ), linktext.length, linktext.length+ (tncWidgetBuilder.tncLinkNameList!![i].length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }catch (e:Exception) {
                    e.printStackTrace()
                }
                // The link name is appended whether or not its span was set, which keeps the
                // offsets of later links aligned.
                linktext.append(tncWidgetBuilder.tncLinkNameList!![i])
            }
        }
        
        tvTnc.text = clickableText 
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        tvTnc.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setRootVisible(isVisible: Boolean) {
        // Affects validateAccepted, which only enforces acceptance while the row is VISIBLE.
        rootView.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    enum class Visibility {
        VISIBLE,
        GONE
    }

    /**
     * Tied to one dialog, so navigating to an external app can also close it.
     */
    class LinkWebViewClient(private val context: Context, private val dialog: AlertDialog?): WebViewClient(){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Searches the loaded page's text for the URL string and highlights any matches.
            view.findAllAsync(url)
        }

        /**
         * Any navigation inside the page opens outside the app and closes the dialog; returning
         * true stops the WebView loading it. A link no app handles is loaded here instead.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                return false
            }
            dialog?.dismiss()
            return true
        }
    }

    /**
     * Records the start time, builds a full-screen dialog from dialog_web_view, then either hands
     * the URL to an external viewer or loads it in the dialog's WebView. Either way it logs an
     * event named after the widget and the link title.
     */
    fun openLinkDialog(url: String,title:String) {
        startTime = System.currentTimeMillis()
        val alertDialogBuilder =
            AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val dialogView = LayoutInflater.from(parentView.context).inflate(R.layout.dialog_web_view, parentView, false)
        alertDialogBuilder.setView(dialogView)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        val btnClose = dialogView.findViewById<Button>(R.id.btn_close)

        // Copying the current attributes and overriding only width and height makes the dialog
        // fill the screen while keeping its other window settings.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(alertDialog.window!!.attributes)
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        alertDialog.window!!.attributes = wmlp

        val myWebView = dialogView.findViewById<LollipopFixedWebView>(R.id.webview_offer_footnotes)
        val webSettings: WebSettings = myWebView.settings
        myWebView.isClickable = true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        myWebView.isFocusableInTouchMode = true
        webSettings.javaScriptEnabled = true

        // Any URL containing .pdf anywhere, in the path or the query, goes to an external app, and
        // the dialog is dismissed without being shown.
        if(url.contains(".pdf")){
           context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            alertDialog.dismiss()
        }else {
            myWebView.loadUrl(url)
            // The client takes over navigations that happen after this first load, sending them to
            // external apps.
            myWebView.webViewClient = LinkWebViewClient(context,alertDialog)
            myWebView.webChromeClient = WebChromeClient()
            webSettings.javaScriptEnabled = true
            alertDialog.show()
        }

        btnClose.setOnClickListener { alertDialog.dismiss() }
        endTime = System.currentTimeMillis()
        // For example, widgetName TNC_WIDGET and title Terms give the event name TNC_WIDGET_Terms.
        val tncBreadcrumb = "${widgetName}_$title"
        logEvent(tncBreadcrumb,getViewPosition(parentView, rootView).toString())
    }

    /**
     * Uses the builder's scrollView if it is a ScrollView or NestedScrollView, otherwise the
     * parent view's parent if it is one. With neither, tvTnc gets no scroll coordination. The
     * checkbox listener is wired in every case.
     */
    override fun setupListeners(rootView: View) {
        val scrollView = this.scrollView
        val parentView = this.parentView.parent
        if (scrollView is NestedScrollView || scrollView is ScrollView) {
            if(scrollView is NestedScrollView){
                bindNestedScrollView(tvTnc,scrollView)
            }else if(scrollView is ScrollView){
                bindScrollView(tvTnc,scrollView)
            }

        } else if (parentView is NestedScrollView || parentView is ScrollView) {
            if(parentView is NestedScrollView){
                bindNestedScrollView(tvTnc,parentView)
            }else if(parentView is ScrollView){
                bindScrollView(tvTnc,parentView)
            }
        }
        // Runs for user taps and for changes made by setAcceptedState. It pushes the value to the
        // observer, tells TncListener, then logs widgetName_CHECK or widgetName_UNCHECK. Setting
        // isChecked to the value it already has does not call this listener again.
        acceptTermCheckBox.setOnCheckedChangeListener{it,isChecked->
            startTime = System.currentTimeMillis()
            if (::observerCheckBox.isInitialized) observerCheckBox.onNext(isChecked)
            tncInterface?.onTncToggled(widgetName!!, isChecked)
            if (isChecked) {
                acceptTermCheckBox.isChecked = true
                endTime = System.currentTimeMillis()
                val tncBreadcrumb =
                    "${widgetName}_CHECK"
                logEvent(tncBreadcrumb,getViewPosition(this.parentView, rootView).toString())
            }else{
                acceptTermCheckBox.isChecked = false
                endTime = System.currentTimeMillis()
                val tncBreadcrumb =
                    "${widgetName}_UNCHECK"
                logEvent(tncBreadcrumb,getViewPosition(this.parentView, rootView).toString())
            }
        }
    }

    /**
     * Lets tvTnc scroll its own text inside an outer ScrollView: while a touch is down, the
     * ScrollView is asked not to intercept, so drags move the text.
     */
    private fun bindScrollView(
        view: View,
        scrollView: ScrollView
    ) {
        if (view is TextView) {
            // This instance keeps links tappable while the text scrolls. buildTncText, which runs
            // later in init, replaces it with the shared instance.
            view.movementMethod = LinkMovementMethod()
        }

        view.setOnTouchListener { v, event ->
            scrollView.requestDisallowInterceptTouchEvent(true)
            val action = event.action
            // Masking strips the pointer-index bits, so the end of the gesture is recognized and
            // the outer view may intercept again.
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event to the TextView's own handling, so scrolling and
            // link taps still work.
            false
        }

        // Once the text reaches its bottom or its top, the outer view may intercept again, so
        // further drags scroll the page.
        view.viewTreeObserver.addOnScrollChangedListener {
            if (!view.canScrollVertically(1)) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            } else if (!view.canScrollVertically(-1)) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * Applies the same touch and scroll coordination as bindScrollView, for a NestedScrollView
     * container.
     */
    private fun bindNestedScrollView(
        view: View,
        scrollView: NestedScrollView
    ) {
        if (view is TextView) {
            view.movementMethod = LinkMovementMethod()
        }

        view.setOnTouchListener { v, event ->
            scrollView.requestDisallowInterceptTouchEvent(true)
            val action = event.action
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // As above, reaching either end of the text hands further drags back to the
        // NestedScrollView.
        view.viewTreeObserver.addOnScrollChangedListener {
            if (!view.canScrollVertically(1)) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            } else if (!view.canScrollVertically(-1)) {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
