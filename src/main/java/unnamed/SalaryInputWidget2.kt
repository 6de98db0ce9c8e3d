/*
 * Android form widget for entering a monthly salary in rupees, built on BaseWidget and acting as
 * its own focus and text listener. The constructor inflates the layout, binds the views, sets the
 * default empty-value error and wires the listeners, so every other method assumes that setup has
 * finished. While the user types, afterTextChanged rewrites the field as the rupee symbol plus
 * formatted digits and shows the amount in words. getValue turns that display text back into bare
 * digits, and every validator reads it. When focus leaves the field, onFocusChange runs
 * validateInput or validateOnBlur, depending on whether setNbfcId was called, and then reports how
 * long the field held focus.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

@SuppressLint("SetTextI18n")
class SalaryInputWidget2(parentView: ViewGroup, s: String) : BaseWidget(), View.OnFocusChangeListener, TextWatcher {
    private val context: Context = parentView.context
    private var inflatedView: View?=null
    private lateinit var editText: TextInputEditText
    private lateinit var hintView: TvOpenSansSemiBold
    private lateinit var inputLayout: TextInputLayout
    private var isInitializing = true
    /**
     * These are default rupee bounds for the range checks, and setmaxSalary and setminSalary can
     * replace them before validation runs.
     */
    private var maxSalary = 5000000
    private var minSalary = 12000
    /**
     * This flag is set only by setNbfcId, and it switches the blur check from range validation to
     * the empty-only validateInput.
     */
    private var nbfcIdSet = false
    private lateinit var outerLayout: LinearLayout
    private lateinit var salaryInWordView: TextView
    private var scrollView: NestedScrollView? = null
    private lateinit var errorText: String
    private lateinit var errorText2: String
    private lateinit var errorText3: String
    private var nbfcId: String? = null
    private lateinit var amountFormat: DecimalFormat
    /**
     * The example hint is cleared on blur and shown on focus, and both calls are posted to the
     * edit text's message queue from onFocusChange.
     */
    private fun clearExampleHint(salaryInputWidget2: SalaryInputWidget2) {
        salaryInputWidget2.editText.hint=""
    }

    private fun showExampleHint(salaryInputWidget2: SalaryInputWidget2) {
        salaryInputWidget2.editText.hint="eg: 40000"
    }

    /**
     * The layout is inflated without a parent and then appended, so inflatedView must exist before
     * initialization looks up the child views.
     */
    override fun addCustomView(parentView: ViewGroup) {
        this.inflatedView=View.inflate(parentView!!.context,R.layout.salary_widget_layout_pq,null)
        parentView.addView(this.inflatedView)
    }

    /**
     * Every edit comes through here: the method clears the validation tick and the error, reparses
     * the digits, and writes back a canonical display string.
     */
    override fun afterTextChanged(editables: Editable) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        unsetViewError(null)
        // The listener is detached during the rewrite because setText would otherwise call back
        // into this method recursively, and it is reattached at the end.
        editText.removeTextChangedListener(this)
        val obj = editables.toString()
        // Only the rupee symbol and spaces are stripped here, and any commas left in the text are
        // passed to AppUtils.parseIntSafe.
        val replace = obj.replace(context.resources.getString(R.string.rupee_symbol), "").replace(" ", "")
        if (!TextUtils.isEmpty(replace)) {
            val parseInt = AppUtils.parseIntSafe(replace)
            // A non-positive parse result falls through to the else branch, which shows "Zero
            // Rupees" and writes the symbol followed by that number.
            if (parseInt>0) {
                salaryInWordView.text="${NumberToWords.toWords(parseInt)} Rupees"
                salaryInWordView.visibility = View.VISIBLE
                val editText2 = editText
                editText2?.setText("${context.resources.getString(R.string.rupee_symbol)} ${String.format(AppUtils.formatInt(parseInt))}")
                // setText puts the cursor at the start, so the cursor is moved back to the end and
                // typing can continue to the right.
                editText.setSelection(editText.text!!.length)
            } else {
                salaryInWordView.text= "Zero Rupees"
                salaryInWordView.visibility = View.VISIBLE
                val editText3 = editText
                editText3.setText(context.resources.getString(R.string.rupee_symbol) + " " + parseInt)
            }
        } else {
            salaryInWordView.text=""
            salaryInWordView.visibility = View.GONE
            editText.setText("")
        }
        // The listener is reattached on every path, including the empty one, so later edits are
        // still handled.
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

    }

    fun clearFocus() {
        if (editText.hasFocus())
        {
            editText.clearFocus()
        }

    }

    /**
     * The observable is built over the same edit text, so it emits the formatted display text and
     * not the digits from getValue.
     */
    fun textChangesObservable(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(editText)
    }

    override fun getScreenName(): String {
      return screename
    }

    /**
     * Commas, the rupee symbol and spaces are removed from the display text, so "<symbol>
     * 1,20,000" becomes "120000" and an empty field gives "".
     */
    override fun getValue(): String? {
        return Regex(",").replace(editText.text.toString(), "").replace(context.resources.getString(R.string.rupee_symbol), "").replace(" ", "").trim()
    }

    override fun getWidgetName(): String {
       return "SALARY_WIDGET"
    }

    /**
     * This check only tests for emptiness and does not apply the min or max bounds; it is used on
     * blur once setNbfcId has been called.
     */
    fun validateInput(): Boolean {
        clearFocus()
        if (getValue() == "") {
            setViewError(null, errorText)
            salaryInWordView.visibility = View.GONE
            return false
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            return true
        }
    }

    /**
     * An empty value gives errorText, a value that AppUtils.parseIntSafeAlt reads as 0 gives the
     * fixed emi message, and anything else gets the tick drawable.
     */
    fun validateEmiAmount(): Boolean {
        clearFocus()
        unsetViewError(null)
        if (getValue() == "") {
            setViewError(null, errorText)
            salaryInWordView.visibility = View.GONE
            setFocusable(true)
            return false
        } else if (AppUtils.parseIntSafeAlt(getValue()) == 0) {
            setViewError(null, "Please enter valid emi amount")
            salaryInWordView.visibility = View.GONE
            setFocusable(true)
            return false
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            return true
        }
    }

    /**
     * inputLayout is found through rootView, which is parentView, and the other views are found
     * through inflatedView; both work because addCustomView has already added the inflated view to
     * parentView.
     */
    override fun initialization(rootView: View?) {
        inputLayout=rootView!!.findViewById(R.id.txtILsalarys)
        salaryInWordView = this.inflatedView!!.findViewById(R.id.tvSalaryInWord)
        editText = this.inflatedView!!.findViewById(R.id.etsalary)
        outerLayout =this.inflatedView!!.findViewById(R.id.llSalaryOuterLayout)
        hintView = this.inflatedView!!.findViewById(R.id.tvHint)
    }

    /**
     * The value is compared as a Double against the bounds, so with the defaults "11999" fails
     * with errorText2 followed by the formatted 12000.
     */
    override fun isValid(): Boolean {
        if (getValue() == "") {
            setViewError(null, errorText)
            setFocusable(true)
            return false
        } else {
            // errorText2 and errorText3 are lateinit, so setErrorMsg2 and setErrorMsg3 must be
            // called before a bound failure reaches them.
            try {
                if (getValue()!!.toDouble() < minSalary.toDouble()) {
                    setViewError(null, errorText2 + AppUtils.formatInt(minSalary))
                    setFocusable(true)
                    return false
                }
                if (getValue()!!.toDouble() > maxSalary.toDouble()) {
                    setViewError(null, errorText3 + AppUtils.formatInt(maxSalary))
                    setFocusable(true)
                    return false
                }
               unsetViewError(null)

            } catch (e: Exception) {
                Logger.log(e)
                return false
            }
        }
        return true
    }

    /**
     * The bound checks match isValid, but this method also clears focus first, hides the words
     * label on failure and shows it with the tick on success.
     */
    fun isValidPL(): Boolean {
        clearFocus()
        unsetViewError(null)
        if (getValue() == "") {
            setViewError(null, errorText)
            salaryInWordView.visibility = View.GONE
            setFocusable(true)
            return false
        }
        try {
            if (getValue()!!.toDouble() < minSalary.toDouble()) {
                setViewError(null, errorText2 + AppUtils.formatInt(minSalary))
                salaryInWordView.visibility = View.GONE
                setFocusable(true)
                return false
            }
            if (getValue()!!.toDouble() > maxSalary.toDouble()) {
                setViewError(null, errorText3 + AppUtils.formatInt(maxSalary))
                salaryInWordView.visibility = View.GONE
                setFocusable(true)
                return false
            }
            unsetViewError(null)
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            salaryInWordView.visibility = View.VISIBLE

        } catch (e: Exception) {
            Logger.log(e)
            return false
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }
    fun applySecondaryColor(){
        salaryInWordView.setTextColor(
            AppCompatResources.getColorStateList(
                context,
                R.color.secondary_color_new
            )
        )
    }
    /**
     * After this call, losing focus runs validateInput instead of validateOnBlur.
     */
    fun setNbfcId(nbfcid: String) {
        nbfcId = nbfcid
        nbfcIdSet = true
    }

    /**
     * Gaining focus records starttime, scrolls the field into view and shows the example hint.
     * Losing focus validates, clears the hint and reports the time spent.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, inputLayout)
            // The hint change is posted, so it runs after the current focus change has finished.
            editText.post { showExampleHint(this) }
            return
        }
        // The field has already lost focus at this point, so the clearFocus call inside both
        // validators does nothing.
        if (nbfcIdSet) {
            validateInput()
        } else {
            validateOnBlur()
        }
        editText.post { clearExampleHint(this) }
        // The duration is whole seconds, truncated, so a focus that lasted 1999 ms is reported as
        // 1.
        sendSpendTime(
            getWidgetName(),
            starttime!!,
            System.currentTimeMillis(),
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - starttime!!), getviewpos(parentView, inflatedView).toString()
        )
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

    }

    /**
     * A blank or null salary leaves the field untouched, and any exception is logged and also sent
     * to Crashlytics.
     */
    fun preFillingData(salary: String?){
        try{
            if (!TextUtils.isEmpty(salary)){
               val filledAmount = AppUtils.parseIntSafe(salary!!)
                // The text watcher is already attached, so this setText runs afterTextChanged
                // synchronously, and that call reformats the text and clears the drawable.
                editText.setText("${context.resources.getString(
                    R.string.rupee_symbol
                )} ${String.format(AppUtils.formatInt(filledAmount))}")
                salaryInWordView.visibility = View.VISIBLE
                salaryInWordView.text="${NumberToWords.toWords(filledAmount)} Rupees"
                // The tick is set after setText, so it survives afterTextChanged, which clears the
                // compound drawables.
                editText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
            }
        }catch (e:Exception){
            Logger.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /**
     * A null message keeps the current errorText, and the same applies to setErrorMsg2 and
     * setErrorMsg3.
     */
    override fun setErrorMsg(r: String?) {
        if (r != null) {
            errorText = r
        }
    }

    fun setErrorMsg2(x: String?) {
        if (x != null) {
            errorText2 = x
        }
    }

    fun setErrorMsg3(y: String?) {
        if (y != null) {
            errorText3 = y
        }
    }

    /**
     * requestFocus fires onFocusChange with hasFocus true, which scrolls the field into view and
     * shows the example hint, before the cursor is moved to the end.
     */
    override fun setFocusable(z: Boolean) {
        editText.requestFocus()
        editText.setSelection(editText.text!!.length)
        editText.isFocusable =z
    }

    fun setHintCR(s: String?) {
        inputLayout.hint = s
    }

    /**
     * The steps must run in this order: addCustomView sets inflatedView, initialization needs it,
     * and the hint, listener and typeface calls need the bound views.
     */
    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        // A String tag on parentView replaces whatever screen name setScreenameandcat set.
        if (parentView!!.tag != null)
            screename= parentView.tag as String
        // Init can only pick up a NestedScrollView that is the direct parent of parentView; setSv
        // can supply one from further up.
        addCustomView(parentView)
        initialization(parentView)
        setErrorMsg(context.getString(R.string.empty_salary))
        inputLayout.hint = s
        isInitializing = false
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        setListener()
        setTextViewTypeFacePQ(context,editText,inputLayout)
        setTextViewTypeFacePQTextField(context, salaryInWordView)
        this.amountFormat = DecimalFormat("##,##,###")
    }

    /**
     * The edit text must already be bound, which init guarantees by calling this after
     * initialization.
     */
    fun setListener() {
        editText.onFocusChangeListener = this
        editText.addTextChangedListener(this)
    }

    /**
     * A null argument leaves the existing scroll view in place.
     */
    fun setSv(b: NestedScrollView?) {
        if (b != null) {
            scrollView = b
        }
    }


    /**
     * The old error is cleared first, then the font is changed before the new message is set, and
     * the field is scrolled into view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        inputLayout.error = null
        inputLayout.isErrorEnabled = true
        changeErrorFont(context, inputLayout)
        inputLayout.error = errorMsg
        scrollViewToTop(scrollView, inputLayout)
    }

    override fun setViewHint(hint: String) {
        inputLayout.hint = hint
    }

    fun setmaxSalary(e: Int) {
        maxSalary = e
    }

    fun setminSalary(d: Int) {
        minSalary = d
    }

    /**
     * The error is set to an empty string and disabled, which collapses the error area that
     * setViewError enabled.
     */
    override fun unsetViewError(view: View?) {
        inputLayout.error = ""
        inputLayout.isErrorEnabled = false
    }

    /**
     * This is the default blur check, with the same empty and bound rules as isValidPL but without
     * moving focus back to the field on failure.
     */
    private fun validateOnBlur(): Boolean {
        clearFocus()
        if (getValue() == "") {
            setViewError(null, errorText)
            salaryInWordView.visibility = View.GONE
            return false
        }
        try {
            if (getValue()!!.toDouble() < minSalary.toDouble()) {
                setViewError(null, errorText2 + AppUtils.formatInt(minSalary))
                salaryInWordView.visibility = View.GONE
                return false
            } else if (getValue()!!.toDouble() > maxSalary.toDouble()) {
                setViewError(null, errorText3 + AppUtils.formatInt(maxSalary))
                salaryInWordView.visibility = View.GONE
                return false
            }
            unsetViewError(null)
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            salaryInWordView.visibility = View.VISIBLE
        } catch (e: Exception) {
            Logger.log(e)
            return false
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }
}
