/*
 * Builds a date-of-birth input field inside a given parent layout and keeps its text in a
 * dd/MM/yyyy shape while the user types. The Builder collects and checks settings, and its build
 * method is the only way to construct the widget; init then creates the views and wires the input
 * filter, text watcher and focus listener, in that order. As digits arrive, the text watcher
 * rewrites the field with '/' separators and '-' placeholders and moves the cursor, and a
 * right-hand calendar drawable marks a complete or accepted date. Leaving the field runs
 * checkDate, which shows an inline error, while validate runs the same checks, scrolls to the
 * field and takes focus back on failure. getFormattedDate and setDate convert between the field's
 * format and dd-MMM-yyyy.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources.getColorStateList
import androidx.appcompat.content.res.AppCompatResources.getDrawable
import androidx.core.content.ContextCompat.getColor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import io.reactivex.Observable
import com.fenlanix.android.R

/**
 * The widget listens to focus on its own edit text; setupView registers it as that listener.
 */
class DobWidget private constructor(b: Builder): BaseFormWidget(b.parentView.context),View.OnFocusChangeListener {

    /**
     * Becomes the TextInputLayout's floating hint in setupView, so it must be set before setupView
     * runs.
     */
    var title:String? = null
    lateinit var dobEditText:TextInputEditText
    /**
     * Held in a field so afterTextChanged can detach and re-attach this same instance around its
     * own setText calls.
     */
    var textWatcher:TextWatcher? = null
    lateinit var dobLayout: TextInputLayout
    /**
     * Text as it was before the latest edit, captured in beforeTextChanged; a longer previous text
     * signals a deletion.
     */
    var previousText:String=""
    /**
     * Outer LinearLayout from buildView; scrolling and getValueFor use it, so it must be assigned
     * before setupView or displayError runs.
     */
    lateinit var rootView:View
    /**
     * Passed with the parsed birth date to AgeRangeChecker.isAgeValid; Builder.validate requires
     * it to be above zero.
     */
    var minimumDays:Long = 0L
    /**
     * Error text shown when that age check fails.
     */
    var minimumYearError:String = ""

    /**
     * Order matters: buildView creates the lateinit dobLayout, dobEditText and rootView that
     * setupView reads, and title must already be copied because setupView applies it as the hint.
     */
    init {
        parentView= b.parentView
        initWidget(parentView.context)
        title = b.getTitle()
        scrollView = b.getScrollView()
        widgetTag = b.getWidgetTag()
        setEventInterface(b.eventInterface)
        minimumDays = b.getMinimumDays()
        minimumYearError = b.minimumYearError
        buildView(parentView)
        setupView(rootView)
    }

