/*
 * A form widget for entering a six-digit pin code: it builds a container holding a floating-label
 * text field limited to digits and a small hidden progress bar, and adds it to the parent view
 * supplied by the nested Builder. Each edit clears the error and the valid icon, cuts the text to
 * six characters and resets pinCodeValid. When the trimmed text is exactly six characters and
 * passes ValidationUtils.isValidPincode, fetchPinCode starts a lookup. The lookup's LiveData
 * observer sets pinCodeValid and reports the place details through PinCodeCallback. The two
 * validation paths, one run when focus is lost and one run by the form, both rely on pinCodeValid
 * being true before a code counts as valid.
 */
package unnamed

import android.app.Application
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.uicomponent.responseModel.PinCodeResponse
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/**
 * Built through Builder.build, so the Builder's settings are fixed before the view exists; the
 * constructor adds the finished layout to the parent view straight away.
 */
class PinCodeComponent(pinCodeWidgetBuilder: Builder) :
    BaseFormWidget(pinCodeWidgetBuilder.getParentView().context), View.OnFocusChangeListener {

    /**
     * Kept after construction because fetchPinCode reads the URL, owner, application, services and
     * callback from it on every lookup.
     */
    private val builder = pinCodeWidgetBuilder
    lateinit var etPinCode: TextInputEditText
    lateinit var progressBar: ProgressBar
    /**
     * Private and never reassigned in this class, so it stays 0; any other value would make both
     * validation methods return true without checking anything.
     */
    private var validationMode: Int = 0
    /**
     * Held in a field so afterTextChanged can detach and reattach this same watcher around its own
     * setText call.
     */
    var textWatcher: TextWatcher? = null
    /**
     * The observer and the LiveData are stored together so the next fetchPinCode can detach the
     * previous observer before it starts a new request.
     */
    lateinit var observer: Observer<PinCodeResponse>
    /**
     * Becomes true only on a successful response, on a lookup with no URL configured, or through
     * setPinCodeText; every text change resets it to false.
     */
    var pinCodeValid = false
    lateinit var pinCodeLiveData: LiveData<PinCodeResponse>
    var rootLayout: View? = null
    lateinit var llComponent: RelativeLayout
    lateinit var txtILPinCode: TextInputLayout
    /**
     * The placeholder text; onFocusChange puts it on the field only while the field has focus and
     * clears it when focus leaves.
     */
    private var hint: String? = null

    /**
     * Order matters here: the parent view must be set before initialize and buildLayout use it,
     * and buildLayout must run before attachListeners, because it assigns rootLayout and
     * etPinCode.
     */
    init {
        setParentView(pinCodeWidgetBuilder.getParentView())
        initialize(getParentView().context)
        hint = builder.getPlaceholder()
        setScrollView(builder.getScrollView())
        setWidgetTag(builder.getWidgetTag())
        setEventInterface(builder.getEventInterface())
        buildLayout(getParentView())
        attachListeners(rootLayout!!)
        // The title becomes the floating label on the TextInputLayout, while the placeholder stays
        // off the field until it gains focus.
        txtILPinCode.hint = builder.getTitle()
        etPinCode.setHintTextColor(ContextCompat.getColorStateList(getContext(), ColorRes.hintColor))

    }

    /**
     * On a failed lookup all five arguments are empty strings; on success they are the response
     * data fields, each of which may be null.
     */
    interface PinCodeCallback {
        fun stateCityName(state: String?, city: String?, stdCode: String?, district: String?, stateId: String?)
    }

    /**
     * Checks run in order: empty, then format, then the server result. For example, "110033" typed
     * while a lookup is still pending fails the third check because pinCodeValid is still false.
     * This path uses the builder's error message for the empty case, scrolls to the field, and
     * takes focus back when the field is empty or the code is unverified.
     */
    override fun validateAndShowError(): Boolean {

        clearEditFocus()
        clearError()

        if (validationMode == 0) {


            if (TextUtils.isEmpty(getTrimmedInput())) {
                showErrorMessage(builder.getErrorMessage())
                setInputFocusable(true)
                return false
            } else if (!ValidationUtils.isValidPincode(getTrimmedInput())) {
                val error = getContext().resources.getString(ResString.pincodeInvalid)
                showErrorMessage(error)
                return false
            } else if (!pinCodeValid) {
                val error = getContext().getResources().getString(ResString.pincodeInvalid)
                showErrorMessage(error)
                setInputFocusable(true)
                return false
            } else {
                clearError()
                // On success the valid icon is placed at the end of the field.
                etPinCode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(getContext(), DrawableRes.validIcon),
                    null
                )
            }
            return true

        } else {
            return true
        }
    }

    /**
     * Runs from onFocusChange when focus leaves the field. It makes the same three checks but
     * reports through setErrorText, so leaving the field neither scrolls nor requests focus back.
     * The empty case uses the pincodeValidation string instead of the builder's message.
     */
    private fun validate(): Boolean {

        clearEditFocus()
        clearError()

        if (validationMode == 0) {

            if(getTrimmedInput().equals("")) {
                val error = getContext().getResources().getString(ResString.pincodeValidation)
                setErrorText(error)
                return false

            }

            else if (!ValidationUtils.isValidPincode(getTrimmedInput())) {
                val error = getContext().getResources().getString(ResString.pincodeInvalid)
                setErrorText(error)
                return false
            } else if (!pinCodeValid) {
                val error = getContext().getResources().getString(ResString.pincodeInvalid)
                setErrorText(error)
                return false
            } else {
                clearError()
                etPinCode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(getContext(), DrawableRes.validIcon),
                    null
                )
            }
            return true
        } else {
            return true
        }

    }

    /**
     * Sets the same error text as showErrorMessage but without scrolling.
     */
    private fun setErrorText(errorMsg: String){
        txtILPinCode.isErrorEnabled = true
        txtILPinCode.typeface = getTypeface()
        txtILPinCode.error = errorMsg
    }

    /**
     * Also scrolls the form so the input layout is in view, through the base class scrollToLayout.
     */
    override fun showErrorMessage(errorMsg: String) {
        txtILPinCode.isErrorEnabled = true
        txtILPinCode.typeface = getTypeface()
        txtILPinCode.error = errorMsg
        scrollToLayout(getParentView(), txtILPinCode)

    }

    /**
     * Builds the view tree: a RelativeLayout container holding the TextInputLayout with its edit
     * field, plus a progress bar over the end of the field. The container is assigned to
     * rootLayout and added to parentView.
     */
    fun buildLayout(parentView: ViewGroup) {
        var layoutParams: RelativeLayout.LayoutParams

        //create container layout
        llComponent = RelativeLayout(parentView!!.context)
        llComponent.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        (llComponent.layoutParams as RelativeLayout.LayoutParams).setMargins(
            0,
            0,
            0,
            getContext().getResources().getDimension(DimenRes.marginBottom).toInt()
        )
        // Container padding and bottom margin come from dimension resources, converted from float
        // pixels to Int by truncation.
        llComponent.setPadding(
            (getContext().getResources().getDimension(DimenRes.paddingLeft).toInt()),
            (getContext().getResources().getDimension(DimenRes.paddingTop).toInt()),
            (getContext().getResources().getDimension(DimenRes.paddingRight).toInt()),
            getContext().getResources().getDimension(DimenRes.paddingBottom).toInt()
        )

        //create input layout to hold input field
        this.txtILPinCode = TextInputLayout(parentView!!.context)
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        txtILPinCode.setLayoutParams(layoutParams)
        txtILPinCode.setHintAnimationEnabled(true)
        txtILPinCode.setHintEnabled(true)
        txtILPinCode.setBoxStrokeColor(
            ContextCompat.getColor(parentView.context, ColorRes.strokeColor)
        )
        txtILPinCode.setBackgroundColor(
            ContextCompat.getColor(parentView.context, ColorRes.backgroundColor)
        )
        txtILPinCode.setHintTextAppearance(StyleRes.hintTextAppearance)

        txtILPinCode.typeface = getTypeface()

        //create input field
        etPinCode = TextInputEditText(parentView.context)
        // LinearLayout params are used because TextInputLayout is a LinearLayout. The height is
        // then fixed to a dimension resource instead of wrapping the content.
        val inputLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        inputLayoutParams.height =
            getContext().getResources().getDimension(DimenRes.inputHeight).toInt()
        etPinCode.setLayoutParams(inputLayoutParams)
        etPinCode.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        etPinCode.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )
        // Evaluates to 14sp.
        etPinCode.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16 - 2.toFloat()
        )
        etPinCode.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        // The 40dp end padding keeps typed digits clear of the progress bar, which is aligned to
        // the container's end.
        etPinCode.setPadding(
            0,
            0,
            DimensionUtils.dpToPx(40, parentView.context),
            0
        )

        etPinCode.typeface = getTypeface()

        etPinCode.setBackground(
            ContextCompat.getDrawable(
                getContext(),
                DrawableRes.inputBackground
            )
        )
        // Applied after the input type, and limits the characters the key listener accepts to the
        // ASCII digits 0 to 9.
        etPinCode.setKeyListener(DigitsKeyListener.getInstance("0123456789"))
        txtILPinCode.addView(etPinCode)
        llComponent.addView(txtILPinCode)

        //create progressbar
        progressBar =
            ProgressBar(parentView.context, null, android.R.attr.progressBarStyleSmall)
        layoutParams = RelativeLayout.LayoutParams(
            (getContext().getResources().getDimension(DimenRes.progressBarWidth)).toInt(),
            (getContext().getResources().getDimension(DimenRes.progressBarHeight)).toInt()
        )
        (progressBar.layoutParams) = layoutParams
        // The bar sits at the container's end, centred vertically and 5dp from the edge, on top of
        // the field. It stays GONE until fetchPinCode shows it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.marginEnd = DimensionUtils.dpToPx(5, getContext())
        llComponent.addView(progressBar)
        progressBar.visibility = View.GONE

        // attachListeners in init dereferences this with !!, so it must be assigned before
        // buildLayout returns.
        rootLayout = llComponent
        parentView!!.addView(llComponent)

    }

    /**
     * Clears focus only when the field holds it, so the call does nothing when made from a
     * focus-loss event.
     */
    fun clearEditFocus(){
        if(etPinCode.hasFocus()){
            etPinCode.clearFocus()
        }
    }

    /**
     * Exposes the field's text changes as an Rx stream through the base class watchText.
     */
    fun pinCodeChanges(): Observable<String> {
        return watchText(etPinCode)
    }

    /**
     * Strips every character at or below ' ' from both ends, like String.trim, then collapses each
     * inner run of whitespace into one space. For example, "  110 033\t" becomes "110 033". Empty
     * or all-blank input ends with start past length and yields "".
     */
    fun getTrimmedInput(): String {

        var input = etPinCode.text.toString()

        var length = input.length
        var start = 0
        var startDone = false

        length -= 1

        // trims characters up to and including the space character from both ends
        while (start <= length) {
            // True when the character at the current front (or, once the front is done, the
            // current back) is whitespace or a control character.
            val firstChar = if (input[if (!startDone) start else length] <= ' ') true else false
            if (startDone) {
                if (!firstChar) break
                length -= 1
            } else if (firstChar) {
                start += 1
            } else {
                startDone = true
            }
        }

        input = input.subSequence(start, length + 1).toString()

        return input.replace("\\s+".toRegex(), " ")
    }

    /**
     * With a URL configured, it shows the progress bar, detaches the previous observer so an
     * earlier request no longer changes state, and observes a new repository request. Without a
     * URL, the code is accepted at once.
     */
    fun fetchPinCode(pinCode: String) {

        if (!TextUtils.isEmpty(builder.getPinCodeUrl())) {
            progressBar.visibility = View.VISIBLE
            if (this::pinCodeLiveData.isInitialized) {
                pinCodeLiveData.removeObserver(observer)
            }

            val params = hashMapOf<String, String>()
            // Safe to force here because the isEmpty check above has already ruled out null.
            params["url"] = builder.getPinCodeUrl()!!
            params["tag"] = "PinCode"
            params["pinCode"] = pinCode

            // The URL is set only by configure, which also sets the application, owner and
            // services as non-null values, so the forced unwraps here and at observe hold whenever
            // this branch runs. A new repository and LiveData are created on every call.
            pinCodeLiveData = ValidationRepository(
                builder.getApplication()!!,
                NetworkClient.getInstance(builder.getApplication()!!), builder.getComponentServices()!!
            )
                .checkPinCode(params)

            observer = object : Observer<PinCodeResponse> {
                override fun onChanged(pinCodeResponse: PinCodeResponse) {
                    // Only status 100 counts as a match; any other status marks the code invalid
                    // and shows the error.
                    if (pinCodeResponse.info.status != 100) {
                        pinCodeValid = false
                        progressBar.visibility = View.GONE
                        val pinCodeInvalid = getContext().resources.getString(ResString.pincodeInvalid)
                        showErrorMessage(pinCodeInvalid)
                        if (builder.getPinCodeInterface() != null) builder.getPinCodeInterface()?.stateCityName(
                            "",
                            "",
                            "",
                            "",
                            ""
                        )
                        // When the response carries a throwable, it is passed to the base logError
                        // together with the response bundle.
                        if(pinCodeResponse.info.throwable!=null){
                            logError(
                                "cmpny_name",
                                pinCodeResponse.info.throwable!!,
                                pinCodeResponse.info.bundle
                            )
                        }

                    } else {
                        pinCodeValid = true
                        progressBar.visibility = View.GONE
                        clearError()
                        etPinCode.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(getContext(), DrawableRes.validIcon),
                            null
                        )
                        // On success the callback receives the response data fields, each null
                        // when data itself is null.
                        if (builder.getPinCodeInterface() != null) builder.getPinCodeInterface()?.stateCityName(
                            pinCodeResponse.data?.state,
                            pinCodeResponse.data?.city,
                            pinCodeResponse.data?.std_code,
                            pinCodeResponse.data?.district,
                            pinCodeResponse.data?.state_id
                        )
                    }
                }
            }

            // Tied to the builder's LifecycleOwner, so LiveData stops delivering when that owner
            // is destroyed.
            pinCodeLiveData.observe(builder.getOwner()!!, observer)
        } else {
            // With no URL, any code that reached here is treated as valid without a network call.
            pinCodeValid = true
            etPinCode.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(getContext(), DrawableRes.validIcon),
                null
            )
        }
    }

    /**
     * Reports only the container's own visibility, not whether its ancestors are shown.
     */
    fun isLayoutVisible(): Boolean {
        return llComponent.visibility == View.VISIBLE
    }

    /**
     * A null argument does nothing. setText runs the text watcher, which resets pinCodeValid to
     * false and may start a lookup, so the check below sees the watcher's result: it is true right
     * away only when no URL is configured.
     */
    fun setPinCodeText(pincode: String?) {
        pincode?.let {
            pinCodeValid = true
            etPinCode.setText(pincode.toString())
            etPinCode.setSelection(etPinCode.text!!.length)
            if (pinCodeValid) etPinCode.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(getContext(), DrawableRes.validIcon),
                null
            )
        }
    }

    /**
     * Empties the error text and disables the error slot, which removes the space the layout keeps
     * for the error.
     */
    fun clearError() {
        txtILPinCode.error = ""
        txtILPinCode.isErrorEnabled = false
    }

    /**
     * Requests focus only when making the field focusable.
     */
    override fun setInputFocusable(focusable: Boolean) {
        etPinCode.isFocusable = focusable
        if (focusable) etPinCode.requestFocus()
    }

    override fun attachListeners(rootView: View) {
        etPinCode.onFocusChangeListener = this

        // Only afterTextChanged does any work; the other two callbacks are empty.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The watcher detaches itself before changing the text, so the setText call for
                // truncation does not re-enter this method; it reattaches at the end.
                etPinCode.removeTextChangedListener(textWatcher)
                clearError()
                etPinCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                var pinCode = editable.toString()
                if (!TextUtils.isEmpty(pinCode)) {
                    // For example, pasting "1100334" becomes "110033" with the cursor moved to the
                    // end.
                    if (pinCode.length > 6) {
                        pinCode = pinCode.substring(0, 6)
                        etPinCode.setText(pinCode)
                        etPinCode.setSelection(etPinCode.text.toString().length)
                    }
                }
                // Any edit drops the previous server result, so validation fails until a new
                // successful response arrives.
                pinCodeValid = false
                progressBar.visibility = View.GONE

                var length = pinCode.length
                var start: Int = 0
                var startDone: Boolean = false

                length = length - 1

                // Uses the same end-trim loop as getTrimmedInput but without collapsing inner
                // spaces. Since the text is at most six characters, length2 is 6 only when there
                // is no leading or trailing whitespace.
                while (start <= length) {
                    val firstChar =
                        if (pinCode[if (!startDone) start else length] <= ' ') true else false
                    if (startDone) {
                        if (!firstChar) break
                        length -= 1
                    } else if (firstChar) {
                        start += 1
                    } else {
                        startDone = true
                    }
                }

                var length2 =
                    pinCode.subSequence(start, length + 1).toString().length

                // Both conditions are needed: the trimmed length must be exactly 6, and the
                // untrimmed text must pass the format check, before a lookup starts.
                if (length2 == 6 && ValidationUtils.isValidPincode(pinCode)) {

                    fetchPinCode(pinCode)
                }
                etPinCode.addTextChangedListener(textWatcher)
            }

        }
        etPinCode.addTextChangedListener(textWatcher)
    }

    /**
     * On gaining focus it records the start time and shows the placeholder. On losing focus it
     * validates without scrolling, clears the hint, records the end time and reports the collected
     * value. The hint changes are posted to run after the current focus dispatch.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setFocusStartTime(System.currentTimeMillis())
            etPinCode.post {
                etPinCode.setHint(hint)
            }
        } else {
            validate()
            etPinCode.post {
                etPinCode.setHint("")
            }
            setFocusEndTime(System.currentTimeMillis())
            trackValue(collectValue(getParentView(), rootLayout).toString())
        }
    }

    /**
     * Holds the widget's settings with defaults for title, placeholder, error message and tag.
     * configure must be called for lookups to happen, because without a URL fetchPinCode accepts
     * codes locally.
     */
    class Builder constructor(parentView: ViewGroup) {
        private var parentView: ViewGroup
        private var title = "Pincode"
        private var placeholder = "e.g 110033"
        private var errorMessage = "Please enter your Pincode"
        private var scrollView: View? = null
        private var pinCodeUrl: String? = null
        /**
         * No setter exists in this class, so every widget built here gets this tag.
         */
        private var widgetTag: String? = "PINCODE_WIDGET"
        private var owner: LifecycleOwner? = null
        private var application: Application? = null
        private var eventInterface: EventInterface? = null
        private var pinCodeInterface: PinCodeCallback? = null
        private var componentServices: ComponentServices? = null

        init {
            this.parentView = parentView
        }

        /**
         * Sets all four lookup dependencies together, which is what lets fetchPinCode force-unwrap
         * them once the URL is present.
         */
        fun configure(
            pinCodeUrl: String,
            owner: LifecycleOwner,
            application: Application,
            componentServices: ComponentServices
        ): Builder {
            this.pinCodeUrl = pinCodeUrl
            this.owner = owner
            this.application = application
            this.componentServices = componentServices
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setErrorMessage(errorMessage: String): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun setPinCodeInterface(pinCodeInterface: PinCodeCallback): Builder {
            this.pinCodeInterface = pinCodeInterface
            return this
        }
        fun getParentView(): ViewGroup {
            return parentView
        }

        fun getTitle(): String {
            return title
        }

        fun getErrorMessage(): String {
            return errorMessage
        }

        fun getPlaceholder(): String? {
            return placeholder
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun getPinCodeUrl(): String? {
            return pinCodeUrl
        }

        fun getOwner(): LifecycleOwner? {
            return owner
        }

        fun getApplication(): Application? {
            return application
        }

        fun getComponentServices(): ComponentServices? {
            return componentServices
        }

        fun getWidgetTag(): String? {
            return widgetTag
        }

        fun getEventInterface(): EventInterface? {
            return eventInterface
        }

        fun getPinCodeInterface(): PinCodeCallback? {
            return pinCodeInterface
        }

        fun isValid(): Boolean {
            return true
        }

        /**
         * Creating the component builds its layout and attaches it to parentView immediately.
         */
        fun build(): PinCodeComponent {
            isValid()
            return PinCodeComponent(this)
        }
    }

    companion object
}
