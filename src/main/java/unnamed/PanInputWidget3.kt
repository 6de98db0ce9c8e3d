/*
 * Builds a text field for a PAN inside a parent view group and checks it in two stages: a local
 * format check and a server check whose answer sets panVerified. A TextWatcher cleans the input as
 * it is typed and cuts it to ten characters. Once ten valid characters are present it posts a
 * request, and PanCheckCallback later marks the value verified or not and may publish a name to
 * the supplied LiveData. isValid combines emptiness, the format pattern and panVerified, showing
 * an error on the layout and scrolling to the field on failure. Focus changes run validation on
 * blur and report the time spent on the field.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.BaseEncryptedData
import com.fenlanix.android.model.BaseInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

/**
 * The constructor adds the inflated layout to parentView at once. hint and helperTxt set the
 * initial labels, and product is sent with each server check and also chooses the focus hint.
 * userNameMutableLiveData receives the name from a successful check.
 */
class PanInputWidget3(
    parentView: ViewGroup,
    hint: String,
    helperTxt: String,
    product: String,
    userNameMutableLiveData: MutableLiveData<String>
) : BaseWidget(), View.OnFocusChangeListener {
    private var root: View? = null
    private var editText: TextInputEditText? = null
    private var layout: TextInputLayout? = null
    /**
     * Shown as the layout's helper text and reused as the error message when the field is empty.
     */
    private var helperText = ""
    private var hint = ""
    private var scrollView: NestedScrollView? = null

    /**
     * Five letters, four digits, one letter, compiled case-insensitively in init, so "ABCDE1234F"
     * and "abcde1234f" both match.
     */
    private val panRegex =
        "^[A-Z]{5}[0-9]{4}[A-Z]{1}\$"

    private lateinit var panPattern: Pattern
    private var textWatcher: TextWatcher? = null
    private var progressBar: ProgressBar? = null
    /**
     * Supplies the JSON key names and expected status codes used in the request and the response.
     */
    private val keys = RequestKeyProvider()

    private val alphanumericRegex = "[A-Z0-9]+"

    /**
     * Allows only letters and digits, so a space or hyphen anywhere in the input fails it.
     */
    private val alphanumericPattern: Pattern =
        Pattern.compile(alphanumericRegex, Pattern.CASE_INSENSITIVE)

    private val product = product

    private val userNameLiveData = userNameMutableLiveData

    private var context: Context? = null
    private var lockIcon: ImageView? = null
    private var helperView: View? = null

    /**
     * When true, losing focus validates only if the field holds text; when false, every blur
     * validates.
     */
    private var validateOnBlur = false
    /**
     * Set to true only by PanCheckCallback on a successful answer. Reset whenever a new
     * ten-character value is checked or a check fails; isValid requires it.
     */
    private var panVerified = false

    init {
        this.parentView = parentView
        this.context = parentView.context
        this.hint = hint
        setScreenameandcat(parentView)
        // addCustomView must run before initialization, which looks up the child views inside
        // root. Every later !! on layout and editText relies on both having run.
        addCustomView(parentView)
        initialization(parentView)
        var parent = parentView.parent
        // Only a direct NestedScrollView parent is picked up here; setScrollView can supply one
        // otherwise.
        if (parent is NestedScrollView) scrollView = parent

        this.helperText = helperTxt
        val hintHighlighter = SpanTextFormatter()
        layout!!.hint = hintHighlighter.highlightAsterisk(this.hint, context!!)
        layout!!.helperText = helperText
        panPattern = Pattern.compile(panRegex, Pattern.CASE_INSENSITIVE)
        editText!!.onFocusChangeListener = this
        // Replaces any earlier filters; typed letters are uppercased before the watcher sees them.
        editText?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        editText?.isLongClickable = false
        // Together with disabling long click, this leaves no selection menu for pasting into the
        // field.
        editText?.customSelectionActionModeCallback = DisabledActionModeCallback()
        editText!!.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        applyFont(parentView.context, editText, layout)


    }

    fun setValidateOnBlur(validateOnBlur: Boolean) {
        this.validateOnBlur = validateOnBlur
    }

    // Refuses the text selection action mode, so the field offers no copy or paste.
    class DisabledActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean =
            false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {}
    }


    override fun addCustomView(group: ViewGroup?) {
        root = View.inflate(group!!.context, R.layout.rezervcash_pan_widget, null)
        group.addView(root)
    }

    /**
     * Trimmed text; the empty string counts as no input in isValid.
     */
    override fun getValue(): String = editText!!.text.toString().trim()

    override fun getWidgetName(): String = "PAN_WIDGET"

    override fun initialization(view: View?) {
        layout = root!!.findViewById(R.id.ll_outlinedTextField)
        editText = root!!.findViewById(R.id.ll_itvInputTextField)
        progressBar = root!!.findViewById(R.id.progressBarPan)
        lockIcon = root!!.findViewById<ImageView>(R.id.ivLockLabel)

        // Handles the cases in order: non-alphanumeric text is wiped, exactly ten characters start
        // a check, and more than ten are cut back. One to nine valid characters only clear the
        // error.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The error from an earlier value is removed on every edit, before the new value
                // is judged.
                unsetViewError(null)
                val inputValue = s.toString()
                // Input holding anything but letters and digits is cleared
                if (inputValue.isNotEmpty() && !getAlphanumericPattern().matcher(inputValue).matches()) {
                    // The watcher is detached so that clearing the text does not call it again.
                    editText?.removeTextChangedListener(textWatcher)
                    editText!!.setText("")
                    editText?.addTextChangedListener(textWatcher)

                } else if (inputValue.trim().length == 10) {
                    // Any earlier verification is dropped as soon as a new ten-character value
                    // appears.
                    panVerified = false

                    // Validate Pan Structure
                    val isValidPAN = ValidationUtils.isValidPan(inputValue)
                    if (isValidPAN) {
                        // Stays visible until PanCheckCallback's success or fail hides it.
                        progressBar?.visibility = View.VISIBLE
                        try {
                            val requestURL = AppConstants.GET_PANCHECK_URL
                            val reqjson = JSONObject()
                            reqjson.put(
                                keys.mobileNoKey, UserSessionManager.getInstance(
                                    context!!.applicationContext
                                ).userMobile
                            )
                            reqjson.put(keys.panNoKey, inputValue.trim())
                            reqjson.put("Product", getProduct())

                            // The callback is built here, so it captures the value being checked
                            // and can ignore answers for older values.
                            InboxFacade.sendEventNoExtras(
                                ZSBaseApplication.getInstance(),
                                "PanCheck",
                                reqjson,
                                requestURL,
                                PanCheckCallback(this@PanInputWidget3)
                            )
                        } catch (ex: JSONException) {
                            Logger3.logException(ex)
                            val fc = FirebaseCrashlytics.getInstance()
                            fc.recordException(ex)
                        }
                    } else {
                        panVerified = false
                        setViewError(null, root!!.context.resources.getString(R.string.invalid_pan))
                    }
                } else if (!TextUtils.isEmpty(s) && s.length > 10) {
                    // For example, pasting "ABCDE1234FG" leaves "ABCDE1234F", with the cursor
                    // moved to its end.
                    editText?.removeTextChangedListener(textWatcher)
                    editText?.setText(
                        s.toString().substring(
                            0,
                            10
                        )
                            .uppercase(Locale.US)
                    )
                    editText?.setSelection(editText?.text!!.length)

                    editText?.addTextChangedListener(textWatcher)
                    // The watcher was detached during setText, so the truncated text is passed
                    // to it directly to start its own check.
                    afterTextChanged(editText!!.text!!)
                    // panVerified has just been reset by the call above, so this marks the field
                    // invalid for now.
                    this@PanInputWidget3.isValid()
                }

            }

        }

        // Because the watcher is attached, programmatic setText calls such as preFillingData also
        // run it.
        editText?.addTextChangedListener(textWatcher)
    }

    /**
     * Checks in order: empty, then format, then server verification; the first failure sets its
     * message and scrolls to the field. For "ABCDE1234F" before the server answers, the third
     * check fails.
     */
    override fun isValid(): Boolean =
        if (getValue() == "") {
            setViewError(null, helperText)
            scrollViewToTop(scrollView, editText)
            false
        } else if (!matchesPanFormat(getValue())) {
            setViewError(null, root!!.context.resources.getString(R.string.invalid_pan))
            scrollViewToTop(scrollView, editText)
            false
        } else if (!panVerified) {
            setViewError(null, root!!.context.resources.getString(R.string.invalid_pan))
            scrollViewToTop(scrollView, editText)
            false
        } else {
            unsetViewError(null)
            true
        }

    /**
     * Moves the hint from the floating label into the edit text itself and restyles the box. For
     * products other than DG, onFocusChange later replaces this placeholder on focus and blanks it
     * on blur.
     */
    fun applyCompactStyle() {
        layout!!.hint = ""
        layout?.isHintEnabled = false

        editText?.hint = SpanTextFormatter().highlightAsterisk(hint, context!!)

        editText?.setTextSize(14f)

        layout?.errorIconDrawable = null

        layout?.setBoxStrokeColorStateList(
            ContextCompat.getColorStateList(root!!.context, R.color.color_state_dg)!!
        )

        layout?.setBoxBackgroundColorResource(R.color.yellow_FFF9E6)


    }

    fun getProduct() = product

    fun getUserNameLiveData() = userNameLiveData

    fun getAlphanumericPattern() = alphanumericPattern
    /**
     * Focus gain records starttime for the time report; blur validates, restores the hint and
     * reports the elapsed time.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            // Posted, so the hint is set on a later pass of the UI thread rather than inside the
            // focus callback.
            editText!!.post {
                // The comparison ignores case, so "dg" is treated like "DG".
                if (!product.equals("DG", true)) {
                    editText!!.hint = "eg: ABCDE1234F"
                }
            }

        } else {
            if (validateOnBlur) {
                val text = editText!!.text
                if (text != null && text.length != 0) isValid()
            } else {
                isValid()
            }
            editText!!.post {
                if (!product.equals("DG", true)) {
                    editText!!.hint = ""
                } else {
                    editText!!.hint =
                        SpanTextFormatter().highlightAsterisk(hint, context!!)
                }
            }
            val sum = System.currentTimeMillis() - starttime
            // Whole seconds only: 2500 ms gives 2.
            val timespend = TimeUnit.MILLISECONDS.toSeconds(sum)

            sendSpendTime(
                getWidgetName(),
                starttime,
                System.currentTimeMillis(),
                timespend,
                "" + getviewpos(parentView, root)
            )
        }
    }

    /**
     * setText runs the watcher, so a ten-character value starts a server check just as typing
     * would.
     */
    fun preFillingData(s: String?) {
        editText!!.setText(s)
    }

    fun matchesPanFormat(pan: String?): Boolean {
        // With ^ and $ in the pattern, find succeeds only when the whole string matches.
        return this.panPattern.matcher(pan).find()
    }

    /**
     * The field is focused and the cursor put at the end before the focusable flag is applied.
     */
    override fun setFocusable(focusable: Boolean) {
        editText!!.requestFocus()
        editText!!.setSelection(editText!!.text!!.length)
        editText!!.isFocusable = focusable
    }

    fun setHintCR(s: String?) {
        val hintHighlighter = SpanTextFormatter()
        layout!!.hint = hintHighlighter.highlightAsterisk(s ?: "", context!!)
    }

    /**
     * The view argument is not used; the error always goes to this widget's layout.
     */
    override fun setViewError(view: View?, message: String?) {
        layout!!.isErrorEnabled = true
        layout!!.error = message
        helperView?.visibility = View.GONE
    }

    /** A view of the screen that explains the field: shown while the field shows no error. */
    fun setHelperView(view: View) {
        helperView = view
    }

    fun updateHints(helperTxt: String, hint: String) {
        layout?.helperText = helperTxt
        helperText = helperTxt

        editText?.hint = SpanTextFormatter().highlightAsterisk(hint, root!!.context)
    }

    /**
     * Empties the message before turning error display off.
     */
    override fun unsetViewError(view: View?) {
        layout!!.error = ""
        layout!!.isErrorEnabled = false
        helperView?.visibility = View.VISIBLE
    }

    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    /**
     * Loads the typeface from assets on each call; createFromAsset throws if the file is absent.
     */
    private fun applyFont(context: Context, editText: TextInputEditText?, layout: TextInputLayout?) {
        val fontPath = "fonts/Inter-Regular.ttf" // font file path in the assets folder
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        editText?.typeface = typeface
        layout?.typeface = typeface
    }

    /**
     * Reads the widget's private fields directly; one instance is made per request.
     */
    private class PanCheckCallback(val widget: PanInputWidget3) : ApiCallback {
        /**
         * Read when the callback is constructed, which is when the request is sent.
         */
        private val requestedPan = widget.getValue()

        override fun success(response: JSONObject) {
            // Hidden first, even when the answer is for an older value.
            widget.progressBar?.visibility = View.GONE
            // A response for a PAN that is no longer in the field is ignored.
            if (widget.getValue() != requestedPan) return
            var responseString = response
            try {
                Logger3.logDebug("PanCheck", "Response: $response")
                // Decrypts in one of two ways, depending on where the encrypted payload sits; if
                // neither applies, the response is used as it came.
                if (response.has(widget.keys.encryptDataKey)) {
                    val decryptedJsonObj = widget.getDecryptResponse(response, widget.context)
                    if (decryptedJsonObj != null) {
                        responseString = decryptedJsonObj
                    }
                } else if (response.has(widget.keys.dataKey)) {
                    val dataJson = response.getJSONObject(widget.keys.dataKey)
                    if (dataJson.has(AppConstants.ENCRYPTED_DATA)) {
                        val gson = Gson()
                        // The whole response, not only its data object, is mapped onto
                        // BaseEncryptedData.
                        val cryptedDataString = gson.fromJson<BaseEncryptedData>(
                            response.toString(),
                            BaseEncryptedData::class.java
                        )
                        responseString = CryptoUtils.getServerDecryptedData(cryptedDataString.data)
                    }
                }

                // getJSONObject throws when the key is missing, which sends control to the catch
                // below.
                val data = responseString.getJSONObject(widget.keys.dataKey)
                if (data != null) {
                    if (data.has("result") && data.getJSONObject("result") != null) {
                        val result = data.getJSONObject("result")
                        val userName = result.getString("name")
                        // postValue hands the name to observers on the main thread, so it can be
                        // called from any thread.
                        widget.getUserNameLiveData().postValue(userName)
                    }
                }
                val jsonObject = responseString.getJSONObject(widget.keys.infoKey)
                // Verification needs both the info status equal to keys.code100 and the data
                // status code equal to keys.code101. Any other pair shows the invalid-PAN error.
                if (jsonObject.getString(widget.keys.statusKey) == widget.keys.code100) {
                    val jsonObj1 = responseString.getJSONObject(widget.keys.dataKey)
                    if (jsonObj1.getString(widget.keys.statusCodeKey) == widget.keys.code101) {
                        widget.unsetViewError(null)
                        widget.panVerified = true

                    } else {
                        widget.panVerified = false
                        widget.setViewError(null, widget.root!!.context.resources.getString(R.string.invalid_pan))

                    }
                } else {
                    widget.panVerified = false
                    widget.setViewError(null, widget.root!!.context.resources.getString(R.string.invalid_pan))

                }
            }
            catch (e:Exception){
                // Any parse or decrypt failure leaves the value unverified and shows a generic
                // alert rather than the field error.
                Logger3.logException(e)
                widget.panVerified=false
                DialogHelper.showAlert(widget.context,"Alert",widget.context?.getString(R.string.something_went_wrong_ll) , "Ok")
            }
            Logger3.logVerbose("PanCheck", "Response: $responseString")


        }

        /**
         * Network or server failure: the value stays unverified and an alert is shown, while the
         * field error is left as it was.
         */
        override fun fail(errorInfo: BaseInfo) {
            widget.progressBar?.visibility = View.GONE
            Logger3.logError("PanCheck", errorInfo.message)
            widget.panVerified=false
            DialogHelper.showAlert(widget.context,"Alert",widget.context?.getString(R.string.something_went_wrong_ll) , "Ok")

        }

    }


}
