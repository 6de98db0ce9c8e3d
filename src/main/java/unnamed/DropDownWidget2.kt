/*
 * Builds a form field that works as a drop-down: a text input that can't be typed into, whose
 * click opens a bottom sheet listing KeyValueModel items. The Builder gathers settings, and build
 * fills in employment types when the type is EMP_TYPE. init copies the settings into the widget,
 * creates the views and then attaches the click listener. Picking an item stores its index in pos,
 * writes its value into the field, notifies the optional DropDownListener, clears any error and
 * dismisses the sheet after 500 ms. validate and getSelectedKey read that same pos.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class DropDownWidget2(private val dropDownWidgetBuilder: Builder) : BaseFormWidget(dropDownWidgetBuilder.parentView.context) {
    private lateinit var txtILSpinner: TextInputLayout
    private lateinit var etSpinner: TextInputEditText
    private lateinit var tvTitle: TvOpenSansSemiBold
    private lateinit var llComponent: LinearLayout
    private lateinit var rootView: View
    /**
     * Created on the first showDropDown and then kept, so later opens reuse the same sheet and
     * adapter; DismissObserver closes it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Index into dropDownList of the chosen item; -1 means no choice. validate treats -1 as an
     * error and getSelectedKey reports it as "-1".
     */
    private var pos = -1
    private var dropDownList: ArrayList<KeyValueModel>? = null
    /**
     * Shown by validate when a visible field has no selection.
     */
    private lateinit var errorMsg : String

    init {

        // These base-class fields are filled before buildViews runs, because buildViews reads
        // context to resolve dimensions.
        parentView = dropDownWidgetBuilder.parentView
       context = parentView.context
       scrollView = dropDownWidgetBuilder.scrollView
       widgetName = dropDownWidgetBuilder.widgetName
       eventInterface = dropDownWidgetBuilder.eventInterface
        dropDownWidgetBuilder.getFooterView()

        dropDownList = dropDownWidgetBuilder.dropDownList
        errorMsg = dropDownWidgetBuilder.errorMessage


        //init views
        buildViews(parentView)

        //attach listeners and initialize views
        attachListeners(rootView)

        // This must run after buildViews, because txtILSpinner is lateinit and reading it any
        // earlier would throw.
        txtILSpinner.hint = dropDownWidgetBuilder.title

    }

    /**
     * The first call builds the sheet: a RelativeLayout with a handle image and, below the handle,
     * a vertical container holding the title row and a RecyclerView. Every later call only shows
     * the existing dialog.
     */
    private fun showDropDown(ctx: Context) {

        if (bottomSheetDialog == null) {
            // startTime and endTime bracket only this first build; reopening the sheet leaves them
            // unchanged.
            startTime = System.currentTimeMillis()

            bottomSheetDialog = BottomSheetDialog(ctx, StyleRes.bottomSheetDialogTheme)
            val parentLl = RelativeLayout(parentView.context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                background =
                    ContextCompat.getDrawable(ctx, DrawableRes.bottomSheetBackground)
                fitsSystemWindows = true

                //handle
                val handle = ImageView(ctx).apply {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    layoutParams = params
                    // The generated id lets rlContainer be placed BELOW the handle through
                    // addRule.
                    id = View.generateViewId()

                    setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.bottomSheetHandle))
                }
                addView(handle)


                //rl container
                val rlContainer = LinearLayout(parentView.context).apply {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.topMargin = DimensionUtils.dpToPx(10,ctx)
                    params.addRule(RelativeLayout.BELOW, handle.id)
                    layoutParams = params
                    orientation = LinearLayout.VERTICAL
                    background =
                        ContextCompat.getDrawable(ctx, DrawableRes.listContainerBackground)

                    //fontTitleContainer
                    val fontTitleContainer = LinearLayout(parentView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        orientation = LinearLayout.VERTICAL

                        background =
                            ContextCompat.getDrawable(
                                ctx,
                                DrawableRes.titleBackground
                            )
                        // tvTitle is assigned only here, so it stays unset until the sheet is
                        // first opened.
                        tvTitle = TvOpenSansSemiBold(parentView.context)
                        tvTitle.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        tvTitle.apply {
                            setTextColor(
                                ContextCompat.getColorStateList(
                                    parentView.context,
                                    ColorRes.textColor)
                            )
                            setPadding(
                                DimensionUtils.dpToPx(20, parentView.context),
                                DimensionUtils.dpToPx(15, parentView.context),
                                DimensionUtils.dpToPx(15, parentView.context),
                                DimensionUtils.dpToPx(15, parentView.context)
                            )
                        }

                        tvTitle.text = dropDownWidgetBuilder.popupTitle
                        addView(tvTitle)

                    }
                    addView(fontTitleContainer)

                    //rvContainer
                    val rvContainer = RecyclerView(ctx)
                    val params1 = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params1.topMargin = DimensionUtils.dpToPx(10,ctx)
                    params1.bottomMargin = DimensionUtils.dpToPx(10,ctx)
                    rvContainer.layoutParams = params1

                    addView(rvContainer)
                }
                addView(rlContainer)
            }

            bottomSheetDialog!!.setContentView(parentLl)

            // Finds the RecyclerView by position. Child 1 of parentLl is rlContainer (child 0 is
            // the handle), and child 1 of rlContainer is the RecyclerView (child 0 is the title
            // row). Reordering the addView calls above would break these casts.
            val rvContainer = (parentLl.getChildAt(1) as LinearLayout).getChildAt(1) as RecyclerView
            val layoutManager = LinearLayoutManager(ctx)
            rvContainer.layoutManager = layoutManager
            // dropDownList must be non-null here; init copies it from the builder, whose list is
            // set by withDropDownList or, for EMP_TYPE, by build.
            val adapter = DropDownAdapter(ctx, dropDownList!!)
            // pos is always -1 on this first build, because only the selection callback below ever
            // changes it.
            adapter.setSelectedPosition(pos)
            adapter.setOnItemSelectedListener(object : DropDownAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int, keyValue: KeyValueModel) {
                    // The index is stored first; the field text, the listener call and later
                    // getSelectedKey all read the item back through pos.
                    pos = position
                    adapter.notifyDataSetChanged()
                    etSpinner.setText(dropDownList!![pos].value)
                    // Replaces the unselected trailing icon that attachListeners set with the
                    // selected one.
                    etSpinner.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(ctx, DrawableRes.spinnerSelectedIcon),
                        null
                    )
                    // The listener is optional, so nothing is sent when the builder got no
                    // DropDownListener.
                    dropDownWidgetBuilder.dropDownInterface?.dropDownOptionSelection(
                        dropDownList!![pos],
                        widgetName!!
                    )
                    // Removes any message left by an earlier failed validate.
                    clearError()
                    // dismiss the sheet shortly after the selection is shown
                    Observable.just(Any())
                        .map { o -> o }
                        .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DismissObserver(this@DropDownWidget2))
                }

                override fun onViewSample(keyValue: KeyValueModel) {
                    dropDownWidgetBuilder.dropDownInterface?.viewSample(keyValue, widgetName!!)
                }
            })
            rvContainer.adapter = adapter
            endTime = System.currentTimeMillis()
            // Computed once, together with the sheet, and stored as a string.
            viewOffset = "" + getViewOffset(
                parentView,
                rootView
            )
        }
        // Runs on every call, whether or not the sheet was just built.
        bottomSheetDialog!!.show()
    }

    /**
     * Enables the error slot before setting the text, applies the widget typeface, then passes
     * parentView and txtILSpinner to scrollToView.
     */
    override fun showError(errorMsg: String) {
        txtILSpinner.isErrorEnabled = true
        txtILSpinner.typeface = typeface
        txtILSpinner.error = errorMsg
        scrollToView(parentView, txtILSpinner)
    }

    /**
     * Builds the nesting llComponent, then txtILSpinner, then etSpinner. It keeps llComponent as
     * rootView and adds it to parentView. init calls this before attachListeners, which needs
     * etSpinner to exist.
     */
    override fun buildViews(parentView: ViewGroup) {
        llComponent = LinearLayout(parentView.context)
        llComponent.orientation = LinearLayout.VERTICAL
        llComponent.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llComponent.setPadding(
            context.resources.getDimension(DimenRes.componentPaddingLeft).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingTop).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingRight).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingBottom).toInt()
        )

        txtILSpinner = TextInputLayout(parentView.context)
        txtILSpinner.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        txtILSpinner.isHintAnimationEnabled = true
        txtILSpinner.isHintEnabled = true
        txtILSpinner.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.boxStrokeColor
            )
        )
        txtILSpinner.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.inputBackgroundColor
            )
        )
        txtILSpinner.setHintTextAppearance(StyleRes.hintTextAppearance)
        txtILSpinner.typeface = typeface


        // The field can't take focus, shows no cursor and ignores long clicks, so it only reacts
        // to taps, and its text changes only when an item is selected.
        etSpinner = TextInputEditText(parentView.context)
        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.height = context.resources.getDimension(DimenRes.spinnerHeight).toInt()
        etSpinner.layoutParams = params

        etSpinner.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.textColor
            )
        )
        etSpinner.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.hintColor
            )
        )
        etSpinner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        etSpinner.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        etSpinner.setPadding(
            0,
            0,
            DimensionUtils.dpToPx(40, parentView.context),
            0
        )
        etSpinner.typeface = typeface
        etSpinner.isFocusable = false
        etSpinner.isCursorVisible = false
        etSpinner.isLongClickable = false
        etSpinner.background =
            ContextCompat.getDrawable(
                context,
                DrawableRes.spinnerBackground
            )
        etSpinner.setHintTextColor(
            ContextCompat.getColorStateList(
                context,
                ColorRes.hintColor
            )
        )
        txtILSpinner.addView(etSpinner)

        llComponent.addView(txtILSpinner)

        rootView = llComponent

        parentView.addView(rootView)
    }

    /**
     * Returns the chosen item's key, or "-1" while nothing is chosen. The key!! throws if the
     * chosen item's key is null.
     */
    fun getSelectedKey(): String {
        return if (pos > -1) dropDownList!![pos].key!! else "-1"
    }

    /**
     * Text is set on etSpinner only in onItemSelected, so each emission follows a selection.
     */
    fun getSpinnerTextObservable(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etSpinner)

    }

    /**
     * A field that isn't VISIBLE always passes. A visible one with pos at -1 shows errorMsg and
     * returns false; otherwise it clears the error and returns true.
     */
    fun validate(): Boolean {
        if (llComponent.visibility == View.VISIBLE) {
            if (pos == -1) {
                showError(errorMsg)
                return false
            }
            clearError()
        }
        return true
    }

    val isSpinnerVisible: Boolean
        get() = llComponent.visibility == View.VISIBLE

    /**
     * GONE also collapses the field's space, and validate then skips it.
     */
    fun setSpinnerVisible(visible: Boolean) {
        if (visible)
            llComponent.visibility = View.VISIBLE
        else
            llComponent.visibility = View.GONE

    }


    /**
     * Empties the message before disabling the error slot.
     */
    fun clearError() {
        txtILSpinner.error = ""
        txtILSpinner.isErrorEnabled = false

    }

    /**
     * Sets the unselected trailing icon, and makes each tap open the sheet with the widget's
     * context.
     */
    override fun attachListeners(rootView: View) {

        etSpinner.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, DrawableRes.spinnerIcon),
            null
        )

        etSpinner.setOnClickListener { v ->
            showDropDown(context)
        }

    }

    companion object

    /**
     * Callbacks from the sheet. Both pass the affected item together with the widget name, so one
     * listener can serve several widgets.
     */
    interface DropDownListener {
        fun dropDownOptionSelection(keyValueModel: KeyValueModel?, popupFor: String?)

        fun viewSample(keyValueModel: KeyValueModel?, popupFor: String?)
    }
    /**
     * Defaults describe an employment-type field. Each with-setter returns the builder for
     * chaining, and build validates before constructing the widget.
     */
    class Builder(val parentView: ViewGroup) {

        var scrollView: View? = null
            private set
        var eventInterface: EventInterface? = null
            private set
        var dropDownInterface: DropDownListener? = null
            private set
        /**
         * Must be set before build when the type is CUSTOM; for EMP_TYPE, build overwrites
         * whatever was set.
         */
        lateinit var dropDownList: ArrayList<KeyValueModel>
        var title = "Employment Type"
            private set
        var popupTitle = "Select employment type"
            private set
        var errorMessage = "Please select employment type"
            private set
        private var type = WidgetType.EMP_TYPE
        var widgetName = "DROP_DOWN_WIDGET"
            private set

        fun withDropDownList(dropDownList: ArrayList<KeyValueModel>): Builder {
            this.dropDownList = dropDownList
            return this
        }

        fun withTitle(title: String): Builder {
            this.title = title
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

        fun withScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun withEventInterface(eventInterface: EventInterface): Builder {
            this.eventInterface = eventInterface
            return this
        }

        fun withDropDownInterface(dropDownInterface: DropDownListener): Builder {
            this.dropDownInterface = dropDownInterface
            return this
        }

        fun withType(type: WidgetType): Builder {
            this.type = type
            return this
        }

        fun withWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        /**
         * Always returns null.
         */
        fun getFooterView(): WidgetHost? {
            return null
        }

        /**
         * Validates first, so a CUSTOM builder without a list throws IllegalArgumentException. For
         * EMP_TYPE, any list given through withDropDownList is replaced by
         * DropDownData.getEmploymentTypes().
         */
        fun build(): DropDownWidget2 {

            validate()
            if (type == WidgetType.EMP_TYPE) {
                dropDownList = DropDownData.getEmploymentTypes()
            }

            return DropDownWidget2(this)
        }

        /**
         * Either returns true or throws; it never returns false.
         */
        fun validate(): Boolean {
            // a custom drop down needs its list set before building
            if (type == WidgetType.CUSTOM && !::dropDownList.isInitialized) {
                throw IllegalArgumentException("Drop Down value not initialized")
            }
            return true
        }
    }

    /**
     * Being nested in the widget class, it can reach the private bottomSheetDialog field.
     */
    private class DismissObserver(private val dropDown: DropDownWidget2) :
        Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        /**
         * An error is only logged, and the sheet stays open.
         */
        override fun onError(e: Throwable) {
            Logger2.instance.logError(e)
        }

        override fun onNext(o: Any) {}

        /**
         * The single-item chain completes right after its one delayed emission, so the sheet
         * closes 500 ms after a pick. The ?. makes this do nothing when no sheet exists.
         */
        override fun onComplete() {
            dropDown.bottomSheetDialog?.dismiss()
        }
    }


    /**
     * EMP_TYPE makes build supply the list; CUSTOM requires the caller to provide one.
     */
    enum class WidgetType {
        EMP_TYPE, CUSTOM
    }
}
