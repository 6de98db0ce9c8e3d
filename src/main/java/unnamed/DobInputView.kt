/*
 * Provides a date-of-birth entry widget that inflates its own layout into a parent ViewGroup and
 * forces typed digits into a dd/MM/yyyy mask that uses dashes as placeholders. A TextWatcher built
 * in init rewrites the field after every edit. It compares against previousText, captured in
 * beforeTextChanged, to detect deletions, and it notifies dobCallback whenever an edit leaves
 * eight digits. The validators share one pipeline: emptiness, digit count, a lenient-parse month
 * check, an AppUtils age rule, then day, month and year ranges. They differ only in the age rule,
 * whether ageCheckDisabled applies, and whether they request focus. onFocusChange runs one of them
 * on focus loss, chosen by flowName, and reports time spent; getValue and setDateText convert
 * between the displayed form and dd-MMM-yyyy.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import io.reactivex.Observable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Constructing it adds the inflated layout to parentView as a side effect. The hint argument
 * becomes the TextInputLayout hint, tvTitle becomes the hintView label, and flowName later chooses
 * which validator runs when focus is lost.
 */
class DobInputView(parentView : ViewGroup, hint : String, tvTitle : String, flowName : String) : BaseWidget(), View.OnFocusChangeListener, View.OnClickListener {
    private lateinit var mainLayout: LinearLayout
    private lateinit var dobLayout: TextInputLayout
    /**
     * Compared in onFocusChange against fixed flow names; any other value falls through to
     * validateDobBasic.
     */
    private var flowName : String
    var dobCallback: DobCallback? = null
    private val context : Context = parentView.context;
    private lateinit var dobInput: TextInputEditText
    private lateinit var dobWatcher: TextWatcher
    /**
     * Text as it was just before the current edit, captured in beforeTextChanged; afterTextChanged
     * compares lengths with it to tell a deletion from an insertion.
     */
    private var previousText : String = ""
    private lateinit var hintView : TVRobotoMediam
    private var titleText : String
    private var hintText : String
    private lateinit var rootView : View
    /**
     * Used by setViewError and onFocusChange for scrolling. It is null when parentView's parent is
     * not a NestedScrollView and setScrollView was never called.
     */
    private var scrollView : NestedScrollView? = null
    /**
     * When true, isValid, validateDobBasic and validateInsuranceDob skip their AppUtils age
     * checks; validateDobThirtyDays, validateDobEighteen and validateNomineeDob do not read it.
     */
    var ageCheckDisabled : Boolean = false

    interface DobCallback{
        /**
         * Called from the watcher with the full masked text, e.g. "15/12/1990", whenever an edit
         * leaves eight digits; the date has not been checked against the calendar at that point.
         */
        fun onDobValid(dob: String)
    }

    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        titleText = tvTitle
        hintText = hint
        this.flowName = flowName
        // addCustomView must run before initialization because it assigns the lateinit rootView
        // that initialization reads, and both must precede the dobLayout and dobInput uses below.
        addCustomView(parentView)
        initialization(rootView)
        // Only the direct parent of parentView is examined; setScrollView can supply a scroll view
        // from elsewhere afterwards.
        if (parentView.parent is NestedScrollView){
            scrollView = parentView.parent as NestedScrollView
        }

        dobLayout.hint = hintText

        setTextViewTypeFacePQ(context, dobInput, dobLayout)

        // Reformats the field after each edit. It strips '/' and '-' to get the raw digits, checks
        // them one position at a time, and writes back a masked string with the cursor placed just
        // after the last accepted digit.
        dobWatcher=  object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The watcher detaches itself before its own setText calls so those calls don't
                // re-enter afterTextChanged; it is attached again as the last step of this method.
                dobInput.removeTextChangedListener(this)
                dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // Counts '/' characters. Every non-empty mask this watcher writes has two, so
                // fewer than two means the user just deleted a separator.
                val formattedChars = s.toString().toCharArray()
                var cnt = 0
                for (c in formattedChars){
                    if (c.toString().contains("/", true)){
                        cnt++
                    }
                }

