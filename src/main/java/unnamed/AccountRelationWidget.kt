/*
 * Builds a form block with a label, a read-only relation field that opens a bottom-sheet list, and
 * an optional numeric account field, and checks both fields. The nested Builder collects titles,
 * the scroll view and the lists. build() checks the titles and then runs the constructor, which
 * creates the views inside the parent and attaches the click and focus listeners. The caller must
 * fill relationList through buildRelationList or buildRelationListFromMap before the first tap,
 * because the sheet and its adapter are created once and then reused. A pick writes the chosen
 * value into the relation field, and DismissObserver closes the sheet 500 ms later.
 */
package unnamed

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AccountRelationWidget : BaseFormWidget, View.OnFocusChangeListener, View.OnClickListener {

    companion object {}

    /**
     * Kept after construction because onFocusChange reads the titles again and showRelationSheet
     * reads relationHint when it first builds the sheet.
     */
    private val builder: Builder // Keeping reference to builder for updating UI layout
    private lateinit var accountEditText: TextInputEditText
    private lateinit var relationEditText: TextInputEditText
    private lateinit var containerLayout: LinearLayout
    private lateinit var hintTextView: TvOpenSansSemiBold
    private var rootLayout: View? = null
    /**
     * Stays null until the relation field is first tapped. After that the same dialog is shown
     * again on every tap. It is internal so that DismissObserver can dismiss it.
     */
    internal var bottomSheetDialog: BottomSheetDialog? = null
    private var defaultValue: String? = null
    /**
     * Starts empty. Each call to buildRelationList or buildRelationListFromMap appends to it and
     * never clears it. For example, calling buildRelationList twice with a two-item state list
     * gives four entries with keys "0", "1", "0", "1".
     */
    val relationList: ArrayList<KeyValueModel>
    /**
     * A value of -1 means nothing is selected yet. It is passed to the adapter when the sheet is
     * first built and is overwritten with the list index of each pick.
     */
    private var selectedIndex: Int
    private lateinit var accountLayout: TextInputLayout
    private lateinit var relationLayout: TextInputLayout
    private var accountErrorMsg: String? = null
    private var relationErrorMsg: String? = null
    private var stateList: ArrayList<String>? = null
    private var bankRelationList: HashMap<String, String>? = null

    /**
     * Constructor to initialize the AccountRelationWidget
     *
     * Example-:
     *
     * AccountRelationWidget.Builder(rootContainer)
     * .setBankRelationList(bankRelationList)
     * .setStateList(arrayList)
     * .setScrollView(mainScrollView)
     * .setTitles("Account", "Relation")
     * .build()
     *
     *
     * Builder class, to pass extra options to customise the layout
     */
    private constructor(mBuilder: Builder) : super(mBuilder.parentView.context) { // parameter of builder as parent view
        //Initialisation of Important variables
        builder = mBuilder
        relationList = ArrayList()
        selectedIndex = -1
        //BaseFormWidget configs
        setParentView(builder.parentView) //Set root parent view where we will place this layout
        setContext(getParentView().context)
        setScrollView(builder.scrollView) //Set main scroll view inside the page
        defaultValue = builder.defaultValue
        //Widget configs
        setWidgetName(builder.widgetName) //Widget name as builder
        setEventInterface(builder.widgetProvider) //Event listener over field changes
        //UI configuration
        buildLayout(getParentView())
        bindRelationField(rootLayout!!) //Bind relation field button to open dialog for selection
        //Custom configs
        accountLayout.hint = builder.accountTitle //Set field title
        relationLayout.hint = builder.relationTitle //Set relation title
        hintTextView.text = builder.accountTitle
        accountErrorMsg = builder.accountErrorMsg
        relationErrorMsg = builder.relationErrorMsg
        stateList = builder.stateList //States array list
        // The !! means build() throws unless setBankRelationList was called on the Builder, even
        // when only the state list is used.
        bankRelationList = builder.bankRelationList!! //bank relation ship with state list
        // Both fields report to onFocusChange, which sets hints and validates when focus is lost.
        accountEditText.onFocusChangeListener = this
        relationEditText.onFocusChangeListener = this

    }

    /**
     * Shows the bottom sheet for selecting the relation type
     */
    private fun showRelationSheet(context: Context) {
        // The sheet's view tree and adapter are created only on the first call. Later calls skip
        // this block and just show the cached dialog, so changes to builder values after that
        // point are not picked up.
        if (bottomSheetDialog == null) {
            // The start and end times around this block measure only the first build of the sheet,
            // not later openings.
            setStartTime(System.currentTimeMillis())
            bottomSheetDialog = BottomSheetDialog(context, StyleRes.bottom_sheet_dialog)

            val dialogRootView = RelativeLayout(getParentView().context)
            dialogRootView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogRootView.background = AppCompatResources.getDrawable(context, DrawableRes.bg_bottom_sheet)
            dialogRootView.fitsSystemWindows = true
            val dialogCloseView = ImageView(context)
            val relativeLayoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            relativeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            dialogCloseView.layoutParams = relativeLayoutParam
            dialogCloseView.id = View.generateViewId()
            dialogCloseView.setImageDrawable(AppCompatResources.getDrawable(context, DrawableRes.ic_bottom_sheet_indicator))
            dialogRootView.addView(dialogCloseView)
            //end of close view

            val mainContainer = LinearLayout(getParentView().context)
            val mainContainerParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mainContainerParam.topMargin = DimensionUtils.dpToPx(10, context)
            // Places the list container below the handle image. This is why the image gets a
            // generated id before it is added.
            mainContainerParam.addRule(RelativeLayout.BELOW, dialogCloseView.id)
            mainContainer.layoutParams = mainContainerParam
            mainContainer.orientation = LinearLayout.VERTICAL
            mainContainer.background = AppCompatResources.getDrawable(context, DrawableRes.bg_bottom_sheet_content)
            val titleContainer = LinearLayout(getParentView().context)
            val titleContainerParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            titleContainer.layoutParams = titleContainerParam
            titleContainer.orientation = LinearLayout.VERTICAL
            titleContainer.background = AppCompatResources.getDrawable(context, DrawableRes.bg_bottom_sheet_title)
            val relationTitleView = TvOpenSansSemiBold(getParentView().context)
            val titleViewParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            relationTitleView.layoutParams = titleViewParam
            relationTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            relationTitleView.setTextColor(AppCompatResources.getColorStateList(getParentView().context, ColorRes.text_primary))
            relationTitleView.setPadding(DimensionUtils.dpToPx(20, getParentView().context), DimensionUtils.dpToPx(15, getParentView().context), DimensionUtils.dpToPx(15, getParentView().context), DimensionUtils.dpToPx(15, getParentView().context))
            relationTitleView.text = builder.relationHint
            titleContainer.addView(relationTitleView)
            mainContainer.addView(titleContainer)
            val availableRelationList = RecyclerView(context)
            val dialogLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogLayoutParams.topMargin = DimensionUtils.dpToPx(10, context)
            dialogLayoutParams.bottomMargin = DimensionUtils.dpToPx(10, context)
            availableRelationList.layoutParams = dialogLayoutParams
            mainContainer.addView(availableRelationList)
            dialogRootView.addView(mainContainer)
            bottomSheetDialog!!.setContentView(dialogRootView)
            availableRelationList.layoutManager = LinearLayoutManager(context)
            // The adapter gets relationList itself, and selectedIndex marks the row that is
            // already chosen when the sheet first opens.
            val adapter = DropDownAdapter(context, relationList)
            adapter.setSelectedPosition(selectedIndex)
            adapter.setOnItemSelectedListener(object : DropDownAdapter.OnItemSelectedListener {
                override fun onItemSelected(index: Int, keyValue: KeyValueModel) {
                    selectedIndex = index
                    adapter.notifyDataSetChanged()
                    // The text comes from relationList at the new index, not from the keyValue
                    // argument. It shows the entry's value, not its key.
                    relationEditText.setText(relationList.get(selectedIndex).value)
                    relationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, DrawableRes.ic_dropdown_selected), null)
                    clearLayoutError(relationLayout)
                    // Emits one item, delays it 500 ms on the main thread, then completes.
                    // DismissObserver ignores the item and closes the sheet on completion, so the
                    // sheet stays open for half a second after a pick.
                    Observable.just(Any())
                            .map { it }
                            .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DismissObserver(this@AccountRelationWidget))
                }
            })
            availableRelationList.adapter = adapter
            setEndTime(System.currentTimeMillis())
            // Records where rootLayout sits inside the parent view, stored as a string.
            setViewPosition("" + getViewPosition(getParentView(), rootLayout))
        }
        // Runs on every tap, whether the dialog was just built or reused.
        bottomSheetDialog!!.show()
    }


    /**
     * Adds one vertical container to parentView with three children in this order: the hidden
     * label, the relation field, then the account field. It also stores the container as
     * rootLayout, which the visibility checks and position reporting use.
     */
    open fun buildLayout(parentView: ViewGroup) {
        val dimensionHelper = DimensionUtils
        containerLayout = LinearLayout(parentView.context)
        val containerLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        containerLayout.orientation = LinearLayout.VERTICAL
        containerLayoutParams.setMargins(0, 0, 0, getContext().resources.getDimension(DimenRes.widget_margin_bottom).toInt())

        containerLayout.layoutParams = containerLayoutParams
        containerLayout.setPadding(getContext().resources.getDimension(DimenRes.widget_padding_left).toInt(),
                getContext().resources.getDimension(DimenRes.widget_padding_top).toInt(), getContext().resources.getDimension(DimenRes.widget_padding_right).toInt(), getContext().resources.getDimension(DimenRes.widget_padding_bottom).toInt())

        //Hint label
        hintTextView = TvOpenSansSemiBold(getContext())
        val labelParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        labelParams.setMargins(2, 0, 0, 5)
        hintTextView.layoutParams = labelParams
        hintTextView.setTextColor(ContextCompat.getColor(parentView.context, ColorRes.text_primary))
        // Takes no space until showHintMessage makes it visible, even though the constructor
        // already puts the account title in it.
        hintTextView.visibility = View.GONE
        containerLayout.addView(hintTextView)

        //Relation field
        relationLayout = TextInputLayout(parentView.context)
        val relationLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        relationLayout.layoutParams = relationLayoutParams
        relationLayout.isHintAnimationEnabled = true
        relationLayout.isHintEnabled = true
        relationLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.context, ColorRes.box_stroke))
        relationLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, ColorRes.field_background))
        relationLayout.setHintTextAppearance(StyleRes.hint_text_appearance)
        relationLayout.setTypeface(getTypeface())

        relationEditText = TextInputEditText(parentView.context)
        val relationEditTextParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        relationEditTextParams.height = getContext().resources.getDimension(DimenRes.edit_text_height).toInt()
        relationEditText.layoutParams = relationEditTextParams
        relationEditText.setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.text_primary))
        relationEditText.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.text_hint))
        relationEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Turns off keyboard suggestions for the relation field, although the field is never typed
        // into.
        relationEditText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        relationEditText.setPadding(0, 0, dimensionHelper.dpToPx(40, parentView.context), 0)
        relationEditText.setTypeface(getTypeface())
        // With focus, cursor and long-press all disabled, the relation field works as a button. A
        // tap reaches the click listener from bindRelationField and opens the sheet instead of a
        // keyboard.
        relationEditText.isFocusable = false
        relationEditText.isCursorVisible = false
        relationEditText.isLongClickable = false
        relationEditText.background = AppCompatResources.getDrawable(getContext(), DrawableRes.bg_edit_text)
        relationEditText.setHintTextColor(AppCompatResources.getColorStateList(getContext(), ColorRes.text_hint))
        relationLayout.addView(relationEditText)
        containerLayout.addView(relationLayout)
        //Account number field
        accountLayout = TextInputLayout(parentView.context)
        val accountLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        accountLayoutParams.setMargins(0, getContext().resources.getDimension(DimenRes.field_margin_top).toInt(), 0, 0)
        accountLayout.layoutParams = accountLayoutParams
        accountLayout.isHintAnimationEnabled = true
        accountLayout.isHintEnabled = true
        accountLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.context, ColorRes.box_stroke))
        accountLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, ColorRes.field_background))
        accountLayout.setHintTextAppearance(StyleRes.hint_text_appearance)
        accountLayout.setTypeface(getTypeface())

        accountEditText = TextInputEditText(parentView.context)
        val accountEditTextParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        accountEditTextParams.height = getContext().resources.getDimension(DimenRes.edit_text_height).toInt()
        accountEditText.layoutParams = accountEditTextParams
        accountEditText.setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.text_primary))
        accountEditText.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.text_hint))
        accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Numeric keyboard and digit-only key listener. The filter line keeps any existing filters
        // and adds a cap of 20 characters, so a valid number has 11 to 20 digits.
        accountEditText.inputType = InputType.TYPE_CLASS_NUMBER
        accountEditText.maxLines = 1
        accountEditText.setFilters(arrayOf(*accountEditText.filters, InputFilter.LengthFilter(20)))
        accountEditText.keyListener = DigitsKeyListener.getInstance("0123456789")

        accountEditText.setPadding(0, 0, dimensionHelper.dpToPx(40, parentView.context), 0)
        accountEditText.setTypeface(getTypeface())
        accountEditText.background = AppCompatResources.getDrawable(getContext(), DrawableRes.bg_edit_text)
        accountEditText.setHintTextColor(AppCompatResources.getColorStateList(getContext(), ColorRes.text_hint))
        accountLayout.addView(accountEditText)
        containerLayout.addView(accountLayout)
        rootLayout = containerLayout
        parentView.addView(containerLayout)

    }

    /**
     * Both change streams come from the base class's observeTextChanges on the matching field.
     */
    fun getAccountNumberChanges(): Observable<String> {
        return observeTextChanges(accountEditText)
    }

    fun getRelationChanges(): Observable<String> {
        return observeTextChanges(relationEditText)
    }

    /**
     * Hides only the account field and reuses the message as the relation field's hint. The
     * container stays visible, so isLayoutVisible still returns true.
     */
    fun hideAccountField(message: String) {
        accountLayout.visibility = View.GONE
        relationLayout.hint = message
    }

    /**
     * Unlike validateRelationField, this ignores visibility, scrolls to the field, uses a fixed
     * message and does not set the valid icon.
     */
    fun validateRelation(): Boolean {
        if (TextUtils.isEmpty(relationEditText.text!!.toString().trim())) {
            showErrorAndScroll(relationLayout, "Please select relation type")
            return false
        }
        clearLayoutError(relationLayout)
        return true
    }

    /**
     * Account entry is optional. Empty text passes, "12345" (5 digits) fails, and "12345678901"
     * (11 digits) passes and gets the valid icon. When the container is hidden, it returns true
     * without touching the field.
     */
    fun validateAccountNumber(): Boolean {
        if (isLayoutVisible()) {
            if (TextUtils.isEmpty(getAccountNumber()).not() && getAccountNumber().length < 11) {
                accountLayout.isErrorEnabled = true
                showLayoutError(accountLayout, "Please enter valid account number")
                return false
            }
            clearLayoutError(accountLayout)
            accountLayout.isErrorEnabled = false
            accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
        }
        return true
    }

    fun getAccountNumber(): String {
        return accountEditText.text.toString().trim()
    }

    /**
     * On gaining focus it scrolls the field into view and restores its hint. On losing focus it
     * clears the hint and validates that field. The hint change and the check are posted, so they
     * run after the focus change has been handled, not inside it.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setStartTime(System.currentTimeMillis())
            scrollToView(getParentView(), view)
            if (view.id == accountEditText.id) {
                accountEditText.post { accountEditText.hint = builder.accountTitle }
            } else if (view.id == relationEditText.id) {
                relationEditText.post { relationEditText.hint = builder.relationTitle }
            }
        } else {
            if (view.id == accountEditText.id) {
                accountEditText.post {
                    accountEditText.hint = ""
                    validateAccountNumber()
                }
            } else if (view.id == relationEditText.id) {
                relationEditText.post {
                    relationEditText.hint = ""
                    validateRelationField()
                }
            }
            // Timing and position are recorded only when focus is lost, after the field's check
            // has been posted.
            setEndTime(System.currentTimeMillis())
            setViewPosition("" + getViewPosition(getParentView(), rootLayout))
        }
    }

    /**
     * Setting the text to empty and then disabling the error removes both the message and the
     * space reserved for it.
     */
    fun clearLayoutError(view: TextInputLayout) {
        view.error = ""
        view.isErrorEnabled = false
    }

    /**
     * Fluent setters return the same Builder for chaining. Properties with a private setter can
     * only be changed through those setters, and the remaining values are fixed constants.
     */
    internal class Builder(val parentView: ViewGroup) {
        //Title properties
        var accountTitle = "Account number(Optional)"
            private set
        var relationTitle = "Relation type"
            private set
        val defaultValue = ""
        var scrollView: View? = null
            private set
        var widgetProvider: EventInterface? = null
            private set
        val widgetName = "ADDRESS_WIDGET"
        val accountErrorMsg = "Please enter account no"
        val relationErrorMsg = "Please select relation type"
        val relationHint = "Select relation type"
        var bankRelationList: HashMap<String, String>? = null
            private set
        var stateList: ArrayList<String>? = null
            private set

        /**
         * The first argument becomes the account title and the second the relation title. Both
         * must be non-empty or build() throws.
         */
        fun setTitles(title1: String, title2: String): Builder {
            this.accountTitle = title1
            this.relationTitle = title2
            return this
        }

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setBankRelationList(bankRelationList: HashMap<String, String>): Builder {
            this.bankRelationList = bankRelationList
            return this
        }

        fun setStateList(state: ArrayList<String>): Builder {
            this.stateList = state
            return this
        }

        /**
         * For build the AccountRelationWidget
         */
        fun build(): AccountRelationWidget {
            // Checks are made before the constructor runs, so a bad title fails here with
            // IllegalArgumentException before any view is added to the parent.
            validate()
            return AccountRelationWidget(this)
        }

        /**
         * For validating the Builder object
         */
        @Throws(IllegalArgumentException::class)
        fun validate(): Boolean {
            // For example, setTitles("", "Relation") throws "Title not initialized".
            if (TextUtils.isEmpty(accountTitle) || TextUtils.isEmpty(relationTitle)) {
                throw IllegalArgumentException("Title not initialized")
            } else if (TextUtils.isEmpty(accountErrorMsg) || TextUtils.isEmpty(relationErrorMsg)) {
                throw IllegalArgumentException("Error message must be initialized")
            }
            return true
        }
    }

    /**
     * Checks only the container's own visibility flag, not its ancestors' or hideAccountField's.
     */
    fun isLayoutVisible(): Boolean {
        return (containerLayout.visibility == View.VISIBLE);
    }

    /**
     * Hiding the whole block makes validateAll, validateAccountNumber and validateRelationField
     * all return true.
     */
    fun setLayoutVisible(visibility: Boolean) {
        if (visibility)
            containerLayout.visibility = View.VISIBLE
        else
            containerLayout.visibility = View.GONE
    }

    /**
     * Checks the relation field first and then the account field. Only the first failing field
     * gets an error, a scroll and a focus request. When both pass, both errors are cleared and
     * both fields get the valid icon.
     */
    override fun validateAll(): Boolean {
        // Clearing focus here causes onFocusChange to post that field's own check, which then runs
        // after this method returns.
        clearFieldFocus()
        val isLayoutVisible = isLayoutVisible()
        // A hidden block always passes, and any errors left from earlier checks are cleared so
        // they don't show when it reappears.
        if (isLayoutVisible.not()) {
            clearLayoutError(relationLayout)
            clearLayoutError(accountLayout)
            return true
        }
        if (TextUtils.isEmpty(relationEditText.text!!.toString().trim())) {
            relationLayout.isErrorEnabled = true
            showErrorAndScroll(relationLayout, "Please select relation type")
            relationEditText.requestFocus()
            return false
        } else if (TextUtils.isEmpty(getAccountNumber()).not() && getAccountNumber().length < 11) {
            accountLayout.isErrorEnabled = true
            showErrorAndScroll(accountLayout, "Please enter valid account number")
            accountEditText.requestFocus()
            return false
        }
        clearLayoutError(relationLayout)
        clearLayoutError(accountLayout)
        accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
        relationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
        return true
    }

    /**
     * At most one field is cleared, and the account field is checked first.
     */
    fun clearFieldFocus() {
        if (accountEditText.hasFocus()) {
            accountEditText.clearFocus()
        } else if (relationEditText.hasFocus()) {
            relationEditText.clearFocus()
        }
    }

    /**
     * Reverse lookup from the shown text to its key in bankRelationList. The trimmed text is
     * compared to each value ignoring case, and the first matching key is returned, or "" when
     * nothing matches. Because HashMap order is unspecified, duplicate values have no fixed
     * winner.
     */
    fun findMatchingRelationKey(): String {
        for (key in bankRelationList!!.keys) {
            if ((bankRelationList!![key]).equals(relationEditText.text!!.toString().trim(), true)) return key
        }
        return ""
    }

    /**
     * Each argument is applied only when it is non-empty, and an applied field gets the valid
     * icon. The relation argument is a key, and the field shows its value from bankRelationList.
     */
    fun prefillValues(accountNumber: String?, relation: String?) {
        if (TextUtils.isEmpty(accountNumber).not()) {
            accountEditText.setText(accountNumber)
            accountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
        }
        if (TextUtils.isEmpty(relation).not()) {
            relationEditText.setText(bankRelationList!!.get(relation))
            relationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
        }
    }

    /**
     * Same as showErrorAndScroll but without scrolling. The validators use it on focus loss, where
     * the field is already in view.
     */
    private fun showLayoutError(textInputLayout: TextInputLayout, errorMsg: String) {
        textInputLayout.isErrorEnabled = true
        textInputLayout.typeface = getTypeface()
        textInputLayout.error = errorMsg
    }

    /**
     * Runs when the relation field loses focus. It uses the Builder's relationErrorMsg, returns
     * true when the block is hidden, and sets the valid icon when text is present.
     */
    fun validateRelationField(): Boolean {
        if (isLayoutVisible()) {
            if (TextUtils.isEmpty(relationEditText.text!!.toString().trim())) {
                relationLayout.isErrorEnabled = true
                showLayoutError(relationLayout, relationErrorMsg!!)
                return false
            }
            clearLayoutError(relationLayout)
            relationLayout.isErrorEnabled = false
            relationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_field_valid), null)
            return true
        }
        return true
    }

    /**
     * Enables the error, applies the widget typeface, sets the message, and then scrolls the
     * parent so the field is in view.
     */
    fun showErrorAndScroll(view: TextInputLayout, errorMsg: String) {
        view.isErrorEnabled = true
        view.typeface = getTypeface()
        view.error = errorMsg
        scrollToView(getParentView(), view)
    }

    /**
     * Shows message in the label above the fields (hidden until a message is given).
     */
    fun showHintMessage(message: String) {
        hintTextView.text = message
        hintTextView.visibility = View.VISIBLE
    }

    /**
     * Each key is the item's position as a string. For example, a state list of two items gives
     * keys "0" and "1" with those items as values. Nothing happens when no state list was set.
     */
    fun buildRelationList() {
        if (stateList != null) {
            for (i in stateList!!.indices) {
                val keyValueModel = KeyValueModel()
                keyValueModel.key = "" + i
                keyValueModel.value = stateList!![i]
                relationList.add(keyValueModel)
            }
        }
    }

    /**
     * Copies each key and value pair from bankRelationList. The entries follow the map's
     * unspecified iteration order, not the order the caller inserted them.
     */
    fun buildRelationListFromMap() {
        if (bankRelationList != null) {
            for (key in bankRelationList!!.keys) {
                val keyValueModel = KeyValueModel()
                keyValueModel.key = key
                keyValueModel.value = bankRelationList!!.get(key)
                relationList.add(keyValueModel)
            }
        }
    }

    override fun onClick(view: View?) {
        TODO("not implemented")
    }

    /**
     * Sets the dropdown icon and makes a tap open the relation sheet with the widget's context.
     */
    fun bindRelationField(rootView: View) {
        relationEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), DrawableRes.ic_dropdown), null)
        relationEditText.setOnClickListener { showRelationSheet(getContext()) }
    }
}
