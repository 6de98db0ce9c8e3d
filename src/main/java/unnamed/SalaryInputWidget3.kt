/*
 * Builds an amount-entry field inside a given parent layout and regroups its digits with commas as
 * the user types. An optional line below spells the number out in words, followed by a unit. The
 * Builder collects the parent, limits, unit and messages, and build refuses to proceed unless all
 * three error messages are set. The constructor copies those values, creates the views, and only
 * then attaches the focus listener and text watcher. Losing focus runs a range check against the
 * lower and upper limits; validateAll runs the same check for form submission, and on failure it
 * also scrolls to the field and focuses it again.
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
import com.fenlanix.android.components.TvOpenSansRegular
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import androidx.core.content.ContextCompat
import com.fenlanix.android.R
import io.reactivex.Observable

/**
 * The constructor is private, so instances come only from Builder.build. The widget acts as its
 * own focus listener, which attachListeners installs on the edit text.
 */
class SalaryInputWidget3 private constructor(private val numberWidgetBuilder: Builder) : BaseFormWidget(numberWidgetBuilder.parentView.context), View.OnFocusChangeListener {

    private lateinit var etSalary: TextInputEditText
    /**
     * Kept in a field so the watcher can detach and reattach itself by reference while it rewrites
     * the text.
     */
    private var textWatcher: TextWatcher? = null
    private lateinit var errorMessageEmpty: String
    private lateinit var errorMessageLessThen: String
    private lateinit var errorMessageGreaterThen: String

    private var multipleOf = 0
    private var multipleOfErrorMsg: String = ""
    /**
     * These defaults are replaced in init by the builder's limits, whose own defaults hold the
     * same numbers.
     */
    private var lowerLimit = 12000
    private var upperLimit = 100000
    private var containerView: View? = null
    private lateinit var txtILSalary: TextInputLayout
    /**
     * Zero is the value of View.VISIBLE, so validateAll treats the field as visible until
     * setVisibility or setVisibilityFlag changes this.
     */
    private var visibilityState:Int=0

    /**
     * Both hint and title have no initializer; init assigns them, as Kotlin requires for non-null
     * properties.
     */
    private var hint:String

    private var title:String

