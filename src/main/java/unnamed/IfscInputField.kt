/*
 * Provides a form field for an 11-character code made of four letters and then seven letters or
 * digits. Typing passes through afterTextChanged, which cuts input that is too long. At exactly 11
 * characters it checks the pattern and sends the code to a server for lookup. The reply sets
 * ifscValid and shows either the returned branch as helper text or an error, and it ignores
 * replies for text that is no longer in the field. isValid later combines local length and pattern
 * checks with that flag. The constructor must inflate the layout through addCustomView before
 * initialization, which reads every view from rootView.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.IMPSCHECK
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.content.res.AppCompatResources

/**
 * The inflated layout is added to parentView. showSearchButton controls the search button's
 * visibility, and searchClickListener runs on each tap of that button.
 */
class IfscInputField(
    parentView: ViewGroup,
    private var hint: String,
    private var helperText: String,
    private val showSearchButton: Boolean,
    private var ifscUrl: String,
    application: Application,
    prefsUtil: PrefsUtil,
    ilServices: ApiService,
    private var owner: LifecycleOwner,
    private var searchClickListener: OnSearchClickListener
) : BaseWidget(), TextWatcher, AdapterView.OnItemClickListener,
    View.OnFocusChangeListener {
    /**
     * Equals the 4 + 7 characters the pattern requires; afterTextChanged truncates input to this
     * length and starts a lookup at exactly this length.
     */
    private val maxIfscLength: Int = 11
    /**
     * For example, "ABCD0123456" matches, but "AB120123456" fails because its third character is a
     * digit.
     */
    private val ifscRegex = "[a-zA-Z]{4}[a-zA-Z0-9]{7}"
    private lateinit var context: Context
    private lateinit var ifscLayout: TextInputLayout
    private lateinit var ifscEditText: TextInputEditText
    lateinit var ifscRootLayout: RelativeLayout
    private lateinit var smallProgressBar: ProgressBar
    private var ifscResponse: IMPSCHECK? = null
    /**
     * Reset to false at the start of every lookup and set to true only by a reply for the current
     * text; isValid rejects the field while it is false.
     */
    private var ifscValid = false
    private lateinit var searchButton: TVInterRegular
    /**
     * Stays null until addCustomView runs; initialization dereferences it with !!, so that order
     * must hold.
     */
    private var rootView: View? = null
    private var ifscPattern: Pattern = Pattern.compile(ifscRegex, Pattern.CASE_INSENSITIVE)
    /**
     * Holds the last trimmed code that validateAndFetch sent for lookup.
     */
    private var ifscCode: String? = null
    private val timer = CompositeDisposable()
    /**
     * Passed to scrollViewToTop by setViewError; comes from the parent's parent in init, or from
     * setSv.
     */
    private var scrollView: NestedScrollView? = null

    interface OnSearchClickListener {
        fun onClick()
    }

    init {
        this.parentView = parentView
        context = parentView.context
        // A scroll view is found only when the parent's direct parent is a NestedScrollView;
        // otherwise this stays null unless setSv is called.
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        // The cast assumes a String tag; a tag of any other type throws ClassCastException here.
        if (parentView.tag != null) {
            screename = parentView.tag as String
        }

        addCustomView(parentView)
        initialization(parentView)
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")
        ifscLayout.hint = hint
        ifscLayout.helperText = helperText
        ifscLayout.setTypeface(typeface)
        ifscEditText.setTypeface(typeface)
        // Registered last, so every later edit, including setText from truncation or fillValues,
        // passes through afterTextChanged.
        ifscEditText.addTextChangedListener(this)
    }

    /**
     * Same as setViewError but without scrolling to the field.
     */
    private fun showError(view: View?, errorMsg: String?) {
        (view as TextInputLayout).isErrorEnabled = true
        view.error = errorMsg
    }

    /**
     * Ignores its argument and reads all views from rootView.
     */
    override fun initialization(view: View) {
        ifscLayout = rootView!!.findViewById(R.id.outlinedTextFieldIFSC)
        ifscEditText = rootView!!.findViewById(R.id.itvInputTextFieldIFSC)
        ifscRootLayout = rootView!!.findViewById(R.id.ll_layout)
        smallProgressBar = rootView!!.findViewById(R.id.progressBar)
        searchButton = rootView!!.findViewById(R.id.tvIfscSearchBtn)
        if (showSearchButton) {
            searchButton.visibility = View.VISIBLE
        } else {
            searchButton.visibility = View.GONE
        }
        searchButton.setOnClickListener {
            searchClickListener.onClick()
        }
        ifscEditText.onFocusChangeListener = this
    }

    override fun addCustomView(viewGroup: ViewGroup?) {
        val context = viewGroup!!.context
        // Inflated with a null root, so addView on the next line supplies the layout params.
        rootView = View.inflate(context, R.layout.rezerv_cash_ifsc_input_field, null)
        viewGroup.addView(rootView)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    /**
     * Every edit restores the original helper text and grey color, which removes any branch name
     * shown by an earlier lookup.
     */
    override fun afterTextChanged(editable: Editable?) {
        ifscLayout.helperText = helperText
        ifscLayout.setHelperTextColor(AppCompatResources.getColorStateList(context, R.color.grey_60_op))
        val charSeq = editable.toString()

        // Input longer than an IFSC code is cut back to the allowed length
        if (!TextUtils.isEmpty(charSeq) && charSeq.length > maxIfscLength) {
            val truncatedText = charSeq.substring(0, maxIfscLength)
            // setText calls afterTextChanged again with 11 characters, and that nested call starts
            // the lookup. For example, 12 pasted characters become their first 11.
            ifscEditText.setText(truncatedText)
            // setText moves the cursor to the start, so it is placed back at the end.
            ifscEditText.setSelection(ifscEditText.text.toString().length)
            // Returning here stops a second lookup for the same text, since the nested call has
            // already started one.
            return
        }
        // The length is measured before trimming. Shorter input is not checked until isValid runs.
        if (!TextUtils.isEmpty(charSeq) && charSeq.length == maxIfscLength) {
            validateAndFetch()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    fun validateAndFetch() {
        if (!ifscPattern.matcher(ifscEditText.text.toString().trim()).matches()) {
            setViewError(ifscLayout, "Enter valid $hint")
        } else {
            val enteredIfsc = ifscEditText.text.toString().trim()
            if (enteredIfsc.length == 0) {
                showError(ifscLayout, "Enter Valid IFSC")
            } else {
                ifscCode = ifscEditText.text.toString().trim()
                // The same trimmed string is captured by both callbacks for their stale-reply
                // comparison.
                fetchIfscDetails(ifscEditText.text.toString().trim())
            }
        }
    }

    override fun setViewError(view: View?, errorMsg: String?) {
        (view as TextInputLayout).isErrorEnabled = true
        view.error = errorMsg
        // Unlike showError, this also scrolls the field into view.
        scrollViewToTop(scrollView, ifscLayout)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Clears the hint on a later pass of the message loop instead of during the focus
            // change itself.
            ifscEditText.post { ifscEditText.hint = "" }

            val endtime = System.currentTimeMillis()
            // starttime comes from the base class. For example, 2500 ms elapsed gives 2 seconds,
            // because toSeconds truncates.
            val milliseconds = endtime - starttime

            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
            sendSpendTime(widgetName, starttime, endtime, seconds, "" + getviewpos(parentView, rootView))
        }
    }

    fun fetchIfscDetails(ifsc: String?) {
        // Clearing the flag first makes isValid fail while the request is pending.
        ifscValid = false
        smallProgressBar.visibility = View.VISIBLE
        InboxFacade.sendTokenRequest(ZSBaseApplication.getInstance(), "LLIfscCode", ApiConstants.IFSC_CODE_URL, ifsc, object : ApiCallback {
            override fun success(responseJson: JSONObject) {
                smallProgressBar.visibility = View.GONE
                // A reply for a code that is no longer in the field is ignored.
                if (ifsc != ifscEditText.text.toString().trim()) return
                try {
                    // The whole reply is parsed as IMPSCHECK; a parse or cast failure falls into
                    // the catch below.
                    val baseResponse = Gson().fromJson(
                        responseJson.toString(),
                        IMPSCHECK::class.java
                    ) as BaseResponse
                    // A missing info object or any status other than 100 marks the code invalid.
                    if (baseResponse.info != null && baseResponse.info.status == 100) {
                        ifscResponse = baseResponse as IMPSCHECK?
                        ifscResponse?.let {
                            // If status is 100 but data is null, ifscValid stays false from the
                            // reset in fetchIfscDetails and no error is shown.
                            if (it?.data != null) {

                                // A non-null errorMessage rejects the code even though the status
                                // was 100.
                                if (it.data.errorMessage != null) {
                                    setViewError(ifscLayout, "INVALID IFSC CODE")
                                    ifscValid = false
                                    ifscEditText.setFocusable(true)
                                } else {
                                    ifscValid = true
                                    if (!TextUtils.isEmpty(it.data.ifscCode)) {
                                        ifscEditText.setSelection(it.data.ifscCode.length)
                                        // Replaces the grey helper text with the branch and
                                        // switches it to another color.
                                        ifscLayout.helperText = it.data.branch
                                        ifscLayout.setHelperTextColor(
                                            AppCompatResources.getColorStateList(
                                                context,
                                                R.color.radio_btn_text_color
                                            )
                                        )
                                        unsetViewError(ifscLayout)
                                    }
                                    // If ifscCode is empty but branch is not, the error is
                                    // cleared, yet the helper text keeps what afterTextChanged
                                    // set.
                                    if (!TextUtils.isEmpty(it.data.branch)) {
                                        unsetViewError(ifscLayout)
                                    }
                                }
                            }
                        }

                    } else {
                        ifscValid = false
                        setViewError(ifscLayout, "INVALID IFSC CODE")
                        ifscEditText.setFocusable(true)
                    }
                } catch (e: Exception) {
                    // The field stays invalid without any visible error; the exception is only
                    // logged.
                    ifscValid = false
                    Logger3.logException(e)
                }
            }

            // A failed lookup leaves the entered code accepted
            override fun fail(errorResponse: BaseInfo) {
                smallProgressBar.visibility = View.GONE
                // Uses the same stale-reply check, so a failure for an older code cannot mark the
                // current text valid.
                if (ifsc != ifscEditText.text.toString().trim()) return
                ifscValid = true
            }

        })
    }

    override fun getValue(): String {
        // Trimming with it <= ' ' removes leading and trailing spaces and control characters.
        return ifscEditText.text.toString().trim { it <= ' ' }
    }

    override fun isValid(): Boolean {
        // Clearing focus first can trigger onFocusChange and its time report. The error is then
        // cleared, so only a failing check below shows one.
        clearFocus()
        unsetViewError(ifscLayout)
        if (ifscEditText.text.toString().trim() == "") {
            setViewError(ifscLayout, "Enter valid $hint")
            return false
        }
        // Checks the untrimmed length; the pattern below then requires exactly 11 trimmed
        // characters.
        if (ifscEditText.text.toString().length < 3 || ifscEditText.text.toString().length > maxIfscLength) {
            setViewError(ifscLayout, "Enter valid $hint")
            return false
        }

        if (!ifscPattern.matcher(ifscEditText.text.toString().trim()).matches()) {
            setViewError(ifscLayout, "Enter valid $hint")
            return false
        }

        // A code that matches the pattern still fails until a lookup reply for it has set the
        // flag.
        if (!ifscValid) {
            setViewError(ifscLayout, "Enter valid $hint")
            return false
        }

        return true
    }

    override fun unsetViewError(view: View?) {
        (view as TextInputLayout).isErrorEnabled = false
    }

    fun setSv(mScroll: NestedScrollView?) {
        scrollView = mScroll
    }

    fun fillValues(ifsc: String?, bankName: String?) {
        if (ifsc != null) {
            // setText runs afterTextChanged, which resets the helper text and starts a lookup for
            // an 11-character code.
            ifscEditText.setText(ifsc)
        }
        if (bankName != null && bankName.length != 0) {
            // Set after setText so it survives that reset; a later successful lookup can still
            // replace it with the branch.
            ifscLayout.helperText = bankName
        }
    }

    fun clearFocus() {
        // Clears focus only when the field has it, so onFocusChange reports time only on a real
        // loss of focus.
        if (ifscEditText.hasFocus()) {
            ifscEditText.clearFocus()
        }
    }
}
