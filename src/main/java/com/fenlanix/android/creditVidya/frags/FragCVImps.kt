/*
 * Collects a borrower's bank account details for a loan lead and submits them to the server.
 * onCreateView runs initialization, which reads the lead and NBFC ids from the arguments, requests
 * the bank list and builds the form widgets and their listeners. Each field listener repaints the
 * continue button as active once every required field is filled, and as disabled when its own
 * field is emptied. An 11-character IFSC entry starts a lookup. The bank picker dialog filters
 * allBanks, which the bank list response fills. Tapping continue runs isValid and then submitImps,
 * and onRequestSuccess routes the server reply.
 */
package com.fenlanix.android.creditVidya.frags

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.model.BankListResponse
import com.fenlanix.android.creditVidya.model.BankModel
import com.fenlanix.android.creditVidya.model.CVImpsResponse
import com.fenlanix.android.ifsc.IfscCodeFinderActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.IMPSCHECK
import com.fenlanix.android.views.FenlaNixProgressBarV2

import java.util.regex.Pattern

import org.json.JSONObject

import unnamed.ApiConstants
import unnamed.Analytics
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.BankListAdapter2
import unnamed.BroadcastManagerHelper
import unnamed.BusinessOption
import androidx.core.content.ContextCompat
import unnamed.DropDownWidget
import unnamed.InboxFacade
import unnamed.Logger3
import unnamed.LoadingDialog
import unnamed.NetworkUtils2
import unnamed.UserSessionManager
import unnamed.YesNoOptionView
import unnamed.AppUtils

/**
 * Form state lives in the view fields and widgets below. allBanks, bankCode, ifscEnabled and
 * progressBar are the state shared between listeners, network callbacks and the submit path.
 */
class FragCVImps : BaseFragment() {
    private lateinit var accountNumberLayout: TextInputLayout
    lateinit var ifscLayout: TextInputLayout
    lateinit var branchLayout: TextInputLayout
    private lateinit var accountNameLayout: TextInputLayout
    private lateinit var bankNameLayout: TextInputLayout
    private lateinit var accountNumberEdit: EditText
    /**
     * Assigned in initialization only after the watcher and widget listeners that read it have
     * been created. Those listeners read the field when they fire, not when they are built, so it
     * is set by then.
     */
    lateinit var ifscEdit: EditText
    lateinit var branchEdit: EditText
    private lateinit var accountNameEdit: EditText
    private lateinit var bankNameEdit: EditText
    private lateinit var accountTypeLayout: LinearLayout
    private lateinit var continueButton: Button

    private lateinit var bankListView: RecyclerView
    /**
     * Built on the first showBankDialog call and reused afterwards, so its search box, adapter and
     * listeners are created once.
     */
    private var bankDialog: Dialog? = null
    /**
     * Holds the progress indicator for the current submission. It is replaced on each submit and
     * dismissed on error, on a handled response and in onDestroy.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Backs the bank adapter and is cleared and refilled in place by the search listener, so the
     * adapter keeps pointing at the same list.
     */
    private lateinit var searchBankList: ArrayList<BankModel>
    private lateinit var bankListAdapter: BankListAdapter2
    /**
     * Stays empty until a BankListResponse with data arrives. It is then replaced by the server's
     * list rather than filled.
     */
    private var allBanks: ArrayList<BankModel> = ArrayList()
    var impsCheck: IMPSCHECK? = null
    private lateinit var accountTypeGroup: DropDownWidget
    private lateinit var mandateModeGroup: YesNoOptionView
    private lateinit var perfiosModeGroup: YesNoOptionView
    private var requestBody: JSONObject? = null
    private var leadId: String? = null
    private var nbfcId: String? = null
    private var productType: String? = null
    private var sourceType: String? = null
    private var sourceFlag: String? = null
    /**
     * Set only in onBankSelected and read in submitImps, so a bank must be picked from the dialog
     * before a submission. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bankCode: String
    /**
     * One-shot gate for the IFSC lookup: the IFSC watcher clears it when it starts a lookup and
     * sets it again when the code changes.
     */
    private var ifscEnabled = true

