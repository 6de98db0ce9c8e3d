package unnamed

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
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
import com.fenlanix.android.uicomponent.responseModel.CompanyResponse
import com.fenlanix.android.uicomponent.responseModel.CompanyResponseData
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner

/**
 * A form field styled as a spinner. Tapping it opens a full-screen dialog with a search box and a
 * company list that is fetched as the user types, and the chosen name fills the field. It is
 * created only through CompanyNameWidgetBuilder.build(), which checks the URL and widget type
 * first.
 */
class CompanyNameWidget private constructor(private val builder: CompanyNameWidgetBuilder) :
    BaseFormWidget(builder.getParentView().context) {

    private lateinit var componentLayout: LinearLayout
    private lateinit var inputLayout: TextInputLayout
    private lateinit var editText: TextInputEditText
    /**
     * Guards against a second dialog on repeated taps. It is set in onSpinnerClick and cleared
     * when an item is picked or the dialog is cancelled.
     */
    private var dialogShowing = false
    private var dialog: Dialog? = null
    /**
     * This one list backs every adapter made in showDialog. It is cleared and refilled in place so
     * the adapter's reference stays valid.
     */
    private val companies = ArrayList<CompanyResponseData>()
    private lateinit var rootView: View
    private val errorMessage: String = builder.getEmptyError()
    private val disposables = DisposableBag()

    /**
     * Order matters. createView assigns inputLayout, editText and rootView, which the next two
     * steps read; running them earlier throws on the lateinit properties.
     */
    init {
        parentView = builder.getParentView()
        context = parentView.context
        scrollView = builder.getScrollView()
        tag = builder.getTag()
        container = builder.getContainer()
        createView(parentView)
        attachListeners(rootView)
        inputLayout.hint = builder.getHint()
    }

    /**
     * Scrolls to the field so the error is on screen, not just set.
     */
    override fun showError(errorMsg: String) {
        inputLayout.isErrorEnabled = true
        inputLayout.typeface = typeface
        inputLayout.error = errorMsg
        scrollToView(parentView, inputLayout)
    }

    /**
     * Builds the field and appends it to parentView. init calls it once; calling it again would
     * add a second copy and re-point the lateinit views.
     */
    fun createView(parentView: ViewGroup) {

        componentLayout = LinearLayout(parentView.context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        componentLayout.orientation = LinearLayout.VERTICAL
        componentLayout.layoutParams = layoutParams
        componentLayout.setPadding(
            context.resources.getDimension(DimenRes.componentPaddingStart).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingTop).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingEnd).toInt(),
            context.resources.getDimension(DimenRes.componentPaddingBottom).toInt()
        )

        inputLayout = TextInputLayout(parentView.context)
        val inputLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        inputLayout.layoutParams = inputLayoutParams
        inputLayout.isHintAnimationEnabled = true
        inputLayout.isHintEnabled = true
        inputLayout.boxStrokeColor =
            ContextCompat.getColor(parentView.context, ColorRes.boxStroke)
        inputLayout.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                ColorRes.inputBackground
            )
        )
        inputLayout.setHintTextAppearance(StyleRes.hintTextAppearance)
        inputLayout.typeface = typeface
        editText = TextInputEditText(parentView.context)
        val editTextParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT

        )
        editTextParams.height = context.resources.getDimension(DimenRes.fieldHeight).toInt()
        editText.layoutParams = editTextParams
        editText.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.fieldText
            )
        )
        editText.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.fieldHint
            )
        )
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The 40dp end padding keeps the text clear of the spinner icon drawn at the end.
        editText.setPadding(
            0,
            0,
            AmountUtils.dpToPx(
                40,
                parentView.context
            ),
            0
        )
        editText.typeface = typeface
        // The field cannot be typed into or long-pressed. Its text changes only through a dialog
        // selection, setSelectedCompany or clearSelection, and a tap opens the dialog.
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.isLongClickable = false

        editText.background = ContextCompat.getDrawable(
            context,
            DrawableRes.fieldBackground
        )

        editText.setHintTextColor(
            ContextCompat.getColorStateList(
                context,
                ColorRes.fieldHint
            )
        )

        inputLayout.addView(editText)

        componentLayout.addView(inputLayout)

        rootView = componentLayout

        parentView.addView(componentLayout)
    }

    /**
     * Empties the field and restores the unselected icon, so a later validate() fails while the
     * field is visible.
     */
    fun clearSelection() {
        editText.setText("")
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(
                context,
                DrawableRes.spinnerIcon
            ),
            null
        )
    }

    fun observeInputText(): Observable<String> = textObservable(editText)

    /**
     * The text is trimmed, and null text counts as "". A blank-only entry is treated as empty.
     */
    fun currentText(): String = editText.text?.trim()?.toString() ?: ""

    /**
     * A hidden field always passes and shows no error. A visible one must have non-blank text.
     */
    fun validate(): Boolean {
        return if (componentLayout.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(currentText())) {
                showError(errorMessage)
                false
            } else {
                clearError()
                true
            }
        } else true
    }

    /**
     * An empty string is ignored, leaving the current text and icon as they are.
     */
    fun setSelectedCompany(s: String) {
        if (!TextUtils.isEmpty(s)) {
            editText.setText(s)
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, DrawableRes.spinnerSelectedIcon),
                null
            )
            val response = CompanyResponseData()
            response.companyName = s
            builder.getListener()

        }
    }

    fun setComponentVisible(visible: Boolean) {
        componentLayout.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new Dialog and view tree on every call. startTime and endTime bracket this setup.
     */
    fun showDialog(context: Context) {
        startTime = System.currentTimeMillis()
        dialog = Dialog(context, StyleRes.dialogTheme)
        if (dialog!!.window != null) {
            dialog!!.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            dialog!!.window?.attributes?.windowAnimations = StyleRes.dialogAnimation
        }
        val layout = RelativeLayout(parentView.context)
        val layoutParams = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layout.layoutParams = layoutParams
        layout.background = ContextCompat.getDrawable(context, DrawableRes.dialogBackground)
        layout.fitsSystemWindows = true
        val ivTopBanner = ImageView(context)
        val ivTopBannerParams =
            RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        ivTopBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        ivTopBanner.layoutParams = ivTopBannerParams
        // The RelativeLayout.BELOW rule below refers to this generated id, so it must be set
        // before that rule is added.
        ivTopBanner.id = View.generateViewId()
        ivTopBanner.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.dialogBanner))
        layout.addView(ivTopBanner)
        val container = LinearLayout(parentView.context)
        val containerParams =
            RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        containerParams.topMargin = AmountUtils.dpToPx(
            10,
            context
        )
        containerParams.addRule(RelativeLayout.BELOW, ivTopBanner.id)
        container.layoutParams = containerParams
        container.orientation = LinearLayout.VERTICAL
        container.background =
            ContextCompat.getDrawable(context, DrawableRes.dialogContentBackground)
        val headerLayout = LinearLayout(parentView.context)
        headerLayout.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        headerLayout.orientation = LinearLayout.VERTICAL
        headerLayout.background =
            ContextCompat.getDrawable(context, DrawableRes.dialogHeaderBackground)
        val tvTitle = TvOpenSansSemiBold(parentView.context)
        tvTitle.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvTitle.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.fieldText
            )
        )
        tvTitle.setPadding(
            AmountUtils.dpToPx(
                20,
                parentView.context
            ),
            AmountUtils.dpToPx(
                15,
                parentView.context
            ),
            AmountUtils.dpToPx(
                15,
                parentView.context
            ),
            AmountUtils.dpToPx(
                15,
                parentView.context
            )
        )
        tvTitle.text = builder.getHeaderText()
        headerLayout.addView(tvTitle)
        container.addView(headerLayout)
        val et = TextInputEditText(parentView.context)
        val etParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        etParams.height = context.resources.getDimension(DimenRes.fieldHeight).toInt()
        etParams.marginStart = context.resources.getDimension(DimenRes.searchFieldMargin).toInt()
        etParams.marginEnd = context.resources.getDimension(DimenRes.searchFieldMargin).toInt()
        etParams.topMargin = context.resources.getDimension(DimenRes.searchFieldMargin).toInt()
        et.layoutParams = etParams
        et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        et.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.fieldText
            )
        )
        et.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                ColorRes.fieldHint
            )
        )
        et.typeface = typeface
        et.hint = "Search Company"

        // Search input is limited to the characters in REGEX_COMPANY.
        applyInputFilter(REGEX_COMPANY,150,et)
        et.background =ContextCompat.getDrawable(context, DrawableRes.fieldBackground)
        et.compoundDrawablePadding =
            context.resources.getDimension(DimenRes.searchFieldPadding).toInt()
        et.setPadding(context.resources.getDimension(DimenRes.searchFieldPadding).toInt(),0,context.resources.getDimension(DimenRes.searchFieldPadding).toInt(),0)
        et.clearFocus()
        et.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, DrawableRes.searchIcon),null,null,null)
        container.addView(et)
        val rvCompanyList = RecyclerView(context)
        rvCompanyList.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        rvCompanyList.setPadding(
            context.resources.getDimension(DimenRes.listPaddingHorizontal).toInt(),
            context.resources.getDimension(DimenRes.listPaddingTop).toInt(),
            context.resources.getDimension(DimenRes.listPaddingHorizontal).toInt(),
            0
        )
        rvCompanyList.setBackgroundColor(
            ContextCompat.getColor(context, ColorRes.listBackground)
        )
        container.addView(rvCompanyList)
        layout.addView(container)
        dialog?.setContentView(layout)
        rvCompanyList.layoutManager = LinearLayoutManager(context)
        // Picking an item clears any error, writes the name, switches to the selected icon, then
        // dismisses the dialog and resets dialogShowing.
        val adapter = CompanyAdapter(
            companies,object: CompanyAdapter.ItemClickListener{
                override fun onItemClick(company: CompanyResponseData) {

                    clearError()
                    editText.setText(company.companyName)
                    builder.getListener()

                    editText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, DrawableRes.spinnerSelectedIcon),
                        null
                    )

                    dialog?.dismiss()
                    dialogShowing = false
                }

            }
        )
        // Back or an outside tap goes through onDialogCancel, so dialogShowing is reset there as
        // well.
        dialog?.setOnCancelListener { dialog -> onDialogCancel(dialog) }
        rvCompanyList.adapter = adapter
        // Drops subscriptions left from an earlier opening before the new search box is wired up.
        disposables.clear()
        val repository =
            CompanyRepository(
                builder.getApplication(),
                NetworkClient.getInstance(builder.getApplication()),
                builder.getComponentServices()
            )
        // The repository, and with it owner, application and componentServices, is read only here.
        // A missing builder value therefore fails on the first tap, not in build().
        val querySubject = repository.searchQuery()
        val companyResponse = MutableLiveData<CompanyResponse>()
        // skipInitialValue ignores the empty starting text. With the 300ms debounce, typing "abc"
        // quickly sends one search for "abc", not three.
        TextChangeEvents.textChanges(et)
            .skipInitialValue()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                repository.companySearchObserver(
                    companyResponse,
                    builder.getWidgetType(),
                    builder.getUrl()
                )
            )?.let { disposables.add(it) }
        // Feeds an empty query as the dialog opens, because the text stream above skips the
        // initial empty value.
        querySubject.onNext("")
        companyResponse.h(builder.getOwner(), Observer<CompanyResponse> { it ->
            if (it.info.status == 100) {
                companies.clear()
                    // With status 100, data must be non-null or this throws.
                    companies.addAll(it.data!!)
                adapter.notifyDataSetChanged()
            } else {
                companies.clear()
                adapter.notifyDataSetChanged()
                // Failures are logged only when a throwable is present.
                if (it.info.throwable != null)logError("cmpny_name", it.info.throwable!!,it.info.bundle)
            }
        })
        endTime = System.currentTimeMillis()
        // Records where this field sits within parentView at the time the dialog opens.
        position = "" + positionOf(parentView, rootView)
        dialog!!.show()
    }

    fun clearError() {
        inputLayout.error = ""
        inputLayout.isErrorEnabled = false
    }

    /**
     * The field starts with the unselected spinner icon. The click listener is the only way to
     * open the dialog.
     */
    override fun attachListeners(rootView: View) {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, DrawableRes.spinnerIcon),
            null
        )
        editText.setOnClickListener { view -> onSpinnerClick(view) }
    }

    /**
     * Taps while a dialog is already open are ignored.
     */
    private fun onSpinnerClick(view: View) {
        if (!dialogShowing) {
            dialogShowing = true
            showDialog(context)
        }
    }

    private fun onDialogCancel(dialog: DialogInterface){
        this.dialog?.dismiss()
        dialogShowing = false
    }

    interface WidgetListener

    enum class WidgetType{
        PL_TYPE,
        CC_TYPE
    }

    /**
     * Hint, header, empty-field error and tag have defaults. url and widgetType must be set before
     * build(), and owner, application and componentServices before the first tap.
     */
    class CompanyNameWidgetBuilder(private val parentView: ViewGroup) {
        private var hint: String = "Company Name"
        private lateinit var owner: LifecycleOwner
        private var headerText: String = "Company Name"
        private var emptyError: String = "Please enter Company Name"
        private var container: EventInterface? = null
        private var scrollView: View? = null
        private var tag: String = "COMPANY_WIDGET"
        private lateinit var url: String
        private lateinit var widgetType: WidgetType
        private lateinit var application: Application
        private lateinit var componentServices: ComponentServices

        fun build(): CompanyNameWidget {
            validate()
            return CompanyNameWidget(this)
        }

        fun getListener(): WidgetListener? = null

        fun getWidgetType(): WidgetType = widgetType

        fun getApplication(): Application = application

        fun getComponentServices(): ComponentServices = componentServices

        fun getHint(): String = hint

        fun getTag(): String = tag

        fun getContainer(): EventInterface? = container

        fun getOwner(): LifecycleOwner = owner

        fun getEmptyError(): String = emptyError

        fun getParentView(): ViewGroup = parentView

        fun getHeaderText(): String = headerText

        fun getScrollView(): View? = scrollView

        fun getUrl(): String = url

        /**
         * Never returns false. A missing or empty URL, or an unset widget type, throws
         * IllegalArgumentException.
         */
        fun validate(): Boolean {
            return when {
                !::url.isInitialized || TextUtils.isEmpty(getUrl()) -> throw IllegalArgumentException("Company list URL not provided")
                !::widgetType.isInitialized -> throw IllegalArgumentException("Widget Type not initialized")
                else -> true
            }
        }

        fun setApplication(application: Application) {
            this.application = application
        }

        fun setComponentServices(componentServices: ComponentServices) {
            this.componentServices = componentServices
        }

        fun setOwner(owner: LifecycleOwner) {
            this.owner = owner
        }

        /**
         * Sets the four values the dialog needs in one chained call. widgetType still has to come
         * from withType or setWidgetType.
         */
        fun configure(
            url: String, owner: LifecycleOwner,
            application: Application, components: ComponentServices
        ) = apply {
            setUrl(url)
            setOwner(owner)
            setApplication(application)
            setComponentServices(components)
        }

        fun setUrl(url: String) {
            this.url = url
        }

        fun setScrollView(scrollView: View) = apply {
            this.scrollView = scrollView
        }

        fun withType(type: WidgetType) = apply {
            setWidgetType(type)
        }

        fun setWidgetType(widgetType: WidgetType) {
            this.widgetType = widgetType
        }
    }

    companion object{
        /**
         * Allows letters, digits, space and . / & ' -. The hyphen is last in the class so it is
         * literal, not a range.
         */
        private const val REGEX_COMPANY = "[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+"
    }
}
