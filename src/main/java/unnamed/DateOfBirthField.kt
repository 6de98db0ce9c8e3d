/*
 * Builds a date-of-birth input inside a parent layout and keeps its text in a fixed dd/mm/yyyy
 * mask, with hyphens standing for digits not yet typed. Typed or pasted characters first pass an
 * input filter that keeps digits, slashes and hyphens. The text watcher then strips the
 * separators, drops digits that cannot begin a valid day, month or year, and rewrites the mask
 * with the caret after the last digit. When eight digits are present, and whenever focus leaves,
 * validateDateInput checks the parts, the calendar date and the age range and shows any message on
 * the layout; isValid runs the same checks and also moves focus back to the field. setMaxAge also
 * moves minYear, so age limits should be set before validating, and getValue reads the result as
 * dd-MMM-yyyy.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * hint is shown with the required-field marking from FormatUtils, and helperText doubles as the
 * error message when isValid or validateDateInput finds the field empty.
 */
class DateOfBirthField(
    parentView: ViewGroup,
    private var hint: String,
    private var helperText: String
) : BaseWidget(),
    View.OnFocusChangeListener {

    /**
     * Set by addCustomView and read by initialization, so the inflate has to happen first.
     */
    private lateinit var rootView: View
    /**
     * Age limits handed to AgeRangeChecker and quoted in the age message; both stay 0 until
     * setMinAge and setMaxAge are called.
     */
    private var minAge = 0
    private var maxAge = 0
    /**
     * Earliest year the validators accept; setMaxAge replaces the default 1940 with the current
     * year minus maxAge.
     */
    private var minYear = 1940
    /**
     * Kept in a field so afterTextChanged can detach and reattach this same instance around its
     * own setText calls.
     */
    private lateinit var textWatcher: TextWatcher
    private lateinit var typeface: Typeface

    /**
     * Holds the last age-range message built by a validator.
     */
    private var ageErrorMessage: String = ""

    /**
     * Adds the required-field marking to the hint, both here in init and again when focus leaves.
     */
    val hintResolver = FormatUtils()
    private lateinit var context: Context

    /**
     * Steps run in this order because initialization needs rootView from addCustomView, and the
     * hint and helper text need the views that initialization looks up. Kotlin runs initializers
     * in declaration order, so previousText below receives its empty value only after this block.
     */
    init {
        super.parentView = parentView
        this.context = parentView.context
        addCustomView(parentView)
        initialization(rootView)
        this.helperText = helperText
        this.hint = hint
        dobEditText.hint = hintResolver.markRequiredField(hint, context)
        dobLayout.helperText = helperText
        val manger = context.assets
        val fontPath = "fonts/Inter-Regular.ttf"
        typeface = Typeface.createFromAsset(manger, fontPath)
    }

    private lateinit var dobLayout: TextInputLayout
    private lateinit var dobEditText: TextInputEditText
    /**
     * Text before the latest edit, captured in beforeTextChanged; comparing its length with the
     * new text tells afterTextChanged that the edit was a deletion.
     */
    private var previousText = ""

    /**
     * Inflates without a root and then adds the view to group; a null group makes the !! throw.
     */
    override fun addCustomView(group: ViewGroup?) {
        val context = group!!.context
        rootView =
            View.inflate(context, R.layout.il_gold_dob_widget, null)
        group.addView(rootView)
    }

    /**
     * Converts the shown dd/MM/yyyy text to dd-MMM-yyyy, e.g. 05/03/1990 becomes 05-Mar-1990 with
     * an English default locale, since month names follow the default locale. Call it only after
     * isValid succeeds: text that fails to parse leaves reqDate null, and the !! then throws.
     */
    override fun getValue(): String {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val format2 = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        var reqDate: Date? = null
        val strDob = dobEditText.text!!.toString().trim()
        try {
            reqDate = format.parse(strDob)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return format2.format(reqDate!!)
    }

    override fun initialization(view: View?) {
        dobLayout = view!!.findViewById(R.id.ilg_dob_outlinedTextField)
        dobEditText = view.findViewById(R.id.ilg_dob_itvInputTextField)
        dobEditText.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Lets through only digits, slashes and hyphens; filterDateInput decides how mixed input
        // is trimmed.
        applyInputFilter("[123456789/0-]+")
        dobEditText.onFocusChangeListener = this
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                previousText = charSequence.toString()
            }

            // Reformats the typed digits into a dd/mm/yyyy mask, rejecting digits that cannot start a valid part
            override fun afterTextChanged(editable: Editable) {
                // Detached first, because each setText below would otherwise re-enter this
                // callback.
                dobEditText.removeTextChangedListener(textWatcher)
                val chars = editable.toString().toCharArray()
                // The slash count lets the deletion branch tell that a separator of the mask was
                // removed.
                var slashCount = 0
                for (ch in chars) {
                    if (ch.toString().equals("/", ignoreCase = true)) {
                        slashCount++
                    }
                }
                // Only the digits drive the rebuild, e.g. "12/0-/----" yields "120".
                var digits = editable.toString().replace("[/-]".toRegex(), "")
                // On deletion of a separator, also drop the digit in front of it
                if (previousText.length > editable.toString().length && slashCount < 2) {
                    // Example: backspace on the slash in "12/--/----" leaves "12--/----" with one
                    // slash, so the digits "12" shrink to "1" and the mask becomes "1-/--/----".
                    // Deleting only a hyphen keeps both slashes, so the same mask is rebuilt.
                    if (digits.length == 2) {
                        digits = digits.substring(0, 1)
                    } else if (digits.length == 4) {
                        digits = digits.substring(0, 3)
                    }
                }
                // Caps the input at eight digits, so pasting more keeps only the first eight.
                if (digits.length > 8) {
                    digits = digits.substring(0, 8)
                }
                // Each branch writes the whole mask and puts the caret right after the last
                // accepted digit. A rejected digit is dropped by rebuilding the mask from the
                // digits before it.
                when (digits.length) {
                    0 -> {
                        dobEditText.setText("")
                        dobEditText.setSelection(0)
                    }
                    1 -> {
                        // A day must start with 0 to 3; typing 5 first empties the field.
                        if (AppUtils.parseIntSafeAlt(digits) < 4) {
                            dobEditText.setText(digits + "-/--/----")
                            dobEditText.setSelection(1)
                        } else {
                            dobEditText.setText("")
                        }
                    }
                    2 -> {
                        val day = AppUtils.parseIntSafeAlt(digits)
                        // Days 01 to 31 are kept, while 00 or 32 to 39 keep only the first digit,
                        // e.g. "32" gives "3-/--/----".
                        if (day > 0 && day < 32) {
                            dobEditText.setText(digits + "/--/----")
                            dobEditText.setSelection(3)
                        } else {
                            dobEditText.setText("${digits[0]}-/--/----")
                            dobEditText.setSelection(1)
                        }
                    }
                    3 -> {
                        // A month can start only with 0 or 1; a higher third digit is discarded
                        // and the caret stays after "dd/".
                        if (AppUtils.parseIntSafeAlt("" + digits[2]) < 2) {
                            dobEditText.setText(digits.substring(0, 2) + "/" + digits[2] + "-/----")
                            dobEditText.setSelection(4)
                        } else {
                            dobEditText.setText(digits.substring(0, 2) + "/--/----")
                            dobEditText.setSelection(3)
                        }
                    }
                    4 -> {
                        val month = AppUtils.parseIntSafeAlt(digits.substring(2))
                        // Months 01 to 12 pass; digits "1213" fail with month 13 and fall back to
                        // "12/1-/----".
                        if (month > 0 && month < 13) {
                            dobEditText.setText(digits.substring(0, 2) + "/" + digits.substring(2) + "/----")
                            dobEditText.setSelection(6)
                        } else {
                            dobEditText.setText(digits.substring(0, 2) + "/" + digits[2] + "-/----")
                            dobEditText.setSelection(4)
                        }
                    }
                    5 -> {
                        val yearStart = AppUtils.parseIntSafeAlt(digits.substring(4))
                        // A year must start with 1 or 2.
                        if (yearStart > 0 && yearStart < 3) {
                            dobEditText.setText(
                                digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits[4] + "---"
                            )
                            dobEditText.setSelection(7)
                        } else {
                            dobEditText.setText(digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/----")
                            dobEditText.setSelection(6)
                        }
                    }
                    6 -> {
                        // The two-digit year prefix must exceed 18, so 19 and 20 to 29 pass, while
                        // 10 to 18 drop the sixth digit, e.g. "121210" shows "12/12/1---".
                        if (AppUtils.parseIntSafeAlt(digits.substring(4)) > 18) {
                            dobEditText.setText(
                                digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4) + "--"
                            )
                            dobEditText.setSelection(8)
                        } else {
                            dobEditText.setText(
                                digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits[4] + "---"
                            )
                            dobEditText.setSelection(7)
                        }
                    }
                    // The seventh digit needs no check; the final hyphen marks the one digit left.
                    7 -> {
                        dobEditText.setText(
                            digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4) + "-"
                        )
                        dobEditText.setSelection(9)
                    }
                    // With the date complete, the caret goes to the end and the full checks run at
                    // once, so an error shows without leaving the field.
                    8 -> {
                        val formatted =
                            digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4)
                        dobEditText.setText(formatted)
                        try {
                            dobEditText.setSelection(formatted.length)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        validateDateInput()
                    }
                }
                // Reattached last so that later user edits are seen again.
                dobEditText.addTextChangedListener(textWatcher)
            }

            // Runs only for user edits, because afterTextChanged detaches the watcher before its
            // own setText calls. validateDateInput at eight digits runs after this, so its error
            // stays visible.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                clearDobError()
            }
        }
        dobEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Runs the same checks in the same order as validateDateInput, but every failure also requests
     * focus. Returns true only when all checks pass, and then clears the error.
     */
    override fun isValid(): Boolean {
        if (TextUtils.isEmpty(dobEditText.text.toString())) {
            showDobError(helperText)
            dobEditText.requestFocus()
            return false
        }
        // Any hyphen placeholder left means fewer than eight digits, e.g. "12/03/19--" has six.
        if (dobEditText.text.toString().replace("[/-]".toRegex(), "").length != 8) {
            showDobError("Please enter valid date")
            dobEditText.requestFocus()
            return false
        }
        // The watcher writes every eight-digit text as dd/MM/yyyy, so the split yields three
        // parts.
        val strDateArrays =
            dobEditText.text.toString().split("/").toTypedArray()
        val strDate = AppUtils.parseIntSafeAlt(strDateArrays[0])
        val strMonth = AppUtils.parseIntSafeAlt(strDateArrays[1])
        val strYear = AppUtils.parseIntSafeAlt(strDateArrays[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        // This check accepts days from 0 to 31; the watcher already limits typed days to 01 to 31.
        if (strDate < 0 || strDate > 31) {
            showDobError("Please enter valid date")
            dobEditText.requestFocus()
            return false
        }
        if (strMonth < 0 || strMonth > 12) {
            showDobError("Please enter valid Month")
            dobEditText.requestFocus()
            return false
        }
        // The year must lie between minYear and the current year, both inclusive.
        if (strYear > currentYear || strYear < minYear) {
            showDobError("Please enter valid Year")
            dobEditText.requestFocus()
            return false
        }

        val targetDate = Calendar.getInstance()
        val dob = dobEditText.text.toString()

        val simpleInputFormatter = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        val simpleOutputFormatter = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        // SimpleDateFormat is lenient by default, so an impossible day rolls into the next month.
        // Formatting the parsed date back and comparing months catches this: 31/02/1990 parses to
        // 3 March and reformats as 03/03/1990, whose month 03 differs from the typed 02.
        val inputFormat = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        var reqDate: Date? = null
        try {
            val editDob = dobEditText.text.toString()
            if (!TextUtils.isEmpty(editDob)) reqDate = inputFormat.parse(editDob)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (reqDate != null) {
            val getExactDate = simpleOutputFormatter.format(reqDate)
            val getExactMonthArray =
                getExactDate.split("/").toTypedArray()
            val givenMonthArray = dob.split("/").toTypedArray()
            if (!getExactMonthArray[1].equals(
                    givenMonthArray[1],
                    ignoreCase = true
                )
            ) {
                showDobError("Enter valid date")
                dobEditText.requestFocus()
                return false
            }

        }
        // If parsing fails, targetDate keeps the current time, and the age check runs against
        // today.
        try {
            val date = simpleInputFormatter.parse(dob)
            if (date != null) {
                targetDate.time = date
            }
        } catch (e: ParseException) {
            Logger2.instance.logError( e)
        }
        // AgeRangeChecker makes the range decision from the birth date and both limits.
        if (!AgeRangeChecker.isInRange(targetDate, minAge, maxAge)) {
            ageErrorMessage = "Age should be between $minAge and $maxAge years"
            showDobError(ageErrorMessage)
            dobEditText.requestFocus()
            return false
        }
        dobLayout.error = ""
        dobLayout.isErrorEnabled = false
        return true
    }

    /**
     * Runs on each completed date and each focus loss. Unlike isValid it never moves focus, so the
     * user can keep editing; its result matches what isValid would return.
     */
    private fun validateDateInput():Boolean {
        val targetDate = Calendar.getInstance()
        val dob = dobEditText.text.toString()
        if (TextUtils.isEmpty(dobEditText.text.toString())) {
            setDobError(helperText)
            return false
        }
        if (dobEditText.text.toString().replace("[/-]".toRegex(), "").length != 8) {
            setDobError("Please enter valid date")
            return false
        }
        val strDateArrays =
            dobEditText.text.toString().split("/").toTypedArray()

        val strDate: Int
        val strMonth: Int
        val strYear: Int
        strDate = AppUtils.parseIntSafeAlt((strDateArrays[0]))
        strMonth = AppUtils.parseIntSafeAlt((strDateArrays[1]))
        strYear = AppUtils.parseIntSafeAlt((strDateArrays[2]))
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        if (strDate < 0 || strDate > 31) {
            showDobError("Please enter valid date")
            return false
        }
        if (strMonth < 0 || strMonth > 12) {
            showDobError("Please enter valid Month")
            return false
        }
        if (strYear > currentYear || strYear < minYear) {
            showDobError("Please enter valid Year")
            return false
        }

        val simpleInputFormatter = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        val simpleOutputFormatter = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        val inputFormat = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
        var reqDate: Date? = null
        try {
            val editDob = dobEditText.text.toString()
            if (!TextUtils.isEmpty(editDob)) reqDate = inputFormat.parse(editDob)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (reqDate != null) {
            val getExactDate = simpleOutputFormatter.format(reqDate)
            val getExactMonthArray =
                getExactDate.split("/").toTypedArray()
            val givenMonthArray = dob.split("/").toTypedArray()
            if (!getExactMonthArray[1].equals(
                    givenMonthArray[1],
                    ignoreCase = true
                )
            ) {
                setDobError("Enter valid date")
                return false
            }
        }
        try {
            val date = simpleInputFormatter.parse(dob)
            if (date != null) {
                targetDate.time = date
            }
        } catch (e: ParseException) {
            Logger2.instance.logError( e)
        }
        if (!AgeRangeChecker.isInRange(targetDate, minAge, maxAge)) {
            ageErrorMessage = "Age should be between $minAge and $maxAge years"
            setDobError(ageErrorMessage)
            return false
        }
        clearDobError()
        return true
    }

    /**
     * Loads a stored date into the field as dd/MM/yyyy: formatType 0 reads dd-MMM-yyyy and 1 reads
     * yyyy-MM-dd, e.g. 2002-10-17 shows as 17/10/2002. Any other formatType leaves the formatter
     * null, so the !! throws, the Throwable branch logs it, and the field stays unchanged, just as
     * with an unparseable string.
     */
    fun setDateFromString(dateString: String?, formatType: Int) {
        if (dateString == null || dateString.isEmpty()) {
            return
        }
        var inputFormatter: SimpleDateFormat? = null
        val outputFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        when (formatType) {
            0 -> {
                // Format: dd-MMM-yyyy (e.g., 12-Oct-2002)
                inputFormatter = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
            }
            1 -> {
                // Format: yyyy-MM-dd (e.g., 2002-10-17)
                inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            }
            else -> {}
        }
        try {
            val date = inputFormatter!!.parse(dateString)
            if (date != null) {
                val formattedDate = outputFormatter.format(date)
                // The new text passes the input filter and the watcher, which finds eight digits,
                // keeps the same text and runs validateDateInput.
                dobEditText.setText(formattedDate)
            }
        } catch (e: ParseException) {
            Logger2.instance.logError( e)
        } catch (ex: Throwable) {
            Logger2.instance.logError(ex)
        }
    }

    private fun showDateFormatHint() {
        dobEditText.hint = "dd/mm/yyyy" // Show format hint like "dd/mm/yyyy"
    }

    private fun restoreHint() {
        // Restore the original hint when not focused
        dobEditText.hint = hintResolver.markRequiredField(hint, context)
    }

    /**
     * Gaining focus clears the error and shows the format as the hint; losing focus validates and
     * restores the original hint. The hint changes are posted to the view's queue, so they run
     * after this callback returns.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            clearDobError()
            dobEditText.post { showDateFormatHint() }
        } else {
            validateDateInput()
            dobEditText.post { restoreHint() }
        }
    }

    private fun applyInputFilter(regex: String) {
        dobEditText.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            filterDateInput(
                regex,
                source,
                start,
                end,
                dest,
                dstart,
                dend
            )
        })
    }

    /**
     * Returning source keeps the input as typed, and a shorter sequence replaces it. Pasting
     * "12.03.1990" into an empty field keeps "12031990", which the watcher then shows as
     * 12/03/1990.
     */
    private fun filterDateInput(
        regex: String,
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // An empty source comes from deletions and is passed through, so deleting is never
        // blocked.
        if (source == "") return source
        val input = source.toString()
        // For multi-character input that fails the pattern, only the allowed characters are kept.
        // A single disallowed character is rejected outright.
        val isAllowed = input.matches(regex.toRegex())
        return if (isAllowed) {
            source
        } else if (source.length > 1) {
            source.subSequence(start, end).filter { it.toString().matches(regex.toRegex()) }
        } else {
            ""
        }
    }

    /**
     * Has the same effect as showDobError and setViewError.
     */
    fun setDobError(errorMsg: String) {
        dobLayout.isErrorEnabled = true
        dobLayout.error = errorMsg
    }

    /**
     * Recomputes minYear so the year check follows the new maximum age; setMinAge changes no year
     * bound.
     */
    fun setMaxAge(x: Int){
        maxAge = x
        updateMinYear()
    }
    /**
     * view is ignored, and the error always goes on this widget's layout.
     */
    override fun setViewError(view: View?, errorMsg: String?) {
        dobLayout.isErrorEnabled = true
        dobLayout.error = errorMsg
    }

    fun setMinAge(r: Int){
        minAge = r
    }

    /**
     * view is ignored, and the error is cleared the same way as in clearDobError.
     */
    override fun unsetViewError(view: View?) {
        dobLayout.error = ""
        dobLayout.isErrorEnabled = false
    }

    fun showDobError(errorMsg: String) {
        dobLayout.isErrorEnabled = true
        dobLayout.error = errorMsg
    }


    /**
     * Called on every user edit and whenever the field gains focus.
     */
    fun clearDobError() {
        dobLayout.error = ""
        dobLayout.isErrorEnabled = false
    }

    /**
     * The lowest accepted year is the current year minus maxAge, so maxAge 100 allows births from
     * 100 years back, and maxAge 0 allows only the current year.
     */
    fun updateMinYear() {
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        minYear = currentYear-maxAge
    }
}
