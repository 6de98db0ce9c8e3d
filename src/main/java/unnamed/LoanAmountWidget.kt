/*
 * Builds a loan-amount input inside a given parent view, keeps its text shown as a rupee amount
 * with the amount spelled out in words, and checks the entry against a minimum, a maximum and
 * optional multiple rules. The constructor inflates the layout, binds the views, attaches a text
 * watcher that rewrites each edit, and then focuses the field. Focus changes drive the rest:
 * gaining focus shows an example hint, and losing it posts validateAmount and reports the time
 * spent. isValid and validateMultipleOf are meant for outside callers. Every check strips commas,
 * the rupee_symbol string and spaces before parsing, and writes the result into amount.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansRegular
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/**
 * Both bounds are inclusive, because the checks use strict < and >, so an amount equal to
 * minAmount or maxAmount passes.
 */
class LoanAmountWidget(parentView: ViewGroup, hint: String, private val minAmount: Int, private val maxAmount: Int) : BaseWidget(), View.OnFocusChangeListener {

    private lateinit var rootView: View
    private lateinit var hintText: TvOpenSansRegular
    private lateinit var loanAmountInWordText: TvOpenSansRegular
    private lateinit var loanAmountEdit: TextInputEditText
    private lateinit var loanAmountLayout: TextInputLayout
    private lateinit var  context: Context

    private lateinit var amountFormat: DecimalFormat

    /**
     * Holds the last parsed value and is overwritten by the text watcher and by every validator;
     * nothing else reads it.
     */
    private var amount: Int = 0
    /**
     * Passed to scrollViewToTop on every error; stays null unless the parent's parent is a
     * NestedScrollView or setScrollView supplies one.
     */
    private var scrollView: NestedScrollView? = null
    /**
     * Only validateAmount (the focus-loss path) reads these flags, and it checks 5000 before 500.
     * Any multiple of 5000 is also a multiple of 500, so the 500 flag only matters when the 5000
     * flag is off.
     */
    var requireMultipleOf5000: Boolean = false
    var requireMultipleOf500: Boolean = false


    init {

        // Order matters: addCustomView assigns the lateinit rootView that initialization reads, so
        // swapping the two calls would throw UninitializedPropertyAccessException.
        context = parentView.context
        this.parentView = parentView
        setScreenameandcat(parentView)
        this.addCustomView(parentView)
        this.initialization(rootView)

        loanAmountLayout.hint = hint

        // With several grouping separators, DecimalFormat uses the last interval, so this groups
        // by threes: 150000 formats as "150,000".
        amountFormat = DecimalFormat("##,##,###")
        NumberToWords.toWords(maxAmount)

        // Only the immediate grandparent is checked; deeper scroll containers must be passed
        // through setScrollView.
        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView

        loanAmountEdit.onFocusChangeListener = this
        setTextViewTypeFacePQ(context,loanAmountEdit,loanAmountLayout)

        // If focus is granted, this fires onFocusChange with hasFocus true, so the example hint
        // appears right away.
        loanAmountEdit.requestFocus()
    }

