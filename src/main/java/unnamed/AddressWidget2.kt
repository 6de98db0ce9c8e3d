/*
 * Builds one text-entry form field inside a given parent by inflating a layout, wiring focus and
 * text listeners, and checking the entered text against one of two regular expressions.
 * Construction must run addCustomView before initialization, because the views are looked up from
 * the inflated root. Each edit clears the error and the done icon. Losing focus re-validates the
 * field and reports how long it was focused. isValid repeats the checks for submission and moves
 * focus to the field on failure.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import androidx.core.content.ContextCompat
import io.reactivex.Observable

class AddressWidget2(parentView: ViewGroup,
                private var hint : String, private var defaultHint : String?) :
    BaseWidget(),
    View.OnFocusChangeListener {
    /**
     * Matched as a whole string via matches(): one or more letters, digits, spaces or . / & , ' -
     * characters, case ignored, so "12 Main St, Apt 4" passes and "#4" fails.
     */
    private val regex: String = "([A-Z0-9./&,'\\-\\s]+)"
    private var namePattern: Pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
    /**
     * Letters and digits only, with no spaces or punctuation, so "AB12CD" passes and "AB-12"
     * fails.
     */
    private val alphaNumRegex: String = "^[a-zA-Z0-9]+\$"
    private var alphaNumPattern: Pattern = Pattern.compile(alphaNumRegex, Pattern.CASE_INSENSITIVE)
    private var context: Context
    /**
     * Stays null unless the parent sits directly inside a NestedScrollView; it is passed to
     * scrollViewToTop on focus and on error.
     */
    var sv: NestedScrollView? = null
    private var rootView: View? = null
    private lateinit var llOuterLayout: LinearLayout
    private lateinit var txtILAddress: TextInputLayout
    private lateinit var etAddress: TextInputEditText
    /**
     * Message shown for an empty visible field; the validators dereference it with !!, so
     * setErrorMsg must run before an empty field is checked.
     */
    private var errorMsg: String? = null
    private lateinit var tvHint: TVRobotoMediam


    /**
     * Order matters here: addCustomView sets rootView, initialization then reads it, and the
     * lateinit views must exist before the hint and typeface are applied.
     */
    init {
        context = parentView.context
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(rootView!!)
        if (parentView.parent is NestedScrollView) {
            sv = parentView.parent as NestedScrollView
        }
        txtILAddress.hint = hint
        setTextViewTypeFacePQ(parentView.context, etAddress, txtILAddress)
    }

    private fun restoreHint() {
        etAddress.hint = defaultHint
    }

    private fun clearHint() {
        etAddress.hint = ""
    }

    /**
     * Returns false and shows an error for empty or pattern-failing text while the field is
     * visible; a hidden field always passes and still gets the done icon.
     */
    private fun validateName(): Boolean {
        val name = getValue()
        return if (isViewVisible() && name == "") {
            setViewError(null, errorMsg!!)
            false
        } else if (isViewVisible() && !namePattern.matcher(name).matches()) {
            setViewError(null, "please enter valid data")
            false
        } else {
            unsetViewError(null)
            etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                context, R.drawable.du_pq_validation_done), null)
            true
        }
    }

    override fun addCustomView(parentView: ViewGroup) {
        val layout = LinearLayout(parentView.context)
        rootView = View.inflate(parentView.context, R.layout.address_widget_layout_pq, null)
        parentView.addView(rootView)
    }

    /**
     * Never null: a missing Editable yields the empty string that the validators test for.
     */
    override fun getValue(): String = etAddress.text?.toString() ?: ""

    override fun setViewText(text: String) {
        etAddress.setText(text)
    }
    override fun getWidgetName(): String {
        // For example, the hint "Other Document Number" becomes "OTHER_DOCUMENT_NUMBER_WIDGET",
        // the name sent with the focus-time report.
        var widgetNameString = hint.replace(" ", "_")
        widgetNameString = widgetNameString.uppercase(Locale.US)
        widgetNameString = "${widgetNameString}_WIDGET"
        return widgetNameString
    }

    fun textChanges() : Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etAddress)
    }

    /**
     * Checks run in the order empty, length, pattern; the 20-character limit applies even when the
     * field is hidden, so a hidden field holding 21 characters fails.
     */
    fun validateAlphaNum(): Boolean {
        return if (isViewVisible() && getValue() == "") {
            setViewError(null, errorMsg!!)
            false
        } else if (getValue().length > 20) {
            var errormsg = "only 20 characters are allowed"
            setViewError(null, errormsg)
            false
        } else if (isViewVisible() && !alphaNumPattern.matcher(getValue()).matches()) {
            var errormsg = "please enter valid data"
            setViewError(null, errormsg)
            false
        } else {
            unsetViewError(null)
            etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                context, R.drawable.du_pq_validation_done), null)
            true
        }
    }

    override fun initialization(rootViews: View) {
        llOuterLayout = rootView!!.findViewById(R.id.llOuterLayout)
        txtILAddress = rootView!!.findViewById(R.id.txtILadress)
        etAddress = rootView!!.findViewById(R.id.etAddress)
        tvHint = rootView!!.findViewById(R.id.tvHint)
        etAddress.setOnFocusChangeListener(this)
        etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Any edit removes the done icon and the error, so the check mark only returns after
            // the next validation.
            override fun afterTextChanged(editable: Editable) {
                etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null
                )
                unsetViewError(txtILAddress)
            }

        })
    }

    /**
     * Uses the same rules as validateName (validateAlphaNum for the document-number field), but
     * also moves focus to the field when it fails.
     */
    override fun isValid(): Boolean {
        // For the document-number field the alphanumeric rules run first; when they pass, the
        // address pattern below is still applied, and letters and digits always satisfy it.
        if (isViewVisible() && hint == "Other Document Number" && !validateAlphaNum()) {
            etAddress.requestFocus()
            return false
        }
        return if (isViewVisible() && getValue() == "") {
            setViewError(null, errorMsg!!)
            etAddress.requestFocus()
            false
        } else if (isViewVisible() && !namePattern.matcher(getValue()).matches()) {
            setViewError(null, "please enter valid data")
            etAddress.requestFocus()
            false
        } else {
            unsetViewError(null)
            etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                context, R.drawable.du_pq_validation_done), null)
            true
        }
    }
    /**
     * Visibility is read from the outer container that setViewVisibility toggles, so a hidden
     * field skips the empty and pattern checks.
     */
    fun isViewVisible() : Boolean {
        return llOuterLayout.visibility == View.VISIBLE
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Marks the start of this focus session; the blur branch measures elapsed time from
            // it.
            starttime = System.currentTimeMillis()
            scrollViewToTop(sv, tvHint)
            // Hint changes are posted to run after the current focus event, so the default hint
            // shows only while the field is focused.
            etAddress.post {
                restoreHint()
            }
        } else {
            // Document numbers must be alphanumeric; everything else is checked as address text
            if(hint == "Other Document Number")
                validateAlphaNum()
            else
                validateName()
            etAddress.post {
                clearHint()
            }
            // Elapsed milliseconds are truncated to whole seconds, so 2500 ms gives 2.
            val z = System.currentTimeMillis() - starttime
            val zs = TimeUnit.MILLISECONDS.toSeconds(z)
            sendSpendTime(
                getWidgetName(),
                starttime,
                System.currentTimeMillis(),
                zs,
                getviewpos(parentView, rootView).toString()
            )
        }
    }

    /**
     * setText fires the watcher, which clears the icon, and the next line sets it again without
     * validating strValue.
     */
    fun preFillingData(strValue:String?){
        etAddress.setText(strValue)
        etAddress.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done), null)
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    /**
     * The view argument is ignored; the error always goes on the address TextInputLayout, and the
     * screen scrolls to the hint label.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        txtILAddress.isErrorEnabled = true
        changeErrorFont(context, txtILAddress)
        txtILAddress.error = errorMsg
        scrollViewToTop(sv, tvHint)
    }

    fun setViewVisibility(visible : Boolean) {
        llOuterLayout.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Resets both the message and the error mode, undoing what setViewError turned on.
     */
    override fun unsetViewError(view: View?) {
        txtILAddress.error = ""
        txtILAddress.isErrorEnabled = false
    }

}
