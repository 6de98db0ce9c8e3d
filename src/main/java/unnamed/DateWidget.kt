/*
 * Provides a date-entry form field: a vertical container holding a Material text input layout and
 * edit text, appended to a parent view. The nested Builder collects settings, and build refuses to
 * run until a non-empty minimum-year message is set. Construction then builds the views and
 * installs a character filter and a text watcher. The watcher turns typed digits into a dd/mm/yyyy
 * mask, with '-' in the empty slots. Losing focus runs validateDate, which posts its result to the
 * main dispatcher, while validateInput repeats the same checks synchronously and returns a
 * Boolean.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.reactivex.Observable
import com.fenlanix.android.R

/**
 * All construction happens in init, so the views exist as soon as Builder.build returns, and the
 * widget listens to its own field's focus changes.
 */
class DateWidget private constructor(private val dateWidgetBuilder: Builder) :
    BaseFormWidget(dateWidgetBuilder.parentView.context),
    View.OnFocusChangeListener {

    /**
     * rootView, txtDOB and etDOB are assigned only by buildLayout, so touching them before init
     * has called it throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var txtDOB: TextInputLayout
    private lateinit var etDOB: TextInputEditText

    private var title: String

    private var minimumYearError = ""

    /**
     * Nullable because the watcher is created in setupViews and refers to itself to detach and
     * reattach around its own setText calls.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Replaced by a fresh Job on every validateDate call; the isInitialized check there covers the
     * first call.
     */
    private lateinit var job: Job

    /**
     * Text as it stood before the latest edit, captured in beforeTextChanged; afterTextChanged
     * compares lengths against it to tell a deletion from an insertion.
     */
    private var previousText: String = ""
    /**
     * Lower bound in milliseconds copied from Builder.setMinDate and passed to the AgeRangeChecker
     * checks.
     */
    private var minDate: Long = 0

    companion object {
    }

    /**
     * Unlike setErrorState, this also scrolls the parent so the widget comes into view.
     */
    override fun showError(errorMsg: String) {
        txtDOB.isErrorEnabled = true
        txtDOB.error = errorMsg
        scrollToView(getParentView(), rootView)
    }

    /**
     * Serves as etDOB's InputFilter: returning the source accepts it, and returning another
     * sequence replaces the inserted text. Input that fully matches the regex is kept. A longer
     * non-matching chunk, such as a paste, is cut to the range from start to one before end. A
     * single non-matching character is dropped by returning an empty string.
     */
    private fun filterWithMask(
        mString: String,
        sequence: CharSequence?,
        i: Int,
        i1: Int,
        spanned: Spanned?,
        i2: Int,
        i3: Int
    ): CharSequence? {
        // An empty source means characters are being removed, so deletions pass through unchanged.
        if (sequence == "") return sequence


        if (sequence.toString().matches(mString.toRegex())) {
            return sequence
        } else if (sequence != null && sequence.length > 1) {
            return sequence.toString().substring( i, i1-1 )
        } else {
            return ""
        }

    }

     /**
      * Creates the container, input layout and edit text, nests them and appends the container to
      * parentView; setupViews depends on these views, so this must run first.
      */
     fun buildLayout(parentView: ViewGroup) {
        val linearLayout = LinearLayout(parentView.context)
        val linearLayoutParam =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = linearLayoutParam
        // Padding comes from dimension resources and is truncated to whole pixels.
        linearLayout.setPadding(
            getContext().resources.getDimension(R.dimen.widget_padding_left).toInt(),
            getContext().resources.getDimension(R.dimen.widget_padding_top).toInt(),
            getContext().resources.getDimension(R.dimen.widget_padding_right).toInt(),
            getContext().resources.getDimension(R.dimen.widget_padding_bottom).toInt()
        )

        // TextInputLayout
        txtDOB = TextInputLayout(parentView.context)
        val inputLayoutParam =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        txtDOB.layoutParams = inputLayoutParam
        txtDOB.isHintAnimationEnabled = true
        txtDOB.isHintEnabled = true
        txtDOB.setBoxStrokeColor(ContextCompat.getColor(parentView.context, R.color.box_stroke_color))
        txtDOB.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.widget_background))
        txtDOB.setHintTextAppearance(R.style.HintTextAppearance)
        txtDOB.setTypeface(getTypeface())

        // TextInputEditText
        etDOB = TextInputEditText(parentView.context)
        val editTextParam =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The fixed height from resources overrides the WRAP_CONTENT given just above.
        editTextParam.height = getContext().resources.getDimension(R.dimen.edit_text_height).toInt()
        etDOB.layoutParams = editTextParam
        etDOB.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.edit_text_color))
        etDOB.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.edit_text_hint_color))
        etDOB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        // The datetime input class asks the keyboard for digits and date separators rather than
        // full text.
        etDOB.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        etDOB.setPadding(0, 0, CommonUtils.dpToPx(40, parentView.context), 0)
         etDOB.setTypeface(getTypeface())
        etDOB.background = AppCompatResources.getDrawable(getContext(), R.drawable.edit_text_background)
        etDOB.setHintTextColor(AppCompatResources.getColorStateList(getContext(), R.color.edit_text_hint_color))


        // Adding the edit text as a child is how TextInputLayout takes it as its field and floats
        // the hint above it.
        txtDOB.addView(etDOB)
        linearLayout.addView(txtDOB)

        // Kept so that visibility, scrolling and position lookups act on the whole container
        // rather than on the field alone.
        rootView = linearLayout
        parentView.addView(rootView)


    }



    /**
     * The widget reads title, tag, scroll view, min date and error message once in init, so
     * changing them after build has no effect. isAllowFutureDates, however, is read again on every
     * validation.
     */
    class Builder(
        val parentView: ViewGroup,
    ) {
        private var title: String = "Date"
        private var hint: String = "Date"
        private var tag: String = "DATE_WIDGET"
        private var scrollView: View? = null
        private var eventInterface: EventInterface? = null
       /**
        * A minDate of 0 is passed unchanged to the AgeRangeChecker checks.
        */
       private var timeMillis: Long = 0
       private var allowFutureDates: Boolean = false
       /**
        * Has no default; build throws until withMinimumYearError has supplied a non-empty message.
        */
       lateinit var minimumYearError: String

       fun setAllowFutureDates(allowFutureDates: Boolean): Builder {
           this.allowFutureDates = allowFutureDates
           return this
       }

       fun isAllowFutureDates(): Boolean {
           return allowFutureDates
       }


        /**
         * Throws IllegalArgumentException when the message was never set or is empty; otherwise
         * returns true.
         */
        fun validateBuilder(): Boolean {
            if (!this::minimumYearError.isInitialized || TextUtils.isEmpty(this.minimumYearError))
                throw IllegalArgumentException("minimum year validation must be initialized")
            return true
        }


        /**
         * The only way to create the widget, since the constructor is private; validation runs
         * first, so an incomplete builder never yields a widget.
         */
        fun build(): DateWidget {
            validateBuilder()
            return DateWidget(this)
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun setMinDate(minDate: Long): Builder {
            this.timeMillis = minDate
            return this
        }

        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun getScrollView(): View? {
            return scrollView
        }

        fun getTitle(): String {
            return this.title
        }

        fun getTag(): String {
            return tag
        }


       fun withMinimumYearError(minimumYearError: String): Builder {
           this.minimumYearError = minimumYearError
           return this
       }

        fun getMinDate(): Long {
            return this.timeMillis
        }


    }
    /**
     * Order matters: parent and context are set before buildLayout reads them, and buildLayout
     * must finish before setupViews uses txtDOB, etDOB and rootView.
     */
    init {
        setParentView(dateWidgetBuilder.parentView)
        setContext(getParentView().context)
        title = dateWidgetBuilder.getTitle()
        setScrollView(dateWidgetBuilder.getScrollView())
        setWidgetTag(dateWidgetBuilder.getTag())
        minDate= dateWidgetBuilder.getMinDate()
        this.minimumYearError = dateWidgetBuilder.minimumYearError
        buildLayout(getParentView())
        setupViews(rootView)


    }

    /**
     * Installs the character filter, the floating title, the focus listener and the formatting
     * watcher on the views created by buildLayout.
     */
    override fun setupViews(rootView: View) {
        // The class admits the digits 0 to 9, the slash and the hyphen. A hyphen at the end of
        // brackets is literal, so the '-' placeholders the watcher writes through setText also
        // pass the filter.
        setInputFilter("[123456789/0-]+")
        txtDOB.hint = title
        etDOB.onFocusChangeListener = this
        etDOB.letterSpacing = 0.1f

        // Masks the typed digits into the dd/mm/yyyy form
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                previousText = charSequence.toString()
            }

            // Any edit removes a shown error, so stale messages vanish while typing.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                clearError()
            }

            // Rebuilds the whole text from its digits after every change, filling unfilled slots
            // with '-' and placing the cursor at the next slot; the digit count chooses the layout
            // below.
            override fun afterTextChanged(editable: Editable) {
                etDOB.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)


                // Detached because the setText calls below would otherwise re-enter this callback;
                // it is reattached at the end.
                etDOB.removeTextChangedListener(textWatcher)
                etDOB.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)


                // Counted so that erasing a slash can be told apart from erasing a digit.
                var slashesText = 0
                editable.toString().toCharArray().forEach {
                    if (it.toString().equals("/", true))
                        slashesText += 1
                }
                // digits only, separators removed
                var value = editable.toString().replace("[/-]".toRegex(), "")



                // A shorter text with fewer than two slashes means a separator was erased. Since
                // the rebuild would restore it, the digit before it is dropped instead.
                // Backspacing the slash in 12/--/---- leaves 12--/----, whose digits 12 are
                // trimmed to 1 and shown as 1-/--/----.
                if (previousText.length > editable.toString().length && slashesText < 2) {
                    if (value.length == 2)
                        value = value.substring(0, 1)
                    else if (value.length == 4)
                        value = value.substring(0, 3)
                }
                // Digits beyond eight (two for the day, two for the month, four for the year) are
                // discarded.
                if (value.length > 8)
                    value = value.substring(0, 8)

                if (value.length == 0) {
                    etDOB.setText("")
                    etDOB.setSelection(0)
                } else if (value.length == 1) {
                    // The first day digit must be 0 to 3; typing 5 clears the field.
                    if (CommonUtils.parseInt(value) < 4) {
                        value += "-/--/----"
                        etDOB.setText(value)
                        etDOB.setSelection(1)
                    } else {
                        etDOB.setText("")
                    }
                } else if (value.length == 2) {
                    val intValueDate = CommonUtils.parseInt(value)
                    // A two-digit day outside 1..31 keeps only its first digit: 35 becomes
                    // 3-/--/----, and 00 becomes 0-/--/----.
                    if (intValueDate in 1..31) {
                        value += "/--/----"
                        etDOB.setText(value)
                        etDOB.setSelection(3)
                    } else {
                        value = "" + ("" + value[0]) + "-/--/----"
                        etDOB.setText(value)
                        etDOB.setSelection(1)
                    }
                } else if (value.length == 3) {
                    // The first month digit must be 0 or 1; any other digit is dropped and the
                    // cursor waits after the first slash.
                    if (CommonUtils.parseInt("" + value[2]) < 2) {
                        val first3Chars = value.substring(0, 2)
                        value = first3Chars + "/" + value[2] + "-/----"
                        etDOB.setText(value)
                        etDOB.setSelection(4)
                    } else {
                        val first3Chars = value.substring(0, 2)
                        value = first3Chars + "/--/----"
                        etDOB.setText(value)
                        etDOB.setSelection(3)
                    }
                } else if (value.length == 4) {
                    val intValueMonth = CommonUtils.parseInt(value.substring(2))
                    // A month outside 1..12, such as 13 or 00, keeps only its first digit.
                    if (intValueMonth in 1..12) {
                        val first2Chars = value.substring(0, 2)
                        val next2Chars = value.substring(2)
                        value = first2Chars + "/" + next2Chars + "/----"
                        etDOB.setText(value)
                        etDOB.setSelection(6)
                    } else {
                        val first2Chars = value.substring(0, 2)
                        value = first2Chars + "/" + value[2] + "-/----"
                        etDOB.setText(value)
                        etDOB.setSelection(4)
                    }
                } else if (value.length == 5) {
                    val intValueMonth = CommonUtils.parseInt(value.substring(4))
                    // The first year digit is accepted only when it is 1 or 2.
                    if (intValueMonth in 1..2) {
                        val first2Chars = value.substring(0, 2)
                        val next2Chars = value.substring(2, 4)
                        value = first2Chars + "/" + next2Chars + "/" + value[4] + "---"
                        etDOB.setText(value)
                        etDOB.setSelection(7)
                    } else {
                        val first2Chars = value.substring(0, 2)
                        val next2Chars = value.substring(2, 4)
                        value = first2Chars + "/" + next2Chars + "/----"
                        etDOB.setText(value)
                        etDOB.setSelection(6)
                    }
                } else if (value.length == 6) {
                    val intValueYear = CommonUtils.parseInt(value.substring(4))
                    // The first two year digits must exceed 18, so 19 and 20..29 are kept while
                    // 10..18 lose their second digit. Digits 010219 give 01/02/19--, and 010215
                    // give 01/02/1---.
                    if (intValueYear > 18) {
                        val first3Chars = value.substring(0, 2)
                        val next2Chars = value.substring(2, 4)
                        val next3Chars = value.substring(4)
                        value = first3Chars + "/" + next2Chars + "/" + next3Chars + "--"
                        etDOB.setText(value)
                        etDOB.setSelection(8)
                    } else {
                        val first2Chars = value.substring(0, 2)
                        val next2Chars = value.substring(2, 4)
                        value = first2Chars + "/" + next2Chars + "/" + value[4] + "---"
                        etDOB.setText(value)
                        etDOB.setSelection(7)
                    }
                } else if (value.length == 7) {
                    val first2Chars = value.substring(0, 2)
                    val next2Chars = value.substring(2, 4)
                    val next3Chars = value.substring(4)
                    value = first2Chars + "/" + next2Chars + "/" + next3Chars + "-"
                    etDOB.setText(value)
                    etDOB.setSelection(9)
                } else if (value.length == 8) {
                    val first2Chars = value.substring(0, 2)
                    val next2Chars = value.substring(2, 4)
                    val next4Chars = value.substring(4)
                    value = first2Chars + "/" + next2Chars + "/" + next4Chars
                    etDOB.setText(value)
                    etDOB.setSelection(10)
                    var drawableCheck: Drawable? = AppCompatResources.getDrawable(getContext(), R.drawable.ic_check)
                    etDOB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableCheck, null)

                }
                etDOB.addTextChangedListener(textWatcher)
            }



        }

        // Attached once here; afterwards the watcher keeps itself attached by removing and
        // re-adding itself around its own edits.
        etDOB.addTextChangedListener(textWatcher)





    }

    /**
     * Gaining focus records the time, scrolls the widget into view and shows the format hint.
     * Losing focus validates the text, records the time and stores the widget's position as a
     * string. The hint changes are posted, so they run after the current focus event is handled.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setFocusGainedTime(System.currentTimeMillis())
            scrollToView(getParentView(), rootView)
            etDOB.post {
                showDateHint()
            }

        } else {
            onFocusLost()
            etDOB.post {
                clearDateHint()
            }
            setFocusLostTime(System.currentTimeMillis())
            val s = "" + getViewPosition(getParentView(), rootView)
            setViewPosition(s)
        }
    }

    /**
     * Every outcome goes to updateUIWithErrorMessage, where an empty message marks the date as
     * valid. Checks run in order: presence, eight digits, day and month ranges, year bounds,
     * calendar rollover, then the AgeRangeChecker limit. The first failure ends the call.
     */
    fun validateDate(value: String) {
        val newIntValue: Int

        // Cancel a previous job that is still running or finished before starting a new one
        if (this::job.isInitialized) {
            if (job.isActive || job.isCompleted) {
                job.cancel(CancellationException("New job initiated"))
            }
        }

        job = Job()

        if (TextUtils.isEmpty(value)) {
            updateUIWithErrorMessage("Please enter date")
            return
        }

        // Separators and placeholders are removed, so only a fully typed date with eight digits
        // goes on; 12/03/19-- has seven digits and fails.
        var replaceValue = value.replace("[/-]".toRegex(), "")

        if (replaceValue.length == 8) {

            // In the watcher's layout, eight digits means the text reads dd/mm/yyyy and splits
            // into three parts.
            val sValue = value.split("/").toTypedArray()

            val day = CommonUtils.parseInt(sValue[0])
            val mon = CommonUtils.parseInt(sValue[1])
            val year = CommonUtils.parseInt(sValue[2])

            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // These ranges admit 0 for day and month; the rollover comparison further down rejects
            // 00.
            if (day in 0..31) {
                if (mon in 0..12) {
                    newIntValue = year
                    // With future dates allowed, the year may not be before the current one;
                    // otherwise it must lie between 1900 and the current year inclusive.
                    if (dateWidgetBuilder.isAllowFutureDates()) {
                        if (newIntValue < currentYear) {
                            updateUIWithErrorMessage("Please enter valid Year")
                            return
                        }
                    } else {
                        if (newIntValue > currentYear || newIntValue < 1900) {
                            updateUIWithErrorMessage("Please enter valid Year")
                            return
                        }
                    }

                    val calendar = Calendar.getInstance()
                    val myFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val myFormatSlash = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val sdfNewFormatSlash = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    var date: Date? = null
                    // SimpleDateFormat parses leniently by default, so impossible dates roll over
                    // instead of failing: 31/02/2021 parses as 3 March 2021.
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            date = sdfNewFormatSlash.parse(value)
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    if (date != null) {
                        val dateParts = myFormatSlash.format(date).split("/").toTypedArray()
                        val valueDateParts = value.split("/").toTypedArray()
                        // Formatting the parsed date back and comparing months exposes such a
                        // rollover: 31/02/2021 formats as 03/03/2021, and month 03 differs from
                        // 02. Day 00 rolls into the previous month and is caught the same way.
                        if (!dateParts[1].equals(valueDateParts[1], true)) {
                            updateUIWithErrorMessage("Enter valid date")
                            return
                        }
                    }

                    try {
                        val date1 = myFormat.parse(value)
                        if (date1 != null) {
                            calendar.time = date1
                        }
                    } catch (e: ParseException) {
                        ErrorLogger2.log(e)
                    }

                    // The calendar and minDate go to whichever AgeRangeChecker check matches the
                    // future-date setting; a false result shows the builder's minimum-year
                    // message.
                    if (!dateWidgetBuilder.isAllowFutureDates()) {
                        if (!AgeRangeChecker.isValidPastDate(calendar,minDate)) {
                            updateUIWithErrorMessage(minimumYearError)
                            return
                        }
                    } else {
                        if (!AgeRangeChecker.isValidFutureDate(calendar,minDate)) {
                            updateUIWithErrorMessage(minimumYearError)
                            return
                        }
                    }
                    // An empty message means success: the error is cleared and the check icon is
                    // shown.
                    updateUIWithErrorMessage("")
                } else {
                    updateUIWithErrorMessage("Please enter valid Month")
                    return
                }
            } else {
                updateUIWithErrorMessage("Please enter valid date")
                return
            }


        } else {
            updateUIWithErrorMessage("Please enter valid date")
            return
        }
    }

    /**
     * Exposes etDOB's text changes as an Observable built by TextChangeObservables.
     */
    fun observeDateInput(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etDOB)
    }

    /**
     * Converts the field's dd/mm/yyyy text to yyyy-MM-dd, so 25/12/1999 becomes 1999-12-25; when
     * parsing fails the result is an empty string.
     */
    fun getFormattedDate(): String {
        val value = etDOB.text!!.toString()
        val myFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val myNewFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        var dateFormatChart: String = ""

        var date2: Date? = null
        try {
            date2 = myFormat.parse(value)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (date2 != null) {
            dateFormatChart = myNewFormat.format(date2)
        }

        return dateFormatChart


    }

   /**
    * Runs the same checks in the same order as validateDate, but synchronously, and returns true
    * when the date passes. A hidden widget counts as valid. Most failures use showError, which
    * scrolls to the widget. The minimum-date failure only sets the error. Every failure requests
    * focus for the field.
    */
   fun validateInput(): Boolean {
        if (!isRootVisible()) return true
       var drawableCheck: Drawable? = null
       etDOB.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)

       if (TextUtils.isEmpty(etDOB.text.toString())) {
            showError("Please enter date")
            // If the field lacked focus, requesting it triggers onFocusChange with hasFocus true,
            // which scrolls again and shows the format hint.
            etDOB.requestFocus()
            return false
        }

        var replaceValue = etDOB.text.toString().replace("[/-]".toRegex(), "")
        if (replaceValue.length == 8) {

            val sValue = etDOB.text.toString().split("/").toTypedArray()

            var intValueDate = CommonUtils.parseInt(sValue[0])
            var intValueMonth = CommonUtils.parseInt(sValue[1])
            var intValueYear = CommonUtils.parseInt(sValue[2])
            var currentYear = Calendar.getInstance().get(Calendar.YEAR)

            if (intValueDate in 0..31) {
                if (intValueMonth in 0..12) {
                    if (dateWidgetBuilder.isAllowFutureDates()) {
                        if (intValueYear < currentYear) {
                            showError("Please enter valid Year")
                            etDOB.requestFocus()
                            return false
                        }
                    } else {

                        if (intValueYear > currentYear || intValueYear < 1900) {
                            showError("Please enter valid Year")
                            etDOB.requestFocus()
                            return false
                        }
                    }

                    val calendar = Calendar.getInstance()
                    val value = etDOB.text.toString()
                   val myFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val myFormatSlash = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val sdfNewFormatSlash = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val myDateText = etDOB.text.toString()
                    var date: Date? = null
                    try {
                        if (!TextUtils.isEmpty(myDateText)) {
                            date = sdfNewFormatSlash.parse(myDateText)
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()

                    }

                    if (date != null) {
                        val answerDateValue = myFormatSlash.format(date)
                        val dateParts = answerDateValue.split("/").toTypedArray()
                        val valueDateParts = value.split("/").toTypedArray()
                        if (!dateParts[1].equals(valueDateParts[1], true)) {
                            showError("Enter valid date")
                            etDOB.requestFocus()
                            return false
                        }
                    }

                    try {
                        val date1 = myFormat.parse(value)
                        if (date1 != null) {
                            calendar.time = date1
                        }
                    } catch (e: ParseException) {
                        ErrorLogger2.log(e)
                    }
                    if (!dateWidgetBuilder.isAllowFutureDates()) {
                        if (!AgeRangeChecker.isValidPastDate(calendar,minDate)) {
                            setErrorState(minimumYearError)
                            etDOB.requestFocus()
                            return false
                        }
                    } else {
                        if (!AgeRangeChecker.isValidFutureDate(calendar, minDate)) {
                            setErrorState(minimumYearError)
                            etDOB.requestFocus()
                            return false
                        }
                    }
                    // On success the error is cleared and the check icon shown right away on the
                    // calling thread, not through the dispatcher as in validateDate.
                    txtDOB.error = ""
                    txtDOB.isErrorEnabled = false
                    drawableCheck = AppCompatResources.getDrawable(getContext(), R.drawable.ic_check)
                    etDOB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableCheck, null)
                    return true


                } else {
                    showError("Please enter valid Month")
                    etDOB.requestFocus()
                    return false
                }
            } else {
                showError("Please enter valid date")
                etDOB.requestFocus()
                return false
            }
        } else {
            showError("Please enter valid date")
            etDOB.requestFocus()
            return false
        }
    }

    /**
     * The end icon is removed here and comes back only if validateDate reports success through an
     * empty message.
     */
    fun onFocusLost() {
        clearEditFocus()
        etDOB.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)

        validateDate(etDOB.text.toString())
    }
     fun clearEditFocus() {
        if (etDOB.hasFocus()) {
            etDOB.clearFocus()
        }
    }

   /**
    * INVISIBLE and GONE both count as not visible.
    */
   fun isRootVisible(): Boolean {
       return if (rootView.visibility == View.VISIBLE) true else false
   }

    /**
     * Replaces any filters on etDOB with a single filter that applies filterWithMask, using
     * mString as the regex.
     */
    fun setInputFilter(mString: String) {
        val arrayList = ArrayList<InputFilter>()
        arrayList.add(InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
            filterWithMask(mString, source, start, end, dest, dstart, dend)
        }
        )
        etDOB.filters = arrayList.toTypedArray()

    }

   fun setErrorState(errorMsg: String) {
        txtDOB.isErrorEnabled = true
        txtDOB.error = errorMsg


    }

    /**
     * Hiding uses GONE, so the widget takes no space, and validateInput then returns true without
     * checking.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }

     fun clearError() {
        txtDOB.error = ""
        txtDOB.isErrorEnabled = false

    }

    /**
     * Launched on the main dispatcher through GlobalScope, so callers on any thread may use it;
     * the UI change is queued rather than applied before launch returns.
     */
    fun updateUIWithErrorMessage(str: String) {
        GlobalScope.launch(Dispatchers.Main) {
            if (TextUtils.isEmpty(str)) {
                clearError()
                var drawableCheck: Drawable? = AppCompatResources.getDrawable(getContext(), R.drawable.ic_check)
                etDOB.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableCheck, null)
            } else {
                setErrorState(str)
            }
        }
    }

    /**
     * Set only while the field has focus, as placeholder text inside it; the floating title comes
     * from txtDOB's hint.
     */
    private fun showDateHint() {
        etDOB.hint = "dd/mm/yyyy"
    }

    private fun clearDateHint() {
        etDOB.hint = ""
    }
}
