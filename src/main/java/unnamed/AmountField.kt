package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.DecimalFormat

/**
 * A rupee amount field of the onboarding forms: a title, the amount input and a row of amount
 * steps (suggested amounts; a tap fills the field). The amount must lie between minAmount and
 * maxAmount. When amountLiveData is given, every amount typed is posted to it.
 */
class AmountField(
    parentView: ViewGroup,
    private var minAmount: Int,
    private val maxAmount: Int,
    private val amountLiveData: MutableLiveData<Int>? = null
) : BaseWidget() {

    private val context: Context = parentView.context
    private lateinit var rootView: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var amountLayout: TextInputLayout
    private lateinit var amountEdit: TextInputEditText
    private lateinit var stepsRow: LinearLayout
    private val steps = ArrayList<Int>()
    private val amountFormat = DecimalFormat("##,##,###")
    private var scrollView: NestedScrollView? = null
    private var emptyMessage = ""
    private var minMessage = ""
    private var minPrefix: String? = null
    private var maxMessage = ""

    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        if (parentView.parent is NestedScrollView) scrollView = parentView.parent as NestedScrollView
        addCustomView(parentView)
        initialization(rootView)
        setTextViewTypeFacePQ(context, amountEdit, amountLayout)
    }

    override fun addCustomView(containerView: ViewGroup) {
        rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        titleView = TextView(context)
        amountLayout = TextInputLayout(context)
        amountEdit = TextInputEditText(amountLayout.context)
        amountLayout.addView(amountEdit)
        stepsRow = LinearLayout(context)
        stepsRow.orientation = LinearLayout.HORIZONTAL
        rootView.addView(titleView)
        rootView.addView(amountLayout)
        rootView.addView(stepsRow)
        containerView.addView(rootView)
    }

    override fun initialization(containerView: View) {
        amountEdit.inputType = InputType.TYPE_CLASS_NUMBER
        amountEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxAmount.toString().length))
        amountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                unsetViewError(amountLayout)
                val amount = getValue().toIntOrNull()
                if (amount != null) amountLiveData?.postValue(amount)
            }
        })
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setHint(hint: String) {
        amountLayout.hint = hint
    }

    /**
     * The messages for an empty field, an amount below the minimum and one above the maximum. A limit message that
     * ends with ₹ (err_sal_min, err_sal_max) ends for its limit, which is shown after it as setLimitMessages shows it.
     */
    fun setErrorMessages(empty: String, belowMin: String, aboveMax: String) {
        emptyMessage = empty
        minMessage = belowMin
        minPrefix = null
        maxMessage = aboveMax
    }

    /** As setErrorMessages, with the limit itself (₹ formatted) appended to the two limit messages. */
    fun setLimitMessages(empty: String, belowMinPrefix: String, aboveMaxPrefix: String) {
        emptyMessage = empty
        minMessage = belowMinPrefix + amountFormat.format(minAmount)
        minPrefix = belowMinPrefix
        maxMessage = aboveMaxPrefix + amountFormat.format(maxAmount)
    }

    override fun setErrorMsg(errorMsg: String) {
        emptyMessage = errorMsg
    }

    fun setMinAmount(min: Int) {
        minAmount = min
        minPrefix?.let { minMessage = it + amountFormat.format(min) }
    }

    /** Adds a suggested amount to the row of steps. */
    fun addAmountStep(amount: Int) {
        steps.add(amount)
        showSteps()
    }

    /** Sets the step at index to amount (rounded down to a multiple of step), or adds it. */
    fun updateAmountStep(index: Int, amount: Int, step: Int) {
        val value = if (step > 1) amount - amount % step else amount
        if (index < steps.size) steps[index] = value else steps.add(value)
        showSteps()
    }

    private fun showSteps() {
        stepsRow.removeAllViews()
        for (amount in steps) {
            val chip = TextView(context)
            chip.text = "₹" + amountFormat.format(amount)
            chip.setPadding(16, 8, 16, 8)
            chip.setOnClickListener { amountEdit.setText(amount.toString()) }
            stepsRow.addView(chip)
        }
    }

    fun setViewVisibility(visible: Boolean) {
        rootView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSv(sv: NestedScrollView?) {
        scrollView = sv
    }

    fun preFillingData(amount: String?) {
        if (amount == null) return
        amountEdit.setText(amount.filter { it.isDigit() })
    }

    /** The amount typed, digits only. */
    override fun getValue(): String = amountEdit.text.toString().filter { it.isDigit() }

    /** A hidden field always passes; a shown one needs an amount within the limits. */
    override fun isValid(): Boolean {
        if (rootView.visibility != View.VISIBLE) return true
        val amount = getValue().toIntOrNull()
        when {
            amount == null -> setViewError(amountLayout, emptyMessage)
            amount < minAmount -> setViewError(amountLayout, withLimit(minMessage, minAmount))
            amount > maxAmount -> setViewError(amountLayout, withLimit(maxMessage, maxAmount))
            else -> {
                unsetViewError(amountLayout)
                return true
            }
        }
        return false
    }

    private fun withLimit(message: String, limit: Int): String =
        if (message.endsWith("₹")) message + amountFormat.format(limit) else message

    override fun setViewError(view: View, msg: String) {
        val layout = view as TextInputLayout
        layout.isErrorEnabled = true
        layout.error = msg
        scrollViewToTop(scrollView, rootView)
    }

    override fun unsetViewError(view: View) {
        val layout = view as TextInputLayout
        layout.error = null
        layout.isErrorEnabled = false
    }
}