    override fun attachListeners(rootView: View) {

        // The watcher writes the words line only when isShowUnit is true, so without a unit the
        // line starts hidden and stays hidden.
        if(!numberWidgetBuilder.isShowUnit)
            tvSalaryInWord.setVisibility(View.GONE)

        etSalary.onFocusChangeListener = this
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit clears any error and the valid tick, then rebuilds the text from its bare
            // digits. When a unit is shown, a positive number is regrouped and spelled out, zero
            // empties the field, and empty input hides the words line.
            override fun afterTextChanged(editables: Editable) {
                clearError()
                etSalary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // setText would call this watcher again and loop, so the watcher is detached here
                // and reattached at the end on every path.
                etSalary.removeTextChangedListener(textWatcher)
                val text = editables.toString()
                if (!TextUtils.isEmpty(text)) {
                    // Whitespace, commas and the rupee sign are stripped, so "₹ 1,50,000" becomes
                    // "150000".
                    val n = text.replace(("\\s").toRegex(), "")
                    var numString = n.replace((",").toRegex(), "")
                    //remove ₹ sign from string
                    numString = numString.replace(("₹").toRegex(), "")
                    // At most seven characters are kept, counting any decimal point, so "12345678"
                    // becomes "1234567".
                    if (numString.length > 7)
                        numString = numString.substring(0, 7)

                    val number = CommonUtils.parseInt(numString)

                    if (number > 0) {
                        if (numberWidgetBuilder.isShowUnit) {
                            val amountToWordString =
                                NumberToWords.toWords(number) + " " + numberWidgetBuilder.unit
                            tvSalaryInWord.setText(amountToWordString)
                            tvSalaryInWord.setVisibility(View.VISIBLE)
                            // Java's DecimalFormat applies only the last grouping size in the
                            // pattern, so this groups by threes: 150000 becomes "150,000".
                            // A typed fraction (a weight of 12.5) is kept after the grouped whole part.
                            val formatEt = String.format(amtformat.format(number)) + numString.substring(numString.indexOf('.').takeIf { it >= 0 } ?: numString.length)
                            etSalary.setText(formatEt)
                            // setText leaves the cursor at the start; moving it to the end lets
                            // typing continue after the regrouped digits.
                            etSalary.setSelection(etSalary.text!!.length)
                        }
                    } else {
                        // Zero, or anything parsed as not positive, shows "Zero" and empties the
                        // field, but only when a unit is shown.
                        if (numberWidgetBuilder.isShowUnit) {
                            tvSalaryInWord.setText("Zero")
                            tvSalaryInWord.setVisibility(View.VISIBLE)
                            etSalary.setText("")
                            etSalary.setSelection(etSalary.text!!.length)
                        }
                    }
                } else {
                    // Empty input hides the words line that clearError just made visible.
                    tvSalaryInWord.setText("");
                    tvSalaryInWord.setVisibility(View.GONE)
                    etSalary.setText("")
                    etSalary.setSelection(etSalary.text!!.length)
                }
                etSalary.addTextChangedListener(textWatcher)
            }
        }
        etSalary.addTextChangedListener(textWatcher)
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {

        if (hasFocus) {
            setStartTime(System.currentTimeMillis())
            // The hint change is posted so that it runs after the current focus event is handled.
            etSalary.post {

                // The placeholder hint shows only while focused; the unfocused label comes from
                // the layout's title.
                etSalary.setHint(this.hint)
            }
        } else {

            // Validation runs on each loss of focus, and the result is not used here. Any error
            // appears through showError, without scrolling.
            validateInput()
            etSalary.post {
                etSalary.setHint("")
            }
            setEndTime(System.currentTimeMillis())
            // Records the container's index within the parent view, as a string.
            setWidgetPosition((""
                    + getChildPosition(getParentView(), containerView)))
        }
    }

    /**
     * Turning editing back on also moves focus into the field; validateAll and validateNotEmpty
     * rely on this to return the user to a failing field.
     */
    override fun setEditable(isEditable: Boolean) {
        etSalary.isFocusable = isEditable
        if (isEditable) {
            etSalary.requestFocus()
        }
    }

    /**
     * Limits and messages are set before createView, and createView must run before
     * attachListeners because the listeners use the lateinit views. amtformat is declared below
     * this block, so it is not yet initialized while init runs, and nothing called from here may
     * format.
     */
    init {
        setParentView(numberWidgetBuilder.parentView)
        setContext(getParentView().context)
        setScrollView(numberWidgetBuilder.scrollView)
        hint=numberWidgetBuilder.hint
        setWidgetName(numberWidgetBuilder.widgetName)
        setEventInterface(numberWidgetBuilder.eventInterface)
        setErrorMessages(
            numberWidgetBuilder.errorMessageEmpty,
            numberWidgetBuilder.errorMessageLessThen,
            numberWidgetBuilder.errorMessageGreaterThen
        )
        setLimits(numberWidgetBuilder.minLimit, numberWidgetBuilder.maxLimit)
        setMultipleOf(numberWidgetBuilder.multipleOf, numberWidgetBuilder.multipleOfErrorMsg)
        createView(getParentView())
        attachListeners(containerView!!)
        title= numberWidgetBuilder.title
        // The title becomes the layout's floating label, while the edit text's own hint is set
        // only while it has focus.
        txtILSalary.hint=numberWidgetBuilder.title

    }