    /**
     * Checks run in a fixed order (empty, below min, above max, then the multiple flags), and the
     * first failure wins. Each failure shows an error and hides the words; success clears the
     * error and shows the done drawable.
     */
    private fun validateAmount(): Boolean {
        if (TextUtils.isEmpty(loanAmountEdit.text)) {
            setViewError(loanAmountLayout, "Please enter loan amount")
            loanAmountInWordText.visibility = View.GONE
            return false
        }

        // For example, "₹ 1,50,000" loses its commas, then the symbol and spaces, leaving "150000"
        // to parse.
        val value = loanAmountEdit.text.toString().replace(",", "")
        val currency = context.resources.getString(R.string.rupee_symbol)
        amount = AppUtils.parseIntSafeAlt(value.replace(currency, "").replace(" ", ""))

        if (this.amount < minAmount) {
            setViewError(null, "Loan amount cannot be less than " + amountFormat.format(minAmount.toLong()))
            loanAmountInWordText.visibility = View.GONE
            return false
        } else if (this.amount > maxAmount) {
            setViewError(loanAmountLayout, "Loan amount cannot be more than " + amountFormat.format(maxAmount.toLong()))
            loanAmountInWordText.visibility = View.GONE
            return false
        }
        else if (requireMultipleOf5000 && amount % 5000 != 0) {
            setViewError(loanAmountLayout, "Loan amount should be multiple of 5000")
            loanAmountInWordText.visibility = View.GONE
            return false
        }
        else if (requireMultipleOf500 && amount % 500 != 0) {
            setViewError(loanAmountLayout, "Loan amount should be multiple of 500")
            loanAmountInWordText.visibility = View.GONE
            return false
        }
        unsetViewError(loanAmountLayout)
        loanAmountInWordText.visibility = View.VISIBLE
        loanAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done), null)
        return true
    }


    /**
     * The view is inflated with no root and then added, so parentView decides its layout params.
     */
    override fun addCustomView(parentView: ViewGroup) {
        rootView = View.inflate(parentView.context, R.layout.loan_amount_layout_pq, null)
        parentView.addView(rootView)
    }

    override fun getScreenName(): String {
        return "LOAN_AMOUNT_WIDGET"
    }

    /**
     * Strips the same characters as the validators but does not parse, so "₹ 1,50,000" returns
     * "150000" and an empty field returns an empty string.
     */
    override fun getValue(): String {
        val value = Regex(",").replace(loanAmountEdit.text.toString(), "")
        val currency = context.resources.getString(R.string.rupee_symbol)
        return value.replace(currency, "").replace(" ", "")
    }

    override fun getWidgetName(): String {
        return "LOAN_AMOUNT_WIDGET"
    }

    /**
     * Looks views up through the rootView field, not the rootViews parameter.
     */
    override fun initialization(rootViews: View) {
        hintText = rootView.findViewById(R.id.tvHint)
        loanAmountInWordText = rootView.findViewById(R.id.tvLoanAmountInWord)
        loanAmountEdit = rootView.findViewById(R.id.etLoanAmount)
        loanAmountLayout = rootView.findViewById(R.id.txtILloanamt)
        // reformats the typed amount as currency and shows it in words
        loanAmountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit removes the done drawable, so it only comes back when a later
                // validation passes.
                loanAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // The listener is detached while setText rewrites the field, so the rewrite does
                // not re-enter afterTextChanged. It is attached again at the end.
                loanAmountEdit.removeTextChangedListener(this)

                val value = editable.toString().replace(",", "")

                val currency = context.resources.getString(R.string.rupee_symbol)
                val amountStr = value.replace(currency, "").replace(" ", "")
                amount = AppUtils.parseIntSafeAlt(amountStr)

                // A positive amount is shown in words and rewritten as symbol, space and grouped
                // digits. The cursor is then moved to the end, because setText resets the
                // selection.
                if (amount>0) {
                    loanAmountInWordText.text = NumberToWords.toWords(amount) + " " + "Rupees"
                    loanAmountInWordText.visibility = View.VISIBLE
                    val formattedNum = String.format(AppUtils.DecimalFormeter(amount))
                    loanAmountEdit.setText(context.resources.getString(R.string.rupee_symbol) + " " + formattedNum)
                    val lastPos = loanAmountEdit.text!!.length
                    loanAmountEdit.setSelection(lastPos)
                } else {
                    // Text that is not blank after stripping but parses to 0 is rewritten as the
                    // symbol followed by " 0", and "Zero Rupee" is shown as a hint.
                    if (!TextUtils.isEmpty(amountStr) && amount == 0) {

                        loanAmountEdit.setText(context.resources.getString(R.string.rupee_symbol) + " " + amount.toString())

                        loanAmountInWordText.setHint("Zero Rupee")
                        loanAmountInWordText.visibility = View.VISIBLE
                    } else {
                        // With an empty field, a disabled layout shows minAmount in words as a
                        // hint; otherwise the words line is hidden.
                        if(!loanAmountLayout.isEnabled){
                            loanAmountInWordText.setHint("" + NumberToWords.toWords(minAmount))
                            loanAmountInWordText.visibility = View.VISIBLE
                        }else {

                            loanAmountInWordText.setHint("")
                            loanAmountInWordText.visibility = View.GONE
                        }
                    }
                    // The text is cleared so that whichever hint was set above is what shows.
                    loanAmountInWordText.text = ""
                }

                loanAmountEdit.addTextChangedListener(this)
            }
        })
    }

    /**
     * Same range checks as validateAmount, but the multiple flags are not applied, and focus
     * returns to the field on failure.
     */
    override fun isValid(): Boolean {
        if (TextUtils.isEmpty(loanAmountEdit.text)) {
            setViewError(loanAmountLayout, "Please enter loan amount")
            loanAmountInWordText.visibility = View.GONE
            loanAmountEdit.requestFocus()
            return false
        }

        val value = loanAmountEdit.text.toString().replace(",", "")

        val currency = context.resources.getString(R.string.rupee_symbol)
        val amountStr = value.replace(currency, "").replace(" ", "")
        amount = AppUtils.parseIntSafeAlt(amountStr)

        if (amount < minAmount) {
            setViewError(null, "Loan amount cannot be less than " + amountFormat.format(minAmount.toLong()))
            loanAmountEdit.requestFocus()
            loanAmountInWordText.visibility = View.GONE
            return false
        } else if (amount > maxAmount) {
            setViewError(loanAmountLayout, "Loan amount cannot be more than " + amountFormat.format(maxAmount.toLong()))
            loanAmountEdit.requestFocus()
            loanAmountInWordText.visibility = View.GONE
            return false
        }
        unsetViewError(loanAmountLayout)
        loanAmountInWordText.visibility = View.VISIBLE
        loanAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done), null)
        return true
    }

    /**
     * Ignores its argument and always clears loanAmountLayout.
     */
    override fun unsetViewError(view: View) {
        loanAmountLayout.isErrorEnabled = false
        loanAmountLayout.error = ""
    }

    /**
     * Always targets loanAmountLayout whatever view is passed, so the null passed for the
     * below-minimum error still marks this field. It then scrolls the field into view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        loanAmountLayout.isErrorEnabled = true
        changeErrorFont(context, loanAmountLayout)
        loanAmountLayout.error = errorMsg
        scrollViewToTop(scrollView, loanAmountEdit)
    }

    /**
     * setText runs the watcher synchronously, which reformats the text and clears the drawable.
     * Setting the drawable afterwards is what makes it stay.
     */
    fun setAmountText(amount: String) {
        loanAmountEdit.setText(context.resources.getString(R.string.rupee_symbol) + " " + amount)
        loanAmountEdit.requestFocus()
        loanAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done), null)
    }

    fun observeAmountText(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(loanAmountEdit)
    }

    /**
     * multiple must be nonzero, since Int % 0 throws ArithmeticException. For example, with
     * multiple 1000, an amount of 25500 leaves 500 and shows "multiple of 1,000".
     */
    fun validateMultipleOf(multiple: Int): Boolean {

        if (TextUtils.isEmpty(loanAmountEdit.text)) {
            setViewError(loanAmountLayout, "Please enter loan amount")
            loanAmountInWordText.visibility = View.GONE
            loanAmountEdit.requestFocus()
            return false
        }

        val value = loanAmountEdit.text.toString().replace(",", "")
        val currency = context.resources.getString(R.string.rupee_symbol)
        val amountStr = value.replace(currency, "").replace(" ", "")
        amount = AppUtils.parseIntSafeAlt(amountStr)

        if (amount < minAmount) {
            setViewError(null, "Loan amount cannot be less than " + amountFormat.format(minAmount.toLong()))
            loanAmountEdit.requestFocus()
            loanAmountInWordText.visibility = View.GONE
            return false
        } else if (amount > maxAmount) {
            setViewError(loanAmountLayout, "Loan amount cannot be more than " + amountFormat.format(maxAmount.toLong()))
            loanAmountEdit.requestFocus()
            loanAmountInWordText.visibility = View.GONE
            return false
        } else if (amount % multiple != 0) {
            setViewError(loanAmountLayout, "Loan amount should be multiple of " + amountFormat.format(multiple))
            loanAmountEdit.requestFocus()
            loanAmountInWordText.visibility = View.GONE
            return false
        }
        unsetViewError(loanAmountLayout)
        loanAmountInWordText.visibility = View.VISIBLE
        loanAmountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done), null)
        return true
    }

    fun setHelperText(message: String) {
        loanAmountLayout.helperText = message
    }

    /**
     * starttime is set when focus is gained and read when focus is lost, so the reported duration
     * covers one focus session.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            // Posting defers the hint change until the current focus dispatch has finished.
            loanAmountEdit.post { this@LoanAmountWidget.showHintExample() }
        } else {
            loanAmountEdit.post {
                this@LoanAmountWidget.clearHintAndValidate()
            }
            val diff = System.currentTimeMillis() - starttime
            // toSeconds truncates, so 2999 ms is reported as 2 seconds.
            val second = TimeUnit.MILLISECONDS.toSeconds(diff)
            sendSpendTime(widgetName, starttime, System.currentTimeMillis(), second, "" + getviewpos(parentView, rootView))

        }
    }

    private fun showHintExample() {
        loanAmountEdit.hint = "eg: 50000"
    }

    /**
     * Clearing the example hint before validating keeps it from showing on an empty, unfocused
     * field.
     */
    private fun clearHintAndValidate() {
        loanAmountEdit.hint = ""
        validateAmount()
    }

    /**
     * Replaces any scroll view found in the constructor; passing null stops later errors from
     * having a scroll view to scroll.
     */
    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    interface Callback
}
