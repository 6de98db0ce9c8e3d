/*
 * Builds a pin code text field inside a given parent view and checks what the user types against a
 * remote lookup. Every edit goes through afterTextChanged, which caps the text at six characters.
 * Once six non-blank characters pass ValidationUtils.isValidPincode, it sends them with
 * InboxFacade.sendEvent. The ApiCallback reply either shows the district, city and state as helper
 * text and reports them to PinCodeListener, or reports empty strings. The pinValid flag links
 * these steps to validate(), which runs when focus leaves the field and rejects the value until a
 * lookup has succeeded. The init block fixes the setup order: inflate, bind the views, then attach
 * the listeners.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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

class PinCodeField(parentView: ViewGroup, hint: String, helperText: String, listener: PinCodeListener) : WidgetTrackingBase(), TextWatcher, View.OnFocusChangeListener {
    interface PinCodeListener {
        /**
         * Arguments arrive with state first and city second. After a failed lookup every argument
         * is an empty string, and state_id is null when the response lacks it.
         */
        fun stateCityName(state: String?, city: String?, std_code: String?, district: String?, state_id: String?)
    }

    private val hint: String
    private val helperText: String
    private lateinit var rootView: View
    private lateinit var layout: TextInputLayout
    private val parentView: ViewGroup
    private lateinit var context: Context
    private var loading = false
    /**
     * True only after a lookup succeeds for the current text, or after setPinCodeText. validate()
     * rejects the field while it is false.
     */
    private var pinValid = false
    private val listener: PinCodeListener
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null unless the parent's direct parent is a NestedScrollView, and validate() passes it
     * when scrolling to the field.
     */
    private var scrollView: NestedScrollView? = null
    private lateinit var emptyMessage: String
    private var emptyText = ""

    private lateinit var input: TextInputEditText
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Runs on every edit: it resets the helper text and spinner, caps the text at six characters,
     * and starts a lookup only when the trimmed length is exactly six.
     */
    override fun afterTextChanged(s: Editable) {
       clearError(null)
        // The watcher is removed while this method may call setText, so the truncation below does
        // not re-enter it; it is added back at the end.
        input.removeTextChangedListener(this)
        var value = s.toString()
        layout.setHelperText(helperText)
        layout.setHelperTextColor(ContextCompat.getColorStateList(context, R.color.grey_60_op))
        loading = false
        progressBar.visibility = View.GONE

        // Example: pasting 1234567 leaves 123456, with the cursor placed after the last digit.
        if (!TextUtils.isEmpty(value) && value!!.length > 6) {
            value = value.substring(0, 6)
            input.setText(value)
            input.setSelection(input.text.toString().length)
        }
        // Trims characters up to ' ' from both ends before checking the length
        var endIndex: Int = value.length - 1
        var length: Int
        var startIndex = 0
        var startFound = false
        while (startIndex <= endIndex) {
            length = if (!startFound) startIndex else endIndex
            // Any character with code 32 or below, such as a space or a control character, counts
            // as blank.
            val match = value[length].toInt() <= 32
            if (!startFound) {
                if (!match) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else {
                if (!match) break
                endIndex--
            }
        }
        // Example: 12345 followed by a space gives startIndex 0, endIndex 4 and length 5, so no
        // request is sent and pinValid becomes false.
        length = value.subSequence(startIndex, endIndex + 1).toString().length
        if (length == 6) {
            if (ValidationUtils.isValidPincode(value)) {
                // The spinner is skipped when the pin is already marked valid, as it is after
                // setPinCodeText.
                if (!pinValid) progressBar.visibility = View.VISIBLE
                loading = true
                try {
                    val ob = JSONObject()
                    // The trimmed text is kept so that both callbacks can tell whether the field
                    // still holds the value this reply answers.
                    val requested = value.trim { it <= ' ' }
                    ob.put("str_pincode", requested)
                    InboxFacade.sendEvent(ZSBaseApplication.getInstance(), "PinCode", ob, ApiConstants.CRPinCode, object : ApiCallback {
                        override fun success(responseString: JSONObject) {
                            Logger3.debug("CRPinCode", "Response: $responseString")
                            // A reply for older text is dropped. For example, if the user changes
                            // 560001 to 560002 before the reply comes, the result for 560001 is
                            // ignored.
                            if (input.text.toString().trim { it <= ' ' } != requested) return
                            try {
                                val array = arrayOfNulls<String>(5)
                                val status = responseString.getJSONObject("info").getString("status")
                                // Only status "100" fills the result. Any other status shows the
                                // invalid pin error and reports empty values.
                                if (status == "100") {
                                    val jsonObject = responseString.getJSONObject("data")
                                    array[0] = jsonObject.getString("city")
                                    array[1] = jsonObject.getString("state")
                                    array[2] = jsonObject.getString("std_code")
                                    // District and state_id are optional. optString yields an
                                    // empty string when district is absent, and array[4] stays
                                    // null without state_id.
                                    array[3] = jsonObject.optString("district")
                                    if (jsonObject.has("state_id")) {
                                        array[4] = jsonObject.getString("state_id")
                                    }
                                // Example: city A, state B and an empty district show "A, B". With
                                // district D, the text is "D, A, B" run through
                                // AppUtils.capitalizeWords.
                                if (array[3] == null || array[3]!!.isEmpty()) {
                                    layout.setHelperText(array[0] + ", " + array[1])
                                } else {
                                    layout.setHelperText("" + AppUtils.capitalizeWords(array[3] + ", " + array[0] + ", " + array[1]))
                                }
                                layout.setHelperTextColor(ContextCompat.getColorStateList(context, R.color.radio_btn_text_color))
                                loading = false
                                progressBar.visibility = View.GONE
                                clearError(null)
                                pinValid = true
                                listener.stateCityName(array[1], array[0], array[2], array[3], array[4])
                                if (array[3] == null || array[3]!!.isEmpty()) {
                                    layout.setHelperText(array[0] + ", " + array[1])
                                } else {
                                    layout.setHelperText("" + AppUtils.capitalizeWords(array[3] + ", " + array[0] + ", " + array[1]))
                                }
                                layout.setHelperTextColor(ContextCompat.getColorStateList(context, R.color.radio_btn_text_color))
                            } else {
                                loading = false
                                pinValid = false
                                progressBar.visibility = View.GONE
                                clearError(null)
                                showError(null, "Please enter valid Pin Code")
                                listener.stateCityName("", "", "", "", "")
                            }
                            } catch (e: JSONException) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                loading = false
                                pinValid = false
                                progressBar.visibility = View.GONE
                                clearError(null)
                                listener.stateCityName("", "", "", "", "")
                                Logger3.logException(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }

                        // The listener, loading, pinValid and the spinner are reset here.
                        override fun fail(errorInfo: BaseInfo) {
                            Logger3.error("PinCode", errorInfo.message)
                            // This is the same staleness check as in success. On failure no error
                            // message is set, and the helper text stays as the edit reset it.
                            if (input.text.toString().trim { it <= ' ' } != requested) return
                            loading = false
                            pinValid = false
                            progressBar.visibility = View.GONE
                            listener.stateCityName("", "", "", "", "")
                        }
                    })
                } catch (e: JSONException) {
                    Logger3.logException(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    listener.stateCityName("", "", "", "", "")
                }
            } else {
                showError(null, "Please enter valid Pin Code")
            }
        } else {
            // Any length other than six clears pinValid without a request, so validate() fails
            // until six characters have been looked up again.
            pinValid = false
        }
        input.addTextChangedListener(this)
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            validate()
        }
    }

    /**
     * Inflate View
     *
     * @param parentView Group
     */
    fun inflateView(parentView: ViewGroup) {
        // This must run before bindViews, which finds its child views inside rootView.
        rootView = View.inflate(parentView.context, R.layout.rezervcash_name_widget, null)
        parentView.addView(rootView)
    }

    fun getPinCode(): String {
        return input!!.text.toString().trim()
    }

    /**
     * Bind Views
     *
     * @param parentView Group
     */
    fun bindViews(parentView: ViewGroup) {
        layout = rootView.findViewById<View>(R.id.ll_outlinedTextField) as TextInputLayout
        input = rootView.findViewById<View>(R.id.ll_itvInputTextField) as TextInputEditText
        progressBar = rootView.findViewById<View>(R.id.progressBar) as ProgressBar

        val spanTextFormatter = SpanTextFormatter()
        layout!!.hint = spanTextFormatter.highlightAsterisk(hint, rootView.context)
        layout.setHelperText(helperText)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Only digits can be typed, and afterTextChanged enforces the six-character cap.
        input.keyListener = DigitsKeyListener.getInstance("0123456789")
        input.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * Validate
     *
     * @return boolean
     */
    fun validate(): Boolean {
        // Checks run in this order: empty text, then the ValidationUtils format, then a successful
        // lookup. The first failure sets the error, scrolls toward the field and returns false.
        if (getPinCode() == "") {
            showError(null, emptyMessage)
            scrollToNestedView(scrollView, input)
            return false
        } else if (!ValidationUtils.isValidPincode(getPinCode())) {
            showError(null, context!!.resources.getString(R.string.valid_pincode))
            scrollToNestedView(scrollView, input)
            return false
        } else if (!pinValid) {
            showError(null, context!!.resources.getString(R.string.valid_pincode))
            scrollToNestedView(scrollView, input)
            return false
        } else {
            clearError(null)
            return true
        }
    }

    init {
        context = parentView.context
        this.parentView = parentView
        // hint and helperText are assigned before bindViews, which reads both.
        this.hint = hint
        this.helperText = helperText
        this.listener = listener
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        inflateView(parentView)
        bindViews(parentView)
        // The watcher and focus listener are attached only after the views are bound, because both
        // use input and layout.
        input.addTextChangedListener(this)
        input.onFocusChangeListener = this
        emptyMessage = context!!.resources.getString(R.string.pincode_empty)
        val typeFace = Typeface.createFromAsset(context!!.assets, "fonts/Inter-Regular.ttf")
        layout.typeface = typeFace
    }

    fun showError(errorView: View?, errorMessage: String) {
        layout.isErrorEnabled = true
        layout.error = errorMessage
    }

    /**
     * The pin is marked valid before setText, so the watcher call this triggers skips the spinner.
     * The text still runs the same lookup, and a length other than six clears the flag again.
     */
    fun setPinCodeText(pinCode: String?) {
        pinValid = true
        input.setText(pinCode)
    }

    /**
     * This also runs at the start of every edit, so a stale error disappears as soon as the user
     * types.
     */
    fun clearError(errorView: View?) {
        layout.error = ""
        layout.isErrorEnabled = false
    }
}
