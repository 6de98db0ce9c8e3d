/*
 * Builds a PAN entry field inside a parent view and checks what the user types, locally and, when
 * configured, through a remote check. The Builder collects the parent, optional scroll view, event
 * interface, product and check details, and build() passes it to the constructor. The constructor
 * lays out a RelativeLayout holding a TextInputLayout-wrapped edit text and a small progress bar,
 * then attaches the listeners and the character filter. Each edit resets the error and validity,
 * caps the text at ten characters and, once ten characters match the pattern, calls
 * requestPanCheck; its LiveData result sets panValid through onPanCheckResponse. Losing focus runs
 * validate() and timing events, while validateAndFocus() is the caller-driven check that shakes
 * the field and refocuses it.
 */
package unnamed

import android.app.Application
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.uicomponent.responseModel.PanCheckResponse
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * Instances come only from Builder.build(), since the constructor is private. The builder is kept
 * for the widget's whole life because the text watcher and requestPanCheck read its pattern,
 * product and check details.
 */
class PanInputWidget private constructor(
    private val builder: Builder,
    private val showHint: Boolean
) : BaseFormWidget(builder.parentView.context), View.OnFocusChangeListener {

    private lateinit var panInput: TextInputEditText
    /**
     * Every check in validate() and validateAndFocus() runs only while inputMode is 0, its initial
     * value.
     */
    private var inputMode = 0
    /**
     * Set through skipValidation(). When true, validate() returns true without checking, while
     * validateAndFocus() does not read it.
     */
    private var skipValidation: Boolean = false
    private lateinit var panInputLayout: TextInputLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Example text shown inside the field only while it has focus; see onFocusChange.
     */
    private var hint: String? = null

    /**
     * Reset to false on every text change. It is set true only by onPanCheckResponse on an
     * accepted response, or by requestPanCheck when no check URL is configured, so a pattern match
     * alone never passes validation.
     */
    private var panValid = false
    private var componentView: View? = null
    private lateinit var componentLayout: RelativeLayout
    private lateinit var panPattern: Pattern

    /**
     * Both are kept so the next requestPanCheck can detach the previous observer before starting a
     * new check.
     */
    private var panLiveData: LiveData<PanCheckResponse>? = null
    private var observer: Observer<PanCheckResponse>? = null

    /**
     * Order matters. buildView creates panInput, panInputLayout and componentView, which
     * setupListeners, the hint assignment and setAllowedCharacters all use. setAllowedCharacters
     * then replaces the whole filter array on panInput, including the AllCaps filter set in
     * buildView.
     */
    init {
        setParentView(builder.parentView)

        val context = getParentView().context
        setContext(context)

        setScrollView(builder.scrollView)
        this.hint = builder.exampleText
        setWidgetTag(builder.widgetTag)
        setEventInterface(builder.eventInterface)
        buildView(getParentView())
        setupListeners(componentView!!)
        panInputLayout.hint = builder.hint

        setAllowedCharacters("[a-zA-Z0-9]+")
        // The pattern is three letters, a P, a letter, four digits and a letter. Because it is
        // compiled case-insensitive, "abcpd1234e" matches as well as "ABCPD1234E".
        this.panPattern =
            Pattern.compile(builder.pattern, Pattern.CASE_INSENSITIVE)


    }

    /**
     * Builds the tree parentView > componentLayout > {panInputLayout > panInput, progressBar} and
     * adds it to parentView. It must run once before any other method touches the lateinit views.
     */
    fun buildView(parentView: ViewGroup) {

        this.componentLayout = RelativeLayout(parentView.context)
        val componentLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        componentLayoutParams.setMargins(
            0,
            0,
            0,
            getContext().resources.getDimension(DimenRes.bottomMargin).toInt()
        )
        this.componentLayout.layoutParams = componentLayoutParams
        this.componentLayout.setPadding(
            getContext().resources.getDimension(DimenRes.paddingStart).toInt(),
            getContext().resources.getDimension(DimenRes.paddingTop).toInt(),
            getContext().resources.getDimension(DimenRes.paddingEnd).toInt(),
            getContext().resources.getDimension(DimenRes.paddingBottom).toInt()
        )

        this.panInputLayout = TextInputLayout(parentView.context)
        val panInputLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        this.panInputLayout.layoutParams = panInputLayoutParams
        this.panInputLayout.isHintAnimationEnabled = true
        this.panInputLayout.isHintEnabled = true

        this.panInputLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.boxStrokeColor
            )
        )
        this.panInputLayout.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.layoutBackgroundColor
            )
        )
        this.panInputLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        this.panInputLayout.typeface = getTypeface()

        this.panInput = TextInputEditText(parentView.context)
        // TextInputLayout is a LinearLayout, hence LinearLayout params for its child. The fixed
        // height comes from DimenRes.editTextHeight.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = getContext().resources.getDimension(DimenRes.editTextHeight).toInt()
        this.panInput.layoutParams = layoutParams
        this.panInput.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        this.panInput.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintTextColor
            )
        )
        this.panInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Gives a capital-letter keyboard with no suggestions.
        this.panInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        this.panInput.setFilters(arrayOf<InputFilter>(InputFilter.AllCaps()))
        // The end padding leaves room on the right for the progress bar and for the tick icon
        // drawn as the end compound drawable.
        this.panInput.setPadding(
            0, 0, DimensionUtils.toPx(
                40, parentView.context
            ), 0
        )

        this.panInput.typeface = getTypeface()
        this.panInput.background = ContextCompat.getDrawable(getContext(), DrawableRes.editTextBackground)
        this.panInput.setHintTextColor(
            ContextCompat.getColorStateList(
                getContext(),
                ColorRes.hintTextColor
            )
        )
        this.panInputLayout.addView(panInput)

        // Long-press is disabled, and onCreateActionMode returns false, which stops the selection
        // action mode from starting, so no copy or paste menu appears.
        this.panInput.isLongClickable = false
        this.panInput.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }
        }

        this.componentLayout.addView(panInputLayout)

        this.progressBar =
            ProgressBar(parentView.context, null, android.R.attr.progressBarStyleSmall)
        val progressBarParams = RelativeLayout.LayoutParams(
            getContext().resources.getDimension(DimenRes.progressWidth).toInt() // in pixels
            , getContext().resources.getDimension(DimenRes.progressHeight).toInt()
        )
        this.progressBar.layoutParams = progressBarParams
        // These rules are added after the params are attached. They still apply because the view
        // holds this same params object and reads it at layout.
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL)

        progressBarParams.marginEnd = DimensionUtils.toPx(
            5,
            getContext()
        )
        this.componentLayout.addView(progressBar)
        // Hidden until requestPanCheck starts a remote check.
        this.progressBar.visibility = View.GONE
        componentView = componentLayout
        parentView.addView(componentLayout)
    }

    private fun clearHint() {
        this.panInput.hint = ""
    }

    private fun restoreHint() {
        this.panInput.hint = this.hint
    }

    /**
     * Hint changes are posted so they run after the current focus change has been handled. Gaining
     * focus starts timing. Losing focus validates, ends timing and passes the component's position
     * in the parent to trackEvents.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            startTime(System.currentTimeMillis())
            this.panInput.post { restoreHint() }
        } else {
            validate()
            this.panInput.post { clearHint() }
            endTime(System.currentTimeMillis())
            trackEvents("" + getComponentPosition(getParentView(), componentView))
        }
    }


    /**
     * Unlike showError, this also shakes the layout. It is used by validateAndFocus and by failed
     * remote checks.
     */
    override fun displayError(errorMsg: String) {
        this.panInputLayout.isErrorEnabled = true
        this.panInputLayout.typeface = getTypeface()
        this.panInputLayout.error = errorMsg
        shake(getParentView(), this.panInputLayout)
    }

    /**
     * Runs on focus loss. The checks go in order: empty, pattern, then panValid. The first failure
     * shows its message through showError without a shake. On success the error is cleared and a
     * tick is drawn. It returns true without checking when inputMode is not 0 or skipValidation is
     * set.
     */
    private fun validate(): Boolean {
        // When called from onFocusChange the field has already lost focus, so this does nothing
        // there.
        this.clearPanFocus()
        if (inputMode == 0 && !skipValidation) {

            if (TextUtils.isEmpty(panText)) {
                showError(getContext().resources.getString(ResString.panEmpty))
                return false
            }
            if (!this.panPattern.matcher(panText).matches()) {
                showError(getContext().resources.getString(ResString.panInvalid))
                return false
            }
            if (!this.panValid) {
                showError(getContext().resources.getString(ResString.panInvalid))
                return false
            }

            this.clearError()
            this.panInput.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    getContext(), DrawableRes.tickIcon
                ), null
            )
        }
        return true
    }

    /**
     * Passing false only makes the field unfocusable; it does not clear focus the field already
     * holds.
     */
    public override fun setFocusEnabled(flag: Boolean) {
        this.panInput.isFocusable = flag
        if (flag) {
            this.panInput.requestFocus()
        }
    }

    /**
     * Runs the same three checks as validate(), for a caller submitting the form. It does not read
     * skipValidation, shakes through displayError, and refocuses the field on failure so the user
     * lands on the error.
     */
    override fun validateAndFocus(): Boolean {

        this.clearPanFocus()
        if (inputMode == 0) {

            if (TextUtils.isEmpty(panText)) {
                displayError(getContext().resources.getString(ResString.panEmpty))
                this.setFocusEnabled(true)
                return false
            }
            if (!this.panPattern.matcher(panText).matches()) {
                displayError(getContext().resources.getString(ResString.panInvalid))
                this.setFocusEnabled(true)
                return false
            }
            if (!this.panValid) {
                displayError(getContext().resources.getString(ResString.panInvalid))
                this.setFocusEnabled(true)
                return false
            }
            this.clearError()
            this.panInput.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    getContext(), DrawableRes.tickIcon
                ), null
            )
        }
        return true
    }


    override fun setupListeners(rootView: View) {
        this.panInput.onFocusChangeListener = this

        this.panInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit discards the previous result: the error, tick, validity and spinner are
            // all reset before the new text is examined.
            override fun afterTextChanged(s: Editable?) {
                clearError()

                this@PanInputWidget.panInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                this@PanInputWidget.panValid = false
                this@PanInputWidget.progressBar.visibility = View.GONE

                val panText: String = if (s.isNullOrEmpty())
                    ""
                else s.toString()

                if (!TextUtils.isEmpty(s)) {
                    // Text longer than 10 characters is cut to its first 10 and uppercased.
                    // setText re-enters this watcher with the shorter text, and that nested call
                    // does the pattern check, so this call returns instead of acting on the old
                    // value. For example, pasting "ABCPD1234EX" leads to one check of
                    // "ABCPD1234E".
                    if (s!!.length > 10) {
                        this@PanInputWidget.panInput.setText(
                            s.toString().substring(0, 10).uppercase(Locale.US)
                        )
                        this@PanInputWidget.panInput.setSelection(this@PanInputWidget.panInput.text!!.length)
                        return
                    }
                }
                // A check starts only for exactly 10 characters, after trimming, that match the
                // pattern. A partial entry stays not valid.
                if (panText.trim { it <= ' ' }.length == 10 && panPattern.matcher(panText).matches()) {
                    requestPanCheck(panText, builder.product)
                }
            }
        })
    }

    fun clearPanFocus() {
        if (this.panInput.hasFocus()) {
            this.panInput.clearFocus()
        }
    }

    /**
     * Exposes edits to panInput as an observable built by TextChangeObservables.
     */
    val panTextChanges get() = TextChangeObservables.getTextWatcherObservable(this.panInput)

    /**
     * The getter trims both ends and collapses each whitespace run into one space, so " AB  CD "
     * gives "AB CD". Empty text gives "".
     */
    var panText: String?
        get() {
            if (this.panInput.text.isNullOrEmpty()) {
                return ""
            }
            val patternString = "\\s+"
            val initial: String = this.panInput.text.toString()
            val input = initial.trim { it <= ' ' }

            return Pattern.compile(patternString).matcher(input).replaceAll(" ")
        }
        set(panText) {

            // Null is ignored. setText runs the text watcher, which clears the tick and may start
            // a check. The tick is drawn after that call so the watcher's clearing does not remove
            // it.
            if (panText != null) {
                this.panInput.setText(panText)
                this.panInput.setSelection(this.panInput.text!!.length)
                this.panInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        getContext(), DrawableRes.tickIcon
                    ), null
                )
            }

        }


    /**
     * With a check URL, this shows the spinner, detaches any earlier observer so an older response
     * cannot update the widget, and sends the number through ValidationRepository.checkPan with
     * the headers below. It then observes the result for the builder's owner. Without a URL, the
     * number counts as valid at once. The !! on application, componentServices and owner hold
     * because setPanCheckDetails, the only setter of panCheckUrl, sets them all together.
     */
    fun requestPanCheck(panNumber: String, product: String) {
        if (!TextUtils.isEmpty(builder.panCheckUrl)) {
            this.progressBar.visibility = View.VISIBLE
            if (this.panLiveData != null) this.panLiveData!!.removeObserver(this.observer!!)
            val headers = HashMap<String, String>()
            headers["url"] = builder.panCheckUrl!!
            headers["tag"] = "panCheck"
            // An unset mobile number is sent as an empty value.
            headers["MobileNo"] = builder.mobileNumber ?: ""
            headers["PanNo"] = panNumber
            headers["Product"] = product
            this.panLiveData = ValidationRepository(
                builder.application!!, NetworkClient.getInstance(builder.application!!),
                builder.componentServices!!
            ).checkPan(headers)
            this.observer = Observer<PanCheckResponse> { it: PanCheckResponse ->
                onPanCheckResponse(it)
            }
            this.panLiveData!!.observe(builder.owner!!, this.observer!!)
        } else {
            panValid = true
            this@PanInputWidget.panInput.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(getContext(), DrawableRes.tickIcon),
                null
            )
        }

    }

    /**
     * A response is accepted only when info.status is 100 and data.status_code is "101". Every
     * other combination, including null data, marks the PAN not valid, shows the error with a
     * shake, and logs the throwable when present. The spinner is hidden in both branches.
     */
    private fun onPanCheckResponse(response: PanCheckResponse) {
        val status = response.info.status
        if (status == 100) {
            this.progressBar.visibility = View.GONE
            if (response.data != null && response.data!!.status_code == "101") {
                this.clearError()
                this.panValid = true
                this@PanInputWidget.panInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(getContext(), DrawableRes.tickIcon),
                    null
                )
            } else {
                this.panValid = false
                this.displayError(getContext().resources.getString(ResString.panInvalid))
                if (response.info.throwable != null)
                    logError(
                        "pan_error",
                        response.info.throwable!!,
                        response.info.bundle
                    )
            }
        } else {
            this.panValid = false
            this.progressBar.visibility = View.GONE
            this.displayError(getContext().resources.getString(ResString.panInvalid))
            if (response.info.throwable != null) {
                logError(
                    "pan_error",
                    response.info.throwable!!,
                    response.info.bundle
                )
            }
        }
    }

    /**
     * Only validate() reads this flag.
     */
    fun skipValidation(skip: Boolean) {
        this.skipValidation = skip
    }

    /**
     * Shows the message without the shake that displayError adds.
     */
    override fun showError(error: String) {
        this.panInputLayout.error = error
        this.panInputLayout.isErrorEnabled = true
        this.panInputLayout.typeface = getTypeface()
    }

    /**
     * Disabling the error also removes the space the layout reserves for the error text.
     */
    fun clearError() {
        this.panInputLayout.error = ""
        this.panInputLayout.isErrorEnabled = false
    }

    /**
     * Replaces the whole filter array with a single filter that keeps only characters matching
     * mString. It is called from init with "[a-zA-Z0-9]+".
     */
    fun setAllowedCharacters(mString: String) {
        this.panInput.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            filterPanInput(mString, source, start, end, dest, dstart, dend)
        })
    }

    companion object {

        /**
         * Returns what replaces source[start, end) in dest. A source that matches as a whole is
         * returned unchanged. dest and its range are never read, so the 10-character limit is
         * enforced by the text watcher, not here.
         */
        private fun filterPanInput(mString: String, source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {

            if (source == "") return source

            // A single character that is not a letter or digit is dropped. A longer source that
            // fails keeps only its matching characters, so "AB 1" becomes "AB1". An empty source,
            // as with a deletion, passes through unchanged.
            val value = Regex(mString)
            var o = source
            if (!value.matches(source.toString())) {
                o = if (source.length > 1) {
                    source.subSequence(start, end).toString().filter { value.matches(it.toString()) }
                } else ""
            }

            return o
        }
    }

    /**
     * The pattern, hint, example text and widget tag are fixed. Only the scroll view, event
     * interface, product and check details can be set, and each setter returns the builder for
     * chaining.
     */
    class Builder(val parentView: ViewGroup) {
        val showHint: Boolean = false
        var scrollView: View? = null
            private set
        val pattern: String = "^[A-Z]{3}[P][A-Z]\\d{4}[A-Z]$"
        var owner: LifecycleOwner? = null
            private set
        var application: Application? = null
            private set
        var mobileNumber: String? = null
            private set
        var eventInterface: EventInterface? = null
            private set
        var componentServices: ComponentServices? = null
            private set
        var panCheckUrl: String? = null
            private set
        val hint: String = "10 Digit PAN Number"
        val exampleText: String = "e.g ABCPD1234E"
        val widgetTag = "PAN_WIDGET"
        var product=""
            private set

        /**
         * validate() returns true unconditionally, so build() always constructs the widget.
         */
        fun build(): PanInputWidget {
            validate()
            return PanInputWidget(this, showHint)
        }

        fun validate(): Boolean {
            return true
        }


        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }
        /**
         * Sent as the Product header of the remote check; it defaults to empty.
         */
        fun setProduct(product:String):Builder{
            this.product=product;
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        /**
         * Supplies everything requestPanCheck needs for a remote check. Without this call
         * panCheckUrl stays null, and every pattern match is accepted locally.
         */
        fun setPanCheckDetails(
            panCheckUrl: String,
            owner: LifecycleOwner,
            application: Application,
            componentServices: ComponentServices,
            mobileNumber: String
        ): Builder {
            this.panCheckUrl = panCheckUrl
            this.owner = owner
            this.application = application
            this.componentServices = componentServices
            this.mobileNumber = mobileNumber
            return this
        }


    }
}
