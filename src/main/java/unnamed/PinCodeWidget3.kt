/*
 * Runs a six-digit pin code field inside a form. It inflates its layout into the given parent and
 * cuts typed text to six characters. Each time the text holds a valid six-digit pin, it posts that
 * pin to a lookup service and passes the returned state, city, std_code and district to a
 * PinCodeListener. The shared pinVerified flag is set by a lookup with status "100" or by
 * preFillingData, and a visible field passes validation only when it is set; a failed, rejected or
 * unparsable lookup clears it. loading and the progress bar track a pending request, and isStale
 * drops responses for a pin the field no longer holds.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.model.BaseInfo
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

/**
 * Acts as its own TextWatcher and focus listener; init registers both on the edit text, so every
 * edit goes through afterTextChanged and every focus change through onFocusChange.
 */
class PinCodeWidget3(parentView: ViewGroup, hint: String?, listener: PinCodeWidget3.PinCodeListener?)
    : BaseWidget(), TextWatcher, View.OnFocusChangeListener {

    private var pinCodeEditText: TextInputEditText? = null
    private var pinCodeLayout: TextInputLayout? = null
    private var pinCodeListener: PinCodeWidget3.PinCodeListener? = null
    private var hintTextView: TvOpenSansSemiBold? = null
    /**
     * True from the moment a lookup is sent until its response is handled, or until a stale
     * response arrives while the field no longer holds a full valid pin.
     */
    var loading: Boolean = false
    private var rootLayout: View? = null
    /**
     * Set only by a status "100" response or by preFillingData; cleared by failed or rejected
     * lookups and by any text whose trimmed length is not six.
     */
    private var pinVerified: Boolean = false
    private var progressBar: ProgressBar? = null
    private var scrollView: NestedScrollView? = null
    /**
     * Message for the empty case in isValid and validatePinCode; those methods read it with !!, so
     * setErrorMsg must run before them.
     */
    private var errorMsg: String? = null

    //Linear layout
    private var outerLayout: LinearLayout? = null
    /**
     * Returning false leaves the action unconsumed, so the keyboard's default move to the next
     * field still happens after validation.
     */
    private val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ -> // validate when moving on to the next field
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            isValid()
        }
        false
    }
    private val context: Context = parentView.context

    private fun showExampleHint() {
        pinCodeEditText?.hint = "eg: 110033"
    }

    private fun clearExampleHint() {
        pinCodeEditText?.hint = ""
    }

    /**
     * Compares the field's current trimmed text with the pin a response was requested for. If the
     * user edited it to something that is not a full valid pin (e.g. 110033 requested, field now
     * 11003), no newer request exists, so the spinner is stopped here. If it is another valid pin,
     * a newer request owns the spinner and it is left running.
     */
    private fun isStale(pin: String): Boolean {
        if (value == pin) return false
        if (value.length != 6 || !ValidationUtils.isValidPincode(value)) {
            loading = false
            progressBar!!.visibility = View.GONE
        }
        return true
    }

    init {

        this.parentView = parentView
        setScreenameandcat(parentView)

        // A non-null tag must be a String, or the cast throws.
        if (parentView.tag != null)
            screename = parentView.tag as String
        if (listener != null)
            this.pinCodeListener = listener

        if (parentView.parent is NestedScrollView)
            scrollView = parentView.parent as NestedScrollView

        // Must run before initialization, which looks its views up inside rootLayout.
        addCustomView(parentView)

        initialization(parentView)

        hintTextView?.text = hint
        pinCodeLayout?.hint = hint
        pinCodeEditText?.addTextChangedListener(this)
        pinCodeEditText?.onFocusChangeListener = this

        setTextViewTypeFacePQ(context,pinCodeEditText,pinCodeLayout)
    }

    override fun addCustomView(parentView: ViewGroup) {
        rootLayout = View.inflate(context, R.layout.pincode_layout_pq, null)
        parentView.addView(rootLayout)
    }

    /**
     * Clears any error and the check icon on every edit, because the new text is unverified until
     * lookupPinCode succeeds.
     */
    override fun afterTextChanged(editable: Editable) {
        unsetViewError(null)
            pinCodeEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // Detached while setText runs, since setText would call afterTextChanged again from inside
        // itself.
        pinCodeEditText!!.removeTextChangedListener(this)

        if (!TextUtils.isEmpty(editable)) {
            // Pasting "1100334" gives seven characters; only "110033" is kept and the cursor is
            // moved to its end.
            if (editable.length > 6) {
                val newString = editable.toString().subSequence(0, 6)
                pinCodeEditText!!.setText(newString)
                pinCodeEditText!!.setSelection(pinCodeEditText!!.text!!.length)
            }
        }

        pinCodeEditText!!.addTextChangedListener(this)

        // Reads the text again after any cut, so the lookup sees at most six characters.
        lookupPinCode(pinCodeEditText!!.text.toString())

    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    fun clearFocus() {
        if (pinCodeEditText!!.hasFocus())
            pinCodeEditText!!.clearFocus()
    }

    override fun getScreenName(): String {
        return screename
    }

    /**
     * Strips leading and trailing characters up to and including space, so " 110033 " compares as
     * "110033".
     */
    override fun getValue(): String {
        val text = pinCodeEditText!!.text.toString()
        return text.trim({ it <= ' ' })
    }

    override fun getWidgetName(): String {
        return "PINCODE_WIDGET"
    }

    override fun initialization(rootView: View) {

        hintTextView = rootLayout!!.findViewById<TvOpenSansSemiBold>(R.id.tvHint)
        pinCodeLayout = rootLayout!!.findViewById<TextInputLayout>(R.id.txtILPinCodePQ)
        pinCodeEditText = rootLayout!!.findViewById<TextInputEditText>(R.id.editTextPinCodePQ)
        // Searched from the parent view rather than rootLayout, so the whole hierarchy the layout
        // was added to is searched.
        outerLayout = rootView.findViewById<LinearLayout>(R.id.llOuterLayoutPinCode)
        progressBar = rootLayout!!.findViewById<ProgressBar>(R.id.progressBar)

        pinCodeEditText!!.setOnEditorActionListener(editorActionListener)
    }

    /**
     * A hidden widget always counts as valid. Otherwise the checks run in order (empty, bad
     * format, not yet verified), and the first failure shows its message, scrolls to the field and
     * focuses it. Only a verified pin gets the check icon and true.
     */
    override fun isValid(): Boolean {
        var flag = false

        if (isViewVisible()) {
            // Clearing focus fires onFocusChange, which runs isinternalValid and reports time
            // spent before these checks run.
            clearFocus()

            if (value == "") {
                setViewError(null, errorMsg!!)
                setFocusable(true)
                flag = false
                return flag
            } else if (!ValidationUtils.isValidPincode(value)) {
                setViewError(
                    null,
                    context.resources.getString(R.string.valid_pincode)
                )
                setFocusable(true)
                flag = false
                return flag
            } else if (!pinVerified) {
                setViewError(
                    null,
                    context.resources.getString(R.string.valid_pincode)
                )
                setFocusable(true)
                flag = false
                return flag
            } else {
                unsetViewError(null)
                pinCodeEditText?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.du_pq_validation_done
                    ),
                    null
                )
                flag = true
            }
        } else {
            flag = true
        }



        return flag
    }

    fun isViewVisible(): Boolean {
        return outerLayout!!.visibility == View.VISIBLE
    }

    /**
     * Same checks and order as isValid, but errors go through showError, so nothing scrolls or
     * takes focus. The empty case uses the pincode_empty string instead of errorMsg.
     */
    fun isinternalValid(): Boolean {
        var flag = false

        if (isViewVisible()) {
            clearFocus()

            if (value == "") {
                showError(null, context.resources.getString(R.string.pincode_empty))
                flag = false

            } else if (!ValidationUtils.isValidPincode(value)) {
                showError(
                    null,
                    context.resources.getString(R.string.valid_pincode)
                )
                flag = false

            } else if (!pinVerified) {
                showError(
                    null,
                    context.resources.getString(R.string.valid_pincode)
                )
                flag = false

            } else {
                unsetViewError(null)
                pinCodeEditText?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.du_pq_validation_done
                    ),
                    null
                )
                flag = true
            }
        } else {
            flag = true
        }

        return flag
    }

    fun getTextChangesObservable(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(pinCodeEditText!!)
    }

    /**
     * Acts only when the trimmed text has exactly six characters and passes ValidationUtils. The
     * response is checked by isStale first, because the user may have typed on while the request
     * was out.
     */
    fun lookupPinCode(s: String) {
        if (s.trim { it <= ' ' }.length == 6) {
            if (ValidationUtils.isValidPincode(s)) {
                // An already verified pin, as after preFillingData, is re-fetched without showing
                // the spinner.
                if (!pinVerified) {
                    progressBar!!.visibility = View.VISIBLE
                }
                loading = true

                try {
                    val key = ApiConstants.PIN_CODE_API
                    val pin = s.trim { it <= ' ' }
                    val json = JSONObject()
                    json.put("str_pincode", s.toString().trim { it <= ' ' })

                    InboxFacade.sendPayload(
                        ZSBaseApplication.getInstance(), "PinCode", json, key,
                        object : ApiCallback {
                            // A failed request only resets state and the spinner; the listener is
                            // not told.
                            override fun fail(info: BaseInfo) {
                                Logger3.log("PinCode", info.message)
                                if (isStale(pin)) return
                                loading = false
                                pinVerified = false
                                progressBar!!.visibility = View.GONE
                            }

                            override fun success(response: JSONObject) {
                                Logger3.log("PinCode", "Response: $response")
                                if (isStale(pin)) return

                                try {
                                    val parseData = arrayOfNulls<String>(5)
                                    val info = response.getJSONObject("info")
                                    // Any status other than "100" counts as unresolved, and the
                                    // listener gets four empty strings.
                                    if (info.getString("status") == "100") {
                                        val data = response.getJSONObject("data")
                                        parseData?.set(0,data?.getString("city"))
                                        parseData?.set(1,data?.getString("state"))
                                        parseData?.set(2,data?.getString("std_code"))
                                        // city, state and std_code use getString, so a missing key
                                        // throws into the catch below; a missing district becomes
                                        // "" through optString.
                                        parseData?.set(3,data?.optString("district"))
                                        if (data?.has("state_id") == true)
                                            parseData?.set(4,data?.getString("state_id"))

                                        loading = false
                                        progressBar!!.visibility = View.GONE
                                        unsetViewError(null)
                                        pinVerified = true
                                        // Reordered to match the interface: state (index 1), city
                                        // (0), std_code (2), district (3).
                                        pinCodeListener?.onPinCodeResolved(
                                            parseData[1],
                                            parseData[0],
                                            parseData[2],
                                            parseData[3]
                                        )

                                    } else {
                                        loading = false
                                        pinVerified = false
                                        progressBar!!.visibility = View.GONE
                                        unsetViewError(null)
                                        pinCodeListener?.onPinCodeResolved(
                                            "",
                                            "",
                                            "",
                                            ""
                                        )
                                    }
                                } catch (e: JSONException) {
                                    // Malformed responses are handled like a rejected pin, and the
                                    // exception is also recorded to Crashlytics.
                                    loading = false
                                    pinVerified = false
                                    progressBar!!.visibility = View.GONE

                                    unsetViewError(null)

                                    pinCodeListener?.onPinCodeResolved(
                                        "",
                                        "",
                                        "",
                                        ""
                                    )
                                    Logger3.logException(e)
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(e)
                                }

                            }
                        })
                } catch (e: Exception) {
                    // Catches errors thrown while building the JSON body or sending it.
                    Logger3.logException(e)
                }

            }
        } else {

            // Only wrong-length text clears verification here; six characters that fail
            // ValidationUtils leave the flag as it was.
            pinVerified = false
        }
    }

    /**
     * Unlike isValid, the visibility check covers only the empty case, so a hidden field still
     * goes through the format and verification checks.
     */
    fun validatePinCode(): Boolean {
        var flag = false

        if (isViewVisible() && value == "") {
            setViewError(null, errorMsg!!)
            setFocusable(true)
            flag = false
            return flag
        } else if (!ValidationUtils.isValidPincode(value)) {
            setViewError(
                null,
                context.resources.getString(R.string.valid_pincode)
            )
            setFocusable(true)
            flag = false
            return flag
        } else if (!pinVerified) {
            setViewError(
                null,
                context.resources.getString(R.string.valid_pincode)
            )
            setFocusable(true)
            flag = false
            return flag
        } else {
            unsetViewError(null)
            pinCodeEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.du_pq_validation_done
                ),
                null
            )
            flag = true
        }


        return flag
    }

    /**
     * Focus gain stamps starttime and shows the example hint. Focus loss validates without
     * scrolling, removes the hint and reports how long the field held focus, along with its
     * position in the parent. Both hint changes are posted, so they run on a later pass of the
     * view's message queue.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            pinCodeEditText?.post { showExampleHint() }
        } else {
            //validate and clear error:
            isinternalValid()
            pinCodeEditText?.post { clearExampleHint() }
            val timeSpent = System.currentTimeMillis() - starttime
            // Truncates, so 4500 ms is reported as 4 seconds.
            val inSeconds = TimeUnit.MILLISECONDS.toSeconds(timeSpent)
            sendSpendTime(widgetName,starttime,System.currentTimeMillis(),inSeconds,
                ""+getviewpos(parentView,rootLayout))
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * pinVerified is set before setText, so the lookup that setText triggers through
     * afterTextChanged skips the spinner. The check icon is set after setText, because
     * afterTextChanged clears it.
     */
    fun preFillingData(pinCode: String?) {
        pinVerified = true
        pinCodeEditText!!.setText(pinCode)
        pinCodeEditText!!.setCompoundDrawablesWithIntrinsicBounds(
            null, null, AppCompatResources.getDrawable(
                context,
                R.drawable.du_pq_validation_done
            ), null
        )
        if (!TextUtils.isEmpty(pinCode))
            lookupPinCode(pinCode!!)
    }


    /**
     * Same as setViewError except it does not scroll to the field.
     */
    fun showError(view: View?,errorMsg:String) {
        pinCodeLayout!!.isErrorEnabled = true
        changeErrorFont(context, pinCodeLayout)
        pinCodeLayout!!.error = errorMsg
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    /**
     * Requests focus and puts the cursor after the last character before applying the flag.
     */
    override fun setFocusable(focusable: Boolean) {
        pinCodeEditText!!.requestFocus()
        val text = pinCodeEditText!!.text
        pinCodeEditText!!.setSelection(text!!.length)
        pinCodeEditText!!.isFocusable = focusable
    }

    /**
     * A null argument keeps the scroll view found in init.
     */
    fun setSv(sv: NestedScrollView?) {

        if (sv != null)
            scrollView = sv
    }

    /**
     * Shows the message on the layout and passes the scroll view and layout to scrollViewToTop so
     * the field with the error comes into view.
     */
    override fun setViewError(errorview: View?, errorMsg: String) {
        pinCodeLayout!!.isErrorEnabled = true
        changeErrorFont(context, pinCodeLayout)
        pinCodeLayout!!.error = errorMsg
        scrollViewToTop(scrollView, pinCodeLayout!!)
    }

    override fun setViewHint(hint: String) {
        pinCodeEditText!!.hint = hint
    }

    /**
     * Drives isViewVisible, so hiding the outer layout makes isValid and isinternalValid return
     * true.
     */
    fun setViewVisibility(visible: Boolean) {
        if (visible)
            outerLayout!!.visibility = View.VISIBLE
        else
            outerLayout!!.visibility = View.GONE
    }

    /**
     * Clears the text before disabling the error, leaving no message behind.
     */
    override fun unsetViewError(errorview: View?) {
        pinCodeLayout!!.error = ""
        pinCodeLayout!!.isErrorEnabled = false
    }

    /**
     * Called on the main lookup paths: with the looked-up values on status "100", and with four
     * empty strings on any other status or a parse error.
     */
    interface PinCodeListener {
        fun onPinCodeResolved(state: String?, city: String?, stdCode: String?, district: String?)
    }

}
