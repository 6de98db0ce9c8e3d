/*
 * Builds an email text field inside a given parent view and checks what the user types at three
 * levels: a local regex and length check, a typo check that offers a corrected gmail address in a
 * dialog, and an optional server check. The server check writes into a LiveData whose observer
 * feeds the emailEdited flag, and that flag stops repeat requests. The constructor inflates the
 * layout, binds the lateinit views and compiles both patterns before any listener can fire. Edits
 * drive afterTextChanged, which clears errors and either filters a horizontal row of domain
 * suggestions or, once the text ends in com, runs the server check and drops focus. Losing focus
 * runs the typo, server and coroutine-based local checks, while both isValid overloads give
 * callers a synchronous verdict.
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
 * Takes the parent to inflate into, the hint and helper text, and the lifecycle owner that scopes
 * the validation observer. suggestionsEnabled switches the suggestion row on, and an explicitly
 * passed scrollView takes precedence over a NestedScrollView parent.
 */
class EmailInputWidget2(
    parentView: ViewGroup,
    hint: String,
    helperText: String,
    private val lifeCycleOwner: LifecycleOwner,
    private val suggestionsEnabled: Boolean = false,
    callback: EmailWidgetCallback? = null,
    scrollView: NestedScrollView? = null,
) : BaseWidget(), TextWatcher, View.OnFocusChangeListener {

    /**
     * Compared with >= everywhere, so the longest accepted address is 99 characters; a
     * 100-character address is rejected by every check.
     */
    private val maxEmailLength = 100
    /**
     * Kept so the helper text can be restored after the suggestion row hides it. It is also reused
     * as the error message for an empty field.
     */
    private var helperText: String = ""
    /**
     * Full list of formatted domain suggestions, filled from remote config in
     * loadEmailSuggestions.
     */
    private val suggestions: ArrayList<String> = ArrayList()
    /**
     * List currently shown in the suggestion row. When nothing matches, filterSuggestions may hand
     * back the suggestions list itself rather than a copy.
     */
    private var filteredSuggestions: ArrayList<String> = ArrayList()
    /**
     * Outcome of the server check. Its observer copies each value into emailEdited.
     */
    private val validationResult: MutableLiveData<Boolean> = MutableLiveData()
    private val context: Context = parentView.context
    private val responseKeys: RequestKeyProvider = RequestKeyProvider()
    private lateinit var emailPattern: Pattern
    private lateinit var gmailPattern: Pattern
    private var progressBar: ProgressBar? = null
    /**
     * True after the last posted result was valid. While it is set, validateEmailRemotely returns
     * early, and afterTextChanged clears it on any non-empty edit.
     */
    private var emailEdited: Boolean = false
    /**
     * Set at the end of init. While false, validateEmailRemotely reports valid without any network
     * call.
     */
    private var validationEnabled: Boolean = false
    /**
     * Once set, by either dialog button or by preFillingData, the gmail typo dialog is not offered
     * again; nothing in this class resets it.
     */
    private var suggestionDismissed: Boolean = false
    private lateinit var suggestionContainer: RelativeLayout
    private lateinit var suggestionList: RecyclerView

    private lateinit var inputLayout: TextInputLayout
    private lateinit var inputField: TextInputEditText
    private lateinit var layoutContainer: LinearLayout
    private lateinit var rootView: View
    private var scrollView: NestedScrollView? = null
    private lateinit var typeface: Typeface

    init {
        this.parentView = parentView
        // An explicitly passed scroll view wins; otherwise the grandparent is used, but only when
        // it is a NestedScrollView.
        if (scrollView != null) {
            this.scrollView = scrollView
        } else if (parentView.parent is NestedScrollView)
            this.scrollView = parentView.parent as NestedScrollView
        // Registered before anything can post to validationResult. LiveData delivers values only
        // while the lifecycle owner is at least started.
        observeValidationResult()
        setScreenameandcat(parentView)

        // Use email regex from remote config
        val regexEmailValidation = RemoteConfigManager.getInstance().regexEmailValidation
        emailPattern = if (regexEmailValidation.isNullOrEmpty()) {
            Pattern.compile(
                "[a-zA-Z0-9]+([_.][a-zA-Z0-9]+)*[@]{1}[a-zA-Z0-9]+(-[a-zA-Z0-9]+)*([.][a-zA-Z0-9]+(-[a-zA-Z0-9]+)*)*[.][a-zA-Z]{2,4}",
                Pattern.CASE_INSENSITIVE
            )
        } else {
            Pattern.compile(regexEmailValidation, Pattern.CASE_INSENSITIVE)
        }

        // Flags a domain label as a likely gmail misspelling. The alternatives accept
        // near-spellings such as gmial or gmai, and the trailing negative lookbehind rejects any
        // label ending in gmail itself. For example, gmial matches through gm.*l, but gmail does
        // not.
        gmailPattern = Pattern.compile(
            "((.*mail)|(gmai.*)|(gma.*l)|(g.ai.*)|(.mai.*)|(.m.*il)|(gm.*il)|(g.*ail)|(gm.*l)|(g.*il)|(gm.*))(?<!(gmail))",
            Pattern.CASE_INSENSITIVE
        )

        // A non-null tag replaces the screen name set by setScreenameandcat. The tag must be a
        // String, otherwise the cast throws.
        if (parentView.tag != null) {
            screename = parentView.tag as String
        }
        // rootView must exist before initialization binds views from it, so inflation comes first.
        addCustomView(parentView)

        initialization(rootView)
        val spanTextFormatter = SpanTextFormatter()
        val hintValue = spanTextFormatter.highlightAsterisk(hint, context)
        inputLayout.hint = hintValue
        this.helperText = helperText
        inputLayout.helperText = helperText
        inputField.onFocusChangeListener = this
        typeface =
            Typeface.createFromAsset(rootView.context.assets, "fonts/Inter-Regular.ttf")
        // The watcher is attached only after the typeface is loaded, because afterTextChanged can
        // reach setViewError, which applies that lateinit typeface.
        inputField.addTextChangedListener(this)
        inputLayout.typeface = typeface
        loadValidationEnabled()
    }

    private fun loadValidationEnabled() {
        validationEnabled = RemoteConfigManager.getInstance().enableKarzaEmailValidationIos
    }

    private fun observeValidationResult() {
        // Ties emailEdited to the latest result: true after a valid result, false after an invalid
        // one.
        validationResult.observe(lifeCycleOwner) { isValid ->
            emailEdited = isValid
        }
    }

    /**
     * Reads the remote JSON and rebuilds suggestions from its emailSuggestions array, formatting
     * each entry through the email_txt_template string resource. The embedded JSON is used when
     * the remote value is null or empty.
     */
    private fun loadEmailSuggestions() {
        var json: String? = RemoteConfigManager.getInstance().crPagesOrderJson
        if (json.isNullOrEmpty()) {
            json = "{\n\t\"CrHome\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4\n\t],\n\t\"SummaryOrder\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"insights\": {\n\t\t\"summary\": [{\n\t\t\t\t\"title\": \"Pay your bills on time.\",\n\t\t\t\t\"message\": \"Late or missed payments can negatively impact your credit score.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Maintain a low credit utilization ratio\",\n\t\t\t\t\"message\": \"Keeping your ratio low, ideally below 30%, demonstrates responsible credit management.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Add a new credit product\",\n\t\t\t\t\"message\": \"Maintain a good credit mix.  Apply for a PL/Credit card.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"Limit new credit applications.\",\n\t\t\t\t\"message\": \"Avoid applying for multiple new credit accounts within a short period.\"\n\t\t\t}\n\t\t],\n\t\t\"accounts\": [{\n\t\t\t\"title\": \"Finwise Insight\",\n\t\t\t\"message\": \"Lenders prefer credit profiles with a balanced mix of secured and unsecured loans.\"\n\t\t}],\n\t\t\"payment_history\": [{\n\t\t\t\"title\": \"Finwise Insight\",\n\t\t\t\"message\": \"The timely payment shows your reliability in meeting financial obligations.\"\n\t\t}],\n\t\t\"utilisation\": [{\n\t\t\t\"title\": \"Finwise Insight\",\n\t\t\t\"message\": \"Your ideal credit utilisation should be less than 30%.\"\n\t\t}],\n\t\t\"age_account\": [{\n\t\t\t\"title\": \"Finwise Insight\",\n\t\t\t\"message\": \"You should avoid closing your older accounts as it shows stability.\"\n\t\t}],\n\t\t\"enquiries\": [{\n\t\t\t\"title\": \"Finwise Insight\",\n\t\t\t\"message\": \"It's advisable to be selective when applying for new credit.\"\n\t\t}]\n\t},\n\t\"faqs\": {\n\t\t\"accounts\": [{\n\t\t\t\t\"title\": \"What are total accounts?\",\n\t\t\t\t\"message\": \"Total accounts are the number of accounts of credit accounts (e.g., credit cards, loans) that you have open or closed.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It demonstrates your ability to manage multiple credit obligations responsibly and has a LOW IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"payment_history\": [{\n\t\t\t\t\"title\": \"What are timely payments?\",\n\t\t\t\t\"message\": \"Timely payments refer to consistently paying your bills and credit obligations on or before the due date.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"It shows that you\u2019re reliable & have responsible financial behavior. It has a HIGH IMPACT on your credit score.\"\n\t\t\t}\n\t\t],\n\t\t\"utilisation\": [{\n\t\t\t\t\"title\": \"What is credit utilisation?\",\n\t\t\t\t\"message\": \"It is the percentage of your available credit you are currently using and a measure of how much your credit limits are being utilised.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Higher utilisation ratios can indicate that you\u2019re relying more on credit. It has a HIGH IMPACT on your credit score. \"\n\t\t\t}\n\t\t],\n\t\t\"age_account\": [{\n\t\t\t\t\"title\": \"What is the age of account?\",\n\t\t\t\t\"message\": \"Account age represents the length of time your credit accounts have been established. The older the account, the better it is. \"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Longer-standing accounts demonstrate stability and can positively contribute to your creditworthiness. \"\n\t\t\t}\n\t\t],\n\t\t\"enquiries\": [{\n\t\t\t\t\"title\": \"What are credit enquiries?\",\n\t\t\t\t\"message\": \"Credit enquiries refer to when a lender or creditor accesses your credit report to assess your creditworthiness when you apply for new credit.\"\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"title\": \"How does it impact?\",\n\t\t\t\t\"message\": \"Too many hard enquiries on your credit profile lower the score & show that you're applying for more credit than you should.\"\n\t\t\t}\n\t\t]\n\t},\n\t\"preQualified\": [\n\t\t1,\n\t\t2,\n\t\t3,\n\t\t4,\n\t\t5\n\t],\n\t\"emailSuggestions\": [\"gmail\", \"yahoo\", \"outlook\", \"live\", \"hotmail\"]\n}"
        }
        // Malformed JSON or a missing emailSuggestions key throws JSONException. Nothing catches
        // it here, so it propagates out through initialization and the constructor.
        val jsonObject = JSONObject(json)
        val emailSuggestionsArray = jsonObject.getJSONArray("emailSuggestions")

        if (emailSuggestionsArray != null && emailSuggestionsArray.length() > 0) {
            // The list is cleared only when the array has entries, so an empty array leaves the
            // existing list untouched.
            suggestions.clear()
            for (i in 0 until emailSuggestionsArray.length()) {
                suggestions.add(
                    context.getString(
                        R.string.email_txt_template,
                        emailSuggestionsArray.getString(i)
                    )
                )
            }
        }
    }

    /**
     * Runs the local pre-checks, then asks the server whether the address is acceptable. It writes
     * the verdict into the given LiveData and shows or clears the field error from the server
     * reply.
     */
    private fun validateEmailRemotely(
        email: String,
        validationResult: MutableLiveData<Boolean>
    ) {
        if (!validationEnabled) {
            validationResult.value = true
            return
        }

        // A previous valid result ends the call without posting anything, so the current error
        // state stays as it is.
        if (emailEdited) {
            return
        }


        // Local failures post false without calling setViewError. The visible error for these
        // cases comes from validateEmailAsync or isValid.
        if (email == "") {
            validationResult.value = false
            return
        }
        if (email.length >= maxEmailLength) {
            validationResult.value = false
            return
        }
        if (!emailPattern.matcher(email).matches()) {
            validationResult.value = false
            return
        }

        // Both callbacks hide the spinner again. The request carries the trimmed address under the
        // email key.
        progressBar?.setVisibility(View.VISIBLE)
        try {
            val url = ApiConstants.GET_EMAILCHECK_URL
            val json = JSONObject()
            json.put(responseKeys.emailIdKey, email.trim())
            InboxFacade.sendEvent(
                ZSBaseApplication.getInstance(),
                "EmailCheck",
                json,
                url,
                object : ApiCallback {
                    override fun success(response: JSONObject) {
                        progressBar?.visibility = View.GONE
                        // Rebinding the parameter lets an encrypted reply be replaced by its
                        // decrypted form. If decryption returns null, the raw response is parsed
                        // as it is.
                        var response = response
                        try {
                            Logger3.logDebug("EmailCheck", "Response: $response")
                            if (response.has(responseKeys.encryptDataKey)) {
                                val decryptResponse = getDecryptResponse(
                                    response,
                                    context
                                )
                                if (decryptResponse != null) {
                                    response = decryptResponse
                                }
                            }
                            val info = response.getJSONObject(responseKeys.infoKey)
                            // Only status 100 together with a result string equal to true,
                            // ignoring case, counts as valid. Any other status or result posts
                            // false and shows the invalid_email error.
                            if (info.getInt(responseKeys.statusKey) == 100) {
                                val result = response.getString(responseKeys.resultKey)
                                if (result != null && !result.isEmpty() && result.equals(
                                        "true",
                                        ignoreCase = true
                                    )
                                ) {
                                    unsetViewError(null)
                                    validationResult.value = true
                                } else {
                                    validationResult.value = false
                                    setViewError(
                                        null,
                                        rootView.context.resources.getString(R.string.invalid_email)
                                    )
                                }
                            } else {
                                validationResult.value = false
                                setViewError(
                                    null,
                                    rootView.context.resources.getString(R.string.invalid_email)
                                )
                            }
                        } catch (e: Exception) {
                            // A parse failure, such as a missing info or result key, posts false
                            // and shows a generic alert instead of a field error.
                            Logger3.logException(e)
                            validationResult.value = false
                            AlertDialogHelper.showMessageDialog(
                                context,
                                "Alert",
                                context.getString(R.string.something_went_wrong_ll),
                                "Ok"
                            )
                        }
                        Logger3.logInfo("EmailCheck", "Response: $response")
                    }

                    // A failed request is reported the same way as a parse error: false plus the
                    // generic alert.
                    override fun fail(errorInfo: BaseInfo) {
                        progressBar?.visibility = View.GONE
                        Logger3.logError("EmailCheck", errorInfo.message)
                        validationResult.value = false
                        AlertDialogHelper.showMessageDialog(
                            context,
                            "Alert",
                            context.getString(R.string.something_went_wrong_ll),
                            "Ok"
                        )
                    }
                }
            )
        } catch (e: JSONException) {
            // Reached only if building the request JSON fails. In that case no value is posted to
            // validationResult.
            Logger3.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Builds a new adapter on every call with the filtered list. Tapping a suggestion keeps the
     * text before the first @, appends the tapped value and clears focus, which then triggers
     * onFocusChange.
     */
    private fun showSuggestions(query: String) {
        filteredSuggestions = filterSuggestions(query)
        val adapter = EmailSuggestionAdapter(
            rootView.context,
            filteredSuggestions,
            R.string.email_txt_template,
            object : ButtonClickListener {
                override fun onItemClicked(value: String) {
                    val split = getValue().trim().split("@").toTypedArray()
                    val username = split[0]
                    inputField.setText(username + value)
                    inputField.clearFocus()
                }
            })
        suggestionList.setAdapter(adapter)
    }

    /**
     * Uses a case-insensitive substring match. When no entry matches, the whole list is returned,
     * so query ya yields only entries containing ya, while query xyz yields every suggestion.
     */
    private fun filterSuggestions(query: String): ArrayList<String> {
        var filteredList = ArrayList<String>()
        if (suggestions.isNotEmpty()) {
            val suggestionsFiltered = suggestions.filter { it.contains(query, ignoreCase = true) }
            if (suggestionsFiltered.isNotEmpty()) {
                filteredList.addAll(suggestionsFiltered)
            } else {
                filteredList = suggestions
            }
        }
        return filteredList
    }

    /**
     * Uses the text after the last @ as the query. For example, john@ splits into john and an
     * empty string, and the empty query matches every suggestion.
     */
    private fun updateSuggestions(s: String) {
        val parts = s.trim().split("@").toTypedArray()
        val domain = if (parts.size > 1) parts[parts.size - 1] else ""
        showSuggestions(domain)
        // toggleSuggestionContainer is called here only while the row is hidden, so it can only
        // show the row, and only if filtering produced entries.
        if (suggestionContainer.visibility != View.VISIBLE) {
            toggleSuggestionContainer()
        }
    }

    /**
     * Flips the row. Hiding it restores the helper text, and showing it requires a non-empty
     * filtered list. It does nothing when suggestions are disabled.
     */
    private fun toggleSuggestionContainer() {
        if (suggestionsEnabled) {
            if (suggestionContainer.visibility == View.VISIBLE) {
                suggestionContainer.visibility = View.GONE
                inputLayout.helperText = helperText
            } else {
                if (filteredSuggestions.isNotEmpty()) {
                    suggestionContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun addCustomView(parentView: ViewGroup?) {
        // Inflating with a null root and then adding the view means the parent's default layout
        // params apply to the widget.
        rootView = View.inflate(parentView!!.context, R.layout.rezervcash_email_name_widget, null)
        parentView.addView(rootView)
    }

    /**
     * Every edit clears the error first. The suggestion branch runs only while the field is
     * focused and the text contains @.
     */
    override fun afterTextChanged(editable: Editable?) {
        unsetViewError(null)
        if (editable != null && editable.isNotEmpty()) {
            // Any non-empty edit clears the flag left by the last valid result, which re-enables
            // the server check.
            emailEdited = false
        }
        if (suggestionsEnabled) {
            if (inputField.isFocused && editable != null && editable.isNotEmpty() && editable.contains(
                    "@"
                )
            ) {
                if (!editable.endsWith("com", ignoreCase = true)) {
                    inputLayout.helperText = ""
                    updateSuggestions(editable.toString())
                } else {
                    validateEmailRemotely(getValue(), validationResult)
                    inputField.clearFocus()
                    val imm = this.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.inputField.windowToken, 0)
                }
            } else {
                // Without focus or an @, the helper text comes back and the row is hidden.
                inputLayout.helperText = helperText
                suggestionContainer.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    /**
     * Clears focus only when the field holds it, which fires onFocusChange and its checks.
     */
    fun clearFocus() {
        if (inputField.hasFocus()) {
            inputField.clearFocus()
        }
    }

    override fun getValue(): String {
        return if (inputField.text != null && inputField.text!!.length != 0) inputField.text.toString()
            .trim().lowercase(Locale.ROOT) else {
            ""
        }
    }

    /**
     * Must run after addCustomView, because it binds views from the inflated layout. The
     * suggestion list gets data and a horizontal layout manager only when suggestions are enabled,
     * and showSuggestions is reachable only in that case.
     */
    override fun initialization(rootView: View?) {
        inputLayout = rootView!!.findViewById(R.id.ll_outlinedTextField)
        inputField = rootView.findViewById(R.id.ll_itvInputTextField)
        progressBar = rootView.findViewById(R.id.progressBar)
        suggestionList = rootView.findViewById(R.id.rvEmailSuggestions)
        suggestionContainer = rootView.findViewById(R.id.rlSuggestionContainer)
        layoutContainer = rootView.findViewById(R.id.ll_layout)
        inputField.setLongClickable(false)

        if (suggestionsEnabled) {
            loadEmailSuggestions()
            val layoutManager = LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )
            suggestionList.setLayoutManager(layoutManager)
        }
    }

    /**
     * Synchronous check that shows its own errors. A hidden widget passes. Otherwise an empty, too
     * long or regex-failing value returns false with an error, and the address is sent to
     * analytics before the regex check.
     */
    override fun isValid(): Boolean {
        // A hidden widget counts as valid
        var isValid = true
        if (isViewVisible) {
            isValid = false
            if (this.value == "") {
                setViewError(null, helperText)
                setFocusable(true)
            } else if (this.value.length >= maxEmailLength) {
                setViewError(null, context.getString(R.string.email_invalid_length))
                setFocusable(true)
            } else {
                //Analytics
                Analytics.logEvent(
                    "CHECK_EMAIL_EVENT",
                    java.util.HashMap<String, Any>().apply {
                        put(
                            "Email",
                            this@EmailInputWidget2.value
                        )
                    })

                //Verify
                if (!emailPattern.matcher(this.value).matches()) {
                    setViewError(null, context.getString(R.string.invalid_email))
                    setFocusable(true)
                } else {
                    val parts = this.value.split("@").toTypedArray()
                    val domainParts =
                        parts[parts.size - 1].split(".").toTypedArray()
                    if (domainParts[0].length < 8 && gmailPattern.matcher(domainParts[0]).matches() && !suggestionDismissed) {
                        val sb = StringBuilder()
                        sb.append(parts[0]).append("@gmail")
                        for (i in 1 until domainParts.size) {
                            sb.append(".").append(domainParts[i])
                        }
                        AlertDialogHelper.showTwoButtonDialog(
                            context,
                            "Alert",
                            "Do you mean $sb",
                            "Yes",
                            "No",
                            object : AlertDialogHelper.DialogResultCallback {
                                // Yes writes the corrected address, which also sets
                                // suggestionDismissed and runs the server check, then moves the
                                // cursor to the end of the new value.
                                override fun dialogResultOk() {
                                    preFillingData(sb.toString())
                                    inputField.requestFocus()
                                    try {
                                        inputField.setSelection(value.length)
                                    } catch (t: Throwable) {
                                        Logger3.logException(t)
                                    }
                                    unsetViewError(null)
                                }

                                // No keeps the typed address. With suggestionDismissed set, the
                                // next isValid call skips the dialog and can pass.
                                override fun dialogResultCancel() {
                                    suggestionDismissed = true
                                    unsetViewError(null)
                                }
                            })
                    } else {
                        unsetViewError(null)
                        isValid = true
                    }
                }
            }
        }
        return isValid
    }

    /**
     * Reflects only the root view's own visibility flag, not whether an ancestor is hidden.
     */
    val isViewVisible: Boolean
        get() = rootView.visibility == View.VISIBLE

    /**
     * On focus loss with text, runs the typo dialog check, the server check and a toggle that
     * hides a visible suggestion row. The local async check runs on every focus loss, and for an
     * empty field it shows the helper text as an error.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            if (value.isNotEmpty()) {
                checkGmailSuggestion(value)
                validateEmailRemotely(getValue(), validationResult)
                toggleSuggestionContainer()

            }
            validateEmailAsync()
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    // Pre Filling Emailid
    fun preFillingData(preFillMail: String?) {
        inputField.setText(preFillMail)
        suggestionDismissed = true
        validateEmailRemotely(getValue(), validationResult)
    }

    /**
     * Applies the same typo test as isValid, on focus loss. It returns true when the dialog is
     * shown; otherwise it returns false and clears the error. A value without @ is tested as a
     * whole, since split leaves a single part.
     */
    fun checkGmailSuggestion(value: String): Boolean {
        val parts = value.split("@").toTypedArray()
        val domainParts =
            parts[parts.size - 1].split(".").toTypedArray()
        if (domainParts[0].length < 8 && gmailPattern.matcher(domainParts[0]).matches() && !suggestionDismissed) {
            val sb = StringBuilder()
            sb.append(parts[0]).append("@gmail")
            for (i in 1 until domainParts.size) {
                sb.append(".").append(domainParts[i])
            }
            AlertDialogHelper.showTwoButtonDialog(
                context,
                "Alert",
                "Do you mean $sb",
                "Yes",
                "No",
                object : AlertDialogHelper.DialogResultCallback {
                    override fun dialogResultOk() {
                        preFillingData(sb.toString())
                        inputField.requestFocus()
                        try {
                            inputField.setSelection(getValue().length)
                        } catch (t: Throwable) {
                            FirebaseCrashlytics.getInstance().log("EmailWidgetError")
                            FirebaseCrashlytics.getInstance().recordException(t)
                            Logger3.logException(t)
                        }
                        unsetViewError(null)
                    }


                    override fun dialogResultCancel() {
                        suggestionDismissed = true
                        unsetViewError(null)
                    }
                })
            return true
        } else {
            unsetViewError(null)
            return false
        }
    }


    /**
     * The typeface is applied again each time an error is set.
     */
    override fun setViewError(extraView: View?, error: String?) {
        inputLayout.setErrorEnabled(true)
        inputLayout.setError(error)
        inputLayout.setTypeface(typeface)
    }

    /**
     * Returns at once with a LiveData that later receives the code from checkValidation. The
     * coroutine starts on the IO dispatcher but does all its view work on the main thread.
     */
    fun validateEmailAsync(): LiveData<Int> {
        progressBar?.visibility = View.VISIBLE
        val result = MutableLiveData<Int>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { result.postValue(checkValidation()) }
        return result
    }

    // 0 = valid, 1 = empty, 2 = too long, 3 = pattern mismatch
    private suspend fun checkValidation(): Int {
        // A hidden widget always yields 0. The checks run in the order empty, length, regex, so a
        // 120-character address gets 2 even if it also fails the regex.
        val validationCode = withContext(Dispatchers.Main) {
            var code = 0
            if (isViewVisible) {
                if (this@EmailInputWidget2.value == "") {
                    code = 1
                } else if (this@EmailInputWidget2.value.length >= maxEmailLength) {
                    code = 2
                } else if (!emailPattern.matcher(this@EmailInputWidget2.value).matches()) {
                    code = 3
                }
            }
            code
        }
        // Views may only be read and touched on the main thread, so both the checks above and the
        // result applied here run on the main thread.
        withContext(Dispatchers.Main) {
            progressBar?.visibility = View.GONE
            // Each failing code shows its own message and calls setFocusable; code 0 clears the
            // error.
            when (validationCode) {
                1 -> {
                    setViewError(null, helperText)
                    setFocusable(true)
                }

                2 -> {
                    setViewError(null, context.getString(R.string.email_invalid_length))
                    setFocusable(true)
                }

                3 -> {
                    setViewError(null, context.getString(R.string.invalid_email))
                    setFocusable(true)
                }

                else -> {
                    unsetViewError(null)
                }
            }
        }
        return validationCode
    }

    override fun unsetViewError(extraView: View?) {
        inputLayout.error = ""
        inputLayout.setErrorEnabled(false)
    }

    /**
     * Fills the given ValidationData without touching the view. Emptiness is judged on
     * validationData.value, while the regex and length checks use this widget's own value. Because
     * the regex is tested before the length, an over-long address that also fails the regex gets
     * the invalid_email message.
     */
    override fun isValid(validationData: ValidationData): ValidationData {
        if (TextUtils.isEmpty(validationData.value)) {
            validationData.errorMessage = context.getString(R.string.empty_email)
            validationData.valid = false
        } else if (!emailPattern.matcher(this.value).matches()) {
            validationData.errorMessage = context.getString(R.string.invalid_email)
            validationData.valid = false
        } else if (this.value.length >= maxEmailLength) {
            validationData.errorMessage = "Email character length cannot be greater than $maxEmailLength"
            validationData.valid = false
        } else {
            validationData.errorMessage = ""
            validationData.valid = true
        }
        return validationData
    }

    interface EmailWidgetCallback
}
