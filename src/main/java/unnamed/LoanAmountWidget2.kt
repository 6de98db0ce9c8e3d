/*
 * Builds an amount field inside a parent view group, regroups typed digits as rupee currency while
 * the user types, and checks the parsed number against an inclusive minimum and maximum. The
 * constructor must inflate the layout before looking up the views, because layout, input and root
 * are used by every later step. Leaving the field runs isValid and reports how long it held focus.
 * getValue removes the currency sign and commas again, so validation and callers see plain digits.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

class LoanAmountWidget2(parentView: ViewGroup, hint: String, helpertexxt: String? = null, sc: NestedScrollView? = null) :
    BaseWidget(), OnFocusChangeListener {
    /**
     * isValid rejects values below minAmount or above maxAmount, so both limits themselves pass;
     * setMinAmount and setMaxAmount replace the defaults.
     */
    private var minAmount = 1000
    private var scrollView: NestedScrollView? = null
    private var maxAmount = 500000
    /**
     * Plain hint text, kept apart from the highlighted label so it can serve as the error message
     * for an empty field.
     */
    private var hint = ""
    lateinit var layout: TextInputLayout
    lateinit var input: TextInputEditText
    lateinit var root: View
    private val symbols = DecimalFormatSymbols(Locale.US)
    /**
     * ICU grouping takes three digits first and then pairs, so 1234567.0 formats as 12,34,567. The
     * pattern has no fraction digits, so a fractional part is dropped.
     */
    val formatter = DecimalFormat("##,##,###", symbols)
    val currency = "₹"
    val context: Context = parentView.context
    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        // A passed scroll view wins; otherwise the direct parent is used if it is a
        // NestedScrollView, and if neither applies scrollView stays null.
        if(sc != null){
            scrollView = sc
        }
        else if(parentView.parent is NestedScrollView){
            scrollView = parentView.parent as NestedScrollView
        }
        val htmlText = SpanTextFormatter().highlightAsterisk(hint, root!!.context)
        this.hint = hint
        layout.hint = htmlText
         if(helpertexxt != null)
             layout.helperText = helpertexxt

        input.isLongClickable = false
        input.onFocusChangeListener = this
        input.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        input.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // Apply the Inter font
        applyTypeface(parentView.context, input,layout)
        // Attached last, so every later text change, including the setText in preFillingData, is
        // reformatted by the watcher.
        addFormattingWatcher()
    }

    private fun applyTypeface(context: Context, editText: TextInputEditText?, textInputLayout: TextInputLayout?) {
        // Create the regular Inter typeface
        val regularTypeface = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")

        // Set typeface for different components
        editText?.typeface = regularTypeface
        textInputLayout?.typeface = regularTypeface
    }

    override fun addCustomView(parent: ViewGroup?) {

        // Inflated without a parent and then added by hand; root is the inflated view, which
        // initialization searches.
        root = View.inflate(parent!!.context, R.layout.rezervcash_mobile_number_widget, null)
        parent.addView(root)
    }

    fun formatCurrency(amt: Double): String {
        return currency + formatter.format(amt)
    }

    /**
     * Formats the integer part as currency, cut to [limit] digits, and appends the decimal part.
     */
    fun formatPartialAmount(amt: String, limit: Int = 7): String {
        val parts = amt.split('.')
        var output = parts[0]
        if (output.isNotEmpty() && output.length > limit) {
            output = output.substring(0, limit)
        }
        if (parts.size < 2) {
            return formatCurrency(output.toDouble())
        }
        var offset = parts[parts.lastIndex]
        // A fraction of up to four characters is kept whole; a longer one is cut to two, so
        // "1.12345" becomes "₹1.12".
        if (offset.length > 4) {
            offset = offset.substring(0, 2)
        }
        return formatCurrency(output.toDouble()) + "." + offset
    }

    /**
     * Reverses formatCurrency, so "₹12,34,567" becomes "1234567"; any decimal part is kept.
     */
    fun stripFormatting(amt: String): String {
        var amt = amt
        amt = amt.replace(",", "")
        amt = amt.replace(currency, "")
        return amt.trim()
    }

    override fun setViewError(view: View?, message: String?) {
        layout.isErrorEnabled = true
        layout.error = message
    }

    override fun unsetViewError(view: View?) {
        layout.error = ""
        layout.isErrorEnabled = false
    }

    override fun getWidgetName(): String {
        return "Loan_Amount_Widget"
    }

    override fun getValue(): String {
        return stripFormatting(input.text.toString())
    }

    override fun initialization(parent: View?) {
        layout = root!!.findViewById(R.id.ll_outlinedTextField_mobile_number)
        input = root!!.findViewById(R.id.ll_itvInputTextField_mobile_number)
    }

    /**
     * A stripped value that is not an Int, such as "1500.5" or one too large for Int, throws in
     * toInt; the catch returns false and sets no error message.
     */
    override fun isValid(): Boolean {
        return try {
            if (value == "") {
                setViewError(null,hint)
                scrollViewToTop(scrollView,input)
                false
            } else if (value.toInt() < minAmount) {
                setViewError(null,context.getString(R.string.err_loan_min) + AppUtils.formatInt(minAmount))
                scrollViewToTop(scrollView,input)
                 false
            } else if (value.toInt() > maxAmount) {
                 setViewError(null, context.getString(R.string.err_loan_max) + AppUtils.formatInt(maxAmount))
                 scrollViewToTop(scrollView,input)
                 false
            } else {
                unsetViewError(null)
                true
            }
        } catch (ex: Exception) {
            false
        }
    }

    fun setMaxAmount(max: Int) {
        maxAmount = max
    }

    fun setMinAmount(min: Int) {
        minAmount = min
    }

    /**
     * starttime is set when focus arrives and read when it leaves; the reported seconds are
     * truncated, so 2500 ms reports 2.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
        } else {
            isValid()
            // Posted so that the hint is cleared after this callback returns.
            input.post { clearHint() }
            val elapsed = System.currentTimeMillis() - starttime
            val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
            sendSpendTime(widgetName, starttime, System.currentTimeMillis(), seconds, "" + getviewpos(parentView,root))
        }
    }

    fun preFillingData(data: String?) {
        // Null or blank data is skipped; a value that does not parse is printed and the field is
        // left as it was.
        if (!data.isNullOrBlank()||data=="0") {
            try {
                input.setText(currency+formatter.format(data!!.toDouble()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun clearHint() {
        this.input.hint = ""
    }

    override fun setFocusable(isFocusable: Boolean) {
        input.requestFocus()
        // The cursor goes after the last character before the focusable flag is applied.
        input.setSelection(input.text!!.length)
        input.isFocusable = isFocusable
    }

    private fun addFormattingWatcher() {
        val watcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val oldEntry = editable?.trim()?.toString()
                val entry = stripFormatting(oldEntry!!)
                unsetViewError(null)
                // Errors are cleared on every edit; text that is empty after trimming is not
                // rewritten.
                if (!editable.isNullOrBlank() && entry.isNotEmpty()) {
                    // The watcher detaches itself so that its own setText does not call
                    // afterTextChanged again, and reattaches afterwards.
                    input.removeTextChangedListener(this)
                    try {
                        input.setText(formatPartialAmount(entry))
                        val n = input.text
                        // Formatting changes the text length, so the cursor is moved back to the
                        // end.
                        input.setSelection(n?.length ?: 0)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // On a parse failure the field is emptied and a fixed error is shown
                        // instead of the partial text.
                        input.setText("")
                        setViewError(input,"Enter valid loan amount.")
                    }
                    input.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        input.addTextChangedListener(watcher)
    }
}
