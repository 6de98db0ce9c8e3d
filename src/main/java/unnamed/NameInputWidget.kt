/*
 * Builds a name field inside the given parent view, filters each keystroke so only letters and
 * single spaces stay, and validates the trimmed value on blur or when isValid is called. The
 * constructor must inflate the layout in addCustomView before initialization looks views up in
 * root. The patterns are compiled right after that, before any text can arrive. Each edit is
 * reported to the NameChangeListener, and errors are shown on the TextInputLayout while the
 * nearest NestedScrollView scrolls to it.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import androidx.core.widget.NestedScrollView
import java.util.regex.Pattern

class NameInputWidget(
    parentView: ViewGroup,
    hint: String? = null,
    hintText: String? = null,
    private val requireFullName: Boolean = false,
    private val nameChange: NameChangeListener,
    scrollViewForWidget: NestedScrollView? = null
) : BaseWidget(), TextWatcher, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    private var root: View? = null
    private lateinit var txtILName: TextInputLayout
    private lateinit var EtName: TextInputEditText
    private lateinit var nameContainer: LinearLayout
    private var context: Context
    /**
     * Letters and spaces; used for the whole input while typing and for every name part.
     */
    private val nameCharsRegex = "[a-zA-Z ]+"
    /**
     * Letters only, so the last name part cannot contain a space.
     */
    private val wordCharsRegex = "[a-zA-Z]+"
    /**
     * Both limits apply to the trimmed value in isValid, so "  A " counts as length 1 and fails.
     */
    private val minLength = 2
    private val maxLength = 50
    private var namePattern: Pattern? = null
    private var lastNamePattern: Pattern? = null
    private var scrollView: NestedScrollView? = null
    private var helperText: String

    init {
        this.parentView = parentView
        context = parentView.context
        setScreenameandcat(parentView)
        // The scroll view comes from the argument, else from the parent's own parent when that is
        // a NestedScrollView; otherwise it stays null and is passed to scrollViewToTop as null.
        if (scrollViewForWidget != null) {
            this.scrollView = scrollViewForWidget
        } else {
            if (parentView.parent is NestedScrollView) {
                this.scrollView = parentView.parent as NestedScrollView
            }
        }
        if (parentView.tag != null) {
            this.screename = parentView.tag as String
        }
        // addCustomView has to run first because initialization dereferences root with !!.
        addCustomView(parentView)
        initialization(parentView)
        var formatUtils = FormatUtils()
        namePattern = Pattern.compile(nameCharsRegex, Pattern.CASE_INSENSITIVE)
        lastNamePattern = Pattern.compile(wordCharsRegex, Pattern.CASE_INSENSITIVE)
        if (hint != null) {
            EtName.hint = formatUtils.markRequiredField(hint, root!!.context)
        } else {
            EtName.hint = formatUtils.markRequiredField(context.resources.getString(R.string.your_full_name), root!!.context)
        }
        if (hintText != null) {
            helperText = hintText
            txtILName.helperText = hintText
        } else {
            helperText = " "
            txtILName.helperText = " "
        }
    }

    /**
     * Reports the trimmed text and clears any shown error on every edit; onTextChanged also
     * reports, so the listener can receive the same value twice for one edit.
     */
    override fun afterTextChanged(s: Editable?) {
        nameChange.onNameChanged(((s ?: "").toString()).trim())
        clearError()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun clearFocus() {
        if (EtName.hasFocus()) {
            EtName.clearFocus()
        }
    }

    /**
     * Returns true only when each part matches namePattern and the last part also matches
     * lastNamePattern. Parts come from split(" "), so two adjacent spaces yield an empty part that
     * fails the + quantifier: "Ann  Lee" gives ["Ann", "", "Lee"] and false.
     */
    private fun validateNameParts(nameParts: List<String>): Boolean {
        if (nameParts.isEmpty()) return false

        for (p in nameParts.indices) {
            if (p == nameParts.size - 1) {
                val matcher = lastNamePattern!!.matcher(nameParts[p].trim())
                if (!matcher.matches()) {
                    return false
                }
            }

            val matcher = namePattern!!.matcher(nameParts[p].trim())
            if (!matcher.matches()) {
                return false
            }
        }
        return true
    }

    fun showError(errorMsg: String) {
        txtILName.error = errorMsg
        txtILName.isErrorEnabled = true
        scrollViewToTop(scrollView, txtILName)
    }

    fun clearError() {
        txtILName.error = ""
        txtILName.isErrorEnabled = false
    }

    override fun getValue(): String {
        return EtName.text.toString().trim()
    }

    override fun initialization(group: View?) {
        txtILName = root!!.findViewById(R.id.ll_outlinedTextField_idg_name)
        EtName = root!!.findViewById(R.id.ll_itvInputTextField_idg_name)
        nameContainer = root!!.findViewById(R.id.ll_layout_idg_name) as LinearLayout
        EtName.onFocusChangeListener = this
        EtName.inputType =  InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        EtName.addTextChangedListener(this)
    }

    /**
     * If the field has focus, clearing it fires onFocusChange(false), which runs isValid once
     * before this call continues; that nested call finds no focus, so the recursion stops there.
     * Checks run in order and the first failing one sets the message.
     */
    override fun isValid(): Boolean {
        clearFocus()
        clearError()

        val nameParts = getValue().trim().split(" ")
        when {
            getValue().isEmpty() -> {
                showError("Enter valid name")
                return false
            }

            getValue().trim().length < minLength -> {
                showError("Enter valid name")
                return false
            }

            getValue().trim().length > maxLength -> {
                showError("Name cannot be greater than $maxLength characters")
                return false
            }

            // Without requireFullName a single word such as "Jo" passes; with it, "Ann" fails as a
            // single part.
            !requireFullName -> {
                if (!validateNameParts(nameParts)) {
                    showError("Enter valid name")
                    return false
                }

                clearError()
            }

            else -> {
                // Only the first and last parts are matched here, so middle parts, including empty
                // ones from double spaces, are not checked.
                if (nameParts.size < 2) {
                    showError("Enter full name")
                    return false
                }

                var matcher = namePattern!!.matcher(nameParts[0].trim())
                if (!matcher.matches()) {
                    showError(root!!.context.getString(R.string.first_name_invalid))
                    return false
                }

                matcher = lastNamePattern!!.matcher(nameParts[nameParts.lastIndex].trim())
                if (!matcher.matches()) {
                    showError(root!!.context.getString(R.string.last_name_invalid))
                    return false
                }

                clearError()
            }
        }

        return true
    }

    /**
     * Gaining focus stores starttime and hides the error; losing focus validates at once, so any
     * error shows on blur.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            clearError()
            starttime = (System.currentTimeMillis())
            scrollViewToTop(scrollView, txtILName)
        } else {
            isValid()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    /**
     * The watcher is removed while the text is rewritten so setText does not re-enter this method,
     * and it is re-added before returning. When the whole text stops matching, everything from
     * start on is dropped: typing "1" after "Ann" gives s="Ann1" with start=3, so the text reverts
     * to "Ann" with the cursor at 3, and any text after the cursor is lost too.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!s.isNullOrEmpty()) {
            EtName.removeTextChangedListener(this)
            val matcher = namePattern!!.matcher(s)
            if (!matcher.matches()) {
                EtName.setText(s.subSequence(0, start).toString())
                EtName.setSelection(start)
            } else {
                // Only a lone leading space is cleared; a space typed in front of existing text
                // stays.
                if (s.length == 1 && s.first() == ' ') {
                    EtName.setText("")
                } else if (s.length > 1) {
                    // Collapse two successive spaces into one
                    if (s.last() == ' ' && s[s.length - 2] == ' ') {
                        // trimEnd strips every trailing space before exactly one is added back,
                        // and the cursor moves to the end.
                        EtName.setText(s.trimEnd().toString() + " ")
                        val sequence = EtName.text!!
                        EtName.setSelection(sequence.length)
                    }
                }
            }
            nameChange.onNameChanged(getValue().trim())
            EtName.addTextChangedListener(this)
        } else {
            nameChange.onNameChanged("")
        }
    }

    /**
     * setText runs onTextChanged with start 0, so a stored value holding any character besides
     * letters and spaces is cut to empty. setSelection at the stored length then throws, and the
     * catch sets the text again and reports the exception.
     */
    fun preFillingData(storedValue: String?) {
        if (storedValue != null) {
            try {
                EtName.setText(storedValue)
                EtName.setSelection(storedValue.length)
            } catch (exception: Exception) {
                EtName.setText(storedValue)
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * The passed view must be a TextInputLayout or the cast throws, yet the scroll always targets
     * this widget's own layout.
     */
    override fun setViewError(view: View?, msg: String?) {
        (view as TextInputLayout).isErrorEnabled = true
        view.error = msg
        scrollViewToTop(scrollView, txtILName)
    }

    override fun unsetViewError(view: View?) {
    }

    override fun addCustomView(parentView: ViewGroup?) {
        // Inflated with no root and then added, so the layout's top-level layout params are not
        // resolved against parentView during inflation.
        root = View.inflate(parentView!!.context, R.layout.il_gold_name_widget, null)
        parentView.addView(root)
    }

    interface NameChangeListener {
        fun onNameChanged(name: String)
    }


}
