/*
 * Lays out a city text field and a state field side by side in one horizontal row added to a
 * parent view, and lets the user pick the state from a full-screen dialog with a searchable list.
 * The Builder gathers the parent view, the option list, titles, hints and error messages, and
 * build() checks the required ones before the private constructor runs. The init block calls
 * buildViews, which creates and attaches the row, and then bindViews, which wires the listeners,
 * so every lateinit view exists before anything reads it. Tapping the empty state field opens the
 * dialog: its search box narrows filteredOptions from allOptions, and tapping an item writes that
 * value into the state field. Both fields are checked by validate() on demand, and checked again
 * more quietly when the city field loses focus.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import java.util.regex.Pattern
import io.reactivex.Observable
import com.fenlanix.android.R

/**
 * The constructor is private, so an instance can only come from Builder.build(), which runs
 * checkRequired() first.
 */
class CityStateWidget2 private constructor(builder: Builder) : BaseFormWidget(builder.parentView.context), View.OnFocusChangeListener {
    private val builder: Builder

    private lateinit var cityInput: TextInputEditText
    private lateinit var cityLayout: TextInputLayout

    private lateinit var stateInput: TextInputEditText
    private lateinit var stateLayout: TextInputLayout

    private lateinit var componentLayout: LinearLayout
    private var dialog: Dialog? = null

    /**
     * Set in init to the builder's own ArrayList object, not a copy, so later changes to the
     * builder's list also reach the dialog's search.
     */
    private var allOptions: ArrayList<KeyValueModel> = ArrayList()
    /**
     * The list the dialog's adapter displays. It is cleared and refilled in place so the adapter
     * keeps pointing at the same object, and each refill is followed by notifyDataSetChanged.
     */
    private var filteredOptions: ArrayList<KeyValueModel> = ArrayList()

    private lateinit var rootView: View

    /**
     * Shown as the city field's placeholder only while that field has focus. onFocusChange sets it
     * on focus and clears it on blur.
     */
    private var cityHint: String = ""
    private var cityErrorMessage: String
    private var stateErrorMessage: String

    init {
        this.builder = builder

        // Must come before setContext, which reads parentView.context. The base-class setters also
        // have to run before buildViews, which uses context and parentView.
        setParentView(builder.parentView)
        setContext(parentView.context)
        setScrollView(builder.scrollView)

        setWidgetTag(builder.widgetTag)
        setEventListener(builder.eventListener)

        this.allOptions = builder.dropDownList
        this.cityErrorMessage = builder.cityErrorMessage
        this.stateErrorMessage = builder.stateErrorMessage
        this.cityHint = builder.defaultCity

        // buildViews has to run before bindViews and before the hint assignments. Those touch
        // cityInput, stateInput and the layouts, and reading a lateinit property before it is set
        // throws UninitializedPropertyAccessException.
        buildViews(parentView)
        bindViews(rootView)
        cityLayout.hint = builder.cityTitle
        stateLayout.hint = builder.stateTitle

        // Starts the filtered list as the full list. showStateDialog resets it the same way each
        // time it opens.
        filteredOptions.addAll(allOptions)
    }

    /**
     * Does the same as showError but does not scroll to the field. It is used by
     * validateCityAndState, which runs when the city field loses focus.
     */
    private fun showLayoutError(layout: TextInputLayout, message: String) {
        layout.isErrorEnabled = true
        layout.typeface = typeface
        layout.error = message
    }

