/*
 * Builds a date-of-birth input inside a given parent layout and keeps its text in a dd/mm/yyyy
 * mask while the user types. The constructor inflates the view and must call addCustomView before
 * initialization, which attaches a character filter, a focus listener and a TextWatcher to the
 * same EditText. The watcher rewrites each edit into the mask and, once eight digits are present,
 * runs the same checks that losing focus runs. isValid repeats those checks for form submission
 * and also moves focus to the field. Every error message goes to the TextInputLayout, and getValue
 * returns the date as dd-MMM-yyyy, the form preFillingData reads.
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Extends BaseWidget and listens to focus changes on its own EditText. The helperText argument is
 * shown under the field and is also the error isValid shows when a visible field is empty.
 */
class DobFieldView(parentView: ViewGroup, hint: String, helperText: String, product: String = "RC"): BaseWidget(), View.OnFocusChangeListener {

    /**
     * Shows the hint, the helper text and every error message for the EditText held in dobInput.
     */
    private lateinit var dobLayout: TextInputLayout
    private lateinit var dobInput: TextInputEditText
    /**
     * Stored in a field so that afterTextChanged can remove and re-add this watcher while it
     * rewrites the text.
     */
    private lateinit var textWatcher: TextWatcher
    private lateinit var rootView: View
    /**
     * Text as it was before the latest edit, set in beforeTextChanged. afterTextChanged compares
     * lengths with it to tell a deletion from an insertion.
     */
    private var previousText: String = ""
    private lateinit var context: Context
    private lateinit var dobTypeface: Typeface
    private var helperText: String = ""
    private var product: String = "RC"
    /**
     * Age bounds handed to AgeRangeChecker. Both stay 0 until setMinAge and setMaxAge are called.
     */
    private var minAge = 0
    /**
     * Rebuilt from minAge and maxAge each time an age check fails.
     */
    private var ageErrorMessage = ""
    private var maxAge = 0

    init {
        this.parentView = parentView
        this.context = parentView.context
        this.product = product
        // addCustomView must run first because it assigns rootView, which initialization reads.
        // Reading that lateinit field earlier would throw.
        addCustomView(parentView)
        initialization(rootView)
        this.helperText = helperText
        val formatter = SpanTextFormatter()
        dobLayout.hint = formatter.highlightAsterisk(hint, context)
        dobLayout.helperText = helperText
        dobTypeface = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")
    }

    override fun addCustomView(parent: ViewGroup?) {
        val context = parent!!.context
        // Inflated with no root, then appended as the last child of parent. parent!! throws if
        // null is passed.
        rootView = View.inflate(context, R.layout.rezervcash_name_widget, null).also { v->
            parent.addView(v)
        }
    }