    // Opens the IFSC finder screen when the span is tapped
    var ifscFinderSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(activity, IfscCodeFinderActivity::class.java)
            intent.putExtra("isSelectIFSC", true)
            // 511 is the request code that onActivityResult matches to take the selected IFSC
            // back.
            startActivityForResult(intent, 511)
        }
    }

    /**
     * Used as the analytics screen name in onCreateView and as the log tag in onRequestSuccess.
     */
    override fun getScreenName(): String {
        return FragCVImps::class.java.getSimpleName()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initialization(rootView: View) {
        super.initialization(rootView)
        val scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        // The fragment needs arguments. Without them this line throws before any view is bound.
        val args = arguments!!
        leadId = args.getString(ApiConstants.KEY_LEAD_ID)
        nbfcId = args.getString(ApiConstants.KEY_NBFC_ID)
        productType = args.getString(ApiConstants.KEY_PRODUCT_TYPE)
        sourceType = args.getString(ApiConstants.KEY_SOURCE_TYPE)
        sourceFlag = args.getString(ApiConstants.KEY_SOURCE_FLAG)
        // The request is started before the views are found. The list arrives later through
        // onRequestSuccess and only fills allBanks, so it does not touch the views.
        fetchBankList()
        accountNameLayout = rootView.findViewById(R.id.txtAcntName)
        accountNameEdit = rootView.findViewById(R.id.edtAcntName)
        bankNameLayout = rootView.findViewById(R.id.txtBankName)
        bankNameEdit = rootView.findViewById(R.id.edtBankName)
        accountNumberLayout = rootView.findViewById(R.id.txtAcntNumber)
        accountNumberEdit = rootView.findViewById(R.id.edtAcntNumber)
        accountTypeLayout = rootView.findViewById(R.id.llAcounttype)
        branchLayout = rootView.findViewById(R.id.txtbranchname)
        branchEdit = rootView.findViewById(R.id.edtbranchname)
        ifscLayout = rootView.findViewById(R.id.txtIfscCode)
        continueButton = rootView.findViewById(R.id.btnContinue)

        val accountTypes = ArrayList<BusinessOption>()

        // nbfcId!! throws if the id argument is missing. For nbfcId "77" the dropdown offers only
        // Saving (value "1"). Any other id gets Current ("0") followed by Saving.
        if (!nbfcId!!.equals("77", ignoreCase = true)) {
            // Current
            val current = BusinessOption()
            current.setLabel("Current")
            current.setValue("0")
            accountTypes.add(current)
        }

        // Saving
        val saving = BusinessOption()
        saving.setLabel("Saving")
        saving.setValue("1")
        accountTypes.add(saving)

        // The selection listener runs the shared completeness check. Name, bank, account number,
        // branch and IFSC must be non-empty, and the mandate and income verification groups count
        // only while visible. If all pass, the button gets the active background. No listener path
        // here paints it disabled again; that is left to the text watchers' empty checks.
        accountTypeGroup = DropDownWidget(
            accountTypeLayout, "Account Type", "Account Type", "Select Account Type",
            object : DropDownWidget.OnItemSelectedListener {
                override fun onItemSelected(item: BusinessOption) {
                    if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                        return
                    }
                    if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                        return
                    }
                    if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                        return
                    }
                    if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                        return
                    }
                    if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                        return
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return
                        }
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return
                        }
                    }
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
            },
            accountTypes
        )
        // The error text is shown by the widget's own isValid, which the fragment's isValid calls.
        accountTypeGroup.setErrorMsg("Please select your bank account type")
        accountTypeGroup.setScrollView(scrollView)
        //mandate mode of selection
        val mandateNBButton = YesNoOptionView.Option(
            "Net Banking",
            ""+1
        )
        val mandateDBButton = YesNoOptionView.Option(
            "Debit Card",
            ""+2
        )
        mandateModeGroup = YesNoOptionView(
            accountTypeLayout, "Mode of Mandate", mandateNBButton, mandateDBButton,
            object : YesNoOptionView.StatusListener {
                override fun empStatus(mode: String?) {
                    // return@run leaves only the run block. The error on the group is therefore
                    // cleared after every choice, whether or not the button is highlighted.
                    run {
                        if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                            return@run
                        }
                        if (perfiosModeGroup.isViewVisible()) {
                            if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                                return@run
                            }
                        }
                        continueButton.setBackground(
                            ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                        )
                    }
                    mandateModeGroup.unsetViewError(null)
                }
            }
        )
        mandateModeGroup.setErrorMsg("Please select your mode of mandate")
        mandateModeGroup.resetTextColors()
        mandateModeGroup.updateInfo(true,"E-Mandate",getString(R.string.imps_emandate_title))

        // The income verification choice uses "2" for net banking and "1" for bank statement, the
        // reverse of the mandate numbering.
        val perfiosNBButton = YesNoOptionView.Option(
            "Net Banking",
            ""+2
        )
        val perfiosBSButton = YesNoOptionView.Option(
            "Bank Stmt",
            ""+1
        )
        perfiosModeGroup = YesNoOptionView(
            accountTypeLayout, "Mode of Income Verification", perfiosNBButton , perfiosBSButton,
            object : YesNoOptionView.StatusListener {
                override fun empStatus(mode: String?) {
                    run {
                        if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                            return@run
                        }
                        if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                            return@run
                        }
                        if (mandateModeGroup.isViewVisible()) {
                            if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                                return@run
                            }
                        }

                        continueButton.setBackground(
                            ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                        )
                    }
                    perfiosModeGroup.unsetViewError(null)
                }
            }
        )
        perfiosModeGroup.setErrorMsg("Please select your mode of income verification")
        perfiosModeGroup.resetTextColors()
        perfiosModeGroup.updateInfo(true,"Perfios",getString(R.string.imps_perfios_text))

        // The mandate group is hidden for nbfcId "82" and "100" and shown for every other id. The
        // income verification group is shown only for "83". The completeness checks skip hidden
        // groups through isViewVisible.
        if (nbfcId.equals("82") || nbfcId.equals("100")) {
            mandateModeGroup.setViewVisibility( false)
        } else {
            mandateModeGroup.setViewVisibility( true)
        }
        if (nbfcId.equals("83"))
            perfiosModeGroup.setViewVisibility( true)
        else
            perfiosModeGroup.setViewVisibility( false)


        ifscEdit = rootView.findViewById(R.id.edtIfscCode)
        // Input is upper-cased and capped at 11 characters. That is the exact length at which the
        // watcher starts the lookup and that isValid requires.
        val filterArray = arrayOfNulls<InputFilter>(2)
        filterArray[0] = InputFilter.AllCaps()
        filterArray[1] = InputFilter.LengthFilter(11)
        ifscEdit.setFilters(filterArray)
        // The right-hand search icon is the hit target that the touch listener below measures, so
        // the listener depends on this drawable being present.
        ifscEdit.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(requireActivity(), R.drawable.search_ifsc_text),
            null
        )

        // The fragment is the click listener, so continue taps go to onClick, which validates
        // before submitting.
        continueButton.setOnClickListener(this)

        bankNameEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(requireContext(), R.drawable.pq_arrow_new),
            null
        )

        // The bank name is meant to be picked from the dialog, whose selection fills this field,
        // stores bankCode and sets the icons.
        bankNameEdit.setOnClickListener { v -> showBankDialog() }
        // Each text watcher repeats the completeness check over the other fields and then
        // highlights the button. The account-name watcher clears the name error once the text is
        // exactly 5 characters, the minimum that isValid accepts.
        accountNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                        return@run
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return@run
                        }
                    }
                    if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                        return@run
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return@run
                        }
                    }

                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
                if (accountNameEdit.getText().toString().length == 5) {
                    clearFieldError(accountNameLayout)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Emptying the field, for example deleting the last character, paints the button
                // disabled even if it was active.
                if (s.toString().length < 1) {
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_pq_new_diaable)
                    )
                }
            }
        })
        bankNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                        return@run
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return@run
                        }
                    }
                    if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                        return@run
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return@run
                        }
                    }
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
                // The bank error is cleared on any change, which includes the setText made by
                // onBankSelected.
                clearFieldError(bankNameLayout)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        accountNumberEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                        return@run
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return@run
                        }
                    }
                    if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                        return@run
                    }
                    // Unlike the other checks, the highlight from this watcher also waits until
                    // the number has 13 characters, while isValid's own minimum is 9. For example,
                    // a 10-digit number passes isValid but does not light the button from this
                    // watcher.
                    if (accountNumberEdit.getText().toString().length < 13) {
                        return@run
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return@run
                        }
                    }
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
                // The account-number error is cleared when the length is exactly 9, the isValid
                // minimum, on the way up or down.
                if (accountNumberEdit.getText().toString().length == 9) {
                    clearFieldError(accountNumberLayout)
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length < 1) {
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_pq_new_diaable)
                    )
                }
            }
        })
        branchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                        return@run
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return@run
                        }
                    }
                    if (TextUtils.isEmpty(ifscEdit.getText().toString())) {
                        return@run
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return@run
                        }
                    }
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
                clearFieldError(branchLayout)
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length < 1) {
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_pq_new_diaable)
                    )
                }
            }
        })
        ifscEdit.addTextChangedListener(object : TextWatcher {
            // Holds the field's text from just before each edit, so afterTextChanged can tell
            // whether the edit changed the code.
            private var previousIfsc = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // The lookup is re-armed when an edit starts from fewer than 11 characters, or
                // when an edit replaces the held code with a different one.
                previousIfsc = s.toString()
                if (s.toString().length < 11) {
                    setIfscEnabled(true)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    if (TextUtils.isEmpty(accountNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountNumberEdit.getText().toString())) {
                        return@run
                    }
                    if (TextUtils.isEmpty(accountTypeGroup.getValue())) {
                        return@run
                    }
                    if (mandateModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(mandateModeGroup.getValue())) {
                            return@run
                        }
                    }
                    if (TextUtils.isEmpty(branchEdit.getText().toString())) {
                        return@run
                    }
                    if (perfiosModeGroup.isViewVisible()) {
                        if (TextUtils.isEmpty(perfiosModeGroup.getValue())) {
                            return@run
                        }
                    }
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_background_new)
                    )
                }
                // Trimmed text is used so that surrounding whitespace does not stop the error from
                // clearing at 11 characters.
                if (ifscEdit.getText().toString().trim { it <= ' ' }.length == 11) {
                    clearFieldError(ifscLayout)
                }
            }

            override fun afterTextChanged(s: Editable) {
                val ifscCode = s.toString()
                // Any real change to the text arms the lookup again, for example a different code
                // written in by onActivityResult.
                if (ifscCode != previousIfsc) {
                    setIfscEnabled(true)
                }
                // Typing the 11th character: beforeTextChanged saw 10 characters and armed the
                // gate. Here the length is 11 and the gate is open, so the gate is closed and
                // exactly one lookup runs. Setting the same 11-character text again leaves the
                // gate closed and sends no second request.
                if (ifscCode.length == 11 && isIfscEnabled()) {
                    setIfscEnabled(false)
                    ifscEdit.setNextFocusDownId(0)
                    fetchIfscDetails(ifscCode)
                }
                // A cleared IFSC field paints the button disabled, as the other watchers do for
                // their own fields.
                if (ifscEdit.getText().toString().length == 0) {
                    continueButton.setBackground(
                        ContextCompat.getDrawable(getActivity()!!, R.drawable.button_pq_new_diaable)
                    )
                }
            }
        })
        // Index 2 of getCompoundDrawables is the right drawable, in left, top, right, bottom
        // order. On finger-up, an x at or beyond width minus the icon's width counts as a tap on
        // the search icon, for example x ≥ 560 on a 600-wide field with a 40-wide icon. That tap
        // opens the finder and is consumed. Any other touch returns false so the field behaves
        // normally.
        ifscEdit.setOnTouchListener { v, event ->
            val DRAWABLE_RIGHT = 2
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= ifscEdit
                        .getWidth() - ifscEdit.getCompoundDrawables().get(DRAWABLE_RIGHT)
                        .getBounds().width()
                ) {
                    val intent = Intent(activity, IfscCodeFinderActivity::class.java)
                    intent.putExtra("isSelectIFSC", true)
                    startActivityForResult(intent, 511)
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    /**
     * Makes the root view focusable in touch mode and gives it focus, so focus starts on the
     * container and not on a field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setFocusableInTouchMode(true)
        requireView().requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing submission progress bar and drops the reference when the
        // fragment is destroyed.
        progressBar?.dismiss()
        progressBar = null
    }

    /**
     * Writing the returned code into ifscEdit fires the IFSC watcher. For an 11-character code
     * that differs from the current text, this starts the lookup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 511) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val ifscCode = data.getStringExtra("ifsccode")
                    ifscEdit.setText(ifscCode)
                }
            }
        }
    }

    /**
     * Shows the shared loading dialog and sends the code to the IFSC lookup endpoint.
     * ImpsCheckCallback receives the reply and gets both the code and this fragment.
     */
    private fun fetchIfscDetails(strIFSCCode: String) {
        LoadingDialog.show(getActivity(), true)

        InboxFacade.sendTokenRequest(
            ZSBaseApplication.getInstance(),
            "IIFL",
            ApiConstants.IFSC_LOOKUP,
            strIFSCCode,
            ImpsCheckCallback(strIFSCCode, this)
        )
    }

    /**
     * Written by the IFSC watcher to close or reopen the one-shot lookup gate.
     */
    fun setIfscEnabled(ifscEnabled: Boolean) {
        this.ifscEnabled = ifscEnabled
    }

    fun disableEditing(edittext: EditText) {
        edittext.setFocusable(false)
        edittext.setFocusableInTouchMode(false)
        edittext.setClickable(false)
        edittext.setLongClickable(false)
        edittext.setCursorVisible(false)
    }

    /**
     * Submission happens only when isValid passes. isValid shows the error for the first failing
     * field.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (isValid()) {
            submitImps()
        }
    }

    fun getAllBanks(): ArrayList<BankModel> {
        return allBanks
    }

    fun isIfscEnabled(): Boolean {
        return ifscEnabled
    }

    /**
     * Loads the typeface from assets on every call. It is called once, when the bank dialog is
     * built.
     */
    private fun applyInterFont(context: Context, editText: EditText) {
        val interFont = Typeface.createFromAsset(context.assets, "fonts/Inter-Regular.ttf")
        editText.setTypeface(interFont)
    }

    /**
     * Called through the adapter's select callback while the dialog is open, so bankDialog is
     * non-null here. The field shows the bank's icon on the left and a done mark on the right, and
     * bankCode keeps the code that submitTakes for the request body.
     */
    private fun onBankSelected(bankModel: BankModel) {
        bankNameEdit.setText(bankModel.bankName)
        bankCode = bankModel.bankCode
        clearFieldError(bankNameLayout)
        bankNameEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(bankDialog!!.getContext(), bankModel.bankImage),
            null,
            ContextCompat.getDrawable(bankDialog!!.getContext(), R.drawable.du_pq_validation_done),
            null
        )
        bankDialog!!.dismiss()
    }

    /**
     * On the first call the full-screen dialog, search box and adapter are built, and later calls
     * only show it again. The adapter's list is a copy of allBanks made at build time. If the
     * dialog is built before the bank list arrives, it stays empty until the query is cleared,
     * which reloads from getAllBanks.
     */
    private fun showBankDialog() {
        if (bankDialog == null) {
            val activity = requireActivity()
            bankDialog = Dialog(activity, R.style.DialogThemeBankSearch)

            bankDialog!!.getWindow()!!.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            bankDialog!!.getWindow()!!.attributes.windowAnimations = R.style.DialogAnimationUp
            bankDialog!!.setContentView(R.layout.bank_list_frag_cv)

            bankListView = bankDialog!!.findViewById(R.id.rvBankList)
            val backButton = bankDialog!!.findViewById<ImageView>(R.id.backButton)
            val searchView = bankDialog!!.findViewById<SearchView>(R.id.bankSearch)

            searchView.clearFocus()
            searchView.setIconifiedByDefault(false)
            searchView.isFocusableInTouchMode = true
            searchView.queryHint = "Search for your bank"

            val searchEditText =
                searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            searchEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.cr_disable_bg
                )
            )
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            searchEditText.isFocusableInTouchMode = true
            applyInterFont(requireActivity(), searchEditText)

            val magIcon = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
            // The magnifier icon is removed from its parent layout, and the close button's image
            // is cleared below.
            val parent = magIcon.parent as ViewGroup
            parent.removeView(magIcon)

            val closeIcon =
                searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            closeIcon.setImageDrawable(null)

            // Nested scrolling is switched off and the list is made non-focusable, so focus can
            // stay on the search box.
            bankListView.isNestedScrollingEnabled = false
            bankListView.isFocusable = false

            val layoutManager = LinearLayoutManager(getActivity())

            bankListView.setLayoutManager(layoutManager)
            searchBankList = ArrayList(allBanks.size)
            searchBankList!!.addAll(allBanks)
            bankListAdapter = BankListAdapter2(
                searchBankList,
                getActivity(),
                BankListAdapter2.OnBankSelectListener { bankModel: BankModel ->
                    this.onBankSelected(
                        bankModel
                    )
                })
            bankListView.adapter = bankListAdapter


            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // A non-empty query keeps a bank if its name is longer than the query and
                    // starts with it, ignoring case, or if the whole name matches the pattern.
                    // Queries of 6 or more characters use the quoted query as the pattern.
                    // Example: "sb" becomes s, then letters or digits, then a comma, space or
                    // brace, then b, then letters, digits, braces or spaces. That fully matches
                    // "State Bank of India".
                    if (!TextUtils.isEmpty(newText)) {
                        var searchString = Pattern.quote(newText)
                        val newSearchString: CharArray = newText.toCharArray()
                        // Short queries match the typed letters as initials of consecutive words
                        if (newSearchString.size < 6) {
                            val sb = StringBuilder()
                            sb.append(Pattern.quote(newSearchString[0].toString()))
                            sb.append("[a-z0-9]+")
                            for (i in 1 until newSearchString.size) {
                                sb.append("[,\\s{]")
                                sb.append(Pattern.quote(newSearchString[i].toString()))
                                sb.append("[a-z0-9}\\s]+")
                            }
                            searchString = sb.toString()
                        }
                        val pm = Pattern.compile("^($searchString)", Pattern.CASE_INSENSITIVE)
                        searchBankList!!.clear()
                        for (bankModel in allBanks) {
                            if ((bankModel.bankName.length > newText.length
                                        && bankModel.bankName.substring(
                                    0,
                                    newText.length
                                ).equals(newText, ignoreCase = true))
                                || pm.matcher(bankModel.bankName).matches()
                            ) searchBankList!!.add(bankModel)
                        }
                        bankListAdapter!!.notifyDataSetChanged()
                    } else {
                        searchBankList!!.clear()
                        searchBankList!!.addAll(getAllBanks())
                        bankListAdapter!!.notifyDataSetChanged()
                    }

                    // Returning false lets SearchView apply its default handling after the list
                    // has been filtered.
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })

            backButton.setOnClickListener { bankDialog!!.dismiss() }
        }
        bankDialog!!.show()
    }

    /**
     * find() searches for 4 letters followed by 7 letters or digits anywhere in the text. With
     * input capped at 11 characters and isValid requiring 11, the whole code must fit. For
     * example, "ABCD0123456" passes and "1234ABCD567" fails.
     */
    fun isValidIfsc(ifscCode: String): Boolean {
        val pattern: Pattern =
            Pattern.compile("[a-zA-Z]{4}[a-zA-Z0-9]{7}", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(ifscCode)
        return matcher.find()
    }


    /**
     * Fields are checked in a fixed order: name, bank, account number, account type, mandate mode,
     * income verification mode, IFSC, branch. The check stops at the first failure, so only one
     * error shows at a time. Each field that passes has its old error cleared on the way.
     */
    override fun isValid(): Boolean {
        val lengthAcntNumber = accountNumberEdit.getText().toString().trim { it <= ' ' }
        // The account number and IFSC are trimmed before the length checks, but the account name
        // and branch are not.
        val lengthIfsc = ifscEdit.getText().toString().trim { it <= ' ' }
        val strBranchName = branchEdit.getText().toString()
        val lengthAcntName: String = accountNameEdit.getText().toString()
        if (TextUtils.isEmpty(lengthAcntName)) {
            val acntNumberErrorMsg = requireContext().getResources().getString(
                R.string.acnt_name_error
            )
            showFieldError(accountNameLayout, accountNameEdit, acntNumberErrorMsg)
            accountNameLayout.setFocusable(true)
            return false
        } else if (lengthAcntName.length < 5) {
            val acntNumberErrorMsg = requireContext().getResources().getString(
                R.string.acnt_name_error_length
            )
            showFieldError(accountNameLayout, accountNameEdit, acntNumberErrorMsg)
            accountNameLayout.setFocusable(true)
            return false
        }
        clearFieldError(accountNameLayout)
        // The bank error is set directly on the layout without moving focus, unlike the other text
        // fields.
        if (TextUtils.isEmpty(bankNameEdit.getText().toString())) {
            bankNameLayout.setErrorEnabled(true)
            bankNameLayout.setError("Please Select Bank Name")
            return false
        }
        clearFieldError(bankNameLayout)

        if (TextUtils.isEmpty(lengthAcntNumber)) {
            accountNumberLayout.setErrorEnabled(true)
            accountNumberLayout.setError(
                requireContext().getResources()
                    .getString(R.string.acnt_number_error)
            )
            accountNumberLayout.setFocusable(true)
            return false
        } else if (lengthAcntNumber.length < 9) {
            accountNumberLayout.setErrorEnabled(true)
            accountNumberLayout.setError(
                requireContext().getResources()
                    .getString(R.string.acnt_number_min_error)
            )
            accountNumberLayout.setFocusable(true)
            return false
        }
        clearFieldError(accountNumberLayout)

        // The account type and option groups report their own errors through their isValid.
        if (!accountTypeGroup.isValid()) {
            return false
        }
        if (!mandateModeGroup.isValid()) {
            return false
        }
        if (!perfiosModeGroup.isValid()) {
            return false
        }

        if (TextUtils.isEmpty(lengthIfsc)) {
            val ifscCodeErrorMsg = requireContext().getResources().getString(
                R.string.ifsc_code_error
            )
            showFieldError(ifscLayout, ifscEdit, ifscCodeErrorMsg)
            ifscLayout.setFocusable(true)
            return false
        } else if (lengthIfsc.length < 11) {
            val ifscCodeMinErrorMsg = requireContext().getResources().getString(
                R.string.ifsc_code_min_error
            )
            showFieldError(ifscLayout, ifscEdit, ifscCodeMinErrorMsg)
            ifscLayout.setFocusable(true)
            return false
        } else if (!isValidIfsc(lengthIfsc)) {
            val ifscCodeMinErrorMsg = requireContext().getResources().getString(
                R.string.ifsc_code_min_error
            )
            showFieldError(ifscLayout, ifscEdit, ifscCodeMinErrorMsg)
            ifscLayout.setFocusable(true)
            return false
        }
        clearFieldError(ifscLayout)

        if (TextUtils.isEmpty(strBranchName)) {
            val branchNoErrorMsg = requireContext()
                .getResources().getString(R.string.branch_no_error)
            showFieldError(branchLayout, branchEdit, branchNoErrorMsg)
            branchLayout.setFocusable(true)
            return false
        }
        clearFieldError(branchLayout)
        return true
    }

    /**
     * Enables the error on the layout, shows the message and requests focus on the field so the
     * user lands on it.
     */
    fun showFieldError(
        textInputLayout: TextInputLayout,
        textInputEditText: EditText,
        errorMsg: String
    ) {
        textInputLayout.setErrorEnabled(true)
        textInputLayout.setError(errorMsg)
        textInputEditText.requestFocus(textInputEditText.length())
    }

    /**
     * Clearing the message and disabling the error also removes the space reserved for it under
     * the field.
     */
    fun clearFieldError(textInputLayout: TextInputLayout) {
        textInputLayout.setError("")
        textInputLayout.setErrorEnabled(false)
    }

    /**
     * initialization runs each time the view is created, which also sends the bank list request
     * again. The screen is tracked and a refresh broadcast is sent on every creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.cv_imps_layout,
            container, false
        )
        initialization(rootView)
        Analytics.trackScreen(getActivity(), screenName)
        sendRefreshBroadcast(getActivity())
        return rootView
    }

    override fun onServerfail(responseModel: Class<*>) {
        super.onServerfail(responseModel)
    }

    override fun onRequestError(response: BaseResponse) {
        super.onRequestError(response)
        // Only the submission progress bar is dismissed here.
        progressBar?.dismiss()
    }

    /**
     * Responses are ignored once the fragment has no activity. The hosting activity must implement
     * FragCallBackInterface, or the cast throws.
     */
    override fun onRequestSuccess(response: BaseResponse) {
        // Requests may complete after the fragment has left its activity, so replies are only
        // handled while an activity is attached.
        if (getActivity() != null) {
            Logger3.error(screenName, "Response:: $response")

            if (response is CVImpsResponse) {
                // A CVImpsResponse without requestStatus shows the generic API message dialog and
                // returns early, dismissing the progress bar itself.
                if (response.data.requestStatus == null) {
                    showDialog(getString(R.string.api_message),false,false, true)
                    progressBar?.dismiss()
                    return
                } else {
                    // Status "7" hands off to the activity with code 10 and no response, and
                    // status "5" with code 9 and the response. Status "3" shows the server message
                    // in a dialog. Otherwise an info status of 100 shows the message in an alert,
                    // and any other status shows nothing.
                    if (response.data.requestStatus.equals("7", ignoreCase = true))
                        (activity as FragCallBackInterface).onFormComplete(
                            10,
                            "Success",
                            null,
                            arguments
                        )
                    else if (response.data.requestStatus.equals("5", ignoreCase = true))
                        (activity as FragCallBackInterface).onFormComplete(
                            9,
                            "Success",
                            response,
                            arguments
                        )
                    else if (response.data.requestStatus.equals("3", ignoreCase = true))
                        showDialog(response.info.message, false, true, true)
                    else if (response.info.status == 100)
                        AlertDialogHelper.showMessageDialog(
                            context, "Alert",
                            response.info.message, "Ok"
                        )
                }
            } else if (response is BankListResponse) {
                // A reply without data keeps the previous list. clear() empties the old list
                // object before the field is pointed at the server's list, and the dialog's copy
                // is a separate list.
                if (response.data != null){
                    allBanks.clear()
                    allBanks = response.data.bankList
                }
            }
            else if (response.info.status != 100)
                showDialog(response.info.message, true, true, false)

            progressBar?.dismiss()
        }

    }

    companion object {
        /**
         * Sends a local "homerefresh" broadcast through BroadcastManagerHelper. A null context
         * throws at the !! here.
         */
        fun sendRefreshBroadcast(context: Context?) {
            val intent = Intent("homerefresh")
            BroadcastManagerHelper.getInstance(context!!).sendBroadcast(intent)
        }
    }

    /**
     * Builds a GET URL with the lead id, the session user's gid and nbfcId as query parameters.
     * Without a network connection the no-internet dialog shows and no request is made, so
     * allBanks stays empty.
     */
    private fun fetchBankList() {
        requestBody =
            JSONObject()
        val url = ApiConstants.URL_BANK_LIST + "?" +
                ApiConstants.PARAM_LEAD_ID + "=" + leadId + "&" +
                ApiConstants.PARAM_USER_GID + "=" + UserSessionManager.getInstance(getActivity()).getUserGid() + "&" +
                    "nbfcId" + "=" + nbfcId
        if (NetworkUtils2.isNetworkAvailable(getContext()))
            hitApiRequestGet("BankList", null, url, BankListResponse::class.java, true)
        else
            AppUtils.showNoInternetDialog(getContext())

    }

    /**
     * A leftover progress bar is dismissed before a new one is created, so at most one is
     * referenced. The body carries step "3", the form values, bankCode, both option values, the
     * NBFC and lead ids and the session's lead unique id. The reply comes back to onRequestSuccess
     * as a CVImpsResponse.
     */
    private fun submitImps() {
        try {
            if (progressBar != null) {
                progressBar!!.dismiss()
            }
            progressBar = FenlaNixProgressBarV2(activity, false)
            progressBar!!.show()

            val rootObj = JSONObject()
            rootObj.put(ApiConstants.PARAM_STEP, "3")
            rootObj.put(ApiConstants.PARAM_USER_ID, UserSessionManager.getInstance(activity).getUserGid())
            rootObj.put(ApiConstants.PARAM_ACCOUNT_NUMBER, accountNumberEdit.getText().toString())
            rootObj.put(ApiConstants.PARAM_ACCOUNT_NAME, accountNameEdit.getText().toString())
            rootObj.put(ApiConstants.PARAM_BANK_NAME, bankNameEdit.getText().toString())
            rootObj.put(ApiConstants.PARAM_ACCOUNT_TYPE, accountTypeGroup.getValue())
            rootObj.put(ApiConstants.PARAM_IFSC_CODE, ifscEdit.getText().toString())
            rootObj.put(ApiConstants.PARAM_BRANCH_NAME, branchEdit.getText().toString())
            // bankCode is lateinit. If no bank was picked from the dialog, this throws and the
            // catch below logs it and dismisses the progress bar.
            rootObj.put(ApiConstants.PARAM_BANK_CODE, bankCode)
            rootObj.put(ApiConstants.PARAM_MANDATE_MODE, mandateModeGroup.getValue())
            rootObj.put(ApiConstants.PARAM_PERFIOS_MODE, perfiosModeGroup.getValue())
            rootObj.put(ApiConstants.PARAM_NBFC_ID, nbfcId)
            rootObj.put(ApiConstants.PARAM_LEAD_ID, leadId)
            rootObj.put("nbfcLeadUniqueId", UserSessionManager.getInstance(activity).getPlLeadUniqueId())

            val url: String = ApiConstants.URL_CV_IMPS
            if (NetworkUtils2.isNetworkAvailable(getActivity()))
                hitApiRequest("cvStepperIMPS", rootObj, url, CVImpsResponse::class.java, true)
            else {
                // Without a network connection the request is skipped and the progress bar shown
                // above is dismissed again.
                AppUtils.showNoInternetDialog(getActivity())
                progressBar!!.dismiss()
            }
        } catch (e: Exception) {
            // Any exception while building or sending the request is logged, and the progress bar
            // created above is dismissed.
            Logger3.logException(e)
            progressBar!!.dismiss()
        }
    }
}