                var inputStr = s.toString().replace(Regex("[/-]"), "")
                // on deletion, also drop the digit in front of a removed separator
                if (previousText.length > s.toString().length && cnt < 2) {
                    // Example: deleting the slash in "12/--/----" leaves "12--/----" with one
                    // slash and digits "12", cut to "1" and shown as "1-/--/----". Likewise
                    // "12/05----" gives "1205", then "120".
                    if (inputStr.length == 2){
                        inputStr = inputStr.substring(0, 1)
                    }else if (inputStr.length == 4){
                        inputStr = inputStr.substring(0, 3)
                    }
                }

                // Only the first eight digits survive; a ninth typed at the end, as in
                // "15/12/19903", is discarded and the field shows "15/12/1990" again.
                if (inputStr.length > 8) inputStr = inputStr.substring(0, 8)

                // day
                if (inputStr.length == 0){
                    // Removing the last digit, e.g. backspacing "1" out of "1-/--/----", leaves no
                    // digits, and the field is emptied rather than showing bare placeholders.
                    dobInput.setText("")
                    dobInput.setSelection(0)
                }else if (inputStr.length == 1) {
                    val firstChar1 = AppUtils.parseIntSafeAlt(inputStr)
                    // A first day digit whose parsed value is 4 or more is rejected and the field
                    // emptied. For example, "5" becomes "" while "2" becomes "2-/--/----" with the
                    // cursor at 1.
                    if (firstChar1 < 4) {
                        inputStr += "-/--/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(1)
                    } else {
                        dobInput.setText("")
                    }
                } else if (inputStr.length == 2) {
                    val firstChar1 = AppUtils.parseIntSafeAlt(inputStr)
                    // The two day digits must parse to 1..31 to move the cursor past the slash.
                    // Otherwise only the first is kept, e.g. "34" or "30" with a bad second digit
                    // becomes "3-/--/----". The day is not checked against the month here.
                    if (firstChar1 in 1..31) {
                        inputStr += "/--/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(3)
                    }else{
                        inputStr = inputStr[0] +"-/--/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(1)
                    }
                }

                // month
                else if (inputStr.length == 3) {
                    val firstCharMonth = AppUtils.parseIntSafeAlt("" + inputStr[2])
                    // The month's first digit must parse below 2. For example, digits "152" drop
                    // the 2 and show "15/--/----" with the cursor at 3.
                    if (firstCharMonth < 2) {
                        inputStr = inputStr.substring(0, 2) + "/" + inputStr[2] + "-/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(4)
                    } else {
                        inputStr = inputStr.substring(0, 2) + "/--/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(3)
                    }
                } else if (inputStr.length == 4) {
                    val month = AppUtils.parseIntSafeAlt(inputStr.substring(2))
                    // Example: "1513" fails 1..12 and becomes "15/1-/----" with the cursor at 4,
                    // while "1512" becomes "15/12/----" with the cursor at 6.
                    if (month in 1..12) {
                        inputStr = inputStr.substring(0, 2) +"/" + inputStr.substring(2) + "/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(6)
                    }else{
                        inputStr = inputStr.substring(0, 2) +"/" + inputStr[2] + "-/----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(4)
                    }
                }

                // year
                else if (inputStr.length == 5) {
                    val firstCharYear = AppUtils.parseIntSafeAlt(inputStr.substring(4))
                    // The year must start with 1 or 2; digits "15123" drop the 3 and leave
                    // "15/12/----".
                    if (firstCharYear in 1..2) {
                        inputStr =
                            inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + inputStr[4] + "---"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(7)
                    } else {
                        inputStr =
                            inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + "----"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(6)
                    }
                } else if (inputStr.length == 6) {
                    val firstCharYear = AppUtils.parseIntSafeAlt(inputStr.substring(4))
                    // The first two year digits must parse above 18, so 19 through 29 pass. For
                    // example, "151217" keeps only the 1 and shows "15/12/1---".
                    if (firstCharYear > 18) {
                        inputStr =
                            inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + inputStr.substring(
                                4
                            ) + "--"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(8)
                    } else {
                        inputStr =
                            inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + inputStr[4] + "---"
                        dobInput.setText(inputStr)
                        dobInput.setSelection(7)
                    }
                } else if (inputStr.length == 7) {
                    // The third year digit is accepted without any check.
                    inputStr =
                        inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + inputStr.substring(
                            4
                        ) + "-"
                    dobInput.setText(inputStr)
                    dobInput.setSelection(9)
                } else if (inputStr.length == 8){
                    inputStr = inputStr.substring(0, 2) + "/" + inputStr.substring(2, 4) + "/" + inputStr.substring(4)
                    dobInput.setText(inputStr)
                    dobInput.setSelection(10)
                    // This check icon lasts only until the next edit, because each pass of the
                    // watcher starts by clearing the compound drawables.
                    dobInput.setCompoundDrawablesWithIntrinsicBounds( null,null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)
                    // Fires on every pass that ends with eight digits, including text set through
                    // setDateText, and before any validator has run.
                    dobCallback?.onDobValid(dobInput.text.toString())
                }

