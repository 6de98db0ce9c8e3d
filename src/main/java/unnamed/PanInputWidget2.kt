/*
 * Builds a PAN input field inside a given parent. The constructor inflates the layout into the
 * parent, looks up its views, and wires up a focus listener and a text watcher. The watcher keeps
 * the text to at most ten upper-case characters and clears any error while the user types. Losing
 * focus runs validation, and isValid repeats that check but also moves focus back to the field on
 * failure. Focus changes also time how long the field was focused and report it through
 * sendSpendTime, and getValue supplies the trimmed text that both checks read.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit

class PanInputWidget2(parentView: ViewGroup, strHint: String?) : BaseWidget(),
    View.OnFocusChangeListener {
    private lateinit var root: View
    private lateinit var panLayout: TextInputLayout
    private lateinit var panEditText: TextInputEditText
    private var scrollView: NestedScrollView? = null
    private lateinit var  context: Context
    private lateinit var hintView: TvOpenSansSemiBold

    /**
     * Order matters here: addCustomView must inflate root before initialization looks up views in
     * it. panLayout and panEditText must also exist before the hint, listener and filters are set
     * below.
     */
    init {
        context = parentView.context
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        // Only a NestedScrollView that is the direct parent of parentView is picked up here;
        // setScrollView can replace it later.
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        panLayout.hint = strHint
        panEditText.onFocusChangeListener = this
        panEditText.filters = arrayOf(InputFilter.AllCaps())
        setTextViewTypeFacePQ(parentView.context, panEditText, panLayout)
    }

    /**
     * Runs the same checks as isValid, but is used when focus leaves the field and does not pull
     * focus back. An empty value and a value that fails ValidationUtils.isValidPan get different
     * messages, and a value that passes shows the done drawable at the end of the field.
     */
    private fun validateInput(): Boolean {
        if (value == "") {
            val error = root.context.resources.getString(R.string.empty_pan_pq)
            setViewError(null, error)
            return false
        } else if (!ValidationUtils.isValidPan(value)) {
            val error = root.context.resources.getString(R.string.invalid_pan_pq)
            setViewError(null, error)
            return false
        } else {
            unsetViewError(null)
            panEditText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            return true
        }
    }

    override fun addCustomView(parentView: ViewGroup) {
        root = View.inflate(parentView.context, R.layout.pan_widget_pq, null)
        parentView.addView(root)
    }
    /**
     * Strips each leading and trailing char whose code is at most a space. For example, "  ab "
     * ends with start 2 and end 3 and gives "ab", while empty or all-blank input gives "".
     */
    override fun getValue(): String { val input: String = panEditText!!.text.toString()
        var start = 0
        var end = input.length - 1
        var startedTrimming = false

        while (start <= end) {
            val charAtRead = if (startedTrimming) end else start
            val isWhitespace = input[charAtRead] <= ' '

            if (!startedTrimming) {
                // Trimming leading whitespace
                if (isWhitespace) {
                    start++
                } else {
                    startedTrimming = true
                }
            } else {
                // Trimming trailing whitespace
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }

        return input.subSequence(start, end + 1).toString()
    }

    override fun getWidgetName(): String {
        return "PAN_WIDGET"
    }

    fun textChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(panEditText)
    }

    private lateinit var panTextWatcher: TextWatcher

    private fun showExampleHint(){
        panEditText.hint = "eg: AXTPR6474E"
    }
    private fun clearHint(){
        panEditText.hint = ""
    }

    override fun initialization(rootView: View) {
        panLayout = root.findViewById(R.id.txtIL)
        panEditText = root.findViewById(R.id.etPanNumber)
        hintView = root.findViewById(R.id.tvHint)

        panTextWatcher = object  : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, including the setText in preFillingData, so any done drawable
            // or error from an earlier check is removed until validation runs again.
            override fun afterTextChanged(editable: Editable?) {
                panEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                unsetViewError(null)
                panEditText.filters = arrayOf(InputFilter.AllCaps())
                if (!TextUtils.isEmpty(editable)) {
                    // Cut the input down to the 10 characters of a PAN
                    if (editable!!.length > 10) {
                        // The watcher is detached while the text is replaced, so this setText does
                        // not call afterTextChanged again. For example, 12 typed characters become
                        // the first 10, upper-cased.
                        panEditText.removeTextChangedListener(panTextWatcher)
                        panEditText.setText(
                            editable.toString().substring(0, 10).uppercase(
                                Locale.US
                            )
                        )
                        // Moves the cursor back to the end of the replaced text before the watcher
                        // is reattached.
                        panEditText.setSelection(panEditText.text!!.length)
                        panEditText.addTextChangedListener(panTextWatcher)
                    }
                }
            }
        }
        panEditText.addTextChangedListener(panTextWatcher)
    }

    /**
     * Called on demand. On failure it also requests focus and puts the cursor at the end through
     * setFocusable.
     */
    override fun isValid(): Boolean {

        if (getValue() == "") {
            val error = root.context.resources.getString(R.string.empty_pan_pq)
            setViewError(null, error)
            setFocusable(true)
            return false
        } else if (!ValidationUtils.isValidPan(getValue())) {
            val error = root.context.resources.getString(R.string.invalid_pan_pq)
            setViewError(null, error)
            setFocusable(true)
            return false
        } else {
            unsetViewError(null)
            panEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            return true
        }
    }

    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // starttime is read again when focus is lost, to work out how long the field was
            // focused.
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, hintView)
            // post defers the hint change to a later pass of the view's message queue.
            panEditText!!.post(Runnable { showExampleHint() })
        } else {
            validateInput()
            panEditText!!.post(Runnable { clearHint() })
            val finishTime = System.currentTimeMillis() - starttime
            // Counts whole seconds, truncated, so 2,500 ms gives 2.
            val time = TimeUnit.MILLISECONDS.toSeconds(finishTime)

            sendSpendTime(
                widgetName, starttime, System.currentTimeMillis(),time,
                "" + getviewpos(parentView, root)
            )
        }
    }
    fun preFillingData(strValue: String?) {
        panEditText!!.setText(strValue)
        // The drawable is set after setText because the text watcher clears compound drawables on
        // every change. The prefilled value is not validated here.
        panEditText!!.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
            null
        )
    }

    /**
     * Focus is requested and the cursor moved to the end whatever isFocusable is; only then is
     * focusability set.
     */
    override fun setFocusable(isFocusable: Boolean) {
        panEditText!!.requestFocus()
        panEditText!!.setSelection(panEditText!!.text!!.length)
        panEditText!!.setFocusable(isFocusable)
    }

    override fun setViewError(view: View?, error: String) {
        panLayout!!.isErrorEnabled = true
        changeErrorFont(context, panLayout)
        panLayout!!.setError(error)
        scrollViewToTop(scrollView, hintView)
    }

    override fun unsetViewError(view: View?) {
        panLayout!!.setError("")
        panLayout!!.isErrorEnabled = false
    }

}
