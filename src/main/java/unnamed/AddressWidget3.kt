/*
 * Provides an address entry field for a form. It builds a vertical LinearLayout holding a Material
 * TextInputLayout that wraps a TextInputEditText, and adds it to the builder's parent view. The
 * field accepts only a fixed character set up to 150 characters, and it checks that the trimmed
 * text is non-empty and holds at least one letter or digit. The Builder collects the settings and
 * rejects a missing title or error message. The constructor then runs createView before onBind,
 * because onBind needs the views that createView assigns. Focus changes drive the rest: gaining
 * focus shows the hint, and losing focus runs validate, clears the hint and logs a summary.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

class AddressWidget3 private constructor(private val addressWidgetBuilder: Builder) :
    BaseFormWidget(addressWidgetBuilder.getParentView().getContext()), View.OnFocusChangeListener {
    /**
     * Assigned only in createView. The init block calls createView before anything else reads it.
     */
    private lateinit var etAddress: TextInputEditText
    /**
     * Starts at 0, which is View.VISIBLE, so validation runs until setVisibility passes another
     * value. Changes made directly on the container do not update it.
     */
    private var visibility = 0
    private var textWatcher: TextWatcher? = null
    /**
     * Set to llComponent at the end of createView. onBind and setVisibility dereference it with
     * !!, so calling either before createView throws.
     */
    private var containerView: View? = null
    private lateinit var llComponent: LinearLayout
    private lateinit var txtILAddress: TextInputLayout
    /**
     * Placeholder text shown inside the edit field only while it has focus. The title becomes the
     * TextInputLayout's floating label instead.
     */
    private val hint: String

    /**
     * Collects the widget settings. Only title and errorMessage are required. widgetTag defaults
     * to "ADDRESS_WIDGET", and the hint, scroll view and listener may stay empty or null.
     */
    internal class Builder(parentView: ViewGroup) {
        private val parentView: ViewGroup
        private var scrollView: View? = null
        private var widgetTag = "ADDRESS_WIDGET"
        private var title = ""
        private var hint = ""
        private var eventListener: EventInterface? = null
        private var errorMessage = ""

        init {
            this.parentView = parentView
        }

        fun getParentView(): ViewGroup {
            return parentView
        }

        fun getTitle(): String {
            return title
        }

        fun getHint(): String {
            return hint
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun getEventListener(): EventInterface? {
            return eventListener
        }

        fun getTag(): String {
            return widgetTag
        }

        fun getErrorMessage(): String {
            return errorMessage
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setEventListener(eventInterface: EventInterface): Builder {
            this.eventListener = eventInterface
            return this
        }

        fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setErrorMessage(errorMessage: String): Builder {
            this.errorMessage = errorMessage
            return this
        }

        /**
         * validate throws before the constructor runs, so a failed build adds no view to the
         * parent.
         */
        fun build(): AddressWidget3 {
            validate()
            return AddressWidget3(this)
        }

        @Throws(IllegalArgumentException::class)
        fun validate(): Boolean {
            // Never returns false: it either throws or yields true. TextUtils.isEmpty only rejects
            // null or "", so a title of " " passes.
            return if (TextUtils.isEmpty(title)) {
                throw IllegalArgumentException("Title not initialized")
            } else if (TextUtils.isEmpty(errorMessage)) {
                throw IllegalArgumentException("Error Message not initialized")
            } else {
                true
            }
        }
    }

    init {
        setParentView(addressWidgetBuilder.getParentView())
        setContext(parentView().getContext())
        setScrollView(addressWidgetBuilder.getScrollView())
        hint = addressWidgetBuilder.getHint()
        setTag(addressWidgetBuilder.getTag())
        setEventListener(addressWidgetBuilder.getEventListener())
        // createView must run before onBind and before the two calls below, because all of them
        // use etAddress, txtILAddress or containerView.
        createView(parentView())
        onBind(containerView!!)
        txtILAddress.setHint(addressWidgetBuilder.getTitle())
        // Allows letters, digits, period, slash, ampersand, comma, apostrophe, hyphen and
        // whitespace, capped at LIMIT_150 characters.
        applyInputFilter("[a-zA-Z0-9./&,'\\-\\s]+", LIMIT_150)
    }

    /**
     * Unlike showErrorMessage, this also calls showErrorTip with the parent view and the layout.
     * Only validateWithError uses it.
     */
    override fun displayError(errorMsg: String) {
        txtILAddress.setErrorEnabled(true)
        txtILAddress.setTypeface(this.typeface())
        txtILAddress.setError(errorMsg)
        showErrorTip(parentView(), txtILAddress)
    }

    /**
     * Builds the chain parent → llComponent → txtILAddress → etAddress. The padding dimensions are
     * truncated to Int pixels.
     */
    fun createView(parentView: ViewGroup) {
        llComponent = LinearLayout(parentView.getContext())
        val linearParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llComponent.setOrientation(LinearLayout.VERTICAL)
        llComponent.setLayoutParams(linearParams)
        llComponent.setPadding(
            this.getContext().getResources().getDimension(DimenRes.componentPaddingLeft).toInt(),
            getContext().getResources().getDimension(DimenRes.componentPaddingTop).toInt(),
            getContext().getResources().getDimension(DimenRes.componentPaddingRight).toInt(),
            getContext().getResources().getDimension(DimenRes.componentPaddingBottom).toInt()
        )
        txtILAddress = TextInputLayout(parentView.getContext())
        val paramsTxt = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        txtILAddress.setLayoutParams(paramsTxt)
        txtILAddress.setHintAnimationEnabled(true)
        txtILAddress.setHintEnabled(true)
        txtILAddress.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.getContext(),
                ColorRes.boxStroke
            )
        )
        txtILAddress.setBackgroundColor(
            ContextCompat.getColor(
                parentView.getContext(),
                ColorRes.layoutBackground
            )
        )
        txtILAddress.setHintTextAppearance(StyleRes.hintAppearance)
        txtILAddress.setTypeface(typeface())
        etAddress = TextInputEditText(parentView.getContext())
        val paramsEdt = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Replaces the WRAP_CONTENT height with a fixed height from a dimension resource.
        paramsEdt.height = getContext().getResources().getDimension(DimenRes.inputHeight).toInt()
        etAddress.setLayoutParams(paramsEdt)
        etAddress.setTextColor(
            AppCompatResources.getColorStateList(
                parentView.getContext(),
                ColorRes.inputText
            )
        )
        etAddress.setHintTextColor(
            AppCompatResources.getColorStateList(
                parentView.getContext(),
                ColorRes.inputHint
            )
        )
        etAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Plain text with suggestions turned off, and the first letter of each word capitalized.
        etAddress.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        etAddress.setPadding(0, 0, DimensionUtils.toPx(
            40,
            parentView.getContext()
        ), 0)
        etAddress.setTypeface(typeface())
        etAddress.setBackground(
            AppCompatResources.getDrawable(
                getContext(),
                DrawableRes.inputBackground
            )
        )
        etAddress.setHintTextColor(
            AppCompatResources.getColorStateList(
                getContext(),
                ColorRes.inputHint
            )
        )
        txtILAddress.addView(etAddress)
        llComponent.addView(txtILAddress)
        containerView = llComponent
        parentView.addView(containerView)
    }

    /**
     * Clearing focus fires onFocusChange(false), which runs validate(). So any caller of this
     * method may trigger a validation pass first.
     */
    fun clearEditFocus() {
        if (etAddress.hasFocus()) {
            etAddress.clearFocus()
        }
    }

    fun getAddressState(): Observable<String> {
        return observe(etAddress)
    }

    /**
     * Trims characters up to ' ' from both ends, then collapses each whitespace run into one
     * space. For example, "  12   Main\tSt " becomes "12 Main St".
     */
    val trimmedAddress: String
        //Get trim address string
        get() = etAddress.getText().toString().trim { it <= ' ' }.replace("\\s+".toRegex(), " ")

    /**
     * Validate widget state and display errors if any
     * Display the validation drawable if validation is successful
     *
     * @return validation state
     */
    fun validateWithError(): Boolean {
        // If the field was focused, this line already triggers validate() through the focus
        // listener. clearError on the next line wipes whatever that pass showed.
        clearEditFocus()
        clearError()
        // A widget whose recorded visibility is not VISIBLE skips every check and reports true.
        if (visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(this.trimmedAddress)) {
                displayError(addressWidgetBuilder.getErrorMessage())
                // Requests focus back on the field. That fires onFocusChange(true), which shows
                // the hint again.
                setFocusEnabled(true)
                return false
            } else if (trimmedAddress.matches("[^a-zA-Z0-9]*$".toRegex())) {
                displayError("Please enter valid Address")
                setFocusEnabled(true)
                return false
            } else {
                clearError()
                // Shows the valid icon as the right compound drawable. The text watcher removes it
                // on the next edit.
                etAddress.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(getContext(), DrawableRes.validIcon),
                    null
                )
            }
        }
        return true
    }

    /**
     * Validate widget state and display errors if any
     * Display the validation drawable if validation is successful
     *
     * @return validation state
     */
    fun validate(): Boolean {
        // Applies the same rules as validateWithError, but only sets the error text, with no tip
        // and no refocus. Focus loss calls this method. Because the field has already lost focus
        // then, clearEditFocus does nothing and no recursion occurs.
        clearEditFocus()
        clearError()
        if (visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(this.trimmedAddress)) {
                showErrorMessage(addressWidgetBuilder.getErrorMessage())
                return false
            } else if (trimmedAddress.matches("[^a-zA-Z0-9]*$".toRegex())) {
                showErrorMessage("Please enter valid Address")
                return false
            } else {
                clearError()
                etAddress.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(getContext(), DrawableRes.validIcon),
                    null
                )
            }
        }
        return true
    }

    //checks component visibility
    val isComponentVisible: Boolean
        get() = llComponent.getVisibility() == View.VISIBLE

    /**
     * Set address text
     *
     * @param text text to set
     */
    fun setAddress(text: String?) {
        // Null or empty text is ignored and the current text stays.
        if (!TextUtils.isEmpty(text)) {
            // setText fires afterTextChanged, which clears the error and the icon. The icon is
            // therefore set again only after this call.
            etAddress.setText(text)
            // Fires onFocusChange(true), so the hint appears. The next line moves the caret to the
            // end of the text.
            etAddress.requestFocus()
            etAddress.setSelection(etAddress.getText()!!.length)
            etAddress.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(
                    getContext(), DrawableRes.validIcon
                ), null
            )
        }
    }

    //Apply pattern to restrict user input.
    fun applyInputFilter(mString: String, length: Int) {
        // Filters run in array order, so the pattern filter's output is then cut to the length
        // limit.
        etAddress.setFilters(
            arrayOf<InputFilter>(
                InputFilter { source, start, end, dest, dstart, dend ->
                    if (source == "") {
                        // for backspace
                        return@InputFilter source
                    }
                    // The pattern ends in +, so the whole inserted chunk must consist of allowed
                    // characters to pass as is.
                    if (source.toString().matches(mString.toRegex())) {
                        return@InputFilter source
                    } else {
                        // A rejected multi-char chunk keeps only its allowed chars, e.g. "12 Ma#in"
                        // becomes "12 Main". A rejected single char is dropped.
                        return@InputFilter if (source.length > 1) {
                            source.subSequence(start, end).filter { it.toString().matches(mString.toRegex()) }
                        } else {
                            ""
                        }
                    }
                },
                InputFilter.LengthFilter(length)
            ))
    }

    override fun showErrorMessage(message: String?) {
        // Sets only the error text on the layout, without the tip that displayError adds.
        txtILAddress.setErrorEnabled(true)
        txtILAddress.setTypeface(typeface())
        txtILAddress.setError(message)
    }

    fun setVisibility(visibility: Int) {
        // Sets both the flag that validation checks and the container's visibility. GONE or
        // INVISIBLE makes both validate methods return true without checking anything.
        this.visibility = visibility
        containerView!!.setVisibility(visibility)
    }

    /**
     * Hide error from component
     */
    fun clearError() {
        // Clears the text first, then disables the error, which removes the layout's error area.
        txtILAddress.setError("")
        txtILAddress.setErrorEnabled(false)
    }

    /**
     * called on view is ready to bind
     */
    public override fun onBind(rootView: View) {
        // Registers this widget as the focus listener. The watcher below runs on every text
        // change, including setText, and clears the error and the valid icon.
        etAddress.setOnFocusChangeListener(this)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                clearError()
                etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        etAddress.addTextChangedListener(textWatcher)
    }

    /**
     * Called when the address field gains or loses focus.
     *
     * @param v        focused view
     * @param hasFocus new state of focus
     */
    public override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            onFocusGained(System.currentTimeMillis())
            // Posting queues the hint change to run after the current focus event is handled.
            etAddress.post(object : Runnable {
                override fun run() {
                    etAddress.setHint(hint)
                }
            })
        } else {
            // Validation runs before the hint is cleared and before the focus-loss timestamp and
            // the summary log.
            validate()
            etAddress.post(object : Runnable {
                override fun run() {
                    etAddress.setHint("")
                }
            })
            onFocusLost(System.currentTimeMillis())
            logEvent("" + buildSummary(parentView(), containerView))
        }
    }

    /**
     * Enable/Disable focus event
     *
     * @param focusable focus state
     */
    override fun setFocusEnabled(focusable: Boolean) {
        // Passing true makes the field focusable and also requests focus. Passing false only marks
        // it not focusable.
        etAddress.setFocusable(focusable)
        if (focusable) {
            etAddress.requestFocus()
        }
    }

    companion object {
        /**
         * Maximum length in characters passed to the LengthFilter.
         */
        private const val LIMIT_150 = 150
    }
}
