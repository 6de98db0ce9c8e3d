/*
 * Builds and validates a single-field phone number input: a digit-only TextInputEditText inside a
 * TextInputLayout, wrapped in a vertical LinearLayout that is appended to the Builder's parent
 * view. The Builder collects the parent, title, scroll view and visibility, and build requires a
 * non-empty title. The init block then binds base-class state, builds the views and attaches
 * listeners in that order, because each step reads what the previous one set. Validation runs on
 * focus loss, through isValidInput and through isFormValid. Visible fields need a number that
 * AmountUtils.isValidMobileNumber accepts, required ones must also have 10 to 15 characters, and
 * fields that are not visible always pass.
 */
package unnamed

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/**
 * The constructor is private, so instances come from Builder.build. isRequired arrives separately
 * from the Builder and is stored in required.
 */
class AddressWidget4 private constructor(builder: Builder, isRequired: Boolean) :
    BaseFormWidget(builder.parentView.context), View.OnFocusChangeListener {
    private lateinit var phoneField: TextInputEditText
    /**
     * Starts at 0, which is View.VISIBLE, so the field is validated until setVisibilityState
     * passes another value, or buildView sets it to GONE when the Builder asked for GONE.
     */
    private var visibilityState = 0
    /**
     * Kept in a field so afterTextChanged can detach and reattach this same watcher while it
     * rewrites the text.
     */
    private lateinit var textWatcher: TextWatcher
    /**
     * Holds the same view as componentLayout once buildView has run; setVisibilityState and init
     * dereference it with !!.
     */
    private var componentView: View? = null
    private lateinit var componentLayout: LinearLayout
    private lateinit var phoneLayout: TextInputLayout
    /**
     * Copied from the Builder in init and shown as the field's hint only while the field has
     * focus; onFocusChange clears it again on focus loss.
     */
    private var hint = ""
    /**
     * Chooses the stricter validation branch: true adds the 10 to 15 character length checks and a
     * different message for an empty field.
     */
    private var required = false
    private val builder: Builder

    enum class Visibility {
        // This is default behavior
        VISIBLE,

        // The view is still added but hidden from the user
        GONE
    }

    /**
     * Collects construction settings. Only title, visibility and scroll view have setters; data,
     * hint, tag and the required flag keep the values declared here.
     */
    class Builder(val parentView: ViewGroup) {
        val data: EventInterface? = null
        private var titleValue = ""
        private var visibilityValue = Visibility.VISIBLE
        private var scrollViewValue: View? = null
        val hint: String = ""
        private val required: Boolean = false
        val tag: String = "ADDRESS_WIDGET"
        private val subtitle: String = ""

        fun setScrollView(scrollView: View): Builder {
            scrollViewValue = scrollView
            return this
        }

        fun setTitle(title: String): Builder {
            titleValue = title
            return this
        }

        fun setVisibility(visibilityType: Visibility): Builder {
            visibilityValue = visibilityType
            return this
        }

        /**
         * Fails fast with IllegalArgumentException unless setTitle got a non-empty string, e.g.
         * Builder(parent).build() with no title throws before any view is created.
         */
        fun build(): AddressWidget4 {
            checkTitle()
            return AddressWidget4(this, required)
        }

        fun checkTitle(): Boolean {
            if (TextUtils.isEmpty(titleValue)) {
                throw IllegalArgumentException("Title not initialized")
            }
            return true
        }

        val title: String
            get() = titleValue
        val visibility: Visibility
            get() = visibilityValue
        val scrollView: View?
            get() = scrollViewValue
    }

    /**
     * The same check as the field runs on focus loss: a visible, required number must be valid.
     */
    fun isValidInput(): Boolean = validatePhoneNumber()

    /**
     * Returns true when the field is not visible, or when its text passes the checks for the
     * current mode; each failure puts one message on phoneLayout and returns false. Focus and any
     * earlier error are cleared first, so an old message does not survive a passing check.
     */
    private fun validatePhoneNumber(): Boolean {
        clearPhoneFocus()
        clearError()
        if ((visibilityState == View.VISIBLE && required) == true) {
            if (phoneField.text != null) {
                if (!TextUtils.isEmpty(phoneField.text.toString().trim { it <= ' ' })) {
                    // AmountUtils.isValidMobileNumber judges the trimmed text; the length checks
                    // below run only after it accepts the number.
                    if (!AmountUtils.isValidMobileNumber(phoneField.text.toString().trim { it <= ' ' })) {
                        showLocalError("Please enter a valid 10 digit mobile number")
                        return false
                    }
                    // Length is measured on the untrimmed text. Example: 9 characters give the
                    // less-than-10 message, 16 give the greater-than-15 message, and 10 through 15
                    // go on to the valid indicator.
                    if (phoneField.text.toString().length < 10) {
                        showLocalError("phone number should not be less than 10 digits")
                        return false
                    } else if (phoneField.text.toString().length > 15) {
                        showLocalError("phone number should not be greater than 15 digits")
                        return false
                    }
                    clearError()
                    // Marks success with the valid indicator drawable at the end (right) of the
                    // field.
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), DrawableRes.validIndicator), null)
                    return true
                }
            }
            // Reached when the text is null or blank after trimming.
            showLocalError("Please enter your mobile number")
            return false
        } else if ((visibilityState == View.VISIBLE) == true) {
            if (phoneField.text != null) {
                if (!TextUtils.isEmpty(phoneField.text.toString().trim { it <= ' ' })) {
                    if (!AmountUtils.isValidMobileNumber(phoneField.text.toString().trim { it <= ' ' })) {
                        showLocalError("Please enter a valid 10 digit mobile number")
                        return false
                    }
                    clearError()
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), DrawableRes.validIndicator), null)
                    return true
                }
            }
            showLocalError("Please enter alternate mobile number")
            return false
        }
        return true
    }

    /**
     * Shows the message on the layout only; unlike showErrorMessage, it does not call showErrorOn.
     */
    private fun showLocalError(error: String) {
        phoneLayout.isErrorEnabled = true
        phoneLayout.typeface = typeface()
        phoneLayout.error = error
    }

    /**
     * Shows the error the same way as showLocalError, then passes the parent view and phoneLayout
     * to the base class's showErrorOn.
     */
    override fun showErrorMessage(errorMsg: String) {
        phoneLayout.isErrorEnabled = true
        phoneLayout.typeface = typeface()
        phoneLayout.error = errorMsg
        showErrorOn(parentView(), phoneLayout)
    }

    /**
     * Creates the view tree componentLayout > phoneLayout > phoneField, adds it to parentView and
     * applies the Builder's visibility. It assigns the lateinit views, so it must run before any
     * other member touches them.
     */
    fun buildView(parentView: ViewGroup) {
        componentLayout = LinearLayout(parentView.context)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        componentLayout.orientation = LinearLayout.VERTICAL
        componentLayout.layoutParams = layoutParams
        componentLayout.setPadding(
            getContext().resources.getDimension(DimenRes.componentPaddingLeft).toInt(),
            getContext().resources.getDimension(DimenRes.componentPaddingTop).toInt(),
            getContext().resources.getDimension(DimenRes.componentPaddingRight).toInt(),
            getContext().resources.getDimension(DimenRes.componentPaddingBottom).toInt()
        )
        phoneLayout = TextInputLayout(parentView.context)
        val phoneLayoutLayout =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        phoneLayout.layoutParams = phoneLayoutLayout
        phoneLayout.isHintAnimationEnabled = true
        phoneLayout.isHintEnabled = true
        phoneLayout.boxStrokeColor = ContextCompat.getColor(parentView.context, ColorRes.boxStroke)
        phoneLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, ColorRes.inputLayoutBackground))
        phoneLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        phoneLayout.typeface = typeface()
        phoneField = TextInputEditText(parentView.context)
        val editViewLayout =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editViewLayout.height = getContext().resources.getDimension(DimenRes.editTextHeight).toInt()
        phoneField.layoutParams = editViewLayout
        phoneField.setTextColor(ContextCompat.getColorStateList(parentView.context, ColorRes.inputText))
        phoneField.setHintTextColor(ContextCompat.getColorStateList(parentView.context, ColorRes.inputHint))
        phoneField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The number input type and the digits-only key listener together limit typed characters
        // to the ten digits.
        phoneField.inputType = InputType.TYPE_CLASS_NUMBER
        phoneField.keyListener = DigitsKeyListener.getInstance("0123456789")
        // Reserves 40dp on the right, converted to pixels by AmountUtils.dpToPx; the right is the
        // side where the valid indicator drawable is placed.
        phoneField.setPadding(0, 0, AmountUtils.dpToPx(40, parentView.context), 0)
        phoneField.typeface = typeface()
        phoneField.isSingleLine = true
        phoneField.background = ContextCompat.getDrawable(getContext(), DrawableRes.editTextBackground)
        phoneField.setHintTextColor(ContextCompat.getColorStateList(getContext(), ColorRes.inputHint))
        phoneLayout.addView(phoneField)
        componentLayout.addView(phoneLayout)
        // componentView points to componentLayout; setVisibilityState and formatValue reach the
        // layout through it.
        componentView = componentLayout
        parentView.addView(componentLayout)
        // Hiding the layout also records GONE in visibilityState, so isFormValid and blur
        // validation skip a GONE widget.
        if (builder.visibility == Visibility.GONE) {
            componentLayout.visibility = View.GONE
            visibilityState = View.GONE
        } else {
            componentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Clears focus only when the field holds it. clearFocus then delivers onFocusChange(false) to
     * this widget, so a validation that starts here also runs the blur path (validation and
     * onValueChanged) before it continues.
     */
    fun clearPhoneFocus() {
        if (phoneField.hasFocus()) {
            phoneField.clearFocus()
        }
    }

    fun observePhoneText(): Observable<String> {
        return observeText(phoneField)
    }

    val phoneText: String
        get() = phoneField.text.toString().trim { it <= ' ' }.replace("\\s+".toRegex(), " ")

    /**
     * The required branch uses the same checks as validatePhoneNumber. In the visible, optional
     * branch, failures go through showErrorMessage, which adds showErrorOn, and move focus back to
     * the field.
     */
    val isFormValid: Boolean
        get() {
            clearPhoneFocus()
            clearError()
            if ((visibilityState == View.VISIBLE && required) == true) {
                if (phoneField.text != null) {
                    if (!TextUtils.isEmpty(phoneField.text.toString().trim { it <= ' ' })) {
                        if (!AmountUtils.isValidMobileNumber(phoneField.text.toString().trim { it <= ' ' })) {
                            showLocalError("Please enter a valid 10 digit mobile number")
                            return false
                        }
                        if (phoneField.text.toString().length < 10) {
                            showLocalError("phone number should not be less than 10 digits")
                            return false
                        } else if (phoneField.text.toString().length > 15) {
                            showLocalError("phone number should not be greater than 15 digits")
                            return false
                        }
                        clearError()
                        phoneField.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(getContext(), DrawableRes.validIndicator),
                            null
                        )
                        return true
                    }
                }
                showLocalError("Please enter your mobile number")
                return false
            } else if ((visibilityState == View.VISIBLE) == true) {
                if (phoneField.text != null) {
                    if (!TextUtils.isEmpty(phoneField.text.toString().trim { it <= ' ' })) {
                        if (!AmountUtils.isValidMobileNumber(phoneField.text.toString().trim { it <= ' ' })) {
                            showErrorMessage(
                                "Please enter a valid 10 digit mobile number"
                            )
                            phoneField.requestFocus()
                            return false
                        }
                        clearError()
                        phoneField.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(getContext(), DrawableRes.validIndicator),
                            null
                        )
                        return true
                    }
                }
                showErrorMessage("Please enter alternate mobile number")
                // Makes the field focusable again and requests focus, which matters if an earlier
                // setFocusEnabled(false) turned focusability off.
                setFocusEnabled(true)
                return false
            }
            return true
        }

    /**
     * Reads the layout's own visibility instead of visibilityState; the two agree while visibility
     * changes only through buildView and setVisibilityState.
     */
    val isComponentVisible: Boolean
        get() = componentLayout.visibility == View.VISIBLE

    /**
     * Ignores null or empty input and keeps the current text. Otherwise it sets the text, moves
     * the cursor to the end and shows the valid indicator without validating. The watcher from
     * initListeners still cuts longer values, e.g. "123456789012" is stored as "1234567890".
     * Because the field takes focus here, a later focus loss validates the value.
     */
    fun setPhoneText(phone: String?) {
        if (!TextUtils.isEmpty(phone)) {
            phoneField.setText(phone)
            phoneField.requestFocus()
            phoneField.setSelection(phoneField.text!!.length)
            phoneField.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    getContext(),
                    DrawableRes.validIndicator
                ),
                null
            )
        }
    }

    /**
     * Takes a raw View visibility constant. Any value other than View.VISIBLE, e.g.
     * View.INVISIBLE, makes validatePhoneNumber and isFormValid return true without checking.
     */
    fun setVisibilityState(visibilityState: Int) {
        this.visibilityState = visibilityState
        componentView!!.visibility = visibilityState
    }

    /**
     * Empties the message and disables the error display. It runs at the start of each validation
     * and after every text change.
     */
    fun clearError() {
        phoneLayout.error = ""
        phoneLayout.isErrorEnabled = false
    }

    /**
     * Routes focus changes to this widget and installs the length-limiting watcher. init calls
     * this right after buildView because both listeners use phoneField.
     */
    override fun initListeners(rootView: View) {
        phoneField.onFocusChangeListener = this
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                clearError()
                // Cut the input to 10 characters without re-triggering this watcher
                if (!TextUtils.isEmpty(editable) && editable.length > 10) {
                    // Detaching first stops the inner setText from calling afterTextChanged again;
                    // the watcher is reattached after the cursor moves to the end. Example: the 11
                    // digits 98765432101 become 9876543210.
                    phoneField.removeTextChangedListener(textWatcher)
                    phoneField.setText(
                        editable.toString().substring(
                            0,
                            10
                        ).uppercase(Locale.US)
                    )
                    phoneField.setSelection(phoneField.text!!.length)
                    phoneField.addTextChangedListener(textWatcher)
                }
            }
        }
        phoneField.addTextChangedListener(textWatcher)
    }

    /**
     * On focus gain, records the time and shows the hint. On focus loss, validates, hides the
     * hint, records the time, then reports the formatted value, so onValueChanged runs after the
     * error state is set.
     */
    override fun onFocusChange(view: View, isFocused: Boolean) {
        if (isFocused) {
            onFocusGained(System.currentTimeMillis())
            // post defers the hint change to the view's message queue, so it runs after the
            // current focus event is handled.
            phoneField.post {
                phoneField.hint = hint
            }
        } else {
            validatePhoneNumber()
            phoneField.post { phoneField.hint = "" }
            onFocusLost(System.currentTimeMillis())
            onValueChanged("" + this.formatValue(parentView(), componentView))
        }
    }

    /**
     * Only enabling requests focus; disabling just turns off focusability.
     */
    override fun setFocusEnabled(focus: Boolean) {
        phoneField.isFocusable = focus
        if (focus) phoneField.requestFocus()
    }

    companion object {}

    /**
     * Order matters here. builder is stored before buildView reads its visibility, the parent view
     * is bound before parentView() is called, and buildView creates the views that initListeners,
     * componentView!! and the hint line rely on.
     */
    init {
        this.builder = builder
        bindParentView(builder.parentView)
        attachContext(parentView().context)
        bindScrollView(builder.scrollView)
        this.hint = builder.hint
        this.required = isRequired
        bindTag(builder.tag)
        bindEventInterface(builder.data)
        buildView(parentView())
        initListeners(componentView!!)
        // The Builder's title becomes phoneLayout's floating label; checkTitle has already ensured
        // it is non-empty.
        phoneLayout.hint = builder.title
    }
}
