package unnamed

import android.content.Context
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
 */
class CompanyNameWidget(parentView: ViewGroup, companyUrl: String, owner: LifecycleOwner) : BaseWidget(), TextWatcher,
    AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    private lateinit var companyNameLayout: TextInputLayout
    private lateinit var companyNameInput: AutoCompleteTextView
    private lateinit var companyLayout: LinearLayout
    private lateinit var widgetContext: Context
    private lateinit var companyUrl: String
    private lateinit var owner: LifecycleOwner
    lateinit var sheetDialog: BottomSheetDialog
    var isCompanyListed = false
    lateinit var rootView: View
    var listingStatus = "unlisted"
    lateinit var helperText: String
    lateinit var companyHint: String
    private val nameRegex = "[a-zA-Z ]+"
    val namePattern: Pattern = Pattern.compile(nameRegex, Pattern.CASE_INSENSITIVE)
    private val searchHelper = SearchHelper()
    private val spanFormatter = SpanTextFormatter()
    private lateinit var typeface: Typeface
    private var scrollView: NestedScrollView? = null
    init {
        this.parentView = parentView
        widgetContext = parentView.context
        helperText = ""
        companyHint = ""
        this.companyUrl = companyUrl
        this.owner = owner
        setScreenameandcat(parentView)
        // The scroll target is taken only when the direct parent is a NestedScrollView. setSv can
        // replace it later.
        if (parentView.parent is NestedScrollView) scrollView = parentView.parent as NestedScrollView
        if (parentView.tag != null) {
            screename = parentView.tag as String
        }
        typeface = Typeface.createFromAsset(widgetContext.assets, "fonts/Inter-Regular.ttf")
        // addCustomView must run before initialization, which looks up its views under rootView.
        addCustomView(parentView)
        initialization(parentView)
        // The hint is read after initialization, because the input it is applied to is bound
        // there.
        companyHint = widgetContext.resources.getString(R.string.ll_company_name)

        companyNameInput.setHint(spanFormatter.highlightAsterisk(companyHint, widgetContext))
        helperText = widgetContext.resources.getString(R.string.ll_helper_company_text)
        companyNameLayout.helperText = helperText
        companyNameLayout.setTypeface(typeface)
        companyNameInput.setTypeface(typeface)
    }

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

    private fun showCompanySheet(context: Context) {
        val companyList = ArrayList<CompanyResponseData>()
        // Each tap builds a new dialog and replaces sheetDialog, so dismiss calls reach only the
        // latest sheet.
        sheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)

        val sheetDialogBinding = CompanyNameSheetBinding.inflate(LayoutInflater.from(context))
        sheetDialog.setContentView(sheetDialogBinding.root)

        sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Toggle initial visibility
        sheetDialogBinding.btnConfirm.visibility = View.GONE
        sheetDialogBinding.emptyStateView.visibility = View.VISIBLE
        // The title, and the subtitle below, pick "company" or "business" wording by whether the
        // hint contains "company", ignoring case.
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
                    unsetViewError(companyNameLayout)
                    companyNameInput.setText(companyResponseData.companyName)
                    // Only a pick from the list marks the company "Listed". Confirming typed text
                    // leaves listingStatus as it was.
                    listingStatus = "Listed"
                    // "PLSF" when isCompanyListed is true, otherwise "CCSF".
                    val screenType = if(isCompanyListed) "PLSF" else "CCSF"
                    Analytics.trackEvent(
                        screenType,
                        "Main",
                        "companydropdown",
                        null
                    )
                    sheetDialog.dismiss()
                }
            }
        )
        sheetDialogBinding.btnClose.setOnClickListener {
            sheetDialog.dismiss()
        }
        sheetDialogBinding.btnConfirm.setOnClickListener {
            unsetViewError(companyNameLayout)
            // tvSelectedName holds the untrimmed typed text, so it is copied as typed.
            companyNameInput.setText(sheetDialogBinding.tvSelectedName.text)
            sheetDialog.dismiss()
        }
        sheetDialogBinding.recyclerView.adapter = adapter
        // Search state starts fresh for every sheet.
        searchHelper.reset()
        // A fresh LiveData per sheet keeps responses for this sheet's queries out of another
        // sheet's adapter.
        val liveData = MutableLiveData<CompanyResponse>()

        // Search for matching companies as the user types
        sheetDialogBinding.etCompanyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(sLine: Editable?) {
                // Empty text hides the list and the confirm button and shows the empty state
                // without sending a request.
                if (sLine.isNullOrEmpty()) {
                    sheetDialogBinding.btnConfirm.visibility = View.GONE
                    sheetDialogBinding.recyclerView.visibility = View.GONE
                    sheetDialogBinding.emptyStateView.visibility = View.VISIBLE
                    return
                }
                // Only letters and spaces pass, checked on the trimmed text. Any other character
                // wipes the whole field, and that wipe fires this watcher again with empty text,
                // which shows the empty state. Text of only spaces trims to "" and fails the "+"
                // too, so it is wiped as well.
                if (!namePattern.matcher(sLine.toString().trim().toString())
                        .matches()
                ) {
                    sheetDialogBinding.etCompanyName.setText("")
                    return
                }
                // Every accepted keystroke sends its own request, and whichever response arrives
                // last fills the list.
                fetchCompanyList(sLine.trim().toString(), liveData)
                sheetDialogBinding.emptyStateView.visibility = View.GONE
                sheetDialogBinding.recyclerView.visibility = View.VISIBLE
                sheetDialogBinding.btnConfirm.visibility = View.VISIBLE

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
        sheetDialog.show()
    }

    private fun applyError(view: View,msg:String){
        val inputLayout = view as TextInputLayout
        inputLayout.isErrorEnabled = true
        inputLayout.error = msg

    }

    override fun addCustomView(parentView: ViewGroup?) {
        rootView =
            View.inflate(parentView!!.context, R.layout.rezerv_cash_company_name_input, null)
        parentView.addView(rootView)
    }

    override fun afterTextChanged(s: Editable?) {
        setViewError(companyNameLayout, widgetContext.resources.getString(R.string.ll_helper_company_text))
        // The error is set first and removed again once the text has 3 or more characters.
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

    override fun getValue(): String {
        // The trim predicate strips spaces and every control character below it.
        return companyNameInput.getText().toString().trim { it <= ' ' }
    }

    override fun isValid(): Boolean {
        clearFocus()
        // A hidden widget never blocks submission.
        if (isViewVisible) {
            if (companyNameInput.getText().toString().trim { it <= ' ' } == "") {
                setViewError(companyNameLayout, helperText)
                return false
            }
            if (AppUtils.isValidInteger(companyNameInput.text.toString())) {
                setViewError(companyNameLayout, helperText)

                return false
            }
            // Length counts the untrimmed text, so " ab" passes with length 3.
            if (companyNameInput.text.toString().length < 3) {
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

    fun preFillingData(name: String?) {
        // Null leaves the current text unchanged.
        if (name == null) return
        companyNameInput.setText(name)
    }

    fun setSv(sv: NestedScrollView?) {
        scrollView = sv
    }

    override fun setViewError(view: View?, msg: String?) {
        val inputLayout = view as TextInputLayout
        inputLayout.isErrorEnabled = true
        inputLayout.error = msg
        // Every error also scrolls the field into view.
        scrollViewToTop(scrollView,companyNameLayout)

    }

    fun setViewVisibility(visible: Boolean) {
        companyLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    val isViewVisible: Boolean
        get() = companyLayout.visibility == View.VISIBLE

    /**
     * The request body is {"text": trimmed query}. On failure the result is only logged, so the
     * list keeps its previous results.
     */
    fun fetchCompanyList(query: String, liveData: MutableLiveData<CompanyResponse>) {
        val jsonObject = JSONObject()
        jsonObject.put("text", query.trim { it <= ' ' })
        InboxFacade.sendPayload(
            ZSBaseApplication.instance, "getCompanyName",
            jsonObject, companyUrl, object : ApiCallback {
                override fun fail(errorInfo: com.fenlanix.android.model.BaseInfo) {
                    Logger3.log("getCompanyName", "Failed due to $errorInfo")
                }

                override fun success(response: JSONObject) {
                    Logger3.log("getCompanyName", response.toString())
                    liveData.value =
                        parseCompanyResponse(response.getJSONObject("data").getJSONArray("matching_list"))
                }
            })
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Focus gain stamps the start time that the blur branch measures from.
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView,companyNameLayout)
            // Posted so the hint changes after the current focus change has been handled.
            companyNameInput.post {
                companyNameInput.setHint("Type slowly")
            }
        } else {
            validateCompanyName()
            companyNameInput.post {
                companyNameInput.setHint("")
            }

            // toSeconds truncates, so 4500 ms is reported as 4 seconds.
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
        // The 100-character limit is checked only here, on blur. isValid does not apply it.
        if (companyNameInput.getText().toString().trim { it <= ' ' }.length > 100) {
            applyError(companyNameLayout, widgetContext.getString(R.string.ll_helper_company_text))
            return
        }

    }

    private fun parseCompanyResponse(matchingList: JSONArray): CompanyResponse {
        val companyResponse = CompanyResponse()
        val items = ArrayList<CompanyResponseData>()
        for (i in 0 until matchingList.length()) {
            // get("name").toString() turns non-string names into text. A missing "name" key throws
            // JSONException.
            val name = matchingList.getJSONObject(i).get("name").toString()
            val data = CompanyResponseData()
            data.companyName = name
            items.add(data)
        }
        companyResponse.data = items
        // Status 100 marks a non-empty list, which is the only case the observer shows. An empty
        // list gets status 10.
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

    override fun unsetViewError(view: View?) {
        val layUI = view as TextInputLayout
        layUI.isErrorEnabled = false
    }

    /**
     * Both values are also used later, in the sheet's title and helper and in validation errors.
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

}