   /**
    * On-blur check with the same steps as validate, but it never requests focus, and most failures
    * use showError, which does not scroll; only the day, month and year range failures go through
    * displayError. Returns true only when every step passes, then clears the error and shows the
    * calendar icon.
    */
   private fun checkDate(): Boolean {
       // The icon is removed first so it reappears only on success.
       dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
       if (TextUtils.isEmpty(dobEditText.getText().toString())) {
          showError("Please enter dob")
           return false
       }

       // Separators and '-' placeholders are stripped so only digits count; "12/05/19--" leaves
       // "120519", six characters, and is rejected.
       var str=dobEditText.text.toString().replace("[/-]".toRegex(), "")
       if (str.length != 8) {
           showError("Please enter valid date")
           return false
       }
       // With eight digits present, splitting on '/' yields day, month and year as typed.
       val enteredDate = dobEditText.text.toString().split("/").toTypedArray()
       val day: Int = DimensionUtils.parseInt(enteredDate[0])
       val month: Int = DimensionUtils.parseInt(enteredDate[1])
       val year: Int = DimensionUtils.parseInt(enteredDate[2])
       val calendar = Calendar.getInstance()
       val currentYear = calendar[Calendar.YEAR]
       // These ranges are loose: 0 passes for day and month, and 31 passes for any month; the
       // round-trip parse below catches those.
       if (!(day in 0..31)) {
           displayError("Please enter valid date")
           return false
       }
       if (!(month in 0..12)) {
           displayError("Please enter valid Month")
           return false
       }
       // The year must lie from 1900 to the current calendar year inclusive, so a later date
       // within this year still passes here.
       if (!(year <= currentYear && year >= 1900)) {
           displayError("Please enter valid Year")
           return false
       }
       val calendar1 = Calendar.getInstance()
       val gotDate = dobEditText.text.toString()

       // Locale.US keeps parsing and formatting independent of the device locale; SimpleDateFormat
       // is lenient by default.
       val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
       val compareFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
       val compareFormat2 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
       var date1: Date? = null
       val date = dobEditText.text.toString()
       try {
           if (!TextUtils.isEmpty(date)) {
               // A parse failure leaves date1 null, which skips the month comparison.
               date1 = compareFormat2.parse(date)
           }
       } catch (e: ParseException) {
           e.printStackTrace()
       }
       // A lenient parse rolls impossible days into another month; reject those
       if (date1 != null) {
           // For example "31/02/1990" parses to 3 March 1990 and formats as "03/03/1990"; month
           // "03" differs from "02", so it is rejected. "15/00/1990" becomes "15/12/1989" and
           // fails the same way.
           val compareDate1 = compareFormat1.format(date1)
           val c1 = compareDate1.split("/").toTypedArray()
           val enteredYear = gotDate.split("/").toTypedArray()
           if (!c1[1].equals(enteredYear[1], ignoreCase = true)) {
               showError("Enter valid date")
               return false
           }
       }
       try {
           // calendar1 starts at the current time; if this parse fails it stays there and the age
           // check receives today's date.
           val mDate = dateFormat.parse(gotDate)
           if (mDate != null) {
               calendar1.setTime(mDate)
           }
       } catch (e: ParseException) {
           Logger2.logError(e)
       }
       // A false result shows the builder's minimumYearError.
       val validAge: Boolean = AgeRangeChecker.isAgeValid(calendar1, minimumDays)
       if (!validAge) {
           showError(minimumYearError)
           return false
       }
       clearError()
       val drawable: Drawable? = getDrawable(context, R.drawable.ic_calendar)
       dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
       return true
   }

    /**
     * Sets the error like showError, then calls the base class's scrollTo with the parent and this
     * widget's root so the message comes into view.
     */
    override fun displayError(errorMsg:String) {
        dobLayout.isErrorEnabled=true
        dobLayout.error=errorMsg
        scrollTo(parentView,rootView)
    }

