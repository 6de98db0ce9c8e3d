/*
 * A form field that looks like a text input but, when tapped, opens a full-screen searchable
 * dialog of BusinessOption entries. The chosen entry's value is shown in the field, and its index
 * in bankList is kept in selectedPosition, where -1 means nothing is chosen. Construction builds
 * the views first and then wires the tap handler. The dialog is built lazily on its first opening
 * and reused until updateBankList or reset drops it. Every change to the field's text, and every
 * visibility change, is pushed to the most recent subscriber of createSearchObservable.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.util.regex.Pattern
import io.reactivex.Observer
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

/**
 * getValue, isValid, addCustomView, initialization and the error setters override BaseWidget, and
 * the other helper calls below come from it.
 */
public class BankSpinnerView : BaseWidget {

    private val context: Context
    /**
     * Index into bankList, not into filteredBanks. getValue and selectedKey index with it
     * directly, so callers should confirm a selection (for example, with isValid) before reading
     * them.
     */
    private var selectedPosition: Int = -1
    private lateinit var spinnerEditText: TextInputEditText
    /**
     * Must be set through setErrorMsg before isValid runs on a visible, empty field, because
     * isValid unwraps it with !!.
     */
    private var errorMessage: String?=null
    private var selectionListener: OnBankSelectedListener?=null
    private lateinit var bankList: ArrayList<BusinessOption>
    /**
     * The list that the dialog's adapter displays. Queries clear and refill it in place, while
     * bankList keeps the full set.
     */
    private lateinit var filteredBanks: ArrayList<BusinessOption>
    private var scrollView: NestedScrollView?=null
    private lateinit var container: LinearLayout
    private var dialog: Dialog?=null
    private lateinit var adapter: BankListAdapter
    private lateinit var spinnerLayout:TextInputLayout
    private lateinit var hintText: TVRobotoMediam

    private var keyboardHandler: KeyboardController?=null
    private var dialogHint: String?=null
    private val hint: String
    override fun getValue(): String {
        return bankList[selectedPosition].value
    }

   private lateinit var rootView: View

    /**
     * Only one observer is held at a time. Each new subscription replaces the previous one.
     */
    private var searchObserver: Observer<in String>?=null

    interface OnBankSelectedListener {
        fun onBankSelected(bankModel: BusinessOption)
    }


    /**
     * Order matters here: addCustomView creates spinnerEditText and the other views, and
     * initialization then attaches the click listener to them. bankList is assigned only after
     * both have run.
     */
    constructor(
        parentView: ViewGroup,
        title: String?,
        hint: String,
        bankListing: ArrayList<BusinessOption>
    ) {
        this.hint = hint
        this.context = parentView.context
        // Created here so that updateBankList can clear and refill it even before the dialog has
        // ever been opened.
        filteredBanks = ArrayList()
        this.selectedPosition = -1
        this.setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        hintText.text = title
        // Only the direct parent is checked. setParentScrollView can supply a scroll view from
        // higher up.
        var parent = parentView.parent
        if(parent is NestedScrollView){
            this.scrollView=parent
        }
        bankList = bankListing

        setTextViewTypeFacePQ(context, spinnerEditText, spinnerLayout)

    }

    /**
     * Adds a selection callback and a dialog title. With the shorter constructor, dialogHint stays
     * null and the dialog falls back to "Search Bank...".
     */
    constructor(
        parentView: ViewGroup,
        title: String?,
        hint: String,
        popUpHint: String,
        bankListing: ArrayList<BusinessOption>,
        selectionListener: OnBankSelectedListener?
    ) : this(parentView, title, hint, bankListing) {
        this.selectionListener=selectionListener
        this.dialogHint = popUpHint

    }