    override fun initialization(view: View?) {
        dobLayout = view!!.findViewById(R.id.ll_outlinedTextField)
        dobInput = view.findViewById(R.id.ll_itvInputTextField)
        // Asks for a date-time keyboard without suggestions. The filter set on the next line
        // further narrows which characters are accepted.
        dobInput.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        setCharFilter("[123456789/0-]+")
        // Long press is turned off, so no long-press text menu opens on the field.
        dobInput.isLongClickable = false
        dobInput.onFocusChangeListener = this

        // Masks the typed digits as dd/mm/yyyy, filling the rest with '-'
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The watcher detaches itself while it rewrites the text, because each setText
                // below would otherwise call afterTextChanged again and recurse. It is attached
                // again at the end of this method.
                dobInput.removeTextChangedListener(textWatcher)
                var slashCount = 0
                for (ch in editable.toString().toCharArray()) {
                    if (ch.toString().equals("/", ignoreCase = true)) {
                        slashCount++
                    }
                }
                val s: String
                var digits = editable.toString()
                //remove separators '-' and '/'
                digits = digits.replace("[/-]".toRegex(), "")
                // Shorter text with fewer than two slashes means a separator was deleted. The mask
                // would simply put it back, so the digit before it is removed instead: backspacing
                // the slash in "12/--/----" leaves "12--/----", whose digits "12" become "1",
                // shown as "1-/--/----".
                if (previousText.length > editable.toString().length && slashCount < 2) {
                    if (digits.length == 2){
                        digits = digits.substring(0,1)
                    }else if (digits.length == 4){
                        digits = digits.substring(0,3)
                    }
                }
                // Digits past the eighth, for example from a paste, are dropped before formatting.
                if (digits.length > 8) digits = digits.substring(0, 8)
                // Each branch rebuilds the whole mask from the digit count and puts the cursor
                // just after the last real digit. A '-' marks each place still to fill.
                if (digits.length == 0) {
                    dobInput.setText("")
                    dobInput.setSelection(0)
                } else if (digits.length == 1) {
                    val d = DimensionUtils.parseInt(digits)
                    // A day can only start with 0 to 3, so a first digit of 4 or more empties the
                    // field.
                    if (d < 4) {
                        s = digits + "-/--/----"
                        dobInput.setText(s)
                        dobInput.setSelection(1)
                    }else{
                        dobInput.setText("")
                    }
                } else if (digits.length == 2) {
                    val day = DimensionUtils.parseInt(digits)
                    // Two digits forming a day from 1 to 31 get the first slash, and the cursor
                    // jumps past it. Otherwise the second digit is dropped, so "35" shows
                    // "3-/--/----".
                    if (day > 0 && day < 32) {
                        s = digits + "/" + "--" + "/----"
                        dobInput.setText(s)
                        dobInput.setSelection(3)
                    } else {
                        s = digits[0].toString() + "-" + "/--" + "/----"
                        dobInput.setText(s)
                        dobInput.setSelection(1)
                    }
                }
                //first digit of the month
                else if (digits.length == 3) {
                    val s3 = "" + digits[2]
                    val d3 = DimensionUtils.parseInt(s3)
                    // The third digit starts the month, so only 0 or 1 is kept. For example, "125"
                    // shows "12/--/----" with the cursor back at 3.
                    if (d3 < 2) {
                        s = digits.substring(0, 2) + "/" + digits[2].toString() + "-" + "/----"
                        dobInput.setText(s)
                        dobInput.setSelection(4)
                    } else {
                        s = digits.substring(0, 2) + "/" + "--" + "/----"
                        dobInput.setText(s)
                        dobInput.setSelection(3)
                    }
                } else if (digits.length == 4) {
                    val substring3 = digits.substring(2)
                    val intss2 = DimensionUtils.parseInt(substring3)
                    // A month from 01 to 12 completes the month part and moves the cursor past the
                    // second slash. "1213" keeps only "12/1-/----".
                    if (intss2 > 0 && intss2 < 13) {
                        s = digits.substring(0, 2) + "/" + digits.substring(2) + "/----"
                        dobInput.setText(s)
                        dobInput.setSelection(6)
                    } else {
                        s = digits.substring(0, 2) + "/" + digits[2] + "-/----"
                        dobInput.setText(s)
                        dobInput.setSelection(4)
                    }
                }
                //first digits of the year
                else if (digits.length == 5) {
                    val substring1 = digits.substring(4)
                    val intss3 = DimensionUtils.parseInt(substring1)
                    // The year may only start with 1 or 2. Any other fifth digit is dropped.
                    if (intss3 > 0 && intss3 < 3) {
                        s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits[4] + "---"
                        dobInput.setText(s)
                        dobInput.setSelection(7)
                    } else {
                        s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + "----"
                        dobInput.setText(s)
                        dobInput.setSelection(6)
                    }
                } else if (digits.length == 6) {
                    val substring1 = digits.substring(4)
                    val intss3 = DimensionUtils.parseInt(substring1)
                    // The first two year digits must exceed 18, so 19 and 20 to 29 are kept.
                    // "050518" drops its last digit and shows "05/05/1---".
                    if (intss3 > 18) {
                        s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4) + "--"
                        dobInput.setText(s)
                        dobInput.setSelection(8)
                    } else {
                        s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits[4] + "---"
                        dobInput.setText(s)
                        dobInput.setSelection(7)
                    }
                } else if (digits.length == 7) {
                    s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4) + "-"
                    dobInput.setText(s)
                    dobInput.setSelection(9)
                } else if (digits.length == 8) {
                    s = digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4)
                    dobInput.setText(s)
                    try {
                        dobInput.setSelection(s.length)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    checkDateEntry()
                }
                dobInput.addTextChangedListener(textWatcher)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Runs before the edit is applied, so previousText holds the text the user
                // changed. The watcher is detached while afterTextChanged rewrites the text, so
                // those rewrites do not update it.
                previousText = s.toString()
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs before afterTextChanged, so any old error is cleared on every edit. Only
                // the check at eight digits can then set a new one.
                clearError()
            }
        }
        dobInput.addTextChangedListener(textWatcher)
    }

    /**
     * Form-level check with the same rules as checkDateEntry. Here an empty field shows
     * helperText, and every failure also requests focus for the field. A field that is not VISIBLE
     * skips all checks and passes.
     */
    override fun isValid(): Boolean {
        if(dobLayout.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(dobInput.text.toString())) {
                showErrorMessage(helperText)
                dobInput.requestFocus()
                return false
            } else {
                val s = dobInput.text.toString().replace("[/-]".toRegex(), "")
                // Digits are counted after removing '/' and '-'. A partly filled mask such as
                // "12/05/19--" gives six digits and fails here.
                if (s.length != 8) {
                    showErrorMessage("Please enter valid date")
                    dobInput.requestFocus()
                    return false
                } else {
                    // The watcher formats eight digits as dd/MM/yyyy, so the three slash-separated
                    // parts are day, month and year.
                    val strings = dobInput.text.toString().split("/").toTypedArray()

                    // Date Validation check is here
                    val s1 = DimensionUtils.parseInt(strings[0])
                    val month = DimensionUtils.parseInt(strings[1])
                    val year = DimensionUtils.parseInt(strings[2])
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]

                    // Date Validation check is here
                    if (s1 < 0 || s1 > 31) {
                        showErrorMessage("Please enter valid date")
                        dobInput.requestFocus()
                        return false
                    }

                    // Month Validation Check is here
                    if (month < 0 || month > 12) {
                        showErrorMessage("Please enter valid Month")
                        dobInput.requestFocus()
                        return false
                    }

                    // Year Validation check is here
                    if (year > currentYear || year < 1900) {
                        showErrorMessage("Please enter valid Year")
                        dobInput.requestFocus()
                        return false
                    }

                    // Validation : When we enter Different month & date in edittext.
                    val cal = Calendar.getInstance()
                    // SimpleDateFormat is lenient by default, so an impossible day rolls into the
                    // next month instead of failing: "31/02/1990" parses as 3 March. Formatting
                    // the result again and comparing the month parts detects this, because "03"
                    // differs from "02". The same comparison catches day 00 and month 00, which
                    // roll back into the previous month or year.
                    val format_selected = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val format_d_m_y = SimpleDateFormat("dd/MM/yyyy", Locale.US)

                        var dateObj: Date?
                        try {
                            dateObj = if (!TextUtils.isEmpty(dobInput.getText().toString())) format_d_m_y.parse(dobInput.getText().toString()) else null
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            dateObj = null
                        }

                        if (dateObj != null) {
                            val strDate = format.format(dateObj)
                            val liveSplitDate = strDate.split("/").toTypedArray()
                            val selectedSplitDate = dobInput.getText().toString().split("/").toTypedArray()

                            if (!liveSplitDate[1].equals(selectedSplitDate[1], ignoreCase = true)) {
                                showErrorMessage("Enter valid date")
                                dobInput.requestFocus()
                                return false
                            }
                        }
                        try {
                            val dateSelected = format_selected.parse(dobInput.getText().toString())
                            // If parsing fails, cal keeps the current time, and that is what the
                            // age check receives.
                            if (dateSelected != null) cal.time = dateSelected

                        } catch (e: ParseException) {
                            Logger2.instance.log(e)
                        }
                        // AgeRangeChecker receives the entered birth date and the bounds set
                        // through setMinAge and setMaxAge.
                        if (!AgeRangeChecker.isInRange(cal, minAge, maxAge)) {
                            ageErrorMessage = "Age should be between $minAge and $maxAge years"
                            showErrorMessage(ageErrorMessage)
                            dobInput.requestFocus()
                            return false
                        }
                    }
                }
            }
                // Reached when every check passes or when the field is hidden. The error is
                // cleared in both cases.
                dobLayout.error = ""
                dobLayout.isErrorEnabled = false
                return true
            }


            /**
             * Replaces all of the field's filters with one built from mString, a regex that each
             * inserted chunk must match as a whole. The mask strings the watcher writes contain
             * only digits, '/' and '-', so with the pattern set in initialization they pass
             * through unchanged.
             */
            fun setCharFilter(mString: String) {
                // Empty source is a deletion and passes unchanged. A non-matching insert keeps only
                // its characters that match, or nothing when a single character was typed.
                val filter = InputFilter { source, start, end, dest, dstart, dend ->
                    if (source == "") return@InputFilter source

                    val wordPattern = Regex(mString)
                    val inputStr = source.toString()
                    if (!wordPattern.matches(inputStr)) {
                        var tmp = ""
                        if (source.length > 1) {
                            // A pasted chunk keeps only its matching characters, so "12.05.1990"
                            // becomes "12051990", which the watcher then formats.
                            tmp = source.subSequence(start, end).toString().filter { wordPattern.matches(it.toString()) }
                        }
                        return@InputFilter tmp
                    }
                    source
                }
                dobInput!!.filters = arrayOf(filter)
            }

            /**
             * The hint updates are posted to the view's message queue and run after this callback
             * returns. Leaving the field runs checkDateEntry, so any error appears as soon as
             * focus moves elsewhere.
             */
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    dobInput.post { showDateHint() }
                } else {
                    checkDateEntry()
                    dobInput.post { hideDateHint() }
                }
            }

            private fun showDateHint() {
                dobInput.hint = "dd/mm/yyyy"
            }

            private fun hideDateHint() {
                dobInput.hint = ""
            }

            /**
             * Takes a date as dd-MMM-yyyy, for example "05-Mar-1990", and writes "05/03/1990" into
             * the field. That setText goes through the watcher: eight digits give the full mask
             * and run checkDateEntry, so a prefilled date that is out of range shows its error at
             * once. An empty string is ignored, and text that does not parse is only logged,
             * leaving the field unchanged.
             */
            fun preFillingData(date: String) {
                if (date.length > 0) {
                    val dateObj: Date?
                    val format: SimpleDateFormat
                    val format_selected = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    format = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                    try {
                        dateObj = format.parse(date)
                        if (dateObj != null) {
                            val inputText = format_selected.format(dateObj)
                            dobInput.setText(inputText)
                        }

                    } catch (e: ParseException) {
                        Logger2.instance.log(e)
                    } catch (e: Throwable) {
                        Logger2.instance.log(e)
                    }
                }
            }

            /**
             * Applies the same rules as isValid while typing and when focus leaves. It shows
             * errors but never requests focus and ignores visibility, and an empty field gets its
             * own message.
             */
            private fun checkDateEntry(): Boolean {
                if (TextUtils.isEmpty(dobInput.text.toString())) {
                    showError("Please enter dob")
                    return false
                } else {
                    //strip '-' or '/'
                    val s = dobInput.text.toString().replace("[/-]".toRegex(), "")
                    if (s.length != 8) {
                        showError("Please enter valid date")
                        return false
                    } else {

                        val strings = dobInput.text.toString().split("/").toTypedArray()
                        // Date Validation check is here
                        val day = DimensionUtils.parseInt(strings[0])
                        val month = DimensionUtils.parseInt(strings[1])
                        val year = DimensionUtils.parseInt(strings[2])
                        val currentYear = Calendar.getInstance()[Calendar.YEAR]
                        // Date Validation check is here
                        if (day < 0 || day > 31) {
                            showErrorMessage("Please enter valid date")
                            return false
                        }

                        // Month Validation Check is here
                        if (month < 0 || month > 12) {
                            showErrorMessage("Please enter valid Month")
                            return false
                        }

                        // Year Validation check is here
                        if (year > currentYear || year < 1900) {
                            showErrorMessage("Please enter valid Year")
                            return false
                        }

                        // Validation : When we enter Different month & date in edittext.
                        val cal = Calendar.getInstance()

                        val format_selected = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                        val format_d_m_y = SimpleDateFormat("dd/MM/yyyy", Locale.US)

                        var dateObj: Date?
                        try {
                            dateObj = if (!TextUtils.isEmpty(dobInput.getText().toString())) format_d_m_y.parse(dobInput.getText().toString()) else null
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            dateObj = null
                        }


                        if (dateObj != null) {
                            val strDate = format.format(dateObj)
                            val liveSplitDate = strDate.split("/").toTypedArray()
                            val selectedSplitDate = dobInput.getText().toString().split("/").toTypedArray()

                            if (!liveSplitDate[1].equals(selectedSplitDate[1], ignoreCase = true)) {
                                showError("Enter valid date")
                                return false
                            }
                        }
                        try {
                            val dateSelected = format_selected.parse(dobInput.getText().toString())
                            if (dateSelected != null) cal.time = dateSelected

                        } catch (e: ParseException) {
                            Logger2.instance.log(e)

                        }
                        if (!AgeRangeChecker.isInRange(cal, minAge, maxAge)) {
                            ageErrorMessage = "Age should be between $minAge and $maxAge years"
                            showError(ageErrorMessage)
                            return false
                        }
                        // Only this path clears the error. Each earlier return leaves the message
                        // it set.
                        unsetViewError(null)

                        return true
                    }
                }
            }
            /**
             * Upper bound used in the age check and in its error text.
             */
            fun setMaxAge(x: Int){
                this.maxAge = x
            }

            fun setMinAge(r: Int){
                this.minAge = r
            }
            /**
             * BaseWidget hooks. The view argument is ignored, and the error is always set on this
             * field's layout.
             */
            override fun setViewError(myView: View?, errorMsg: String?) {
                dobLayout.isErrorEnabled = true
                dobLayout.error = errorMsg
            }
            override fun unsetViewError(myView: View?) {
                dobLayout.error = ""
                dobLayout.isErrorEnabled = false
            }
            /**
             * Has the same effect as showErrorMessage: both turn on error mode and set the
             * message.
             */
            fun showError(errorMsg: String) {
                dobLayout.isErrorEnabled = true
                dobLayout.error = errorMsg
            }
            fun showErrorMessage(errorMsg: String) {
                dobLayout.isErrorEnabled = true
                dobLayout.error = errorMsg
            }
            /**
             * GONE also makes isValid skip every check and return true.
             */
            fun setDobVisible(visible: Boolean){
                dobLayout.visibility = if(visible) View.VISIBLE else View.GONE

            }
            /**
             * Also runs on every text change through onTextChanged.
             */
            fun clearError(){
                dobLayout.error = ""
                dobLayout.isErrorEnabled = false
            }
            /**
             * Shows an error from a string resource when isMismatch is true. false clears whatever
             * error is shown, including one set by validation.
             */
            fun showMismatch(isMismatch: Boolean) {
                if (isMismatch) showError(context.getString(R.string.dob_mismatch)) else clearError()
            }

    /**
     * Converts the typed dd/MM/yyyy back to dd-MMM-yyyy, the form preFillingData accepts. For
     * example, "05/03/1990" gives "05-Mar-1990". Text that does not parse, as in a hidden empty
     * field that isValid passes, gives an empty string.
     */
    override fun getValue(): String {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val toFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

        var dateObj: Date? = null
        try {
            dateObj =  format.parse(dobInput.text!!.toString())
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return if (dateObj != null) toFormat.format(dateObj) else ""
    }
}
