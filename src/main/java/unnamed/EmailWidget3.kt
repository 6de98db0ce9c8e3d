/*
 * Builds and runs an email entry field for a form: a labelled text box with a small progress
 * spinner at its end, placed into the parent view given to the Builder. The text is checked in
 * three overlapping ways. On focus loss it shows errors inline. validateEmail shows errors with a
 * scroll to the field and can offer a gmail spelling prompt. validateData fills in a
 * ValidationData. When a check URL is configured, the address also goes to a server, through
 * LiveData in checkEmailOnServer or blocking in verifyEmail. The answer lands in checkedEmail and
 * emailValid, which isEmailAlreadyChecked reads, while suppressSuggestion is shared by the gmail
 * prompt (declining sets it) and the text watcher (any edit clears it).
 */
package unnamed

import com.fenlanix.android.creditReport.AlertDialogHelper
import android.app.Application
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.EmailValidationResponse
import java.util.regex.Pattern
import io.reactivex.Observable

/**
 * Only the Builder creates instances; longLengthAllowed picks the length cap, 100 when true and 70
 * otherwise.
 */
class EmailWidget3 private constructor(
    private val builder: Builder,
    longLengthAllowed: Boolean
) : BaseFormWidget(builder.parentView.context), View.OnFocusChangeListener {

    // --- UI ---
    private lateinit var componentLayout: RelativeLayout
    private lateinit var emailField: TextInputEditText
    private lateinit var emailInputLayout: TextInputLayout
    /**
     * Created only when the Builder's emailStatus is DONT_HAVE and null otherwise, so every use of
     * it goes through a safe call.
     */
    private var dontHaveEmailView: TvOpenSansSemiBold? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var rootLayout: View

    // --- State ---
    private var hint: String
    /**
     * The checks in validateEmail and validateOnFocusLost run only while this is 0; nothing in
     * this class changes it, so they always run.
     */
    private var validationMode = 0
    /**
     * Exclusive cap on the trimmed address: a length equal to maxLength or more is rejected, so
     * with 70 the longest accepted address has 69 characters.
     */
    private var maxLength = 70
    private var longLengthAllowed = false
    /**
     * Set true only by a positive server answer, in onEmailChecked or verifyEmail, and reset to
     * false whenever a new check starts, so it reads false while an answer is pending.
     */
    private var emailValid = false
    /** The address last sent to the server check; emailValid holds its answer once it arrives. */
    private var checkedEmail: String? = null
    /**
     * Set when the user declines the gmail prompt, which keeps the prompt from coming back for the
     * same text; the text watcher resets it on any edit.
     */
    private var suppressSuggestion = false

    /**
     * Result stream of the latest server check, kept so its observer can be removed before the
     * next check starts.
     */
    private var emailLiveData: LiveData<EmailValidationResponse>? = null
    /**
     * Assigned only in checkEmailOnServer; the removeObserver there is reached through a safe call
     * on emailLiveData, which stays null until the first check, so this is not read before it is
     * set.
     */
    private lateinit var emailObserver: Observer<EmailValidationResponse?>
    private lateinit var textWatcher: TextWatcher

    // --- Patterns ---
    private val emailPattern: Pattern = Pattern.compile(
        "[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}",
        Pattern.CASE_INSENSITIVE
    )
    /**
     * Matched against the first domain label only. The alternatives accept labels close to gmail,
     * and the trailing lookbehind rejects any label ending in gmail: gmal and gmial match, hotmail
     * matches through .*mail, and gmail itself does not.
     */
    private val gmailTypoPattern: Pattern = Pattern.compile(
        "((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))",
        Pattern.CASE_INSENSITIVE
    )

    /**
     * Order matters: the parent and context are set before createLayout reads them, and
     * bindListeners and the label need the views that createLayout builds.
     */
    init {
        setParentView(builder.parentView)
        initContext(parentView.context)
        setScrollView(builder.scrollView)

        hint = builder.hint
        this.longLengthAllowed = longLengthAllowed
        if (longLengthAllowed) {
            maxLength = 100
        }

        setWidgetTag(builder.widgetTag)

        setEventListener(builder.eventListener)

        createLayout(parentView)
        bindListeners(rootLayout)

        // The title becomes the floating label; the field's own hint is filled in only while it
        // has focus, see onFocusChange.
        emailInputLayout.hint = builder.title
        emailField.setHintTextColor(
            context.resources.getColor(ColorRes.hintColor, null)
        )
    }

    // --- Layout ---
    fun createLayout(parentView: ViewGroup) {
        // Wrapper that holds the input layout and lays the progress bar over its end.
        componentLayout = RelativeLayout(parentView.context)
        val root = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, context.resources.getDimension(DimenRes.marginBottom).toInt())
        }
        componentLayout.layoutParams = root
        componentLayout.setPadding(
            context.resources.getDimension(DimenRes.paddingLeft).toInt(),
            context.resources.getDimension(DimenRes.paddingTop).toInt(),
            context.resources.getDimension(DimenRes.paddingRight).toInt(),
            context.resources.getDimension(DimenRes.paddingBottom).toInt()
        )

        emailInputLayout = TextInputLayout(parentView.context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isHintAnimationEnabled = true
            isHintEnabled = true
            boxStrokeColor = ContextCompat.getColor(parentView.context, ColorRes.colorAccent)
            setBackgroundColor(ContextCompat.getColor(parentView.context, ColorRes.backgroundColor))
            setHintTextAppearance(StyleRes.hintTextAppearance)
            typeface = this@EmailWidget3.typeface
        }

        emailField = TextInputEditText(parentView.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                height = this@EmailWidget3.context.resources.getDimension(DimenRes.emailHeight).toInt()
            }
            setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.textColor))
            setHintTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.hintColor))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Leaves 40 dp free at the end of the text, the area where the progress bar sits.
            setPadding(0, 0, DimensionUtils.toPx(40, parentView.context), 0)
            typeface = this@EmailWidget3.typeface
            background = AppCompatResources.getDrawable(this@EmailWidget3.context, DrawableRes.fieldBackground)
        }

        emailInputLayout.addView(emailField)
        componentLayout.addView(emailInputLayout)

        // Small spinner pinned to the end and centred vertically, so it overlaps the end of the
        // field; hidden until a server check starts and hidden again when its answer arrives.
        progressBar = ProgressBar(parentView.context, null, android.R.attr.progressBarStyleSmall).apply {
            layoutParams = RelativeLayout.LayoutParams(
                this@EmailWidget3.context.resources.getDimension(DimenRes.progressWidth).toInt(),
                this@EmailWidget3.context.resources.getDimension(DimenRes.progressHeight).toInt()
            ).also {
                it.addRule(RelativeLayout.ALIGN_PARENT_END)
                it.addRule(RelativeLayout.CENTER_VERTICAL)
                it.marginEnd = DimensionUtils.toPx(5, this@EmailWidget3.context)
            }
            visibility = View.GONE
        }
        componentLayout.addView(progressBar)

        // The label is built only in this case; bindListeners attaches its click handler.
        if (builder.emailStatus == HaveEmailOption.DONT_HAVE) {
            dontHaveEmailView = TvOpenSansSemiBold(parentView.context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.END
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(
                    AppCompatResources.getColorStateList(parentView.context, ColorRes.colorAccent)
                )
                val px10 = DimensionUtils.toPx(10, parentView.context)
                setPadding(px10, px10, px10, px10)
                text = parentView.context.resources.getString(ResString.dontHaveEmail)
            }

        }

        // rootLayout is the view handed to bindListeners and to collectFieldData.
        rootLayout = componentLayout
        parentView.addView(componentLayout)
    }

    /**
     * The hasFocus guard stops re-entry: clearFocus fires onFocusChange, which calls
     * validateOnFocusLost, which calls this again, and by then focus is gone, so the second call
     * does nothing.
     */
    fun clearEmailFocus() {
        if (emailField.hasFocus()) emailField.clearFocus()
    }

    fun setFocus(focus: Boolean) {
        if (focus) emailField.requestFocus() else clearEmailFocus()
    }

    fun getEmailTextFlow(): Observable<String> =
        observeText(emailField)

    fun getTrimmedEmail(): String =
        emailField.text.toString().trim { it <= ' ' }
            .replace("\\s+".toRegex(), " ")

    fun checkGmailTypo(value: String): Boolean {
        val parts = value.split("@").toTypedArray()
        val domain = parts[parts.size - 1]
        val domainParts = domain.split("\\.".toRegex()).toTypedArray()

        if (domainParts[0].length < 8 &&
            gmailTypoPattern.matcher(domainParts[0]).matches() &&
            !suppressSuggestion
        ) {

            val sb = StringBuilder().append(parts[0]).append("@gmail")
            for (i in 1 until domainParts.size) {
                sb.append(".").append(domainParts[i])
            }

            // The dialog answers later through the callback, so the return value only says a
            // prompt is open, not what the user chose.
            AlertDialogHelper.showTwoButtonDialog(
                context,
                "Alert",
                "Do you mean $sb",
                "Yes",
                "No",
                object : AlertDialogHelper.DialogResultCallback {
                    override fun dialogResultCancel() {
                        // Declining stops further prompts until the text is next edited.
                        suppressSuggestion = true; clearError()
                    }

                    override fun dialogResultOk() {
                        // setEmailText fires the text watcher, which clears suppressSuggestion and
                        // the status icon before setEmailText puts the icon back.
                        setEmailText(sb.toString())
                        emailField.requestFocus()

                        try {
                            // Puts the cursor after the replaced text; a failure here is logged
                            // with the current value instead of being thrown.
                            emailField.setSelection(getTrimmedEmail().length)
                        } catch (t: Throwable) {
                            val bundle = Bundle()
                            bundle.putString("errorMessage", t.message)
                            bundle.putString("value", getTrimmedEmail())
                            logError("EmailWidgetError", t, bundle)
                        }

                        clearError()

                    }
                }
            )
            return true
        }

        clearError()
        return false
    }

    /**
     * With no check URL the address counts as accepted and only the status icon is shown;
     * otherwise the spinner shows until onEmailChecked receives the answer.
     */
    fun checkEmailOnServer(email: String, showError: Boolean) {
        if (!TextUtils.isEmpty(builder.emailCheckUrl)) {

            progressBar.visibility = View.VISIBLE
            // Detaching the previous check's observer keeps a late answer for an older address
            // from overwriting emailValid or the error.
            emailLiveData?.removeObserver(emailObserver)

            val map = HashMap<String, String>()
            map["url"] = builder.emailCheckUrl!!
            map["tag"] = "EmailCheck"
            map["email_id"] = email
            // Recorded before the request, so isEmailAlreadyChecked sees this address as pending
            // (emailValid false) until the answer arrives.
            checkedEmail = email
            emailValid = false

            // These non-null assertions rely on setEmailCheck, which sets the URL together with
            // the application, the services and the lifecycle owner.
            val repository = ValidationRepository(
                builder.application!!,
                NetworkClient.getInstance(builder.application!!),
                builder.componentServices!!
            )

            emailLiveData = repository.validateEmail(map)
            emailObserver = Observer<EmailValidationResponse?> { onEmailChecked(showError, it) }
            // Delivery is tied to the Builder's lifecycle owner, so answers reach onEmailChecked
            // only while that owner is started.
            emailLiveData!!.observe(builder.lifecycleOwner!!, emailObserver)

        } else {
            clearError()
            emailField.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(context, DrawableRes.statusIcon),
                null
            )
        }
    }

    /**
     * The blocking form of checkEmailOnServer, for a caller already off the main thread: asks the
     * server about request.email and records the answer in request (no view is touched). Without
     * a check URL the address counts as accepted, as in checkEmailOnServer.
     */
    fun verifyEmail(request: EmailCheckRequest): EmailCheckRequest {
        val url = builder.emailCheckUrl
        if (TextUtils.isEmpty(url)) {
            request.isSuccess = true
            return request
        }
        val map = HashMap<String, String>()
        map["url"] = url!!
        map["tag"] = "EmailCheck"
        map["email_id"] = request.email ?: ""
        val email = request.email
        // post queues the writes onto the field's UI thread, since this method runs off it.
        emailField.post {
            checkedEmail = email
            emailValid = false
        }
        val repository = ValidationRepository(
            builder.application!!,
            NetworkClient.getInstance(builder.application!!),
            builder.componentServices!!
        )
        val response = EmailValidationMapper(map, repository).invoke(map)
        // A null or false data counts as rejection.
        val valid = response.data == true
        // Queued after the reset above, so the two writes apply in that order on the UI thread.
        emailField.post { emailValid = valid }
        request.isSuccess = valid
        if (!valid) {
            // The server's message when it gave one, else the widget's own.
            request.message = response.info?.message ?: context.resources.getString(ResString.emailInvalid)
        }
        return request
    }

    /**
     * Handles each delivery for the current check. A positive answer clears the error, shows the
     * status icon and marks the address valid. Anything else marks it invalid and shows the error,
     * as a scrolled-to popup when showError is true and inline otherwise.
     */
    private fun onEmailChecked(showError: Boolean, response: EmailValidationResponse?) {
        progressBar.visibility = View.GONE
        if (response?.data == true) {
            clearError()
            emailField.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(context, DrawableRes.statusIcon),
                null
            )
            emailValid = true
        } else {
            emailValid = false
            if (showError) {
                showErrorPopup(context.resources.getString(ResString.emailInvalid))
            } else {
                showInlineError(context.resources.getString(ResString.emailInvalid))
            }

            // A throwable carried in the answer is logged together with its bundle.
            if (response!!.info.throwable != null) {
                logError("pan_error", response.info.throwable!!, response.info.bundle)
            }
        }
    }

    /**
     * True when this address has already gone to the server check without being found valid (the
     * answer was no, or has not come yet): the form must not be sent with it. The error is shown.
     */
    fun isEmailAlreadyChecked(email: String): Boolean {
        if (email == checkedEmail && !emailValid) {
            showInlineError(context.resources.getString(ResString.emailInvalid))
            return true
        }
        return false
    }

    private fun onDontHaveClicked(v: View) {
        builder.dialogListener
    }

    /**
     * Runs the same order of checks as validateEmail, but errors are inline and both the platform
     * email pattern and emailPattern must match. With suggestions enabled, a well-formed address
     * goes to the server and false is returned, since the verdict arrives later in onEmailChecked.
     */
    private fun validateOnFocusLost(): Boolean {
        clearEmailFocus()
        clearError()

        if (validationMode == 0) {

            // An empty field gets the emailValidation message, distinct from the invalid-address
            // message.
            if (getTrimmedEmail() == "") {
                showInlineError(context.resources.getString(ResString.emailValidation))
                return false
            }

            // The TLD check runs before the patterns, so a bad ending reports as invalid before
            // any pattern is tried.
            if (!isValidTld(getTrimmedEmail())) {
                showInlineError(context.resources.getString(ResString.emailInvalid))
                return false
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(getTrimmedEmail()).matches() ||
                !emailPattern.matcher(getTrimmedEmail()).matches()
            ) {
                showInlineError(context.resources.getString(ResString.emailInvalid))
                return false
            }

            if (getTrimmedEmail().length >= maxLength) {
                showInlineError(context.resources.getString(ResString.emailInvalidLength))
                return false
            }

            clearError()
            return if (builder.suggestionsEnabled) {
                checkEmailOnServer(getTrimmedEmail(), false)
                false
            } else {
                true
            }
        }
        return true
    }

    private fun restoreHint() {
        emailField.hint = hint
    }

    private fun clearHint() {
        emailField.hint = ""
    }

    private fun showInlineError(message: String) {
        emailInputLayout.isErrorEnabled = true
        emailInputLayout.typeface = typeface
        emailInputLayout.error = message
    }

    /**
     * Same as showInlineError, plus scrollToView for the input layout so the error is brought into
     * view.
     */
    override fun showErrorPopup(errorText: String) {

        emailInputLayout.isErrorEnabled = true
        emailInputLayout.typeface = typeface
        emailInputLayout.error = errorText
        scrollToView(parentView, emailInputLayout)
    }

    /**
     * Checks emptiness, TLD, emailPattern (not the platform pattern) and length in that order,
     * stopping at the first failure. Returns false while a gmail prompt is open, so the caller has
     * to validate again after the user answers.
     */
    fun validateEmail(): Boolean {
        // clearEmailFocus can fire the focus-lost check and leave an inline error; the clearError
        // after it removes that before this pass shows its own.
        clearEmailFocus()
        clearError()

        if (validationMode != 0) return true

        if (getTrimmedEmail() == "") {
            showErrorPopup(context.resources.getString(ResString.emailValidation))
            // Gives focus back to the empty field.
            setFocusable(true)
            return false
        }

        if (!isValidTld(getTrimmedEmail())) {
            showErrorPopup(context.resources.getString(ResString.emailInvalid))
            return false
        }

        if (!emailPattern.matcher(getTrimmedEmail()).matches()) {
            showErrorPopup(context.resources.getString(ResString.emailInvalid))
            return false
        }

        // Because the test is >=, a 70-character address fails when maxLength is 70.
        if (getTrimmedEmail().length >= maxLength) {
            if (longLengthAllowed) {
                showErrorPopup("Email character length cannot be greater than 100")
            } else {
                showErrorPopup(context.resources.getString(ResString.emailInvalidLength))
            }
            return false
        }

        val parts = getTrimmedEmail().split("@").toTypedArray()
        val domain = parts[parts.size - 1]
        val domainParts = domain.split("\\.".toRegex()).toTypedArray()

        // A short first label either opens the prompt or passes without the status icon; only
        // labels of 8 or more characters reach the icon below.
        if (domainParts[0].length < 8) {
            if (gmailTypoPattern.matcher(domainParts[0]).matches() && !suppressSuggestion) {

                val sb = StringBuilder().append(parts[0]).append("@gmail")
                for (i in 1 until domainParts.size)
                    sb.append(".").append(domainParts[i])

                AlertDialogHelper.showTwoButtonDialog(
                    context,
                    "Alert",
                    "Do you mean $sb",
                    "Yes",
                    "No",
                    object : AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultCancel() {
                            suppressSuggestion = true; clearError()
                            emailField.setCompoundDrawablesWithIntrinsicBounds(
                                null, null,
                                AppCompatResources.getDrawable(context, DrawableRes.statusIcon),
                                null
                            )
                        }

                        override fun dialogResultOk() {
                            setEmailText(sb.toString())
                            emailField.requestFocus()

                            try {
                                emailField.setSelection(getTrimmedEmail().length)
                            } catch (t: Throwable) {
                                val bundle = Bundle()
                                bundle.putString("errorMessage", t.message)
                                bundle.putString("value", getTrimmedEmail())
                                logError("EmailWidgetError", t, bundle)
                            }

                            clearError()

                        }
                    }
                )
                return false
            } else {
                clearError()
                return true
            }
        }

        clearError()
        emailField.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            AppCompatResources.getDrawable(context, DrawableRes.statusIcon),
            null
        )

        return true
    }

    /**
     * Null or empty input leaves the field unchanged. The icon is set after setText because the
     * text watcher clears it during setText.
     */
    fun setEmailText(email: String?) {
        if (email?.isNotEmpty() == true) {
            emailField.setText(email)
            emailField.setSelection(emailField.text!!.length)
            emailField.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(context, DrawableRes.statusIcon),
                null
            )
        }
    }

    fun isValidTld(email: String): Boolean {
        if (email.isEmpty()) return false
        val parts = email.trim().split(".")
        if (parts.size <= 1) return false
        val tld = parts.last()
        return tld.length in 2..4
    }

    fun clearError() {
        emailInputLayout.error = ""
        emailInputLayout.isErrorEnabled = false
    }

    override fun bindListeners(rootView: View) {
        emailField.onFocusChangeListener = this

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, st: Int, c: Int, a: Int) {
                // Any edit turns the gmail prompt back on.
                suppressSuggestion = false
            }

            override fun onTextChanged(s: CharSequence, st: Int, b: Int, c: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The previous error and status icon described the old text, so both are removed
                // on every change.
                clearError()
                emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        emailField.addTextChangedListener(textWatcher)
        dontHaveEmailView?.setOnClickListener { onDontHaveClicked(it) }
    }

    /**
     * Emptiness is judged on data.value, but format and length on the field's current trimmed
     * text. On success the message is set to empty and isValid to true.
     */
    override fun validateData(data: ValidationData): ValidationData {

        when {
            TextUtils.isEmpty(data.value) -> {
                data.message = context.resources.getString(ResString.emailValidation)
                data.isValid = false
            }

            !Patterns.EMAIL_ADDRESS.matcher(getTrimmedEmail()).matches() ||
                    !emailPattern.matcher(getTrimmedEmail()).matches() -> {
                data.message = context.resources.getString(ResString.emailInvalid)
                data.isValid = false
            }

            else -> {
                if (getTrimmedEmail().length >= maxLength) {
                    if (longLengthAllowed) {
                        data.message = "Email character length cannot be greater than 100"
                    } else {
                        data.message = context.resources.getString(ResString.emailInvalidLength)
                    }
                    data.isValid = false
                } else {
                    data.message = ""
                    data.isValid = true
                }
            }
        }
        return data
    }

    /**
     * Gaining focus records the time and shows the hint. Losing it runs the inline checks, removes
     * the hint, records the time and sends the collected field data through trackEvent. The hint
     * changes are posted, so they run after this callback returns.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            recordFocusIn(System.currentTimeMillis())
            emailField.post { restoreHint() }
        } else {
            validateOnFocusLost()
            emailField.post { clearHint() }
            recordFocusOut(System.currentTimeMillis())
            trackEvent("" + collectFieldData(parentView, rootLayout))
        }
    }

    /**
     * Applies to the text field rather than the widget, and a true value also moves focus into it.
     */
    override fun setFocusable(focusable: Boolean) {
        emailField.isFocusable = focusable
        if (focusable) emailField.requestFocus()
    }

    enum class HaveEmailOption {
        HAVE,
        DONT_HAVE
    }

    // ============================================================
    // Builder
    // ============================================================

    class Builder(val parentView: ViewGroup) {

        var scrollView: View? = null
            private set

        var title: String = "Email Address"
            private set

        var hint: String = "e.g example@mail.com"
            private set

        /**
         * When true, the focus-lost check sends a well-formed address to the server.
         */
        var suggestionsEnabled = false
            private set

        var emailStatus: HaveEmailOption = HaveEmailOption.HAVE
            private set

        /**
         * Set only in setEmailCheck, together with its three partners; a null or empty value makes
         * the server checks treat every address as accepted.
         */
        var emailCheckUrl: String? = null
            private set

        var lifecycleOwner: LifecycleOwner? = null
            private set

        var application: Application? = null
            private set

        var componentServices: ComponentServices? = null
            private set

        var eventListener: EventInterface? = null
            private set

        val dialogListener: Listener?
            get() = null

        /**
         * No setter changes this, so build always passes false and maxLength stays 70.
         */
        private val longLengthAllowed = false

        val widgetTag: String = "EMAIL_WIDGET"

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setHint(hint: String) = apply {
            this.hint = hint
        }

        fun setSuggestionsEnabled(enabled: Boolean) = apply {
            suggestionsEnabled = enabled
        }

        /**
         * Sets all four values that checkEmailOnServer and verifyEmail dereference, so a URL never
         * comes without them.
         */
        fun setEmailCheck(
            url: String,
            owner: LifecycleOwner,
            app: Application,
            services: ComponentServices
        ) = apply {
            emailCheckUrl = url
            lifecycleOwner = owner
            application = app
            componentServices = services
        }

        fun setScrollView(scrollView: View) = apply {
            this.scrollView = scrollView
        }

        fun setEventListener(listener: EventInterface) = apply {
            this.eventListener = listener
        }

        fun isConfigValid() = true

        fun build(): EmailWidget3 {
            isConfigValid()
            return EmailWidget3(this, longLengthAllowed)
        }
    }

    interface Listener

    companion object


}
