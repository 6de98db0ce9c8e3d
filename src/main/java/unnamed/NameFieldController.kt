/*
 * Builds one name input inside a given parent view and validates it. The constructor inflates the
 * layout into the parent and looks up the input layout, the edit text and the lock icon. It then
 * sets the hint and helper text, and the controller registers itself as the field's text and focus
 * listener. While the user types, text that fails a letters-and-spaces pattern is wiped. When
 * focus leaves, or isValid is called directly, the trimmed value is checked in turn for emptiness,
 * length and pattern, and any error is shown on the TextInputLayout.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class NameFieldController(
    parentView: ViewGroup,
    hint: String? = null,
    helper: String? = null,
) : BaseWidget(),
    TextWatcher,
    AdapterView.OnItemClickListener,
    View.OnFocusChangeListener {
    /**
     * Matched case-insensitively against the trimmed text. "Jo Ann" passes; "O'Neil" and "Anna2"
     * fail because of the apostrophe and the digit.
     */
    private val namePattern = "[a-zA-Z ]+"
    /**
     * Length bounds that isValid checks on the trimmed value. maxLength also caps typing through
     * the LengthFilter set in initialization.
     */
    private val minLength = 2
    private val maxLength = 60

    private lateinit var context: Context
    private var scrollView: NestedScrollView? = null
    private lateinit var typeface: Typeface
    private lateinit var nameContainer: LinearLayout
    private lateinit var nameInputLayout: TextInputLayout
    private lateinit var nameEditText: TextInputEditText
    private lateinit var endLabel: ImageView
    private lateinit var rootView: View
    /**
     * The caller's helper text is also the error message for empty or too-short input. When it is
     * null, the ll_helper_name_text resource is used instead.
     */
    private val helperText: String? = helper
    private lateinit var pattern: Pattern

    init {
        this.parentView = parentView
        context = parentView.context
        setScreenameandcat(parentView)
        // The scroll view is kept only when the grandparent is a NestedScrollView; otherwise null
        // is later passed to scrollViewToTop.
        scrollView = if (parentView.parent is NestedScrollView) parentView?.parent as NestedScrollView else null
        if (parentView?.tag != null) {
            screename = parentView?.tag as String
        }

        // addCustomView must run before initialization, because initialization finds every child
        // in the rootView that addCustomView inflates. The hint and helper steps below then read
        // nameInputLayout, which is lateinit.
        addCustomView(parentView)
        initialization(parentView)
        typeface = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")
        pattern = Pattern.compile(namePattern, Pattern.CASE_INSENSITIVE)

        val hintTranslator = HintTranslator()
        if (hint != null) {
            nameInputLayout.hint = hintTranslator.highlightAsterisk(hint, rootView.context)
        } else {
            val hintname = context.resources.getString(R.string.ll_name)
            nameInputLayout.hint = hintTranslator.highlightAsterisk(hintname, rootView.context)
        }

        if (helper != null) {
            nameInputLayout.helperText = helper
        } else {
            nameInputLayout.helperText = context.resources.getString(R.string.ll_helper_name_text)
        }
    }

    /**
     * Used by the validation paths. Unlike setViewError, it also applies the loaded typeface to
     * the layout and does not scroll.
     */
    private fun showError(message: String) {
        nameInputLayout.error = message
        nameInputLayout.isErrorEnabled = true
        nameInputLayout.typeface = typeface
    }

    override fun unsetViewError(view: View?) {
    }

    override fun addCustomView(group: ViewGroup?) {
        // The layout is inflated without a parent and then added, so its root becomes a direct
        // child of group. A null group makes the !! throw.
        rootView = View.inflate(group!!.context, R.layout.rezervcash_name_widget, null)
        group.addView(rootView)
    }

    override fun setViewError(
        view: View?,
        message: String?,
    ) {
        nameInputLayout.isErrorEnabled = true
        nameInputLayout.error = message
        // Passes the scroll view found in the constructor, which may be null.
        scrollViewToTop(scrollView, nameInputLayout)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    /**
     * Runs after every edit and clears any error first. If the trimmed text fails the pattern, the
     * whole field is emptied, not just the bad character. That setText runs this method again with
     * empty text, which only clears the error.
     */
    override fun afterTextChanged(s: Editable?) {
        clearError()
        if (s != null && s.isNotEmpty()) {
            val matcher: Matcher = pattern.matcher(s.toString().trim())
            val result: Boolean = matcher.matches()

            if (!result) {
                nameEditText.setText("")
            }
        }
    }

    override fun onFocusChange(
        view: View?,
        hasFocus: Boolean,
    ) {
        // Gaining focus records starttime and scrolls to the field. Losing focus runs the full
        // check; its Boolean is ignored here, but any error it shows stays on screen.
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, nameInputLayout)
        } else {
            isValid()
        }
    }

    /**
     * A false ischeck disables the field and blanks its hint and helper text. A true ischeck only
     * re-enables it and does not restore them. The icon is shown in both cases.
     */
    fun setEndLabelState(icon: Int, ischeck: Boolean) {
        nameEditText.apply {
            if (!ischeck) {
                isEnabled = false
                hint = ""
                nameInputLayout.helperText = ""
            } else {
                isEnabled = true
            }
        }
        endLabel.setImageDrawable(ContextCompat.getDrawable(rootView.context, icon))
        endLabel.visibility = View.VISIBLE
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // Not to validate any on item click
    }

    /** Marks the name as not matching the one on record (name-match sheet), or clears the mark. */
    fun showMismatch(isMismatch: Boolean) {
        if (isMismatch) {
            showError(context.getString(R.string.name_mismatch))
        } else {
            clearError()
        }
    }

    /**
     * Hides only the layout, and a hidden layout makes isValid return true without any checks.
     */
    fun setVisible(visibility: Boolean) {
        nameInputLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun onDetach() {
    }

    override fun isValid(): Boolean {
        // If the field has focus, clearFocus fires onFocusChange, which runs this check once more
        // before this run goes on. Both runs see the same text.
        clearFocus()
        clearError()
        if (nameInputLayout.visibility == View.VISIBLE) {
            // The checks run in order (empty, over maxLength, under minLength, pattern), and the
            // first failure sets its message and returns false. For example, " A " trims to "A",
            // length 1, and shows the helper text as the error.
            if (getValue().isEmpty()) {
                if (helperText != null) {
                    showError(helperText)
                } else {
                    showError(context.getString(R.string.ll_helper_name_text))
                }
                return false
            } else if (getValue().length > maxLength) {
                showError("Name cannot be greater than ${maxLength} characters")
                return false
            } else if (getValue().length < minLength) {
                if (helperText != null) {
                    showError(helperText)
                } else {
                    showError(context.getString(R.string.ll_helper_name_text))
                }
                return false
            } else {
                val result: Boolean = pattern.matcher(getValue().trim()).matches()
                if (!result) {
                    showError("Enter valid name")
                    return false
                } else {
                    clearError()
                }
            }
        }

        return true
    }

    /**
     * Method to clear the focus on leave the focus
     */
    fun clearFocus() {
        if (nameEditText.hasFocus()) {
            nameEditText.clearFocus()
        }
    }

    /**
     *  Method to Clear error
     *
     */
    fun clearError() {
        nameInputLayout.error = ""
        nameInputLayout.isErrorEnabled = false
    }

    /**
     * Method to pre fill the data
     * @param data
     *
     */
    fun preFillingData(data: String?) {
        // This goes through setText, so the LengthFilter cuts input at 60 characters and
        // afterTextChanged runs. Prefilled text that fails the pattern is therefore wiped.
        nameEditText.setText(data)
    }

    override fun initialization(view: View?) {
        nameInputLayout = rootView.findViewById(R.id.ll_outlinedTextField)
        nameEditText = rootView.findViewById(R.id.ll_itvInputTextField)
        nameContainer = rootView.findViewById(R.id.ll_layout)
        // Long press is disabled, so it does not open the text selection actions.
        nameEditText.isLongClickable = false
        nameEditText.onFocusChangeListener = this
        // Assigning the array replaces any filters from the layout with a single maxLength cap.
        nameEditText.filters = arrayOf(
            InputFilter.LengthFilter(maxLength),
        )
        nameEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        nameEditText.addTextChangedListener(this)
        endLabel = rootView.findViewById(R.id.ivLockLabel_name)
    }

    /**
     * Every length and pattern check uses this trimmed form, so "  Al " counts as length 2.
     */
    override fun getValue(): String {
        return if (nameEditText.text != null && nameEditText.text!!.isNotEmpty()) {
            nameEditText.text.toString().trim()
        } else {
            ""
        }
    }
}
