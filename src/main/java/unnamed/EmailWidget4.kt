/*
 * Provides an email text field that is inflated into a given parent view group, validates the
 * entered address, and offers a Yes/No dialog to replace a domain name that looks like a
 * misspelling of gmail. Each constructor compiles the patterns, inflates the layout, binds the
 * views and then registers itself as the focus and text listener. When the field loses focus,
 * validation is posted to the field; isValid performs the same checks for form submission. The
 * suggestionShown flag is shared by these paths: every edit clears it, and declining or accepting
 * a suggestion sets it, so the dialog is not shown twice for the same text.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import androidx.core.content.ContextCompat
import io.reactivex.Observable

class EmailWidget4 : BaseWidget, View.OnFocusChangeListener, TextWatcher {

    companion object {
        private const val EMAIL_PATTERN =
            "[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}"

        // Matches domain names that look like a misspelling of "gmail".
        private const val GMAIL_PATTERN =
            "((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))"
    }

    /**
     * A null argument is ignored, so a scroll view picked up from the parent in the constructor is
     * kept.
     */
    fun setSv(sv: NestedScrollView?) {
        sv?.let{
            scrollView = sv
        }
    }

    private var context: Context
    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailField: TextInputEditText
    private var emailRegex = "^[a-z0-9]+([a-z0-9]+[._][a-z0-9]+)*@[a-z]+(\\.+[a-z]+)+$"
    private var emailPattern: Pattern
    private var gmailPattern: Pattern
    /**
     * Cleared by beforeTextChanged on every edit and set once the user answers the gmail dialog or
     * data is prefilled; while true, no suggestion dialog is raised.
     */
    private var suggestionShown = false
    private lateinit var rootView: View
    private lateinit var emailWatcher: TextWatcher
    /**
     * Used by scrollViewToTop on focus and on error focus; it stays null unless the parent sits in
     * a NestedScrollView or setSv supplies one.
     */
    private var scrollView: NestedScrollView? = null
    private lateinit var hintView: TvOpenSansSemiBold


    /**
     * The order is required: rootView is assigned in addCustomView and read by initialization, and
     * emailLayout and emailField exist only after initialization. A non-null parent tag must be a
     * String, because it is cast directly into screename.
     */
    constructor(parentView: ViewGroup, varName: String) {

        context = parentView.context
        this.parentView = parentView
        setScreenameandcat(this.parentView)
        emailPattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE)
        gmailPattern = Pattern.compile(GMAIL_PATTERN, Pattern.CASE_INSENSITIVE)

        if (parentView.tag != null)
            screename = parentView.tag as String
        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView
        addCustomView(parentView)
        initialization(rootView)
        emailLayout.hint = varName
        emailField.onFocusChangeListener = this
        emailField.addTextChangedListener(this)
        setTextViewTypeFacePQ(context, emailField, emailLayout)
    }

    /**
     * Identical to the other constructor except that webPageFlow swaps in a different address
     * pattern.
     */
    constructor(parentView: ViewGroup, varName: String, webPageFlow: Boolean) {

        context = parentView.context
        this.parentView = parentView
        setScreenameandcat(this.parentView)
        emailPattern = if (webPageFlow) {
            Pattern.compile(
                "([A-Z0-9a-z_]+[-+]?\\.?)+[A-Z0-9a-z_-]+@[A-Za-z0-9-]{3,}\\.([A-Za-z0-9-]{2,}\\.)*[A-Za-z]{2,10}",
                Pattern.CASE_INSENSITIVE
            )
        } else {
            Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE)
        }
        gmailPattern = Pattern.compile(GMAIL_PATTERN, Pattern.CASE_INSENSITIVE)

        if (parentView.tag != null)
            screename = parentView.tag as String
        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView
        addCustomView(parentView)
        initialization(rootView)
        emailLayout.hint = varName
        emailField.onFocusChangeListener = this
        emailField.addTextChangedListener(this)
        setTextViewTypeFacePQ(context, emailField, emailLayout)
    }

    /**
     * Emits text from emailField through TextChangeObservables, so it can only be called after a
     * constructor has bound the field.
     */
    fun textChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(emailField)
    }

    override fun addCustomView(parentView: ViewGroup) {
        rootView = View.inflate(context, R.layout.email_widget_layout_pq, null)
        parentView.addView(rootView)
    }

    override fun initialization(rootView: View) {
        emailLayout = rootView.findViewById(R.id.txtILEmail)
        hintView = rootView.findViewById(R.id.tvHint)
        emailField = rootView.findViewById(R.id.etEmail)
        // After any change this watcher removes the tick icon and the error, so a result from an
        // earlier validation disappears as soon as the user types. It runs alongside the widget's
        // own TextWatcher methods, which the constructor registers.
        emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                unsetViewError(null)
            }

        }
        emailField.addTextChangedListener(emailWatcher)
    }

    /**
     * setText fires beforeTextChanged, which clears suggestionShown, and it fires emailWatcher,
     * which removes the icon. The flag and the tick are therefore set after the text so that both
     * survive.
     */
    fun preFillingData(value: String) {
        emailField.setText(value)
        suggestionShown = true
        this@EmailWidget4.emailField.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
    }

    fun focusEmail() {
        emailField.requestFocus()
    }

    /** True when [email] is the login's address and the login reported it verified (ignoring case). */
    fun isAlreadyVerified(email: String): Boolean {
        val prefs = PrefsUtil.getInstance(context)
        return prefs.isEmailVerified() && prefs.getUserEmail().equals(email, ignoreCase = true)
    }

    /**
     * Called after focus loss and always returns true. An empty field gets the empty-email error,
     * and an address that fails either pattern gets the invalid-email error. A valid address with
     * a gmail-like first domain label raises the suggestion dialog and returns early. Otherwise
     * the error is cleared and, at the end, the tick is drawn if no error is enabled.
     */
    private fun validateEmail(): Boolean {

        if (isViewVisible()) {
            if (getValue() == "") {
                setViewError(null, context.getString(R.string.empty_email))
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(getValue())
                        .matches() && emailPattern.matcher(getValue()).matches()
                ) {

                    val splitEmail = getValue().split("@".toRegex()).toTypedArray()
                    val strArray = splitEmail[splitEmail.size - 1].split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                    // Only labels shorter than 8 characters are tested against the gmail pattern;
                    // "gmial" has 5 characters, so it proceeds to the test.
                    if (strArray[0].length < 8) {
                        if (gmailPattern.matcher(strArray[0])
                                .matches() && !suggestionShown
                        ) {
                            val mailChangeString = java.lang.StringBuilder()
                            mailChangeString.append(splitEmail[0])
                            mailChangeString.append("@gmail")
                            for (i in 1 until strArray.size) {
                                mailChangeString.append(".")
                                mailChangeString.append(strArray[i])
                            }

                            AlertDialogHelper.showTwoButtonDialog(context,
                                "Alert",
                                "Do you mean ${mailChangeString}",
                                "Yes",
                                "No",
                                object : AlertDialogHelper.DialogResultCallback {
                                    override fun dialogResultCancel() {
                                        // Declining keeps the typed address, accepts it with a
                                        // tick and stops the dialog from reappearing until the
                                        // text changes.
                                        suggestionShown = true
                                        emailField.setCompoundDrawablesWithIntrinsicBounds(
                                            null,
                                            null,
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.du_pq_validation_done
                                            ),
                                            null
                                        )
                                        unsetViewError(null)
                                    }

                                    override fun dialogResultOk() {
                                        // preFillingData replaces the text and sets
                                        // suggestionShown, so the corrected address does not
                                        // prompt again.
                                        preFillingData(mailChangeString.toString())
                                        emailField.requestFocus()
                                        try {
                                            // Moves the caret to the end of the new text; any
                                            // failure is logged to Crashlytics and Logger3 instead
                                            // of propagating.
                                            emailField.setSelection(getValue().length)
                                        } catch (th: Throwable) {
                                            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                                            FirebaseCrashlytics.getInstance().recordException(th)
                                            Logger3.logException(th)
                                        }
                                        unsetViewError(null)
                                    }
                                })
                            // Returning here skips the tick at the end while the dialog is still
                            // waiting for an answer.
                            return true

                        } else {
                            unsetViewError(null)
                        }
                    } else {
                        unsetViewError(null)
                        emailField.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                            null
                        )
                    }

                } else {
                    setViewError(null, context.getString(R.string.invalid_email))
                }
            }
            // Reached when no prompt is open; the tick is drawn only when no error is shown.
            if (!emailLayout.isErrorEnabled) {
                emailField.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
            }
        } else {
            // A hidden widget is not validated and simply shows the tick.
            emailField.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
        }


        return true
    }

    /**
     * Runs the gmail check on a value supplied by the caller, without the address patterns. It
     * returns true only when the dialog is shown. Callers must pass a value with a non-empty
     * domain part, because strArray[0] is read directly. Without an '@', the whole value is
     * treated as the domain.
     */
    fun checkGmailSuggestion(emailValue: String): Boolean {
        val splitEmail = emailValue.split("@".toRegex()).toTypedArray()
        val strArray = splitEmail[splitEmail.size - 1].split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        if (strArray[0].length < 8) {
            if (gmailPattern.matcher(strArray[0])
                    .matches() && !suggestionShown
            ) {
                val mailChangeString = java.lang.StringBuilder()
                mailChangeString.append(splitEmail[0])
                mailChangeString.append("@gmail")
                for (i in 1 until strArray.size) {
                    mailChangeString.append(".")
                    mailChangeString.append(strArray[i])
                }

                AlertDialogHelper.showTwoButtonDialog(context,
                    "Alert",
                    "Do you mean ${mailChangeString}",
                    "Yes",
                    "No",
                    object : AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultCancel() {
                            suggestionShown = true
                            unsetViewError(null)
                            emailField.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.du_pq_validation_done
                                ),
                                null
                            )
                        }

                        override fun dialogResultOk() {
                            preFillingData(mailChangeString.toString())
                            emailField.requestFocus()
                            try {
                                emailField.setSelection(getValue().length)
                            } catch (th: Throwable) {
                                FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                                FirebaseCrashlytics.getInstance().recordException(th)
                                Logger3.logException(th)
                            }
                            unsetViewError(null)
                        }
                    })
                return true
            } else {
                unsetViewError(null)
                emailField.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
                // In both false branches the error is cleared and the tick is drawn, which marks
                // the value as accepted.
                return false
            }
        } else {
            unsetViewError(null)
            emailField.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            return false
        }
    }

    /**
     * Returns true for a hidden widget. It returns false, with an error and focus on the field,
     * for empty or malformed input. It also returns false while a gmail suggestion dialog is open,
     * so submission waits for the user's answer; the dialog callbacks do not re-run this check.
     */
    override fun isValid(): Boolean {

        if (isViewVisible()) {
            if (getValue() == "") {
                setViewError(null, context.getString(R.string.empty_email))
                setFocusable(true)
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(getValue())
                        .matches() && emailPattern.matcher(getValue()).matches()
                ) {

                    val splitEmail = getValue().split("@".toRegex()).toTypedArray()
                    val strArray = splitEmail[splitEmail.size - 1].split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                    // Same split and suggestion logic as validateEmail, with the same worked
                    // example.
                    if (strArray[0].length < 8) {
                        if (gmailPattern.matcher(strArray[0])
                                .matches() && !suggestionShown
                        ) {
                            val mailChangeString = java.lang.StringBuilder()
                            mailChangeString.append(splitEmail[0])
                            mailChangeString.append("@gmail")
                            for (i in 1 until strArray.size) {
                                mailChangeString.append(".")
                                mailChangeString.append(strArray[i])
                            }

                            AlertDialogHelper.showTwoButtonDialog(context,
                                "Alert",
                                "Do you mean ${mailChangeString}",
                                "Yes",
                                "No",
                                object : AlertDialogHelper.DialogResultCallback {
                                    override fun dialogResultCancel() {
                                        suggestionShown = true
                                        emailField.setCompoundDrawablesWithIntrinsicBounds(
                                            null,
                                            null,
                                            ContextCompat.getDrawable(
                                                context,
                                                R.drawable.du_pq_validation_done
                                            ),
                                            null
                                        )
                                        unsetViewError(null)
                                    }

                                    override fun dialogResultOk() {
                                        preFillingData(mailChangeString.toString())
                                        emailField.requestFocus()
                                        try {
                                            emailField.setSelection(getValue().length)
                                        } catch (th: Throwable) {
                                            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                                            FirebaseCrashlytics.getInstance().recordException(th)
                                            Logger3.logException(th)
                                        }
                                        unsetViewError(null)
                                    }
                                })

                        } else {
                            // Reached when the label is not gmail-like or the suggestion has
                            // already been answered; the error is cleared but no tick is drawn
                            // here.
                            unsetViewError(null)
                            return true
                        }
                        return false
                    } else {
                        // A first domain label of 8 or more characters is accepted without the
                        // gmail test.
                        unsetViewError(null)
                        emailField.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                            null
                        )
                        return true
                    }

                } else {
                    setViewError(null, context.getString(R.string.invalid_email))
                    setFocusable(true)
                }
            }
            return false
        }
        return true
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {

        // Focus gain records starttime for the time-spent report, scrolls the hint into view and
        // posts the example hint so that it is set after the focus change.
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, hintView)
            emailField.post {
                emailField.hint = "eg: abc@gmail.com"
            }
        } else {
            // Validation is posted to run after the focus change finishes, and the hint is then
            // removed.
            emailField.post {
                validateEmail()
                emailField.hint = ""
            }
            var seconde: Long = System.currentTimeMillis() - starttime
            // toSeconds truncates, so 4,500 ms is reported as 4 seconds.
            seconde = TimeUnit.MILLISECONDS.toSeconds(seconde)
            sendSpendTime(
                getWidgetName(),
                this@EmailWidget4.starttime,
                System.currentTimeMillis(),
                seconde,
                "" + getviewpos(this@EmailWidget4.parentView, rootView)
            )

        }
    }

    override fun getValue(): String {
        // Strips leading and trailing whitespace and control characters.
        val value = emailField.text.toString()
        var st = 0
        var et = value.length - 1

        var startFound = false
        while (st <= et) {
            val comparison = value[if (!startFound) st else et].toInt() <= ' '.toInt()
            if (!startFound) {
                if (!comparison) startFound = true else st++
            } else {
                if (!comparison) break else et--
            }
        }
        return value.subSequence(st, et + 1).toString()
    }

    /**
     * Runs for every edit, including setText from preFillingData, so changed text can trigger a
     * new suggestion.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        suggestionShown = false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * validateEmail treats isErrorEnabled as the error state, so it is switched on here before the
     * message is set.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        this@EmailWidget4.emailLayout.isErrorEnabled = true
        changeErrorFont(context, emailLayout)
        this@EmailWidget4.emailLayout.error = errorMsg
    }

    /** The error the email field shows now (set by isValid), or null when it shows none. */
    fun getErrorMessage(): String? = emailLayout.error?.toString()

    /**
     * Disabling the error is what lets validateEmail draw the tick afterward.
     */
    override fun unsetViewError(view: View?) {
        emailLayout.error = ""
        emailLayout.isErrorEnabled = false
    }

    fun isViewVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    override fun setViewHint(hint: String) {
        emailField.hint = hint
    }

    /**
     * Focus is requested and the caret is moved to the end before isFocusable is set to flag.
     * Failures in the caret and scroll steps are logged rather than thrown.
     */
    override fun setFocusable(flag: Boolean) {
        emailField.requestFocus()
        try {
            if (emailField.text != null) {
                val pos: Int = emailField.text!!.length
                emailField.setSelection(pos)
            }

            scrollViewToTop(scrollView, hintView)
        } catch (th: Throwable) {
            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
            FirebaseCrashlytics.getInstance().recordException(th)
            Logger3.logException(th)
        }
        emailField.isFocusable = flag
    }

    override fun getWidgetName(): String {
        return "EMAIL_WIDGET"
    }

    override fun getScreenName(): String {
        return screename
    }

    /**
     * The empty test reads validationData.value, while the pattern tests read the field through
     * getValue(). The result and its message are written back into the same object that is
     * returned.
     */
    override fun isValid(validationData: ValidationData): ValidationData {
        if (TextUtils.isEmpty(validationData.value)) {
            validationData.errorMessage = "Please enter mail ID"
            validationData.isValid = false
        } else if (Patterns.EMAIL_ADDRESS.matcher(getValue())
                .matches() && emailPattern.matcher(getValue()).matches()
        ) {
            validationData.errorMessage = ""
            validationData.isValid = true
        } else {
            validationData.errorMessage = "Please enter valid email"
            validationData.isValid = false
        }
        return validationData
    }
}
