/*
 * Builds a form field that looks like a dropdown and, when tapped, opens a full-screen dialog with
 * a search box and a result list. The constructor must run createView before attachListeners,
 * because createView is where the lateinit views that attachListeners and the hint step touch are
 * assigned. Each dialog opening debounces the typed text and sends it to a search observer from a
 * new DesignationViewModel. That observer posts replies into a LiveData, which refills the shared
 * designations list behind the adapter. Picking an item writes its displayName into the field and
 * closes the dialog. validate then checks the field only while it is visible.
 */
package unnamed

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.uicomponent.responseModel.DesignationResponse
import com.fenlanix.android.uicomponent.responseModel.DesignationResponseData

import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.fenlanix.android.R

class DesignationWidget
/**
 * Constrcutor for Designation Widget
 * @param builder builder object for [DesignationWidget]
 */
private constructor(private val builder: Builder) : BaseFormWidget(builder.getParentView().context) {

    // Message shown by validate when the visible field is blank; it is taken from
    // Builder.getErrorText, which defaults to "Please enter Company Name".
    private var errorMsg: String
    private lateinit var llComponent: LinearLayout
    private lateinit var etSpinner: TextInputEditText
    // A new Dialog replaces this on each showDialog call, so it always refers to the most recently
    // opened one.
    private var dialog: Dialog? = null
    // Lives as long as the widget, not the dialog, so each opening starts with the rows left by
    // the previous search until the first new response replaces them.
    private val designations: ArrayList<DesignationResponseData> = arrayListOf()
    private lateinit var txtILSpinner: TextInputLayout
    // Holds the text-change subscription of the current dialog; showDialog clears it before
    // subscribing again, so searches from an earlier dialog's search box stop.
    private val disposables = CompositeDisposable()
    private lateinit var rootView: View

    // Order matters: createView assigns txtILSpinner, etSpinner and rootView. Reading any of them
    // first, as attachListeners and the hint line do, would throw
    // UninitializedPropertyAccessException.
    init {
        parentView = builder.getParentView()
        context = parentView.context
        scrollView = builder.getScrollView()
        widgetName = builder.getWidgetName()
        eventInterface = builder.getFormOwner()
        errorMsg = builder.getErrorText()
        createView(parentView)
        attachListeners(rootView)
        txtILSpinner.hint = builder.getTitle()
    }

    companion object {

    }

    private fun showDialog(context: Context) {
        lastClick = System.currentTimeMillis()

        dialog = Dialog(context, R.style.DesignationDialog)
        // Flags and the animation style are applied only when the dialog has a window; with no
        // window it is shown with its style defaults.
        when (dialog!!.window) {
            null -> {
            }
            else -> {

                dialog!!.window!!.apply {
                    setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    attributes.windowAnimations = R.style.DialogAnimation
                }
            }
        }

        val rootLayout = RelativeLayout(parentView.context)
        rootLayout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        rootLayout.background = AppCompatResources.getDrawable(context, R.drawable.dialog_bg)

        // Lets the root layout pad itself for system bars, which matters because the window is
        // laid out in screen and fullscreen.
        rootLayout.fitsSystemWindows = true

        val cancelView = ImageView(context)
        val cancelViewParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        cancelViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        cancelView.layoutParams = cancelViewParams
        // A generated id is needed so the content layout can be placed below the close icon with
        // RelativeLayout.BELOW.
        cancelView.id = View.generateViewId()
        cancelView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_icon))


        rootLayout.addView(cancelView)

        val dialogContentLayout = LinearLayout(parentView.context)
        val contentLayoutparams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        contentLayoutparams.topMargin = AmountUtils.dpToPx(10, context)
        contentLayoutparams.addRule(RelativeLayout.BELOW, cancelView.id)
        dialogContentLayout.layoutParams = contentLayoutparams
        dialogContentLayout.orientation = LinearLayout.VERTICAL
        dialogContentLayout.background = AppCompatResources.getDrawable(context, R.drawable.dialog_content_bg)

        val titleLayout = LinearLayout(parentView.context)
        val titleLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleLayout.layoutParams = titleLayoutParams
        titleLayout.orientation = LinearLayout.VERTICAL
        titleLayout.background = AppCompatResources.getDrawable(context, R.drawable.title_bg)

        val titleTextView = TvOpenSansSemiBold(parentView.context)
        val titleTextViewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleTextView.layoutParams = titleTextViewParams
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleTextView.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.designation_text))
        titleTextView.setPadding(
                AmountUtils.dpToPx(20, parentView.context),
                AmountUtils.dpToPx(15, parentView.context),
                AmountUtils.dpToPx(15, parentView.context),
                AmountUtils.dpToPx(15, parentView.context)
        )
        titleTextView.text = builder.getPopupTitle()
        titleLayout.addView(titleTextView)


        dialogContentLayout.addView(titleLayout)

        val editText = TextInputEditText(parentView.context)
        val editTextparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float and toInt drops the fraction, so a dimension of
        // 47.9 px becomes 47.
        editTextparams.height = context.resources.getDimension(R.dimen.edit_text_height).toInt()
        editTextparams.marginStart = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        editTextparams.marginEnd = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        editTextparams.topMargin = context.resources.getDimension(R.dimen.dialog_margin).toInt()
        editText.layoutParams = editTextparams
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.designation_text))
        editText.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.designation_hint))
        editText.typeface = typeface
        editText.hint = "Search Designation"
        // The pattern allows letters, digits, space and the characters . / & ' -; setInputFilter
        // decides how it and the limit of 150 are applied to the search box.
        setInputFilter("[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+", 150, editText)
        editText.background = AppCompatResources.getDrawable(context, R.drawable.edit_bg)
        editText.compoundDrawablePadding = context.resources.getDimension(R.dimen.dialog_padding).toInt()
        editText.setPadding(context.resources.getDimension(R.dimen.dialog_padding).toInt(),
                0, context.resources.getDimension(R.dimen.dialog_padding).toInt(), 0)
        // Clearing focus keeps the search box from starting focused when the dialog appears.
        editText.clearFocus()
        editText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.search_icon), null, null, null)
        dialogContentLayout.addView(editText)

        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        recyclerView.setPadding(context.resources.getDimension(R.dimen.list_padding).toInt(),
                context.resources.getDimension(R.dimen.list_padding_top).toInt(),
                context.resources.getDimension(R.dimen.list_padding).toInt(),
                0)
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.designation_list_bg))
        dialogContentLayout.addView(recyclerView)

        rootLayout.addView(dialogContentLayout)
        dialog!!.setContentView(rootLayout)

        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter is given the widget's designations list, which the LiveData observer below
        // refills before calling notifyDataSetChanged.
        val companyAdapter = DesignationAdapter(designations,
                object : DesignationAdapter.OnDesignationClickListener {
                    // A pick clears any field error, copies displayName into the field and swaps
                    // the dark arrow set in attachListeners for arrow_down before closing the
                    // dialog.
                    override fun onClick(companyResponseData: DesignationResponseData) {
                        clearError()
                        etSpinner.setText(companyResponseData.displayName)
                        builder.getDesignationListener()
                        etSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.arrow_down), null)
                        dialog?.dismiss()
                    }
                })


        recyclerView.adapter = companyAdapter

        // clear disposes the previous opening's subscription but leaves the composite usable for
        // the add below.
        disposables.clear()

        // A new view model is built per opening from the builder's application, a NetworkClient
        // instance and componentServices, which must have been set through configure.
        val designationViewModel = DesignationViewModel(builder.application, NetworkClient.getInstance(builder.application), builder.componentServices)
        val subject = designationViewModel.createSubject()
        val responseLiveData = MutableLiveData<DesignationResponse>()
        // skipInitialValue drops the text already present at subscription. debounce waits for 300
        // ms of quiet, so typing "en" then "eng" quickly sends only "eng". Results are delivered
        // on the main thread, where the adapter is touched. The returned observer is added to
        // disposables when it is not null.
        TextChangeEvents.textChanges(editText).skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(designationViewModel.createSearchObserver(responseLiveData, builder.type, builder.url))?.let { disposables.add(it) }
        // Pushes an empty string on the subject from createSubject; the debounced text stream
        // cannot provide this first value because it skips its initial value.
        subject.onNext("")
        // The observer is tied to builder.owner's lifecycle. Each dialog opening adds one for its
        // own new LiveData, removed again when that dialog is dismissed.
        responseLiveData.observe(builder.owner, object : Observer<DesignationResponse> {
            override fun onChanged(designationResponse: DesignationResponse) {

                // Status 100 replaces the list with the response data. Any other status empties
                // the list, and it also logs the attached throwable and bundle under "cmpny_name"
                // when one is present.
                when (designationResponse!!.info.status) {
                    100 -> {
                        designations.clear()
                        designations.addAll(designationResponse.data!!)
                        companyAdapter.notifyDataSetChanged()
                    }
                    else -> {
                        designations.clear()
                        companyAdapter.notifyDataSetChanged()

                        when (designationResponse.info.throwable) {
                            null -> {
                            }
                            else -> {
                                logError("cmpny_name", designationResponse.info.throwable!!, designationResponse.info.bundle)
                            }
                        }
                    }
                }
            }
        })
        dialog!!.setOnDismissListener { responseLiveData.removeObservers(builder.owner) }
        lastRender = System.currentTimeMillis()
        // Concatenating with "" stores the string form of getErrorView's result.
        renderInfo = "" + getErrorView(parentView, rootView)

        dialog!!.show()
    }

    // Enables the TextInputLayout error, shows the given text in the widget typeface and scrolls
    // parentView so the field is on screen.
    override fun showError(errorMsg: String) {

        txtILSpinner.isErrorEnabled = true
        txtILSpinner.typeface = typeface
        txtILSpinner.error = errorMsg
        scrollToView(parentView, txtILSpinner)

    }

    // Wraps a TextInputLayout and its edit text in a padded vertical LinearLayout, records it as
    // rootView and appends it to parentView.
    fun createView(parentView: ViewGroup) {

        llComponent = LinearLayout(parentView.context)
        val componentparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        llComponent.orientation = LinearLayout.VERTICAL
        llComponent.layoutParams = componentparams
        llComponent.setPadding(
                context.resources.getDimension(R.dimen.component_padding_start).toInt(),
                context.resources.getDimension(R.dimen.component_padding_top).toInt(),
                context.resources.getDimension(R.dimen.component_padding_end).toInt(),
                context.resources.getDimension(R.dimen.component_padding_bottom).toInt()
        )

        txtILSpinner = TextInputLayout(parentView.context)
        val spinnerLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txtILSpinner.layoutParams = spinnerLayoutParams
        txtILSpinner.isHintAnimationEnabled = true
        txtILSpinner.isHintEnabled = true
        txtILSpinner.setBoxStrokeColor(ContextCompat.getColor(parentView.context, R.color.designation_stroke))
        txtILSpinner.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.designation_bg))
        txtILSpinner.setHintTextAppearance(R.style.DesignationHint)
        txtILSpinner.typeface = typeface
        etSpinner = TextInputEditText(parentView.context)
        val editTextParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        editTextParams.height = context.resources.getDimension(R.dimen.edit_text_height).toInt()
        etSpinner.layoutParams = editTextParams
        etSpinner.setTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.designation_text))
        etSpinner.setHintTextColor(AppCompatResources.getColorStateList(parentView.context, R.color.designation_hint))
        etSpinner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        etSpinner.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40 end padding keeps typed text clear of the arrow drawable drawn at the end.
        etSpinner.setPadding(0, 0, AmountUtils.dpToPx(40, parentView.context), 0)
        etSpinner.typeface = typeface
        // With focus, cursor and long click off, a tap goes to the click listener from
        // attachListeners instead of opening the keyboard, so the value changes only through the
        // dialog or setSelectedText.
        etSpinner.isFocusable = false
        etSpinner.isCursorVisible = false
        etSpinner.isLongClickable = false
        etSpinner.background = AppCompatResources.getDrawable(context, R.drawable.edit_bg)
        etSpinner.setHintTextColor(AppCompatResources.getColorStateList(context, R.color.designation_hint))
        txtILSpinner.addView(etSpinner)
        llComponent.addView(txtILSpinner)
        rootView = llComponent
        parentView.addView(rootView)
    }

    // Exposes the displayed field's text changes through BaseFormWidget.getTextObservable.
    fun getSearchTextObservable() = getTextObservable(etSpinner)

    // Returns the trimmed text, or "" when the editable is null; for example "  Engineer " gives
    // "Engineer".
    fun getSearchText(): String {
        if (etSpinner.text == null) {
            return ""
        } else {
            return etSpinner.text!!.toString().trim()
        }
    }

    // A field that is INVISIBLE or GONE always passes. A visible one fails only when its trimmed
    // text is empty, so "   " shows errorMsg and returns false, while any other text clears the
    // error and returns true.
    fun validate(): Boolean {
        return when (llComponent.visibility) {
            View.VISIBLE -> {
                if (TextUtils.isEmpty(getSearchText())) {
                    showError(errorMsg)
                    false
                } else {
                    clearError()
                    true
                }
            }
            else -> true
        }
    }

    // Null or empty text leaves the field unchanged; otherwise the text and arrow drawable are set
    // as a list pick would set them, though the error state is not touched.
    fun setSelectedText(text: String?) {

        if (!TextUtils.isEmpty(text)) {
            etSpinner.setText(text)
            etSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.arrow_down), null)
            DesignationResponseData().displayName = text
            builder.getDesignationListener()
        }
    }

    fun clearError() {
        // The error text is emptied before error display is switched off.
        txtILSpinner.error = ""
        txtILSpinner.isErrorEnabled = false
    }

    // The dark arrow marks the field before any selection; every tap builds and shows a new
    // dialog.
    override fun attachListeners(rootView: View) {

        etSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(context, R.drawable.arrow_down_dark), null)
        etSpinner.setOnClickListener { showDialog(context) }
    }

    // Defaults carry the "Company Name" texts. configure() supplies url, owner, application and
    // componentServices, and build() rejects a missing or empty url. type is set only by
    // setWidgetType, which every form gives (SBI, IDB): showDialog reads it when the dialog opens.
    class Builder(private val parentView: ViewGroup) {
        lateinit var url: String
        private var popupTitle: String = "Company Name"
        private var title: String = "Company Name"
        lateinit var application: Application
        lateinit var owner: LifecycleOwner
        private var formOwner: EventInterface? = null
        private var errorText: String = "Please enter Company Name"
        lateinit var componentServices: ComponentServices
        lateinit var type: WidgetType
        private var scrollView: View? = null
        private var widgetName: String = "COMPANY_WIDGET"

        fun setScrollView(scrollView: View): Builder {
            this.scrollView = scrollView
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setPopupTitle(popupTitle: String): Builder {
            this.popupTitle = popupTitle
            return this
        }

        fun setErrorText(errorMsg: String): Builder {
            this.errorText = errorMsg
            return this
        }

        fun setWidgetType(type: WidgetType): Builder {
            this.type = type
            return this
        }

        fun setWidgetName(widgetName: String): Builder {
            this.widgetName = widgetName
            return this
        }

        /**
         * apply returns this builder, so configure can be chained with the setters before build.
         */
        fun configure(url: String, owner: LifecycleOwner, application: Application, componentServices: ComponentServices) = apply {
            this.url = url
            this.owner = owner
            this.application = application
            this.componentServices = componentServices
        }

        fun build(): DesignationWidget {
            validate()
            return DesignationWidget(this)
        }

        /**
         * isInitialized is checked first because reading an unset lateinit url would throw
         * UninitializedPropertyAccessException instead of the clearer IllegalArgumentException.
         */
        fun validate() = when {
            !::url.isInitialized || TextUtils.isEmpty(url) -> throw IllegalArgumentException("Company list URL not provided")
            else -> true
        }

        fun getParentView() = parentView

        fun getFormOwner() = formOwner

        fun getTitle() = title

        fun getErrorText() = errorText

        fun getPopupTitle() = popupTitle

        fun getDesignationListener(): DesignationListener? = null


        fun getWidgetName() = widgetName

        fun getScrollView() = scrollView
    }

    interface DesignationListener {

    }

    // The chosen value is passed to createSearchObserver with the url at each dialog opening.
    enum class WidgetType {
        SBI, IDB
    }
}
