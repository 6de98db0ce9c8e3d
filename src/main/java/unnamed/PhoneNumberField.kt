/*
 * Inflates a phone-number input into the given parent and watches every edit, cutting the text to
 * 10 characters and passing the trimmed value to an optional listener. It also offers several
 * validators that set or clear an error on the TextInputLayout. Each validator checks only while
 * mobileContainer is visible; otherwise it clears the error and passes. When the field loses
 * focus, it reports the time spent in the field and runs validateWithDone. The validators that
 * handle an empty field dereference errorMessage, so setErrorMsg must be called before them.
 */
package unnamed

import io.reactivex.Observable
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import java.util.concurrent.TimeUnit

class PhoneNumberField(parentView: ViewGroup) : BaseWidget(), View.OnFocusChangeListener {

  /**
   * Set only by setErrorMsg; the empty-field branches read it with !!, so it must be non-null
   * before any validator meets an empty field.
   */
  private var errorMessage: String? = null
  private lateinit var phoneInputLayout: TextInputLayout
  private lateinit var mobileContainer: LinearLayout
  /**
   * Assigned by addCustomView; initialization looks up every child view through it.
   */
  private var rootView: View? = null
  private lateinit var phoneEditText: TextInputEditText
  private var hintView: TextView? = null
  private lateinit var textWatcher: TextWatcher
  /**
   * Taken from the parent's own parent when that is a NestedScrollView, or supplied later by
   * setScrollView; setViewError and the focus handler scroll it to the input.
   */
  private var scrollView: NestedScrollView? = null
  private val context: Context

  private var listener: FormFieldCallbacks.PhoneChangeListener? = null

  init {
    this.context = parentView.context
    if (parentView.parent is NestedScrollView) {
      scrollView = parentView.parent as NestedScrollView
    }
    // Must run before initialization, which reads this.rootView rather than its argument and would
    // throw on a null root.
    addCustomView(parentView)
    initialization(parentView)
    // Runs last because phoneEditText and phoneInputLayout are lateinit and exist only after
    // initialization.
    setTextViewTypeFacePQ(context, phoneEditText, phoneInputLayout)
  }

  /** A field that tells listener its number on every edit. */
  constructor(parentView: ViewGroup, listener: FormFieldCallbacks.PhoneChangeListener) : this(parentView) {
    // Assigned after init completes; the watcher reads it with ?. at each edit, so the
    // one-argument constructor works without it.
    this.listener = listener
  }

  private fun showHint() {
    phoneEditText.hint = "eg: 9876543210"
  }

  private fun clearHint() {
    phoneEditText.hint = ""
  }

  fun clearError() {
    phoneInputLayout.isErrorEnabled = false
    phoneInputLayout.error = ""
  }

  override fun addCustomView(parentView: ViewGroup) {
    // Inflated with a null root and then added to parentView, so this field appends its own view
    // to whatever the parent already holds.
    rootView = View.inflate(parentView.context, R.layout.er_mobile_no_layout_pq, null)
    parentView.addView(rootView!!)
  }

  override fun getValue(): String {
    val text = phoneEditText.text.toString()
    // Strips leading and trailing characters at or below a space, so " 98765 " becomes "98765".
    return text.trim { it <= ' ' }
  }

