/*
 * Builds and validates a single name field inside a form. The constructor reads a Builder's
 * settings, creates a padded vertical layout holding a Material text input, and attaches input
 * filters and a case-insensitive pattern chosen by NameType. While the user types, the filters
 * drop disallowed characters and cap the length, and a TextWatcher clears any error and check
 * icon. Losing focus runs validateName, which shows errors under the field; isValidName repeats
 * the same rules for a form-level check and can also scroll to the field and refocus it. The
 * visibility field, set through setVisibility, decides whether either check runs.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.fenlanix.android.R

/**
 * Also registers itself as the edit text's focus listener in initListeners, so gaining and losing
 * focus drive the hint and validation.
 */
class NameWidget private constructor(builder: Builder,fullname: Boolean) : BaseFormWidget(builder.parentView.context), View.OnFocusChangeListener {
    /**
     * Kept after construction because createView, setName and both validators read its type and
     * visibilityType.
     */
    private val builder: Builder
    /**
     * Starts at View.VISIBLE, so validation runs until setVisibility stores another
     * value. Builder.setVisibility(GONE) stores View.GONE here through setVisibility.
     */
    private var visibility = View.VISIBLE
    /**
     * Example text from Builder.example, placed on the edit text only while it has focus.
     */
    private val hint: String?
    private val isFullName: Boolean
    /**
     * Assigned at the end of init, so it is not ready until construction finishes. It matches
     * case-insensitively, so upper-case character classes also accept lower case.
     */
    private lateinit var namePattern:Pattern
    private lateinit var componentLayout: LinearLayout
    private lateinit var nameInputLayout: TextInputLayout
    private lateinit var nameEditText: TextInputEditText
    /**
     * Root layout of the widget, set in createView; initListeners, setVisibility and the
     * view-position report in onFocusChange use it.
     */
    private var containerView: View? = null
    private var textWatcher: TextWatcher? = null

