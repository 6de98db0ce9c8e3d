/*
 * Builds a form input that shows a read-only text field and, when tapped, opens a multi-choice
 * dialog over a list of key/value items. The chosen values, joined with commas, become the field
 * text, and the chosen keys, also joined with commas, are kept separately. The Builder collects
 * settings and the list, and the constructor adds the view to the parent and wires the tap. The
 * item isChecked flags, the selectedValues/selectedKeys lists and selectedKeyText form shared
 * state: the dialog edits the flags and lists live, OK commits them, and closing without OK
 * restores them. applyRelation and setItems rebuild all of this from a comma-separated value
 * string.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/**
 * The constructor is private and only Builder.build calls it, so the list is always present: set
 * by hand for CUSTOM, or filled by build for EMP_TYPE.
 */
class DropDownWidget3 private constructor(
        val builder: Builder) : BaseFormWidget(builder.parentView.context) {

    private lateinit var inputLayout: TextInputLayout
    private lateinit var editText: TextInputEditText
    private lateinit var container: LinearLayout
    /**
     * Held while the dialog is open so setItems can dismiss it; the dismiss listener sets it back
     * to null.
     */
    private var dialog: AlertDialog? = null
    private lateinit var rootView: View
    /**
     * selectedValues and selectedKeys are always updated together, one value and one key per item,
     * so they stay in the same order.
     */
    private val selectedValues = ArrayList<String>()
    private val selectedKeys = ArrayList<String>()
    /**
     * Comma-joined keys of the committed selection, e.g. keys FT and C give "FT,C".
     * getSelectedKeys returns this, and it changes only on OK, applyRelation or setItems, not on
     * each checkbox click.
     */
    private var selectedKeyText: String = ""
    private var items: ArrayList<KeyValueModel>? = null
    private var errorMessage: String = ""

    /**
     * Order matters: createView sets the lateinit views that bindViews and the hint line then use,
     * so calling those first would throw UninitializedPropertyAccessException.
     */
    init {
        setParentView(builder.parentView)
        initTypeface(parentView.context)
        setScrollView(builder.scrollView)
        setWidgetName(builder.widgetName)
        setListener(builder.getListener())
        builder.getHost()
        items = builder.dropDownList
        errorMessage = builder.errorMessage
        createView(parentView)
        bindViews(rootView)
        inputLayout.hint = builder.title
    }

    override fun showError(errorMsg: String) {
        inputLayout.isErrorEnabled = true
        inputLayout.typeface = typeface
        inputLayout.error = errorMsg
        showInputError(parentView, inputLayout)
    }

    /**
     * Builds a vertical container holding a TextInputLayout with one edit text, adds it to
     * parentView and applies the builder's visibility; it must run before any other method that
     * touches the views.
     */
    fun createView(parentView: ViewGroup) {
        container = LinearLayout(parentView.context)
        val containerParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = containerParam
        container.setPadding(context.resources.getDimension(DimenRes.paddingLeft).toInt(),
                context.resources.getDimension(DimenRes.paddingTop).toInt(),
                context.resources.getDimension(DimenRes.paddingRight).toInt(),
                context.resources.getDimension(DimenRes.paddingBottom).toInt())
        inputLayout = TextInputLayout(parentView.context)
        inputLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        inputLayout.isHintAnimationEnabled = true
        inputLayout.isHintEnabled = true
        inputLayout.setBoxStrokeColor(ContextCompat.getColor(parentView.context, ColorRes.boxStroke))
        inputLayout.setBackgroundColor(
                ContextCompat.getColor(parentView.context, ColorRes.inputBackground))
        inputLayout.setHintTextAppearance(StyleRes.hintAppearance)
        inputLayout.typeface = typeface
        editText = TextInputEditText(parentView.context)
        val editTxtParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        editTxtParam.height = context.resources.getDimension(DimenRes.inputHeight).toInt()
        editText.layoutParams = editTxtParam
        editText.setTextColor(
                ContextCompat.getColorStateList(parentView.context, ColorRes.text))
        editText.setHintTextColor(
                ContextCompat.getColorStateList(parentView.context, ColorRes.hint))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40dp right padding keeps the text clear of the drop-down icon that bindViews draws
        // at the end.
        editText.setPadding(0, 0, DimensionUtils.dpToPx(40, parentView.context), 0)
        editText.typeface = typeface
        // Not focusable, no cursor and no long-click: the text changes only through the dialog or
        // applyRelation, and a tap goes to the click listener.
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.isLongClickable = false
        editText.background = ContextCompat.getDrawable(context, DrawableRes.inputBackground)
        editText.setHintTextColor(
                ContextCompat.getColorStateList(context, ColorRes.hint))
        inputLayout.addView(editText)
        container.addView(inputLayout)
        rootView = container
        parentView.addView(rootView)

        if (builder.visibilityType == Visibility.GONE) container.visibility = View.GONE
        else container.visibility = View.VISIBLE
    }

    /**
     * Replaces the list, dismissing any open dialog first. If the field already has text, the
     * selection is rebuilt by matching each item's value, ignoring case, against the comma-split
     * text, so keys follow the new list's order; with empty text the selection is left as is.
     */
    fun setItems(dropDownList: ArrayList<KeyValueModel>) {
        dialog?.let {
            if (it != null) it.dismiss()
        }
        items = dropDownList

        if (!TextUtils.isEmpty(editText.text)) {
            selectedKeyText = ""
            selectedKeys.clear()
            selectedValues.clear()
            var relation = editText.getText()!!.toString()
            // dropLastWhile removes trailing empty pieces, so "A,B," becomes [A, B]. Pieces are
            // not trimmed, so " B" does not match a value "B".
            val stringArray: Array<String> = relation.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            dropDownList.forEach {
                // return@loop leaves this run block, so an item stops scanning the text pieces
                // after its first match and the outer forEach moves on to the next item.
                kotlin.run loop@{
                    stringArray.forEachIndexed { _, it1 ->
                        if (it.value.equals(it1, ignoreCase = true)) {
                            it.isChecked = true
                            selectedValues.add(it.value!!)
                            selectedKeys.add(it.key!!)
                            if (TextUtils.isEmpty(selectedKeyText)) {
                                selectedKeyText = it.key!!
                            } else {
                                selectedKeyText += "," + it.key
                            }
                            return@loop
                        }
                    }
                }
            }
        }
    }

    fun getSelectedKeys(): String {
        return selectedKeyText
    }

    fun textChanges(): Observable<String> = observeText(editText)

    /**
     * Strips leading and trailing characters whose code is at or below the space character
     * (spaces, tabs, newlines): the loop first advances startIndex past them, then pulls endIndex
     * back. Example: "  Contract\n" gives startIndex 2 and endIndex 9, so the result is
     * "Contract"; an empty or all-blank text leaves startIndex past endIndex and returns "".
     */
    fun getTrimmedText(): String {
        val str = editText.text!!.toString()
        var startIndex: Int
        var endIndex: Int
        var startFound = false
        startIndex = 0
        endIndex = str.length - 1

        while (startIndex <= endIndex) {
            val index = if (!startFound) startIndex else endIndex
            val match = str[index].toInt() <= ' '.toInt()
            if (!startFound) {
                if (!match) startFound = true
                else startIndex += 1
            } else {
                if (!match) break
                endIndex -= 1
            }
        }
        return str.subSequence(startIndex, endIndex + 1).toString()
    }

    /**
     * A hidden widget always passes and has its error cleared; a visible one fails with the
     * builder's errorMessage when the field is empty. Only emptiness is checked, not whether the
     * text matches an item.
     */
    fun validate(): Boolean {
        if (!isComponentVisible()) {
            clearError()
            return true
        } else if (TextUtils.isEmpty(editText.text)) {
            showError(errorMessage)
            return false
        } else {
            return true
        }
    }

    /**
     * Only VISIBLE counts, which lets validate skip a widget hidden with
     * setComponentVisible(false).
     */
    fun isComponentVisible() = container.visibility == View.VISIBLE

    fun setComponentVisible(enable: Boolean) {
        if (enable) container.visibility = View.VISIBLE
        else container.visibility = View.GONE
    }

    /**
     * Sets the selection from a comma-separated value string: every item is unchecked, then each
     * piece marks the first item whose value matches it, ignoring case. Keys come out in the order
     * of the pieces, e.g. "contract,Full Time" against (FT, Full Time) and (C, Contract) gives
     * "C,FT". The field shows relation as given, not in the items' spelling.
     */
    fun applyRelation(relation: String) {
        selectedKeyText = ""
        selectedKeys.clear()
        selectedValues.clear()
        items?.forEach { it.isChecked = false }
        if (!TextUtils.isEmpty(relation)) {

            val stringArray: Array<String> = relation.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (i in stringArray.indices) {
                for (j in items!!.indices) {
                    if (items!![j].value.equals(stringArray[i], ignoreCase = true)) {
                        items!![j].isChecked = true
                        selectedValues.add(items!![j].value!!)
                        selectedKeys.add(items!![j].key!!)
                        if (TextUtils.isEmpty(selectedKeyText)) {
                            selectedKeyText = items!![j].key!!
                        } else {
                            selectedKeyText += "," + items!![j].key
                        }
                        break
                    }
                }
            }
        }

        editText.setText(relation)
    }

    /**
     * Opens the multi-choice dialog from the current items and their isChecked flags. Snapshots of
     * the selection and flags are taken first so that closing without OK can undo the live edits
     * the click listener makes.
     */
    fun showDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(this.builder.popupTitle)
        val myArr = ArrayList<String>()
        val checkedItems = BooleanArray(items!!.size)
        for (i in 0..items!!.size - 1) {
            myArr.add(items!![i].value!!)
            checkedItems[i] = items!![i].isChecked
        }
        val arrayAdapter = DropDownAdapter(myArr, context)
        val array: Array<String?> = kotlin.arrayOfNulls<String>(myArr.size)
        val savedValues = ArrayList(selectedValues)
        val savedKeys = ArrayList(selectedKeys)
        // A separate copy is needed because the checkedItems array itself is handed to the dialog.
        val savedChecked = checkedItems.copyOf()
        // Kept so the restore writes to the list this dialog was built from, even if setItems has
        // replaced items in the meantime.
        val dialogItems = items!!
        var confirmed = false
        // Each click updates the item flag and both lists at once. An unchecked item is removed
        // only if its key is present, so unchecking something not in the selection does nothing.
        builder.setMultiChoiceItems(myArr.toTypedArray(), checkedItems
        ) { dialog, which, isChecked ->
            val strName = arrayAdapter.getItem(which)
            val strkey = items!![which].key
            items!![which].isChecked = isChecked
            if (isChecked) {
                // If the user checked the item, add it to the selected items
                selectedValues.add(strName!!)
                selectedKeys.add(strkey!!)
            } else if (selectedKeys.contains(strkey)) {
                // Else, if the item is already in the array, remove it
                selectedValues.remove(strName)
                selectedKeys.remove(strkey)
            }
        }
        // OK joins values and keys with commas in their current list order, writes the values to
        // the field and the keys to selectedKeyText, and sets confirmed so the dismiss listener
        // does not undo this. The error is cleared only when something is selected.
        builder.setPositiveButton(
                "OK"
        ) { _, _ ->
            confirmed = true
            var type = ""
            val stringBuilder = StringBuilder()
            for (et in selectedValues) {
                stringBuilder.append(type).append(et)
                type = ","
            }

            var type1 = ""
            val stringBuilder1 = StringBuilder()
            for (et in selectedKeys) {
                stringBuilder1.append(type1).append(et)
                type1 = ","
            }
            selectedKeyText = stringBuilder1.toString()
            editText.setText(stringBuilder.toString())
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                clearError()
            }
        }
        builder.setOnDismissListener {
            if (!confirmed) {
                for (i in savedChecked.indices) dialogItems[i].isChecked = savedChecked[i]
                // The lists are restored only if items is still this dialog's list; otherwise
                // setItems has already rebuilt them for the new list, and the old snapshot would
                // mix the two.
                if (items === dialogItems) {
                    selectedValues.clear()
                    selectedValues.addAll(savedValues)
                    selectedKeys.clear()
                    selectedKeys.addAll(savedKeys)
                }
            }
            dialog = null
        }
        dialog = builder.show()
    }

    fun clearError() {
        inputLayout.error = ""
        inputLayout.isErrorEnabled = false
    }

    /**
     * Adds the drop-down icon at the end of the field and makes a tap open the dialog; init calls
     * this after createView.
     */
    override fun bindViews(rootView: View) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, DrawableRes.dropDownIcon),
                null)
        editText.setOnClickListener {
            showDialog()
        }
    }

    class DropDownAdapter(data: ArrayList<String>, context: Context) : ArrayAdapter<String>(
            context,
            android.R.layout.select_dialog_multichoice, data
    ) {

        /**
         * Styles each row of the standard multi-choice layout with the text color and an asset
         * font, which is loaded again on every call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)
            val tv = v.findViewById(android.R.id.text1) as CheckedTextView

            val typeface = Typeface.createFromAsset(context.assets, "fonts/" + "Inter-Medium.ttf")
            tv.setTextColor(context.resources.getColor(ColorRes.text))
            tv.typeface = typeface
            return v
        }
    }

    class Builder(
            val parentView: ViewGroup) {

        // The property setters are hidden from Java (@set:JvmSynthetic) so that Java callers
        // reach the chained setters below instead of an ambiguous pair.
        @set:JvmSynthetic var title: String = "Employment Type"
        @set:JvmSynthetic var popupTitle: String = "Select employment type"
        @set:JvmSynthetic var errorMessage: String = "Please select employment type"
        var sourceType: DataSourceType = DataSourceType.EMP_TYPE
        @set:JvmSynthetic var widgetName: String = "DROP_DOWN_WIDGET"
        /**
         * Must be set before build when sourceType is CUSTOM; for EMP_TYPE, build fills it.
         */
        lateinit var dropDownList: ArrayList<KeyValueModel>

        @set:JvmSynthetic var visibilityType: Visibility = Visibility.VISIBLE
        var widgetListener: EventInterface? = null
        @set:JvmSynthetic var scrollView: View? = null

        fun setTitle(title: String): Builder {
            this.title = title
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

        fun setErrorMessage(errorMessage: String): Builder {
            this.errorMessage = errorMessage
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
         * For EMP_TYPE, dropDownList is always replaced with DropDownData.getEmploymentTypes(), even
         * if it was set by hand.
         */
        fun build(): DropDownWidget3 {
            if (checkItems()) {
                if (sourceType == DataSourceType.EMP_TYPE) {
                    dropDownList = DropDownData.getEmploymentTypes()
                }
            }
            return DropDownWidget3(this)
        }

        fun getListener() = widgetListener

        fun getHost(): WidgetHost? = null

        /**
         * Throws IllegalArgumentException for CUSTOM when dropDownList was never set; otherwise
         * returns true, so build goes on to its EMP_TYPE branch.
         */
        fun checkItems(): Boolean {
            if (sourceType == DataSourceType.CUSTOM && !::dropDownList.isInitialized) {
                throw IllegalArgumentException("Drop Down value not initialized")
            } else return true
        }

    }

    companion object {}

    enum class DataSourceType {
        EMP_TYPE, CUSTOM
    }

    enum class Visibility {
        VISIBLE,
        GONE
    }
}