  override fun initialization(rootView: View) {
    // The rootView parameter is the parent view passed by init; lookups go through the inflated
    // layout instead.
    phoneInputLayout = this.rootView!!.findViewById(R.id.txtILPhoneNum)
    phoneEditText = this.rootView!!.findViewById(R.id.etPhoneNum)
    mobileContainer = this.rootView!!.findViewById(R.id.llMobileNumber)
    hintView = this.rootView!!.findViewById(R.id.tvHint)
    phoneEditText.onFocusChangeListener = this

    // Keeps the input at most 10 characters long
    textWatcher = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable) {
        unsetViewError(phoneInputLayout)
        // This runs before the length check, so the listener sees the text as typed, including any
        // characters beyond 10.
        listener?.onPhoneChanged(value)

        if(TextUtils.isEmpty(s)) return
        if (s.length > 10) {
          // The watcher is detached during setText so the truncation does not re-enter
          // afterTextChanged; pasting "98765432101" leaves "9876543210" with the cursor at the
          // end.
          phoneEditText.removeTextChangedListener(textWatcher)
          phoneEditText.setText(s.toString().substring(0, 10))
          phoneEditText.setSelection(phoneEditText.text!!.length)
          phoneEditText.addTextChangedListener(textWatcher)
        }

      }
    }
    phoneEditText.addTextChangedListener(textWatcher)
  }

  override fun isValid(): Boolean {
    if (mobileContainer.visibility == View.VISIBLE) {
      if (phoneEditText.text != null &&
        !TextUtils.isEmpty(phoneEditText.text.toString().trim { it <= ' ' })
      ) {
        // A non-empty value is checked with isValidPhone; an empty or null text falls to the else
        // branch and gets its own fixed message.
        if (!AppUtils.isValidPhone(phoneEditText.text.toString().trim { it <= ' ' })) {
          setViewError(phoneInputLayout, "Please enter a valid 10 digit mobile number")
          phoneEditText.requestFocus()
          return false
        }
      } else {
        unsetViewError(phoneInputLayout)
        setViewError(phoneInputLayout, "Please enter alternate mobile number")
        phoneEditText.requestFocus()
        return false
      }
    }
    unsetViewError(phoneInputLayout)
    return true
  }

  fun isViewVisible():Boolean{
    return mobileContainer.visibility == View.VISIBLE;
  }

  fun getTextChanges(): Observable<String> = TextChangeObservables.getTextWatcherObservable(phoneEditText)

  /**
   * Same flow as isValid, but it checks with isValidPhoneAlt and uses errorMessage for the empty
   * case.
   */
  fun validateMobile(): Boolean {
    if (mobileContainer.visibility == View.VISIBLE) {
      if (TextUtils.isEmpty(phoneEditText.text.toString().trim { it <= ' ' })) {
        unsetViewError(phoneInputLayout)
        setViewError(phoneInputLayout, errorMessage!!)
        phoneEditText.requestFocus()
        return false
      } else if (!AppUtils.isValidPhoneAlt(phoneEditText.text.toString().trim { it <= ' ' })) {
        setViewError(phoneInputLayout, "Please enter a valid 10 digit mobile number")
        phoneEditText.requestFocus()
        return false
      }
    }
    unsetViewError(phoneInputLayout)
    return true
  }

  /**
   * Uses showError, which neither scrolls nor requests focus, because it runs from onFocusChange
   * as focus leaves the field.
   */
  fun validateWithDone(): Boolean {
    if (mobileContainer.visibility == View.VISIBLE) {
      if (TextUtils.isEmpty(phoneEditText.text.toString().trim { it <= ' ' })) {
        unsetViewError(phoneInputLayout)
        showError(phoneInputLayout, errorMessage!!)
        return false
      } else if (!AppUtils.isValidPhone(phoneEditText.text.toString().trim { it <= ' ' })) {
        showError(phoneInputLayout, "Please enter a valid 10 digit mobile number")
        return false
      }
    }
    unsetViewError(phoneInputLayout)
    // On success, the done drawable is placed in the right-hand compound slot.
    phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
        null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null
    )
    return true
  }

  fun validateReference(): Boolean {
    if (mobileContainer.visibility == View.VISIBLE) {
      if (TextUtils.isEmpty(phoneEditText.text.toString().trim { it <= ' ' })) {
        unsetViewError(phoneInputLayout)
        setViewError(phoneInputLayout, errorMessage!!)
        phoneEditText.requestFocus()
        return false
      } else if (!AppUtils.isValidPhoneAlt(phoneEditText.text.toString().trim { it <= ' ' })) {
        setViewError(phoneInputLayout, "Please enter a valid 10 digit mobile number")
        phoneEditText.requestFocus()
        return false
      } else if (value == PrefsUtil.getInstance(context)
              .getUserMobile()) {

        // Reached only when the number is valid and exactly equals the user's stored mobile
        // number.
        setViewError(phoneInputLayout, "Reference and your number cannot be same")
        phoneEditText.requestFocus()
        return false
      }
    }

    unsetViewError(phoneInputLayout)
    return true
  }

  fun validateSecondaryReference(primaryref: String?): Boolean {

    if (mobileContainer.visibility == View.VISIBLE) {

      if (TextUtils.isEmpty(phoneEditText.text.toString().trim { it <= ' ' })) {
        unsetViewError(phoneInputLayout)
        setViewError(phoneInputLayout, errorMessage!!)
        phoneEditText.requestFocus()
        return false
      } else if (!AppUtils.isValidPhone(phoneEditText.text.toString().trim { it <= ' ' })) {
        setViewError(phoneInputLayout, "Please enter a valid 10 digit mobile number")
        phoneEditText.requestFocus()
        return false
      } else if (value.equals(primaryref, true)) {
        // The comparison ignores case; a null primaryref never matches, so that check passes.
        setViewError(
            phoneInputLayout,
            "Refrence mobile numbers cannot be same. Please provide different reference mobile numbers."
        )
        phoneEditText.requestFocus()
        return false
      }

      // When the container is visible, success clears the error through clearError and shows the
      // done drawable; a hidden container only unsets the error.
      clearError()
      phoneEditText.setCompoundDrawablesWithIntrinsicBounds(
          null, null, AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null
      )
      return true
    }

    unsetViewError(phoneInputLayout)
    return true
  }

  override fun onFocusChange(v: View, hasFocus: Boolean) {

    if (hasFocus) {
      // starttime marks the start of this focus session; the blur branch measures from it.
      starttime = System.currentTimeMillis()
      scrollViewToTop(scrollView, phoneInputLayout)
      // The hint change is posted, so it runs on a later pass of the UI thread rather than inside
      // the focus callback.
      phoneEditText.post {
        showHint()
      }
    } else {
      phoneEditText.post {
        clearHint()
      }
      var spentTime = System.currentTimeMillis() - starttime

      // Converts to whole seconds with truncation, so 2500 ms becomes 2.
      spentTime = TimeUnit.MILLISECONDS.toSeconds(spentTime)
      sendSpendTime(
          widgetName, starttime, System.currentTimeMillis(),
          spentTime, getviewpos(parentView, rootView).toString()
      )

      // Validation runs on every blur, so leaving an empty or invalid field shows an error.
      validateWithDone()
    }

  }

  fun requestPhoneFocus() {
    phoneEditText.requestFocus()
  }

  fun setHint(hint: String?) {
    phoneInputLayout.hint = hint
  }

  fun setScrollView(scrollView: NestedScrollView?) {
    this.scrollView = scrollView
  }

  override fun setErrorMsg(errorMsg: String) {
    this.errorMessage = errorMsg
  }

  /**
   * The cast throws for any view other than a TextInputLayout; on success it enables the error,
   * applies the error font, sets the text and scrolls the view into place.
   */
  override fun setViewError(view: View, errorMsg: String) {
    (view as TextInputLayout).isErrorEnabled = true
    changeErrorFont(context,view)
    view.error = errorMsg
    scrollViewToTop(scrollView, view)
  }

  fun applySmallTextSize() {
    phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
  }

  fun setText(text: String) {
    phoneEditText.setText(text)
  }

  /** Shows errorMsg under the number field. */
  fun setError(errorMsg: String) {
    setViewError(phoneInputLayout, errorMsg)
  }

  /**
   * Same as setViewError minus the scroll.
   */
  fun showError(view: View, errorMsg: String) {
    (view as TextInputLayout).isErrorEnabled = true
    changeErrorFont(context,view)
    view.error = errorMsg
  }

  /**
   * Clears the text before disabling the error, which is the reverse of the order in clearError.
   */
  override fun unsetViewError(view: View) {
    (view as TextInputLayout).error = ""
    view.isErrorEnabled = false
  }

  fun setContainerVisibility(visibility: Int) {
    // Hiding the container makes every validator return true without checking the input.
    mobileContainer.visibility = visibility
  }

}