                dobInput.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit clears an error message left by a validator.
                unsetViewError(null)
            }
        }

        dobInput.addTextChangedListener(dobWatcher)
    }

    override fun addCustomView(parentView: ViewGroup) {
        // Inflated with a null root and then added without explicit params, so the layout root
        // gets parentView's default layout params.
        val inflater = View.inflate(parentView.context, R.layout.etdob_layout, null)
        rootView = inflater
        parentView.addView(inflater)
    }

    override fun getValue(): String {
        // Produces dd-MMM-yyyy with English month abbreviations; for example, "05/03/1990" gives
        // "05-Mar-1990". setDateText performs the reverse conversion.
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val formatter = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val dobStr = dobInput.text!!.toString()
        var dobDate : Date? = null
        try {
            dobDate = format.parse(dobStr)
        }catch (e: ParseException) {
            e.printStackTrace()
        }
        return formatter.format(dobDate!!)
    }

    override fun initialization(rootView: View) {
        mainLayout = rootView.findViewById(R.id.mainLayout)
        dobLayout = rootView.findViewById(R.id.txtDOB)
        dobInput = rootView.findViewById(R.id.etDOB)
        hintView = rootView.findViewById(R.id.tvHint)
        // Only the focus listener is registered here; onFocusChange drives validation when the
        // field loses focus.
        dobInput!!.onFocusChangeListener = this
        dobInput!!.letterSpacing = 0.1f
        // The title goes to the separate hintView label, while the hint constructor argument goes
        // to dobLayout in init.
        hintView.text = titleText
    }

    /**
     * Full check that requests focus on each failure. Its age rule is
     * AppUtils.isPastLimit(personAge, 1) with the age_should_be_21 message, skipped when
     * ageCheckDisabled is true, and it has no isWithinDays step.
     */
    override fun isValid(): Boolean {
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        
        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")

            dobInput.requestFocus()
            return false
        }

        // Counts digits only; for example, "15/12/19--" has six and fails, so any partly typed
        // mask is rejected here.
        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }

        // Starts at the current time and keeps that value if parsing the text throws below.
        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            // Example: "31/02/1990" parses leniently to 3 March 1990 and reformats as
            // "03/03/1990". Month 03 differs from the typed 02, so it fails. "00/05/1990" rolls
            // back to 30 April and fails the same way.
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                dobInput.requestFocus()
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        // personAge now holds the typed date, and the AppUtils result alone decides this rule.
        if (!ageCheckDisabled && !AppUtils.isPastLimit(personAge, 1)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_21)
            setViewError(null, dobErrorMsg)
            dobInput.requestFocus()
            return false
        }

        // For text in the watcher's mask, the split yields day, month and year strings in that
        // order.
        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        // Days and months that don't exist were already caught by the month comparison, since
        // month 00 or 13 also rolls into another month. The year must lie between 1900 and the
        // current year inclusive; for example, 1899 gives the Year message.
        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    // Success clears any error and restores the check icon that the first step of
                    // this method removed.
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    dobInput.requestFocus()
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                dobInput.requestFocus()
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }
    }

    fun isViewVisible(): Boolean {
        return mainLayout.visibility == View.VISIBLE
    }

    fun getDobTextChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(dobInput!!)
    }

    /**
     * Same pipeline as isValid, but its age rules are AppUtils.isOlderThan30Days(personAge, 3)
     * with age_should_be_30days, then AppUtils.isWithinDays with age_should_be_60.
     * ageCheckDisabled is not consulted.
     */
    fun validateDobThirtyDays() : Boolean{
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")

            dobInput.requestFocus()
            return false
        }

        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }

        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                dobInput.requestFocus()
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        if (!AppUtils.isOlderThan30Days(personAge, 3)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_30days)
            setViewError(null, dobErrorMsg)
            dobInput.requestFocus()
            return false
        }

        // This is the only failure in this method that leaves focus where it is.
        if (!AppUtils.isWithinDays(personAge)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_60)
            setViewError(null, dobErrorMsg)
            return false
        }


        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    dobInput.requestFocus()
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                dobInput.requestFocus()
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }
    }

    /**
     * Same pipeline as validateDobThirtyDays, with AppUtils.isPastLimit(personAge, 3) and the
     * age_should_be_18 message as the first age rule.
     */
    fun validateDobEighteen() : Boolean{
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")

            dobInput.requestFocus()
            return false
        }

        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }

        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                dobInput.requestFocus()
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        if (!AppUtils.isPastLimit(personAge, 3)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_18)
            setViewError(null, dobErrorMsg)
            dobInput.requestFocus()
            return false
        }

        // As in validateDobThirtyDays, this failure does not request focus.
        if (!AppUtils.isWithinDays(personAge)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_60)
            setViewError(null, dobErrorMsg)
            return false
        }


        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    dobInput.requestFocus()
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                dobInput.requestFocus()
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            dobInput.requestFocus()
            return false
        }
    }

    /**
     * Run by onFocusChange for one of the named flows. It uses isOlderThan30Days(personAge, 1)
     * followed by isWithinDays, never requests focus, and ignores ageCheckDisabled.
     */
    fun validateNomineeDob() : Boolean{
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")
            return false
        }

        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            return false
        }

        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        if (!AppUtils.isOlderThan30Days(personAge, 1)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_30days)
            setViewError(null, dobErrorMsg)
            return false
        }

        if (!AppUtils.isWithinDays(personAge)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_60)
            setViewError(null, dobErrorMsg)
            return false
        }


        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            return false
        }
    }

    /**
     * Run by onFocusChange for the "insurance" flow. Its age rules match validateDobEighteen, but
     * both are skipped when ageCheckDisabled is true, and no failure requests focus.
     */
    fun validateInsuranceDob() : Boolean{
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")
            return false
        }

        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            return false
        }

        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        if (!ageCheckDisabled && !AppUtils.isPastLimit(personAge, 3)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_18)
            setViewError(null, dobErrorMsg)
            return false
        }

        if (!ageCheckDisabled && !AppUtils.isWithinDays(personAge)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_60)
            setViewError(null, dobErrorMsg)
            return false
        }


        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            return false
        }
    }

    override fun onClick(view: View) {
        // The cursor goes after the digits typed so far; a failure here is logged and reported
        // instead of reaching the click handler's caller.
        try {
            // Example: "12/05/1---" holds five digits, so the cursor goes to 7, just after the 1.
            val length = dobInput.text.toString().replace(Regex("[/-]"), "").length
            when(length){
                0 -> dobInput.setSelection(0)
                1 -> dobInput.setSelection(1)
                2 -> dobInput.setSelection(3)
                3 -> dobInput.setSelection(4)
                4 -> dobInput.setSelection(6)
                5 -> dobInput.setSelection(7)
                6 -> dobInput.setSelection(8)
                7 -> dobInput.setSelection(8)
                8 -> dobInput.setSelection(10)
            }
        }catch (t: Throwable){
            Logger2.log(t)
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    /**
     * Each error replaces any earlier message and passes scrollView and hintView to
     * scrollViewToTop so the label is brought into view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        dobLayout.isErrorEnabled = true
        changeErrorFont(context, dobLayout)
        dobLayout.error = errorMsg
        scrollViewToTop(scrollView, hintView)
    }

    override fun unsetViewError(view: View?) {
        dobLayout.error = ""
        dobLayout.isErrorEnabled = false
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // starttime marks the start of the focus session that is measured when focus is lost.
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, hintView);
            // Posting defers the hint change to a later pass of the UI thread's message queue
            // instead of applying it inside the focus callback.
            dobInput.post { dobInput.hint = "dd/mm/yyyy" }
        }else{
            // The flow name picks the validator, with validateDobBasic for all other names. The
            // Boolean result is discarded, so the outcome shows only through setViewError or the
            // check icon.
            if (flowName == "insurance"){
                validateInsuranceDob()
            }else if (flowName == "clixNominee"){
                validateNomineeDob()
            }else {
                validateDobBasic()
            }
            dobInput.post { dobInput.hint = "" }
            val spentMillis = System.currentTimeMillis() - starttime
            // toSeconds truncates, so 2,900 ms spent in the field is reported as 2 seconds.
            val sec = TimeUnit.MILLISECONDS.toSeconds(spentMillis)

            sendSpendTime(widgetName, starttime, System.currentTimeMillis(), sec, "" + getviewpos(
                parentView, rootView))
        }
    }

    /**
     * Same as isValid without the requestFocus calls; used on focus loss when flowName matches
     * neither named flow.
     */
    private fun validateDobBasic() : Boolean{
        dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (TextUtils.isEmpty(dobInput.text.toString())) {
            setViewError(null, "Please enter dob")
            return false
        }

        if (dobInput.text.toString().replace(Regex("[/-]"), "").length != 8){
            setViewError(null, "Please enter valid date")
            return false
        }

        val personAge = Calendar.getInstance()

        val dobStr = dobInput.text.toString()
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val currentFormat1 = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var currentdate: Date? = null
        try {
            currentdate =
                if (!TextUtils.isEmpty(dobInput.text.toString())) currentFormat1.parse(
                    dobInput.text.toString()
                ) else null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var formattedDate = ""
        // lenient parsing rolls an out-of-range day into another month
        if (currentdate != null) {
            formattedDate = dateFormat.format(currentdate)
            val monthYear = formattedDate.split("/").toTypedArray()
            val currentMonthYear = dobStr.split("/").toTypedArray()
            if (!monthYear[1].equals(currentMonthYear[1], ignoreCase = true)) {
                setViewError(null, "Enter valid date")
                return false
            }
        }

        try {
            val dob = inputFormat.parse(dobStr)
            if (dob != null)
                personAge.time = dob
        } catch (e1: ParseException) {
            Logger2.log(e1)
        }

        if (!ageCheckDisabled && !AppUtils.isPastLimit(personAge, 1)) {
            val dobErrorMsg = context.getString(R.string.age_should_be_21)
            setViewError(null, dobErrorMsg)
            return false
        }


        val parts = dobInput.text.toString().split("/")
        val day = AppUtils.parseIntSafeAlt(parts[0])
        val month = AppUtils.parseIntSafeAlt(parts[1])
        val year = AppUtils.parseIntSafeAlt(parts[2])
        val currentYear = Calendar.getInstance()[Calendar.YEAR]

        if (day in 0..31) {
            if (month in 0..12) {
                if (year in 1900..currentYear)
                {
                    dobLayout.error = ""
                    dobLayout.isErrorEnabled = false
                    dobInput.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                        null)
                    return true
                }
                else
                {
                    setViewError(null, "Please enter valid Year")
                    return false
                }
            }
            else
            {
                setViewError(null, "Please enter valid Month")
                return false
            }
        }
        else
        {
            setViewError(null, "Please enter valid date")
            return false
        }
    }

    /**
     * Expects dd-MMM-yyyy as produced by getValue; for example, "05-Mar-1990" becomes
     * "05/03/1990". Text that doesn't parse is logged and the field is left unchanged. Setting the
     * text runs the watcher, which finds eight digits, keeps the string and calls dobCallback.
     */
    fun setDateText(date: String){
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val formatter = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

        try {
            val parse = formatter.parse(date)
            parse?.let {
                val dobDate = format.format(it)
                dobInput.setText(dobDate)
                dobInput.setCompoundDrawablesWithIntrinsicBounds( null,null, ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),null)
            }
        }catch (e: ParseException){
            Logger2.log(e)
        }catch (t: Throwable){
            Logger2.log(t)
        }
    }

    fun setScrollView(scrollView: NestedScrollView?) {
        // Replaces the scroll view detected in init; passing null leaves error and focus scrolling
        // with no scroll view.
        this.scrollView = scrollView
    }

    fun setMainLayoutVisible(visible: Boolean) {
        // GONE also removes the widget from layout, and isViewVisible reports true only for
        // VISIBLE.
        mainLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
