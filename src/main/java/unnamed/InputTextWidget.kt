/*
 * Builds a labelled single-line text input, adds it to the builder's parent view and validates
 * what the user types. The input is a TextInputEditText inside a TextInputLayout, which sits in a
 * vertical LinearLayout. The builder collects the title, hint and error text, and it refuses to
 * build without a title and an error message. The constructor then creates the views, attaches the
 * focus and text listeners, and installs the character and length filters. Losing focus runs only
 * an emptiness check, while validate() also tests the optional pattern, scrolls to the error and
 * focuses the field again; any edit clears the shown error and the valid icon.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern
import androidx.core.content.ContextCompat
import io.reactivex.Observable

class InputTextWidget private constructor(private val inputTextWidgetBuilder: InputTextWidgetBuilder) :
    BaseFormWidget(inputTextWidgetBuilder.parentView.context), View.OnFocusChangeListener {

    /**
     * Compiled case-insensitively by setValidationPattern, and null makes validate() skip the
     * pattern check. The builder's pattern is a fixed empty string, so this stays null unless
     * setValidationPattern is later called with a non-empty value.
     */
    private var pattern: Pattern? = null
    /**
     * Shown when the pattern does not match; setErrorText keeps it non-null by falling back to a
     * default text.
     */
    private var errorMessage: String? = null

    /**
     * Placeholder shown inside the field only while it has focus; onFocusChange puts it in on
     * focus gain and empties it on focus loss.
     */
    private var hint = ""
    private lateinit var etAddress: TextInputEditText
    private lateinit var txtILAddress: TextInputLayout
    private var rootLayout: View? = null

    private lateinit var llComponent: LinearLayout

    private var textWatcher: TextWatcher? = null
    /**
     * Only mode 0 runs the emptiness and pattern checks; with any other value both validate() and
     * validateAddress() return true without checking anything.
     */
    private var validationMode = 0

    init {
        parentView = inputTextWidgetBuilder.parentView
        context = parentView.context
        scrollView = inputTextWidgetBuilder.scrollView
        hint = inputTextWidgetBuilder.hint
        widgetName = inputTextWidgetBuilder.widgetType
        eventInterface = inputTextWidgetBuilder.eventInterface
        // createView must run before bindListeners, the title, and the filter setup, because it
        // creates etAddress, txtILAddress and rootLayout, which those steps use.
        createView(parentView)
        bindListeners(rootLayout!!)
        txtILAddress.hint = inputTextWidgetBuilder.title
        // Allows letters, digits, whitespace and the characters . / & % , ' and -, and caps the
        // text at 150 characters.
        applyInputFilters("[a-zA-Z0-9./&%,'\\-\\s]+", 150)
        setValidationPattern(inputTextWidgetBuilder.pattern)
        setErrorText(inputTextWidgetBuilder.defaultError)
    }

    /**
     * Runs on focus loss. For an empty field it shows the builder's error message without
     * scrolling; otherwise it shows the valid icon. It never tests the pattern.
     */
    private fun validateAddress(): Boolean {
        clearAddressFocus()
        clearError()

        if (validationMode == 0) {
            if (TextUtils.isEmpty(getTrimmedAddress())) {
                applyError(inputTextWidgetBuilder.errorMessage)
                return false
            }

            clearError()
            etAddress.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(context, DrawableRes.ic_valid), null
            )
        }
        return true
    }

    private fun applyError(errorText: String) {
        txtILAddress.isErrorEnabled = true
        txtILAddress.typeface = typeface
        txtILAddress.error = errorText
    }

    /**
     * Same as applyError, but also scrolls the form so the error is visible.
     */
    override fun showError(errorMsg: String) {
        txtILAddress.isErrorEnabled = true
        txtILAddress.typeface = typeface
        txtILAddress.error = errorMsg

        scrollToView(parentView, txtILAddress)
    }

    /**
     * Nests the edit text in the TextInputLayout and that in a padded vertical LinearLayout; the
     * LinearLayout becomes rootLayout and is appended to parentView.
     */
    fun createView(parentView: ViewGroup) {

        llComponent = LinearLayout(parentView.context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llComponent.orientation = LinearLayout.VERTICAL
        llComponent.layoutParams = params
        llComponent.setPadding(
            context.resources.getDimension(DimenRes.padding_start).toInt(),
            context.resources.getDimension(DimenRes.padding_top).toInt(),
            context.resources.getDimension(DimenRes.padding_end).toInt(),
            context.resources.getDimension(DimenRes.padding_bottom).toInt()
        )

        txtILAddress = TextInputLayout(parentView.context)
        val updatedParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txtILAddress.layoutParams = updatedParams
        txtILAddress.isHintAnimationEnabled = true
        txtILAddress.isHintEnabled = true
        txtILAddress.boxStrokeColor =
            ContextCompat.getColor(parentView.context, ColorRes.box_stroke)
        txtILAddress.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.input_layout_background
            )
        )
        txtILAddress.setHintTextAppearance(StyleRes.hint_text_appearance)

        txtILAddress.typeface = typeface

        etAddress = TextInputEditText(parentView.context)
        val addressParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The fixed height from resources overrides the WRAP_CONTENT height passed just above.
        addressParams.height = context.resources.getDimension(DimenRes.input_height).toInt()
        etAddress.layoutParams = addressParams
        etAddress.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.input_text
            )
        )
        etAddress.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.input_hint
            )
        )
        etAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        etAddress.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Only the right side gets padding, 40dp converted to pixels; the left, top and bottom are
        // zero.
        etAddress.setPadding(
            0, 0, DimensionUtils.dpToPx(
                40,
                parentView.context
            ), 0
        )

        etAddress.typeface = typeface
        etAddress.background =
            ContextCompat.getDrawable(context, DrawableRes.bg_input)

        etAddress.setHintTextColor(
            ContextCompat.getColorStateList(
                context,
                ColorRes.input_hint
            )
        )

        txtILAddress.addView(etAddress)
        llComponent.addView(txtILAddress)

        rootLayout = llComponent
        parentView.addView(llComponent)
    }

    fun clearAddressFocus() {
        if (etAddress.hasFocus()) {
            etAddress.clearFocus()
        }
    }

    /**
     * Emits the edit text's text changes through the TextChangeObservables helper.
     */
    fun asFlow(): Observable<String> = TextChangeObservables.getTextWatcherObservable(etAddress)

    /**
     * Strips leading and trailing characters up to and including space, then collapses inner
     * whitespace runs, e.g. "  12   Main  St " becomes "12 Main St".
     */
    fun getTrimmedAddress() =
        etAddress.text.toString().trim { it <= ' ' }.replace("\\s+".toRegex(), " ")

    /**
     * If the field had focus, clearAddressFocus fires onFocusChange, so validateAddress runs
     * before these checks. An empty field shows the builder's error message, and a trimmed value
     * that fails the pattern shows errorMessage. Either failure makes the field focusable, focuses
     * it again and returns false; success shows the valid icon.
     */
    fun validate(): Boolean {
        clearAddressFocus()
        clearError()

        if (validationMode == 0) {
            if (TextUtils.isEmpty(getTrimmedAddress())) {
                showError(inputTextWidgetBuilder.errorMessage)
                setEditable(true)
                return false
            }

            pattern?.let {
                // matches() needs the whole trimmed text to fit the pattern, not just part of it.
                if (!it.matcher(getTrimmedAddress()).matches()) {
                    showError(errorMessage!!)
                    setEditable(true)
                    return false
                }
            }

            clearError()
            etAddress.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, DrawableRes.ic_valid),
                null
            )
        }

        return true
    }

    /**
     * A null or empty argument leaves the field unchanged.
     */
    fun setAddress(address: String?) {
        if (!TextUtils.isEmpty(address)) {
            // setText fires afterTextChanged, which clears the error and all drawables, so the
            // valid icon is set after this call.
            etAddress.setText(address)
            // Requesting focus fires onFocusChange, which shows the hint; the cursor then moves to
            // the end of the text.
            etAddress.requestFocus()
            etAddress.setSelection(etAddress.text!!.length)

            etAddress.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(context, DrawableRes.ic_valid), null
            )
        }
    }

    /**
     * Unlike setEditable, this changes focusability, clicking and long clicking together and never
     * requests focus.
     */
    fun setTouchable(isTouchable: Boolean) {
        etAddress.isFocusable = isTouchable
        etAddress.isClickable = isTouchable
        etAddress.isLongClickable = isTouchable
    }

    /**
     * Replaces any existing filters; the character filter comes before the length filter in the
     * array.
     */
    fun applyInputFilters(regex: String, maxLength: Int) {
        etAddress.filters = arrayOf<InputFilter>(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterInput(
                    regex,
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            }, InputFilter.LengthFilter(maxLength)
        )
    }

    /**
     * A null or empty argument falls back to the default message.
     */
    fun setErrorText(errorText: String?) {
        errorMessage =
            if (TextUtils.isEmpty(errorText)) "Please enter valid inputs" else errorText
    }

    fun setValidationPattern(patternValue: String?) {
        pattern = if (TextUtils.isEmpty(patternValue)) {
            null
        } else Pattern.compile(patternValue!!, Pattern.CASE_INSENSITIVE)
    }

    /**
     * Called at the start of both validation methods and after every text change.
     */
    fun clearError() {
        txtILAddress.error = ""
        txtILAddress.isErrorEnabled = false
    }

    /**
     * Focus gain records the start time and shows the hint. Focus loss validates, hides the hint,
     * records the end time and stores this widget's position in parentView as a string. The hint
     * changes are posted, so they run after the current focus callback returns.
     */
    override fun onFocusChange(view: View, isFocused: Boolean) {
        if (isFocused) {
            focusStartTime = System.currentTimeMillis()
            etAddress.post {
                etAddress.hint = hint
            }
        } else {
            validateAddress()
            etAddress.post {
                etAddress.hint = ""
            }

            focusEndTime = System.currentTimeMillis()
            positionInParent = "" + findPositionInParent(parentView, rootLayout)

        }
    }

    /**
     * Only focusability changes; true also requests focus, which fires onFocusChange.
     */
    override fun setEditable(isEditable: Boolean) {
        etAddress.isFocusable = isEditable
        if (isEditable) {
            etAddress.requestFocus()
        }
    }

    /**
     * rootView is not used; both listeners go straight onto etAddress.
     */
    override fun bindListeners(rootView: View) {
        etAddress.onFocusChangeListener = this
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit clears the error and removes the valid icon, so the field shows as valid
            // only until its next change.
            override fun afterTextChanged(s: Editable) {
                clearError()
                etAddress.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
        etAddress.addTextChangedListener(textWatcher)
    }

    // Drops input that does not match the allowed pattern; multi-char input keeps only its allowed characters
    private fun filterInput(
        regex: String,
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val regex2 = Regex(regex)
        // An empty source is a deletion and passes through unchanged.
        if (source == "") return source
        // The whole source is tested first. Pasting "Flat #4" fails, and because it is longer than
        // one character only "Flat 4" is kept. Typing "#" alone returns "" and is dropped.
        if (!regex2.matches(source.toString())) {
            if (source.length > 1) {
                return source.subSequence(start, end).toString().filter { regex2.matches(it.toString()) }
            }
            return ""
        }
        return source
    }

    /**
     * Collects settings for the widget, and each setter returns the builder so calls can be
     * chained before build().
     */
    class InputTextWidgetBuilder(val parentView: ViewGroup) {

        var scrollView: View? = null
            private set

        var eventInterface: EventInterface? = null
            private set
        var title = ""
            private set
        var hint = ""
            private set

        /**
         * Fixed values: the widget type name, an empty pattern that leaves the pattern check off,
         * and the text used as the pattern error message.
         */
        val widgetType = "INPUT_TEXT_WIDGET"
        val pattern = ""
        var errorMessage = ""
            private set
        val defaultError = "Please enter valid inputs"

        fun setHint(hint: String): InputTextWidgetBuilder {
            this.hint = hint
            return this
        }

        fun setScrollView(scrollView: View): InputTextWidgetBuilder {
            this.scrollView = scrollView
            return this
        }

        fun setEventInterface(eventInterface: EventInterface): InputTextWidgetBuilder {
            this.eventInterface = eventInterface
            return this
        }

        fun setTitle(title: String): InputTextWidgetBuilder {
            this.title = title
            return this
        }

        fun setErrorMessage(errorMessage: String): InputTextWidgetBuilder {
            this.errorMessage = errorMessage
            return this
        }

        /**
         * validate() throws IllegalArgumentException before any view is created when the title or
         * error message is empty.
         */
        fun build(): InputTextWidget {
            validate()
            return InputTextWidget(this)
        }

        fun validate(): Boolean {

            if (TextUtils.isEmpty(title)) {
                throw IllegalArgumentException("Title not initialized")
            }

            if (TextUtils.isEmpty(errorMessage)) {
                throw IllegalArgumentException("Error Message not initialized")
            }

            return true

        }

    }

    companion object

}
