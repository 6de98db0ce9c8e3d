/*
 * Builds an email field inside a given ViewGroup and checks what the user types in three layers: a
 * local length and regex check, an offer to correct misspelt gmail domains, and, when a remote
 * config flag turns it on, a network check whose outcome lands in validationResult. The init block
 * inflates the layout, binds the views and registers this object as both TextWatcher and focus
 * listener. Typing drives afterTextChanged, which handles domain suggestions and auto-validation.
 * Losing focus drives onFocusChange, which runs the correction dialog, the remote check and a
 * coroutine-based local check. hasUserInput is shared state: the validationResult observer sets
 * it, new typing clears it, and validateEmailRemote skips the request while it is true.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * helperText is shown under the field and also serves as the error text for an empty value.
 * showSuggestions turns on the row of domain chips. scrollView falls back to the holder's parent
 * when that parent is a NestedScrollView.
 */
class EmailInputWidget(
    viewHolder: ViewGroup,
    hint: String,
    private val helperText: String,
    private val lifecycleOwner: LifecycleOwner,
    private val showSuggestions: Boolean = false,
    externalListener: EmailWidgetListener? = null,
    scrollView: NestedScrollView? = null
) : BaseWidget(), TextWatcher, View.OnFocusChangeListener {
    private lateinit var rootView: View
    lateinit var inputLayout: TextInputLayout
    lateinit var inputField: TextInputEditText

    private var progressBar: ProgressBar? = null
    /**
     * True only after validationResult reports a valid email. Any non-empty edit resets it to
     * false, and while it is true validateEmailRemote returns without checking again.
     */
    var hasUserInput = false
    /**
     * Every validator here rejects a length of 100 or more, so the longest accepted email is 99
     * characters.
     */
    private val maxLength = 100
    private lateinit var typeface: Typeface
    /**
     * Mirrors the remote config flag loaded at the end of init. While false, validateEmailRemote
     * reports every value as valid without sending a request.
     */
    private var emailCheckEnabled = false
    /**
     * Set once the user answers the gmail correction dialog either way, or once preFillingData
     * runs, so the dialog is not offered again for this widget.
     */
    private var skipGmailSuggestion = false

    /**
     * Each configured domain is stored already formatted through R.string.email_txt_template. The
     * list is filled only when showSuggestions is true.
     */
    private val emailSuggestions = ArrayList<String>()
    /**
     * The list currently bound to the adapter; toggleSuggestions will not show the row while it is
     * empty.
     */
    private var filteredSuggestions = ArrayList<String>()

    private lateinit var suggestionContainer: RelativeLayout
    private var suggestionList: RecyclerView? = null
    private lateinit var labelHelper: TVInterRegular
    private var layoutContainer: LinearLayout? = null
    /**
     * Written by validateEmailRemote; its observer copies each value into hasUserInput.
     */
    private val validationResult = MutableLiveData<Boolean>()
    private val context: Context? = viewHolder.context
    private lateinit var emailPattern: Pattern
    private lateinit var gmailPattern: Pattern

    private var scrollView: NestedScrollView? = null

    fun setSv(sv: NestedScrollView?) {
        scrollView = sv
    }

    init {
        parentView = viewHolder
        // Registered first, so any result set later reaches hasUserInput.
        observeValidationResult()
        setScreenameandcat(viewHolder)

        // A non-empty pattern from remote config replaces the default. Both are compiled
        // case-insensitive and used with matches(), so the whole value must fit. With the default,
        // a.b@x-y.co.uk passes: the local part is a.b, the domain is x-y, then .co, and .uk is the
        // final two-to-four-letter suffix.
        val regexPattern = RemoteConfigManager.getInstance().regexEmailValidation
        emailPattern = if (regexPattern.isNullOrEmpty())
            Pattern.compile("[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}", Pattern.CASE_INSENSITIVE)
        else
            Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE)

        // Matches common misspellings of "gmail"
        gmailPattern = Pattern.compile("((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))", Pattern.CASE_INSENSITIVE)

        // A tag, when present, is cast to String and used as screename.
        viewHolder.tag?.let { screename = it as String }

        // The qualified name is needed because the constructor parameter has the same name as this
        // property.
        this@EmailInputWidget.scrollView = scrollView ?: (viewHolder.parent as? NestedScrollView)
        // The layout must be inflated and attached before initialization looks up children in
        // rootView. Those views must be bound before the hint, helper text and listeners below
        // touch inputField and inputLayout.
        addCustomView(viewHolder)
        initialization(rootView)
        inputField.hint = SpanTextFormatter().highlightAsterisk(hint, context!!)
        inputLayout.helperText = helperText
        inputField.onFocusChangeListener = this
        typeface = Typeface.createFromAsset(rootView.context.assets, "fonts/Inter-Regular.ttf")
        // From here on, every edit runs afterTextChanged, including setText calls from
        // preFillingData and from suggestion clicks.
        inputField.addTextChangedListener(this)
        inputLayout.typeface = typeface
        // Runs last, so emailCheckEnabled stays false during the rest of setup.
        loadEmailCheckStatus()
    }

    private fun observeValidationResult() {
        // LiveData only delivers to observers whose owner is at least started, so hasUserInput
        // follows results only while the owner is active.
        validationResult.observe(lifecycleOwner, { isValid ->
            hasUserInput = isValid
        })
    }

    override fun addCustomView(viewHolder: ViewGroup?) {
        // Inflated with no parent and then added by hand, so the layout becomes the holder's last
        // child.
        rootView = View.inflate(viewHolder!!.context, R.layout.il_gold_email_widget, null)
        viewHolder.addView(rootView)
    }

    override fun afterTextChanged(sequence: Editable?) {
        unsetViewError(null)
        // Any non-empty edit cancels an earlier remote approval, so the next validateEmailRemote
        // call checks again. Clearing the field leaves the flag as it was.
        if (!sequence.isNullOrEmpty()) hasUserInput = false
        if (showSuggestions) {
            if (inputField.isFocused && !sequence.isNullOrEmpty() && sequence.contains("@")) {
                if (!sequence.endsWith("com", true)) {
                    inputLayout.helperText = ""
                    handleAtSymbolInput(sequence.toString())
                } else {
                    // Domain looks complete: validate and close the keyboard
                    validateEmailRemote(value, validationResult)
                    // Clearing focus fires onFocusChange with hasFocus false, which runs the gmail
                    // check, remote validation and fetchValidationState again on the same value.
                    inputField.clearFocus()
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(inputField.windowToken, 0)
                }
            } else {
                // With no @, an empty field or no focus, the original helper text returns and the
                // chip row hides.
                inputLayout.helperText = helperText
                suggestionContainer.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun getValue(): String {
        return if (!inputField.text.isNullOrEmpty()) inputField.text.toString().trim().lowercase(Locale.ROOT) else ""
    }

    override fun initialization(itemView: View?) {
        inputLayout = itemView!!.findViewById(R.id.ll_outlinedTextField)
        inputField = itemView.findViewById(R.id.ll_itvInputTextField)
        progressBar = itemView.findViewById(R.id.progressBar)
        suggestionList = itemView.findViewById(R.id.rvEmailSuggestions)
        suggestionContainer = itemView.findViewById(R.id.rlSuggestionContainer)
        layoutContainer = itemView.findViewById(R.id.ll_layout)
        labelHelper = itemView.findViewById(R.id.tvLabelHelper)

        // Suggestions load only here, so emailSuggestions stays empty when showSuggestions is
        // false.
        if (showSuggestions) {
            loadSuggestionsFromConfig()
            suggestionList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun isValid(): Boolean {
        // A hidden widget counts as valid, so forms can skip it.
        if (!isViewVisible) return true

        // Checks run in order: empty, too long, then pattern. Each failure shows its message,
        // requests focus and falls through to the final return false.
        if (value == "") {
            setViewError(null, helperText)
            setFocusable(true)
        } else if (value.length >= maxLength) {
            setViewError(null, context!!.getString(R.string.email_invalid_length))
            setFocusable(true)
        } else {
            val event = hashMapOf<String, Any>(
                "Email" to value
            )
            // Every non-empty value under the length limit is reported to analytics before the
            // pattern check, including values that then fail it.
            Analytics.trackEvent("CHECK_EMAIL_EVENT", event)

            if (!emailPattern.matcher(value).matches()) {
                setViewError(null, context!!.getString(R.string.invalid_email))
                setFocusable(true)
            } else {
                val emailParts = value.split("@")
                val domainParts = emailParts.last().split(".")

                // The lookbehind at the end of gmailPattern keeps a domain that already ends in
                // gmail from matching, so a correct gmail address goes straight to the else
                // branch.
                if (domainParts[0].length < 8 && gmailPattern.matcher(domainParts[0]).matches() && !skipGmailSuggestion) {
                    val correctedEmail = buildString {
                        append(emailParts[0])
                        append("@gmail")
                        for (i in 1 until domainParts.size) {
                            append(".")
                            append(domainParts[i])
                        }
                    }

                    // The dialog answers later. isValid returns false at once, and the user must
                    // submit again after choosing.
                    AlertDialogHelper.showTwoButtonDialog(
                        context,
                        "Alert",
                        "Do you mean $correctedEmail",
                        "Yes",
                        "No",
                        object : AlertDialogHelper.DialogResultCallback {
                            override fun dialogResultOk() {
                                // preFillingData sets the corrected text and marks the suggestion
                                // as handled, so the next isValid gets past this branch.
                                preFillingData(correctedEmail)
                                inputField.requestFocus()
                                try {
                                    // Moves the cursor to the end of the new text. Any exception
                                    // is only logged, so the dialog still closes with the error
                                    // cleared.
                                    inputField.setSelection(value.length)
                                } catch (e: Throwable) {
                                    Logger3.logException(e)
                                }
                                unsetViewError(null)
                            }
                            override fun dialogResultCancel() {
                                // Declining keeps the typed domain and stops further prompts. The
                                // next isValid then accepts the value as long as the pattern still
                                // matches.
                                skipGmailSuggestion = true
                                unsetViewError(null)
                            }
                        })
                    return false
                } else {
                    unsetViewError(null)
                    return true
                }
            }
        }
        // Reached from each error branch above.
        return false
    }

    val isViewVisible: Boolean
        get() = layoutContainer?.visibility == View.VISIBLE

    // Result codes: 0 = valid, 1 = empty, 2 = too long, 3 = invalid format
    suspend fun checkValidation(): Int {
        // Starts at 0, so a hidden widget reports valid. Both blocks run on the main thread
        // because they read inputField and change views, even though fetchValidationState launches
        // this from Dispatchers.IO. For example, a visible 120-character value gives code 2 and
        // the length error.
        var errorCode = 0

        withContext(Dispatchers.Main) {
            if (isViewVisible) {
                errorCode = when {
                    value == "" -> 1
                    value.length >= maxLength -> 2
                    !emailPattern.matcher(value).matches() -> 3
                    else -> 0
                }
            }
        }

        withContext(Dispatchers.Main) {
            // Hides the spinner that fetchValidationState showed, whatever the result.
            progressBar?.visibility = View.GONE

            when (errorCode) {
                0 -> unsetViewError(null)
                1 -> {
                    setViewError(null, helperText)
                    setFocusable(true)
                }
                2 -> {
                    setViewError(null, context!!.getString(R.string.email_invalid_length))
                    setFocusable(true)
                }
                3 -> {
                    setViewError(null, context!!.getString(R.string.invalid_email))
                    setFocusable(true)
                }
            }
        }

        return errorCode
    }


    open interface EmailWidgetListener

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Focus lost
            if (value.isNotEmpty()) {
                // Offers the gmail correction first, then starts the remote check on the value as
                // typed. If the user later accepts the dialog, preFillingData checks the corrected
                // value again.
                checkGmailSuggestion(value)
                validateEmailRemote(value, validationResult)
                // Closes an open chip row; toggleSuggestions also restores the helper text.
                if (suggestionContainer.visibility == View.VISIBLE) toggleSuggestions()
            }
            // Runs even when the field is empty, so leaving it blank shows the helper text as an
            // error.
            fetchValidationState()
        } else {
            // Focus gained - clear old errors immediately
            unsetViewError(null)
        }
    }

    /**
     * The view argument is ignored: errors always go to inputLayout, and the typeface loaded in
     * init is applied again.
     */
    override fun setViewError(tilEmail: View?, errorMessage: String?) {
        inputLayout.isErrorEnabled = true
        inputLayout.error = errorMessage
        inputLayout.typeface = typeface
    }

    override fun unsetViewError(viewHolder: View?) {
        // Clears the text and also disables the error slot, so the layout drops the space reserved
        // for it.
        inputLayout.error = ""
        inputLayout.isErrorEnabled = false
    }

    /**
     * Each call builds a new adapter instead of updating the old one. A clicked chip's string is
     * appended to everything before the first @ of value. With value john@ya, a click yields john
     * followed by the chip text. Focus then clears, which triggers onFocusChange validation.
     */
    fun updateSuggestionAdapter(currentWord: String) {
        filteredSuggestions = filterSuggestions(currentWord)
        suggestionList?.adapter = EmailSuggestionAdapter(
            rootView.context,
            filteredSuggestions,
            R.string.email_txt_template,
            object : ButtonClickListener {
                override fun onItemClicked(action: String) {
                    val domain = action
                    val username = value.trim().split("@")[0]
                    inputField.setText(username + domain)
                    inputField.clearFocus()
                }
            }
        )
    }

    fun filterSuggestions(input: String): ArrayList<String> {
        var filtered = ArrayList<String>()
        if (emailSuggestions.isNotEmpty()) {
            val matches = ArrayList<String>()
            for (item in emailSuggestions) {
                if (item.contains(input, ignoreCase = true)) matches.add(item)
            }
            // When nothing matches, the full list is returned, so the row never empties while
            // suggestions exist. An empty input matches every item, because every string contains
            // the empty string.
            if (matches.isNotEmpty()) filtered.addAll(matches) else filtered = emailSuggestions
        }
        return filtered
    }

    fun handleAtSymbolInput(text: String) {
        val parts = text.trim().split("@")
        // Takes the text after the last @. For a@b@c that is c, and for john@ it is empty, which
        // shows every suggestion.
        val toMatch = if (parts.size > 1) parts[parts.size - 1] else ""
        updateSuggestionAdapter(toMatch)
        // Only opens the row, because toggleSuggestions would close it if it were already visible.
        if (suggestionContainer.visibility != View.VISIBLE) toggleSuggestions()
    }

    fun setSuggestionVisible(visible: Boolean) {
        // This shows or hides the whole ll_layout container, not just the chip row, so it also
        // decides isViewVisible and whether validation is skipped.
        layoutContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun toggleSuggestions() {
        if (showSuggestions) {
            // A visible row is hidden and the helper text restored. A hidden row opens only when
            // filteredSuggestions has entries.
            if (suggestionContainer.visibility == View.VISIBLE) {
                suggestionContainer.visibility = View.GONE
                inputLayout.helperText = helperText
            } else if (filteredSuggestions.isNotEmpty()) {
                suggestionContainer.visibility = View.VISIBLE
            }
        }
    }

    fun preFillingData(emailId: String) {
        // setText runs afterTextChanged first, which clears hasUserInput for a non-empty value.
        // Because of that, validateEmailRemote below is not skipped as already approved.
        inputField.setText(emailId)
        skipGmailSuggestion = true
        validateEmailRemote(value, validationResult)
    }

    /**
     * Applies the same test and dialog as isValid and is used when focus is lost. It returns true
     * when the dialog was shown. Here a failing setSelection is also reported to Crashlytics.
     */
    fun checkGmailSuggestion(userEnteredEmailId: String): Boolean {
        val emailParts = userEnteredEmailId.split("@")
        val domainParts = emailParts.last().split(".")

        if (domainParts[0].length < 8 && gmailPattern.matcher(domainParts[0]).matches() && !skipGmailSuggestion) {
            val correctedEmail = buildString {
                append(emailParts[0])
                append("@gmail")
                for (i in 1 until domainParts.size) {
                    append(".")
                    append(domainParts[i])
                }
            }

            AlertDialogHelper.showTwoButtonDialog(
                context,
                "Alert",
                "Do you mean $correctedEmail",
                "Yes",
                "No",
                object : AlertDialogHelper.DialogResultCallback {
                    override fun dialogResultOk() {
                        preFillingData(correctedEmail)
                        inputField.requestFocus()
                        try {
                            inputField.setSelection(value.length)
                        } catch (e: Throwable) {
                            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Logger3.logException(e)
                        }
                        unsetViewError(null)
                    }

                    override fun dialogResultCancel() {
                        skipGmailSuggestion = true
                        unsetViewError(null)
                    }
                }
            )
            return true
        } else {
            // Clears any error even when no suggestion applies, including a pattern error that
            // isValid set earlier.
            unsetViewError(null)
            return false
        }
    }

    /**
     * Fills the given ValidationData instead of touching the views. The empty test reads the
     * passed data, while the pattern and length tests read this widget's value. Because the
     * pattern test comes first, a long malformed value gets invalid_email. Only a well-formed
     * value of 100 or more characters gets the length message.
     */
    override fun isValid(value: ValidationData): ValidationData {
        when {
            TextUtils.isEmpty(value.value) -> {
                value.message = context!!.getString(R.string.empty_email)
                value.isValid = false
            }

            !emailPattern.matcher(this.value).matches() -> {
                value.message = context!!.getString(R.string.invalid_email)
                value.isValid = false
            }

            this.value.length >= maxLength -> {
                value.message =
                    "Email character length cannot be greater than $maxLength"
                value.isValid = false
            }

            else -> {
                value.message = ""
                value.isValid = true
            }
        }
        return value
    }

    fun loadEmailCheckStatus() {
        val statusValue = RemoteConfigManager.getInstance().enableKarzaEmailValidationIos
        // Read once during init; a later change in remote config is not picked up by this widget.
        emailCheckEnabled = statusValue
    }

    fun loadSuggestionsFromConfig() {
        // Uses the remote config JSON, or the built-in default when that string is null or empty.
        // Only its emailSuggestions array is used.
        val setSuggestionData = RemoteConfigManager.getInstance().crPagesOrderJson.takeUnless { it.isNullOrEmpty() } ?: """
        {
			"CrHome": [1, 2, 3, 4],
			"SummaryOrder": [1, 2, 3, 4, 5],
			"insights": {
				"summary": [{
						"title": "Pay your bills on time.",
						"message": "Late or missed payments can negatively impact your credit score."
					},
					{
						"title": "Maintain a low credit utilization ratio",
						"message": "Keeping your ratio low, ideally below 30%, demonstrates responsible credit management."
					},
					{
						"title": "Add a new credit product",
						"message": "Maintain a good credit mix.  Apply for a PL/Credit card."
					},
					{
						"title": "Limit new credit applications.",
						"message": "Avoid applying for multiple new credit accounts within a short period."
					}
				],
				"accounts": [{
					"title": "Acme Insight",
					"message": "Lenders prefer credit profiles with a balanced mix of secured and unsecured loans."
				}],
				"payment_history": [{
					"title": "Acme Insight",
					"message": "The timely payment shows your reliability in meeting financial obligations."
				}],
				"utilisation": [{
					"title": "Acme Insight",
					"message": "Your ideal credit utilisation should be less than 30%."
				}],
				"age_account": [{
					"title": "Acme Insight",
					"message": "You should avoid closing your older accounts as it shows stability."
				}],
				"enquiries": [{
					"title": "Acme Insight",
					"message": "It's advisable to be selective when applying for new credit."
				}]
			},
			"faqs": {
				"accounts": [{
						"title": "What are total accounts?",
						"message": "Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed."
					},
					{
						"title": "How does it impact?",
						"message": "It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score."
					}
				],
				"payment_history": [{
						"title": "What are timely payments?",
						"message": "Timely payments refer to consistently paying your bills and credit obligations on or before the due date."
					},
					{
						"title": "How does it impact?",
						"message": "It shows that you’re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score."
					}
				],
				"utilisation": [{
						"title": "What is credit utilisation?",
						"message": "It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised."
					},
					{
						"title": "How does it impact?",
						"message": "Higher utilisation ratios can indicate that you’re relying more on credit. It has a HIGH IMPACT on your credit score. "
					}
				],
				"age_account": [{
						"title": "What is the age of account?",
						"message": "Account age represents the length of time your credit accounts have been established. The older the account, the better it is. "
					},
					{
						"title": "How does it impact?",
						"message": "Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. "
					}
				],
				"enquiries": [{
						"title": "What are credit enquiries?",
						"message": "Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit."
					},
					{
						"title": "How does it impact?",
						"message": "Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should."
					}
				]
			},
			"preQualified":[1, 2, 3, 4, 5],
			"emailSuggestions": ["gmail", "yahoo", "outlook", "live", "hotmail"]
		}
        """.trimIndent()

        val mainObj = JSONObject(setSuggestionData)

        // getJSONArray throws JSONException when the key is missing. An empty array leaves the
        // existing list unchanged.
        val emailSuggestionsJson = mainObj.getJSONArray("emailSuggestions")
        if (emailSuggestionsJson != null && emailSuggestionsJson.length() > 0) {
            // Cleared before refilling, so a repeat call does not duplicate entries.
            emailSuggestions.clear()
            for (i in 0 until emailSuggestionsJson.length()) {
                // Each domain name is passed through R.string.email_txt_template, and the
                // formatted string is stored. Chip clicks append that string as is.
                emailSuggestions.add(context!!.getString(R.string.email_txt_template, emailSuggestionsJson.getString(i)))
            }
        }
    }

    fun validateEmailRemote(value: String, validationResult: MutableLiveData<Boolean>) {
        // Order matters: the disabled flag wins over everything, then an approved value
        // short-circuits, then the local checks fail fast without a request. Only a value passing
        // all of these shows the spinner and sends the request.
        if (!emailCheckEnabled) {
            validationResult.value = true; return
        }
        // Nothing is set here, so observers keep the earlier true.
        if (hasUserInput) return

        if (value == "") {
            validationResult.value = false
        } else if (value.length >= maxLength) {
            validationResult.value = false
        } else if (!emailPattern.matcher(value).matches()) {
            validationResult.value = false
        } else {
            progressBar?.visibility = View.VISIBLE

            try {
                val apiName = ApiConstants.GET_EMAILCHECK_URL
                val obj = JSONObject().apply {
                    // The trimmed email is sent under the key name supplied by keyMapper.
                    put(keyMapper.emailIdKey, value.trim())
                }

                InboxFacade.sendEvent(
                    ZSBaseApplication.getInstance(),
                    "EmailCheck",
                    obj,
                    apiName,
                    object : ApiCallback {
                        override fun fail(errorInfo: BaseInfo) {
                            // A failed call hides the spinner, marks the email invalid and shows a
                            // generic alert. It sets no field error.
                            progressBar?.visibility = View.GONE
                            Logger3.warn("EmailCheck", errorInfo.message)
                            validationResult.value = false
                            AlertDialogHelper.showMessageDialog(
                                context,
                                "Alert",
                                context?.getString(R.string.something_went_wrong_ll),
                                "Ok"
                            )
                        }

                        override fun success(jsonObject: JSONObject) {
                            progressBar?.visibility = View.GONE
                            var response = jsonObject
                            try {
                                Logger3.debug("EmailCheck", "Response: $response")
                                // An encrypted body is replaced by its decrypted form when
                                // getDecryptResponse returns non-null; otherwise the raw response
                                // is parsed.
                                if (response.has(keyMapper.encryptDataKey)) {
                                    val decryptedResponse = getDecryptResponse(response, context)
                                    if (decryptedResponse != null) {
                                        response = decryptedResponse
                                    }
                                }
                                // The status code sits inside the data object, while result is
                                // read from the top level of the response. A missing key throws
                                // and is handled by the catch below.
                                val dataObj = response.getJSONObject(keyMapper.dataKey)
                                val statusCode = dataObj.getInt(keyMapper.statusCodeKey)

                                when (statusCode) {
                                    // Only status 100 with result equal to true, ignoring case,
                                    // counts as valid. Any other status or result marks the email
                                    // invalid with the same message.
                                    100 -> {
                                        val result = response.getString(keyMapper.resultKey)
                                        if (!result.isNullOrEmpty() && result.equals("true", ignoreCase = true)) {
                                            unsetViewError(null)
                                            validationResult.value = true
                                        } else {
                                            validationResult.value = false
                                            setViewError(null, rootView.context.resources.getString(R.string.invalid_email))
                                        }
                                    }
                                    else -> {
                                        validationResult.value = false
                                        setViewError(null, rootView.context.resources.getString(R.string.invalid_email))
                                    }
                                }
                            } catch (e: Exception) {
                                // A parsing failure is treated like a failed call: the result is
                                // set to false and a generic alert is shown.
                                Logger3.logException(e)
                                validationResult.value = false
                                AlertDialogHelper.showMessageDialog(
                                    context,
                                    "Alert",
                                    context?.getString(R.string.something_went_wrong_ll),
                                    "Ok"
                                )
                            }
                            Logger3.error("EmailCheck", "Response: $response")
                        }
                    }
                )
            } catch (e: JSONException) {
                // A JSONException from building the request is logged locally and to Crashlytics,
                // and no result is set.
                Logger3.logException(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this is unset while init
     * runs. Only methods called after construction use it.
     */
    private val keyMapper: RequestKeyProvider = RequestKeyProvider()

    fun fetchValidationState(): LiveData<Int> {
        // Shows the spinner, then runs checkValidation in a new IO coroutine. postValue is used
        // because that coroutine is off the main thread. The spinner is hidden inside
        // checkValidation.
        progressBar?.visibility = View.VISIBLE

        val result = MutableLiveData<Int>()

        CoroutineScope(Dispatchers.IO).launch {
            val emailResult = checkValidation()
            result.postValue(emailResult)
        }

        return result
    }
}
