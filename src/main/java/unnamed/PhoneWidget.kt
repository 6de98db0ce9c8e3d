/*
 * A landline-number form widget with two digit-only fields, an STD code and a local number, side
 * by side under a title row. Builder collects hints, title, widget name, scroll view and initial
 * visibility, and build checks the hints before calling the private constructor. The init block
 * sets base-class state, then calls buildView to create the lateinit views, then bindListeners,
 * which needs those views. Text watchers cap the field lengths while typing, and losing focus on
 * the phone field runs validateInput. validateAll does the same checks for submission and also
 * scrolls and moves focus; both pass at once while the container is not VISIBLE.
 */
package unnamed

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.util.regex.Pattern
import io.reactivex.Observable
import com.fenlanix.android.R

/**
 * The constructor is private, so instances come only from Builder.build, which runs validate
 * first; the base class receives the parent view's context.
 */
class PhoneWidget private constructor(private val phoneWidgetBuilder: Builder) : BaseFormWidget(
  phoneWidgetBuilder.parentView.context), View.OnFocusChangeListener {
  /**
   * Set to llComponent in buildView and null before that; init and setWidgetVisibility dereference
   * it with !!.
   */
  var rootView: View? = null
  lateinit var txtILphoneNo: TextInputLayout
  private lateinit var etphoneNo: TextInputEditText
  private lateinit var etStdCode: TextInputEditText
  lateinit var txtILStdCode: TextInputLayout
  lateinit var llComponentSecond: LinearLayout
  lateinit var tvHint: TvOpenSansSemiBold
  lateinit var llComponent: LinearLayout
  /**
   * Kept in fields so each watcher's afterTextChanged can detach and reattach itself.
   */
  private var phoneWatcher: TextWatcher? = null
  private var stdCodeWatcher: TextWatcher? = null
  /**
   * A leading 0 followed by 2 to 7 digits, so 3 to 8 characters. The STD watcher truncates to 7,
   * so accepted codes are 3 to 7 digits long: "022" and "0221234" match, "22" and "122" fail.
   */
  private val stdCodePattern = "^[0]\\d{2,7}$"
  var defaultHint = "Provide landline number"
  /**
   * Both fields are copied from the Builder in init, where they are empty strings.
   */
  var footerText: String
  var errorText: String

  /**
   * Bind listeners to views
   */

  override fun bindListeners(rootView: View) {
    // Clicking scrolls the phone layout into view inside parentView.
    etphoneNo.setOnClickListener {
      scrollToView(parentView, txtILphoneNo)
    }

    phoneWatcher = object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int,
                                     after: Int) {
      }

      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int,
                                 count: Int) {
      }

      // Any edit first removes the tick icon, so a tick from an earlier validation does not stay
      // on changed text.
      override fun afterTextChanged(editable: Editable) {
        etphoneNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // The watcher detaches itself before setText so the truncating setText does not re-enter
        // afterTextChanged. For example, pasting "123456789" leaves "12345678" with the cursor at
        // the end.
        etphoneNo.removeTextChangedListener(phoneWatcher)
        if (!TextUtils.isEmpty(editable) && editable.length > 8) {
          etphoneNo.setText(editable.toString().substring(0, 8))
          etphoneNo.setSelection(etphoneNo.text!!.toString().length)
        }
        etphoneNo.addTextChangedListener(phoneWatcher)

      }
    }

    etphoneNo.addTextChangedListener(phoneWatcher)

    etStdCode.setOnClickListener {
      scrollToView(parentView, txtILStdCode)
    }

    stdCodeWatcher = object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int,
                                     after: Int) {
      }

      override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int,
                                 count: Int) {
      }

      // Same pattern as the phone watcher, with a cap of 7 characters for the STD code.
      override fun afterTextChanged(editable: Editable) {
        etStdCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        etStdCode.removeTextChangedListener(stdCodeWatcher)
        if (!TextUtils.isEmpty(editable) && editable.length > 7) {
          etStdCode.setText(editable.toString().substring(0, 7))
          etStdCode.setSelection(etStdCode.text!!.toString().length)
        }
        etStdCode.addTextChangedListener(stdCodeWatcher)

      }
    }

    etStdCode.addTextChangedListener(stdCodeWatcher)
    // Only the phone field gets this focus listener, so leaving the STD field alone does not
    // trigger validation.
    etphoneNo.onFocusChangeListener = this
  }

  /**
   * Gaining focus scrolls to the field, records the focus-in time and shows an example hint.
   * Losing focus validates, clears the hint, and records the focus-out time and the view's offset
   * as a string.
   */
  override fun onFocusChange(view: View, hasFocus: Boolean) {
    if (hasFocus) {
      scrollToView(parentView, view)
      setFocusInTime(System.currentTimeMillis())
      // The hint change is posted to the view's message queue instead of being applied inside the
      // focus callback.
      etphoneNo.post { etphoneNo.hint = "eg: 222222" }
    } else {
      validateInput()
      etphoneNo.post { etphoneNo.hint = "" }
      setFocusOutTime(System.currentTimeMillis())
      setViewOffset("${getViewOffset(parentView, rootView)}")
    }
  }

  /**
   * Checks run in a fixed order: STD empty, STD format, phone empty, then combined length. The
   * first failure shows its error and returns false, so only one field shows an error at a time. A
   * field that passes shows a tick. If the container is not VISIBLE, it returns true without
   * touching any error state.
   */
  private fun validateInput(): Boolean {
    if (llComponent.visibility == View.VISIBLE) {
      // The trim drops characters up to the space character, so a code made only of whitespace
      // counts as empty.
      if (etStdCode.text == null || etStdCode.text.toString().trim { it <= ' ' } == "") {
        txtILStdCode.isErrorEnabled = true
        showError(txtILStdCode, "Please enter STD code")
        return false
      }
      if (stdCode.length < 3 || !Pattern.compile(stdCodePattern, Pattern.CASE_INSENSITIVE).matcher(
          stdCode).find()) {
        txtILStdCode.isErrorEnabled = true
        showError(txtILStdCode, "Please enter valid STD code")
        return false
      }
      clearError(txtILStdCode)
      etStdCode.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(
          widgetContext, R.drawable.ic_valid_tick),
          null)

      if (TextUtils.isEmpty(phoneNumber)) {
        txtILphoneNo.isErrorEnabled = true
        showError(txtILphoneNo, "Please enter phone no.")
        return false
      }

      // The two parts must add up to 11 digits: "022" + "12345678" is 3+8=11 and passes, "0221" +
      // "1234567" also passes, but "022" + "1234567" is 10 and fails.
      if (phoneNumber.length + stdCode.length != 11) {
        txtILphoneNo.isErrorEnabled = true
        showError(txtILphoneNo, "Please enter valid phone no.")
        return false
      }

      clearError(txtILphoneNo)

      etphoneNo.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(
          widgetContext, R.drawable.ic_valid_tick),
          null)
      return true
    }

    return true
  }

  /**
   * Builds a vertical container holding the title text and a horizontal row with the two input
   * layouts, adds it to parentView and applies the Builder's initial visibility. Hints are not set
   * here; init sets them afterwards.
   */
  fun buildView(parentView: ViewGroup) {

    llComponent = LinearLayout(parentView.context)
    val contentLayoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    llComponent.orientation = LinearLayout.VERTICAL
    llComponent.layoutParams = contentLayoutParams
    llComponent.setPadding(widgetContext.resources.getDimension(
        R.dimen.widget_padding_start).toInt(), widgetContext.resources.getDimension(R.dimen.widget_padding_top).toInt(),
        widgetContext.resources.getDimension(R.dimen.widget_padding_end).toInt(), widgetContext.resources.getDimension(
        R.dimen.widget_padding_bottom).toInt())

    tvHint = TvOpenSansSemiBold(widgetContext)

    val hintLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    hintLayoutParams.setMargins(0, 0, 0, 5)
    tvHint.layoutParams = hintLayoutParams
    tvHint.setTextColor(ContextCompat.getColor(parentView.context,
        R.color.widget_title_color))
    tvHint.visibility = View.VISIBLE

    llComponent.addView(tvHint)

    llComponentSecond = LinearLayout(parentView.context)
    val secondRowParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    llComponentSecond.orientation = LinearLayout.HORIZONTAL
    secondRowParams.setMargins(0, widgetContext.resources.getDimension(
        R.dimen.widget_row_margin_top).toInt(), 0, 0)
    llComponentSecond.layoutParams = secondRowParams

    //stdCode layout start
    txtILStdCode = TextInputLayout(parentView.context)
    val stdCodeParams = LinearLayout.LayoutParams(
        0,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    // With zero widths, the weights 0.5 and 1.5 split the row's space 1:3, so the STD field gets a
    // quarter and the phone field three quarters.
    stdCodeParams.weight = 0.5f
    stdCodeParams.setMarginEnd(widgetContext.resources.getDimension(
        R.dimen.widget_field_spacing).toInt())

    txtILStdCode.layoutParams = stdCodeParams
    txtILStdCode.isHintAnimationEnabled = true
    txtILStdCode.isHintEnabled = true
    txtILStdCode.boxStrokeColor =
      ContextCompat.getColor(parentView.context, R.color.box_stroke_color)
    txtILStdCode.setBackgroundColor(ContextCompat.getColor(parentView.context,
        R.color.input_layout_background))
    txtILStdCode.setHintTextAppearance(R.style.hint_text_appearance)
    txtILStdCode.typeface = this.typeface

    etStdCode = TextInputEditText(parentView.context)
    var stdCodeEditTextParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    stdCodeEditTextParams.height = widgetContext.resources.getDimension(
        R.dimen.edit_text_height
    ).toInt()
    etStdCode.layoutParams = stdCodeEditTextParams
    etStdCode.setTextColor(AppCompatResources.getColorStateList(parentView.context,
        R.color.edit_text_color))
    etStdCode.setHintTextColor(AppCompatResources.getColorStateList(
        parentView.context,
        R.color.edit_text_hint_color
    ))
    etStdCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    etStdCode.inputType = InputType.TYPE_CLASS_NUMBER
    // The key listener accepts only the ten ASCII digits, on top of the numeric input type.
    etStdCode.keyListener = DigitsKeyListener.getInstance("0123456789")
    etStdCode.typeface = this.typeface
    etStdCode.background = AppCompatResources.getDrawable(widgetContext, R.drawable.edit_text_background)
    etStdCode.setHintTextColor(AppCompatResources.getColorStateList(widgetContext,
        R.color.edit_text_hint_color))
    txtILStdCode.addView(etStdCode)

    llComponentSecond.addView(txtILStdCode)
    //stdCode layout end

    txtILphoneNo = TextInputLayout(parentView.context)
    val phoneParams = LinearLayout.LayoutParams(
        0,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    phoneParams.weight = 1.5f
    phoneParams.marginStart = widgetContext.resources.getDimension(
        R.dimen.widget_field_spacing).toInt()

    txtILphoneNo.layoutParams = phoneParams
    txtILphoneNo.isHintAnimationEnabled = true
    txtILphoneNo.isHintEnabled = true
    txtILphoneNo.boxStrokeColor =
      ContextCompat.getColor(parentView.context, R.color.box_stroke_color)
    txtILphoneNo.setBackgroundColor(ContextCompat.getColor(parentView.context,
        R.color.input_layout_background))
    txtILphoneNo.setHintTextAppearance(R.style.hint_text_appearance)
    txtILphoneNo.typeface = this.typeface

    etphoneNo = TextInputEditText(parentView.context)
    var phoneEditTextParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    phoneEditTextParams.height = widgetContext.resources.getDimension(
        R.dimen.edit_text_height).toInt()
    etphoneNo.layoutParams = phoneEditTextParams
    etphoneNo.setTextColor(AppCompatResources.getColorStateList(parentView.context,
        R.color.edit_text_color))
    etphoneNo.setHintTextColor(AppCompatResources.getColorStateList(
        parentView.context,
        R.color.edit_text_hint_color
    ))
    etphoneNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    etphoneNo.inputType = InputType.TYPE_CLASS_NUMBER
    etphoneNo.keyListener = DigitsKeyListener.getInstance("0123456789")
    // Reserves 40dp at the end of the phone field.
    etphoneNo.setPadding(0, 0, DimensionUtils.dpToPx(40,
        parentView.context), 0)
    etphoneNo.typeface = this.typeface
    etphoneNo.background = AppCompatResources.getDrawable(widgetContext, R.drawable.edit_text_background)
    etphoneNo.setHintTextColor(AppCompatResources.getColorStateList(widgetContext,
        R.color.edit_text_hint_color))

    txtILphoneNo.addView(etphoneNo)

    llComponentSecond.addView(txtILphoneNo)
    llComponent.addView(llComponentSecond)

    // Must be assigned here, because init passes rootView!! to bindListeners right after this
    // method returns.
    rootView = llComponent
    parentView.addView(llComponent)
    // Only GONE hides the widget, and a hidden widget makes both validators return true.
    if (phoneWidgetBuilder.visibilityType == Visibility.GONE) {
      llComponent.visibility = View.GONE
    } else {
      llComponent.visibility = View.VISIBLE
    }

  }

  /**
   * Each read calls observeText again on the field.
   */
  val phoneInput: Observable<String>
    get() = observeText(etphoneNo)

  val stdCodeInput: Observable<String>
    get() = observeText(etStdCode)

  /**
   * Raw text, not trimmed; validateAll and the length checks use it as typed.
   */
  val phoneNumber: String
    get() = etphoneNo.text!!.toString()
  val stdCode: String
    get() = etStdCode.text!!.toString()

  /**
   * For submission, unlike validateInput: the empty check does not trim, each failure also scrolls
   * to the bad field and requests focus on it, and no tick icons are set.
   */
  override fun validateAll(): Boolean {
    if (llComponent.visibility == View.VISIBLE) {
      if (TextUtils.isEmpty(stdCode)) {
        txtILStdCode.isErrorEnabled = true
        showErrorAndScroll(txtILStdCode, "Please enter STD code")
        etStdCode.requestFocus()
        return false
      }
      if (stdCode.length < 3 || !Pattern.compile(stdCodePattern, Pattern.CASE_INSENSITIVE).matcher(
          stdCode).find()) {
        txtILStdCode.isErrorEnabled = true
        showErrorAndScroll(txtILStdCode, "Please enter valid STD code")
        etStdCode.requestFocus()
        return false
      }
      clearError(txtILStdCode)

      if (TextUtils.isEmpty(phoneNumber)) {
        txtILphoneNo.isErrorEnabled = true
        showErrorAndScroll(txtILphoneNo, "Please enter phone no.")
        etphoneNo.requestFocus()
        return false
      }

      if (phoneNumber.length + stdCode.length != 11) {
        txtILphoneNo.isErrorEnabled = true
        showErrorAndScroll(txtILphoneNo, "Please enter valid phone no.")
        etphoneNo.requestFocus()
        return false
      }

    }

    // This runs even when the widget is hidden, so a leftover phone error is cleared then; the STD
    // error is cleared only on the visible path.
    clearError(txtILphoneNo)
    return true
  }

  val isWidgetVisible: Boolean
    get() = llComponent.visibility == View.VISIBLE

  /**
   * setText fires the phone watcher, which removes any icon and truncates to 8 characters. The
   * tick is then added only if the data is non-empty, not because it is valid. For example,
   * "123456789" shows as "12345678" with a tick.
   */
  fun setPhoneNumber(data: String?) {
    etphoneNo.setText(data)
    if (!TextUtils.isEmpty(data)) {
      etphoneNo.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(
          widgetContext, R.drawable.ic_valid_tick),
          null)
    } else {
      etphoneNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
  }

  /**
   * An empty or null code makes the STD field editable but leaves its text unchanged. A non-empty
   * code locks the field, fills it in (the watcher caps it at 7) and adds a tick after the watcher
   * has cleared the icons.
   */
  fun setStdCodeEditable(code: String?) {
    if (TextUtils.isEmpty(code)) {
      etStdCode.isFocusable = true
      etStdCode.isClickable = true
      etStdCode.isFocusableInTouchMode = true
      etStdCode.isCursorVisible = true
    } else {
      etStdCode.isFocusable = false
      etStdCode.isClickable = false
      etStdCode.isCursorVisible = false
      etStdCode.isFocusableInTouchMode = false
      etStdCode.setText(code)
      etStdCode.setCompoundDrawablesWithIntrinsicBounds(null, null,
          AppCompatResources.getDrawable(widgetContext, R.drawable.ic_valid_tick),
          null)
    }

  }

  fun setTitle(title: String) {
    this.tvHint.text = title
  }

  /**
   * Like showError, but also scrolls the layout into view; used by validateAll.
   */
  fun showErrorAndScroll(view: TextInputLayout, errorMsg: String) {
    view.isErrorEnabled = true
    view.typeface = this.typeface
    view.error = errorMsg
    scrollToView(parentView, view)
  }

  /**
   * Changes llComponent too, so this also decides whether the validators check anything. It needs
   * buildView to have run, which init does.
   */
  fun setWidgetVisibility(visibility: Int) {
    this.visibility = visibility
    rootView!!.visibility = visibility
  }

  /**
   * Removes the message and turns off the error state.
   */
  fun clearError(view: TextInputLayout) {
    view.error = ""
    view.isErrorEnabled = false
  }

  private fun showError(view: TextInputLayout, errorMsg: String) {
    view.isErrorEnabled = true
    view.typeface = this.typeface
    view.error = errorMsg
  }

  /**
   * Holds only the last value passed to setWidgetVisibility; it starts as VISIBLE even if the
   * Builder chose GONE.
   */
  var visibility = View.VISIBLE

  /**
   * Used only by Builder to choose the initial visibility in buildView.
   */
  enum class Visibility {
    VISIBLE,
    GONE
  }

  /**
   * Builder class to create instance of PhoneWidget
   */
  class Builder(val parentView: ViewGroup) {
    /**
     * These defaults can change only through the Builder's own setters.
     */
    var stdCodeHint = "Std code"
      private set
    var phoneHint = "Enter landline number"
      private set
    var title = "Phone Number"
      private set
    private val description = ""
    var widgetName = "PHONE_WIDGET"
      private set
    /**
     * Fixed empty strings, copied into the widget's footerText and errorText.
     */
    val footerText = ""
    val errorText = ""
    var visibilityType = Visibility.VISIBLE
      private set
    var scrollView: View? = null
      private set
    /**
     * Always null here; init passes it to initEventInterface.
     */
    val config: EventInterface? = null

    fun setScrollView(scrollView: View): Builder {
      this.scrollView = scrollView
      return this
    }

    /**
     * Argument order matters: the first becomes the STD hint, the second the phone hint, the third
     * the title row text.
     */
    fun setTitles(title1: String, title2: String, title: String): Builder {
      this.stdCodeHint = title1
      this.phoneHint = title2
      this.title = title
      return this
    }

    fun setVisibilityType(visibilityType: Visibility): Builder {
      this.visibilityType = visibilityType
      return this
    }

    fun setWidgetName(widgetName: String): Builder {
      this.widgetName = widgetName
      return this
    }

    /**
     * validate throws before any view is created, so a failing Builder adds nothing to parentView.
     */
    fun build(): PhoneWidget {
      this.validate()
      return PhoneWidget(this)
    }

    @Throws(IllegalArgumentException::class)
    fun validate(): Boolean {
      // Only the two hints are required; an empty title is accepted.
      if (TextUtils.isEmpty(this.stdCodeHint) || TextUtils.isEmpty(phoneHint)) {
        throw IllegalArgumentException("Title not initialized")
      }
      return true
    }

  }

  /**
   * The order is required: parentView and the context must be set before buildView, which uses
   * widgetContext; buildView must create the lateinit views before bindListeners and the hint and
   * title assignments below. The two String properties have no initializer, so they must be
   * assigned here.
   */
  init {
    initParentView(phoneWidgetBuilder.parentView)
    initContext(parentView.context)
    initScrollView(phoneWidgetBuilder.scrollView)
    initWidgetName(phoneWidgetBuilder.widgetName)
    initEventInterface(phoneWidgetBuilder.config)
    footerText = phoneWidgetBuilder.footerText
    errorText = phoneWidgetBuilder.errorText
    buildView(parentView)
    bindListeners(rootView!!)
    // Hints are applied after the layouts exist; buildView itself sets no hint text.
    txtILStdCode.hint = phoneWidgetBuilder.stdCodeHint
    txtILphoneNo.hint = phoneWidgetBuilder.phoneHint
    tvHint.text = phoneWidgetBuilder.title
  }

  companion object
}
