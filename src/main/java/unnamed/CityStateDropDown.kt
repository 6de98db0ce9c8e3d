/*
 * Builds a form block with a city text field and a state field side by side and a district field
 * below, plus a full-screen searchable dialog that fills the state field. Callers configure a
 * Builder, whose build() validates and runs the private constructor. The init block copies the
 * builder's values, then calls inflateViews and then bindViews; the view fields are lateinit and
 * exist only after inflateViews. Tapping the empty state field opens the dialog, which filters
 * cityList into filteredList as the user types; choosing an entry writes its value into the state
 * field. Focus changes on the city field record timings and run the city→state→district validation
 * chain, which validateAllFields repeats with scrolling and focus.
 */
package unnamed

import io.reactivex.Observable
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

/**
 * Only Builder.build() can create an instance. The widget is its own focus listener, but bindViews
 * attaches it to the city field alone, so only that field drives onFocusChange.
 */
class CityStateDropDown private constructor(private val builder: Builder) :
    BaseFormWidget(builder.parentView.context),
    View.OnFocusChangeListener {

    private lateinit var cityInput: TextInputEditText
    private lateinit var cityLayout: TextInputLayout

    private lateinit var stateLayout: TextInputLayout
    private lateinit var stateSpinnerInput: TextInputEditText

    private lateinit var districtInput: TextInputEditText
    private lateinit var districtLayout: TextInputLayout

    private lateinit var componentLayout: LinearLayout
    private lateinit var secondRowLayout: LinearLayout
    /**
     * Replaced in init by the builder's list object itself, so later changes the caller makes to
     * that list are visible here. The dialog searches these entries.
     */
    private var cityList = ArrayList<KeyValueModel>()
    /**
     * The dialog's adapter holds this exact ArrayList, so the search code changes it in place with
     * clear/addAll and never reassigns it. Otherwise the adapter would keep showing a stale list.
     */
    private var filteredList = ArrayList<KeyValueModel>()
    /**
     * Comes from builder.defaultState. onFocusChange shows it as the city placeholder only while
     * the city field has focus and clears it on blur.
     */
    private var cityHint = ""
    private lateinit var rootView: View
    /**
     * Holds the dialog most recently built by showStateDialog. The item-selection callback
     * dismisses whatever dialog this field holds at that moment.
     */
    private var dialog: Dialog? = null
    /**
     * Shown by both validation methods when the city field is blank. The builder's validate()
     * rejects an empty value.
     */
    private var cityErrorMessage: String
    private var stateErrorMessage: String
    /**
     * Set from builder.typeface, which the Builder declares as a read-only property initialised to
     * null.
     */
    private val stateSpinnerHelper: WidgetHost?

    override fun bindViews(rootView: View) {
        // The state and district fields are made non-focusable in inflateViews, so the city field
        // is the only one that reports focus here.
        cityInput.onFocusChangeListener = this
        // Puts the dropdown arrow at the end of the state field. Validation and selection later
        // replace it with the valid icon.
        stateSpinnerInput.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                context, DrawableRes.dropDownIcon
            ), null
        )
        // The state field cannot take focus, so a click is its only interaction.
        stateSpinnerInput.setOnClickListener {
            // The dialog opens only while the field is empty. Once a value is set by a selection
            // or setStateText, taps do nothing until the text is cleared, for example by
            // setStateText(null) or "".
            if (stateSpinnerInput.text == null || TextUtils.isEmpty(
                    stateSpinnerInput.text.toString()
                )
            ) {
                showStateDialog(context)
            }
        }
    }

    /**
     * Creates every view held by the lateinit fields, then attaches the finished tree to
     * parentView. It must run before bindViews or any getter, setter or validator, or those throw
     * on uninitialised properties. The layout is a vertical column: one horizontal row with city
     * and state, then the district field.
     */
    override fun inflateViews(parentView: ViewGroup) {
        componentLayout = LinearLayout(parentView.context)
        val componentLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        componentLayout.orientation = LinearLayout.VERTICAL
        componentLayout.layoutParams = componentLayoutParams
        componentLayout.setPadding(
            context.resources.getDimension(DimenRes.paddingStart).toInt(),
            context.resources.getDimension(DimenRes.paddingTop).toInt(),
            context.resources.getDimension(DimenRes.paddingEnd).toInt(),
            context.resources.getDimension(DimenRes.paddingBottom).toInt()
        )


        /*
                ROW 1 --> CITY AND STATE
       */
        secondRowLayout = LinearLayout(parentView.context)
        // Full width, wrap-content height. The top margin separates this row from the component's
        // top padding.
        val secondRowParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        secondRowLayout.orientation = LinearLayout.HORIZONTAL
        secondRowParams.setMargins(
            0,
            context.resources.getDimension(DimenRes.rowTopMargin).toInt(),
            0,
            0
        )
        secondRowLayout.layoutParams = secondRowParams

        // CITY
        cityLayout = TextInputLayout(parentView.context)
        // A width of 0 together with weight 1 on both city and state makes the row split its width
        // equally between them.
        val cityParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        cityParams.weight = 1.0f
        // The city field takes fieldSpacing as its end margin and the state field takes it as its
        // start margin, so the gap between them is twice fieldSpacing.
        cityParams.marginEnd =
            (context.resources.getDimension(DimenRes.fieldSpacing).toInt())
        cityLayout.layoutParams = cityParams
        cityLayout.isHintAnimationEnabled = true
        cityLayout.isHintEnabled = true
        cityLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.boxStroke
            )
        )
        cityLayout.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.inputLayoutBackground
            )
        )
        cityLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        cityLayout.typeface = typeface

        // The edit text's height is fixed to the fieldHeight dimension, not wrap-content.
        cityInput = TextInputEditText(parentView.context)
        val cityInputParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        cityInputParams.height =
            context.resources.getDimension(DimenRes.fieldHeight).toInt()
        cityInput.layoutParams = cityInputParams
        cityInput.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        cityInput.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )

        // Text size is given in dip units, matching the other fields and the dialog's search box.
        cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Free text entry with the keyboard's suggestion strip turned off.
        cityInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The extra end padding is 40 dp, converted to pixels for this context by
        // DimensionUtils.dpToPx.
        cityInput.setPadding(
            0, 0, DimensionUtils.dpToPx(40, parentView.context), 0
        )
        cityInput.typeface = typeface
        cityInput.background = ContextCompat.getDrawable(
            context, DrawableRes.inputBackground
        )
        cityInput.setHintTextColor(
            ContextCompat.getColorStateList(
                context, ColorRes.hintColor
            )
        )
        cityLayout.addView(cityInput)
        secondRowLayout.addView(cityLayout)


        // STATE

        stateLayout = TextInputLayout(parentView.context)
        val stateParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        stateParams.weight = 1.0f
        stateParams.marginStart =
            (context.resources.getDimension(DimenRes.fieldSpacing).toInt())
        stateLayout.layoutParams = stateParams
        stateLayout.isHintAnimationEnabled = true
        stateLayout.isHintEnabled = true
        stateLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.boxStroke
            )
        )
        stateLayout.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.inputLayoutBackground
            )
        )
        stateLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        stateLayout.typeface = typeface

        // Styled like the city field, but set below to behave as a tap target rather than a text
        // entry.
        stateSpinnerInput = TextInputEditText(parentView.context)
        val stateSpinnerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        stateSpinnerParams.height =
            context.resources.getDimension(DimenRes.fieldHeight).toInt()
        stateSpinnerInput.layoutParams = stateSpinnerParams
        stateSpinnerInput.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        stateSpinnerInput.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )

        stateSpinnerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        stateSpinnerInput.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        stateSpinnerInput.setPadding(
            0, 0, DimensionUtils.dpToPx(40, parentView.context), 0
        )
        stateSpinnerInput.typeface = typeface
        // With no focus, no cursor and no long-press, the user cannot type here. The text changes
        // only through setStateText or a dialog selection.
        stateSpinnerInput.isFocusable = false
        stateSpinnerInput.isCursorVisible = false
        stateSpinnerInput.isLongClickable = false
        stateSpinnerInput.background = ContextCompat.getDrawable(
            context, DrawableRes.inputBackground
        )
        stateSpinnerInput.setHintTextColor(
            ContextCompat.getColorStateList(context, ColorRes.hintColor)
        )
        stateLayout.addView(stateSpinnerInput)
        secondRowLayout.addView(stateLayout)
        componentLayout.addView(secondRowLayout)


        //ROW 2 --> DISTRICT


        districtLayout = TextInputLayout(parentView.context)
        // The district row spans the full width under the city/state row, separated by a
        // fieldSpacing top margin.
        val districtLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        districtLayoutParams.setMargins(
            0,
            context.resources.getDimension(DimenRes.fieldSpacing).toInt(),
            0,
            0
        )
        districtLayout.layoutParams = districtLayoutParams
        districtLayout.isHintAnimationEnabled = true
        districtLayout.isHintEnabled = true
        districtLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.boxStroke
            )
        )
        districtLayout.setBackgroundColor(
            ContextCompat.getColor(parentView.context, ColorRes.inputLayoutBackground)
        )
        districtLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        districtLayout.typeface = typeface

        districtInput = TextInputEditText(parentView.context)
        val districtInputParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        districtInputParams.height =
            context.resources.getDimension(DimenRes.fieldHeight).toInt()
        districtInput.layoutParams = districtInputParams
        districtInput.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        districtInput.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )

        districtInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        districtInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        districtInput.setPadding(
            0,
            0,
            DimensionUtils.dpToPx(40, parentView.context),
            0
        )
        districtInput.typeface = typeface
        // The district field starts non-focusable. setDistrictText with empty text,
        // setDistrictEnabled(true), or a district error in validateAllFields are the paths in this
        // class that make it focusable.
        districtInput.isFocusable = false
        districtInput.isCursorVisible = false
        districtInput.isLongClickable = false
        districtInput.background = ContextCompat.getDrawable(
            context, DrawableRes.inputBackground
        )
        districtInput.setHintTextColor(
            ContextCompat.getColorStateList(context, ColorRes.hintColor)
        )
        districtLayout.addView(districtInput)
        componentLayout.addView(districtLayout)
        // rootView is the value that getViewPosition receives in onFocusChange and
        // showStateDialog, and the one passed to bindViews.
        rootView = componentLayout
        parentView.addView(rootView)
    }

    /**
     * Returns "" instead of null when the field has no Editable, so callers always get a non-null
     * string.
     */
    fun getCityText(): String {
        var text = ""
        if (cityInput.text != null) {
            text = cityInput.text!!.toString()
        }
        return text
    }

    fun getDistrictText(): String {
        return districtInput.text.toString()
    }

    /**
     * Each call asks TextChangeObservables for a new Observable over the city field's text.
     */
    fun cityTextFlow(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(cityInput)
    }

    fun districtTextFlow(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(districtInput)
    }

    /**
     * The state field cannot be typed into, so this stream reflects programmatic changes only:
     * setStateText and dialog selections.
     */
    fun stateTextFlow(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(stateSpinnerInput)
    }

    /**
     * Same null-to-empty conversion as getCityText, applied to the state field.
     */
    fun getStateText(): String {
        var text = ""
        if (stateSpinnerInput.text != null) {
            text = stateSpinnerInput.text!!.toString()
        }
        return text
    }

    /**
     * Builder values must be copied before inflateViews, because layout and styling read context
     * and parentView. bindViews needs the views that inflateViews creates. Hints are set
     * afterwards because the layouts do not exist earlier.
     */
    init {
        parentView = this.builder.parentView
        context = parentView.context
        scrollView = this.builder.scrollView
        widgetTag = this.builder.widgetTag
        eventInterface = this.builder.eventInterface
        stateSpinnerHelper = this.builder.typeface
        cityList = this.builder.dropDownListField2
        cityErrorMessage = this.builder.cityError
        stateErrorMessage = this.builder.stateError
        cityHint = this.builder.defaultState
        inflateViews(parentView)
        bindViews(rootView)
        cityLayout.hint = this.builder.cityTitle
        stateLayout.hint = this.builder.stateTitle
        districtLayout.hint = this.builder.districtTitle
        // Seeds the filtered list with every entry. showStateDialog refills it anyway before
        // building its adapter.
        filteredList.addAll(cityList)
    }

    /**
     * Gaining focus records a start time and posts the cityHint placeholder. Losing focus runs
     * validateCityAndState, which marks errors without scrolling or moving focus, then removes the
     * placeholder and records the end time and the widget's position as a string. The hint changes
     * are posted to the view's message queue, so they run after the current focus change
     * completes. Example: with the default builder, focusing the empty city field shows "Delhi" as
     * its hint.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStartTime(System.currentTimeMillis())
            cityInput.post { cityInput.hint = cityHint }
        } else {
            validateCityAndState()
            cityInput.post { cityInput.hint = "" }
            setEndTime(System.currentTimeMillis())
            setViewPosition(
                "" + getViewPosition(
                    parentView,
                    rootView
                )
            )
        }
    }

    /**
     * Differs from showErrorAndFocus only in not scrolling. The blur path uses it so that leaving
     * the city field does not jump the screen.
     */
    private fun showLayoutError(layout: TextInputLayout, str: String) {
        layout.isErrorEnabled = true
        layout.typeface = typeface
        layout.error = str
    }

    /**
     * Every call builds a new Dialog and a new view tree, and replaces the `dialog` field. The
     * search starts empty and the list shows every entry.
     */
    private fun showStateDialog(context: Context) {
        // The start time is recorded as the dialog starts being built.
        setStartTime(System.currentTimeMillis())
        dialog = Dialog(
            context, StyleRes.dialogTheme
        )
        // The window can be null, so the flags and animation are applied only when one exists.
        if (dialog!!.window != null) {
            val window = dialog!!.window
            // The same bits are passed as both value and mask, so only layout-in-screen and
            // fullscreen are switched on and no other window flags change.
            window!!.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.attributes.windowAnimations =
                StyleRes.dialogAnimation
        }
        val dialogLayout =
            RelativeLayout(parentView.context)
        dialogLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        dialogLayout.background =
            ContextCompat.getDrawable(
                context,
                DrawableRes.dialogBackground
            )
        // Lets the root layout leave room for system bars even though the window is fullscreen.
        dialogLayout.fitsSystemWindows = true
        val drawerIcon = ImageView(context)
        val imageLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        drawerIcon.layoutParams = imageLayoutParams
        // A generated id lets the content layout below use RelativeLayout.BELOW to anchor itself
        // under this handle icon.
        drawerIcon.id = View.generateViewId()
        drawerIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableRes.dialogHandleIcon
            )
        )
        dialogLayout.addView(drawerIcon)
        val parentLayout =
            LinearLayout(parentView.context)
        val parentLayoutParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The content sits 10 dp below the handle icon and fills the rest of the dialog.
        parentLayoutParam.topMargin =
            DimensionUtils.dpToPx(10, context)
        parentLayoutParam.addRule(RelativeLayout.BELOW, drawerIcon.id)
        parentLayout.layoutParams = parentLayoutParam
        parentLayout.orientation = LinearLayout.VERTICAL
        parentLayout.background =
            ContextCompat.getDrawable(
                context,
                DrawableRes.dialogContentBackground
            )
        val drawerLayout =
            LinearLayout(parentView.context)
        val drawerLeyoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        drawerLayout.layoutParams = drawerLeyoutParam
        drawerLayout.orientation = LinearLayout.VERTICAL
        drawerLayout.background =
            ContextCompat.getDrawable(
                context,
                DrawableRes.dialogHeaderBackground
            )
        val label =
            TvOpenSansSemiBold(
                parentView.context
            )
        val labelParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        label.layoutParams = labelParams
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        label.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        label.setPadding(
            DimensionUtils.dpToPx(
                20,
                parentView.context
            ),
            DimensionUtils.dpToPx(
                15,
                parentView.context
            ),
            DimensionUtils.dpToPx(
                15,
                parentView.context
            ),
            DimensionUtils.dpToPx(
                15,
                parentView.context
            )
        )
        // The header text comes from builder.stateLabel, which has no with-method, so it keeps the
        // Builder's default unless the property is set directly.
        label.text = builder.stateLabel
        drawerLayout.addView(label)
        parentLayout.addView(drawerLayout)

        val searchInput =
            TextInputEditText(parentView.context)
        val searchInputParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        searchInputParams.height = context.resources.getDimension(DimenRes.fieldHeight)
            .toInt()
        searchInputParams.marginStart =
            context.resources.getDimension(DimenRes.dialogSpacing).toInt()
        searchInputParams.marginEnd =
            context.resources.getDimension(DimenRes.dialogSpacing).toInt()
        searchInputParams.topMargin =
            context.resources.getDimension(DimenRes.dialogSpacing).toInt()
        searchInput.layoutParams = searchInputParams
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        searchInput.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        searchInput.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )

        searchInput.typeface = typeface
        searchInput.hint = builder.searchHint
        // Passes setInputFilter a character-class pattern and the number 150 for the search box.
        setInputFilter(
            "[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+",
            150, searchInput
        )
        searchInput.background = ContextCompat.getDrawable(
            context, DrawableRes.inputBackground
        )
        searchInput.compoundDrawablePadding =
            context.resources.getDimension(DimenRes.searchPadding).toInt()
        searchInput.setPadding(
            context.resources.getDimension(DimenRes.searchPadding).toInt(),
            0,
            context.resources.getDimension(DimenRes.searchPadding).toInt(),
            0
        )
        // Clears any focus the search box holds at this point in construction.
        searchInput.clearFocus()
        val drawable = ContextCompat.getDrawable(
            context, DrawableRes.searchIcon
        )
        searchInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        parentLayout.addView(searchInput)

        val recycleView =
            RecyclerView(context)
        val recycleViewParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        recycleView.layoutParams = recycleViewParams
        recycleView.setPadding(
            context.resources.getDimension(DimenRes.dialogSpacing).toInt(),
            context.resources.getDimension(DimenRes.fieldSpacing).toInt(),
            context.resources.getDimension(DimenRes.dialogSpacing).toInt(),
            0
        )
        recycleView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                ColorRes.listBackground
            )
        )
        parentLayout.addView(recycleView)
        dialogLayout.addView(parentLayout)
        dialog!!.setContentView(dialogLayout)
        recycleView.layoutManager = LinearLayoutManager(context)
        // Refills the shared list from cityList each time the dialog opens, so a query from an
        // earlier dialog does not carry over. The new, empty search box therefore starts with the
        // full list.
        filteredList.clear()
        filteredList.addAll(cityList)
        // The adapter receives filteredList by reference. Every later filter pass changes that
        // same list and then notifies this adapter.
        val adapter = KeyValueAdapter(
            filteredList, object :
                KeyValueAdapter.OnItemSelectedListener {
                override fun onItemSelected(
                    stateModel: KeyValueModel,
                    position: Int
                ) {
                    // Selecting an entry clears any state error, writes the entry's value as the
                    // state text, marks the field valid and dismisses the dialog. Because the
                    // field is now non-empty, the click listener will not reopen the dialog.
                    clearLayoutError(stateLayout)
                    stateSpinnerHelper
                    stateSpinnerInput.setText(
                        stateModel.value
                    )
                    stateSpinnerInput.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            context, DrawableRes.validIcon
                        ), null
                    )
                    dialog?.dismiss()
                }
            })
        recycleView.adapter = adapter
        // Only afterTextChanged does work. The other two callbacks are required by TextWatcher and
        // left empty.
        searchInput.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                str: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                str: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(
                editable: Editable?
            ) {
                var remaining: String
                // An empty query, for example after deleting every character, restores the full
                // list.
                if (!TextUtils.isEmpty(editable)) {
                    val chars =
                        editable.toString().toCharArray()
                    var exp: String
                    // Queries under 6 characters become a word-initial pattern. Each typed
                    // character must start a word and be followed by one or more characters;
                    // separators are a comma, whitespace or "{". Example: "ab" builds
                    // a[a-z0-9]+[,\s{]b[a-z0-9}\s]+, which matches "ant bee". A one-character
                    // query "k" builds k[a-z0-9]+, so it matches only entries that continue past
                    // that first character.
                    if (chars.size < 6) {

                        // Short queries match each typed character as the start of a word
                        val expBuilder = StringBuilder()
                        expBuilder.append(chars[0])
                        expBuilder.append("[a-z0-9]+")
                        for (i1 in 1 until chars.size) {
                            expBuilder.append("[,\\s{]")
                            expBuilder.append(chars[i1])
                            expBuilder.append("[a-z0-9}\\s]+")
                        }
                        exp = expBuilder.toString()
                    } else {
                        // Six or more characters are used as the pattern itself, so regex
                        // metacharacters in the query keep their regex meaning. For example, "."
                        // matches any single character.
                        exp = editable.toString()
                    }
                    // The pattern is wrapped in ^( ) and tested with matches(), so it must cover
                    // the whole entry, not just a leading part.
                    val p = Pattern.compile(
                        "^(" + exp + ")",
                        2
                    )
                    // Every entry in cityList is tested on each keystroke. An entry is added once
                    // when it passes either the prefix test or the pattern test.
                    filteredList.clear()
                    for (cityModel in cityList) {
                        // An entry with a null value throws here.
                        remaining = cityModel.value!!
                        // This is a plain case-insensitive prefix test. It requires the entry to
                        // be at least as long as the query. For example, "mah" keeps "Maharashtra"
                        // through this branch.
                        if (remaining.length >= editable!!.length && remaining.substring(
                                0,
                                editable.length
                            ).equals(editable.toString(), true)
                        ) {
                            filteredList.add(cityModel)
                        } else if (p.matcher(remaining)
                                .matches()
                        ) {
                            filteredList.add(cityModel)
                        }
                    }
                    // Tells the adapter that the shared list's contents changed. Without this the
                    // visible rows would not update.
                    adapter.notifyDataSetChanged()
                } else {
                    filteredList.clear()
                    filteredList.addAll(cityList)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // The end time and view position are recorded before show(), so the measured span covers
        // building the dialog, not the user's choice.
        setEndTime(System.currentTimeMillis())
        setViewPosition(
            "" + getViewPosition(
                parentView,
                rootView
            )
        )
        dialog!!.show()
    }

    /**
     * Checks fields in a fixed chain: city, then state, then district. The first blank field gets
     * an error and the fields after it are not checked, so their earlier errors or icons stay as
     * they were. Text made only of characters up to ' ' (spaces, control characters) counts as
     * blank. Example: city "Pune" with state empty clears the city error, shows the valid icon on
     * city, shows stateErrorMessage and returns false; the district is not checked. When the
     * component is hidden, the result is true.
     */
    private fun validateCityAndState(): Boolean {
        var isAllValid = true

        if (componentLayout.visibility == View.VISIBLE) {
            if (cityInput.text != null && cityInput.text.toString().trim { it <= ' ' } != "") {
                clearLayoutError(cityLayout)
                cityInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        context,
                        DrawableRes.validIcon
                    ), null
                )
                if (stateSpinnerInput.text != null &&
                    stateSpinnerInput.text.toString().trim { it <= ' ' } != ""
                ) {
                    clearLayoutError(stateLayout)
                    stateSpinnerInput.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            context,
                            DrawableRes.validIcon
                        ), null
                    )
                    if (districtInput.text != null &&
                        districtInput.text.toString().trim { it <= ' ' } != ""
                    ) {
                        clearLayoutError(districtLayout)
                        districtInput.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                context,
                                DrawableRes.validIcon
                            ), null
                        )

                    } else {
                        showLayoutError(districtLayout, builder.districtError)
                        isAllValid = false
                    }
                } else {
                    showLayoutError(stateLayout, stateErrorMessage)
                    isAllValid = false
                }
            } else {
                showLayoutError(cityLayout, cityErrorMessage)
                isAllValid = false
            }
        }
        return isAllValid
    }

    /**
     * Same city→state→district chain as validateCityAndState, but errors go through
     * showErrorAndFocus, which also scrolls. A blank city or district additionally gets focus.
     * focusEditText(true, ...) makes that field focusable, so the district field becomes editable
     * even if setDistrictEnabled(false) or setDistrictText had locked it. The state field gets no
     * focus request because it is meant to be tapped, not typed into. Returns true when the
     * component is hidden.
     */
    override fun validateAllFields(): Boolean {
        var isAllValid = true

        if (componentLayout.visibility == View.VISIBLE) {
            if (cityInput.text != null && cityInput.text.toString().trim { it <= ' ' } != "") {
                clearLayoutError(cityLayout)
                cityInput.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        context,
                        DrawableRes.validIcon
                    ), null
                )
                if (stateSpinnerInput.text != null &&
                    stateSpinnerInput.text.toString().trim { it <= ' ' } != ""
                ) {
                    clearLayoutError(stateLayout)
                    stateSpinnerInput.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            context,
                            DrawableRes.validIcon
                        ), null
                    )
                    if (districtInput.text != null &&
                        districtInput.text.toString().trim { it <= ' ' } != ""
                    ) {
                        clearLayoutError(districtLayout)
                        cityInput.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                context,
                                DrawableRes.validIcon
                            ), null
                        )

                    } else {
                        showErrorAndFocus(districtLayout, builder.districtError)
                        focusEditText(true, districtInput)
                        isAllValid = false
                    }
                } else {
                    showErrorAndFocus(stateLayout, stateErrorMessage)
                    isAllValid = false
                }
            } else {
                showErrorAndFocus(cityLayout, cityErrorMessage)
                focusEditText(true, cityInput)
                isAllValid = false
            }
        }
        return isAllValid
    }

    /**
     * Clears the city error, then sets the text. Null or empty text unlocks the field for typing.
     * Any other text makes it non-focusable and non-clickable, so the user cannot edit a prefilled
     * city. The valid icon is set in both cases, even for empty text.
     */
    fun setCityText(text: String?) {
        clearLayoutError(cityLayout)
        if (TextUtils.isEmpty(text)) {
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
        cityInput.setText(text)
        cityInput.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                context,
                DrawableRes.validIcon
            ), null
        )
    }

    /**
     * Same lock rule as setCityText for the district field. An empty value makes it editable and a
     * non-empty one locks it. Unlike setCityText, this does not clear an existing district error.
     */
    fun setDistrictText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            districtInput.isFocusable = true
            districtInput.isFocusableInTouchMode = true
            districtInput.isClickable = true
        } else {
            districtInput.isFocusable = false
            districtInput.isFocusableInTouchMode = false
            districtInput.isClickable = false
        }
        districtInput.setText(text)
        districtInput.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                context,
                DrawableRes.validIcon
            ), null
        )
    }

    /**
     * Accepts any value, including null. After setStateText(null) or "", the state field is empty
     * again, so its next tap opens the dialog.
     */
    fun setStateText(text: String?) {
        clearLayoutError(stateLayout)
        stateSpinnerInput.setText(text)
        stateSpinnerInput.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                context,
                DrawableRes.validIcon
            ), null
        )
    }

    /**
     * Turns focusability, clickability and the enabled state on or off together. It does not
     * change text or errors.
     */
    fun setDistrictEnabled(isEnabled: Boolean) {
        districtInput.isFocusable = isEnabled
        districtInput.isFocusableInTouchMode = isEnabled
        districtInput.isClickable = isEnabled
        districtInput.isEnabled = isEnabled
    }

    /**
     * To focus an edittext view
     */
    fun focusEditText(requestFocus: Boolean, edittext: TextInputEditText?) {
        // Focusability is set before focus is requested. With false, the field loses the
        // ability to take focus later. A null argument throws.
        edittext!!.isFocusable = requestFocus
        edittext.isFocusableInTouchMode = requestFocus
        edittext.requestFocus()
    }

    /**
     * To show an error on an input layout
     */
    fun showErrorAndFocus(view: TextInputLayout, errorMsg: String) {
        // Shows the error and scrolls parentView to the layout, but requests no focus; callers
        // call focusEditText when they want that.
        view.isErrorEnabled = true
        view.typeface = typeface
        view.error = errorMsg

        scrollToView(parentView, view)
    }

    /**
     * To remove error from an edittext view
     */
    fun clearLayoutError(view: TextInputLayout) {
        // Clears the message and then disables the error area, so the layout no longer shows an
        // error for this field.
        view.error = ""
        view.isErrorEnabled = false
    }

    /**
     * Holds the configuration copied by the widget's init block. Every text has a default except
     * the drop-down list, which must be supplied through withDropDownList before build().
     */
    class Builder(val parentView: ViewGroup) {
        var eventInterface: EventInterface? = null
        var cityTitle = "City"
        var stateTitle = "State"
        var districtTitle = "District"
        /**
         * Used as the city field's placeholder while it has focus, not as a state value.
         */
        var defaultState = "Delhi"
        var scrollView: View? = null
        var stateLabel = "State"
        var searchHint = "Search state ...."

        var cityError = "Please enter city name"
        var stateError = "Please select state"
        var districtError = "Please select District"
        var widgetTag = "CITY_STATE_WIDGET"
        /**
         * The entries shown in the state dialog. The widget keeps this very list object.
         */
        lateinit var dropDownListField2: ArrayList<KeyValueModel>
        /**
         * Read-only and initialised to null, with no with-method to change it.
         */
        val typeface: WidgetHost? = null

        fun withEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun withDropDownList(dropDownList: ArrayList<KeyValueModel>): Builder {
            this.dropDownListField2 = dropDownList
            return this
        }

        fun withScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        /**
         * The arguments are applied in order: city title, state title, district title.
         */
        fun withTitles(
            title1: String,
            title2: String,
            title3: String
        ): Builder {
            this.cityTitle = title1
            this.stateTitle = title2
            this.districtTitle = title3
            return this
        }

        /**
         * Signals failure by throwing IllegalArgumentException. It never returns false. The list
         * must be set, and the city and state titles and errors must be non-empty. The district
         * title and district error are not checked.
         */
        fun validate(): Boolean {
            if (!this::dropDownListField2.isInitialized) {
                throw IllegalArgumentException("Drop Down list must be initialized")
            }
            if (TextUtils.isEmpty(cityTitle) || TextUtils.isEmpty(stateTitle)) {
                throw IllegalArgumentException("Titles must be initialized")
            }
            if (TextUtils.isEmpty(cityError) || TextUtils.isEmpty(stateError)) {
                throw IllegalArgumentException("Error message must be initialized")

            }

            return true
        }

        /**
         * Runs validate() first, so a misconfigured builder throws here before any view is
         * created.
         */
        fun build(): CityStateDropDown {
            validate()
            return CityStateDropDown(this)
        }
    }

    companion object
}
