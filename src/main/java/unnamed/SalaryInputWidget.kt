/*
 * Builds and runs a rupee salary entry field: a vertical layout that holds a text input layout
 * with a digits-only edit text, plus a line below it that spells the amount in words. A Builder
 * collects the settings, and init copies them into the widget. Then buildView adds the views to
 * the parent, and attachListeners wires up the focus listener and the formatting watcher. The
 * builder's three error messages must be set, or build throws. While the user types, the watcher
 * rewrites the text as "₹ " plus a grouped number and updates the words line. Losing focus runs a
 * check that does not scroll, while validateSalary and validateNotEmpty scroll, refocus and return
 * whether the value passes.
 */
package unnamed

import android.annotation.SuppressLint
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
import io.reactivex.Observable

/**
 * The widget is its own focus listener, so focus changes on etSalary arrive in onFocusChange.
 */
class SalaryInputWidget private constructor(private val builder: Builder) : BaseFormWidget(builder.parentView.getContext()),
    View.OnFocusChangeListener {

    private var title: String
    /**
     * These defaults never survive construction, because init calls setSalaryRange with the
     * builder's range, which defaults to 12000 and 100000.
     */
    private var minSalary = 12000
    private var maxSalary = 5000000
    /**
     * DecimalFormat uses only the last grouping size of a pattern, so amounts come out in groups
     * of three: 1234567 formats as 1,234,567. It is assigned at the end of init, and the watcher
     * reads it only when the text changes.
     */
    private var amountFormat: DecimalFormat
    /**
     * The hint shows only while the field has focus. Both hint changes are posted, so they run
     * after the current focus event. On blur, validate marks any error without scrolling, then
     * focus loss is reported and an event carrying the view path is tracked.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            onFocusGained(System.currentTimeMillis())
            etSalary.post(Runnable { etSalary.setHint(hint) })
        } else {
            validate()
            etSalary.post(Runnable { etSalary.setHint("") })
            onFocusLost(System.currentTimeMillis())
            trackEvent(getViewPath(parentView, componentRoot).toString() + "")
        }
    }
    /**
     * Passing true also requests focus, which is how the failed checks put the cursor back in the
     * field.
     */
    override fun setFocusableEnabled(setFocus: Boolean) {
        etSalary.setFocusable(setFocus)
        if (setFocus) etSalary.requestFocus()
    }

    /**
     * Builder-level visibility, which buildView maps to View.VISIBLE or View.GONE on the root
     * layout.
     */
    enum class Visibility {
        VISIBLE, GONE
    }

    companion object {}

    lateinit var etSalary: TextInputEditText
    lateinit var tvSalaryInWord: TvOpenSansRegular
    private var visibility = View.VISIBLE
    private lateinit var salaryWatcher: TextWatcher
    /**
     * The amount must be a multiple of this value. Zero, the default, turns that check off in
     * validateSalary.
     */
    private var multipleOf: Int = 0
    private var multipleOfErrorMessage = ""


    private lateinit var emptyErrorMessage: String
    private lateinit var lessThanErrorMessage: String
    private lateinit var greaterThanErrorMessage: String
    private var hint: String

    /**
     * Set by buildView. setVisibility and the attachListeners call in init dereference it with !!,
     * so both rely on buildView having run first.
     */
    private var componentRoot: View? = null
    private lateinit var llComponent: LinearLayout
    private lateinit var txtILSalary: TextInputLayout

    /**
     * Messages, range and multiple are stored before any view exists. buildView must create
     * etSalary and txtILSalary before attachListeners and the title can use them.
     */
    init {
        setParentView(builder.parentView)
        initTypeface(parentView.getContext())
        setScrollView(builder.scrollView)
        hint = builder.hint
        setWidgetName(builder.widgetName)
        setEventListener(builder.eventListener)
        setErrorMessages(
            builder.errorMessageEmpty,
            builder.errorMessageLessThen,
            builder.errorMessageGreaterThen
        )
        setSalaryRange(builder.minSalary, builder.maxSalary)
        // The builder's inputType value becomes the required multiple, paired with the multiple
        // message; both default to 0 and an empty string.
        setMultipleOf(builder.inputType, builder.multipleOfErrorMessage)
        buildView(parentView)
        attachListeners(componentRoot!!)
        this.title = builder.title
        // The title becomes the layout's floating label, while the hint field is applied to the
        // edit text only during focus.
        txtILSalary.setHint(builder.title)
        amountFormat = DecimalFormat("##,##,###", DecimalFormatSymbols(Locale.ENGLISH))
    }

    override fun attachListeners(rootView: View) {
        etSalary.onFocusChangeListener = this
        salaryWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Normalizes every edit. It strips spaces, commas and ₹, keeps at most seven digits,
            // then rewrites the text as "₹ " plus the grouped amount with the cursor at the end.
            // Typing 123456789 keeps "1234567" and shows "₹ 1,234,567". An amount not above zero
            // shows "Zero Rupees" and a bare prefix, and an empty field hides the words line.
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                // Any edit clears an earlier error and the valid icon, so a mark set for old text
                // does not stay on changed text.
                resetError()
                etSalary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                // Detach while rewriting the text so the change does not re-trigger this watcher
                etSalary.removeTextChangedListener(salaryWatcher)
                var value = editable.toString()
                if (!TextUtils.isEmpty(value)) {
                    value = value.replace("\\s".toRegex(), "")
                    value = value.replace(",".toRegex(), "")
                    value = value.replace("₹".toRegex(), "")
                    // Keeping the first seven digits caps the entered amount at 9,999,999; extra
                    // digits are cut off.
                    if (value.length > 7) value = value.substring(0, 7)
                    var amount = AppUtils.parseAmount(value)
                    if (amount > 0) {
                        tvSalaryInWord.setText(NumberToWords.toWords(amount) + " Rupees")
                        tvSalaryInWord.setVisibility(View.VISIBLE)

                        val amountString = String.format(amountFormat.format(amount))
                        etSalary.setText("₹ $amountString")
                        etSalary.setSelection(etSalary.text!!.length)
                    } else {
                        tvSalaryInWord.setText("Zero Rupees")
                        tvSalaryInWord.setVisibility(View.VISIBLE)
                        etSalary.setText("₹ ")
                        etSalary.setSelection(etSalary.text!!.length)
                    }
                } else {
                    tvSalaryInWord.setText("")
                    tvSalaryInWord.setVisibility(View.GONE)
                    etSalary.setText("₹ ")
                    etSalary.setSelection(etSalary.text!!.length)
                }
                // The watcher is reattached only after setText and setSelection, so the next user
                // edit is handled again.
                etSalary.addTextChangedListener(salaryWatcher)
            }
        }
        etSalary.addTextChangedListener(salaryWatcher)
    }

    /**
     * Builds the tree from the top down: the vertical root, then the text input layout with the
     * edit text inside it, then the words line. The root is added to parentView right away, so the
     * widget appears as soon as it is constructed, and the builder's visibility is applied last.
     */
    fun buildView(parentView: ViewGroup) {
        llComponent = LinearLayout(parentView.getContext())
        val llComponentParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llComponent.setOrientation(LinearLayout.VERTICAL)
        llComponent.setLayoutParams(llComponentParams)
        llComponent.setPadding(
            getContext().getResources().getDimension(DimenRes.componentPaddingLeft).toInt(),
            getContext().getResources().getDimension(DimenRes.componentPaddingTop).toInt(),
            getContext().getResources().getDimension(DimenRes.componentPaddingRight).toInt(),
            (getContext().getResources().getDimension(DimenRes.componentPaddingBottom).toInt())
        )

        txtILSalary = TextInputLayout(parentView.getContext())
        var textInputLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txtILSalary.setLayoutParams(textInputLayoutParams)
        txtILSalary.setHintAnimationEnabled(true)
        txtILSalary.setHintEnabled(true)
        txtILSalary.setBoxStrokeColor(ContextCompat.getColor(parentView.getContext(), ColorRes.boxStrokeColor))
        txtILSalary.setBackgroundColor(
            ContextCompat.getColor(
                parentView.getContext(),
                ColorRes.inputBackground
            )
        )
        txtILSalary.setHintTextAppearance(StyleRes.hintTextAppearance)
        txtILSalary.setTypeface(typeface)

        etSalary = TextInputEditText(parentView.getContext())
        val etSalaryParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        etSalaryParams.height = getContext().getResources()
            .getDimension(DimenRes.editTextHeight).toInt()
        etSalary.setLayoutParams(etSalaryParams)
        etSalary.setTextColor(
            ContextCompat.getColorStateList(
                parentView.getContext(),
                ColorRes.textColor
            )
        )
        etSalary.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.getContext(),
                ColorRes.hintColor
            )
        )
        etSalary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        etSalary.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        etSalary.setPadding(
            0,
            0,
            DimensionUtils.dpToPx(40, parentView.getContext()),
            0
        )
        etSalary.setTypeface(typeface)
        etSalary.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.editTextBackground))
        etSalary.setHintTextColor(
            ContextCompat.getColorStateList(
                context, ColorRes.hintColor
            )
        )
        // The key listener limits typed characters to digits. The ₹ sign, the commas and the space
        // come only from the watcher's setText calls.
        etSalary.setKeyListener(DigitsKeyListener.getInstance("0123456789"))

        txtILSalary.addView(etSalary)
        llComponent.addView(txtILSalary)

        tvSalaryInWord = TvOpenSansRegular(parentView.getContext())
        val salaryInWordParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvSalaryInWord.setLayoutParams(salaryInWordParams)
        tvSalaryInWord.setTextColor(
            ContextCompat.getColorStateList(
                parentView.getContext(),
                ColorRes.textColor
            )
        )
        tvSalaryInWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvSalaryInWord.setPadding(
            DimensionUtils.dpToPx(2, parentView.getContext()),
            DimensionUtils.dpToPx(2, parentView.getContext()),
            DimensionUtils.dpToPx(2, parentView.getContext()),
            DimensionUtils.dpToPx(2, parentView.getContext())
        )
        // Hidden until the watcher or setAmountText has an amount to spell out.
        tvSalaryInWord.setVisibility(View.GONE)
        llComponent.addView(tvSalaryInWord)
        componentRoot = llComponent
        parentView.addView(llComponent)
        if (builder.visibility == Visibility.GONE) {
            llComponent.setVisibility(View.GONE)
        } else {
            llComponent.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clears focus only when the field has it. Clearing fires onFocusChange with false, so the
     * blur check in validate runs before the caller's own check continues.
     */
    fun clearEditFocus() {
        if (etSalary.hasFocus()) {
            etSalary.clearFocus()
        }
    }

    fun observeText(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etSalary)
    }

    /**
     * Returns only the digits: "₹ 1,23,456" gives "123456" and a bare "₹ " gives "". A null or
     * empty text gives "0", which the parse treats as a number rather than as empty.
     */
    fun getSalaryText(): String {
        if (etSalary.getText() == null || etSalary.getText()!!.length == 0) return "0"
        var amount = etSalary.getText().toString()
        amount = amount.replace(",".toRegex(), "")
        amount = amount.replace("₹", "")
        amount = amount.replace("\\s+".toRegex(), "")
        return amount
    }

    /**
     * Checks run in order: empty, below minSalary, above maxSalary, then not a multiple of
     * multipleOf. The first failure shows its message through the scrolling showError, refocuses
     * the field and returns false. With a minimum of 12000, "₹ 9,500" fails with the below message
     * plus "12,000"; with multipleOf 1000, 12500 leaves a remainder of 500 and fails. A passing
     * value gets the valid icon, and a hidden widget always passes.
     */
    @SuppressLint("SetTextI18n")
    fun validateSalary(): Boolean {
        clearEditFocus()
        resetError()
        // Uses the layout's actual visibility, which also reflects the builder's visibility.
        if (isComponentVisible()) {
            if (TextUtils.isEmpty(getSalaryText())) {
                showError(emptyErrorMessage)
                setFocusableEnabled(true)
                return false
            } else if (AppUtils.parseAmount(getSalaryText()) < minSalary) {
                showError(
                    lessThanErrorMessage + amountFormat.format(
                        minSalary
                    )
                )
                setFocusableEnabled(true)
                return false
            } else if (AppUtils.parseAmount(getSalaryText()) > maxSalary) {
                showError(
                    greaterThanErrorMessage + amountFormat.format(
                        maxSalary
                    )
                )
                setFocusableEnabled(true)
                return false
            } else {
                // Skipped when multipleOf is zero, which also keeps the remainder from dividing by
                // zero.
                if (multipleOf > 0 && AppUtils.parseAmount(getSalaryText()) % multipleOf != 0) {
                    showError(multipleOfErrorMessage + amountFormat.format(multipleOf))
                    setFocusableEnabled(true)
                    return false
                }
            }
            resetError()
            etSalary.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    context,
                    DrawableRes.validIcon
                ), null
            )
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    private fun validate(): Boolean {
        clearEditFocus()
        resetError()
        if (isComponentVisible()) {
            if (TextUtils.isEmpty(getSalaryText())) {
                setErrorState(emptyErrorMessage)
                return false
            } else if (AppUtils.parseAmount(getSalaryText()) < minSalary) {
                setErrorState(
                    lessThanErrorMessage + amountFormat.format(
                        minSalary
                    )
                )
            } else if (AppUtils.parseAmount(getSalaryText()) > maxSalary) {
                setErrorState(
                    greaterThanErrorMessage + amountFormat.format(
                        maxSalary
                    )
                )
                return false
            } else {
                resetError()
                etSalary.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        context,
                        DrawableRes.validIcon
                    ), null
                )
            }
        }
        return true
    }

    /**
     * Checks only that a value is present, reporting through the scrolling showError with a
     * refocus; range and multiple are left to validateSalary.
     */
    fun validateNotEmpty(): Boolean {
        clearEditFocus()
        if (isComponentVisible()) {
            // Matches both an empty field and a bare "₹ ", which strips to "". A null text
            // returns "0" and passes.
            if (getSalaryText().equals("") || etSalary.getText()?.length == 0) {
                showError(emptyErrorMessage)
                setFocusableEnabled(true)
                return false
            }
            resetError()
        }
        return true
    }

    /**
     * Reads the root layout's current visibility, so both setVisibility and the builder's GONE
     * make every check pass without reading the text.
     */
    fun isComponentVisible(): Boolean {
        return llComponent.getVisibility() == View.VISIBLE
    }

    /**
     * Fills the field from an amount string, so "40000" becomes "₹ 40,000" with its words. Empty
     * input, or input that does not parse above zero, leaves the field unchanged. setText also
     * runs the watcher, which clears the icon, so the valid icon has to be set after it.
     */
    fun setAmountText(amount: String?) {
        var amount: String? = amount
        if (!TextUtils.isEmpty(amount)) {
            if (AppUtils.parseAmount(amount!!) > 0) {
                val parsedAmount = AppUtils.parseAmount(amount)
                amount =
                    String.format(amountFormat.format(parsedAmount))

                etSalary.setText("₹ $amount")
                tvSalaryInWord.setVisibility(View.VISIBLE)
                tvSalaryInWord.setText(NumberToWords.toWords(parsedAmount) + " Rupees")
                etSalary.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        context,
                        DrawableRes.validIcon
                    ), null
                )
            }
        }
    }

    /**
     * Stored only here; validateSalary reads it, validate does not.
     */
    fun setMultipleOf(multipleOf: Int, multipleOfErrorMsg: String) {
        this.multipleOf = multipleOf
        multipleOfErrorMessage = multipleOfErrorMsg
    }

    fun setErrorMessages(
        errorMessageEmpty: String,
        errorMessageLessThen: String,
        errorMessageGreaterThen: String
    ) {
        emptyErrorMessage = errorMessageEmpty
        lessThanErrorMessage = errorMessageLessThen
        greaterThanErrorMessage = errorMessageGreaterThen
    }

    /**
     * If minSalary is above maxSalary, every amount fails one of the two bounds.
     */
    fun setSalaryRange(minSalary: Int, maxSalary: Int) {
        this.minSalary = minSalary
        this.maxSalary = maxSalary
    }

    /**
     * Updates only the floating label; the focus hint stays separate.
     */
    fun setTitle(title: String) {
        this.title = title
        txtILSalary.setHint(title)
    }

    /**
     * Takes View constants rather than the Visibility enum and applies them to the root layout,
     * which changes what isComponentVisible reports.
     */
    fun setVisibility(visibility: Int) {
        this.visibility = visibility
        componentRoot!!.setVisibility(visibility)
    }

    /**
     * The constructor requires parentView, and build requires the three error messages; every
     * other setting has a default.
     */
    class Builder {
        var scrollView: View? = null

        var eventListener: EventInterface? = null
        lateinit var errorMessageEmpty: String
        lateinit var errorMessageLessThen: String
        lateinit var errorMessageGreaterThen: String
        /**
         * Passed to the widget as the required multiple; the edit text's input type is set in
         * buildView.
         */
        var inputType :Int = 0

        var parentView: ViewGroup;
        var text = ""
        var title = "Monthly In Hand Salary"
        var hint = "e.g 40000"
        var widgetName = "SALARY_WIDGET"
        var minSalary = 12000;
        /**
         * The widget copies these over its own field defaults in init.
         */
        var maxSalary = 100000;


        var multipleOfErrorMessage: String = ""
        var debounceTime = 250



        fun withWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        constructor(parentView: ViewGroup) {
            this.parentView = parentView
        }

        var visibility = Visibility.VISIBLE

        /**
         * validate throws IllegalArgumentException before any view is created when a message is
         * missing.
         */
        fun build(): SalaryInputWidget {
            validate()
            return SalaryInputWidget(this)
        }

        fun validate(): Boolean {
            // Each lateinit message is checked with isInitialized, because reading an unset one
            // would throw in init instead.
            if (!::errorMessageEmpty.isInitialized || !::errorMessageLessThen.isInitialized || !::errorMessageGreaterThen.isInitialized
            ) throw IllegalArgumentException("Error message not initialized");
            return true

        }

        fun setErrorMessages(
            errorMessageEmpty: String,
            errorMessageLessThen: String,
            errorMessageGreaterThen: String
        ): Builder {
            this.errorMessageEmpty = errorMessageEmpty
            this.errorMessageLessThen = errorMessageLessThen
            this.errorMessageGreaterThen = errorMessageGreaterThen
            return this
        }


        fun addEventListener(eventInterface: EventInterface): Builder {
            this.eventListener = eventInterface
            return this
        }


        fun withHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun withSalaryRange(minSalary: Int, maxSalary: Int): Builder {
            this.minSalary = minSalary
            this.maxSalary = maxSalary
            return this
        }


        fun withScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }


        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }


        fun withVisibility(visibility: Visibility): Builder {
            this.visibility = visibility
            return this
        }


    }

    /**
     * Clears the error and shows the words line again, even when its text is empty.
     */
    fun resetError() {
        txtILSalary.setError("")
        txtILSalary.setErrorEnabled(false)
        tvSalaryInWord.setVisibility(View.VISIBLE)
    }

    /**
     * Marks the field without scrolling or refocusing, and hides the words line so the error takes
     * its place.
     */
    private fun setErrorState(errorMessage: String) {
        txtILSalary.setError(errorMessage)
        txtILSalary.setErrorEnabled(true)
        txtILSalary.setTypeface(typeface)
        tvSalaryInWord.setVisibility(View.GONE)
    }
    /**
     * Besides showing the error, it calls scrollToView with parentView and the layout, and hides
     * the words line.
     */
    override fun showError(errorMsg: String) {
        txtILSalary.setErrorEnabled(true)
        txtILSalary.setTypeface(typeface)
        txtILSalary.setError(errorMsg)
        scrollToView(parentView, txtILSalary)
        tvSalaryInWord.setVisibility(View.GONE)
    }
}