    /**
     * Builds a new Dialog and its whole view tree in code on every call. The tree is a
     * RelativeLayout with a close icon centred at the top, and below it a vertical column holding
     * a heading, a search field and a RecyclerView of options. The start time is recorded at entry
     * and the end time just before show(), so the measured span covers building the dialog.
     */
    private fun showStateDialog(context: Context) {
        setStartTime(System.currentTimeMillis())
        // Overwrites the dialog field on every call. The close button and the item listener
        // dismiss through this field, so they act on the most recently created dialog.
        dialog = Dialog(context, R.style.FullScreenDialog)
        if (dialog?.window != null) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        }
        val mainContainer = RelativeLayout(parentView.context)
        mainContainer.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainContainer.background = AppCompatResources.getDrawable(context, R.drawable.bg_dialog_container)
        mainContainer.fitsSystemWindows = true
        val close = ImageView(context)
        val closeLayoutParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        closeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        close.layoutParams = closeLayoutParam
        // The generated id lets the content column below be placed with RelativeLayout.BELOW
        // relative to this icon.
        close.id = View.generateViewId()
        close.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_close))
        close.setOnClickListener { dialog?.dismiss() }
        mainContainer.addView(close)
        val dialogLayout = LinearLayout(parentView.context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val amountDimenHelper = AmountUtils
        // The column sits 10dp below the close icon, converted to pixels for the current display.
        layoutParams.topMargin = amountDimenHelper.dpToPx(10, context)
        layoutParams.addRule(RelativeLayout.BELOW, close.id)
        dialogLayout.layoutParams = layoutParams
        dialogLayout.orientation = LinearLayout.VERTICAL
        dialogLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_dialog_content)
        val headingContainer = LinearLayout(parentView.context)
        headingContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        headingContainer.orientation = LinearLayout.VERTICAL
        headingContainer.background = AppCompatResources.getDrawable(context, R.drawable.bg_dialog_heading)
        val headingText = TvOpenSansSemiBold(parentView.context)
        headingText.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        headingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        headingText.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.text_color))
        headingText.setPadding(
            amountDimenHelper.dpToPx(20, parentView.context),
            amountDimenHelper.dpToPx(15, parentView.context),
            amountDimenHelper.dpToPx(15, parentView.context),
            amountDimenHelper.dpToPx(15, parentView.context)
        )
        // The heading text comes from the builder's stateHint, not from stateTitle.
        headingText.text = builder.stateHint
        headingContainer.addView(headingText)
        dialogLayout.addView(headingContainer)
        val searchInputEditText = TextInputEditText(parentView.context)
        val searchInputEditTextLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        searchInputEditTextLayoutParam.height = context.resources.getDimension(R.dimen.input_height).toInt()
        searchInputEditTextLayoutParam.marginStart = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        searchInputEditTextLayoutParam.marginEnd = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        searchInputEditTextLayoutParam.topMargin = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        searchInputEditText.layoutParams = searchInputEditTextLayoutParam
        searchInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        searchInputEditText.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.text_color))
        searchInputEditText.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.hint_color))
        searchInputEditText.typeface = typeface
        searchInputEditText.hint = builder.stateSearchHint
        // Passes a character class and a length of 150 to the base setInputFilter for the search
        // box. The class covers letters, digits, space and the characters . / & ' -.
        setInputFilter("[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+", 150, searchInputEditText)
        searchInputEditText.background = AppCompatResources.getDrawable(context, R.drawable.bg_input)
        searchInputEditText.compoundDrawablePadding = context.resources.getDimension(R.dimen.input_padding).toInt()
        searchInputEditText.setPadding(
            context.resources.getDimension(R.dimen.input_padding).toInt(),
            0,
            context.resources.getDimension(R.dimen.input_padding).toInt(),
            0
        )
        // The search box is not given focus when the dialog opens.
        searchInputEditText.clearFocus()
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_search)
        searchInputEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        dialogLayout.addView(searchInputEditText)
        val options = RecyclerView(context)
        options.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        options.setPadding(
            context.resources.getDimension(R.dimen.dialog_margin).toInt(),
            context.resources.getDimension(R.dimen.spacing_small).toInt(),
            context.resources.getDimension(R.dimen.dialog_margin).toInt(),
            0
        )
        options.setBackgroundColor(ContextCompat.getColor(context, R.color.options_background))
        dialogLayout.addView(options)
        mainContainer.addView(dialogLayout)
        this.dialog!!.setContentView(mainContainer)
        options.layoutManager = LinearLayoutManager(context)
        // Resets the list on each open so that narrowing from an earlier search does not carry
        // over into a new dialog.
        filteredOptions.clear()
        filteredOptions.addAll(allOptions)
        val adapter =
            KeyValueAdapter(filteredOptions, object : KeyValueAdapter.OnItemSelectedListener {
                // On a pick, clears any state error, writes the item's value into the state field,
                // swaps the end icon to the valid mark and closes the dialog. The position
                // argument is not used.
                override fun onItemSelected(keyValueModel: KeyValueModel, position: Int) {
                    clearError(stateLayout)
                    stateInput.setText(keyValueModel.value)
                    stateInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.ic_valid),
                        null
                    )
                    dialog?.dismiss()
                }
            })

        options.adapter = adapter
        searchInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Recomputes the filter after every edit. Non-empty text rebuilds filteredOptions from
            // allOptions; empty text restores the full list.
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable)) {
                    val chars = editable.toString().toCharArray()
                    // Short queries match each typed character as the start of a successive word
                    val patternString = when {
                        // For example, typing "up" gives u[a-z0-9]+[,\s{]p[a-z0-9}\s]+, which
                        // matches "Uttar Pradesh" ignoring case. A single "m" gives m[a-z0-9]+,
                        // which matches only one-word values such as "Manipur", so "Madhya
                        // Pradesh" is found only through the prefix check. The typed characters go
                        // into the pattern as they are.
                        chars.size < 6 -> {
                            val stringBuilder = StringBuilder()
                            stringBuilder.append(chars[0])
                            stringBuilder.append("[a-z0-9]+")

                            for (i in 1 until chars.size) {
                                stringBuilder.append("[,\\s{]").append(chars[i]).append("[a-z0-9}\\s]+")
                            }
                            stringBuilder.toString()
                        }
                        else -> {
                            // With six or more characters the raw text is the whole pattern.
                            // Because matches() must cover the entire value, this branch only
                            // finds values equal to the query, ignoring case.
                            editable.toString()
                        }
                    }

                    // The ^( ) wrapper anchors the start, and matcher.matches() further down
                    // requires the pattern to cover the entire value.
                    val pattern = Pattern.compile("^($patternString)", Pattern.CASE_INSENSITIVE)
                    filteredOptions.clear()

                    // Rebuilds filteredOptions from the full list in its original order. Every
                    // item's value must be non-null, because the !! reads throw a
                    // NullPointerException otherwise.
                    allOptions.forEach {
                        // An item is kept if its value is strictly longer than the query and
                        // starts with it ignoring case, or if the pattern matches the whole value.
                        // For example, "ker" keeps "Kerala" by the prefix test alone.
                        if ((it.value!!.length > editable!!.length && (it.value!!.substring(0, editable.length).equals(editable.toString(), true)))
                            || pattern.matcher(it.value!!).matches()) {
                            filteredOptions.add(it)
                        }
                    }

                    // Needed because the list was changed in place and the adapter is not told
                    // otherwise.
                    adapter.notifyDataSetChanged()
                } else {
                    filteredOptions.clear()
                    filteredOptions.addAll(allOptions)
                    adapter.notifyDataSetChanged()
                }
            }
        })

        setEndTime(System.currentTimeMillis())
        // Records where the widget sits relative to the parent, using the base getViewLocation.
        setViewLocation("" + getViewLocation(parentView, rootView))
        dialog!!.show()
    }

    /**
     * Builds one horizontal row with two TextInputLayouts. Each has width 0 and weight 1, so they
     * split the row's width equally, with spacing_small margins between them. The row is added to
     * parentView and kept as rootView.
     */
    override fun buildViews(parentView: ViewGroup) {
        componentLayout = LinearLayout(parentView.context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        componentLayout.orientation = LinearLayout.HORIZONTAL
        componentLayout.layoutParams = layoutParams
        componentLayout.setPadding(
            context.resources.getDimension(R.dimen.component_padding_start).toInt(),
            context.resources.getDimension(R.dimen.component_padding_top).toInt(),
            context.resources.getDimension(R.dimen.component_padding_end).toInt(),
            context.resources.getDimension(R.dimen.component_padding_bottom).toInt()
        )

        cityLayout = TextInputLayout(parentView.context)
        val cityLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        cityLayoutParams.weight = 1F
        cityLayoutParams.marginEnd = context.resources.getDimension(R.dimen.spacing_small).toInt()
        cityLayout.layoutParams = cityLayoutParams
        cityLayout.isHintAnimationEnabled = true
        cityLayout.isHintEnabled = true
        cityLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.context, R.color.box_stroke))
        cityLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.input_background))
        cityLayout.setHintTextAppearance(R.style.HintTextAppearance)
        cityLayout.typeface = typeface

        cityInput = TextInputEditText(parentView.context)
        val cityInputLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        cityInputLayoutParams.height = context.resources.getDimension(R.dimen.input_height).toInt()
        cityInput.layoutParams = cityInputLayoutParams
        cityInput.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.text_color))
        cityInput.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.hint_color))
        cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        // The text class is kept together with the flag that disables suggestions.
        cityInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        val amountDimenHelper = AmountUtils
        cityInput.setPadding(
            0,
            0,
            amountDimenHelper.dpToPx(40, parentView.context),
            0
        )
        cityInput.typeface = typeface
        cityInput.background = AppCompatResources.getDrawable(context, R.drawable.bg_input)
        cityInput.setHintTextColor(AppCompatResources.getColorStateList(context, R.color.hint_color))
        cityLayout.addView(cityInput)
        componentLayout.addView(cityLayout)
        stateLayout = TextInputLayout(parentView.context)
        val stateLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        stateLayoutParams.weight = 1F
        stateLayoutParams.marginStart = context.resources.getDimension(R.dimen.spacing_small).toInt()
        stateLayout.layoutParams = stateLayoutParams
        stateLayout.isHintAnimationEnabled = true
        stateLayout.isHintEnabled = true
        stateLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.context, R.color.box_stroke))
        stateLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.input_background))
        stateLayout.setHintTextAppearance(R.style.HintTextAppearance)
        stateLayout.typeface = typeface
        stateInput = TextInputEditText(parentView.context)
        val stateInputLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        stateInputLayoutParams.height = context.resources.getDimension(R.dimen.input_height).toInt()
        stateInput.layoutParams = stateInputLayoutParams
        stateInput.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.text_color))
        stateInput.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.hint_color))
        stateInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        // Unlike the city field, this sets only the no-suggestions flag and no text class.
        stateInput.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        stateInput.setPadding(
            0,
            0,
            amountDimenHelper.dpToPx(40, parentView.context),
            0
        )
        stateInput.typeface = typeface
        // The state field cannot take focus, show a cursor or be long-pressed, so it acts as a
        // tappable control. Its text changes only through the dialog or setStateText.
        stateInput.isFocusable = false
        stateInput.isCursorVisible = false
        stateInput.isLongClickable = false
        stateInput.background = AppCompatResources.getDrawable(context, R.drawable.bg_input)
        stateInput.setHintTextColor(AppCompatResources.getColorStateList(context, R.color.hint_color))
        stateLayout.addView(stateInput)
        componentLayout.addView(stateLayout)
        rootView = componentLayout
        parentView.addView(componentLayout)
    }

    /**
     * Gives an empty string when the field's text is null, so callers never receive null.
     */
    val cityText: String
        get() {
            val text = cityInput.text
            return text?.toString() ?: ""
        }

    /**
     * Hands the city field to the base observeInput to get a stream of its text.
     */
    fun observeCity(): Observable<String> {
        return observeInput(cityInput)
    }

    fun observeState(): Observable<String> {
        return observeInput(stateInput)
    }

    val stateText: String
        get() {
            val text = stateInput.text
            return text?.toString() ?: ""
        }

    /**
     * A hidden widget always counts as valid. The city is checked before the state; text made only
     * of whitespace or control characters counts as blank, because trim removes every character at
     * or below ' '. For example, city "Pune" with an empty state marks the city valid, shows the
     * state error and returns false. A blank city returns false without looking at the state.
     */
    fun validate(): Boolean {
        if (componentLayout.visibility == LinearLayout.VISIBLE) {
            if (cityInput.text != null && cityInput.text.toString().trim { it <= ' ' } != "") {
                clearError(cityLayout)
                cityInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.ic_valid),
                    null
                )
                if (stateInput.text != null && stateInput.text.toString().trim { it <= ' ' } != "") {
                    clearError(stateLayout)
                    stateInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.ic_valid),
                        null
                    )
                    return true
                }
                showError(stateLayout, stateErrorMessage)
                return false
            }
            showError(cityLayout, cityErrorMessage)
            // After a city error, focus is moved back to the city field so the user can type into
            // it.
            focusInput(true, cityInput)
            return false
        }
        return true
    }

    /**
     * True only when the row is VISIBLE. The row is shown or hidden by setComponentVisible.
     */
    val isComponentVisible: Boolean
        get() = componentLayout.visibility == LinearLayout.VISIBLE

    /**
     * Empty or null text makes the city field editable. Any other text locks it against focus and
     * clicks, while the cursor and long-press stay on. The valid icon is set in both cases,
     * including when the text is empty.
     */
    fun setCityText(cityText: String?) {
        clearError(cityLayout)
        if (TextUtils.isEmpty(cityText)) {
            cityInput.isFocusable = true
            cityInput.isFocusableInTouchMode = true
            cityInput.isClickable = true
            cityInput.isCursorVisible = true
            cityInput.isLongClickable = true
        } else {
            cityInput.isFocusable = false
            cityInput.isFocusableInTouchMode = false
            cityInput.isClickable = false
            cityInput.isCursorVisible = true
            cityInput.isLongClickable = true
        }
        cityInput.setText(cityText)
        cityInput.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.ic_valid),
            null
        )
    }

    /**
     * Once this sets non-empty text, tapping the state field no longer opens the dialog, because
     * bindViews opens it only when the field is empty.
     */
    fun setStateText(stateText: String?) {
        clearError(stateLayout)
        stateInput.setText(stateText)
        stateInput.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.ic_valid),
            null
        )
    }

    fun setCityEnabled(enabled: Boolean) {
        cityInput.isEnabled = enabled
    }

    fun setStateEnabled(enabled: Boolean) {
        stateInput.isEnabled = enabled
    }

    /**
     * Focus is requested before focusability changes, so with enable false the view is asked for
     * focus first and then made unfocusable. inputView must not be null, or !! throws.
     */
    fun focusInput(enable: Boolean, inputView: TextInputEditText?) {
        inputView!!.requestFocus()
        inputView.isFocusable = enable
    }

    /**
     * Besides showing the error label, asks the base scrollToView to bring this field into view
     * inside parentView.
     */
    fun showError(view: TextInputLayout, errorMsg: String) {
        view.isErrorEnabled = true
        view.typeface = typeface
        view.error = errorMsg // Set error message label
        scrollToView(parentView, view)
    }

    /**
     * GONE removes the row from layout. While it is hidden, both validation methods return true
     * without checking anything.
     */
    fun setComponentVisible(visible: Boolean) {
        val view = componentLayout
        view.visibility = if (visible) LinearLayout.VISIBLE else LinearLayout.GONE
    }

    /**
     * Clears the message and then turns off the error state for the layout.
     */
    fun clearError(layout: TextInputLayout) {
        layout.error = ""
        layout.isErrorEnabled = false
    }

    /**
     * The state field starts with a dropdown icon. Setting a value through the dialog or
     * setStateText replaces it with the valid icon.
     */
    override fun bindViews(rootView: View) {
        cityInput.onFocusChangeListener = this
        stateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_dropdown), null)
        // Opens the dialog only when the state field is empty, so tapping a field that already has
        // a value does nothing.
        stateInput.setOnClickListener {
            if ((TextUtils.isEmpty(stateInput.text?.toString()))) {
                showStateDialog(context)
            }
        }
    }

    /**
     * Only the city field registers this listener. The hint changes are posted to the view's
     * message queue rather than applied at once. Losing focus runs the quiet validation and
     * records the end time and the view location, pairing with the start time recorded on focus.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStartTime(System.currentTimeMillis())
            cityInput.post {
                cityInput.hint = cityHint
            }
        } else {
            validateCityAndState()
            cityInput.post {
                cityInput.hint = ""
            }
            setEndTime(System.currentTimeMillis())
            setViewLocation("" + getViewLocation(parentView, rootView))
        }
    }

    // Same checks as validate(), without scrolling to the error or refocusing the city input
    private fun validateCityAndState(): Boolean {
        // Follows the same branch order and rules as validate(), but reports through
        // showLayoutError.
        if (componentLayout.visibility == LinearLayout.VISIBLE) {
            if (cityInput.text != null && cityInput.text.toString().trim { it <= ' ' } != "") {
                clearError(cityLayout)
                cityInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.ic_valid),
                    null
                )
                if (stateInput.text != null && stateInput.text.toString().trim { it <= ' ' } != "") {
                    clearError(stateLayout)
                    stateInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.ic_valid),
                        null
                    )
                    return true
                }
                showLayoutError(stateLayout, stateErrorMessage)
                return false
            }
            showLayoutError(cityLayout, cityErrorMessage)
            return false
        }
        return true
    }

    /**
     * Holds the widget's settings with defaults. parentView is required in the constructor, and a
     * drop-down list must be supplied through withDropDownList or setDropDownList before build().
     */
    class Builder(parentView: ViewGroup) {

        var parentView: ViewGroup = parentView
        var scrollView: View? = null

        /**
         * The tag passed to the base setWidgetTag; used as-is unless reassigned.
         */
        var widgetTag: String = "CITY_STATE_WIDGET"
        var eventListener: EventInterface? = null
        /**
         * This getter returns null on every read.
         */
        val placeholder: WidgetHost?
            get() = null

        var cityTitle: String = "City"
        var stateTitle: String = "State"
        /**
         * Used as the city field's focus hint, not as its initial text.
         */
        var defaultCity: String = "Delhi"
        var stateHint: String = "State"
        /**
         * Used as the hint of the search box inside the dialog.
         */
        var stateSearchHint: String = "Search state ...."

        var cityErrorMessage: String = "Please enter city name"
        var stateErrorMessage: String = "Please select state"

        /**
         * Stays uninitialised until a list is supplied. checkRequired tests this with
         * isInitialized rather than against null.
         */
        private lateinit var dropDownListField2: ArrayList<KeyValueModel>

        fun withDropDownList(dropDownList: ArrayList<KeyValueModel>): Builder {
            this.dropDownListField2 = dropDownList
            return this
        }

        fun withEventListener(eventInterface: EventInterface): Builder {
            this.eventListener = eventInterface
            return this
        }

        fun withScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        /**
         * Validates before constructing, so the constructor can read dropDownList and the strings
         * without further checks.
         */
        fun build(): CityStateWidget2 {
            checkRequired()
            return CityStateWidget2(this)
        }

        /**
         * Throws IllegalArgumentException if no list was supplied, if either title is empty, or if
         * either error message is empty; otherwise returns true. The defaults pass, so only
         * strings set empty through withTitles or the properties fail the title and message
         * checks.
         */
        fun checkRequired(): Boolean {
            if (!this::dropDownListField2.isInitialized) {
                throw IllegalArgumentException("Drop Down list must be initialized")
            }
            if (TextUtils.isEmpty(cityTitle) || TextUtils.isEmpty(stateTitle)) {
                throw IllegalArgumentException("Titles must be initialized")
            }
            if (TextUtils.isEmpty(cityErrorMessage) || TextUtils.isEmpty(stateErrorMessage)) {
                throw java.lang.IllegalArgumentException("Error message must be initialized")
            }
            return true
        }

        /**
         * The first argument becomes the city title and the second the state title.
         */
        fun withTitles(title1: String, title2: String): Builder {
            this.cityTitle = title1
            this.stateTitle = title2
            return this
        }

        /**
         * Reading this before a list is supplied throws UninitializedPropertyAccessException, but
         * build() always checks the list first.
         */
        val dropDownList: ArrayList<KeyValueModel>
            get() {
                return this.dropDownListField2
            }

        fun setDropDownList(dropDownListField2: ArrayList<KeyValueModel>) {
            this.dropDownListField2 = dropDownListField2
        }
    }

    companion object
}
