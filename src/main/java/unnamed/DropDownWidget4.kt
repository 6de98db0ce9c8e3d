/*
 * Implements a form field that looks like a read-only text box and, when tapped, opens a bottom
 * sheet listing key/value options. Picking an option writes its value into the box, notifies the
 * listener, clears any error and closes the sheet half a second later. Instances come only from
 * the nested Builder, which fills in a preset option list for some types. The constructor builds
 * the field views, adds them to the parent, wires the click handler and sets the hint. The sheet
 * is built on the first tap and cached, and selectedIndex holds the current choice for the getters
 * and validate.
 */
package unnamed

import android.content.Context
import android.text.InputType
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
import java.util.concurrent.TimeUnit
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The private constructor means instances come only from Builder.build(). Base-class fields are
 * filled from the builder before any view is created.
 */
class DropDownWidget4 private constructor(private val builder: Builder) :
    BaseFormWidget(builder.parentView.context) {

    // Views
    private lateinit var spinnerLayout: TextInputLayout
    private lateinit var spinnerEditText: TextInputEditText
    private lateinit var titleView: TvOpenSansSemiBold
    private lateinit var componentLayout: LinearLayout

    private lateinit var rootView: View
    /**
     * This stays null until the first tap. After that it caches the built sheet, and
     * updateDropDownList sets it back to null so the next tap rebuilds it.
     */
    private var dropDownDialog: BottomSheetDialog? = null

    /**
     * A value of -1 means nothing is chosen; otherwise it is an index into dropDownList. It is set
     * by the sheet's item callback or by selectByText, and reset by updateDropDownList.
     */
    private var selectedIndex = -1
    private var dropDownList: ArrayList<KeyValueModel>? = null
    private lateinit var errorMessage: String

    /**
     * The fields are copied first because createView reads context and builder.enabled.
     * setupListeners must run after createView because it uses spinnerEditText, which createView
     * creates.
     */
    init {
        parentView = builder.parentView
        context = builder.parentView.context
        scrollView = builder.scrollView
        widgetName = builder.widgetName
        eventInterface = builder.eventInterface
        dropDownList = builder.dropDownList
        errorMessage = builder.errorMessage

        createView(parentView)
        setupListeners(rootView)
        spinnerLayout.hint = builder.title
    }

    /**
     * The whole sheet is built only when no dialog is cached, and startTime/endTime bracket that
     * build for the event sent at the end. Later taps reuse the cached dialog, so its title, list
     * and listener stay as they were when it was built.
     */
    private fun showDropDown(context: Context) {
        if (dropDownDialog == null) {
            startTime = System.currentTimeMillis()
            dropDownDialog =
                BottomSheetDialog(context, StyleRes.bottomSheetStyle)

            val mainView = RelativeLayout(parentView.context)
            mainView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            mainView.background =
                AppCompatResources.getDrawable(context, DrawableRes.sheetBackground)
            mainView.fitsSystemWindows = true

            val headerImageView = ImageView(context)
            val headerLayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            headerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            headerImageView.layoutParams = headerLayoutParams
            // A generated id is needed so that the container's BELOW rule can place the list under
            // this icon.
            headerImageView.id = View.generateViewId()

            headerImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    context, DrawableRes.headerIcon
                )
            )

            mainView.addView(headerImageView)

            val containerView = LinearLayout(parentView.context)
            val containerLayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            containerLayoutParams.topMargin = DimensionUtils.dpToPx(10, context)
            containerLayoutParams.addRule(RelativeLayout.BELOW, headerImageView.id)
            containerView.layoutParams = containerLayoutParams
            containerView.orientation = LinearLayout.VERTICAL
            containerView.background = AppCompatResources.getDrawable(
                context,
                DrawableRes.listContainerBackground
            )

            val titleLayout = LinearLayout(parentView.context)
            val titleLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            titleLayout.layoutParams = titleLayoutParams
            titleLayout.orientation = LinearLayout.VERTICAL
            titleLayout.background =
                AppCompatResources.getDrawable(
                    context,
                    DrawableRes.titleBackground
                )

            // titleView is first assigned here, so it is only initialized once the sheet has been
            // built at least once.
            titleView = TvOpenSansSemiBold(parentView.context)
            val titleParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            titleView.layoutParams = titleParams
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            titleView.setTextColor(
                AppCompatResources.getColorStateList(
                    parentView.context,
                    ColorRes.textColor
                )
            )
            titleView.setPadding(
                DimensionUtils.dpToPx(20, parentView.context),
                DimensionUtils.dpToPx(15, parentView.context),
                DimensionUtils.dpToPx(15, parentView.context),
                DimensionUtils.dpToPx(15, parentView.context)
            )
            // popupTitle is read only at build time, so a later setTexts call changes the shown
            // title only after updateDropDownList discards the cached dialog.
            titleView.text = builder.popupTitle
            titleLayout.addView(titleView)
            containerView.addView(titleLayout)

            val recyclerView = RecyclerView(context)
            val recyclerLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            recyclerLayoutParams.topMargin = DimensionUtils.dpToPx(10, context)
            recyclerLayoutParams.bottomMargin = DimensionUtils.dpToPx(10, context)
            recyclerView.layoutParams = recyclerLayoutParams

            containerView.addView(recyclerView)
            mainView.addView(containerView)

            dropDownDialog!!.setContentView(mainView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter gets the list as it is now, and the current choice is highlighted when
            // the sheet opens.
            val adapter = DropDownAdapter(context, dropDownList!!)

            adapter.setSelectedPosition(selectedIndex)
            adapter.setOnItemSelectedListener(object : DropDownAdapter.OnItemSelectedListener {
                // The tapped row becomes the choice and the rows are redrawn to move the
                // highlight. The trailing icon switches from spinnerIcon to dropDownIcon, and the
                // listener receives the chosen model together with widgetName.
                override fun onItemSelected(position: Int, keyValue: KeyValueModel) {
                    selectedIndex = position
                    adapter.notifyDataSetChanged()
                    spinnerEditText.setText(dropDownList!![selectedIndex].value)
                    spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        AppCompatResources.getDrawable(
                            context,
                            DrawableRes.dropDownIcon
                        ), null
                    )

                    builder.dropDownListener?.dropDownOptionSelection(
                        dropDownList!![selectedIndex],
                        widgetName!!
                    )
                    clearError()
                    // A single item is emitted and delayed 500 ms on the main thread. onComplete
                    // runs after that emission and dismisses the sheet, so the new highlight stays
                    // visible briefly. Dismissing keeps the dialog object in the field, so the
                    // next tap shows it again without rebuilding.
                    Observable.just(Any())
                        .map { any -> any }
                        .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Any> {
                            override fun onComplete() {
                                dropDownDialog?.dismiss()
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(o: Any) {

                            }

                            // If the delayed stream fails, the error is only logged and the sheet
                            // stays open.
                            override fun onError(e: Throwable) {
                                Logger.log(e)
                            }

                        })
                }

            })
            recyclerView.adapter = adapter
            endTime = System.currentTimeMillis()
            // The event text is the "" prefix concatenated with the description built from the
            // parent and root views.
            sendEvent("" + buildDescription(parentView, rootView))

        }
        // This runs on every call, whether the dialog was just built or reused from the cache.
        dropDownDialog!!.show()
    }

    /**
     * Turns on the error state of the TextInputLayout and applies the widget typeface before
     * setting the message. It then passes the parent and layout to updateErrorLayout.
     */
    override fun showError(errorMsg: String) {
        spinnerLayout.isErrorEnabled = true
        spinnerLayout.typeface = typeface

        spinnerLayout.error = errorMsg
        updateErrorLayout(parentView, spinnerLayout)
    }

    fun createView(parentView: ViewGroup) {

        componentLayout = LinearLayout(parentView.context)
        val componentParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        componentLayout.orientation = LinearLayout.VERTICAL
        componentLayout.layoutParams = componentParams
        // Each "as Int" turns a null from the safe calls into an exception, so context must be set
        // before this runs, which init does.
        componentLayout.setPadding(
            context?.resources?.getDimension(DimenRes.paddingLeft)
                ?.toInt() as Int,
            context?.resources?.getDimension(DimenRes.paddingTop)
                ?.toInt() as Int,
            context?.resources?.getDimension(DimenRes.paddingRight)
                ?.toInt() as Int,
            context?.resources?.getDimension(DimenRes.paddingBottom)
                ?.toInt() as Int
        )

        spinnerLayout = TextInputLayout(parentView.context)
        val spinnerLayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        spinnerLayout.layoutParams = spinnerLayoutParams
        spinnerLayout.isHintAnimationEnabled = true
        spinnerLayout.isHintEnabled = true
        spinnerLayout.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.strokeColor
            )
        )
        spinnerLayout.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.layoutBackgroundColor
            )
        )
        spinnerLayout.setHintTextAppearance(StyleRes.hintTextStyle)
        spinnerLayout.typeface = typeface

        spinnerEditText = TextInputEditText(parentView.context)
        val spinnerEditParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // The fixed height from the dimension resource replaces the WRAP_CONTENT height set just
        // above.
        spinnerEditParams.height =
            context.resources.getDimension(DimenRes.spinnerHeight).toInt()
        spinnerEditText.layoutParams = spinnerEditParams
        spinnerEditText.setTextColor(
            AppCompatResources.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        spinnerEditText.setHintTextColor(
            AppCompatResources.getColorStateList(
                parentView
                    .context,
                ColorRes.hintColor
            )
        )
        spinnerEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        spinnerEditText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40 dp right padding keeps the text clear of the trailing icon that setupListeners
        // and the selection handler draw.
        spinnerEditText.setPadding(
            0, 0, DimensionUtils.dpToPx(40, parentView.context),
            0
        )
        spinnerEditText.typeface = typeface
        // With focus, the cursor and long-press disabled, the box cannot be typed into or edited,
        // so a click that opens the sheet is the only interaction.
        spinnerEditText.isFocusable = false
        spinnerEditText.isCursorVisible = false
        spinnerEditText.isLongClickable = false
        spinnerEditText.background = AppCompatResources.getDrawable(context, DrawableRes.spinnerBackground)
        spinnerEditText.setHintTextColor(
            AppCompatResources.getColorStateList(
                context,
                ColorRes.hintColor
            )
        )
        spinnerLayout.addView(spinnerEditText)
        componentLayout.addView(spinnerLayout)

        rootView = componentLayout
        // A disabled builder hides the field with GONE, but it is still added to the parent and
        // can be shown later with setComponentVisible.
        if (!builder.enabled) rootView.visibility = View.GONE
        parentView.addView(rootView)
    }

    /**
     * Swaps in a new option list, clears the choice and the shown text, and discards the cached
     * sheet so the next tap builds an adapter over the new list. The listener is not called and
     * any error shown is left in place.
     */
    fun updateDropDownList(dropDownList: ArrayList<KeyValueModel>) {
        this.dropDownList = dropDownList
        selectedIndex = -1
        spinnerEditText.setText("")
        dropDownDialog?.dismiss()
        dropDownDialog = null
    }

    fun getSelectedKey(): String {
        // With nothing chosen this returns the string "-1", not null; the !! throws if the chosen
        // entry has a null key.
        return if (selectedIndex > -1) dropDownList!![selectedIndex].key!! else "-1"
    }

    fun getSelectedValue(): String {
        // With nothing chosen this returns an empty string; the !! throws if the chosen entry has
        // a null value.
        return if (selectedIndex > -1) dropDownList!![selectedIndex].value!! else ""
    }

    /**
     * Only a visible field is checked, so a GONE field passes even when nothing is chosen. A
     * visible field with selectedIndex -1 shows errorMessage and fails; a visible field with a
     * choice clears any earlier error.
     */
    fun validate(): Boolean {
        if (componentLayout.visibility == View.VISIBLE) {
            if (selectedIndex == -1) {
                showError(errorMessage)
                return false
            } else {
                clearError()
            }
        }
        return true
    }

    fun isVisible() = componentLayout.visibility == View.VISIBLE


    /**
     * Emits text changes of the box. Besides a selection, these include selectByText and the
     * clearing done by updateDropDownList.
     */
    fun textChanges(): Observable<String> {
        return super.observeText(spinnerEditText)
    }

    /**
     * Compares value case-insensitively with each entry's key and value. The loop does not stop at
     * a match, so every match fires the listener and the last match wins. For example, with
     * entries ("1","A") and ("2","a") and value "a", the listener fires twice and selectedIndex
     * ends at 1. If nothing matches, the choice is left unchanged.
     */
    fun selectByText(value: String?) {
        val sz = dropDownList!!.size
        (0 until sz).forEach {
            if (dropDownList!![it].key.equals(value, ignoreCase = true)
                || dropDownList!![it].value.equals(value, ignoreCase = true)
            ) {
                spinnerEditText.setText(dropDownList!![it].value)
                spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    AppCompatResources.getDrawable(
                        context,
                        DrawableRes.dropDownIcon
                    ), null
                )
                builder.dropDownListener?.dropDownOptionSelection(
                    dropDownList!![it],
                    widgetName!!
                )
                selectedIndex = it
            }
        }
    }

    /**
     * The hint changes at once. The popup title is stored on the builder and used only when the
     * sheet is next built, and the error text is used at the next failed validate.
     */
    fun setTexts(title: String, popupTitle: String, errorMsg: String) {
        spinnerLayout.hint = title
        builder.popupTitle = popupTitle
        this.errorMessage = errorMsg
    }

    /**
     * Toggling to GONE also exempts the field from validate.
     */
    fun setComponentVisible(visible: Boolean) {
        if (visible) componentLayout.visibility = View.VISIBLE
        else componentLayout.visibility = View.GONE
    }

    /**
     * The text is cleared and error mode is turned off, which collapses the space the
     * TextInputLayout keeps for an error line.
     */
    fun clearError() {
        spinnerLayout.error = ""
        spinnerLayout.isErrorEnabled = false
    }

    /**
     * Sets the initial trailing icon, which a selection replaces with dropDownIcon. A click
     * anywhere on the box opens the sheet.
     */
    override fun setupListeners(rootView: View) {

        spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            AppCompatResources.getDrawable(context, DrawableRes.spinnerIcon),
            null
        )
        spinnerEditText.setOnClickListener { v -> onSpinnerClicked(v) }

    }

    private fun onSpinnerClicked(v: View) {
        showDropDown(context)
    }


    /**
     * EMP_TYPE, LOC and EDU_TYPE get preset lists in build(). CUSTOM requires a list from
     * withDropDownList.
     */
    enum class DropDownType {
        EMP_TYPE,
        CUSTOM,
        LOC,
        EDU_TYPE
    }

    /**
     * This is called with the chosen entry and the widget's name after a tap in the sheet and for
     * each match in selectByText.
     */
    interface OnOptionSelectedListener {
        fun dropDownOptionSelection(keyValueModel: KeyValueModel, widgetName: String)
    }

    companion object {

    }

    /**
     * Collects the settings through chained with-methods. The title, popup title and error
     * defaults are used unless they are replaced.
     */
    class Builder(val parentView: ViewGroup) {

        var scrollView: View? = null
            private set
        var eventInterface: EventInterface? = null
            private set
        var dropDownListener: OnOptionSelectedListener? = null
            private set
        /**
         * This must be assigned before build() for the CUSTOM type. The preset types overwrite it
         * there.
         */
        lateinit var dropDownList: ArrayList<KeyValueModel>
        var title: String = "Employment Type"
            private set
        var hint: String = "Employment Type"
            private set
        var popupTitle: String = "Select employment type"
        var errorMessage: String = "Please select employment type"
            private set
        /**
         * Defaults to EMP_TYPE, so a builder without withType gets the employment list even when
         * withDropDownList was called.
         */
        private var type: DropDownType = DropDownType.EMP_TYPE
        var widgetName: String = "DROP_DOWN_WIDGET"
            private set
        var enabled: Boolean = true
            private set
        val host: WidgetHost? = null

        fun withEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun withWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        fun withPopupTitle(popupTitle: String): Builder {
            this.popupTitle = popupTitle
            return this
        }

        fun withErrorMessage(errorMessage: String): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun withHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun withScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun withType(type: DropDownType): Builder {
            this.type = type
            return this
        }

        fun withEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun withDropDownList(dropDownList: ArrayList<KeyValueModel>): Builder {
            this.dropDownList = dropDownList
            return this
        }

        fun withDropDownListener(dropDownInterface: OnOptionSelectedListener): Builder {
            this.dropDownListener = dropDownInterface
            return this
        }

        /**
         * Only the CUSTOM type is checked. It throws IllegalArgumentException when no list was
         * supplied, and otherwise returns true.
         */
        fun validate(): Boolean {
            if (type == DropDownType.CUSTOM && !this::dropDownList.isInitialized) {
                throw IllegalArgumentException("Drop Down value not initialized")
            }
            return true
        }

        /**
         * Validates first, then replaces the list for preset types. For example,
         * withDropDownList(x) with the default type ends up showing the employment types, not x.
         */
        fun build(): DropDownWidget4 {
            validate()
            /**
             * Load default data for default drop down types
             */
            if (type == DropDownType.EMP_TYPE) {
                dropDownList =
                    DropDownData.getEmploymentTypes()
            }
            if (type == DropDownType.LOC) {
                dropDownList =
                    DropDownData.getStateList()
            }
            if (type == DropDownType.EDU_TYPE) {
                dropDownList =
                    DropDownData.getEducationTypes()
            }
            return DropDownWidget4(this)
        }
    }
}
