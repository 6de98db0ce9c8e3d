/*
 * A house-number field and a street field are inflated into a given parent, checked, and joined
 * into one "house,street" value. The init block must call addCustomView before initialization,
 * because initialization reads the rootView that addCustomView sets. Focus changes show a
 * placeholder hint on entry, and on exit they clear it and validate that field. Text changes clear
 * that field's error and checkmark. isValid checks the house field and then the street field,
 * stopping at the first empty one. Timing between focus and click events is reported through
 * sendSpendTime, using the starttime set on focus gain.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold

import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * maxLength is read only when it holds two or more values: the first limits the house field, the
 * second limits the street field, and any extra values are ignored.
 */
class HouseAndStreetWidget(
    parentView: ViewGroup,
    hintMessage: String?,
    houseLabel: String?,
    private val houseHint: String,
    private val streetHint: String,
    vararg maxLength: Int
) : BaseWidget(), View.OnClickListener,
    View.OnFocusChangeListener {
    lateinit var outerLayout: LinearLayout
    var houseErrorMessage: String? = null
    var streetErrorMessage: String? = null
    lateinit var hintView: TvOpenSansSemiBold
    lateinit var houseInputLayout: TextInputLayout
    lateinit var streetInputLayout: TextInputLayout
    lateinit var houseNumberEditText: TextInputEditText
    lateinit var streetEditText: TextInputEditText
    private val context: Context = parentView.context
    private lateinit var rootView: View
    /**
     * Accepts one or more letters, digits, whitespace characters or slashes; allowMatchingInput
     * matches each inserted chunk against it as a whole.
     */
    private val allowedPattern = "[a-zA-Z0-9\\s/]+"
    /**
     * Set from the parent in init when that parent is a NestedScrollView, otherwise null until
     * setSv supplies one.
     */
    var scrollView: NestedScrollView? = null
    /**
     * Kept as properties so the same listener instances can later be passed to
     * removeTextChangedListener.
     */
    val houseTextWatcher: TextWatcher
    val streetTextWatcher: TextWatcher

    /**
     * The view must be a TextInputLayout, or the cast throws ClassCastException.
     */
    override fun setViewError(view: View, errorMsg: String) {
        (view as TextInputLayout).run {
            isErrorEnabled = true
            // Qualified with this@HouseAndStreetWidget because a plain context inside run would
            // resolve to the TextInputLayout's own context.
            changeErrorFont(this@HouseAndStreetWidget.context, this)
            error = errorMsg
            scrollViewToTop(scrollView, this@HouseAndStreetWidget.rootView)
        }
    }

    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        // The house label comes from the caller, while the street label is fixed; houseHint and
        // streetHint are only the placeholders shown while a field has focus.
        houseInputLayout.hint = houseLabel
        streetInputLayout.hint = "Street / Society Name"

        // Parent scroll container, if any
        this.scrollView = parentView.parent as? NestedScrollView

        houseNumberEditText.setOnClickListener(this)
        streetEditText.setOnClickListener(this)

        houseNumberEditText.onFocusChangeListener = this
        streetEditText.onFocusChangeListener = this

        // For example, with maxLength (10, 50) the house field takes at most 10 characters and the
        // street field 50. With fewer than two values, neither the filters nor the input types are
        // set.
        if (maxLength.size > 1) {
            setInputType2(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, houseNumberEditText)
            applyInputFilters(allowedPattern, maxLength[0], houseNumberEditText)
            setInputType2(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, streetEditText)
            applyInputFilters(allowedPattern, maxLength[1], streetEditText)
        }

        // A null or empty hint message hides the hint view entirely, so it takes no space.
        if (!TextUtils.isEmpty(hintMessage)) {
            hintView.text = hintMessage
        } else {
            hintView.visibility = View.GONE
        }
        setTextViewTypeFacePQ(context, houseNumberEditText, houseInputLayout)
        setTextViewTypeFacePQ(context, streetEditText, streetInputLayout)

        // Add TextWatchers to reset compound drawables and errors on text change
        houseTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // This runs on every edit, including setText from setHouseAndStreet, so any checkmark
            // or error left from the last check is removed once the text differs.
            override fun afterTextChanged(editable: Editable) {
                houseNumberEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                unsetViewError(houseInputLayout)
            }
        }
        houseNumberEditText.addTextChangedListener(houseTextWatcher)

        streetTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                streetEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                unsetViewError(streetInputLayout)
            }
        }
        streetEditText.addTextChangedListener(streetTextWatcher)
    }

    private fun showHouseHint() {
        houseNumberEditText.hint = houseHint // Set the hint when focused
    }

    private fun showStreetHint() {
        streetEditText.hint = streetHint // Set the hint when focused
    }

    private fun clearHouseHintAndValidate() {
        // The placeholder is emptied on blur, so it appears only while the field is being edited.
        houseNumberEditText.hint = "" // Clear hint when loses focus
        validateHouse() // Validate when focus is lost
    }

    private fun clearStreetHintAndValidate() {
        streetEditText.hint = "" // Clear hint when loses focus
        validateStreet() // Validate when focus is lost
    }

    /**
     * clearFocus runs first, so the blur path of onFocusChange fires and posts its own validation;
     * the checks below then run at once. A hidden widget always passes. The street field is not
     * checked when the house field is empty.
     */
    override fun isValid(): Boolean {
        clearFocus()
        if (this.isViewVisible) {
            // houseNumberText is trimmed, so a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(houseNumberText)) {
                houseInputLayout.isErrorEnabled = true
                // houseErrorMessage must have been set to non-null through setErrorMessages, or
                // the !! throws NullPointerException.
                setViewError(houseInputLayout, houseErrorMessage!!)
                // Moving focus back triggers onFocusChange, which posts showHouseHint for this
                // field.
                houseNumberEditText.requestFocus()
                return false
            }
            this.unsetViewError(houseInputLayout)
            houseInputLayout.isErrorEnabled = false
            houseNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )

            if (TextUtils.isEmpty(streetText)) {
                streetInputLayout.isErrorEnabled = true
                setViewError(streetInputLayout, streetErrorMessage!!)
                streetEditText.requestFocus()
                return false
            }
            this.unsetViewError(streetInputLayout)
            streetInputLayout.isErrorEnabled = false
            streetEditText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
        }
        return true
    }

    /**
     * Rejects a whole inserted chunk when it does not fully match the pattern, by returning an
     * empty replacement. For example, typing or pasting "12-A" inserts nothing because '-' is
     * outside the class, while "12/A" is kept.
     */
    @Suppress("UNUSED_CHANGED_VALUE")
    private fun allowMatchingInput(
        mString: String,
        sequence: CharSequence,
        start: Int,
        end: Int,
        spanned: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        var sequence = sequence
        // An empty source, as sent for deletions, is passed through so removing text is never
        // blocked.
        if (sequence == "") return sequence
        val input = sequence.toString()
        if (!Regex(mString).matches(input)) {
            sequence = ""
        }
        return sequence
    }

    override fun addCustomView(parentView: ViewGroup) {
        // Inflated without a root and then added, so the parent's default layout params apply;
        // this also sets rootView, which initialization needs.
        rootView = View.inflate(parentView.context, R.layout.house_and_street_layout_pq, null).also {
            parentView.addView(it)
        }
    }

    /**
     * Both parts must be non-empty after trimming. For example, house "12" and street "MG Road"
     * give "12,MG Road"; if either part is empty the result is "".
     */
    override fun getValue(): String =
        if (TextUtils.isEmpty(houseNumberText)) "" else if (!TextUtils.isEmpty(streetText)) houseNumberText + "," + streetText else ""

    /**
     * Views are looked up in the rootView field and not in the rootViews argument, so
     * addCustomView must already have run.
     */
    override fun initialization(rootViews: View) {
        hintView = rootView.findViewById(R.id.tvHintadd) as TvOpenSansSemiBold
        houseInputLayout = rootView.findViewById(R.id.houseTextInputLayout)
        houseNumberEditText = rootView.findViewById(R.id.etHouseNumber)
        streetInputLayout = rootView.findViewById(R.id.streetTextInputLayout)
        streetEditText = rootView.findViewById(R.id.etStreet)
        outerLayout = rootView.findViewById(R.id.llOuterLayoutHouseAndStreet)

        // Held to one line with a scroller and ScrollingMovementMethod, so long street text
        // scrolls inside the field instead of growing it.
        streetEditText.setScroller(Scroller(context))
        streetEditText.maxLines = 1
        streetEditText.isVerticalScrollBarEnabled = true
        streetEditText.movementMethod = ScrollingMovementMethod()

        (rootView.findViewById(R.id.tvErrorMessage) as TextView).run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.margin_five),
                0,
                context.resources.getDimensionPixelSize(R.dimen.margin_five),
                0
            )
            setTextColor(ContextCompat.getColor(context, R.color.red))
            visibility = View.GONE
        }

        setTextViewTypeFacePQ(context, streetEditText, streetInputLayout)
        setTextViewTypeFacePQ(context, houseNumberEditText, houseInputLayout)
    }

    override fun getWidgetName(): String = "HOUSEANDSTREETWIDGET"

    /**
     * At most one of the two fields can hold focus, so clearing whichever has it is enough to
     * trigger its blur validation.
     */
    fun clearFocus() {
        if (streetEditText.hasFocus()) {
            streetEditText.clearFocus()
        } else if (houseNumberEditText.hasFocus()) {
            houseNumberEditText.clearFocus()
        }
    }

    /**
     * Toggled by setViewVisibility; when false, isValid, validateHouse and validateStreet all
     * return true without checking anything.
     */
    val isViewVisible: Boolean
        get() = outerLayout.visibility == View.VISIBLE
    /**
     * The trim predicate strips spaces and control characters at both ends, so "  12 " reads as
     * "12".
     */
    val houseNumberText: String
        get() = houseNumberEditText.text.toString().trim { it <= ' ' }
    val streetText: String
        get() = streetEditText.text.toString().trim { it <= ' ' }

    fun houseNumberChanges(): Observable<String> = TextChangeObservables.getTextWatcherObservable(houseNumberEditText)

    fun streetChanges(): Observable<String> = TextChangeObservables.getTextWatcherObservable(streetEditText)

    /**
     * The elapsed time is measured from starttime, which is set on focus gain. For example, a
     * click 4500 ms after focus reports 4 seconds, because toSeconds truncates.
     */
    override fun onClick(view: View) {
        scrollViewToTop(scrollView, rootView)
        val milliSec = System.currentTimeMillis() - starttime
        val sec = TimeUnit.MILLISECONDS.toSeconds(milliSec)
        sendSpendTime(widgetName, starttime, System.currentTimeMillis(), sec, "" + getviewpos(parentView, view))
    }

    /**
     * Hint changes and validation are posted, so they run after the current focus event has been
     * dispatched and not in the middle of it.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, rootView)
            // Show the appropriate hint
            if (view.id == R.id.etHouseNumber) {
                houseNumberEditText.post { showHouseHint() }
            } else if (view.id == R.id.etStreet) {
                streetEditText.post { showStreetHint() }
            }
        } else {
            // Clear the hint and validate
            if (view.id == R.id.etHouseNumber) {
                houseNumberEditText.post { clearHouseHintAndValidate() }
            } else if (view.id == R.id.etStreet) {
                streetEditText.post { clearStreetHintAndValidate() }
            }

            // Reports how long the field held focus, using the same truncation to whole seconds as
            // onClick.
            val milliSec = System.currentTimeMillis() - starttime
            val sec = TimeUnit.MILLISECONDS.toSeconds(milliSec)
            sendSpendTime(
                widgetName,
                starttime,
                System.currentTimeMillis(),
                sec,
                "" + getviewpos(parentView, view)
            )
        }
    }

    fun applyHintColor() {
        this.hintView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color_new))
    }

    fun setSv(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    fun setViewVisibility(isShow: Boolean) {
        outerLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Performs the same house check as isValid, but does not move focus; the blur path uses it.
     */
    fun validateHouse(): Boolean {
        if (this.isViewVisible) {
            if (TextUtils.isEmpty(houseNumberText)) {
                houseInputLayout.isErrorEnabled = true
                setViewError(houseInputLayout, houseErrorMessage!!)
                return false
            }
            this.unsetViewError(houseInputLayout)
            houseInputLayout.isErrorEnabled = false
            houseNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
        }
        return true
    }

    /**
     * Performs the same street check as isValid, without moving focus; streetErrorMessage must be
     * non-null when the field is empty.
     */
    fun validateStreet(): Boolean {
        if (this.isViewVisible) {
            if (TextUtils.isEmpty(streetText)) {
                streetInputLayout.isErrorEnabled = true
                setViewError(streetInputLayout, streetErrorMessage!!)
                return false
            }
            this.unsetViewError(streetInputLayout)
            streetInputLayout.isErrorEnabled = false
            streetEditText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
        }
        return true
    }

    /**
     * Like setViewError, it needs a TextInputLayout; it empties the error text and then turns
     * error display off.
     */
    override fun unsetViewError(view: View) {
        (view as TextInputLayout).run {
            error = ""
            isErrorEnabled = false
        }
    }

    /**
     * The checkmarks are set after setText because the text watchers fire during setText and would
     * clear any drawable set before it. A null argument leaves the field empty but still marked.
     */
    fun setHouseAndStreet(houseNumber: String?, street: String?) {
        houseNumberEditText.setText(houseNumber)
        streetEditText.setText(street)
        houseNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        streetEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
    }

    /**
     * Must be called with non-null messages before any check can find an empty field, because the
     * validators dereference them with !!.
     */
    fun setErrorMessages(houseErrorMsg: String?, streetErrorMsg: String?) {
        houseErrorMessage = houseErrorMsg
        streetErrorMessage = streetErrorMsg
    }

    /**
     * Replaces any filters already on the field. The pattern filter runs before the length limit,
     * and a null editText throws at the !!.
     */
    fun applyInputFilters(regex: String, maxLength: Int, editText: TextInputEditText?) {
        editText!!.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            allowMatchingInput(
                regex,
                source,
                start,
                end,
                dest,
                dstart,
                dend
            )
        }, InputFilter.LengthFilter(maxLength))
    }

    /**
     * Replaces the whole input type; a null editText throws at the !!.
     */
    fun setInputType2(type: Int, editText: TextInputEditText?) {
        editText!!.inputType = type
    }
}
