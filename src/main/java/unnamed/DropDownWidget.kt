/*
 * Builds a form field that looks like a text input but opens a bottom sheet of BusinessOption
 * entries when tapped, and records the chosen entry by index. The init block builds the views,
 * wires the tap handler and sets the title. selectedIndex holds the index into dropDownList, or -1
 * for none, and getValue, getKey and the validators read it. The sheet is created on the first tap
 * and kept in dialog until setDropDownList drops it. Picks made in the sheet, by
 * selectByKeyOrValue or by preFillingData all set the text, swap the end icon to a check mark and
 * notify the listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TvOpenSansSemiBold
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class DropDownWidget(
    parentView: ViewGroup,
    title: String?,
    private val hint: String,
    private val listTitlediDlog: String,
    private val listener: OnItemSelectedListener?,
    private var dropDownList: ArrayList<BusinessOption>
) :
    BaseWidget() {

    /**
     * These views are created in addCustomView, which init calls first, and reading them before
     * that throws.
     */
    private lateinit var txtILSpinner: TextInputLayout
    private lateinit var etSpinner: TextInputEditText
    private lateinit var linearLayout: LinearLayout
    /**
     * Set only by setErrorMsg. isValid reads it when nothing is selected, so it must be set before
     * that call.
     */
    private lateinit var errorMsg: String
    private lateinit var tvHint: TVRobotoMediam
    /**
     * Assigned in init only when the parent's parent is a NestedScrollView, or later by
     * setScrollView. setViewError reads it, so one of these must have happened first.
     */
    private lateinit var sv: NestedScrollView
    private lateinit var rootView: View
    /**
     * Taken from the parent at construction and used for resources, fonts, click handling and the
     * sheet.
     */
    private val context: Context = parentView.context

    @SuppressLint("CheckResult")
    private fun showDialog(context: Context) {
        // The sheet and its adapter are built on the first open after each list change. Later taps
        // reuse them and only re-show.
        if (dialog == null) {
            // Start of the span that sendSpendTime reports below. It covers building the sheet,
            // not the time the sheet stays open.
            starttime = System.currentTimeMillis()

            dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogThemeLogin)
            dialog?.let {
                it.window?.let {
                    val wlp: WindowManager.LayoutParams? = it.getAttributes()
                    // The slide-up animation is set on the window attributes before the sheet is
                    // first shown.
                    wlp?.windowAnimations = R.style.DialogAnimationUp
                }
                val contentView = View.inflate(context, R.layout.bottomsheet_component, null)

                it.setContentView(contentView)
                (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)

                it.findViewById<TvOpenSansSemiBold>(R.id.tvtitle)?.setText(listTitlediDlog)

                val recyclerView: RecyclerView? = it.findViewById(R.id.recyclerView)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                val adapter = DropDownAdapter2(context!!, dropDownList)
                // Passes the current selection to the adapter, which is -1 when nothing has been
                // picked.
                adapter.setSelectedPosition(selectedIndex)

                adapter.setOnItemClickListener(object : DropDownAdapter2.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Sets the flag on the tapped option and clears it on every other option.
                        // For example, tapping 2 in a list of 4 leaves the flags false, false,
                        // true, false.
                        for (i in dropDownList.indices) {
                            dropDownList[i].isSelected = i == position
                        }
                        adapter.notifyDataSetChanged()
                        selectedIndex = position
                        // Shows the label, or the value when the label is null.
                        etSpinner.setText(dropDownList[position].label ?: dropDownList[position].value)
                        etSpinner.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                            null
                        )
                        listener?.onItemSelected(dropDownList[position])
                        // A successful pick clears any error left by isValid or by the other
                        // validators.
                        unsetViewError(null)
                        // close the sheet shortly after the selection
                        Observable.just(Any())
                            .map { t -> t }
                            .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DismissObserver())
                    }
                })
                recyclerView?.adapter = adapter
                // Whole seconds, truncated, so 1,800 ms gives 1.
                val diffInSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - starttime)
                sendSpendTime(
                    getWidgetName(), starttime, System.currentTimeMillis(), diffInSec, """${getviewpos(parentView,rootView)}"""
                )
            }

        }
        // Runs on every open, not just the first. The sheet spans the full width, wraps its height
        // and has a transparent window background.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.show()
    }

    /**
     * Receives one item after the 500 ms delay. Only completion acts, by dismissing whatever sheet
     * dialog holds at that moment.
     */
    inner class DismissObserver() : Observer<Any> {

        override fun onError(e: Throwable) {
            // Errors are only logged, and the sheet then stays open.
            Logger3.logError(e)
        }

        override fun onComplete() {
            dialog?.let { it.dismiss() }
        }

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: Any) {

        }

    }

    override fun addCustomView(parentView: ViewGroup) {
        // Loaded from assets on each call and applied to both the input layout and the edit text.
        val typefaceRegular = Typeface.createFromAsset(context.assets,  "fonts/Inter-Regular.ttf")

        // Outer vertical container holding the hidden title label above the input. It also becomes
        // rootView.
        linearLayout = LinearLayout(parentView.context)
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        params.setMargins(0, 0, 0, AppUtils.dpToPxSystem(5))
        linearLayout.layoutParams = params
        linearLayout.setPadding(
            AppUtils.dpToPxSystem(5),
            AppUtils.dpToPxSystem(14),
            AppUtils.dpToPxSystem(5),
            AppUtils.dpToPxSystem(9)
        )

        tvHint = TVRobotoMediam(context)
        val params1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params1.setMargins(2, 0, 0, 5)
        tvHint.layoutParams = params1
        tvHint.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.primary_text_color_new
            )
        )
        // The title label stays hidden even though init and setViewText still set its text.
        tvHint.setVisibility(View.GONE)
        linearLayout.addView(tvHint)

        txtILSpinner = TextInputLayout(parentView.context)
        val params2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txtILSpinner.layoutParams = params2
        txtILSpinner.isHintAnimationEnabled = true
        txtILSpinner.isHintEnabled = (true)
        txtILSpinner.setBoxStrokeColor(
            ContextCompat.getColor(
                parentView.context,
                R.color.new_cc_blue
            )
        )
        txtILSpinner.setBackgroundColor(
            ContextCompat.getColor(
                parentView.context,
                R.color.transaparent
            )
        )
        txtILSpinner.setHintTextAppearance(R.style.TextInputLayout)
        txtILSpinner.typeface = typefaceRegular


        etSpinner = TextInputEditText(parentView.context)

        val params3 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params3.height = AppUtils.dpToPxSystem(40)
        etSpinner.layoutParams = params3
        etSpinner.setTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.primary_text_color_new
            )
        )
        etSpinner.setHintTextColor(
            ContextCompat.getColorStateList(
                parentView.context,
                R.color.hintcolor
            )
        )
        etSpinner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        // With no focus, cursor or long press, a tap goes straight to the click listener set in
        // initialization and no keyboard appears.
        etSpinner.isFocusable = (false)
        etSpinner.isCursorVisible = false
        etSpinner.isLongClickable = false
        etSpinner.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        etSpinner.hint = hint
        etSpinner.compoundDrawablePadding = AppUtils.dpToPxSystem(10)
        etSpinner.setPadding(0, 0, AppUtils.dpToPxSystem(20), 0)
        etSpinner.typeface = typefaceRegular
        etSpinner.background =
            ContextCompat.getDrawable(context, R.drawable.edt_bg_selector)
        txtILSpinner.addView(etSpinner)
        linearLayout.addView(txtILSpinner)

        // rootView is the view that setViewError scrolls to and whose position the timing call
        // reports.
        this.rootView=linearLayout
        parentView.addView(linearLayout)
    }


    override fun getValue(): String {
        // Returns an empty string when nothing is selected.
        return if (selectedIndex > -1) dropDownList[selectedIndex].value else ""
    }

    fun setDropDownList(dropDownList: ArrayList<BusinessOption>) {
        // selectedIndex is reset here; an open sheet is closed and rebuilt on its next open for the
        // new list.
        this.dropDownList = dropDownList
        selectedIndex = -1
        dialog?.dismiss()
        dialog = null
    }

    fun getKey(): String {
        // The string "-1" stands for no selection.
        return if (selectedIndex > -1) dropDownList[selectedIndex].key else "-1"
    }

    private var dialog: BottomSheetDialog? = null
    /**
     * Index into dropDownList, or -1 for none. setDropDownList resets it.
     */
    private var selectedIndex = -1;

    /**
     * Order matters, because addCustomView creates the lateinit views that initialization, the
     * title assignment and the typeface call all need.
     */
    init {
        setScreenameandcat(parentView)
        addCustomView(parentView)
        initialization(parentView)
        tvHint.text = title
        if (parentView.parent is NestedScrollView) {
            sv = parentView.parent as NestedScrollView
        }
        setTextViewTypeFacePQ(context, etSpinner, txtILSpinner)
        // Name reported with the timing, which setWidgetName can replace.
        widgetName = "SelectionBottomSheetWidget"
    }

    override fun initialization(rootView: View) {
        // Every tap opens the sheet. The arrow icon marks the field as not yet chosen until a pick
        // swaps it for the check mark.
        etSpinner.setOnClickListener { showDialog(context) }
        etSpinner.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.pq_arrow_new),
            null
        )
    }

    override fun isValid(): Boolean {
        // A hidden field always passes. A visible one fails only when selectedIndex is -1.
        if (linearLayout.visibility == View.VISIBLE) {
            if (selectedIndex == -1) {
                setViewError(txtILSpinner, errorMsg)
                return false
            } else {
                unsetViewError(txtILSpinner)
            }
        }
        return true
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    override fun setViewError(view: View, errorMsg: String) {
        // Needs sv to be set. The view argument is ignored, and the error always goes on
        // txtILSpinner.
        scrollViewToTop(sv, rootView)
        txtILSpinner.isErrorEnabled = true
        changeErrorFont(context, txtILSpinner)
        txtILSpinner.error = errorMsg
    }

    override fun setViewText(title: String) {
        tvHint.text = title
    }

    fun setViewVisibility(visibility: Boolean) {
        // While the field is hidden, isValid, validateFriendReferences and validateNotSame all
        // return true without checking anything.
        linearLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun unsetViewError(view: View?) {
        txtILSpinner.error = null
        txtILSpinner.isErrorEnabled = false
    }

    fun textChanges(): Observable<String> {
        return TextChangeObservables.getTextWatcherObservable(etSpinner)
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(businessOption: BusinessOption)
    }

    fun validateFriendReferences(rel1: String, rel2: String): Boolean {
        if (linearLayout.visibility == View.VISIBLE) {
            // Passes when any of the three values equals "Friend" exactly, with case counted. For
            // example, "Brother", "Friend", "Colleague" passes, while three non-friend values
            // fail.
            if (getValue() != "Friend" && rel1 != "Friend" && rel2 != "Friend") {
                setViewError(txtILSpinner, "One friend reference is mandatory")
                return false
            } else {
                unsetViewError(txtILSpinner)
            }
        }
        return true
    }

    fun validateNotSame(s: String?): Boolean {
        if (linearLayout.visibility == View.VISIBLE) {
            // The comparison ignores case, so "Father" against "father" fails. With nothing
            // selected getValue is empty, so an empty s also fails, while a null s passes.
            if (getValue().equals(s, true)) {
                setViewError(txtILSpinner, "Reference cannot be same")
                txtILSpinner.requestFocus()
                return false
            } else {
                unsetViewError(txtILSpinner)
            }
        }
        return true
    }

    fun isViewVisible(): Boolean {
        return linearLayout.visibility == View.VISIBLE
    }

    fun selectByKeyOrValue(keyOrValue: String?) {

        // Compares both key and value, ignoring case. Each match sets the text and notifies the
        // listener, so with duplicate matches the last one stays selected.
        for (position in dropDownList.indices) {
            if (dropDownList[position].key.equals(
                    keyOrValue,
                    true
                ) || dropDownList[position].value.equals(
                    keyOrValue,
                    true
                )
            ) {
                etSpinner.setText(dropDownList[position].label ?: dropDownList[position].value)
                etSpinner.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
                listener?.onItemSelected(dropDownList[position])
                selectedIndex=position
            }
        }

        // nothing matched: fall back to the first option
        if(TextUtils.isEmpty(getValue())){
            // With no match and an earlier selection still in place, getValue is non-empty, so
            // that earlier selection stays. The first option also replaces a match whose value is
            // empty, because the test reads getValue().
            etSpinner.setText(dropDownList[0].label ?: dropDownList[0].value)
            etSpinner.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                null
            )
            listener?.onItemSelected(dropDownList[0])
            selectedIndex=0
        }
    }

    fun setScrollView(sv: NestedScrollView?) {
        // A null argument keeps whatever scroll view was set before.
        if (sv != null) {
            this.sv = sv
        }
    }

    fun setWidgetName(s: String?) {
        widgetName = s
    }

    fun preFillingData(key: String?) {
        // Uses the same matching as selectByKeyOrValue but has no fallback. When nothing matches,
        // the text, icon and selectedIndex are left unchanged.
        for (position in dropDownList.indices) {
            if (dropDownList[position].key.equals(
                    key,
                    true
                ) || dropDownList[position].value.equals(
                    key,
                    true
                )
            ) {
                etSpinner.setText(dropDownList[position].label ?: dropDownList[position].value)
                etSpinner.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.du_pq_validation_done),
                    null
                )
                listener?.onItemSelected(dropDownList[position])
                selectedIndex=position
            }
        }
    }
}
