/*
 * Provides a company-name form field in two separate flavours inside one class. The public
 * constructor inflates an XML row and wires companyNameInput to a bottom sheet. In that sheet,
 * each accepted keystroke goes through fetchCompanyList to InboxFacade, the reply is parsed into a
 * CompanyResponse, and a per-sheet MutableLiveData delivers it to the list. The private
 * constructor, reached through CompanyNameWidgetBuilder.build(), builds inputLayout and editText
 * in code and opens a full-screen Dialog. There, debounced RxJava text events feed
 * CompanyRepository, which also answers through LiveData. Each flavour reads only its own lateinit
 * views, so a method works only when its flavour's constructor has created those views.
 */
package unnamed

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.fenlanix.android.components.TvOpenSansSemiBold
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.CompanyResponse
import com.fenlanix.android.uicomponent.responseModel.CompanyResponseData
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Company name field that opens a bottom sheet on tap. The sheet searches companies on the server
 * as the user types. The field itself takes no keyboard input.
 *
 * Made through CompanyNameWidgetBuilder.build() instead (which checks the URL and widget type
 * first), it is a form field styled as a spinner: tapping it opens a full-screen dialog with a
 * search box and a company list that is fetched as the user types, and the chosen name fills the
 * field.
 */
class CompanyNameWidget : BaseWidget, TextWatcher,
    AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    /**
     * Outlined layout and input found in the inflated XML by initialization; only the XML
     * flavour's methods read them.
     */
    private lateinit var companyNameLayout: TextInputLayout
    private lateinit var companyNameInput: AutoCompleteTextView
    /**
     * The visibility of this row drives isViewVisible, so hiding it makes isValid and
     * validateCompanyName pass without checks.
     */
    private lateinit var companyLayout: LinearLayout
    private lateinit var widgetContext: Context
    /**
     * Endpoint handed to InboxFacade.sendPayload on every search request from the bottom sheet.
     */
    private lateinit var companyUrl: String
    /**
     * Lifecycle that each bottom sheet's LiveData is observed with; the observers are removed
     * again when that sheet is dismissed.
     */
    private lateinit var owner: LifecycleOwner
    /**
     * Reassigned by each showCompanySheet call, so it always refers to the sheet opened most
     * recently.
     */
    lateinit var sheetDialog: BottomSheetDialog
    /**
     * Read only to pick the analytics screen name on a list pick. This class never assigns it, so
     * it stays false unless a caller sets it.
     */
    var isCompanyListed = false
    lateinit var rootView: View
    /**
     * Holds "Listed" after a pick from the sheet's list, and "unlisted" at start and after the
     * typed text is confirmed.
     */
    var listingStatus = "unlisted"
    /**
     * Start empty and are then filled from resources in the constructor. setHintAndHelper replaces
     * them later. companyHint also decides whether the sheet says company or business.
     */
    lateinit var helperText: String
    lateinit var companyHint: String
    /**
     * One or more letters or spaces. In the sheet, any trimmed search text outside this set wipes
     * the search box.
     */
    private val nameRegex = "[a-zA-Z ]+"
    val namePattern: Pattern = Pattern.compile(nameRegex, Pattern.CASE_INSENSITIVE)
    private val searchHelper = SearchHelper()
    /**
     * Written before each request. A reply whose own query differs from this value is dropped, so
     * only the newest search fills the list.
     */
    private var latestCompanyQuery = ""
    private val spanFormatter = SpanTextFormatter()
    private lateinit var typeface: Typeface
    /**
     * Stays null unless the parent is a NestedScrollView or setSv or the builder supplies one. It
     * is passed to scrollViewToTop as is.
     */
    private var scrollView: NestedScrollView? = null
    private lateinit var componentLayout: LinearLayout
    private lateinit var inputLayout: TextInputLayout
    private lateinit var editText: TextInputEditText
    /**
     * Guard so that repeated taps on the builder field open only one dialog. It is cleared after a
     * pick or a cancel.
     */
    private var dialogShowing = false
    private var dialog: Dialog? = null
    /**
     * Backing list shared with the dialog's adapter. The companyResponse observer empties and
     * refills it in place.
     */
    private val companies = ArrayList<CompanyResponseData>()
    /**
     * Empty-field message from the builder, shown by validate() and showError(true).
     */
    private var errorMessage: String = ""
    /**
     * Holds the dialog's search subscription. It is cleared at the start of each showDialog, so an
     * earlier dialog's stream stops.
     */
    private val disposables = CompositeDisposable()
    private lateinit var builder: CompanyNameWidgetBuilder
    /**
     * Lets the builder flavour's code say context while the value actually comes from
     * widgetContext.
     */
    private val context: Context
        get() = widgetContext
    private var tag: String? = null
    /**
     * Receiver of component error events from logError; it may be null.
     */
    private var container: EventInterface? = null
    /**
     * Set in showDialog: startTime on entry, endTime just before the dialog shows, and position
     * from getviewpos.
     */
    private var startTime = 0L
    private var endTime = 0L
    private var position = ""


    /**
     * Order matters here: addCustomView must inflate rootView before initialization looks views up
     * in it, and the hint and helper setup needs both. A non-null parentView.tag must be a String
     * because it is cast.
     */
    constructor(parentView: ViewGroup, companyUrl: String, owner: LifecycleOwner) : super() {
        this.parentView = parentView
        widgetContext = parentView.context
        helperText = ""
        companyHint = ""
        this.companyUrl = companyUrl
        this.owner = owner
        setScreenameandcat(parentView)
        // The scroll view is taken only when it is the direct parent.
        if (parentView.parent is NestedScrollView) scrollView = parentView.parent as NestedScrollView
        if (parentView.tag != null) {
            screename = parentView.tag as String
        }
        typeface = Typeface.createFromAsset(widgetContext.assets, "fonts/Inter-Regular.ttf")
        addCustomView(parentView)
        initialization(parentView)
        companyHint = widgetContext.resources.getString(R.string.ll_company_name)

        // The hint goes through highlightAsterisk, so the resource text is shown with its asterisk
        // styled.
        companyNameInput.setHint(spanFormatter.highlightAsterisk(companyHint, widgetContext))
        helperText = widgetContext.resources.getString(R.string.ll_helper_company_text)
        companyNameLayout.helperText = helperText
        companyNameLayout.setTypeface(typeface)
        companyNameInput.setTypeface(typeface)
    }

    /**
     * Runs after build() has validated url and widgetType. createView must come before
     * attachListeners and the hint assignment, because both use the editText and inputLayout it
     * creates. initialization is not called here, so the XML-flavour views stay unset.
     */
    private constructor(builder: CompanyNameWidgetBuilder) : super() {
        this.builder = builder
        errorMessage = builder.getEmptyError()
        parentView = builder.getParentView()
        widgetContext = parentView.context
        typeface = Typeface.createFromAsset(widgetContext.assets, "fonts/Inter-Regular.ttf")
        // The safe cast turns any scroll view that is not a NestedScrollView into null.
        scrollView = builder.getScrollView() as? NestedScrollView
        tag = builder.getTag()
        container = builder.getContainer()
        createView(parentView)
        attachListeners(rootView)
        inputLayout.hint = builder.getHint()
    }

    /**
     * Looks the views up in rootView, not in the view parameter. Because the field cannot take
     * focus, a tap on companyNameInput is the only way to change it.
     */
    override fun initialization(view: View?) {
        companyNameLayout = rootView.findViewById(R.id.outlinedTextField)
        companyNameInput = rootView.findViewById(R.id.itvInputTextField)
        companyLayout = rootView.findViewById(R.id.ll_layout)
        companyNameInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        companyNameInput.isFocusable = false // Prevent keyboard from appearing
        companyNameInput.isCursorVisible = false // Prevent cursor
        companyNameInput.isLongClickable = false // Prevent selection
        companyNameInput.onFocusChangeListener = this
        companyNameInput.setOnClickListener {
            showCompanySheet(widgetContext)
        }
    }

    /**
     * Builds a new sheet, adapter, list and LiveData on every call. Only latestCompanyQuery and
     * namePattern carry over between openings. Data moves from the text watcher to
     * fetchCompanyList, then to liveData, then to the observer, which refills companyList and
     * refreshes the adapter.
     */
    private fun showCompanySheet(context: Context) {
        // Owned by this sheet's adapter; the observer clears and refills it in place.
        val companyList = ArrayList<CompanyResponseData>()
        sheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)

        val sheetDialogBinding = CompanyNameSheetBinding.inflate(LayoutInflater.from(context))
        sheetDialog.setContentView(sheetDialogBinding.root)

        sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Toggle initial visibility
        sheetDialogBinding.btnConfirm.visibility = View.GONE
        sheetDialogBinding.emptyStateView.visibility = View.VISIBLE
        // Example: a hint of "Company Name*" contains "company" (case ignored), so the
        // company_name title is used. A hint of "Business name" gives business_name.
        sheetDialogBinding.tvTitle.text =
            if (companyHint.contains("company", true)) context.getString(
                R.string.company_name
            ) else context.getString(R.string.business_name)

        sheetDialogBinding.etCompanyName.hint = helperText
        sheetDialogBinding.tvHelper.text = helperText
        sheetDialogBinding.tvSubtitle.text = context.getString(
            R.string.continue_same_company,
            if (companyHint.contains("company", true)) "company" else "business"
        )

        sheetDialogBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = CompanyNameAdapter(
            companyList,
            object : CompanyNameAdapter.OnCompanySelectedListener {
                override fun onCompanySelected(
                    companyResponseData: CompanyResponseData
                ) {
                    // A pick clears the field error and writes the chosen name into the form
                    // field.
                    unsetViewError(companyNameLayout)
                    companyNameInput.setText(companyResponseData.companyName)
                    // Only a pick from the list marks the company "Listed". Confirming typed text
                    // sets listingStatus back to "unlisted".
                    listingStatus = "Listed"
                    // With isCompanyListed false, as it is by default, the event is sent under
                    // "CCSF".
                    val screenType = if(isCompanyListed) "PLSF" else "CCSF"
                    Analytics.trackEvent(
                        screenType,
                        "Main",
                        "companydropdown",
                        null
                    )
                    // Dismissing also fires the dismiss listener set below, which detaches the
                    // LiveData observer.
                    sheetDialog.dismiss()
                }
            }
        )
        sheetDialogBinding.btnClose.setOnClickListener {
            sheetDialog.dismiss()
        }
        // Confirm writes tvSelectedName, which mirrors the last accepted search text, and not a
        // server result.
        sheetDialogBinding.btnConfirm.setOnClickListener {
            unsetViewError(companyNameLayout)
            companyNameInput.setText(sheetDialogBinding.tvSelectedName.text)
            listingStatus = "unlisted"
            sheetDialog.dismiss()
        }
        sheetDialogBinding.recyclerView.adapter = adapter
        searchHelper.reset()
        // A new LiveData per sheet, so replies for an earlier sheet can never reach this adapter.
        val liveData = MutableLiveData<CompanyResponse>()

        // Search for matching companies as the user types
        sheetDialogBinding.etCompanyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(sLine: Editable?) {
                // Empty text sends no request. The list is hidden but keeps its last contents.
                if (sLine.isNullOrEmpty()) {
                    sheetDialogBinding.btnConfirm.visibility = View.GONE
                    sheetDialogBinding.recyclerView.visibility = View.GONE
                    sheetDialogBinding.emptyStateView.visibility = View.VISIBLE
                    return
                }
                // Example: "Acme1" trims to text that fails the letters-and-spaces pattern, so the
                // box is cleared. That clear fires this watcher again with empty text, which takes
                // the branch above.
                if (!namePattern.matcher(sLine.toString().trim().toString())
                        .matches()
                ) {
                    sheetDialogBinding.etCompanyName.setText("")
                    return
                }
                // Every accepted keystroke sends its own request, and only the response for the
                // latest query fills the list.
                fetchCompanyList(sLine.trim().toString(), liveData)
                sheetDialogBinding.emptyStateView.visibility = View.GONE
                sheetDialogBinding.recyclerView.visibility = View.VISIBLE
                sheetDialogBinding.btnConfirm.visibility = View.VISIBLE

                // This shows the untrimmed text while the query is trimmed. Typing "Acme "
                // searches "Acme", but confirming writes "Acme ".
                sheetDialogBinding.tvSelectedName.text = sLine.toString()
            }
        })

        // Observe LiveData to update RecyclerView
        liveData.observe(owner) { result ->
            if (result?.info?.status == 100) {
                companyList.clear()
                companyList.addAll(result.data ?: emptyList())
                adapter.notifyDataSetChanged()
            } else {
                companyList.clear()
                adapter.notifyDataSetChanged()
            }
        }
        // Detaching on dismiss keeps an old sheet's observer from outliving the sheet.
        sheetDialog.setOnDismissListener { liveData.removeObservers(owner) }
        sheetDialog.show()
    }

    /**
     * Sets the same error as setViewError but does not scroll. The view must be a TextInputLayout
     * because of the cast.
     */
    private fun applyError(view: View,msg:String){
        val inputLayout = view as TextInputLayout
        inputLayout.isErrorEnabled = true
        inputLayout.error = msg

    }

    /**
     * The layout is inflated without a root and then added, so parentView must be non-null.
     */
    override fun addCustomView(parentView: ViewGroup?) {
        rootView =
            View.inflate(parentView!!.context, R.layout.rezerv_cash_company_name_input, null)
        parentView.addView(rootView)
    }

    /**
     * Example: "ab" keeps the helper-text error, while "abc", with more than 2 characters, clears
     * it right after it is set.
     */
    override fun afterTextChanged(s: Editable?) {
        setViewError(companyNameLayout, widgetContext.resources.getString(R.string.ll_helper_company_text))
        if (s?.length!! > 2) {
            unsetViewError(companyNameLayout)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        TODO("Not yet implemented")
    }

    fun clearFocus() {
        if (companyNameInput.hasFocus()) companyNameInput.clearFocus()
    }

    /**
     * The trim predicate drops spaces and ASCII control characters at both ends.
     */
    override fun getValue(): String {
        return companyNameInput.getText().toString().trim { it <= ' ' }
    }

    /**
     * The checks run in order and stop at the first failure: blank text, text that
     * AppUtils.isValidInteger accepts, then fewer than 3 trimmed characters. Each failure shows
     * helperText and scrolls. A hidden row always passes.
     */
    override fun isValid(): Boolean {
        clearFocus()
        if (isViewVisible) {
            if (companyNameInput.getText().toString().trim { it <= ' ' } == "") {
                setViewError(companyNameLayout, helperText)
                return false
            }
            if (AppUtils.isValidInteger(companyNameInput.text.toString())) {
                setViewError(companyNameLayout, helperText)

                return false
            }
            // Length counts the trimmed text, so " ab" fails with length 2.
            if (companyNameInput.text.toString().trim { it <= ' ' }.length < 3) {
                setViewError(companyNameLayout, helperText)
                return false
            }
        }
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TODO("Not yet implemented")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        TODO("Not yet implemented")
    }

    /**
     * A null name leaves the field unchanged, and listingStatus is not touched either way.
     */
    fun preFillingData(name: String?) {
        if (name == null) return
        companyNameInput.setText(name)
    }

    fun setSv(sv: NestedScrollView?) {
        scrollView = sv
    }

    /**
     * Scrolls to companyNameLayout whatever view is passed in.
     */
    override fun setViewError(view: View?, msg: String?) {
        val inputLayout = view as TextInputLayout
        inputLayout.isErrorEnabled = true
        inputLayout.error = msg
        scrollViewToTop(scrollView,companyNameLayout)

    }

    /**
     * GONE both hides the row and makes the validators skip it, through isViewVisible.
     */
    fun setViewVisibility(visible: Boolean) {
        companyLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    val isViewVisible: Boolean
        get() = companyLayout.visibility == View.VISIBLE

    /**
     * Sends {"text": query} and expects a success body shaped as data.matching_list, an array of
     * objects with a name. The query is captured for each call so the callback can compare it with
     * latestCompanyQuery. A failure is only logged and leaves liveData untouched.
     */
    fun fetchCompanyList(query: String, liveData: MutableLiveData<CompanyResponse>) {
        val jsonObject = JSONObject()
        latestCompanyQuery = query
        jsonObject.put("text", query.trim { it <= ' ' })
        InboxFacade.sendPayload(
            ZSBaseApplication.instance, "getCompanyName",
            jsonObject, companyUrl, object : ApiCallback {
                override fun fail(errorInfo: com.fenlanix.android.model.BaseInfo) {
                    Logger3.log("getCompanyName", "Failed due to $errorInfo")
                }

                override fun success(response: JSONObject) {
                    Logger3.log("getCompanyName", response.toString())
                    if (query != latestCompanyQuery) return
                    // Setting LiveData.value must happen on the main thread, so this relies on the
                    // callback arriving there.
                    liveData.value =
                        parseCompanyResponse(response.getJSONObject("data").getJSONArray("matching_list"))
                }
            })
    }

    /**
     * On gaining focus, it records the start time, scrolls to the field and shows a typing hint.
     * On losing focus, it validates, clears the hint and reports the time spent. Example: 4500 ms
     * becomes 4 seconds, because toSeconds truncates.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView,companyNameLayout)
            // Posting defers the hint change until after the current focus handling has run.
            companyNameInput.post {
                companyNameInput.setHint("Type slowly")
            }
        } else {
            validateCompanyName()
            companyNameInput.post {
                companyNameInput.setHint("")
            }

            val timeSpend = System.currentTimeMillis() - starttime
            val timeSpendInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeSpend)
            sendSpendTime(
                widgetName,
                starttime,
                System.currentTimeMillis(),
                timeSpendInSeconds,
                "" + getviewpos(parentView, rootView)
            )
        }
    }

    /**
     * Uses applyError, so a failure does not scroll. The length check here counts the untrimmed
     * text: "  a" has length 3 and passes. Trimmed text longer than 100 characters fails. A
     * passing name leaves any earlier error in place.
     */
    private fun validateCompanyName() {
        clearFocus()
        if (!isViewVisible) {
            return
        }
        if (companyNameInput.getText().toString().trim { it <= ' ' } == "") {
            applyError(companyNameLayout,
                widgetContext.getString(R.string.ll_helper_company_text)
            )
            return
        }
        if (AppUtils.isValidInteger(companyNameInput.getText().toString())) {
            applyError(companyNameLayout, widgetContext.getString(R.string.ll_helper_company_text))
            return
        }
        if (companyNameInput.getText().toString().length < 3) {
            applyError(companyNameLayout, widgetContext.getString(R.string.ll_helper_company_text))
            return
        }
        if (companyNameInput.getText().toString().trim { it <= ' ' }.length > 100) {
            applyError(companyNameLayout, widgetContext.getString(R.string.ll_helper_company_text))
            return
        }

    }

    /**
     * Example: [{"name":"Acme"},{"name":"Acme Ltd"}] gives two items with status 100, while []
     * gives no items with status 10 and a message. Values are read with get(...).toString(), so a
     * numeric name 42 becomes "42".
     */
    private fun parseCompanyResponse(matchingList: JSONArray): CompanyResponse {
        val companyResponse = CompanyResponse()
        val items = ArrayList<CompanyResponseData>()
        for (i in 0 until matchingList.length()) {
            val name = matchingList.getJSONObject(i).get("name").toString()
            val data = CompanyResponseData()
            data.companyName = name
            items.add(data)
        }
        companyResponse.data = items
        val info = BaseInfo().apply {
            if (items.isNotEmpty()) {
                status = 100
            } else {
                status = 10
                message = "unknown error occurred"
            }
        }
        companyResponse.info = info
        return companyResponse
    }

    /**
     * Only disables the error display; the error text itself is not cleared.
     */
    override fun unsetViewError(view: View?) {
        val layUI = view as TextInputLayout
        layUI.isErrorEnabled = false
    }

    /**
     * The new companyHint also decides the title and subtitle wording the next time a sheet opens.
     */
    fun setHintAndHelper(
        companyHint: String,
        helperText: String
    ) {
        this.helperText = helperText
        this.companyHint = companyHint
        companyNameInput.setHint(spanFormatter.highlightAsterisk(companyHint, widgetContext))
        companyNameLayout.helperText = helperText
    }

    /**
     * Builder flavour only: it works on inputLayout, sets the typeface so the error uses it, and
     * scrolls to the field.
     */
    fun showError(errorMsg: String) {
        inputLayout.isErrorEnabled = true
        inputLayout.typeface = typeface
        inputLayout.error = errorMsg
        scrollViewToTop(scrollView, inputLayout)
    }

    /**
     * true shows the empty-field error, false clears any error.
     */
    fun showError(show: Boolean) {
        if (show) showError(errorMessage) else clearError()
    }

    /**
     * Builds componentLayout, then inputLayout inside it, then editText inside that, and adds them
     * to parentView. rootView becomes componentLayout, so getviewpos measures this container.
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
        // A fixed field height from resources replaces WRAP_CONTENT.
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
        // The 40dp end padding keeps text clear of the end drawable that attachListeners and
        // setSelectedCompany set.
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
        // Without focus, a tap reaches the click listener from attachListeners instead of opening
        // the keyboard.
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
     * Empties the field and restores the unselected spinner icon.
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

    fun observeInputText(): Observable<String> =
        TextChangeEvents.textChanges(editText).map { it.toString() }

    /**
     * Gives the trimmed text, or "" when the text is null.
     */
    fun currentText(): String = editText.text?.trim()?.toString() ?: ""

    /**
     * Checks only for emptiness, with no length rule. Example: "  " trims to empty and shows
     * errorMessage. A hidden component always passes.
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
     * An empty string is ignored. Otherwise it fills the field and switches to the selected icon.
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

    /**
     * Affects validate(), which treats a hidden component as valid.
     */
    fun setComponentVisible(visible: Boolean) {
        componentLayout.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds a new full-screen dialog on every call. A RelativeLayout holds a centred banner and,
     * 10dp below it, a container with the header, the search field and the list. Search text is
     * debounced and sent to CompanyRepository, whose LiveData refreshes companies through the
     * adapter.
     */
    fun showDialog(context: Context) {
        startTime = System.currentTimeMillis()
        // Replaces any earlier dialog reference; onDialogCancel and the pick handler dismiss
        // whatever this holds.
        dialog = Dialog(context, StyleRes.dialogTheme)
        if (dialog!!.window != null) {
            // Setting the same flags as the mask turns both on, so the content is laid out over
            // the whole screen without the status bar.
            dialog!!.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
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
        // A generated id is needed so the container's BELOW rule can point at the banner.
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

        setInputCharacter(et, REGEX_COMPANY, 150)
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
        val adapter = CompanyNameAdapter(
            companies,object: CompanyNameAdapter.OnCompanySelectedListener{
                override fun onCompanySelected(company: CompanyResponseData) {

                    // A pick clears the error, fills editText, shows the selected icon, dismisses
                    // the dialog and reopens the tap guard. The dismiss also detaches the
                    // observer.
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
        // Back or an outside tap goes to onDialogCancel, which reopens the tap guard.
        dialog?.setOnCancelListener { dialog -> onDialogCancel(dialog) }
        rvCompanyList.adapter = adapter
        // Disposes the previous dialog's search stream before a new one is subscribed.
        disposables.clear()
        val repository =
            CompanyRepository(
                builder.getApplication(),
                NetworkClient.getInstance(builder.getApplication()),
                builder.getComponentServices()
            )
        val querySubject = repository.searchQuery()
        val companyResponse = MutableLiveData<CompanyResponse>()
        // skipInitialValue drops the emission of the current text on subscribe. debounce waits for
        // a 300 ms pause, so typing "a", "ac" and "acm" in quick succession sends only "acm".
        // observeOn makes the repository observer run on the main thread.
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
        // Pushes an empty query into the repository's query subject as the dialog opens.
        querySubject.onNext("")
        // Status 100 replaces companies with the response data, which must be non-null in that
        // case. Any other status empties the list and logs the throwable, when one is present,
        // with its bundle.
        companyResponse.observe(builder.getOwner(), Observer<CompanyResponse> { it ->
            if (it.info.status == 100) {
                companies.clear()
                    companies.addAll(it.data!!)
                adapter.notifyDataSetChanged()
            } else {
                companies.clear()
                adapter.notifyDataSetChanged()
                if (it.info.throwable != null)logError("cmpny_name", it.info.throwable!!,it.info.bundle)
            }
        })
        dialog?.setOnDismissListener { companyResponse.removeObservers(builder.getOwner()) }
        // endTime is taken just before show, so endTime minus startTime covers building the
        // dialog.
        endTime = System.currentTimeMillis()
        position = "" + getviewpos(parentView, rootView)
        dialog!!.show()
    }

    /**
     * Clears the text before disabling the error, so no old message remains.
     */
    fun clearError() {
        inputLayout.error = ""
        inputLayout.isErrorEnabled = false
    }

    /**
     * Ignores its rootView parameter; it sets the unselected icon and routes taps through the
     * dialogShowing guard.
     */
    fun attachListeners(rootView: View) {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, DrawableRes.spinnerIcon),
            null
        )
        editText.setOnClickListener { view -> onSpinnerClick(view) }
    }

    private fun onSpinnerClick(view: View) {
        if (!dialogShowing) {
            dialogShowing = true
            showDialog(context)
        }
    }

    /**
     * Logs a failed company search and reports it to the screen's EventInterface.
     */
    private fun logError(eventName: String, throwable: Throwable, bundle: Bundle?) {
        Logger3.logException(throwable)
        // Without a container from the builder, only the exception log happens. A null bundle is
        // sent as an empty one.
        container?.trackComponentErrorEvent(eventName, throwable, bundle ?: Bundle())
    }

    /**
     * Dismisses this widget's own dialog rather than the one passed in, then lets the next tap
     * open a new dialog.
     */
    private fun onDialogCancel(dialog: DialogInterface){
        this.dialog?.dismiss()
        dialogShowing = false
    }

    /**
     * A marker with no members; getListener always returns null.
     */
    interface WidgetListener

    /**
     * Passed to companySearchObserver with the URL; build() refuses to run until one is set.
     */
    enum class WidgetType{
        PL_TYPE,
        CC_TYPE
    }

    /**
     * build() checks only url and widgetType. owner, application and componentServices are
     * lateinit and read when the dialog opens, so configure must have set them by then. Hint,
     * header, empty error and tag start with defaults.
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

        /**
         * Construction also creates the views and adds them to the parent view.
         */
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
         * Never returns false: a missing or empty URL throws first, then a missing type throws.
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
         * Chainable: it sets all four values that the dialog needs and returns this builder.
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

        /**
         * Any view is accepted here, but the widget keeps it only if it is a NestedScrollView.
         */
        fun setScrollView(scrollView: View) = apply {
            this.scrollView = scrollView
        }

        /**
         * The chainable form of setWidgetType, which returns Unit.
         */
        fun withType(type: WidgetType) = apply {
            setWidgetType(type)
        }

        fun setWidgetType(widgetType: WidgetType) {
            this.widgetType = widgetType
        }
    }

    companion object{
        /**
         * One or more letters, digits, spaces or any of . / & ' -, handed to setInputCharacter for
         * the dialog's search field.
         */
        private const val REGEX_COMPANY = "[aqwertyuiopsdfghjklxcvbnmzAQWERTYUIOPSDFGHJKLMNBVCXZ0123456789 ./&'-]+"
    }
}