    /**
     * The checks run in order, and the first failure returns false. For example, with lowerLimit
     * 12000 and input "9,000", the cleaned value 9000 is below the limit, so the message gets
     * "12,000" appended. A hidden container skips every check and returns true.
     */
    private fun validateInput(): Boolean {
        clearEditTextFocus()
        clearError()
        if (isWidgetVisible()) {
            if (TextUtils.isEmpty(cleanedText())) {
                showError(errorMessageEmpty)
                return false
            } else if (CommonUtils.parseInt(cleanedText()) < lowerLimit) {
                showError(errorMessageLessThen + amtformat.format(lowerLimit))
                return false
            } else if (CommonUtils.parseInt(cleanedText()) > upperLimit) {
                showError(errorMessageGreaterThen + " " + amtformat.format(upperLimit))
                return false
            } else {
                clearError()
                // The tick drawable marks valid input; the watcher removes it again on the next
                // edit.
                etSalary.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.ic_valid_input
                    ), null
                )
            }
        }
        return true
    }

    /**
     * Unlike showErrorMessage, this does not scroll. The words line is hidden so it does not sit
     * under the error text.
     */
    override fun showError(s: String) {

        txtILSalary.error = s
        txtILSalary.isErrorEnabled = true
        txtILSalary.typeface = getTypeface()
        tvSalaryInWord.setVisibility(View.GONE)
    }

    override
    fun showErrorMessage(errorMsg: String) {
        txtILSalary.isErrorEnabled = true
        txtILSalary.typeface = getTypeface()
        txtILSalary.error = errorMsg
        scrollToView(getParentView(), txtILSalary)
        tvSalaryInWord.setVisibility(View.GONE)
    }

    /**
     * Builds a vertical container holding the input layout with the edit text and the words line
     * beneath it, then appends the container to the parent.
     */
    fun createView(parentView: ViewGroup) {

        llComponent = LinearLayout(parentView.context)
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llComponent.orientation = LinearLayout.VERTICAL
        llComponent.layoutParams = linearLayoutParams
        llComponent.setPadding(
            getContext().resources.getDimension(R.dimen.component_padding_left).toInt(),
            getContext().resources.getDimension(R.dimen.component_padding_top).toInt(),
            getContext().resources.getDimension(R.dimen.component_padding_right).toInt(),
            getContext().resources.getDimension(R.dimen.component_padding_bottom).toInt()
        )


        txtILSalary = TextInputLayout(parentView.context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txtILSalary.layoutParams = lp
        txtILSalary.isHintAnimationEnabled = true
        txtILSalary.isHintEnabled = true
        txtILSalary.boxStrokeColor = ContextCompat.getColor(
            parentView.context,
            R.color.box_stroke_color
        )
        txtILSalary.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                R.color.input_layout_background
            )
        )
        txtILSalary.setHintTextAppearance(R.style.HintTextAppearance)
        txtILSalary.typeface = getTypeface()

        etSalary = TextInputEditText(parentView.context)
        val editTextParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        editTextParams.height = getContext().resources.getDimension(R.dimen.edit_text_height).toInt()
        etSalary.layoutParams = editTextParams
        etSalary.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.text_color
            )
        )
        etSalary.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.hint_color
            )
        )
        etSalary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        etSalary.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40dp right padding keeps typed text clear of the tick drawable set after validation.
        etSalary.setPadding(0, 0, CommonUtils.dp(40, parentView.context), 0)
        etSalary.typeface = getTypeface()
        etSalary.background = ContextCompat.getDrawable(getContext(), R.drawable.edit_text_background)
        etSalary.setHintTextColor(ContextCompat.getColorStateList(getContext(), R.color.hint_color))
        // Only 0-9 can be typed, and a decimal point where a unit is named (the gold weight in grams).
        // Commas appear only through the watcher's reformatting.
        val digits: String = if (numberWidgetBuilder.unit.isEmpty()) "0123456789" else "0123456789."
        etSalary.keyListener = DigitsKeyListener.getInstance(digits)
        // The edit text must be a child of the TextInputLayout for the floating label and error
        // text to attach to it.
        txtILSalary.addView(etSalary)
        llComponent.addView(txtILSalary)


        tvSalaryInWord = TvOpenSansRegular(parentView.context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvSalaryInWord.layoutParams = params
        tvSalaryInWord.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.text_color
            )
        )
        tvSalaryInWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvSalaryInWord.setPadding(
            CommonUtils.dp(2, parentView.context), CommonUtils.dp(
                2, parentView.context
            ), CommonUtils.dp(2, parentView.context),
            CommonUtils.dp(2, parentView.context)
        )
        tvSalaryInWord.setVisibility(View.GONE)
        llComponent.addView(tvSalaryInWord)
        // containerView and llComponent are the same view, so setVisibility and isWidgetVisible
        // act on one container.
        containerView = llComponent
        parentView.addView(llComponent)

        // GONE goes through setVisibility so that visibilityState is updated as well. VISIBLE
        // leaves visibilityState at its default, which already equals View.VISIBLE.
        if (numberWidgetBuilder.visibilityType == Visibility.GONE) {
            setVisibility(View.GONE)
        } else
            llComponent.setVisibility(View.VISIBLE)
    }


    fun clearEditTextFocus() {
        if (etSalary.hasFocus()) {
            etSalary.clearFocus()
        }
    }


    fun observeText(): Observable<String>? {
        return TextChangeObservables.getTextWatcherObservable(etSalary)
    }

    /**
     * Returns the text without commas, rupee signs or whitespace, so "₹ 150,000" gives "150000".
     * Unlike the watcher, it does not cut the text to seven characters.
     */
    fun cleanedText(): String {
        val n = etSalary.text.toString()
        var numbers = n.replace((",").toRegex(), "")
        //remove ₹ sign from string
        numbers = numbers.replace("₹", "")
        return numbers.replace(("\\s+").toRegex(), "")
    }

    fun setErrorMessages(
        errorMessageEmpty: String, errorMessageLessThen: String,
        errorMessageGreaterThen: String
    ) {
        this.errorMessageEmpty = errorMessageEmpty
        this.errorMessageLessThen = errorMessageLessThen
        this.errorMessageGreaterThen = errorMessageGreaterThen
    }

    fun setLimits(minLimit: Int, maxLimit: Int) {
        this.lowerLimit = minLimit
        this.upperLimit = maxLimit
    }

    fun setMultipleOf(multipleOf: Int, multipleOfErrorMsg: String) {
        this.multipleOf = multipleOf
        this.multipleOfErrorMsg = multipleOfErrorMsg
    }

    /**
     * This applies the same three checks as validateInput for form submission. It reads
     * visibilityState rather than the view's visibility, shows messages without the limit
     * appended, scrolls to the field and focuses it again on failure.
     */
    override fun validateAll(): Boolean {
        clearEditTextFocus()
        clearError()
        if (visibilityState == View.VISIBLE) {
            if (TextUtils.isEmpty(cleanedText())) {
                showErrorMessage(errorMessageEmpty)
                setEditable(true)
                return false
            } else if (CommonUtils.parseInt(cleanedText()) < lowerLimit) {
                showErrorMessage(errorMessageLessThen)
                setEditable(true)
                return false
            } else if (CommonUtils.parseInt(cleanedText()) > upperLimit) {
                showErrorMessage(errorMessageGreaterThen)
                setEditable(true)
                return false
            } else {
                clearError()
                etSalary.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.ic_valid_input
                    ), null
                )
            }
        }
        return true
    }

    /**
     * This checks only for emptiness. It does not clear an earlier error before the check, only
     * when the text is present.
     */
    fun validateNotEmpty(): Boolean {
        clearEditTextFocus()
        if (isWidgetVisible()) {
            if (cleanedText() == "") {
                showErrorMessage(errorMessageEmpty)
                setEditable(true)
                return false
            } else {
                clearError()
            }
        }
        return true
    }

    fun isWidgetVisible(): Boolean {
        return llComponent.visibility == View.VISIBLE
    }

    /**
     * Empty or non-positive input changes nothing. For "150000", the field gets "₹ 150,000".
     * setText runs the watcher synchronously, and when a unit is shown the watcher rewrites the
     * field and the words line first; the words line is then replaced here with the Rupees text.
     */
    fun updateWordDisplay(salary: String?) {
        if (!TextUtils.isEmpty(salary)) {
            if (CommonUtils.parseInt(salary!!) > 0) {
                val city = CommonUtils.parseInt(salary)
                val formatET = String.format(amtformat.format(city))
                etSalary.setText("₹ $formatET")
                tvSalaryInWord.setVisibility(View.VISIBLE)
                tvSalaryInWord.setText(NumberToWords.toWords(city) + " Rupees")
                etSalary.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.ic_valid_input
                    ), null
                )
            }
        }
    }

    /**
     * Updates both the cached state read by validateAll and the container's actual visibility.
     */
    fun setVisibility(visibility: Int) {
        visibilityState = visibility;
        containerView!!.visibility = visibility
    }

    fun setVisibilityFlag(visibility: Boolean) {

        visibilityState = if(visibility)View.VISIBLE else View.GONE
        containerView!!.visibility = visibilityState
    }

    /**
     * Showing the words line here applies to every edit; the watcher's empty-input branch hides it
     * again.
     */
    fun clearError() {
        txtILSalary.error = ""
        txtILSalary.isErrorEnabled = false
        tvSalaryInWord.setVisibility(View.VISIBLE)

    }

    private lateinit var llComponent: LinearLayout
    private lateinit var tvSalaryInWord: TvOpenSansRegular
    /**
     * Properties initialize in declaration order, so this format is set only after the init block
     * has finished.
     */
    private val amtformat: DecimalFormat = DecimalFormat("##,##,###", DecimalFormatSymbols(Locale.ENGLISH))

    /**
     * The defaults apply to any setter not called, but all three error messages must be supplied
     * before build.
     */
    class Builder(val parentView: ViewGroup) {
        var widgetName: String ="NUMBER_WIDGET"
            private set
        var scrollView: View? = null
            private set
        var eventInterface: EventInterface? =null
            private set
        var hint: String="e.g 40000"
            private set
        var isShowUnit: Boolean =true
            private set
        var unit="Gram(s)"
            private set
        var minLimit:Int =12000
            private set
        var maxLimit:Int=100000
            private set
        val multipleOf: Int =0
        val multipleOfErrorMsg:String=""
        private val maxLength: Int =250
        var visibilityType: Visibility=Visibility.VISIBLE
            private set

        var title = " "
            private set
        fun setScrollView(scrollView: View)= this.apply { this.scrollView = scrollView }
        // Fills the three lateinit messages that validate requires.
        fun setErrorMessages(errorMessageEmpty: String, errorMessageLessThen: String, errorMessageGreaterThen: String) = this.apply {
            this.errorMessageEmpty = errorMessageEmpty
            this.errorMessageLessThen = errorMessageLessThen
            this.errorMessageGreaterThen = errorMessageGreaterThen
        }
        fun setTitle(title:String)=this.apply {this.title=title}
        fun setEventInterface(eventInterface: EventInterface) = this.apply { this.eventInterface = eventInterface}
        fun setHint(hint: String) = this.apply {this.hint=hint}
        // The unit flag controls the words line, and the unit text controls whether a decimal
        // point can be typed.
        fun setUnit(showUnit: Boolean, text: String) = this.apply {
            this.isShowUnit=showUnit
            this.unit=text}
        fun setLimits(minLimit: Int, maxLimit: Int) =this.apply {
            this.minLimit=minLimit
            this.maxLimit=maxLimit}
        fun setVisibilityType(visibilityType: Visibility)=this.apply { this.visibilityType = visibilityType }
        fun setWidgetName(widgetName: String)=this.apply {this.widgetName=widgetName}
        lateinit var errorMessageEmpty: String
        lateinit var errorMessageLessThen: String
        lateinit var errorMessageGreaterThen: String
        // build calls validate first, so a missing error message throws IllegalArgumentException
        // before any view is created.
        fun build() = this.apply { validate() }.run { SalaryInputWidget3(this) }
        fun validate(): Boolean {
            var isValid = true

            if (!this::errorMessageEmpty.isInitialized || !this::errorMessageLessThen.isInitialized || !this::errorMessageGreaterThen.isInitialized) {
                throw IllegalArgumentException("Error message not initialized")
            }
            return isValid
        }
    }

    /**
     * createView maps GONE to a hidden container; VISIBLE leaves the container shown.
     */
    enum class Visibility{
        VISIBLE,
        GONE
    }

    companion object


}
