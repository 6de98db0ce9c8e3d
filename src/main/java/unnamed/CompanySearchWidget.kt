/*
 * Provides a company-name form field that is filled by picking from a full-screen search dialog
 * rather than by typing into it. The constructor inflates the layout into the parent, binds the
 * views and builds a first suggestion adapter. Tapping the field opens the dialog, which is built
 * once and swaps in its own adapter. Each edit in the dialog's search box filters that adapter,
 * and a tapped row writes its name back into the field, marks the selection "Listed" and closes
 * the dialog. isValid then checks the field's text, while focus changes report how long the field
 * held focus.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.model.ReturnCompanyList
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

/**
 * parentView receives the inflated layout, and companyUrl is handed to every suggestion adapter
 * this widget creates.
 */
class CompanySearchWidget(parentView: ViewGroup, hint: String?, companyUrl: String) :
    BaseWidget(), AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    private lateinit var rootView: View
    private lateinit var companyNameLayout: TextInputLayout
    private lateinit var companyNameInput: AutoCompleteTextView
    private lateinit var hintView: TvOpenSansSemiBold
    private lateinit var progressBar: ProgressBar
    private lateinit var companyLayout: LinearLayout
    /**
     * Stays null until the dialog is first built; after that, each pick clears it so the next
     * opening starts empty.
     */
    private var searchInput: AutoCompleteTextView? = null
    /**
     * Reassigned when the dialog is first built, so item positions in onItemClick refer to the
     * adapter bound to the dialog's list.
     */
    private lateinit var suggestionAdapter: CompanyAutoCompleteAdapter
    /**
     * Stays null unless the parent's direct parent is a NestedScrollView; every scrollViewToTop
     * call receives this value either way.
     */
    private var scrollView: NestedScrollView? = null
    private val companyUrl = companyUrl
    /**
     * Created lazily on first use and then reused, so its listeners and adapter persist between
     * openings.
     */
    private var dialog: Dialog? = null
    private val context: Context
    /**
     * Becomes "Listed" only in onItemClick; preFillingData and validation leave it unchanged.
     */
    private var selectionStatus = "UnListed"
    /**
     * Optional; while it is null, the hideKeyboard calls are skipped.
     */
    private var inputOverClass: KeyboardHelper? = null

    /**
     * addCustomView must run before initialization, because the views are looked up through
     * parentView and only exist there once the inflated layout is added; hintView is bound only
     * after that.
     */
    init {
        this.context = parentView.context
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        hintView.setText(hint)

        companyNameLayout.hint = context.resources.getString(R.string.current_company_name)
        // This first adapter's callback only hides the progress bar and ignores the returned list.
        val callback = ReturnCompanyList {
            hideProgressBar(it)
        }
        suggestionAdapter = CompanyAutoCompleteAdapter(
            context,
            android.R.layout.simple_dropdown_item_1line,
            companyUrl,
            callback
        )
        // Only the immediate parent is checked; a scroll view higher up the tree is not found.
        val nestedScrollView = parentView.parent
        if (nestedScrollView is NestedScrollView) {
            this.scrollView = nestedScrollView

        }
        setTextViewTypeFacePQAutocompleteText(context, companyNameInput, companyNameLayout)
    }

    private fun hideProgressBar(it: ArrayList<*>) {
        progressBar.visibility = View.GONE
    }

    private fun onSearchClicked(view: View) {
        showSearchDialog()
    }

    /**
     * Gaining focus records starttime; losing it reports the elapsed time. For example, focus at
     * 10,000 ms and blur at 12,500 ms gives 2,500 ms, which toSeconds truncates to 2.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            starttime = System.currentTimeMillis()
            scrollViewToTop(scrollView, hintView)
            // post defers the hint change until after the current focus event has been handled.
            companyNameInput.post { setTypingHint() }
        } else {
            companyNameInput.post { clearTypingHint() }
            val timeInMillis = System.currentTimeMillis() - starttime
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillis)

            sendSpendTime(
                getWidgetName(),
                starttime,
                System.currentTimeMillis(),
                seconds,
                "" + getviewpos(parentView, rootView)
            )
        }
    }

    private fun setTypingHint() {
        val hint = "Type slowly"
        companyNameInput.hint = hint
    }

    private fun clearTypingHint() {
        companyNameInput.hint = ""
    }

    /**
     * Callback for the dialog's adapter: it hides the progress bar and keyboard, scrolls back to
     * the widget and clears any error.
     */
    private fun onSearchResultsLoaded(it: ArrayList<*>) {
        progressBar.visibility = View.GONE
        inputOverClass?.hideKeyboard()
        scrollViewToTop(scrollView, rootView)
        unsetViewError(companyNameLayout)
    }

    override fun addCustomView(parentView: ViewGroup) {
        val context: Context = parentView.context
        // Inflated without a parent, then attached to parentView with addView.
        rootView = View.inflate(context, R.layout.company_search_layout, null)
        parentView.addView(rootView)
    }

    fun clearFocus() {
        if (companyNameInput.hasFocus()) companyNameInput.clearFocus()
    }

    /**
     * Trims every character up to ' ', which covers spaces and control characters, the same
     * trimming isValid uses.
     */
    override fun getValue(): String {
        return companyNameInput.text.toString().trim { it <= ' ' }
    }

    /**
     * init passes parentView here, so the lookups search the whole parent, which by then contains
     * the inflated layout.
     */
    override fun initialization(rootView: View) {
        hintView = rootView.findViewById(R.id.tvHint)
        companyLayout = rootView.findViewById(R.id.llCmpy)
        companyNameLayout = rootView.findViewById(R.id.TxtILCmpyName)
        companyNameInput = rootView.findViewById(R.id.EtCmpyName)
        progressBar = rootView.findViewById(R.id.progressBar)
        // Not focusable, so a tap runs the click listener and opens the dialog instead of a
        // keyboard; the arrow icon marks it as a picker.
        companyNameInput.isFocusable = false
        companyNameInput.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(context, R.drawable.pq_arrow_new),
            null
        )
        companyNameInput.setOnClickListener {
            onSearchClicked(it)
        }
    }

    /**
     * Drops focus from the field before checking it.
     */
    override fun isValid(): Boolean {
        clearFocus()
        if (isViewVisible()) {
            // The three checks share one message. The length check uses the trimmed text, so "
            // ab" fails like "ab". A hidden layout is always valid.
            val inputText = companyNameInput.text.toString().trim { it <= ' ' }
            if (inputText == "") {
                setViewError(
                    companyNameLayout,
                    context.getString(R.string.cr_validate_blankcompanyname)
                )
                return false
            } else if (AppUtils.isValidInteger(companyNameInput.text.toString())) {
                setViewError(
                    companyNameLayout,
                    context.getString(R.string.cr_validate_blankcompanyname)
                )
                return false
            } else if (inputText.length < 3) {
                setViewError(
                    companyNameLayout,
                    context.getString(R.string.cr_validate_blankcompanyname)
                )
                return false
            } else {
                // When the checks pass, the progress bar is also hidden.
                progressBar.visibility = View.GONE

            }
        }
        // Reached either when the layout is not visible or when all checks pass.
        return true
    }

    fun isViewVisible(): Boolean {
        return companyLayout.visibility == View.VISIBLE
    }

    fun textChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(companyNameInput)
    }

    fun getSelectionStatus(): String {
        return selectionStatus
    }

    /**
     * position indexes into the current suggestionAdapter; if getItem returns null, the !! throws.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        selectionStatus = "Listed"
        val selectedItem = suggestionAdapter.getItem(position)
        val name = selectedItem!!.name
        // setText("") also fires the search box's afterTextChanged, which filters the adapter with
        // an empty string.
        searchInput?.setText("")
        companyNameInput.setText(name)
        // Replaces the arrow with the done icon to show that a listed company was chosen.
        companyNameInput.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            AppCompatResources.getDrawable(context, R.drawable.pq_validation_done), null
        )
        unsetViewError(companyNameLayout)
        dialog?.dismiss()
        inputOverClass?.hideKeyboard()
        scrollViewToTop(scrollView, rootView)
    }

    fun showSearchDialog() {
        // Built only on the first call; later calls skip straight to setting the soft-input mode
        // and showing the dialog.
        if (dialog == null) {
            dialog = Dialog(context, R.style.DialogThemeBankSearch)
            dialog?.let {
                if (it.window != null) {
                    dialog?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationUp
                }
                it.setContentView(R.layout.company_search_layout_pq)
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)
                searchInput = it.findViewById(R.id.etSearchCmpyName)
                val listView: ListView? = it.findViewById(R.id.rvBankList)
                // The !! here and below require the dialog layout to contain both ids, otherwise a
                // NullPointerException is thrown.
                setTextViewTypeFacePQAutocompleteText(context, searchInput!!, null)
                listView!!.setOnItemClickListener(this)
                searchInput!!.clearFocus()
                searchInput!!.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.company_search_icon
                    ), null, null, null
                )
                // Shadows the class's context field with parentView's context.
                val context: Context = parentView.context
                val callback = ReturnCompanyList {
                    onSearchResultsLoaded(it)
                }
                // Replaces the adapter built in init, so results now go to onSearchResultsLoaded,
                // and filtering and onItemClick use this instance.
                suggestionAdapter = CompanyAutoCompleteAdapter(
                    context,
                    android.R.layout.simple_dropdown_item_1line,
                    companyUrl,
                    callback
                ).apply {
                    this.useAlternateApi = true
                }
                listView.adapter = suggestionAdapter

                searchInput!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        // Every edit filters by the box's full current text, and the call is
                        // skipped if the adapter returns no filter.
                        suggestionAdapter.filter?.filter(s.toString())
                    }

                })

            }

        }

        // Asks for the keyboard on every showing; the !! throws if the dialog has no window.
        dialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.show()
    }


    /**
     * Sets the field's text directly without touching selectionStatus.
     */
    fun preFillingData(completeLiveData: String?) {
        companyNameInput.setText(completeLiveData)
        progressBar.visibility = View.GONE
        // The done icon is set only for non-empty text, and it uses a different drawable from
        // onItemClick; empty input leaves the current icon in place.
        if (completeLiveData != null && !TextUtils.isEmpty(completeLiveData))
            companyNameInput.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                AppCompatResources.getDrawable(context, R.drawable.du_pq_validation_done), null
            )
    }

    /**
     * A null argument is ignored, so a helper that is already set cannot be cleared.
     */
    fun setInputOverClass(w: KeyboardHelper?) {
        if (w != null)
            this.inputOverClass = w;
    }

    /**
     * view must be a TextInputLayout or the cast throws; scrolling to the hint keeps the error in
     * view.
     */
    override fun setViewError(view: View, errorMsg: String) {
        val first: TextInputLayout = view as TextInputLayout
        first.setErrorEnabled(true)
        changeErrorFont(context, first)
        first.setError(errorMsg)
        scrollViewToTop(scrollView, hintView);
    }

    /**
     * Clears the message before disabling error display.
     */
    override fun unsetViewError(view: View) {
        val first: TextInputLayout = view as TextInputLayout
        first.setError("")
        first.setErrorEnabled(false)
    }
}