   /**
    * Builds vertical LinearLayout, then TextInputLayout, then TextInputEditText, with sizes and
    * colours from resources, and adds the result to parentView. It assigns the lateinit fields
    * dobLayout, dobEditText and rootView, so it must run before setupView.
    */
   open fun buildView(parentView: ViewGroup)
    {
        val dobLimitView = LinearLayout(parentView.context)
        val params1 = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dobLimitView.orientation = LinearLayout.VERTICAL
        dobLimitView.layoutParams = params1
        dobLimitView.setPadding(context.resources.getDimension(R.dimen.paddingLeft).toInt(),
            context.resources.getDimension(R.dimen.paddingTop).toInt(),
            context.resources.getDimension(R.dimen.paddingRight).toInt(),
            context.resources.getDimension(R.dimen.paddingBottom).toInt())

        dobLayout = TextInputLayout(parentView.context)
        val params = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT )
        dobLayout.layoutParams = params
        dobLayout.isHintAnimationEnabled = true
        dobLayout.isHintEnabled = true
        dobLayout.boxStrokeColor = getColor(parentView.context, R.color.boxStrokeColor)
        dobLayout.setBackgroundColor(getColor(parentView.context, R.color.backgroundColor))
        dobLayout.setHintTextAppearance(R.style.hintTextAppearance)
        dobLayout.typeface = typeface
        dobEditText = TextInputEditText(parentView.context)
        val params2 = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT )
        params2.height = context.resources.getDimension(R.dimen.editTextHeight).toInt()
        dobEditText.layoutParams = params2
        dobEditText.setTextColor(getColorStateList(parentView.context, R.color.textColor))
        dobEditText.setHintTextColor(getColorStateList(parentView.context, R.color.hintTextColor))
        dobEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The datetime input class requests a date-oriented keyboard; no suggestions keeps the
        // keyboard from altering typed digits.
        dobEditText.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40dp right padding leaves room for the calendar drawable placed on the right.
        dobEditText.setPadding(0, 0, DimensionUtils.dpToPx(40, parentView.context), 0)
        dobEditText.typeface = typeface
        dobEditText.background =
            getDrawable(context, R.drawable.ic_dob_background)
        dobEditText.setHintTextColor(getColorStateList(context, R.color.hintTextColor))
        dobLayout.addView(dobEditText)
        dobLimitView.addView(dobLayout)
        rootView = dobLimitView
        parentView.addView(dobLimitView)
    }

    /**
     * Delegates to the base class's observe with the edit text.
     */
    fun observeDob(): Observable<String> {
        return observe(dobEditText)
    }

    /**
     * Converts the field from dd/MM/yyyy to dd-MMM-yyyy, for example "05/03/1990" to
     * "05-Mar-1990". If the text does not parse, an empty string is returned.
     */
    fun getFormattedDate(): String {
        // Parsing is lenient, so "31/02/1990" returns "03-Mar-1990" rather than an empty string.
        // Locale.US fixes the English month abbreviations that setDate parses back.
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val outputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var date: Date? = null
        // The !! throws if getText() returns null.
        val dateStr = dobEditText.text!!.toString()
        try {
            date = inputFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return if (date != null) outputFormat.format(date) else ""
    }

    /**
     * Same checks in the same order as checkDate, but every failure goes through displayError and
     * requests focus, so a submit lands on the field. Returns false at the first failing check; on
     * success it clears the error and shows the calendar icon.
     */
    open fun validate():Boolean
    {
        var statusOk =true
        dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (TextUtils.isEmpty(dobEditText.getText().toString())) {
            statusOk = false
            displayError("Please enter dob")
            dobEditText.requestFocus()
        }

        else if (dobEditText.getText().toString().replace("[/-]".toRegex(), "").length != 8) {
            statusOk = false
            displayError("Please enter valid date")
            dobEditText.requestFocus()
        } else {
            val enteredDate = dobEditText.getText().toString().split("/").toTypedArray()
            val day: Int = DimensionUtils.parseInt(enteredDate[0])
            val month: Int = DimensionUtils.parseInt(enteredDate[1])
            val year: Int = DimensionUtils.parseInt(enteredDate[2])
            val calendar = Calendar.getInstance()
            val currentYear = calendar[Calendar.YEAR]
            if (!(day in 0..31)) {
                statusOk = false
                displayError("Please enter valid date")
                dobEditText.requestFocus()
            } else if (!(month in 0..12)) {
                statusOk = false
                displayError("Please enter valid Month")
                dobEditText.requestFocus()
            } else if (!(year <= currentYear && year >= 1900)) {
                statusOk = false
                displayError("Please enter valid Year")
                dobEditText.requestFocus()
            } else {
                val calendar1 = Calendar.getInstance()
                val gotDate = dobEditText.getText().toString()

                val dateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val compareFormat1: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val compareFormat2: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)

                var date1: Date? = null
                val _dateString = dobEditText.getText().toString()
                try {
                    if (!TextUtils.isEmpty(_dateString)) {
                        date1 = compareFormat2.parse(_dateString)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // A lenient parse rolls impossible days into another month; reject those
                if (date1 != null) {
                    val compareDate1 = compareFormat1.format(date1)
                    val c1 = compareDate1.split("/").toTypedArray()
                    val enteredYear = gotDate.split("/").toTypedArray()
                    // Returns early; every other failure falls through to the single return at the
                    // end.
                    if (!c1[1].equals(enteredYear[1], ignoreCase = true)) {
                        statusOk = false
                        displayError("Enter valid date")
                        dobEditText.requestFocus()
                        return statusOk
                    }
                }

                try {
                    // Same fallback as checkDate: an unparsed date leaves calendar1 at the current
                    // time.
                    val mDate: Date? = dateFormat.parse(gotDate)
                    if (mDate != null) {
                        calendar1.setTime(mDate)
                    }
                } catch (e: ParseException) {
                    Logger2.logError(e)
                }
                val validAge: Boolean = AgeRangeChecker.isAgeValid(calendar1, minimumDays)
                if (!validAge) {
                    statusOk = false
                    displayError(minimumYearError)
                    dobEditText.requestFocus()
                } else {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    val mDrawable: Drawable? =
                        getDrawable(context, R.drawable.ic_calendar)
                    dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null)
                }
            }
        }
        return statusOk
    }



    /**
     * Accepts dd-MMM-yyyy, the reverse of getFormattedDate: "05-Mar-1990" becomes "05/03/1990".
     * The setText fires the text watcher, which sees eight digits, rewrites the same text with the
     * cursor at the end, and its onTextChanged clears any error. An empty string is ignored;
     * unparseable input is logged and leaves the field unchanged.
     */
    fun setDate(date: String) {
        if (date.length != 0) {
            val inputFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val outputFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            try {
                val date1 = outputFormat.parse(date)
                if (date1 != null) {
                    val formattedDate = inputFormat.format(date1)
                    dobEditText.setText(formattedDate)
                    val mDrawable: Drawable? =
                        getDrawable(context, R.drawable.ic_calendar)
                    dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null)
                }

            } catch (e: ParseException) {
                Logger2.logError(e)
            } catch (e: Throwable) {
                Logger2.logError(e)
            }
        }
    }

    /**
     * Each inserted chunk must match mString as a whole. A rejected single character is dropped. A
     * rejected multi-character chunk keeps only its characters that match. An empty source, as from
     * a deletion, passes unchanged.
     */
    fun setAllowedChars(mString:String)
    {
        // With the pattern from setupView, pasting "12a5" keeps "125", and typing "a" alone
        // inserts nothing.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source == "") {
                return@InputFilter source
            }
            val checkMe = source.toString()

            // A new Regex is compiled for every check.
            if (!Regex(mString).matches(checkMe)) {
                return@InputFilter if (source.length > 1) {
                    source.subSequence(start, end).toString().filter { Regex(mString).matches(it.toString()) }
                } else {
                    ""
                }
            }

            source
        }

        // Replaces any filters already on the field with this single one.
        dobEditText.filters=arrayOf(filter)

    }

    /**
     * Sets the error without scrolling, unlike displayError.
     */
    override fun showError(errorMsg:String) {
        dobLayout.isErrorEnabled = true
        dobLayout.error = errorMsg
    }

    fun clearError()
    {
        // onTextChanged calls this, so any edit removes the message.
        dobLayout.error = ""
        dobLayout.isErrorEnabled = false
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // focusTime and blurTime, from the base class, record when the field gained and lost
            // focus.
            focusTime = System.currentTimeMillis()
            scrollTo(parentView, rootView)
            // The placeholder hint shows only while focused; post applies it on a later pass of
            // the UI thread rather than inside the focus callback.
            dobEditText.post { dobEditText.hint = "dd/mm/yyyy" }
        }
        else
        {
            // The result is ignored here; leaving the field only shows an inline error.
            checkDate()
            dobEditText.post { dobEditText.hint = "" }
            blurTime = System.currentTimeMillis()
            // Runs after blurTime is set, passing the base class's getValueFor result as a string
            // to recordValue.
            recordValue("" + getValueFor(parentView, rootView))
        }
    }

    override fun setupView(rootView: View) {

        // Digits, '/' and '-' are allowed; the last two must pass because filters also apply to
        // the watcher's own setText calls, which insert them.
        setAllowedChars("[123456789/0-]+")
        dobLayout.hint = title
        dobEditText.onFocusChangeListener = this
        dobEditText.letterSpacing = 0.1f
        textWatcher=object: TextWatcher
        {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                // The watcher detaches itself before any setText, since setText would otherwise
                // call afterTextChanged again from inside itself; it is re-attached at the end.
                dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                dobEditText.removeTextChangedListener(textWatcher)
                dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // Counting slashes tells whether a deletion removed a separator.
                var slashCount = 0
                for (c in editable.toString().toCharArray()) {
                    if (c.toString().equals("/", ignoreCase = true)) {
                        slashCount++
                    }
                }
                val rawText = editable.toString().replace("[/-]".toRegex(), "")
                var formatText = rawText

                // Check for backspace
                if (previousText.length > editable.toString().length && slashCount < 2) {
                    if (formatText.length == 2) {
                        formatText = formatText.substring(0, 1)
                    } else if (formatText.length == 4) {
                        formatText = formatText.substring(0, 3)
                    }
                }

                // Checking for 8 digits entered and ignoring rest
                if (formatText.length > 8) {
                    formatText = formatText.substring(0, 8)
                }

                // Adding default "-" in input according to length of text.
                when {
                    formatText.isEmpty() -> {
                        dobEditText.setText(formatText)
                        dobEditText.setSelection(0)
                    }
                    formatText.length == 1 -> {
                        // The first day digit must parse below 4; any other digit clears the
                        // field, so "5" becomes "".
                        if (DimensionUtils.parseInt(formatText) < 4) {
                            formatText += "-/--/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(1)
                        } else
                            dobEditText.setText("")
                    }
                    formatText.length == 2 -> {
                        val date: Int = DimensionUtils.parseInt(formatText)
                        // A day of 1 to 31 gets its slash; "35" keeps only "3-/--/----".
                        if (date > 0 && date < 32) {
                            formatText += "/--/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(3)
                        } else {
                            formatText = formatText[0] + "-/--/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(1)
                        }
                    }
                    formatText.length == 3 -> {
                        // The first month digit must be 0 or 1; "125" drops it to "12/--/----".
                        if (DimensionUtils.parseInt("" + formatText[2]) < 2) {
                            formatText = formatText.substring(0, 2) + "/" + formatText[2] + "-/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(4)
                        } else {
                            formatText = formatText.substring(0, 2) + "/--/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(3)
                        }
                    }
                    formatText.length == 4 -> {
                        val month: Int = DimensionUtils.parseInt(formatText.substring(2))
                        // A month of 1 to 12 advances to the year; "1213" falls back to
                        // "12/1-/----".
                        if (month > 0 && month < 13) {
                            formatText = formatText.substring(0, 2) + "/" + formatText.substring(2) + "/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(6)
                        } else {
                            formatText =
                                formatText.substring(0, 2) + "/" + formatText[2] + "-/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(4)
                        }
                    }
                    formatText.length == 5 -> {
                        val year: Int = DimensionUtils.parseInt(formatText.substring(4))
                        // The first year digit must be 1 or 2; "12053" drops it to "12/05/----".
                        if (year > 0 && year < 3) {
                            formatText =
                                formatText.substring(0, 2) + "/" + formatText.substring(
                                    2,
                                    4
                                ) + "/" + formatText[4] + "---"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(7)
                        } else {
                            formatText =
                                formatText.substring(0, 2) + "/" + formatText.substring(
                                    2,
                                    4
                                ) + "/----"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(6)
                        }
                    }
                    formatText.length == 6 -> {
                        val year: Int = DimensionUtils.parseInt(formatText.substring(4))
                        // The first two year digits must exceed 18, so 19 to 29 pass; "121018"
                        // falls back to "12/10/1---".
                        if (year > 18) {
                            formatText =
                                formatText.substring(0, 2) + "/" + formatText.substring(
                                    2,
                                    4
                                ) + "/" + formatText.substring(4) + "--"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(8)
                        } else {
                            formatText =
                                formatText.substring(0, 2) + "/" + formatText.substring(
                                    2,
                                    4
                                ) + "/" + formatText[4] + "---"
                            dobEditText.setText(formatText)
                            dobEditText.setSelection(7)
                        }
                    }
                    // The third year digit is not checked.
                    formatText.length == 7 -> {
                        formatText =
                            formatText.substring(0, 2) + "/" + formatText.substring(
                                2,
                                4
                            ) + "/" + formatText.substring(4) + "-"
                        dobEditText.setText(formatText)
                        dobEditText.setSelection(9)
                    }
                    // A full date shows the calendar icon at once, before any validity check.
                    formatText.length == 8 -> {
                        formatText =
                            formatText.substring(0, 2) + "/" + formatText.substring(
                                2,
                                4
                            ) + "/" + formatText.substring(4)
                        dobEditText.setText(formatText)
                        try {
                            dobEditText.setSelection(formatText.length)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val mDrawable: Drawable? =
                            getDrawable(context, R.drawable.ic_calendar)
                        dobEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawable, null)
                    }
                }
                // Re-attaching here keeps the watcher active for the next user edit.
                dobEditText.addTextChangedListener(textWatcher)



            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                i1: Int,
                count: Int
            ) {
                // The watcher is detached during its own rewrites, so this records the text before
                // user edits and external setText calls only.
                previousText = charSequence.toString()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Any change removes a shown error.
                clearError()
            }

        }

        dobEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Collects settings for DobWidget. build() calls validate first, so a missing or empty
     * minimumYearError, or minimumDays of zero or less, throws IllegalArgumentException before any
     * view is created.
     */
    class Builder(val parentView:ViewGroup) {
        /**
         * Default floating hint, used unless setTitle is called.
         */
        private var title: String = "Date of birth as per your PAN"
        private var scrollView: View? = null
        var eventInterface : EventInterface? =null
            private set
        private var widgetTag: String = "DOB_WIDGET"
        /**
         * lateinit; validate checks isInitialized because DobWidget's init reads it directly.
         */
        lateinit var minimumYearError: String
        private var minimumDays: Long = 0L
        private var hint: String = "Date of Birth"



        fun setEventInterface(eventInterface: EventInterface):Builder
        {
            this.eventInterface=eventInterface
            return  this
        }

        fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun setMinimumDays(minimumDays: Long): Builder {
            this.minimumDays = minimumDays
            return this
        }

        fun getTitle(): String {
            return title
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun getWidgetTag(): String {
            return widgetTag
        }


        fun validate(): Boolean {
            // Both checks run in this order, so an unset error text is reported before the
            // minimumDays check.
            if (!this::minimumYearError.isInitialized || TextUtils.isEmpty(minimumYearError)) throw IllegalArgumentException("minimum year validation must be initialized")
            if (minimumDays <= 0) throw IllegalArgumentException("minimum year in day must be initialized")
            return true
        }

        fun getMinimumDays(): Long {
            return minimumDays
        }

        fun withMinimumYearError(minimumYearError: String): Builder {
            this.minimumYearError = minimumYearError
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }


        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }


        /**
         * The only way to construct the widget, since its constructor is private.
         */
        fun build(): DobWidget {
            validate()
            return DobWidget(this)
        }


    }

    companion object


}