    /**
     * Order matters: the parent view must be set before its context is read, and createView must
     * run before initListeners and setNameFilter because both use containerView or nameEditText.
     * The layout hint can only be set once nameInputLayout exists.
     */
    init {
        setParentView(builder.parentView)
        setContext(getParentView().context)
        setScrollView(builder.getScrollView())
        this.builder = builder
        hint = builder.example
        isFullName = fullname
        setWidgetName(builder.widgetName)
        setEventInterface(builder.eventInterface)
        createView(getParentView())
        initListeners(containerView!!)
        // The title goes on the TextInputLayout as its floating label, while the example hint goes
        // on the edit text only during focus.
        nameInputLayout.hint = builder.title
        var REGEX =""
        // Single names allow letters only, up to 26 characters, and must be one word. Full names
        // also allow spaces, up to 52 characters, and must be at least two words separated by one
        // whitespace character each: "Rohan Mehta" matches, "Rohan" does not.
        if (builder.type == NameType.FIRST_NAME || builder.type == NameType.LAST_NAME) {
            setNameFilter("[a-zA-Z]+", 26)
             REGEX = "[A-Z]+"
        } else {
            setNameFilter("[a-zA-Z ]+", 52)
            REGEX = "[A-Z]+(\\s[A-Z]+)+"
        }

        // In full-name mode the pattern checks one word at a time, because the validators split
        // the name on spaces before matching.
        if (isFullName)
            namePattern = Pattern.compile("[a-zA-Z]+",Pattern.CASE_INSENSITIVE)
        else
            namePattern = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE)

    }

    /**
     * Runs on focus loss. Errors appear under the field through showError, without scrolling or
     * refocusing, and a check icon is set on the right when the input passes. The first failing
     * rule returns false. When the visibility field is not VISIBLE, both branches are skipped and
     * the result is true with errors cleared.
     */
    private fun validateName(): Boolean {
        clearNameFocus()
        clearError()

        // getTrimmedName collapses whitespace, so splitting on one space yields the words: "
        // Rohan   Mehta " gives ["Rohan", "Mehta"]. Empty input gives one empty element, so the
        // size is 1, not 0.
        val nameArray = getTrimmedName().split(" ").toTypedArray()
        if (visibility == View.VISIBLE && isFullName) {
            if (getTrimmedName().length > 100) {
                showError("Name cannot be greater than 100 characters")
                return false
            }
            if (nameArray.size < 2) {
                showError("Enter full name")
                return false
            }
            if (nameArray.size > 1) {
                for (namearray in nameArray){
                    if(!namePattern.matcher(namearray).matches()){
                        showError("Enter valid name")
                                return false
                    }
                }
                clearError()
                nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
            } else {
                clearError()
                nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
            }

        } else if (visibility == View.VISIBLE) {

            // First and last names must match the letters-only pattern and be longer than two
            // characters: "Al" fails and "Ali" passes. Both failures show the same message.
            if(builder.type == NameType.FIRST_NAME){
                if(!namePattern.matcher(getTrimmedName()).matches()){
                    val msg = getContext().resources.getString(R.string.first_name_invalid)
                    showError(msg)
                    return false
                }
                if (getTrimmedName().length <= 2) {
                    val msg = getContext().resources.getString(R.string.first_name_invalid)
                    showError(msg)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(),R.drawable.ic_valid), null)
                }
            }else if(builder.type == NameType.LAST_NAME){
                if(!namePattern.matcher(getTrimmedName()).matches()){
                    val msg = getContext().resources.getString(R.string.last_name_invalid)
                    showError(msg)
                    return false
                }
                if (getTrimmedName().length <= 2) {
                    val msg = getContext().resources.getString(R.string.last_name_invalid)
                    showError(msg)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
                }
            } else{
                // Full-name rules run in this order: non-empty, first word at most 25 characters,
                // at least two words, last word at most 25 characters, then the two-word pattern.
                // For "Rohan Kumar Mehta" only the first and last words are length-checked; the
                // middle one is checked only by the pattern.
                if (getTrimmedName()=="") {
                    val msg = getContext().resources.getString(R.string.full_name_validation)
                    showError(msg)
                    return false
                }
                if (nameArray[0].isEmpty() || nameArray[0].length > 25) {
                    val msg = getContext().resources.getString(R.string.first_name_length_validation)
                    showError(msg)
                    return false
                }
                if (nameArray.size < 2) {
                    val msg = getContext().resources.getString(R.string.last_name_validation)
                    showError(msg)
                    return false
                }
                if (nameArray[nameArray.size - 1].isEmpty() || nameArray[nameArray.size - 1].length > 25) {
                    val msg = getContext().resources.getString(R.string.last_name_length_validation)
                    showError(msg)
                    return false
                }
                if (!namePattern.matcher(getTrimmedName()).matches()) {
                    val msg = getContext().resources.getString(R.string.full_name_invalid)
                    showError(msg)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
                }
            }
        }
        // Also reached when the visibility field is not VISIBLE, so a hidden widget passes.
        return true
    }

    /**
     * Shows the message under the field without moving focus or scrolling; used by validateName
     * and by the full-name branch of isValidName.
     */
    override fun showError(msg: String) {
        nameInputLayout.error = msg
        nameInputLayout.isErrorEnabled = true
        nameInputLayout.typeface = getTypeface()
    }


    /**
     * Same as showError, but it also scrolls the parent view to this field, so a form-level check
     * brings the failing field into sight.
     */
    override fun setErrorMessage(msg: String) {
        nameInputLayout.isErrorEnabled = true
        nameInputLayout.typeface = getTypeface()
        nameInputLayout.error = msg
        val mainScrollView = getParentView()
        scrollToView(mainScrollView!!, nameInputLayout!!)
    }

    /**
     * Builds a root LinearLayout holding a TextInputLayout holding a TextInputEditText, each as
     * wide as its parent, and adds the root to parentView. It sets containerView, which
     * initListeners and setVisibility dereference, so it must run first.
     */
    fun createView(parentView: ViewGroup) {

        //root layout
        componentLayout = LinearLayout(parentView.context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        componentLayout.setOrientation(LinearLayout.VERTICAL)
        componentLayout.setLayoutParams(layoutParams)
        componentLayout.setPadding(
                getContext().resources.getDimension(R.dimen.padding_start).toInt(),
                getContext().resources.getDimension(R.dimen.padding_top).toInt(),
                getContext().resources.getDimension(R.dimen.padding_end).toInt(),
                getContext().resources.getDimension(R.dimen.padding_bottom).toInt()
        )

        nameInputLayout = TextInputLayout(parentView.context)
        val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        nameInputLayout!!.layoutParams = linearLayoutParams
        nameInputLayout!!.isHintAnimationEnabled = true
        nameInputLayout!!.isHintEnabled = true
        nameInputLayout!!.setBoxStrokeColor(ContextCompat.getColor(parentView.context, R.color.box_stroke))
        nameInputLayout!!.setBackgroundColor(ContextCompat.getColor(parentView.context,R.color.layout_background))
        nameInputLayout!!.setHintTextAppearance(R.style.hint_text_appearance)
        nameInputLayout.typeface = getTypeface()

        nameEditText = TextInputEditText(parentView.context)
        val nameEdittextLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The edit text height is fixed from a dimension resource instead of wrapping its content.
        nameEdittextLayoutParams.height = getContext().resources.getDimension(R.dimen.edit_text_height).toInt()
        nameEditText.setLayoutParams(nameEdittextLayoutParams)
        nameEditText.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.text_color))
        nameEditText.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.hint_color))
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.toFloat())
        // Capitalizes the first letter of each word on soft keyboards and turns off suggestions.
        // Lower-case letters can still be typed, and the filters and patterns accept them.
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        // Only the end side gets padding: 40dp, converted to pixels for this context. The check
        // icon added during validation sits on that same side.
        nameEditText.setPadding(0, 0, DimensionUtils.dpToPx(40,parentView.context), 0)
        nameEditText.setTypeface(getTypeface())
        nameEditText.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_edit_text))
        nameEditText.setHintTextColor(AppCompatResources.getColorStateList(getContext(), R.color.hint_color))
        nameInputLayout.addView(nameEditText)
        componentLayout.addView(nameInputLayout)
        containerView = componentLayout
        parentView.addView(componentLayout)
        // The initial visibility. Validation reads the visibility field, which setVisibility
        // updates, so a widget built hidden is not validated.
        if (builder.visibilityType == Visibility.GONE) {
            setVisibility(View.GONE)
        } else {
            componentLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clearing focus fires onFocusChange with hasFocus false, which runs validateName and hides
     * the hint. The hasFocus check skips that when the field is not focused.
     */
    fun clearNameFocus() {
        if (nameEditText!!.hasFocus())
            nameEditText!!.clearFocus()
    }


    /**
     * Trims leading and trailing characters at or below the space code, which covers tabs and
     * newlines, and collapses each whitespace run into one space: " Rohan\t Mehta " gives "Rohan
     * Mehta".
     */
    fun getTrimmedName(): String {
        return nameEditText.text.toString().trim { it <= ' ' }.replace("\\s+".toRegex(), " ")
    }

    /**
     * Form-level check with the same rules and order as validateName. Outside full-name mode, a
     * failure shows the error through setErrorMessage, which scrolls to the field, and
     * setFocusable(true) then refocuses it. If the field has focus when this starts,
     * clearNameFocus makes onFocusChange run validateName first, so errors may already show before
     * these checks repeat.
     */
    override fun isValidName(): Boolean {
        clearNameFocus()
        clearError()
        val nameArray = getTrimmedName().split(" ").toTypedArray()
        // In full-name mode, errors go through showError, so the field is neither scrolled to nor
        // refocused.
        if (visibility == View.VISIBLE && isFullName) {
            if (getTrimmedName().length > 100) {
                showError("Name cannot be greater than 100 characters")
                return false
            }
            if (nameArray.size < 2) {
                showError("Enter full name")
                return false
            }
            if (nameArray.size > 1) {
                for (namearray in nameArray){
                    if(!namePattern.matcher(namearray).matches()){
                        showError("Enter valid name")
                        return false
                    }
                }
            } else {
                clearError()
                nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
            }

        } else if (visibility == View.VISIBLE) {

            if(builder.type == NameType.FIRST_NAME){
                if(!namePattern.matcher(getTrimmedName()).matches()){
                    val msg = getContext().resources.getString(R.string.first_name_invalid)
                    setErrorMessage(msg)
                    // Refocusing fires onFocusChange, which records a new focus start time and
                    // posts the example hint.
                    setFocusable(true)
                    return false
                }
                if (getTrimmedName().length <= 2) {
                    val msg = getContext().resources.getString(R.string.first_name_invalid)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(),R.drawable.ic_valid), null)
                }
            }else if(builder.type == NameType.LAST_NAME){
                if(!namePattern.matcher(getTrimmedName()).matches()){
                    val msg = getContext().resources.getString(R.string.last_name_invalid)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                }
                if (getTrimmedName().length <= 2) {
                    val msg = getContext().resources.getString(R.string.last_name_invalid)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
                }
            } else{
                if (getTrimmedName()=="") {
                    val msg = getContext().resources.getString(R.string.full_name_validation)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                }
                if (nameArray[0].isEmpty() || nameArray[0].length > 25) {
                    val msg = getContext().resources.getString(R.string.first_name_length_validation)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                }
                if (nameArray.size < 2) {
                    val msg = getContext().resources.getString(R.string.last_name_validation)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                }
                if (nameArray[nameArray.size - 1].isEmpty() || nameArray[nameArray.size - 1].length > 25) {
                    val msg = getContext().resources.getString(R.string.last_name_length_validation)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                }
                if (!namePattern.matcher(getTrimmedName()).matches()) {
                    val msg = getContext().resources.getString(R.string.full_name_invalid)
                    setErrorMessage(msg)
                    setFocusable(true)
                    return false
                } else {
                    clearError()
                    nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
                }
            }

        }
        return true
    }
    
    companion object {
        fun  showHint( widget: NameWidget ) {
            widget.nameEditText.setHint(widget.hint)
        }

        fun hideHint( widget: NameWidget) {
            widget.nameEditText.setHint("")
        }

        /**
         * Body shared by the character filter. An empty source is a deletion and passes through as
         * empty. A source that fully matches mString is kept as is, and a single non-matching
         * character is dropped. With "[a-zA-Z]+", typing "1" returns "" and typing "a" returns
         * "a". The regex is compiled on each call.
         */
        fun filterInput(mString: String, source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            if (source == "") return ""
            val matcher = Regex(mString)
            return if (matcher.matches(source.toString())) {
                source
            } else {
                // A multi-character chunk that fails keeps only the characters that match. With
                // start 0 and end 3, "a1b" becomes "ab".
                if (source.length > 1) {
                    source.subSequence(start, end).filter { matcher.matches(it.toString()) }
                } else {
                    ""
                }
            }
        }

    }

    /**
     * Reads the layout's real visibility through isVisible, not the visibility field. Rejects
     * empty input and trimmed input shorter than two characters, such as "A", scrolling to and
     * refocusing the field. Otherwise it clears any error but does not add the check icon.
     */
    fun validateBusinessType(): Boolean {
        if (isVisible) {
            if (getTrimmedName()=="") {
                setErrorMessage("Please enter buisness type")
                setFocusable(true)
                return false
            }
            if (getTrimmedName().length < 2) {
                setErrorMessage("Please enter correct type of buisness")
                setFocusable(true)
                return false
            }
            clearError()
        }
        return true
    }

    /**
     * Reads the root layout, which setVisibility keeps in step with the visibility field.
     */
    val isVisible: Boolean
        get() = componentLayout!!.getVisibility() == View.VISIBLE

    /**
     * Pre-fills the field from a stored value and ignores null or empty values. For FIRST_NAME
     * only the first whitespace-separated word is kept: "Rohan Mehta" becomes "Rohan". The caret
     * then moves to the end. The check icon is set last because every setText fires the
     * TextWatcher, which clears the icon.
     */
    fun setName(value: String?) {
        if (value != null && value.length > 0) {
            nameEditText.setText(value)
            if (builder.type == NameType.FIRST_NAME) {
                val Name=Regex("\\s+").split(value,0)
                nameEditText.setText(Name[0])
            }
            // Requesting focus fires onFocusChange, which shows the example hint. LAST_NAME fields
            // are filled without taking focus.
            if (builder.type != NameType.LAST_NAME) {
                nameEditText.requestFocus()
            }
            nameEditText.setSelection(nameEditText!!.getText()!!.length)
            nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_valid), null)
        }
    }

    /**
     * Splits the raw text into a first part and the rest, using single spaces after trimming.
     * "Rohan Kumar Mehta" gives ["Rohan", "Kumar Mehta"], "Rohan Mehta" gives ["Rohan", "Mehta"],
     * "Rohan" leaves the second slot null, and empty text leaves both slots null.
     */
    val splitName: Array<String?>
        get() {
            val nameWithSpaces = nameEditText!!.text!!.toString().trim { it <= ' ' }
            val nameArrayWithSpaces = nameWithSpaces.split(" ".toRegex())
            // Splitting an empty string yields one empty element; dropping trailing empties turns
            // that into an empty list.
            val nameArray = nameArrayWithSpaces.dropLastWhile { it.isEmpty() }
            val nameArray3 = nameArray.toTypedArray()
            val n = arrayOfNulls<String>(2)
            if (nameArray3 != null) {
                if (nameArray3.size > 0) {
                    n[0] = nameArray3[0]
                }
                // With three or more tokens, every token after the first is joined back with
                // single spaces and the result is trimmed at both ends.
                if (nameArray3.size > 2) {
                    val builder = StringBuilder()
                    for (i in 1 until nameArray3.size) {
                        builder.append(nameArray3[i] + " ")
                    }
                    n[1] = builder.toString().trim { it <= ' ' }
                } else if (nameArray3.size > 1) {
                    n[1] = nameArray3[1]
                }
            }
            return n
        }

    fun observeText(): Observable<String> {
        return observeTextChanges(nameEditText)
    }
    /**
     * Replaces all existing filters on the edit text. The character filter runs before the length
     * cap, so dropped characters do not count toward the limit.
     */
    fun setNameFilter(mString: String, length: Int) {
        nameEditText.filters = arrayOf(
                // To allow alphabets only
                InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int -> filterInput(mString, source, start, end, dest, dstart, dend) },
                InputFilter.LengthFilter(length)
        )
    }

    /**
     * Keeps the field and the root view in step: validation reads the field and isVisible reads
     * the view. It needs containerView, so it works only after createView.
     */
    fun setVisibility(visibility: Int) {
        this.visibility = visibility
        containerView!!.visibility = visibility
    }

    /**
     * Disabling error mode also removes the message view under the field.
     */
    fun clearError() {
        nameInputLayout!!.error = ""
        nameInputLayout!!.isErrorEnabled = false
    }

    /**
     * Ignores rootView and wires the listeners to nameEditText instead. Any text change clears the
     * error and the right-side check icon, so a mark from an earlier check disappears once the
     * user edits.
     */
    override fun initListeners(rootView: View) {
        nameEditText!!.onFocusChangeListener = this
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                clearError()
                nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        nameEditText!!.addTextChangedListener(textWatcher)
    }

    /**
     * Gaining focus records a start time and shows the example hint. Losing focus validates, hides
     * the hint, records the end time and stores the field's position within the parent as a
     * string. The hint changes are posted, so they run after the current focus event finishes.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setFocusStartTime(System.currentTimeMillis())
            nameEditText!!.post { showHint(this) }
        } else {
            validateName()
            nameEditText!!.post { hideHint(this) }
            setFocusEndTime(System.currentTimeMillis())
            setViewPosition("" + getViewPosition(getParentView(), containerView))
        }
    }

    override fun setFocusable(focusable: Boolean) {
        nameEditText!!.isFocusable = focusable
        if (focusable) {
            nameEditText!!.requestFocus()
        }
    }

    /**
     * Collects settings with defaults: FULL_NAME type, VISIBLE, and fixed title, example and
     * widget-name strings. Every setter returns the builder for chaining.
     */
    class Builder(parentView: ViewGroup) {
        var eventInterface: EventInterface? = null
            private set
        var example = "e.g Rohan Mehta"
            private set
        var parentView: ViewGroup
            private set
        private var scrollView: View? = null
        var title = "Full Name (As Per Pan Card)"
            private set
        var type = NameType.FULL_NAME
            private set
        var widgetName = "NAME_WIDGET"
            private set
        var visibilityType = Visibility.VISIBLE
            private set
        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
        fun setType(type: NameType): Builder {
            this.type = type
            return this
        }

        fun setWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        /**
         * The new widget attaches its views to parentView during construction, so each call adds
         * another field to the form.
         */
        fun build(): NameWidget {
            validate()
            return NameWidget(this, fullName)
        }

        private var fullName = false
        fun validate(): Boolean {
            return true

        }

        init {
            this.parentView = parentView
        }

        fun setVisibility(visibilityType: Visibility): Builder{
            this.visibilityType = visibilityType
            return this
        }
    }

    /**
     * Builder-level visibility: createView maps GONE to View.GONE and anything else to
     * View.VISIBLE.
     */
    enum class Visibility {
        VISIBLE, GONE
    }

    /**
     * Selects the input filter and pattern in init and the rule set in both validators. setName
     * also uses it to keep only one word for FIRST_NAME and to skip focus for LAST_NAME.
     */
    enum class NameType {
        FULL_NAME, FIRST_NAME, LAST_NAME
    }

}
