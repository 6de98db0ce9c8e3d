/*
 * Provides a read-only form field that lets the user choose employment, education or business
 * values from a single-choice sheet, or several existing banks from a multi-choice dialog. The
 * constructor inflates the layout into the parent and binds views. loadDropDownData must then fill
 * the option list before any tap, prefill or getter call, because those read the list through !!.
 * Single-choice types keep the chosen row in selectedIndex, while the bank type keeps parallel
 * name and key lists plus a comma-joined key string. isValid, getValue and getSelectedKey read
 * that state by type, and single-choice picks are reported through EmpStatusListener.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import java.util.concurrent.TimeUnit
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

/**
 * A non-empty initialText replaces the default sheet title, and useRepoSheet chooses between the
 * BottomSheetsRepo sheet and the sheet built here.
 */
class EmpStatusWidget(
    parentView: ViewGroup,
    hint: String,
    helperText: String,
    empStatusInterface: EmpStatusListener,
    type: EmpStatusType,
    private val initialText: String?,
    private val useRepoSheet: Boolean
) : BaseWidget() {
    /**
     * Restyles rows of the platform multichoice layout with the Inter Medium asset font and the
     * primary text color; onItemChecked uses its getItem to read the label at a position.
     */
    private class CheckedListAdapter(list: ArrayList<String>, context: Context) :
        ArrayAdapter<String>(context, android.R.layout.select_dialog_multichoice, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val tv = view.findViewById<CheckedTextView>(android.R.id.text1)
            val tf: Typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Medium.ttf")
            tv.setTextColor(context.resources.getColor(R.color.primary_text_color))
            tv.typeface = tf
            return view
        }

    }

    private lateinit var widgetView: View
    private lateinit var etEmp: TextInputEditText
    /**
     * In the non-repo path the sheet is built on the first showSelector call and reused on every
     * later open; it is internal so code outside this class can reach it.
     */
    internal var bottomSheet: BottomSheetDialog? = null
    private lateinit var tvTitle: TVInterSemiBold
    private lateinit var txtIL: TextInputLayout
    private var dropDownList: ArrayList<KeyValueModel>? = null
    private var errorMsg: String? = null
    /**
     * -1 means no single-choice row is picked; it is set by a sheet pick, the repo callback or
     * preFillingData, and read by isValid, getValue and getSelectedKey.
     */
    private var selectedIndex = -1
    /**
     * Comma-joined keys of the checked banks; it is rebuilt only when OK is pressed or when
     * preFillingData runs.
     */
    private var selectedKeysCsv: String = ""

    private lateinit var context: Context
    private lateinit var defaultHint: String
    private var subDropDownList : ArrayList<KeyValueModel>? = null

    /**
     * selectedNames and selectedKeys are kept in step and in the order items were checked, so the
     * two joined strings line up position by position.
     */
    private val selectedNames: ArrayList<String> = ArrayList()
    private val selectedKeys: ArrayList<String> = ArrayList()

    private lateinit var type: EmpStatusType
    private lateinit var listener: EmpStatusListener
    private lateinit var hint: String
    private var alertDialog: AlertDialog? = null
    private lateinit var helperText: String

    /**
     * The order matters: context and parentView must be set before addCustomView inflates with
     * them, and initialization needs widgetView and binds txtIL before its hint is set.
     */
    init {
        this.parentView = parentView
        this.type = type
        this.hint = hint
        this.helperText = helperText
        context = parentView.context
        setScreenameandcat(parentView)
        listener = empStatusInterface
        addCustomView(parentView)
        initialization(widgetView)

        // The hint is passed through highlightAsterisk before it is shown on the input layout.
        txtIL.hint = SpanTextFormatter().highlightAsterisk(hint,context)
        txtIL.helperText = helperText
        setTextViewTypeFace(context, etEmp, txtIL)

    }

    override fun initialization(view: View?) {
        etEmp = view!!.findViewById(R.id.etEmp)
        // With focus and long-press off, a tap reaches the click listener and opens the picker
        // instead of the keyboard or the text menu.
        etEmp.isFocusable = false
        etEmp.isLongClickable = false
        // defaultHint becomes the title of the built sheet; it is fixed here, so later changes to
        // the initial text do not reach the sheet.
        defaultHint = if (initialText.isNullOrEmpty()) {
            view.context.getString(R.string.select_an_employment_type)
        } else {
            initialText
        }
        etEmp.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(context, R.drawable.drop_down_24), null
        )
        txtIL = view.findViewById(R.id.txtIL)
        etEmp.setOnClickListener { v -> onFieldClicked(v) }
    }

    /**
     * Chooses the picker by type: the five single-choice types open showSelector, and a non-empty
     * hint is passed as the extra heading; EXISTING_BANK opens the multi-choice dialog.
     */
    private fun onFieldClicked(view: View) {
        when (type) {
            EmpStatusType.EMP_TYPE, EmpStatusType.EDU_TYPE, EmpStatusType.BUSSINESS_AGE, EmpStatusType.BUSSINESS_PROOF,EmpStatusType.BUSSINESS_TYPE -> {
                if (hint.isNotEmpty())
                    showSelector(context,hint)
                else
                    showSelector(context)
            }


            EmpStatusType.EXISTING_BANK -> {
                showExistingBankDialog()
            }
        }
    }

    /**
     * Index n points to the same row in the adapter and in dropDownList, because
     * showExistingBankDialog builds the labels in list order. The checked flag is written back to
     * the model at once, so reopening the dialog shows the same ticks even if OK was never
     * pressed.
     */
    private fun onItemChecked(adapter: CheckedListAdapter, d: DialogInterface, n: Int, isChecked: Boolean) {
        val name = adapter.getItem(n)
        val id = dropDownList!![n].key
        dropDownList!![n].isChecked = isChecked
        if (isChecked) {
            selectedNames.add(name!!)
            selectedKeys.add(id!!)
        } else if (selectedKeys.contains(id)) {

                // remove drops only the first matching entry, so a name and key checked once are
                // removed together.
                selectedNames.remove(name)
                selectedKeys.remove(id)

        }
    }

    /**
     * Joins both lists with commas, for example names [A, B] and keys [1, 2] give the field text
     * "A,B" and selectedKeysCsv "1,2". If nothing is checked, the text becomes empty and any error
     * stays shown.
     */
    private fun onSelectionConfirmed(d: DialogInterface, n: Int) {
        val selectedNamesText = StringBuilder()
        var sep = ""
        for (name in selectedNames) {
            selectedNamesText.append(sep)
            selectedNamesText.append(name)
            sep = ","
        }

        sep = ""
        val selectedIndexid = StringBuilder()
        for (key in selectedKeys) {
            selectedIndexid.append(sep)
            selectedIndexid.append(key)
            sep = ","
        }

        selectedKeysCsv = selectedIndexid.toString()
        etEmp.setText(selectedNamesText.toString())

        if (!TextUtils.isEmpty(selectedNamesText.toString())) {
            unsetViewError(null)
        }
    }

    /**
     * Clearing the reference on dismiss releases the dialog that showExistingBankDialog stored.
     */
    private fun onDialogDismissed(d: DialogInterface) {
        this.alertDialog = null
    }

    /**
     * A hidden field always counts as valid. Single-choice types are judged by selectedIndex, not
     * by the text, and EXISTING_BANK is judged by non-empty text; that branch sets the error on
     * failure but does not clear it on success.
     */
    override fun isValid(): Boolean {
        if (txtIL.visibility == View.VISIBLE) {
            when (type) {
                EmpStatusType.EMP_TYPE, EmpStatusType.EDU_TYPE, EmpStatusType.BUSSINESS_AGE, EmpStatusType.BUSSINESS_PROOF,EmpStatusType.BUSSINESS_TYPE -> {
                    if (selectedIndex == -1) {
                        setViewError(null, errorMsg)
                        return false
                    } else {
                        unsetViewError(null)
                    }
                }

                EmpStatusType.EXISTING_BANK -> {
                    val value = etEmp.text
                    if (value.isNullOrEmpty()) {
                        setViewError(null, errorMsg)
                        return false
                    }
                }
            }
        }
        return true
    }

    fun isViewVisible(): Boolean {
        return txtIL.visibility == View.VISIBLE
    }

     /**
      * For single-choice types it returns the picked row's key, or the string "-1" when nothing is
      * picked; every other type returns the bank key CSV, which is empty until something is
      * confirmed or prefilled.
      */
     fun getSelectedKey() = when (type) {
            EmpStatusType.EMP_TYPE, EmpStatusType.EDU_TYPE, EmpStatusType.BUSSINESS_AGE, EmpStatusType.BUSSINESS_PROOF,EmpStatusType.BUSSINESS_TYPE -> {
                if (selectedIndex > -1)
                    dropDownList!![selectedIndex].key!!
                else
                    "-1"
            }

            else -> {
                selectedKeysCsv
            }
        }

    /**
     * Single-choice types return the whole stored value of the picked row (which may span several
     * lines), or "" when nothing is picked; EXISTING_BANK returns the trimmed field text.
     */
    override fun getValue(): String {
        return when (type) {
            EmpStatusType.EMP_TYPE, EmpStatusType.EDU_TYPE, EmpStatusType.BUSSINESS_AGE, EmpStatusType.BUSSINESS_PROOF,EmpStatusType.BUSSINESS_TYPE -> {
                if (this.selectedIndex > -1) {
                    dropDownList!![selectedIndex].value!!
                } else ""
            }

            EmpStatusType.EXISTING_BANK ->
                etEmp.text!!.toString().trim()
        }
    }

    /**
     * Uses the argument, not the widget's own type, so a call with any other type leaves
     * dropDownList unchanged. BUSSINESS_TYPE also loads sub-types, which only the repo sheet
     * receives.
     */
    fun loadDropDownData(type: EmpStatusType) {
        if (type == EmpStatusType.EMP_TYPE) {
            dropDownList = DropDownData.getEmploymentTypes()
        }
        if (type == EmpStatusType.EXISTING_BANK) {
            dropDownList = DropDownData.getExistingBanks()
        }
        if (type ==EmpStatusType.EDU_TYPE) {
            dropDownList = DropDownData.getEducationTypes()

        }
        if (type ==EmpStatusType.BUSSINESS_AGE) {
            dropDownList = DropDownData.getBusinessAges()

        }
        if (type ==EmpStatusType.BUSSINESS_PROOF) {
            dropDownList =DropDownData.getBusinessProofs()
        }
        if (type ==EmpStatusType.BUSSINESS_TYPE) {
            dropDownList = DropDownData.getBusinessTypes()
            subDropDownList = DropDownData.getBusinessSubTypes()
        }
    }

    /**
     * For single-choice types a row matches if its key or its value equals data, ignoring case.
     * The loop does not stop at the first match, so a later match overwrites selectedIndex and the
     * listener is called once for each match.
     */
    fun preFillingData(data: String?) {
        when (type) {
            EmpStatusType.EMP_TYPE, EmpStatusType.EDU_TYPE,EmpStatusType.BUSSINESS_AGE,EmpStatusType.BUSSINESS_PROOF ,EmpStatusType.BUSSINESS_TYPE-> {
                for (index in dropDownList!!.indices) {
                    if (dropDownList!![index].key.equals(data, ignoreCase = true) ||
                        dropDownList!![index].value.equals(data, ignoreCase = true)
                    ) {

                        // Only the first line of the stored value is shown in the field.
                        val data =
                            dropDownList!![index].value!!.split(System.lineSeparator())
                        etEmp.setText(data[0])
                        listener.onEmpSelected(dropDownList!![index])
                        selectedIndex = index
                    }
                }
            }


            EmpStatusType.EXISTING_BANK -> {
                // The earlier selection is cleared first, so prefilling replaces any bank choice
                // instead of adding to it.
                selectedKeysCsv = ""
                selectedKeys.clear()
                selectedNames.clear()

                if (!TextUtils.isEmpty(data)) {
                    // dropLastWhile removes trailing empty pieces, for example "X,Y," becomes [X,
                    // Y].
                    val dataList =
                        data!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }

                    val dataArray = dataList.toTypedArray()

                    for (name in dataArray) {
                        for (index in dropDownList!!.indices) {
                            // Banks are matched by value only. If X matches row 2 with key k2 and
                            // Y matches row 0 with key k0, the CSV becomes "k2,k0", in input
                            // order.
                            if (dropDownList!![index].value.equals(name, ignoreCase = true)) {
                                dropDownList!![index].isChecked = true
                                selectedNames.add(dropDownList!![index].value!!)
                                selectedKeys.add(dropDownList!![index].key!!)
                                selectedKeysCsv = if (TextUtils.isEmpty(selectedKeysCsv)) {
                                    dropDownList!![index].key!!
                                } else {
                                    "$selectedKeysCsv,${dropDownList!![index].key}"
                                }
                                break
                            }
                        }
                    }
                }
                // The raw input string is shown, so a name that matched no row still appears in
                // the field.
                etEmp.setText(data)
            }
        }
    }

    /**
     * The initial ticks come from each model's isChecked flag, which onItemChecked and
     * preFillingData keep up to date.
     */
    private fun showExistingBankDialog() {
        val alertdialogBuilder2 = AlertDialog.Builder(context)
        alertdialogBuilder2.setTitle("Existing cards with")
        val listItems: ArrayList<String> = ArrayList()
        val checkedItems = BooleanArray(dropDownList!!.size)
        for (index in dropDownList!!.indices) {
            listItems.add(dropDownList!![index].value!!)
            checkedItems[index] = dropDownList!![index].isChecked
        }

        val checkedListAdapter = CheckedListAdapter(listItems, context)
        alertdialogBuilder2.setMultiChoiceItems(listItems.toTypedArray(), checkedItems) {
            d: DialogInterface, n: Int, isChecked: Boolean -> onItemChecked(checkedListAdapter, d, n, isChecked)
        }
            .setPositiveButton("OK") { d: DialogInterface, n: Int ->
                onSelectionConfirmed(d,n)
            }
            .setOnDismissListener {
                d: DialogInterface -> onDialogDismissed(d)
            }
        // The open dialog is kept here until onDialogDismissed clears it.
        alertDialog = alertdialogBuilder2.show()
    }

    /**
     * The layout is inflated without a parent and then added as the last child of the given
     * parent.
     */
    override fun addCustomView(parent: ViewGroup?) {
        widgetView = View.inflate(context, R.layout.emp_status_widget_new, null)
        parent!!.addView(widgetView)
    }

    /**
     * Error mode must be on for the message to show, and unsetViewError clears the text before
     * turning error mode off.
     */
    override fun setViewError(view: View?, error: String?) {
        txtIL.isErrorEnabled = true
        txtIL.error = error
    }

    override fun unsetViewError(view: View?) {
        txtIL.error = ""
        txtIL.isErrorEnabled = false
    }

    override fun setErrorMsg(errorMsg: String?) {
        this.errorMsg = errorMsg
    }

    /**
     * GONE removes the field from the layout, and isValid then returns true whatever was selected.
     */
    fun setViewVisibility(visible: Boolean) {
        if (visible) {
            txtIL.visibility = View.VISIBLE
        } else {
            txtIL.visibility = View.GONE
        }
    }

     /**
      * With useRepoSheet set, each call builds a new BottomSheetsRepo and passes it the current
      * trimmed text, the options, the heading and the sub-types. Its callback gives an index n
      * into dropDownList, and only the first line of the value is shown.
      */
     fun showSelector(context: Context,additionalHeading :String?=null) {
        if(useRepoSheet)
        {
            val bottomSheet = BottomSheetsRepo()
            val empListener = object : BottomSheetsRepo.BottomSheetEmpListener {
                override fun submitBtnClicked(value: String, n: Int) {
                    unsetViewError(null)
                    val data = value.trim().split(System.lineSeparator())
                    etEmp.setText(data[0])
                    selectedIndex = n
                    listener.onEmpSelected(dropDownList!![selectedIndex])
                }

            }
            bottomSheet.showEmpTypeBSD(context,empListener,etEmp.text?.trim().toString(),dropDownList!!,additionalHeading,subDropDownList)
            return
        }


        // The built sheet is a RelativeLayout with a centred handle image on top and, below it, a
        // white vertical LinearLayout. That layout holds a grey title section and the option
        // RecyclerView.
        if (bottomSheet == null) {
            bottomSheet = BottomSheetDialog(context,R.style.DialogThemeBankSearch)

            val container = RelativeLayout(parentView.context)
            container.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            container.background = ContextCompat.getDrawable(context, R.drawable.uic_rounded_corner_transparent)
            container.fitsSystemWindows = true

            // Handler view
            val handler = ImageView(context)
            val handlerLP = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            handlerLP.addRule(RelativeLayout.CENTER_HORIZONTAL)
            handler.layoutParams = handlerLP
            // The generated id lets the RelativeLayout.BELOW rule place the white panel under the
            // handle.
            handler.id = View.generateViewId()
            handler.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.uic_bottom_dialog_top))


            container.addView(handler)


            // Linear view layout
            val linear = LinearLayout(parentView.context)
            val linearLP = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            linearLP.topMargin = DimensionUtils.dpToPx(10,context)
            linearLP.addRule(RelativeLayout.BELOW, handler.id)
            linear.layoutParams = linearLP
            linear.orientation = LinearLayout.VERTICAL
            linear.background = ContextCompat.getDrawable(context,R.drawable.uic_rounded_corner_white)

            // Input Container
            val inputContainer = LinearLayout(parentView.context)
            val inputLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            inputContainer.layoutParams = inputLayoutParams
            inputContainer.orientation = LinearLayout.VERTICAL
            inputContainer.background = ContextCompat.getDrawable(context,R.drawable.uic_rounded_corner_grey)

            tvTitle = TVInterSemiBold(parentView.context)
            val titleLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            tvTitle.layoutParams = titleLP
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            tvTitle.setTextColor(ContextCompat.getColorStateList(parentView.context,R.color.primary_text_color))
            tvTitle.setPadding(DimensionUtils.dpToPx(20,parentView.context), DimensionUtils.dpToPx(15,parentView.context), DimensionUtils.dpToPx(15,parentView.context), DimensionUtils.dpToPx(15,parentView.context))
            tvTitle.text = defaultHint
            inputContainer.addView(tvTitle)
            linear.addView(inputContainer)
            val recyclerView = RecyclerView(context)
            val recyclerParms = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            recyclerParms.topMargin = DimensionUtils.dpToPx(10,context)
            recyclerParms.bottomMargin = DimensionUtils.dpToPx(10,context)
            recyclerView.layoutParams = recyclerParms
            linear.addView(recyclerView)
            container.addView(linear)
            bottomSheet!!.setContentView(container)

            recyclerView.layoutManager = LinearLayoutManager(context)
            val dropDownAdapter = DropDownAdapter(context, dropDownList!!)
            // The adapter is told the selected position only once, when the sheet is built, so
            // later opens rely on the state the adapter kept itself.
            dropDownAdapter.setSelectedPosition(selectedIndex)
            dropDownAdapter.setOnItemSelectedListener(object : DropDownAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int, keyValue: KeyValueModel) {
                    // The field text, the listener and the error state are updated at once; only
                    // the sheet's closing waits.
                    selectedIndex = position
                    dropDownAdapter.notifyDataSetChanged()
                    etEmp.setText(dropDownList!![selectedIndex].value)
                    unsetViewError(null)
                    listener.onEmpSelected(dropDownList!![selectedIndex])
                    unsetViewError(null)

                    // Dismiss the sheet shortly after a choice is made
                    Observable.just(Any())
                                .map { it }
                                .delay(500,TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DismissObserver(this@EmpStatusWidget))

                }


            })
            recyclerView.adapter = dropDownAdapter
        }
        bottomSheet!!.show()
    }

    /**
     * Called for single-choice picks from either sheet and for each prefill match; the bank dialog
     * never calls it.
     */
    interface EmpStatusListener {
        fun onEmpSelected(keyValueModel: KeyValueModel)
    }

    /**
     * EXISTING_BANK is the only multi-choice type; the other five use the single-choice sheet.
     */
    enum class EmpStatusType {
        EMP_TYPE,
        EXISTING_BANK,
        EDU_TYPE,
        BUSSINESS_AGE,
        BUSSINESS_PROOF,
        BUSSINESS_TYPE
    }

    /**
     * Returns a fixed name for this widget.
     */
    override fun getWidgetName(): String {
        return "EMPLOYEE_STATUS_WIDGET"

    }

}
