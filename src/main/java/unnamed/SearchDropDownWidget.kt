/*
 * Provides a form field that looks like a read-only text input and, when tapped, opens a
 * full-screen dialog with a searchable list of key/value items. The Builder collects the texts,
 * list and type, and the constructor wires the parent, scroll view, name and event interface into
 * the base widget before building the input. Tapping the input builds a fresh dialog. Typing in
 * the dialog's search box narrows the shared allItems list, and picking a row stores its index in
 * dropDownList and shows its value in the input. validate, selectedKey and selectedValue then read
 * that index.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import java.util.regex.Pattern
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/**
 * Each instance adds its own layout to the builder's parent view during construction, so building
 * the widget places it on screen.
 */
class SearchDropDownWidget(private val builder: Builder) : BaseFormWidget(builder.getParentView().context) {
    private var spinnerLayout: TextInputLayout? = null
    private var spinnerEditText: TextInputEditText? = null
    private var componentLayout: LinearLayout? = null
    private var adapter: KeyValueAdapter? = null
    private var rootView: View? = null
    private var dialog: Dialog? = null
    /**
     * The full source list. selectedIndex always points into this list, never into the filtered
     * one.
     */
    private var dropDownList: ArrayList<KeyValueModel> = ArrayList()
    /**
     * The filtered rows shown in the dialog. It is cleared and refilled in place, then the adapter
     * is notified.
     */
    private val allItems: ArrayList<KeyValueModel> = java.util.ArrayList()
    /**
     * -1 means nothing is selected. selectedKey, selectedValue and validate all test for this
     * value.
     */
    private var selectedIndex = -1
    private var errorMessage: String


    init {
        this.bindParent(builder.getParentView())
        this.bindContext(builder.getParentView().context)
        this.bindScrollView(builder.getScrollView())
        this.bindWidgetName(builder.getWidgetName())
        this.bindEventInterface(builder.getEventInterface())
        // The list and the message are read before initView, because errorMessage has no
        // initializer and must be set in init.
        dropDownList = builder.getDropDownList()
        errorMessage = builder.getNoSelectionMessage()

        // initView must run first: attachListeners and the hint line below dereference
        // spinnerEditText and spinnerLayout, which initView creates.
        initView(this.parentView)
        attachListeners(rootView!!)

        spinnerLayout!!.hint = builder.getTitle()

        allItems.addAll(dropDownList)
    }

    companion object

    /**
     * Every call builds a new Dialog and a new adapter and replaces the dialog field. The dialog
     * holds a close icon at the top, then a header title, a search box and the list.
     */
    private fun showDialog(context: Context) {
        startTime = System.currentTimeMillis()
        dialog = Dialog(context, StyleRes.searchDialogTheme)
        val window = dialog!!.window
        if (window != null) {
            // Setting the same flags as both value and mask turns these two flags on and leaves
            // the others unchanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dialog!!.window!!.attributes.windowAnimations = StyleRes.dialogAnimation
        }
        val rootLayout = RelativeLayout(parentView.context)
        rootLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rootLayout.background = AppCompatResources.getDrawable(context, DrawableRes.dialogBackground)
        rootLayout.fitsSystemWindows = true

        val closeBtn = ImageView(context)
        val params2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL)
        closeBtn.layoutParams = params2
        closeBtn.id = View.generateViewId()
        closeBtn.setImageDrawable(AppCompatResources.getDrawable(context, DrawableRes.closeIcon))

        rootLayout.addView(closeBtn)

        val dropDownLayout = LinearLayout(parentView.context)
        val params3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        params3.topMargin = DimensionUtils.toPx(10, context)
        // Positions the list panel under the close icon. This is why the icon needs a generated id
        // before this rule is added.
        params3.addRule(RelativeLayout.BELOW, closeBtn.id)
        dropDownLayout.layoutParams = params3
        dropDownLayout.orientation = LinearLayout.VERTICAL
        dropDownLayout.background = AppCompatResources.getDrawable(context, DrawableRes.dropDownBackground)

        val headerLayout = LinearLayout(parentView.context)
        headerLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        headerLayout.orientation = LinearLayout.VERTICAL
        headerLayout.background = AppCompatResources.getDrawable(context, DrawableRes.headerBackground)

