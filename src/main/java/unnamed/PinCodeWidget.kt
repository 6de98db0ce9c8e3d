/*
 * Adds a six-digit pin code field to the parent and looks up each completed pin over the network.
 * Every edit passes through afterTextChanged, which clears errors and truncates input to six
 * characters. For a valid six-digit pin it then sends the pin through InboxFacade.sendEvent. The
 * callbacks write the place names into the helper text, set pinValid and forward state, city, STD
 * code, district and state id to the PinCodeListener. validate, run by callers and on focus loss,
 * accepts the field only when it is hidden or holds a well-formed pin whose lookup succeeded or
 * that was set through setPinText.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.BaseInfo
import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

class PinCodeWidget(
    parentView: ViewGroup,
    hint: String,
    helperText: String,
    pinCodeListener: PinCodeListener
) : WidgetTrackingBase(), TextWatcher, View.OnFocusChangeListener {

    /**
     * Receives the lookup result. Every failure path that reaches it passes empty strings for all
     * five values, and on success stateId is null when the response has no state_id.
     */
    interface PinCodeListener {
        fun stateCityName(
            state: String?,
            city: String?,
            stdCode: String?,
            district: String?,
            stateId: String?
        )
    }

    private var context: Context?
    private var parentView: ViewGroup
    private var hint: String?
    private var helperText: String?
    private var inputLayout: TextInputLayout? = null
    private var rootLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var pinEditText: TextInputEditText? = null
    private val listener: PinCodeListener?
    private var helperTextColorRes: Int? = null
    private var rootView: View? = null
    private var emptyErrorText: String? = null
    /**
     * True only after a successful lookup or setPinText. It is reset by an edit whose trimmed text
     * is not six characters, a failed lookup or a non-success status, and validate rejects the pin
     * while it is false.
     */
    private var pinValid = false
    /**
     * Set while a lookup is pending; cleared when the lookup ends or the text changes.
     */
    private var verifying = false
    private val pinText = ""
    private var scrollView: NestedScrollView? = null

    init {

        this.context = parentView.context
        this.parentView = parentView
        this.hint = hint
        this.helperText = helperText
        listener = pinCodeListener

        // Only a NestedScrollView that directly contains parentView is remembered, and otherwise
        // scrollView stays null. validate scrolls it to the field when it shows an error.
        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView

        inflateLayout(parentView)
        bindViews(parentView)

        // The listeners are attached after bindViews because pinEditText is only assigned there.
        this.pinEditText!!.addTextChangedListener(this)
        this.pinEditText!!.onFocusChangeListener = this
        emptyErrorText = context!!.resources.getString(R.string.pincode_empty)
    }

    private fun inflateLayout(parentView: ViewGroup?) {
        // initialize the rootView by inflating R.layout.il_gold_pincode_widget
        rootView = View.inflate(parentView!!.context, R.layout.il_gold_pincode_widget, null)
        parentView.addView(rootView)
    }

    private fun bindViews(parentView: ViewGroup?) {

        inputLayout = rootView!!.findViewById(R.id.ilg_pincode_outlinedTextField)
        pinEditText = rootView!!.findViewById(R.id.ilg_pincode_itvInputTextField)
        progressBar = rootView!!.findViewById(R.id.progressBar)
        rootLayout = rootView!!.findViewById(R.id.ll_layout)

        pinEditText!!.hint =
            FormatUtils().markRequiredField(this.hint!!, rootView!!.context)
        inputLayout!!.helperText = this.helperText
        pinEditText!!.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Whatever inputType says, the key listener limits typed characters to the digits 0 to 9.
        pinEditText!!.keyListener = DigitsKeyListener.getInstance("0123456789")
        pinEditText!!.imeOptions = EditorInfo.IME_ACTION_DONE

    }


    fun validate(): Boolean {
        // A hidden or unbound layout always passes. Otherwise the checks run in order: empty text,
        // then format via ValidationUtils, then the lookup flag. A well-formed pin therefore still
        // fails until its lookup has succeeded, and each failure shows an error and scrolls to the
        // field.
        if (rootLayout != null && rootLayout?.visibility == View.VISIBLE) {
            if (getPincode() == "") {
                showError(null, emptyErrorText)
                scrollToNestedView(scrollView, pinEditText)
                return false
            } else if (!ValidationUtils.isValidPincode(getPincode())) {
                showError(null, context!!.resources.getString(R.string.valid_pincode))
                scrollToNestedView(scrollView, pinEditText)
                return false
            } else if (!pinValid) {
                showError(null, context!!.resources.getString(R.string.valid_pincode))
                scrollToNestedView(scrollView, pinEditText)
                return false
            } else
                clearError(null)
        }
        return true
    }

    fun isLayoutVisible(): Boolean {
        return rootLayout != null && rootLayout?.visibility == View.VISIBLE
    }

    fun setPinText(pincode: String?) {
        // pinValid is set before setText, so the afterTextChanged that setText triggers shows no
        // progress bar for a six-digit pin, though the lookup is still sent. A pin that is not six
        // characters is marked invalid again by that same callback.
        pinValid = true
        pinEditText!!.setText(pincode)
    }

    /**
     * Trimmed text. The callbacks also use it to check that a reply still matches the current
     * input.
     */
    fun getPincode() = pinEditText!!.text.toString().trim()

    fun setLayoutVisible(visible: Boolean) {
        rootLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showError(view: View?, errorText: String?) {
        inputLayout!!.isErrorEnabled = true
        inputLayout!!.error = errorText
    }

    fun clearError(view: View?) {
        inputLayout!!.error = ""
        inputLayout!!.isErrorEnabled = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Every edit starts by clearing the error, hiding progress and restoring the default
        // helper text, so an earlier lookup's place names disappear as soon as the text changes.
        clearError(null)
        progressBar!!.visibility = View.GONE
        verifying = false

        // The watcher is detached while this method may call setText, which would otherwise
        // re-enter it; it is re-added at the end.
        pinEditText!!.removeTextChangedListener(this)
        var str: String = s.toString()
        inputLayout?.helperText = this.helperText
        // A nonzero helperTextColorRes takes precedence over the default grey.
        if (helperTextColorRes != null && helperTextColorRes != 0)
            inputLayout!!.setHelperTextColor(
                ContextCompat.getColorStateList(
                    rootView!!.context,
                    helperTextColorRes!!
                )
            )
        else
            inputLayout?.setHelperTextColor(
                ContextCompat.getColorStateList(
                    context!!,
                    R.color.grey_60_op
                )
            )

        // Input longer than six characters is cut back, e.g. a pasted 5600012 becomes 560001, and
        // the cursor moves to the end.
        if (!TextUtils.isEmpty(str) && str.length > 6) {
            str = str.substring(0, 6)
            pinEditText!!.setText(str)
            pinEditText!!.setSelection(pinEditText!!.text.toString().length)
        }

        // Trims characters at or below a space from both ends, as String.trim does. For example "
        // 56000" trims to five characters and takes the else branch below.
        var startPos = 0
        var endPos = str.length - 1
        var isChar = 0
        var isBlank: Boolean
        while (startPos <= endPos) {
            isBlank = if (isChar == 0) str[startPos].code <= ' '.code else str[endPos].code <= ' '.code
            if (isChar == 0) {
                if (isBlank) {
                    startPos++
                } else {
                    isChar = 1
                }
            } else {
                if (isBlank) {
                    endPos--
                } else {
                    break
                }
            }
        }
        var helper = "" + str.subSequence(startPos, endPos + 1).toString()

        if (helper.length == 6) {
            // The format check runs on the untrimmed text, so it also sees any surrounding blanks.
            if (ValidationUtils.isValidPincode(str)) {
                // No spinner is shown when the pin is already marked valid, such as after
                // setPinText.
                if (!pinValid)
                    progressBar!!.visibility = View.VISIBLE
                verifying = true
                try {
                    val baseJsonRequest = JSONObject()
                    val requestUrl = ApiUrls.PINCODE_URL
                    // Repeats the trim to produce the pin sent as str_pincode, which the callbacks
                    // later compare with the current text.
                    var startPos = 0
                    var endPos = str.length - 1
                    var isChar = 0
                    var isBlank: Boolean
                    while (startPos <= endPos) {
                        isBlank =
                            if (isChar == 0) str[startPos].code <= ' '.code else str[endPos].code <= ' '.code
                        if (isChar == 0) {
                            if (isBlank) {
                                startPos++
                            } else {
                                isChar = 1
                            }
                        } else {
                            if (isBlank) {
                                endPos--
                            } else {
                                break
                            }
                        }
                    }
                    val requestedPin = str.subSequence(startPos, endPos + 1).toString()
                    baseJsonRequest.put("str_pincode", requestedPin)


                    InboxFacade.sendEvent(
                        ZSBaseApplication.getInstance(),
                        "PinCode",
                        baseJsonRequest,
                        requestUrl,
                        object : ApiCallback {
                            // A reply for text that has since changed is ignored. Otherwise the
                            // progress is hidden, the pin is marked unverified and the listener
                            // gets empty strings.
                            override fun fail(baseInfo: BaseInfo) {

                                Logger3.error("PinCode", baseInfo.message)
                                if (getPincode() != requestedPin) return
                                verifying = false
                                pinValid = false
                                progressBar!!.visibility = View.GONE
                                listener!!.stateCityName("", "", "", "", "")
                            }

                            override fun success(jsonObject: JSONObject) {

                                Logger3.debug("CRPinCode", "Response: $jsonObject")
                                if (getPincode() != requestedPin) return
                                try {
                                    val stateCityArray = arrayOfNulls<String>(5)
                                    val statusJson: JSONObject = jsonObject.getJSONObject("info")
                                    // Only status "100" counts as success. city, state and
                                    // std_code are read with getString, so a missing one throws
                                    // into the catch below. district falls back to an empty
                                    // string, and state_id stays null when absent.
                                    if (statusJson.getString("status") == "100") {
                                        val data: JSONObject = jsonObject.getJSONObject("data")
                                        stateCityArray[0] = data.getString("city")
                                        stateCityArray[1] = data.getString("state")
                                        stateCityArray[2] = data.getString("std_code")
                                        stateCityArray[3] = data.optString("district")
                                        if (data.has("state_id"))
                                            stateCityArray[4] = data.getString("state_id")

                                        // Without a district the helper shows "city, state"; with
                                        // one it shows "district, city, state" passed through
                                        // capitalizeWords.
                                        if (stateCityArray[3].isNullOrEmpty())
                                            inputLayout?.helperText = stateCityArray[0] + ", " + stateCityArray[1]
                                        else
                                            inputLayout?.helperText = "" + AppUtils.capitalizeWords(stateCityArray[3] + ", " + stateCityArray[0] + ", " + stateCityArray[1])

                                        inputLayout?.setHelperTextColor(
                                            ContextCompat.getColorStateList(
                                                context!!,
                                                R.color.radio_btn_text_color
                                            )
                                        )

                                        verifying = false
                                        progressBar!!.visibility = View.GONE
                                        clearError(null)
                                        pinValid = true
                                        // The array slots are reordered to match the listener's
                                        // state, city, stdCode, district and stateId parameters.
                                        listener?.stateCityName(stateCityArray[1], stateCityArray[0], stateCityArray[2], stateCityArray[3], stateCityArray[4])
                                    } else {
                                        // Any other status marks the pin invalid and shows an
                                        // error under the field.
                                        verifying = false
                                        pinValid = false
                                        progressBar!!.visibility = View.GONE
                                        clearError(null)
                                        showError(null, "Please enter valid Pin Code")
                                        listener?.stateCityName("", "", "", "", "")
                                    }
                                } catch (e: JSONException) {
                                    // A malformed response resets the state and notifies the
                                    // listener, but shows no error text.
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(e)
                                    verifying = false
                                    pinValid = false
                                    progressBar!!.visibility = View.GONE
                                    clearError(null)
                                    listener?.stateCityName("", "", "", "", "")
                                    Logger3.logException(e)
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(e)
                                }
                            }


                        })

                } catch (e: JSONException) {
                    // Reached only if building the request throws; the listener still gets empty
                    // strings.
                    Logger3.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    listener!!.stateCityName("", "", "", "", "")
                }
            } else {

                showError(null, "Please enter valid Pin Code")

            }
        } else {
            // A trimmed length other than six drops any earlier verification, so validate fails
            // until a new lookup succeeds.
            pinValid = false
        }
        pinEditText!!.addTextChangedListener(this)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Leaving the field runs validate; entering it clears any error.
        if (!hasFocus)
            validate()
        else
            clearError(null)
    }
}
