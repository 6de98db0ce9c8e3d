/*
 * Builds a mobile-number field inside a parent ViewGroup: the constructor inflates the layout,
 * finds the views, attaches a text watcher and sets the hint, input type, focus listener and font.
 * After each edit the watcher restores a partly deleted "+91 " prefix, cuts the part behind it to
 * 10 characters and passes getValue() to the callback. isValid runs on focus loss and whenever the
 * value reaches 10 characters. It requires exactly 10 characters that AppUtils.isValidPhone
 * accepts, and otherwise shows an error and scrolls to the field. Focus loss also reports time
 * spent through sendSpendTime.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

/**
 * Form widget for entering and validating a 10-digit mobile number.
 *
 * The number is shown behind a "+91 " prefix with inline validation.
 */
class MobileNumberWidget(
    parentView: ViewGroup,
    hint: String,
    helperText: String? = null,
    callback: Callback? = null,
    scrollView: NestedScrollView? = null,
) : BaseWidget(), View.OnFocusChangeListener {

    /**
     * Plain hint text, kept apart from the highlighted hint: it is the error shown for an empty
     * value and the hint restored while focused.
     */
    private var hintText: String = ""

    private var inputLayout: TextInputLayout? = null
    private var editText: TextInputEditText? = null
    private var progressBar: ProgressBar? = null
    private var lockIcon: ImageView? = null
    private var context: Context? = null
    private lateinit var pattern: Pattern
    private val validationRegex = "[0-9]{10}$"
    /**
     * getValue removes every occurrence of this string and then trims, so the value is the same
     * whether or not the prefix is present.
     */
    private var countryPrefix = "+91 "
    private var scrollView: NestedScrollView? = null

    private var root: View? = null
    private var analytics = RequestKeyProvider()
    /**
     * Held in a field so the watcher can detach itself while it rewrites the text and attach again
     * afterwards.
     */
    private var textWatcher: TextWatcher? = null

    /** Told the number (without the prefix) after each edit. */
    interface Callback {
        fun onMobileChanged(mobile: String)
    }

    private val callback = callback

    /**
     * Order matters: addCustomView sets root, initialization reads root to find the views, and
     * everything after relies on inputLayout and editText, which stay null until then.
     */
    init {
        this.parentView = parentView
        context = parentView.context
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        // An explicit scrollView wins; otherwise the direct parent is used only if it is a
        // NestedScrollView, and if neither applies scrollView stays null when passed to
        // scrollViewToTop.
        if (scrollView != null) {
            this.scrollView = scrollView
        } else if (parentView.parent is NestedScrollView) {
            this.scrollView = parentView.parent as NestedScrollView
        }
        val spanTextFormatter = SpanTextFormatter()
        this.hintText = hint
        inputLayout!!.hint = spanTextFormatter.highlightAsterisk(hint, root!!.context)
        if (helperText != null)
            inputLayout!!.helperText = helperText

        pattern = Pattern.compile(validationRegex, Pattern.CASE_INSENSITIVE)
        editText!!.isLongClickable = false
        editText!!.onFocusChangeListener = this
        editText?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        editText!!.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        applyTypeface(parentView.context, editText, inputLayout)
    }

    override fun addCustomView(parentView: ViewGroup?) {
        root = View.inflate(
            parentView!!.context,
            R.layout.rezervcash_mobile_number_widget,
            null
        )
        parentView.addView(root)
    }

    override fun getValue(): String {
        // Example: "+91 9876543210" gives "9876543210"; text without the prefix, such as "98765",
        // is returned unchanged.
        return editText!!.text.toString().replace(countryPrefix, "").trim()
    }

    override fun getWidgetName(): String {
        return "MOBILE_NUMBER_WIDGET"
    }

    override fun initialization(view: View?) {
        inputLayout = root!!.findViewById(R.id.ll_outlinedTextField_mobile_number)
        editText = root!!.findViewById(R.id.ll_itvInputTextField_mobile_number)
        progressBar = root!!.findViewById(R.id.progressBarPan_mobile_number)
        lockIcon = root!!.findViewById(R.id.ivLockLabel_mobile_number)
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                unsetViewError(null)
                // Digits typed after a partly deleted prefix are moved behind a whole prefix again
                val text = s.toString()
                // Example: deleting the space turns "+91 98" into "+9198"; the common part "+91"
                // is shorter than the prefix and the text is longer, so the field becomes "+91
                // 98". Text of just "+91", or text sharing nothing with the prefix, is left alone.
                val common = text.commonPrefixWith(countryPrefix)
                if (common.isNotEmpty() && common.length < countryPrefix.length && text.length > common.length) {
                    // Detached so the setText below does not re-enter afterTextChanged; the cursor
                    // is then put back at the end.
                    editText?.removeTextChangedListener(textWatcher)
                    editText?.setText(countryPrefix + text.substring(common.length).trim())
                    editText?.setSelection(editText?.text!!.length)
                    editText?.addTextChangedListener(textWatcher)
                }
                // Read again from the field because the rewrite above may have changed it.
                val value = editText!!.text.toString().replace(countryPrefix, "").trim()
                // Cut the input to 10 digits behind the prefix without re-triggering this watcher
                if (!TextUtils.isEmpty(value) && (value.length == 10 || value.length > 10)) {
                    editText?.removeTextChangedListener(textWatcher)
                    editText?.setText(countryPrefix + value.substring(0, 10))
                    editText?.setSelection(editText?.text!!.length)
                    editText?.addTextChangedListener(textWatcher)
                    isValid()
                }
                // The callback sees the value after any rewrite, including programmatic setText
                // calls such as the one in preFillingData.
                callback?.onMobileChanged(getValue())
            }

            override fun beforeTextChanged(
                s: CharSequence,
                i: Int,
                i1: Int,
                i2: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                i: Int,
                i1: Int,
                i2: Int,
            ) {
            }
        }
        editText?.addTextChangedListener(textWatcher)
    }

    /**
     * Empty shows hintText as the error; otherwise the value must be exactly 10 characters and
     * pass AppUtils.isValidPhone. Each failure sets the error and scrolls, and success clears it.
     * Example: "12345" falls to the last branch.
     */
    override fun isValid(): Boolean {
        if (getValue() == "") {
            setViewError(null, hintText)
            scrollViewToTop(scrollView, editText)
            return false
        } else if (getValue().length >= 10 && getValue().length <= 10) {
            var v = AppUtils.isValidPhone(getValue())
            if (!v) {
                setViewError(null, "Enter valid Mobile number")
                scrollViewToTop(scrollView, editText)
                return false
            }
            unsetViewError(null)
            return true
        } else {
            setViewError(null, "Enter valid Mobile number")
            scrollViewToTop(scrollView, editText)
            return false
        }
    }

    /**
     * Enables or disables input; a disabled field is greyed out and shows the lock icon.
     *
     * @param isEnabled `true` to allow user input, `false` to lock the field.
     */
    fun setFieldEnabled(isEnabled: Boolean) {
        editText!!.isEnabled = isEnabled
        // Passing true only turns editing back on; the colours, cleared hint and helper text, and
        // the visible lock icon left by an earlier false call remain.
        if (!isEnabled) {
            inputLayout!!.boxStrokeColor = ContextCompat.getColor(parentView!!.context, R.color.grey_60_op)
            inputLayout!!.setBoxBackgroundColor(ContextCompat.getColor(parentView!!.context, R.color.ll_EFF8FF))
            editText!!.setHint("")
            inputLayout!!.helperText = ""
            lockIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * On gain, starttime (from BaseWidget) is stamped; on loss the field is validated and the span
     * reported. Example: gained at 1000 ms and lost at 4500 ms gives diff 3500, which toSeconds
     * truncates to 3.
     */
    override fun onFocusChange(view: View?, b: Boolean) {
        if (b) {
            starttime = System.currentTimeMillis()
            editText!!.post { editText!!.hint = hintText }
        } else {
            isValid()
            editText!!.post { editText!!.hint = "" }
            val endtime = System.currentTimeMillis()
            val diff = endtime - starttime
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
            // The end time passed here is a fresh currentTimeMillis call, so it can differ
            // slightly from the endtime used for seconds.
            sendSpendTime(
                getWidgetName(),
                starttime,
                System.currentTimeMillis(),
                seconds,
                "" + getviewpos(parentView, root)
            )
        }
    }

    /**
     * Fills in the given number behind the prefix and locks the field when a number is given.
     */
    fun preFillingData(data: String?) {
        // Null or empty data leaves just "+91 " and an editable field. The setText runs the
        // watcher, so the callback fires and a value of 10 or more digits is cut and validated.
        editText!!.setText(countryPrefix + (data ?: ""))
        if (data == null || data.isEmpty()) {
            return
        }

        setFieldEnabled(false)
    }

    /**
     * Focus is requested and the cursor moved to the end before focusability changes, whatever
     * isEnabled is.
     */
    override fun setFocusable(isEnabled: Boolean) {
        editText!!.requestFocus()
        editText!!.setSelection(editText!!.text!!.length)
        editText!!.isFocusable = isEnabled
    }

    /**
     * The view argument is ignored here and in unsetViewError; errors always go to inputLayout.
     */
    override fun setViewError(v: View?, errorText: String?) {
        inputLayout!!.isErrorEnabled = true
        inputLayout!!.error = errorText
    }

    override fun unsetViewError(v: View?) {
        inputLayout!!.error = ""
        inputLayout!!.isErrorEnabled = false
    }

    private fun applyTypeface(
        context: Context?,
        editText: TextInputEditText?,
        inputLayout: TextInputLayout?
    ) {
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/Inter-Regular.ttf")
        editText?.typeface = typeface
        inputLayout?.typeface = typeface
    }
}