    /**
     * Builds a vertical container holding a hidden label above a TextInputLayout that wraps a
     * tap-only EditText with an arrow drawable, and attaches the container to parentView.
     */
    override fun addCustomView(parentView: ViewGroup) {
        val robotoBold = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")
        container = LinearLayout(parentView.context)
        val layoutParams : ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.orientation = LinearLayout.VERTICAL
        layoutParams.setMargins(0, 0, 0, AppUtils.dpToPxSystem(5))
        container.layoutParams = layoutParams
        container.setPadding(
            AppUtils.dpToPxSystem(5), AppUtils.dpToPxSystem(14),
            AppUtils.dpToPxSystem(5), AppUtils.dpToPxSystem(14)
        )
        hintText= TVRobotoMediam(context)
        val layoutParamsLabel : ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParamsLabel.setMargins(2, 0, 0, 5)
        hintText.layoutParams = layoutParamsLabel
        hintText.setTextColor(
            ContextCompat.getColor(
                parentView.context,
                R.color.primary_text_color_new
            )
        )
        hintText.visibility = View.GONE
        container.addView(hintText)
        spinnerLayout= TextInputLayout(parentView.context)
        spinnerLayout.layoutParams=LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        spinnerLayout.isHintAnimationEnabled=true
        spinnerLayout.isHintEnabled=true

        spinnerLayout.boxStrokeColor= ContextCompat.getColor(parentView.context, R.color.new_cc_blue)
        spinnerLayout.setBackgroundColor(ContextCompat.getColor(parentView.context, R.color.transaparent))
        spinnerLayout.setHintTextAppearance(R.style.TextInputLayout)
        spinnerLayout.setTypeface(robotoBold)
        spinnerEditText = TextInputEditText(parentView.context)
        val layoutParamsEdiText: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParamsEdiText.height = AppUtils.dpToPxSystem(40)
        spinnerEditText.layoutParams = layoutParamsEdiText
        spinnerEditText.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.primary_text_color_new
            )
        )
        spinnerEditText.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.hintcolor
            )
        )
        spinnerEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // With focus, cursor and long-press disabled, taps reach the click listener instead of
        // raising the keyboard. The text changes only through setText calls in this class.
        spinnerEditText.isFocusable = false
        spinnerEditText.isCursorVisible = false
        spinnerEditText.isLongClickable = false
        spinnerEditText.hint = hint
        spinnerEditText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        spinnerEditText.setPadding(0, 0, AppUtils.dpToPxSystem(15), 0)
        spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.pq_arrow_new),
            null
        )
        spinnerEditText.background =
            ContextCompat.getDrawable(context, R.drawable.du_edt_bg_selector)
        spinnerLayout.addView(spinnerEditText)
        container.addView(spinnerLayout)
        rootView=container
        parentView.addView(container)
        // Fires for every setText, including those made by selection, preFillingData and reset. A
        // null Editable is forwarded as an empty string.
        spinnerEditText.addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchObserver?.onNext(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not needed
            }
        })
    }


    /**
     * The rootView parameter here is the parentView passed in by the constructor, not the
     * container field of the same name, and it is what onSpinnerClick hands to scrollViewToTop.
     */
    override fun initialization(rootView: View) {
        spinnerEditText.setOnClickListener { v -> onSpinnerClick(rootView, v) }
    }

    /**
     * A hidden container always counts as valid. A visible one is valid only once selectedPosition
     * is not -1, and a valid result also clears any error shown earlier.
     */
    override fun isValid(): Boolean {
        var valid = true
        if (container.getVisibility() == View.VISIBLE) {
            if (selectedPosition == -1) {
                setViewError(spinnerLayout, errorMessage!!)
                valid = false
            }else{
                unsetViewError(spinnerLayout)
            }
        }
        return valid
    }


    /**
     * Matches the given string case-insensitively against each entry's key or value. Every match
     * sets the text, the check icon, isSelected and selectedPosition, so with duplicates the last
     * match wins. With no match, the current state is left unchanged. For example, "abc" matches
     * an entry whose key is "ABC".
     */
    fun preFillingData(preFilledKey: String?) {
        var index=0;
        for (bankModel in bankList) {
            if (bankModel.key.equals(
                    preFilledKey,
                    true
                ) || bankModel.value.equals(
                    preFilledKey,
                    true
                )
            ) {
                spinnerEditText.setText(bankModel.value)
                spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
                bankModel.isSelected = true
                selectedPosition=index
            }
            index++
        }
    }

    /**
     * Clearing dialog makes the next open rebuild the dialog and its adapter from the new list. If
     * an adapter already exists, it still holds filteredBanks, which is refilled in place so it
     * can be notified.
     */
    fun updateBankList(dropDownList: ArrayList<BusinessOption>) {
        bankList = dropDownList
        dialog=null
        filteredBanks.clear()
        filteredBanks.addAll(bankList)
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMessage = errorMsg
    }

    /**
     * The view argument is ignored: the error always goes on spinnerLayout, and the field is then
     * scrolled into view.
     */
    override fun setViewError(view: View?, errorMsg: String) {
        spinnerLayout.isErrorEnabled=true
        changeErrorFont(context, spinnerLayout)
        spinnerLayout.error=errorMsg
        scrollViewToTop(scrollView, rootView)
    }

    override fun unsetViewError(view: View?) {
        spinnerLayout.error=""
        spinnerLayout.isErrorEnabled=false
    }

    /**
     * After animating the container, a shown field re-sends its current text to the subscriber,
     * while a hidden one sends the fixed string "Bank".
     */
    fun setViewVisibility(visibility: Boolean) {
        if (visibility) {
            ViewAnimationUtil.show(container)
        } else {
            ViewAnimationUtil.hide(container)

        }

        if(searchObserver!=null){
            if(visibility){
                if(spinnerEditText.text!=null) {
                    searchObserver?.onNext(spinnerEditText.text.toString())
                }
            }else{
                searchObserver?.onNext("Bank")
            }
        }
    }

    /**
     * Same precondition as getValue: selectedPosition must be a valid index into bankList.
     */
    val selectedKey: String
        get() = bankList[selectedPosition].key

    /**
     * The returned disposable is Disposables.empty(), so emissions follow searchObserver rather
     * than disposal. A subscriber that arrives while the field is hidden receives "Bank" at once.
     */
    fun createSearchObservable(): Observable<String> {
        return object : Observable<String>() {
            override fun subscribeActual(observer: Observer<in String>) {
                searchObserver=observer;
                observer.onSubscribe(Disposables.empty())
                if(container.getVisibility() != View.VISIBLE){
                    searchObserver?.onNext("Bank")
                }
            }
        }
    }

    /**
     * Everything inside the null check runs only on the first open, or after updateBankList or
     * reset has dropped the dialog. The soft-input mode and show() run on every call.
     */
    fun showBankSearchDialog() {
        if (dialog == null) {
            dialog = Dialog(context, R.style.DialogThemeBankSearch)
            if (dialog!!.window != null) {
                dialog!!.window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimationUp
            }
            dialog!!.setContentView(R.layout.bank_search_dialog_layout)
            dialog!!.setCanceledOnTouchOutside(true)
            val rvList = dialog!!.findViewById<RecyclerView>(R.id.rvBankList)
            val edtSearch = dialog!!.findViewById<SearchView>(R.id.bankSearch)
            val dialogTitle = dialog!!.findViewById<TvOpenSansSemiBold>(R.id.tvtitle)
            edtSearch.clearFocus()
            edtSearch.setIconifiedByDefault(false)
            edtSearch.isFocusableInTouchMode = true
            // With a dialogHint such as "Branch", the query hint becomes "Search Branch..." and
            // the title shows "Branch". Otherwise, the layout's own title text stays.
            if(!TextUtils.isEmpty(dialogHint)){
                edtSearch.queryHint="Search "+dialogHint+"..."
                dialogTitle.text=dialogHint!!
            }else {
                edtSearch.queryHint="Search Bank..."
            }
            val searchText = edtSearch.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            searchText.setHintTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.cr_disable_bg
                )
            )
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            searchText.setPadding(10, 0, 0, 0)
            searchText.isFocusableInTouchMode = true
            setTextViewTypeFacePQEditTextField(context, searchText)
            searchText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.company_search_icon
                ), null, null, null
            )
            searchText.compoundDrawablePadding = 10
            // The SearchView's magnifier is removed and its close button image cleared, so the
            // drawable set on searchText above is the only icon shown.
            val mag_icon = edtSearch.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            (mag_icon.parent as ViewGroup).removeView(mag_icon)
            val closeButton = edtSearch.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            closeButton.setImageDrawable(null)
            rvList.isNestedScrollingEnabled = false
            rvList.isFocusable = false
            rvList.layoutManager = LinearLayoutManager(context)
            // A fresh copy for the new adapter, so that filtering never mutates bankList.
            filteredBanks = ArrayList(bankList.size)
            filteredBanks.addAll(bankList) //we need a separate copy as bankList always maintain the original array list

            adapter = BankListAdapter(filteredBanks, object : BankListAdapter.BankSelectListener {
                override fun onBankSelected(bankModel: BusinessOption, position: Int) {
                    // position counts within the filtered list, so the index is found again by
                    // identity in bankList. For example, if row 0 of a filtered view shows
                    // bankList[7], selectedPosition becomes 7.
                    selectedPosition=bankList.indexOfFirst { it === bankModel }
                    spinnerEditText.setText(bankModel.value)
                    if (selectionListener != null) {
                        selectionListener!!.onBankSelected(bankModel)
                    }

                    scrollViewToTop(scrollView, rootView)
                    // Uses the dialog's context to load the check icon that marks a completed
                    // selection.
                    dialog?.let {
                         spinnerEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(it.context, R.drawable.du_pq_validation_done),
                            null
                        )
                    }

                    keyboardHandler?.hideKeyboard()
                    unsetViewError(null)
                    dialog?.dismiss()
                }
            })
            rvList.adapter = adapter
            edtSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    //nothing to do here
                    return false
                }

                // A name passes if it is longer than the query and starts with it (ignoring case),
                // or if it fully matches the pattern. For queries under 6 characters, each
                // character must begin a word. "gvb" builds
                // ^(\Qg\E[a-z0-9]+[,\s{]\Qv\E[a-z0-9}\s]+[,\s{]\Qb\E[a-z0-9}\s]+), which matches
                // "Green Valley Bank". Longer queries use the quoted text itself, so the pattern
                // only matches the whole name exactly. An empty query restores the full list.
                override fun onQueryTextChange(searchString: String): Boolean {
                    if (!TextUtils.isEmpty(searchString)) {
                        // short queries are matched as word initials, longer ones as a prefix
                        var searchPatternStr = Pattern.quote(searchString)
                        val searchStrCharArr = searchString.toCharArray()
                        if (searchStrCharArr.size < 6) {
                            val searchPattern =
                                StringBuilder(Pattern.quote(searchStrCharArr[0].toString()) + "[a-z0-9]+")
                            for (i in 1 until searchString.length) {
                                searchPattern.append("[,\\s{]" + Pattern.quote(searchStrCharArr[i].toString()) + "[a-z0-9}\\s]+")
                            }
                            searchPatternStr = searchPattern.toString()
                        }
                        val searchQueryPattern =
                            Pattern.compile("^($searchPatternStr)", Pattern.CASE_INSENSITIVE)
                        filteredBanks.clear()
                        for (BankModel in bankList) {
                            val bankNameTemp = BankModel.value
                            if ((bankNameTemp.length > searchString.length
                                        && bankNameTemp.substring(0, searchString.length).equals(
                                            searchString,
                                            true
                                        ))
                                || searchQueryPattern.matcher(bankNameTemp).matches()
                            ) {
                                filteredBanks.add(BankModel)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        filteredBanks.clear()
                        filteredBanks.addAll(bankList)
                        adapter.notifyDataSetChanged()
                    }
                    // Returning false leaves the SearchView's default handling in place.
                    return false
                }
            })
            // The dialog is kept after dismissal, so the next open reuses it, along with the
            // adapter and the last filtered list.
            dialog!!.setOnDismissListener { dialog: DialogInterface? ->
                this@BankSpinnerView.dialog?.dismiss()
                keyboardHandler?.hideKeyboard()
            }
        }
        // Applied on every show, so the keyboard stays hidden until the search box is touched.
        if (dialog!!.window != null) {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        dialog!!.show()
    }

    /**
     * Setting the text to empty also sends "" to the subscriber through the text watcher. bankList
     * is left empty and the dialog dropped, so updateBankList is needed before the dialog can list
     * any entries again.
     */
    fun reset(){
        selectedPosition = -1
        spinnerEditText.setText("")
        spinnerEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(
                context,
                R.drawable.pq_arrow_new
            ),
            null
        )
        bankList=ArrayList()
        dialog=null
    }

    fun setParentScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    /**
     * Used to hide the keyboard after a selection and when the dialog is dismissed. When it is
     * null, both steps are skipped.
     */
    fun setKeyboardController(keyboardController: KeyboardController?) {
        this.keyboardHandler = keyboardController
    }

    /**
     * Scrolls the field into view before opening or reopening the dialog.
     */
    private fun onSpinnerClick(rootView: View, v: View) {
        scrollViewToTop(scrollView, rootView)
        showBankSearchDialog()
    }

}