        val titleTv = TvOpenSansSemiBold(parentView.context)
        titleTv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleTv.setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.textColor))
        titleTv.setPadding(DimensionUtils.toPx(20, parentView.context), DimensionUtils.toPx(15, parentView.context),
                DimensionUtils.toPx(15, parentView.context), DimensionUtils.toPx(15, parentView.context))
        titleTv.text = builder.getPopupTitle()


        headerLayout.addView(titleTv)
        dropDownLayout.addView(headerLayout)

        val searchEd = TextInputEditText(parentView.context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = context.resources.getDimension(DimenRes.inputHeight).toInt()
        params.marginStart = context.resources.getDimension(DimenRes.dialogMargin).toInt()
        params.marginEnd = context.resources.getDimension(DimenRes.dialogMargin).toInt()
        params.topMargin = context.resources.getDimension(DimenRes.dialogMargin).toInt()

        searchEd.layoutParams = params
        searchEd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        searchEd.setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.textColor))
        searchEd.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.hintColor))
        searchEd.typeface = typeface
        searchEd.hint = builder.getSearchHint()
        // Passes a character pattern and a length of 150 to applyPattern for the search box.
        applyPattern("[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+", 150, searchEd)
        searchEd.background = AppCompatResources.getDrawable(context, DrawableRes.inputBackground)
        searchEd.compoundDrawablePadding = context.resources.getDimension(DimenRes.searchPadding).toInt()
        searchEd.setPadding(context.resources.getDimension(DimenRes.searchPadding).toInt(), 0,
                context.resources.getDimension(DimenRes.searchPadding).toInt(), 0)
        searchEd.clearFocus()
        val drawableStart = AppCompatResources.getDrawable(context, DrawableRes.searchIcon)
        searchEd.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
        dropDownLayout.addView(searchEd)

        val rvDropDownList = RecyclerView(context)
        rvDropDownList.layoutParams = LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        rvDropDownList.setPadding(context.resources.getDimension(DimenRes.dialogMargin).toInt(),
                context.resources.getDimension(DimenRes.listPaddingTop).toInt(),
                context.resources.getDimension(DimenRes.dialogMargin).toInt(), 0)
        rvDropDownList.setBackgroundColor(ContextCompat.getColor(context, ColorRes.listBackground))

        dropDownLayout.addView(rvDropDownList)


        rootLayout.addView(dropDownLayout)


        dialog!!.setContentView(rootLayout)
        rvDropDownList.layoutManager = LinearLayoutManager(context)

        // Starts each opening with the full list, even if an earlier search left allItems
        // narrowed.
        allItems.clear()
        allItems.addAll(dropDownList)
        adapter = KeyValueAdapter(allItems, object : KeyValueAdapter.OnItemSelectedListener {
            override fun onItemSelected(bankModel: KeyValueModel, index: Int) {
                clearError()
                // The index is looked up in the full dropDownList, not taken from the adapter
                // position. For example, picking the 2nd row of a filtered view that is the 7th
                // source item stores 6.
                selectedIndex = dropDownList.indexOf(bankModel)
                spinnerEditText!!.setText(bankModel.value)
                spinnerEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, DrawableRes.arrowSelected), null)
                // The safe call tolerates a dialog that setDropDownList has already set to null.
                dialog?.dismiss()
            }
        })

        rvDropDownList.setAdapter(adapter)


        searchEd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty query restores every item (else branch). Otherwise each item is kept if
                // it passes the prefix test or the full-regex test.
                if (!TextUtils.isEmpty(s)) {
                    val letter = s.toString().toCharArray()
                    val pattern: Pattern
                    var patternString = s.toString()
                    // For short input, each typed letter has to start a successive word
                    if (letter.size < 6) {
                        val pattern2 = StringBuilder()
                        pattern2.append(letter[0])
                        pattern2.append("[a-z0-9]+")
                        for (i in 1 until letter.size) {
                            pattern2.append("[,\\s{]")
                            pattern2.append(letter[i])
                            pattern2.append("[a-z0-9}\\s]+")
                        }
                        // For 6 or more characters, the typed text itself is the pattern. Because
                        // matches() needs the whole value, this branch keeps only values that
                        // fully match it.
                        patternString = pattern2.toString()
                    }
                    pattern = Pattern.compile("^($patternString)", Pattern.CASE_INSENSITIVE)
                    allItems.clear()
                    for (model in dropDownList) {
                        // Parsed as (prefix && longer) || regex. The prefix test only keeps values
                        // strictly longer than the query, so an exact-length equal value passes
                        // only through the regex.
                        if (model.value!!.length > s!!.length && model.value!!.substring(0, s.length).equals(s.toString(), ignoreCase = true) || pattern.matcher(model.value!!).matches()) {
                            allItems.add(model)
                        }
                    }
                    // The adapter was built over allItems, and this list is changed in place, so
                    // notifying is enough and no new list is handed over.
                    adapter!!.notifyDataSetChanged()
                } else {
                    allItems.clear()
                    allItems.addAll(dropDownList)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        // These timing and description fields are set just before the dialog is shown. startTime
        // was recorded at the start of the build.
        lastUpdated = System.currentTimeMillis()
        description = describe(parentView, rootView!!).toString() + ""
        dialog!!.show()
    }

    /**
     * Builds the collapsed form input: a vertical padded container holding a TextInputLayout that
     * wraps an edit text. Sets rootView and adds it to the parent, which attachListeners and
     * validate depend on.
     */
    fun initView(parentView: ViewGroup) {
        componentLayout = LinearLayout(parentView.context)
        val componentParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        componentLayout!!.orientation = LinearLayout.VERTICAL
        componentLayout!!.layoutParams = componentParams
        componentLayout!!.setPadding(context.resources.getDimension(DimenRes.paddingStart).toInt(),
                context.resources.getDimension(DimenRes.paddingTop).toInt(),
                context.resources.getDimension(DimenRes.paddingEnd).toInt(),
                context.resources.getDimension(DimenRes.paddingBottom).toInt())

        spinnerLayout = TextInputLayout(parentView.context)
        val spinnerParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)


        spinnerLayout!!.layoutParams = spinnerParams
        spinnerLayout!!.isHintAnimationEnabled = true
        spinnerLayout!!.isHintEnabled = true
        spinnerLayout!!.setBoxStrokeColor(ContextCompat.getColor(parentView.context, ColorRes.boxStroke))
        spinnerLayout!!.setBackgroundColor(ContextCompat.getColor(parentView.context, ColorRes.inputBackground))
        spinnerLayout!!.setHintTextAppearance(StyleRes.hintTextAppearance)
        spinnerLayout!!.typeface = typeface

        spinnerEditText = TextInputEditText(parentView.context)

        val spinnerEDParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        spinnerEDParams.height = context.resources.getDimension(DimenRes.inputHeight).toInt()
        spinnerEditText!!.layoutParams = spinnerEDParams
        spinnerEditText!!.setTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.textColor))
        spinnerEditText!!.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, ColorRes.hintColor))
        spinnerEditText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        spinnerEditText!!.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40 dp end padding keeps text clear of the arrow drawable that attachListeners and
        // selection put at the end.
        spinnerEditText!!.setPadding(0, 0, DimensionUtils.toPx(40, parentView.context), 0)
        spinnerEditText!!.typeface = typeface
        // With focus, cursor and long-press disabled, the edit text cannot be typed into. It only
        // reacts to the click listener that opens the dialog.
        spinnerEditText!!.isFocusable = false
        spinnerEditText!!.isCursorVisible = false
        spinnerEditText!!.isLongClickable = false
        spinnerEditText!!.background = AppCompatResources.getDrawable(context, DrawableRes.inputBackground)
        spinnerEditText!!.setHintTextColor(AppCompatResources.getColorStateList(context, ColorRes.hintColor))
        spinnerLayout!!.addView(spinnerEditText)

        componentLayout!!.addView(spinnerLayout)

        rootView = componentLayout
        parentView.addView(rootView)
    }

    /**
     * Turns on the layout's error slot, sets the message, then hands the layout to showErrorOn in
     * the base widget.
     */
    override  fun showError(errorMsg: String) {
        spinnerLayout!!.isErrorEnabled = true
        spinnerLayout!!.typeface = typeface
        spinnerLayout!!.error = errorMsg
        showErrorOn(parentView, spinnerLayout!!)
    }

    /**
     * Replacing the list drops any open dialog and resets the selection, because the old
     * selectedIndex would otherwise point into the new list.
     */
    fun setDropDownList(dropDownList: ArrayList<KeyValueModel>) {
        this.dropDownList = dropDownList
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        selectedIndex = -1
        spinnerEditText!!.setText("")
        allItems.clear()
        allItems.addAll(dropDownList)
        // The adapter exists only after the dialog has been opened once, hence the null check.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Returns "0" when nothing is selected. The item's key is non-null asserted when something is.
     */
    val selectedKey : String
    get() {
        return if (selectedIndex > -1) {
            dropDownList[selectedIndex].key!!
        } else {
            "0"
        }
    }

    /**
     * Built from the visible edit text, so it follows text set by a selection, by selectItem or by
     * the reset in setDropDownList.
     */
    val textObservable: Observable<String>
        get() = observeText(spinnerEditText!!)

    /**
     * Returns an empty string when nothing is selected.
     */
    val selectedValue : String
    get() {
        return if (selectedIndex > -1) {
            dropDownList[selectedIndex].value!!
        } else {
            ""
        }
    }

    /**
     * A hidden component always passes. A visible one fails with errorMessage until an item is
     * selected, and clears any error once one is.
     */
    fun validate(): Boolean {
        if (componentLayout!!.visibility == View.VISIBLE) {
            if (selectedIndex == -1) {
                showError(errorMessage)
                return false
            } else {
                clearError()
            }
        }
        return true
    }

    fun isComponentVisible (): Boolean {
        return componentLayout!!.visibility == View.VISIBLE
    }

    /**
     * Matches on key or on value, ignoring case. The loop does not stop at a hit, so when several
     * items match, the last one becomes the selection. A null or unmatched value leaves the
     * current selection unchanged.
     */
    fun selectItem(value: String?) {
        for (i in dropDownList.indices) {
            if (dropDownList[i].key.equals(value, ignoreCase = true)
                    || dropDownList[i].value.equals(value, ignoreCase = true)) {
                spinnerEditText!!.setText(dropDownList[i].value)
                spinnerEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context, DrawableRes.arrowSelected), null)
                selectedIndex = i
            }
        }
    }

    /**
     * Hiding uses GONE, so the field takes no space, and validate and isComponentVisible then
     * report it as skipped or not visible.
     */
    fun setComponentVisible (isVisible: Boolean) {
        if (isVisible) {
            componentLayout!!.visibility = View.VISIBLE
        } else {
            componentLayout!!.visibility= View.GONE
        }
    }

    /**
     * Clears the message and disables the error slot. Called on each dialog pick and each
     * successful validate.
     */
    fun clearError () {
        spinnerLayout!!.error = ""
        spinnerLayout!!.isErrorEnabled = false
    }

    /**
     * Sets the default arrow and opens the dialog on tap. The rootView argument is not used; the
     * listener goes on spinnerEditText.
     */
    override fun attachListeners(rootView: View) {
        spinnerEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, DrawableRes.arrowDefault), null)
       spinnerEditText!!.setOnClickListener { showDialog(context) }
    }

    /**
     * Collects settings before construction. Its getters are read once by the widget's init, so
     * later Builder changes do not reach a built widget.
     */
    class Builder(private val parentView: ViewGroup) {
        private var scrollView: View? = null
        private var title = "In Which Bank You Receive Your Income?"
        private var noSelectionMessage = "Please select bank"
        private var eventInterface: EventInterface? = null
        private var popupTitle = "In Which Bank You Receive Your Income?"
        private var searchHint = "Search bank ...."
        private var type = DropDownType.BANK_TYPE
        /**
         * lateinit: for BANK_TYPE, build fills it. For CUSTOM it stays unset until a list is
         * given, or until ensureDropDownList sets an empty one.
         */
        private lateinit var dropDownList: ArrayList<KeyValueModel>
        private var widgetName = "SEARCH_DROP_DOWN_WIDGET"

        fun setDropDownList(dropDownList: ArrayList<KeyValueModel>) {
            this.dropDownList = dropDownList
        }

        /**
         * The order matters. ensureDropDownList covers CUSTOM with no list, then BANK_TYPE
         * replaces any list with the one DropDownData.getBankList returns, so a list set on a
         * bank-type builder is discarded.
         */
        fun build(): SearchDropDownWidget {
            ensureDropDownList()
            if (type == DropDownType.BANK_TYPE) {
                setDropDownList(DropDownData.getBankList())
            }
            return SearchDropDownWidget(this)
        }

        /**
         * Only acts for CUSTOM with no list set, giving an empty list so getDropDownList does not
         * throw. It always returns true.
         */
        fun ensureDropDownList(): Boolean {
            if (type == DropDownType.CUSTOM && !this::dropDownList.isInitialized) {
                setDropDownList(ArrayList())
            }
            return true
        }

        fun getEventInterface(): EventInterface? {
            return eventInterface
        }

        fun setEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }



        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setPopupTitle(popupTitle: String): Builder {
            this.popupTitle = popupTitle
            return this
        }

        fun setType(type: DropDownType): Builder {
            this.type = type
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        fun getParentView(): ViewGroup {
            return parentView
        }

        /**
         * Throws if read while still uninitialized. build prevents that for both types before the
         * widget reads it.
         */
        fun getDropDownList(): ArrayList<KeyValueModel> {
            return dropDownList
        }

        fun getPopupTitle(): String {
            return popupTitle
        }

        /**
         * Always returns null in this builder, as does getSelectionCallback below.
         */
        fun getDropDownListener(): DropDownWidget2.DropDownListener? {
            return null
        }

        fun getSelectionCallback(): SelectionCallback? {
            return null
        }

        fun getSearchHint(): String {
            return searchHint
        }

        fun getTitle(): String {
            return title
        }

        fun getWidgetName(): String {
            return widgetName
        }

        fun getNoSelectionMessage(): String {
            return noSelectionMessage
        }

        fun getScrollView(): View? {
            return scrollView
        }
    }

    /**
     * BANK_TYPE makes build load the bank list. CUSTOM keeps the list given through
     * setDropDownList, or an empty one.
     */
    enum class DropDownType  {
        BANK_TYPE,
        CUSTOM
    }

    interface SelectionCallback

}
