/*
 * Adds an email input to a parent view and validates what the user types. Typing clears the error
 * and the check icon and resets the suggestion flag. Losing focus runs checkEmail on a later pass
 * of the UI thread, and isValid runs the same checks and also moves focus to the field on failure.
 * When the first label of a short domain looks like a misspelt gmail, both checks show a dialog
 * offering the corrected address. The suggestionAccepted flag, shared by these paths, stops the
 * dialog from coming back for text the user has already answered.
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
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

/**
 * The widget registers itself as the field's focus listener and text watcher, so the blur check
 * and the reset of suggestionAccepted both run through the overrides below.
 */
class EmailWidget2(
    parentView: ViewGroup,
    hintTxt: String?,
    listener: DontHaveEmailListener?
) : BaseWidget(), View.OnFocusChangeListener,
    TextWatcher {

    // region private --------------------------------------------------------------------------------------------------
    private val context: Context = parentView.context
    private val emailRegex: String = "^[a-z0-9]+([a-z0-9]+[._][a-z0-9]+)*@[a-z]+(\\.+[a-z]+)+$"
    private lateinit var rootView: View
    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailField: TextInputEditText
    private lateinit var descView: TvOpenSansSemiBold
    /**
     * True once the user has answered the gmail dialog or the text was set through preFillingData.
     * Any later edit sets it back to false in beforeTextChanged.
     */
    private var suggestionAccepted : Boolean = false
    private lateinit var dontHaveEmailView: TvOpenSansSemiBold
    private lateinit var hintView: TvOpenSansSemiBold
    /**
     * Stays null unless the parent view is a NestedScrollView or setSv supplies one. It is passed
     * to scrollViewToTop whenever the field takes focus.
     */
    private var scrollView: NestedScrollView? = null
    private var listener: DontHaveEmailListener? = listener
    private lateinit var emailWatcher: TextWatcher
    private lateinit var emailPattern: Pattern
    private lateinit var gmailPattern: Pattern
    // endregion --------------------------------------------------------------------------------------------------

    init {
        this.parentView = parentView
        setScreenameandcat(parentView)
        emailPattern=Pattern.compile("[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}",
            Pattern.CASE_INSENSITIVE)
        // Matches domain names that look like a misspelling of "gmail"
        gmailPattern = Pattern.compile("((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))",Pattern.CASE_INSENSITIVE )
        // A String tag on the parent replaces the screen name set by setScreenameandcat.
        if (parentView.tag != null)
            screename = parentView.tag as String
        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView
        // addCustomView must inflate rootView before initialization looks up the child views, and
        // those views must exist before the hint and listeners are set on them.
        addCustomView(parentView)
        this.initialization(rootView)
        emailLayout.hint = hintTxt
        emailField.onFocusChangeListener = this@EmailWidget2
        emailField.addTextChangedListener(this@EmailWidget2)
        setTextViewTypeFacePQ(context, emailField, emailLayout)
    }

    override fun addCustomView(parentView: ViewGroup) {
        rootView = View.inflate(context, R.layout.email_widget_layout_pq, null)
        parentView.addView(rootView)
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Runs before every text change, including setText from preFillingData, so an edited
        // address is offered the gmail suggestion again.
        suggestionAccepted = false
    }

    override fun getScreenName(): String {
        return screename
    }

    override fun getValue(): String {
        // Trims every leading and trailing character at or below the space character, which covers
        // control characters as well as blanks.
        return "${emailField.text}".trim { it <= ' ' }
    }

    override fun getWidgetName(): String {
        return "EMAIL_WIDGET"
    }

    override fun initialization(rootView: View) {
        emailLayout = rootView.findViewById(R.id.txtILEmail)
        hintView = rootView.findViewById(R.id.tvHint)
        descView = rootView.findViewById(R.id.tvDescEmail)
        dontHaveEmailView = rootView.findViewById(R.id.tvDontHaveEmail)
        // Shown by default. setDescription hides it when a description is shown in its place.
        dontHaveEmailView.visibility = View.VISIBLE
        dontHaveEmailView.setOnClickListener { listener?.onDontHaveEmailClicked() }
        emailField = rootView.findViewById(R.id.etEmail)
        // A second watcher: after any edit it removes the check icon and the error, so a result
        // from an earlier validation never stays on changed text.
        emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                unsetViewError(null)
            }
        }
        emailField.addTextChangedListener(emailWatcher)
    }

    override fun isValid(): Boolean {
        // A hidden widget counts as valid so that it does not block the form.
        if(!isViewVisible())
            return true
        if(getValue()=="")
        {
            setViewError(null, context.getString(R.string.empty_email))
            setFocusable(true)
            return false
        }
        else if(Patterns.EMAIL_ADDRESS.matcher(getValue()).matches() && emailPattern.matcher(getValue()).matches())
        {
            // Splits into the part before the '@' and the domain, then splits the domain into
            // dot-separated labels.
            val mainContent = getValue().split("@")
            val mail = mainContent.last()
            val domains = Regex("\\.").split(mail, 0).toTypedArray()
            if(domains[0].length >= 8)
            {
                unsetViewError(null)
                emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null)
                return true
            }
            else if(gmailPattern.matcher(domains[0]).matches() && !suggestionAccepted)
            {
                // Offer the same address with the domain replaced by gmail
                val sb = StringBuilder()
                sb.append(mainContent[0])
                sb.append("@gmail")
                for(index in 1 until domains.size)
                {
                    sb.append(".")
                    sb.append(domains[index])
                }
                // The dialog does not block, so this call returns at once and isValid then reaches
                // the final return false while the user decides.
                AlertDialogHelper.showTwoButtonDialog(context,
                    "Alert",
                    "Do you mean $sb",
                    "Yes",
                    "No",
                    object : AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultOk() {
                            // preFillingData leaves suggestionAccepted true, and the new "gmail"
                            // label no longer matches the typo pattern, so the next validation
                            // passes.
                            preFillingData(sb.toString())
                            emailField.requestFocus()
                            try {
                                emailField.setSelection(getValue().length)
                            }
                            catch (e: Throwable) {
                                FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                                FirebaseCrashlytics.getInstance().recordException(e)
                                Logger2.logException(e)
                            }
                            unsetViewError(null)
                        }
                        override fun dialogResultCancel() {
                            // Keeps the typed address. Setting the flag makes the next check take
                            // the else branch and pass without asking again.
                            suggestionAccepted = true
                            emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null)
                            unsetViewError(null)
                        }
                    })
            }
            else {
                unsetViewError(null)
                return true
            }
        }
        else
        {
            setViewError(null, context.getString(R.string.invalid_email))
            setFocusable(true)
            return false
        }
        // Reached only after the suggestion dialog has been shown.
        return false
    }

    fun isViewVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    /**
     * Emits the field's text changes for callers that observe typing.
     */
    fun getEmailTextObservable(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(emailField)
    }

    fun setDescription(txt: String) {
        descView.text = txt
        descView.visibility = View.VISIBLE
        dontHaveEmailView.visibility = View.GONE
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Records the start of this focus session for the time report sent on blur.
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, hintView)
            // The example hint appears only while the field has focus and is cleared again on
            // blur.
            emailField.post { emailField.hint = "eg: abc@gmail.com" }
        } else {
            // Posted so the check runs after the focus change has finished, and without calling
            // setFocusable, so leaving the field does not pull focus back.
            emailField.post {
                checkEmail()
                emailField.hint = ""
            }
            val endtime = System.currentTimeMillis() - starttime
            // Whole seconds, truncated: 2500 ms gives 2.
            val sec = TimeUnit.MILLISECONDS.toSeconds(endtime)
            sendSpendTime(
                getWidgetName(),
                starttime,
                System.currentTimeMillis(),
                sec,
                "" + getviewpos(parentView, rootView)
            )
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    fun preFillingData(data: String?)
    {
        // setText fires the watchers, which reset suggestionAccepted and remove the icon, so the
        // flag and the icon must be set after this line.
        emailField.setText(data)
        suggestionAccepted = true
        emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null)
    }

    override fun setFocusable(focusable: Boolean) {
        // Focus is requested and the cursor moved to the end even when focusable is false. The
        // flag is applied only afterwards.
        emailField.requestFocus()
        try {
            if(emailField.text!=null)
            {
                val textObj = emailField.text
                emailField.setSelection(textObj!!.length)
            }
            scrollViewToTop(scrollView, hintView)
        }
        catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
            FirebaseCrashlytics.getInstance().recordException(e)
            Logger2.logException(e)
        }
        // Applied after the focus request, so the field may keep focus it has just gained.
        emailField.isFocusable = focusable
    }

    fun setSv(sc: NestedScrollView?) {
        // A null argument keeps the current scroll view instead of clearing it.
        if (sc != null) scrollView = sc
    }

    override fun setViewError(view: View?, msg: String) {
        // The error is enabled and its font changed before the message is set on the layout.
        emailLayout.isErrorEnabled = true
        changeErrorFont(context, emailLayout)
        emailLayout.error = msg
    }

    override fun setViewHint(hint: String) {
        emailField.hint = hint
    }

    override fun unsetViewError(view: View?) {
        // Clears the message, then disables the error so the layout drops its error state.
        emailLayout.error = ""
        emailLayout.isErrorEnabled = false
    }

    override fun isValid(validationData: ValidationData): ValidationData {
        // Emptiness is judged on validationData.value, while the format checks use the field's
        // current text. This variant has no typo dialog, no icon and no focus change.
        if (TextUtils.isEmpty(validationData.value)) {
            validationData.message = "Please enter mail ID"
            validationData.valid = false
        } else if (Patterns.EMAIL_ADDRESS.matcher(getValue()).matches() && emailPattern.matcher(getValue()).matches()) {
            validationData.message = ""
            validationData.valid = true
        } else {
            validationData.message = "Please enter valid email"
            validationData.valid = false
        }
        return validationData
    }

    // Same checks as isValid(), run when the field loses focus, without moving the focus
    private fun checkEmail(): Boolean
    {
        // Unlike isValid, no branch here calls setFocusable.
        if(!isViewVisible())
            return true
        if(getValue()=="")
        {
            setViewError(null, context.getString(R.string.empty_email))
            return false
        }
        else if(Patterns.EMAIL_ADDRESS.matcher(getValue()).matches() && emailPattern.matcher(getValue()).matches())
        {
            val mainContent = getValue().split("@")
            val mail = mainContent.last()
            val domains = Regex("\\.").split(mail, 0).toTypedArray()
            if(domains[0].length >= 8)
            {
                unsetViewError(null)
                emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null)
                return true
            }
            else if(gmailPattern.matcher(domains[0]).matches() && !suggestionAccepted)
            {
                // Offer the same address with the domain replaced by gmail
                val sb = StringBuilder()
                sb.append(mainContent[0])
                sb.append("@gmail")
                for(index in 1 until domains.size)
                {
                    sb.append(".")
                    sb.append(domains[index])
                }
                AlertDialogHelper.showTwoButtonDialog(context,
                    "Alert",
                    "Do you mean $sb",
                    "Yes",
                    "No",
                    object : AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultOk() {
                            preFillingData(sb.toString())
                            emailField.requestFocus()
                            try {
                                emailField.setSelection(getValue().length)
                            }
                            catch (e: Throwable) {
                                FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                                FirebaseCrashlytics.getInstance().recordException(e)
                                Logger2.logException(e)
                            }
                            unsetViewError(null)
                        }
                        override fun dialogResultCancel() {
                            suggestionAccepted = true
                            emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null)
                            unsetViewError(null)
                        }
                    })
            }
            else {
                unsetViewError(null)
                return true
            }
        }
        else
        {
            setViewError(null, context.getString(R.string.invalid_email))
            return false
        }
        // As in isValid, reached only after the suggestion dialog has been shown.
        return false
    }
}
