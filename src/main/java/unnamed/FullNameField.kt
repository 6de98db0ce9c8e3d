/*
 * Builds a full-name text field inside a given parent layout and validates what the user types.
 * The constructor creates the views, attaches the focus listener and text watcher, and then sets
 * input filters, hints and the name pattern. getValue trims and collapses whitespace, and every
 * validator works on that normalized string: it shows errors on the TextInputLayout and puts a
 * check icon on the edit text when the value passes. Each edit clears the error and the icon
 * through the text watcher. Each focus change shows or hides the inner hint, runs a check when
 * focus is lost, and reports the time spent in the field.
 */
package unnamed

import io.reactivex.Observable
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

/**
 * Full-name input widget with validation, focus tracking and error display.
 */
class FullNameField(
    parentView: ViewGroup,
    hint: String?,
    runnableHint: String,
    validateOnFocusLost: Boolean
) : BaseWidget(), View.OnFocusChangeListener {

    /**
     * Set only by addCustomView; init dereferences it with !!, so the views must be built before
     * initialization runs.
     */
    private var componentRoot: View? = null
    private lateinit var componentLayout: LinearLayout
    private lateinit var nameInputLayout: TextInputLayout
    private lateinit var nameEditText: TextInputEditText
    /**
     * Any nonzero value makes the full-name checks return true at once; nothing in this class
     * assigns it.
     */
    private var validationMode: Int = 0
    private var nameTextWatcher: TextWatcher? = null
    /**
     * Starts as the fullname_validation string and can be replaced through setErrorMsg; most
     * validators use it for the empty-value error, but checkNameAndShowError reads the resource
     * again instead.
     */
    private var errorMessage: String = ""
    private var context: Context
    /**
     * Placed on the edit text itself only while it has focus, separate from the floating hint on
     * the layout.
     */
    private var hintText: String = ""
    /**
     * Chooses the focus-loss check: the full name rules when true, only the empty check when
     * false.
     */
    private var validateOnFocusLost: Boolean = false
    /**
     * Taken from the parent's parent when that is a NestedScrollView, or supplied later through
     * setSv; setViewError hands it to scrollViewToTop.
     */
    private var scrollView: NestedScrollView? = null
    private var namePattern: Pattern

    init {
        this.parentView = parentView
        context = parentView.getContext()
        this.hintText = runnableHint
        this.validateOnFocusLost = validateOnFocusLost
        setScreenameandcat(parentView)
        errorMessage = context.getResources().getString(R.string.fullname_validation)
        addCustomView(parentView)
        // Must follow addCustomView, because it wires listeners onto the edit text that call
        // creates.
        initialization(componentRoot!!)
        if (parentView.getParent() is NestedScrollView) {
            val parent = parentView.getParent()
            scrollView = parent as NestedScrollView
        }
        setInputTypeFlags(524288)
        // Typing is limited to letters and spaces, with at most 52 characters kept by the length
        // filter.
        applyRegexFilter("[a-zA-Z ]+", 52)
        nameInputLayout.setHint(hint)
        // Overrides the hint colour state list set in addCustomView with one fixed colour.
        nameEditText.setHintTextColor(context.getResources().getColor(R.color.helpdeskhint, null))
        // This replaces the type set above with TYPE_CLASS_TEXT plus CAP_WORDS, so
        // the all-caps and no-suggestions flags no longer apply.
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        val ctx = context
        setTextViewTypeFacePQ(ctx, nameEditText, nameInputLayout)
        // The value must be two or more letter-only words, each
        // separated by one whitespace character: "ann lee" matches, "ann" does not.
        val compiledPattern = Pattern.compile("[A-Z]+(\\s[A-Z]+)+", Pattern.CASE_INSENSITIVE)
        namePattern = compiledPattern
    }

    /**
     * Wraps a TextInputLayout holding the edit text in a vertical LinearLayout and appends it to
     * parentView, converting every size from dp through AppUtils.
     */
    override fun addCustomView(parentView: ViewGroup) {
        componentLayout = LinearLayout(parentView.getContext())
        val layoutParams = android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        componentLayout.setOrientation(android.widget.LinearLayout.VERTICAL)
        layoutParams.setMargins(0, 0, 0, AppUtils.dpToPxSystem(5))
        componentLayout.setLayoutParams(layoutParams)
        componentLayout.setPadding(
            AppUtils.dpToPxSystem(5),
            AppUtils.dpToPxSystem(5),
            AppUtils.dpToPxSystem(5),
            AppUtils.dpToPxSystem(14)
        )
        // Loaded from assets on each call; createFromAsset throws if the font file is absent.
        val typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf")
        nameInputLayout = TextInputLayout(parentView.getContext())
        val inputLayoutParams = android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        nameInputLayout.setLayoutParams(inputLayoutParams)
        nameInputLayout.setHintAnimationEnabled(true)
        nameInputLayout.setHintEnabled(true)
        nameInputLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.getContext(), R.color.new_cc_blue))
        nameInputLayout.setBackgroundColor(ContextCompat.getColor(parentView.getContext(), R.color.transaparent))
        nameInputLayout.setHintTextAppearance(R.style.TextInputLayout)
        nameInputLayout.setTypeface(typeface)
        nameEditText = TextInputEditText(parentView.getContext())
        val editTextParams = android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The edit text gets a fixed 40dp height instead of wrapping its content.
        editTextParams.height = AppUtils.dpToPxSystem(40)
        nameEditText.setLayoutParams(editTextParams)
        nameEditText.setTextColor(
            ContextCompat.getColorStateList(
                parentView.getContext(),
                R.color.primary_text_color_new
            )
        )
        nameEditText.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.getContext(),
                R.color.hintcolor
            )
        )
        // The unit is dip, so the size scales with density rather than the font scale.
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        // Replaced first by setInputTypeFlags and then again in init, so this type does not
        // survive construction.
        nameEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        nameEditText.setPadding(0, 0, AppUtils.dpToPxSystem(20), 0)
        nameEditText.setTypeface(typeface)
        nameEditText.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.du_edt_bg_selector
            )
        )
        nameInputLayout.addView(nameEditText)
        componentLayout.addView(nameInputLayout)
        // componentRoot and componentLayout end up pointing to the same view.
        componentRoot = componentLayout
        parentView.addView(componentLayout)
    }

    /**
     * When the field does hold focus, clearing it fires onFocusChange(false), which runs the
     * focus-loss check and sends the time report.
     */
    fun clearFocus() {
        if (nameEditText.hasFocus()) {
            nameEditText.clearFocus()
        }
    }

    /**
     * Example: "  ann   lee " trims to "ann   lee" and collapses to "ann lee".
     */
    override fun getValue(): String {
        val normalizedName = nameEditText.getText().toString()
        // Trim characters up to ' ' from both ends, then collapse inner whitespace runs.
        var start = 0
        var end = normalizedName.length - 1
        var trimming = true
        while (start <= end) {
            val index = if (trimming) start else end
            // Code 32 is the space, so tabs, newlines and other control characters are trimmed as
            // well.
            val trimCandidate = normalizedName[index].code <= 32
            if (!trimming) {
                if (!trimCandidate) {
                    break
                }
                end -= 1
            } else if (!trimCandidate) {
                trimming = false
            } else {
                start += 1
            }
        }
        // For empty or all-blank text, start passes end and the result is an empty string.
        return normalizedName.subSequence(start, end + 1).toString().replace("\\s+".toRegex(), " ")
    }

    override fun getWidgetName(): String {
        return "NAME_WIDGET"
    }

    fun getNameTextObservable(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(nameEditText)
    }

    override fun initialization(rootView: View) {
        nameEditText.setOnFocusChangeListener(this)
        // The watcher is stored in a field but never removed, so it stays attached for the life of
        // the edit text.
        nameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable) {
                // Every change, including setText, clears the error and the check icon, so a shown
                // result lasts only until the next edit.
                this@FullNameField.unsetViewError(null)
                nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        nameEditText.addTextChangedListener(nameTextWatcher)
    }

    /**
     * Clears focus and any old error, then checks in order: empty value, first-word length, at
     * least two words, last-word length, and the pattern. On failure setViewError shows the
     * message and scrolls, and setFocusable moves focus back here; on success it shows the check
     * icon.
     */
    override fun isValid(): Boolean {
        clearFocus()
        unsetViewError(null)
        // Splitting on a single space is exact because getValue has already collapsed whitespace;
        // an empty value splits to one empty segment.
        val segments = getValue().split(" ").toTypedArray()
        if (validationMode != 0) {
            return true
        }
        if (getValue() == "") {
            setViewError(null, errorMessage)
            setFocusable(true)
            return false
        }
        // Example: a 26-letter first word fails here.
        if (segments[0].length == 0 || segments[0].length > 25) {
            setViewError(null, "First name should be in between 1 to 25  character")
            setFocusable(true)
            return false
        }
        // "ann" gives one segment, so the last-name message is shown.
        if (segments.size < 2) {
            setViewError(null, "Please enter last name")
            setFocusable(true)
            return false
        }
        // Only the first and last words are length-checked; any middle words are bounded only by
        // the pattern and the 52-character filter.
        if (segments[segments.size - 1].length == 0 || segments[segments.size - 1].length > 25) {
            setViewError(null, "Last name should be in between 1 to 25 character")
            setFocusable(true)
            return false
        }
        // The pattern is the last gate: it requires letters only, in two or more words.
        if (!namePattern.matcher(getValue()).matches()) {
            setViewError(null, "Please enter valid full name")
            setFocusable(true)
            return false
        }
        unsetViewError(null)
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }

    fun isViewVisible(): Boolean {
        // Compares against View.VISIBLE, which is 0, so both INVISIBLE and GONE count as not
        // visible.
        return componentLayout.getVisibility() == 0
    }

    /**
     * Runs the same checks and messages as isValid, but it does not clear focus or the old error
     * first and shows no check icon on success.
     */
    fun checkValidity(): Boolean {
        val segments = getValue().split(" ").toTypedArray()
        if (validationMode != 0) {
            return true
        }
        if (getValue() == "") {
            setViewError(null, errorMessage)
            setFocusable(true)
            return false
        }
        if (segments[0].length == 0 || segments[0].length > 25) {
            setViewError(null, "First name should be in between 1 to 25  Character")
            setFocusable(true)
            return false
        }
        if (segments.size < 2) {
            setViewError(null, "Please enter last name")
            setFocusable(true)
            return false
        }
        if (segments[segments.size - 1].length == 0 || segments[segments.size - 1].length > 25) {
            setViewError(null, "Last name should be in between 1 to 25 Character")
            setFocusable(true)
            return false
        }
        if (!namePattern.matcher(getValue()).matches()) {
            setViewError(null, "Please enter valid full name")
            setFocusable(true)
            return false
        }
        unsetViewError(null)
        return true
    }

    /**
     * Checks only for an empty value and shows the check icon otherwise.
     */
    fun validateNotEmpty(): Boolean {
        if (getValue() == "") {
            setViewError(null, errorMessage)
            setFocusable(true)
            return false
        }
        unsetViewError(null)
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }

    /**
     * An empty value reports false without calling setFocusable, so focus stays where it is; with
     * a nonzero validationMode the check is skipped but the icon is still shown.
     */
    fun validateIfRequired(): Boolean {
        clearFocus()
        unsetViewError(null)
        if (validationMode == 0) {
            if (getValue() == "") {
                setViewError(null, errorMessage)
                return false
            }
            unsetViewError(null)
        }
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }

    /**
     * A hidden field always passes. Example: "A" fails the length check, while "AB" passes.
     */
    fun validateBusinessType(): Boolean {
        if (!isViewVisible()) {
            return true
        }
        if (getValue() == "") {
            setViewError(null, errorMessage)
            setFocusable(true)
            return false
        }
        if (getValue().length < 2) {
            setViewError(null, "Please enter correct type of business")
            setFocusable(true)
            return false
        }
        unsetViewError(null)
        return true
    }

    /**
     * The comparison ignores case, so "Ann Lee" matches "ann lee"; a null otherName never matches,
     * which leaves only the empty check able to fail.
     */
    fun validateNotSameAs(otherName: String?, otherLabel: String?, currentLabel: String?): Boolean {
        if (getValue() == "") {
            setViewError(null, errorMessage)
            setFocusable(true)
            return false
        }
        if (getValue().equals(otherName, ignoreCase = true)) {
            setViewError(null, "$currentLabel name cannot be same as $otherLabel name")
            setFocusable(true)
            return false
        }
        unsetViewError(null)
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }

    override fun onFocusChange(view: View, event: Boolean) {
        if (event) {
            // starttime is the shared start mark that the focus-loss branch below measures from.
            starttime = System.currentTimeMillis()
            // The hint change is posted, so it runs after the current focus handling finishes.
            nameEditText.post(Runnable { showHintText(this@FullNameField) })
            return
        }
        // checkNameAndShowError reports through showErrorMessage, which neither scrolls nor pulls
        // focus back, while validateIfRequired flags only an empty value.
        if (validateOnFocusLost) {
            checkNameAndShowError()
        } else {
            validateIfRequired()
        }
        nameEditText.post(Runnable { hideHintText(this@FullNameField) })
        val elapsedMs = System.currentTimeMillis() - starttime
        // Truncates: 2,500 ms becomes 2 seconds.
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMs)
        val widgetName = getWidgetName()
        sendSpendTime(
            widgetName,
            starttime,
            System.currentTimeMillis(),
            elapsedSeconds,
            "" + getviewpos(parentView, componentRoot)
        )
    }

    /**
     * setText fires the watcher, which clears the icon, so the check icon is set afterwards; the
     * value is marked done without being validated, and the cursor goes to the end.
     */
    fun preFillingData(input: String?) {
        nameEditText.setText(input)
        nameEditText.requestFocus()
        val activeEditor = nameEditText
        val textLength = nameEditText.getText()!!.length
        activeEditor.setSelection(textLength)
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
    }

    fun requestNameFocus() {
        nameEditText.requestFocus()
    }

    /**
     * Replaces any filters already on the edit text; the pattern filter runs first, then the
     * length limit.
     */
    fun applyRegexFilter(allowedPattern: String, maxLength: Int) {
        val inputFilters = arrayOf(
            InputFilter { source, sourceStart, sourceEnd, destination, destinationStart, destinationEnd ->
                filterNameInput(allowedPattern, source, sourceStart, sourceEnd, destination, destinationStart, destinationEnd)
            },
            InputFilter.LengthFilter(maxLength)
        )
        nameEditText.setFilters(inputFilters)
    }

    /**
     * Changes the empty-value message used by most validators, but not the one used on focus loss.
     */
    override fun setErrorMsg(errorMsg: String) {
        errorMessage = errorMsg
    }

    /**
     * Requesting focus fires onFocusChange(true) when focus moves here, which restarts the timer
     * and shows the inner hint.
     */
    override fun setFocusable(allow: Boolean) {
        nameEditText.setFocusable(allow)
        if (allow) {
            nameEditText.requestFocus()
        }
    }

    fun setSv(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    /**
     * Same display as showErrorMessage, but it also scrolls the layout into view through
     * scrollView.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        nameInputLayout.setErrorEnabled(true)
        val ctx = context
        changeErrorFont(ctx, nameInputLayout)
        nameInputLayout.setError(errorMsg)
        val activeScrollView = scrollView
        scrollViewToTop(activeScrollView, nameInputLayout)
    }

    override fun setViewText(text: String) {
        nameEditText.setText(text)
    }

    /**
     * The given flags are combined with text class and all-caps; init passes 524288 and then
     * overrides the whole type.
     */
    fun setInputTypeFlags(flags: Int) {
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or flags)
    }

    fun showErrorMessage(view: View?, message: String) {
        nameInputLayout.setErrorEnabled(true)
        val ctx = context
        changeErrorFont(ctx, nameInputLayout)
        nameInputLayout.setError(message)
    }

    /**
     * Clearing the text and disabling the error also removes the space the layout reserves for the
     * message.
     */
    override fun unsetViewError(view: View?) {
        nameInputLayout.setError("")
        nameInputLayout.setErrorEnabled(false)
    }

    /**
     * GONE frees the layout space, and validateBusinessType then treats the field as valid.
     */
    fun setComponentVisible(visible: Boolean) {
        componentLayout.setVisibility(
            if (visible) View.VISIBLE else View.GONE
        )
    }

    /**
     * Applies the same rules as isValid on focus loss, but it shows errors through
     * showErrorMessage, so it never scrolls or refocuses, and its empty message always comes from
     * the resource.
     */
    private fun checkNameAndShowError(): Boolean {
        clearFocus()
        unsetViewError(null)
        val segments = getValue().split(" ").toTypedArray()
        if (validationMode != 0) {
            return true
        }
        if (getValue() == "") {
            val message = context.getResources().getString(R.string.fullname_validation)
            showErrorMessage(null, message)
            return false
        }
        if (segments[0].length == 0 || segments[0].length > 25) {
            showErrorMessage(null, "First name should be in between 1 to 25  character")
            return false
        }
        if (segments.size < 2) {
            showErrorMessage(null, "Please enter last name")
            return false
        }
        if (segments[segments.size - 1].length == 0 || segments[segments.size - 1].length > 25) {
            showErrorMessage(null, "Last name should be in between 1 to 25 character")
            return false
        }
        if (!namePattern.matcher(getValue()).matches()) {
            showErrorMessage(null, "Please enter valid full name")
            return false
        }
        unsetViewError(null)
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
        return true
    }

    companion object {
        /**
         * Takes the field as a parameter because companion members have no instance; onFocusChange
         * posts it when focus arrives.
         */
        fun showHintText(input: FullNameField) {
            input.nameEditText.setHint(input.hintText)
        }

        fun hideHintText(input: FullNameField) {
            input.nameEditText.setHint("")
        }

        // Input that does not match the allowed pattern loses each character that does not match.
        private fun filterNameInput(
            allowedPattern: String,
            source: CharSequence,
            sourceStart: Int,
            sourceEnd: Int,
            destination: Spanned,
            destinationStart: Int,
            destinationEnd: Int
        ): CharSequence? {
            // An empty source, as sent for deletions, passes through unchanged.
            if (source == "") {
                return source
            }
            val candidate = source.toString()
            val isAllowed = Regex(allowedPattern).matches(candidate)
            return if (isAllowed) {
                source
            } else if (source.length > 1) {
                source.subSequence(sourceStart, sourceEnd).filter { Regex(allowedPattern).matches(it.toString()) }
            } else {
                ""
            }
        }
    }
}
