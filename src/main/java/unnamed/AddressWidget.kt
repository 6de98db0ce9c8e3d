/*
 * Builds an address section in code: a heading over a row holding two equal-width text inputs, one
 * for house and one for street. It attaches the section to the parent view given to the Builder
 * and validates both fields. The Builder collects titles, error messages, an optional scroll view
 * and a listener, and build() checks them before the private constructor runs. The init block
 * passes these to BaseFormWidget, then calls setLayout, which must run before any lateinit view
 * field is used. Focus changes drive hints, per-field validation and timing, while validateAll
 * checks house and then street, stopping at the first failure.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.InputType
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.R

/**
 * Built only through Builder.build(). The widget is its own focus listener for both inputs, so one
 * onFocusChange handles both fields.
 */
class AddressWidget private constructor(private val builder: Builder) :
    BaseFormWidget(builder.parentView.context),
    View.OnFocusChangeListener, View.OnClickListener {

    /**
     * All lateinit views are created in setLayout. Reading any of them before setLayout has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var houseLayout: TextInputLayout
    private lateinit var streetLayout: TextInputLayout
    private lateinit var viewHeadLineTitle: TvOpenSansSemiBold
    /**
     * Set to componentLayout at the end of setLayout. The init block dereferences it with !!, so
     * setLayout must assign it first.
     */
    private var containerView: View? = null
    private lateinit var componentLayout: LinearLayout
    private lateinit var componentSecondLayout: LinearLayout
    private lateinit var houseInput: TextInputEditText
    private lateinit var streetInput: TextInputEditText

    var prefillHouse: String = ""
    /**
     * Both messages are copied from the Builder's non-null values in init. The validators
     * dereference them with !!, so assigning null later would make validation throw.
     */
    var houseErrorMessage: String? = null
    var streetErrorMessage: String? = null
    private val addressPattern = "[a-zA-Z0-9\\s/]+"

    companion object

    /**
     * Holds the widget's configuration. Only titles, error messages, scroll view and listener can
     * be changed; the hints, initial value and tag are fixed.
     */
    class Builder(val parentView: ViewGroup) {

        var houseTitle = "House No"
            private set
        var streetTitle = "Street No"
            private set
        val houseHint = "eg: HN 402"
        val streetHint = "eg: Madhur Apartments"
        var sectionTitle = "Present residential address"
            private set
        val initialValue: String = ""
        var scrollView: View? = null
            private set
        val tag: String = "ADDRESS_WIDGET"
        var eventListener: EventInterface? = null
            private set
        var houseError: String = "Please enter house no"
            private set
        var streetError: String = "Please select street no"
            private set

        /**
         * The first argument is the house error and the second is the street error. Empty strings
         * are accepted here but make build() throw.
         */
        fun setErrorMessages(errorMessageField1: String, errorMessageField2: String) = apply {
            this.houseError = errorMessageField1
            this.streetError = errorMessageField2
        }

        fun setEventListener(eventInterface: EventInterface) = apply {
            this.eventListener = eventInterface
        }

        fun setScrollView(scrollView: View) = apply { this.scrollView = scrollView }

        /**
         * The order matters: title1 labels the house field, title2 the street field, and title is
         * the section heading.
         */
        fun setTitles(title1: String, title2: String, title: String) =
            apply {
                this.houseTitle = title1
                this.streetTitle = title2
                this.sectionTitle = title
            }

        /**
         * Validation runs first, so a bad configuration throws IllegalArgumentException before any
         * view is created or added to parentView.
         */
        fun build(): AddressWidget {
            validate()
            return AddressWidget(this)
        }

        /**
         * Either returns true or throws; it never returns false. Titles are checked before error
         * messages, so if both are empty the message is "Title not initialized".
         */
        fun validate(): Boolean {
            if (houseTitle.isEmpty() || streetTitle.isEmpty())
                throw IllegalArgumentException("Title not initialized")
            else if (houseError.isEmpty() || streetError.isEmpty())
                throw IllegalArgumentException("Error message must be initialized")
            else return true
        }

    }

    init {
        // The widget context comes from the parent view, so views built later share the parent's
        // theme and resources.
        setParentView(builder.parentView)
        setContext(getParentView().context)
        setScrollView(builder.scrollView)
        prefillHouse = builder.initialValue
        setTag(builder.tag)
        setEventListener(builder.eventListener)
        // Creates every view, fills the lateinit fields and containerView, and attaches the
        // section to the parent. Every line after this depends on it.
        setLayout(getParentView())
        setupScrollableField(containerView!!)

        // These set the floating labels on the TextInputLayouts. The sample hints on the inputs
        // themselves appear only while a field has focus.
        houseLayout.hint = builder.houseTitle
        streetLayout.hint = builder.streetTitle
        viewHeadLineTitle.text = builder.sectionTitle
        houseErrorMessage = builder.houseError
        streetErrorMessage = builder.streetError

        // Attached only after setLayout has given each input its generated id, which onFocusChange
        // uses to tell the fields apart.
        houseInput.onFocusChangeListener = this
        streetInput.onFocusChangeListener = this
    }

    @SuppressLint("ResourceType")
    override fun setLayout(parentLayout: ViewGroup) {
        // These locals hold resource ids, not resolved values. Each is resolved where it is used,
        // through ContextCompat, AppCompatResources or getDimension.
        val headingTitleTextColor = R.color.color_2C2C2C
        val editTextHintTextColor = R.color.color_C3C6CC
        val editTextBorderColor = R.color.text_input_border
        val editTextBGColor = R.color.white
        val editTextHintTextAppearance = R.style.SplashHintTextStyle
        val editTextEndMargin = R.dimen.d_10
        val editTextHeight = R.dimen.d_50
        val editTextBackground = R.drawable.date_widget_field_background

        // Builds this view tree: componentLayout (vertical) holds the heading and
        // componentSecondLayout (horizontal). The horizontal layout holds houseLayout with
        // houseInput and streetLayout with streetInput.
        componentLayout = LinearLayout(parentLayout.context)
        val componentParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        componentLayout.orientation = LinearLayout.VERTICAL
        componentLayout.layoutParams = componentParam
        // Padding is given as left, top, right, bottom. getDimension returns pixels as a float,
        // and toInt truncates it.
        componentLayout.setPadding(
            getWidgetContext().resources.getDimension(R.dimen.d_20).toInt(),
            getWidgetContext().resources.getDimension(R.dimen.d_16).toInt(),
            getWidgetContext().resources.getDimension(R.dimen.d_22).toInt(),
            getWidgetContext().resources.getDimension(R.dimen.d_18).toInt(),
        )

        viewHeadLineTitle = TvOpenSansSemiBold(getWidgetContext())
        val headingTitleParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // This bottom margin is 5 raw pixels, not a dimension resource, so it does not scale with
        // screen density.
        headingTitleParams.setMargins(0, 0, 0, 5)
        viewHeadLineTitle.layoutParams = headingTitleParams
        viewHeadLineTitle.setTextColor(
            ContextCompat.getColor(
                parentLayout.context,
                headingTitleTextColor
            )
        )
        viewHeadLineTitle.visibility = View.VISIBLE
        componentLayout.addView(viewHeadLineTitle)

        componentSecondLayout = LinearLayout(parentLayout.context)
        val componentSecondParam: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        componentSecondLayout.orientation = LinearLayout.HORIZONTAL
        componentSecondParam.setMargins(0, getWidgetContext().resources.getDimension(R.dimen.d_12).toInt(), 0, 0)
        componentSecondLayout.layoutParams = componentSecondParam

        houseLayout = TextInputLayout(parentLayout.context)
        // A width of 0 with weight 1, used on both field layouts, splits the row equally.
        // houseLayout gets a marginEnd and streetLayout a marginStart of the same size, so the gap
        // between them is twice that dimension.
        val houseTextLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        houseTextLayoutParams.weight = 1f
        houseTextLayoutParams.marginEnd = getWidgetContext().resources.getDimension(editTextEndMargin).toInt()
        houseLayout.layoutParams = houseTextLayoutParams
        houseLayout.isHintAnimationEnabled = true
        houseLayout.isHintEnabled = true
        houseLayout.setBoxStrokeColor(ContextCompat.getColor(parentLayout.context, editTextBorderColor))
        houseLayout.setBackgroundColor(ContextCompat.getColor(parentLayout.context, editTextBGColor))
        houseLayout.setHintTextAppearance(editTextHintTextAppearance)
        houseLayout.typeface = getTypeface()

        houseInput = TextInputEditText(parentLayout.context)
        val houseInputParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Overrides the WRAP_CONTENT height from the constructor with the fixed d_50 dimension in
        // pixels.
        houseInputParams.height = getWidgetContext().resources.getDimension(editTextHeight).toInt()
        houseInput.layoutParams = houseInputParams
        // Typed text uses the same color resource as the heading.
        houseInput.setTextColor(
            AppCompatResources.getColorStateList(
                parentLayout.context,
                headingTitleTextColor
            )
        )
        houseInput.setHintTextColor(
            AppCompatResources.getColorStateList(
                parentLayout.context,
                editTextHintTextColor
            )
        )
        houseInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        houseInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Left, top and bottom padding are zeroed. The right padding is 40 dp converted to pixels
        // for the current screen.
        houseInput.setPadding(
            0, 0, DimensionUtils
                .dpToPx(40, parentLayout.context), 0
        )
        houseInput.typeface = getTypeface()
        // Generates an id unique within the app. onFocusChange matches on it, so each input needs
        // its own id.
        houseInput.id = View.generateViewId()
        houseInput.background = AppCompatResources.getDrawable(
            getWidgetContext(), editTextBackground
        )
        houseInput.setHintTextColor(
            AppCompatResources.getColorStateList(
                getWidgetContext(),
                editTextHintTextColor,
            )
        )

        // The edit text goes inside its TextInputLayout, which provides the floating label, stroke
        // color and error text.
        houseLayout.addView(houseInput)
        componentSecondLayout.addView(houseLayout)

        // now add editText
        streetLayout = TextInputLayout(parentLayout.context)
        val streetTextLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        streetTextLayoutParams.weight = 1f
        streetTextLayoutParams.marginStart = getWidgetContext().resources.getDimension(editTextEndMargin).toInt()
        streetLayout.layoutParams = streetTextLayoutParams
        streetLayout.isHintAnimationEnabled = true
        streetLayout.isHintEnabled = true
        streetLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentLayout.context,
                editTextBorderColor
            )
        )
        streetLayout.setBackgroundColor(ContextCompat.getColor(parentLayout.context, editTextBGColor))
        streetLayout.setHintTextAppearance(editTextHintTextAppearance)
        streetLayout.typeface = getTypeface()

        streetInput = TextInputEditText(parentLayout.context)
        val streetInputParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        streetInputParams.height = getWidgetContext().resources.getDimension(editTextHeight).toInt()
        streetInput.layoutParams = streetInputParams
        streetInput.setTextColor(
            AppCompatResources.getColorStateList(
                parentLayout.context,
                headingTitleTextColor
            )
        )
        streetInput.setHintTextColor(
            AppCompatResources.getColorStateList(
                parentLayout.context,
                editTextHintTextColor
            )
        )
        streetInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        streetInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        streetInput.setPadding(
            0, 0, DimensionUtils
                .dpToPx(40, parentLayout.context), 0
        )
        streetInput.typeface = getTypeface()
        streetInput.background = AppCompatResources.getDrawable(
            getWidgetContext(),
            editTextBackground
        )
        streetInput.setHintTextColor(
            AppCompatResources.getColorStateList(
                getWidgetContext(),
                editTextHintTextColor
            )
        )
        streetInput.id = View.generateViewId()

        streetLayout.addView(streetInput)
        componentSecondLayout.addView(streetLayout)

        componentLayout.addView(componentSecondLayout)
        // Stored before attaching so that init and the response-time calculation can reference the
        // section root.
        this.containerView = componentLayout
        parentLayout.addView(componentLayout)
    }

    /**
     * Gaining focus records the start time and sets the sample hint. Losing focus clears the hint,
     * validates that field, records the end time and stores the computed response time as a
     * string.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStartTime(System.currentTimeMillis())
            vibrateScreen(getParentView(), view)
            when (view.id) {
                houseInput.id -> {
                    // post defers the hint change to the view's message queue, so it runs after
                    // the current focus dispatch finishes.
                    houseInput.post(Runnable {
                        houseInput.hint = builder.houseHint
                    })
                }
                streetInput.id -> {
                    streetInput.post(Runnable {
                        streetInput.hint = builder.streetHint
                    })
                }
            }
        } else {
            // Validation runs inside the posted runnable. On blur it uses showLayoutError, which
            // unlike showFieldError does not vibrate.
            when (view.id) {
                houseInput.id -> {
                    houseInput.post(Runnable {
                        houseInput.hint = ""
                        validateHouse()
                    })
                }
                streetInput.id -> {
                    streetInput.post(Runnable {
                        streetInput.hint = ""
                        validateStreet()
                    })
                }
            }
            // Runs synchronously on every loss of focus, for either input, so the end time is
            // recorded before the posted validation executes.
            setEndTime(System.currentTimeMillis())
            setResponseTime("" + calculateResponseTime(getParentView(), containerView))
        }
    }

    // will remove focus from house or street input field
    fun clearInputFocus() {
        // Only one of the inputs can hold focus, so at most one is cleared. Clearing it fires
        // onFocusChange, which validates that field.
        if (streetInput.hasFocus()) streetInput.clearFocus()
        else if (houseInput.hasFocus()) houseInput.clearFocus()
    }

    // trim the house number string
    fun trimmedHouseNumber(): String = houseInput.text.toString().trim { it <= ' ' }

    // text change observables of the input fields
    fun houseTextObservable() = getTextObservable(houseInput)
    /**
     * Both observables come from BaseFormWidget's getTextObservable applied to the matching input.
     */
    fun streetTextObservable() = getTextObservable(streetInput)

    // trim the street number string
    fun trimmedStreetName(): String = streetInput.text.toString().trim { it <= ' ' }


    // validate houses
    fun validateHouse(): Boolean {
        // If the section is hidden, the field is not checked and the method reports it as valid.
        if (isLayoutVisible()) {
            if (TextUtils.isEmpty(trimmedHouseNumber())) {
                houseLayout.isErrorEnabled = true
                showLayoutError(houseLayout, houseErrorMessage!!)
                houseInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                return false
            } else if (trimmedHouseNumber().matches("[^a-zA-Z0-9]*$".toRegex())) {
                houseLayout.isErrorEnabled = true
                showLayoutError(houseLayout, "Please enter valid house no.")
                return false
            } else {
                // On success the error is removed and a green check mark is shown at the end of
                // the input.
                clearFieldError(houseLayout)
                houseLayout.isErrorEnabled = false
                houseInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, AppCompatResources.getDrawable(
                        getWidgetContext(),
                        R.drawable.ic_green_check_mark_24
                    ), null
                )
            }
        }
        return true
    }

    // validate street
    fun validateStreet(): Boolean {
        // Follows the same rules as validateHouse: a hidden section passes, empty text fails, and
        // text made only of non-alphanumeric characters fails.
        if (isLayoutVisible()) {
            if (TextUtils.isEmpty(trimmedStreetName())) {
                streetLayout.isErrorEnabled = true
                showLayoutError(streetLayout, streetErrorMessage!!)
                streetInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                return false
            } else if (trimmedStreetName().matches("[^a-zA-Z0-9]*$".toRegex())) {
                streetLayout.isErrorEnabled = true
                showLayoutError(streetLayout, "Street name is not valid")
                return false
            } else {
                clearFieldError(streetLayout)
                streetLayout.isErrorEnabled = false
                streetInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, AppCompatResources.getDrawable(
                        getWidgetContext(),
                        R.drawable.ic_green_check_mark_24
                    ), null
                )
            }
        }
        return true
    }

    // validate all fields
    override fun validateAll(): Boolean {
        // Clearing focus first triggers the blur validation for the focused field. The checks
        // below then run synchronously, using showFieldError, which vibrates.
        clearInputFocus()
        if (isLayoutVisible()) {
            if (TextUtils.isEmpty(trimmedHouseNumber())) {
                houseLayout.isErrorEnabled = true
                showFieldError(houseLayout, houseErrorMessage!!)
                houseInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // Moving focus to the failing field fires onFocusChange, which records a new start
                // time and shows that field's sample hint.
                houseInput.requestFocus()
                return false
            } else if (trimmedHouseNumber().matches("[^a-zA-Z0-9]*$".toRegex())) {
                houseLayout.isErrorEnabled = true
                showFieldError(houseLayout, "Please enter valid house no.")
                houseInput.requestFocus()
                return false
            } else {
                clearFieldError(houseLayout)
                houseLayout.isErrorEnabled = false
                houseInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, AppCompatResources.getDrawable(
                        getWidgetContext(),
                        R.drawable.ic_green_check_mark_24
                    ), null
                )

                // The street field is checked only after the house field passes, so at most one
                // field shows an error from this call.
                if (TextUtils.isEmpty(trimmedStreetName())) {
                    streetLayout.isErrorEnabled = true
                    showFieldError(streetLayout, streetErrorMessage!!)
                    streetInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    streetInput.requestFocus()
                    return false
                } else if (trimmedStreetName().matches("[^a-zA-Z0-9]*$".toRegex())) {
                    streetLayout.isErrorEnabled = true
                    showFieldError(streetLayout, "Street name is not valid")
                    streetInput.requestFocus()
                    return false
                } else {
                    clearFieldError(streetLayout)
                    streetLayout.isErrorEnabled = false
                    streetInput.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, AppCompatResources.getDrawable(
                            getWidgetContext(),
                            R.drawable.ic_green_check_mark_24
                        ), null
                    )
                }
            }
        }
        return true
    }

    /**
     * Null or empty arguments are skipped and leave the existing text as it is. Non-empty values
     * get the check mark directly, without running the validators.
     */
    fun prefillFields(houseNumber: String?, streetName: String?) {

        if (!TextUtils.isEmpty(houseNumber)) {
            houseInput.setText(houseNumber)
            houseInput.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(
                    getWidgetContext(),
                    R.drawable.ic_green_check_mark_24
                ), null
            )
        }

        if (!TextUtils.isEmpty(streetName)) {
            streetInput.setText(streetName)
            streetInput.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(
                    getWidgetContext(),
                    R.drawable.ic_green_check_mark_24
                ), null
            )
        }
    }

    // functions to show error and clear error
    fun showFieldError(view: TextInputLayout, errorMsg: String) {
        // Used by validateAll. It also vibrates through the parent view, which the blur-time
        // showLayoutError does not do.
        view.isErrorEnabled = true
        view.typeface = getTypeface()
        view.error = errorMsg
        vibrateScreen(getParentView(), view)
    }

    /**
     * Clears the error text before disabling the error state.
     */
    fun clearFieldError(view: TextInputLayout) {
        view.error = ""
        view.isErrorEnabled = false
    }

    /**
     * The blur-time error display: it sets the error text without vibrating.
     */
    private fun showLayoutError(layout: TextInputLayout, error: String?) {
        layout.isErrorEnabled = true
        layout.typeface = getTypeface()
        layout.error = error
    }

    // check if component layout is visible
    fun isLayoutVisible() = componentLayout.visibility == View.VISIBLE

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    /**
     * The rootView argument is not used; only the street input is configured. It is limited to one
     * line, with a vertical scroll bar and ScrollingMovementMethod so its text can scroll inside
     * the field.
     */
    override fun setupScrollableField(rootView: View) {
        streetInput.setScroller(Scroller(getWidgetContext()))
        streetInput.maxLines = 1
        streetInput.isVerticalScrollBarEnabled = true
        streetInput.movementMethod = ScrollingMovementMethod()
    }
}
