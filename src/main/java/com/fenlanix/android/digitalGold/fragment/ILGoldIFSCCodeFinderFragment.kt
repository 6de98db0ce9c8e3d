/*
 * Runs a four-level bank, state, district and branch lookup that ends in IFSC, MICR, phone and
 * address details for one branch, and then forwards the IFSC code and address to the next screen.
 * onCreateView inflates the layout, wires the views and selection listeners through
 * initialization, and posts step 0 to fetch the bank list. Each list comes back in
 * onRequestSuccess, which chooses a branch by response class, fills that level's name-to-URL map
 * and clears every level below it. A tap on a level opens showCompanyPicker over that map's names.
 * The chosen name's listener stores its URL and posts the next step with all URLs chosen so far,
 * so each level can only be picked after the level above has loaded.
 */
package com.fenlanix.android.digitalGold.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.ifsc.IfscBankData
import com.fenlanix.android.model.ifsc.IfscBranchData
import com.fenlanix.android.model.ifsc.IfscCodeData
import com.fenlanix.android.model.ifsc.IfscDistrictData
import com.fenlanix.android.model.ifsc.IfscStateData
import com.fenlanix.android.uicomponent.responseModel.CompanyResponseData
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.AppConstants
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import unnamed.CompanyNameAdapter
import unnamed.CompanyNameSheetBinding
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.OnNameSelectedListener

class ILGoldIFSCCodeFinderFragment : BaseFragment() {

    private lateinit var mainLayout: LinearLayout
    private lateinit var footerLayout: LinearLayout
    private lateinit var emptyListLayout: LinearLayout
    private lateinit var ifscCodeInput: TextInputEditText
    private lateinit var micrInput: TextInputEditText
    private lateinit var phoneInput: TextInputEditText
    private lateinit var bankNameView: TVInterMedium
    private lateinit var stateNameView: TVInterMedium
    private lateinit var districtNameView: TVInterMedium
    private lateinit var branchNameView: TVInterMedium
    private lateinit var selectButton: TVInterMedium

    /**
     * URL values looked up from the maps by display name. Each later step sends every URL chosen
     * above it, so these must stay set while lower levels are picked.
     */
    private var bankUrl: String? = null
    private var stateUrl: String? = null
    private var districtUrl: String? = null
    private var branchUrl: String? = null
    private lateinit var addressInput: TextInputEditText

    private lateinit var bankSelectListener: OnNameSelectedListener
    private lateinit var stateSelectListener: OnNameSelectedListener
    private lateinit var districtSelectListener: OnNameSelectedListener
    private lateinit var branchSelectListener: OnNameSelectedListener

    private lateinit var rootView: View
    private lateinit var ifscCodeData: IfscCodeData

    /**
     * Holds a copy of the incoming arguments so the select button can forward them together with
     * the chosen IFSC code and address.
     */
    private val argsBundle: Bundle = Bundle()
    /**
     * Each map goes from display name to that entry's URL. A null map means the level is not
     * loaded yet or was cleared by a new pick higher up. Names are the keys, so two entries with
     * the same name keep only the URL that was put last.
     */
    private var bankMap: HashMap<String, String>? = null
    private var stateMap: HashMap<String, String>? = null
    private var districtMap: HashMap<String, String>? = null
    private var branchMap: HashMap<String, String>? = null


    private var apiUrl: String? = null

    override fun getScreenName(): String {
        return "ILGold_IFSC_CODE_FINDER"
    }

    override fun initialization(rootView: View) {
        if (arguments != null) {
            // Copies the arguments instead of keeping a reference, so they can be merged into the
            // navigation bundle later.
            argsBundle.putAll(requireArguments())
        }
        mainLayout = rootView.findViewById(R.id.mainLayout)
        footerLayout = rootView.findViewById(R.id.footerLayout)
        emptyListLayout = rootView.findViewById(R.id.llEmptyList)
        ifscCodeInput = rootView.findViewById(R.id.etIfscCode)
        micrInput = rootView.findViewById(R.id.etMicrCode)
        phoneInput = rootView.findViewById(R.id.etPhoneNumber)
        addressInput = rootView.findViewById(R.id.etAddress)
        bankNameView = rootView.findViewById(R.id.tvBankName)
        stateNameView = rootView.findViewById(R.id.tvStateName)
        districtNameView = rootView.findViewById(R.id.tvDistrictName)
        branchNameView = rootView.findViewById(R.id.tvBranchName)
        selectButton = rootView.findViewById(R.id.tvSelectButton)
        val llTopLay: LinearLayout = rootView.findViewById(R.id.llTopLay)

        mainLayout.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.yellow_FFF9E6))
        llTopLay.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.yellow_FFF9E6))

        // Skips the start icons while the fragment has no activity. The click wiring below runs
        // either way.
        if (activity != null) {
            bankNameView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(rootView.context, R.drawable.ll_bank_ico), null, null, null
            )
            stateNameView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(rootView.context, R.drawable.ll_select_state_ico), null, null, null
            )
            districtNameView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(rootView.context, R.drawable.ll_map_ico), null, null, null
            )
            branchNameView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(rootView.context, R.drawable.ll_loc_icon), null, null, null
            )
        }

        // The fragment itself is the click listener, so every tap below is handled in onClick by
        // view id.
        bankNameView.setOnClickListener(this)
        stateNameView.setOnClickListener(this)
        districtNameView.setOnClickListener(this)
        branchNameView.setOnClickListener(this)
        selectButton.setOnClickListener(this)

        bankSelectListener = OnNameSelectedListener {
            // bankMap is non-null here because this listener is only handed to the picker opened
            // from a loaded, non-empty bankMap. The selected name comes from that map's keys.
            bankUrl = bankMap!![it]
            bankNameView.setText(it)

            try {
                val data = JSONObject()
                // Step 1 asks for the states of the chosen bank. Steps rise by one per level, and
                // each sends all URLs picked so far, so step 4 carries four URLs.
                data.put(ApiConstants.KEY_IFSC_STEP, 1)
                data.put(ApiConstants.KEY_BANK_URL, bankUrl)

                // When offline, the picked name is still shown but no next-level request is sent,
                // so the next map stays as it was.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // The response class passed here (IfscStateData) is what onRequestSuccess
                    // branches on to fill stateMap.
                    hitApiRequest(
                        "bankName",
                        data,
                        ApiConstants.IFSC_FINDER_URL,
                        IfscStateData::class.java,
                        true
                    )
                } else {
                    AppUtils.showNoNetworkAlert(context)
                }
            } catch (e: JSONException) {
                Logger3.logException(e)
            }
        }

        stateSelectListener = OnNameSelectedListener {
            // If stateMap is null, no URL is read; the user is told to pick a bank first instead.
            if (stateMap != null) {
                stateUrl = stateMap!![it]
                stateNameView.setText(it)

                try {
                    val data = JSONObject()
                    // Step 2 sends the bank URL again next to the state URL, because each step
                    // request carries the full path chosen so far.
                    data.put(ApiConstants.KEY_IFSC_STEP, 2)
                    data.put(ApiConstants.KEY_BANK_URL, bankUrl)
                    data.put(ApiConstants.KEY_STATE_URL, stateUrl)

                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        hitApiRequest(
                            "StateName",
                            data,
                            ApiConstants.IFSC_FINDER_URL,
                            IfscDistrictData::class.java,
                            true
                        )
                    } else {
                        AppUtils.showNoNetworkAlert(context)
                    }
                } catch (e: JSONException) {
                    Logger3.logException(e)
                }
            } else {
                Toast.makeText(context, getString(R.string.select_bank_first), Toast.LENGTH_SHORT).show()
            }
        }

        districtSelectListener = OnNameSelectedListener {
            districtUrl = districtMap!![it]
            districtNameView.setText(it)

            try {
                val data = JSONObject()
                // Step 3 adds the district URL. An IfscBranchData reply fills branchMap.
                data.put(ApiConstants.KEY_IFSC_STEP, 3)
                data.put(ApiConstants.KEY_BANK_URL, bankUrl)
                data.put(ApiConstants.KEY_STATE_URL, stateUrl)
                data.put(ApiConstants.KEY_DISTRICT_URL, districtUrl)

                if (NetworkUtils2.isNetworkAvailable(context)) {
                    hitApiRequest(
                        "District Name",
                        data,
                        ApiConstants.IFSC_FINDER_URL,
                        IfscBranchData::class.java,
                        true
                    )
                } else {
                    AppUtils.showNoNetworkAlert(context)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        branchSelectListener = OnNameSelectedListener {
            branchUrl = branchMap!![it]
            branchNameView.setText(it)

            try {
                val data = JSONObject()
                // Step 4 sends all four URLs. The reply is IfscCodeData, the only response that
                // shows the footer and the branch details.
                data.put(ApiConstants.KEY_IFSC_STEP, 4)
                data.put(ApiConstants.KEY_BANK_URL, bankUrl)
                data.put(ApiConstants.KEY_STATE_URL, stateUrl)
                data.put(ApiConstants.KEY_DISTRICT_URL, districtUrl)
                data.put(ApiConstants.KEY_BRANCH_URL, branchUrl)

                if (NetworkUtils2.isNetworkAvailable(context)) {
                    hitApiRequest(
                        "Branch Name",
                        data,
                        ApiConstants.IFSC_FINDER_URL,
                        IfscCodeData::class.java,
                        true
                    )
                } else {
                    AppUtils.showNoNetworkAlert(context)
                }
            } catch (e: JSONException) {
                Logger3.logException(e)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvBankName -> {
                // Opens the bank picker only after the step 0 list has arrived with at least one
                // bank. Before that, the tap does nothing and shows no message.
                if (activity != null && bankMap != null && bankMap!!.size > 0) {
                    showCompanyPicker(
                        rootView.context,
                        bankMap!!,
                        getString(R.string.bank_name_),
                        bankSelectListener
                    )
                }
            }

            R.id.tvSelectButton -> {
                val address: Editable? = addressInput.text
                val ifscCode: Editable? = ifscCodeInput.text
                // Navigates only when both the address and the IFSC field hold text. A null or
                // empty Editable in either one makes the tap do nothing.
                if (address != null && address.isNotEmpty() && ifscCode != null && ifscCode.isNotEmpty()) {
                    val bundle = Bundle()
                    // The incoming arguments go first, so the two IFSC keys put afterwards
                    // overwrite any same-named keys from the caller.
                    bundle.putAll(argsBundle)
                    bundle.putString(AppConstants().ifscCodeKey, ifscCode.toString())
                    bundle.putString(AppConstants().ifscAddressKey, address.toString())
                    findNavController().navigate(
                        R.id.action_il_gold_bank_ifsc_to_il_gold_bank,
                        bundle
                    )
                }
            }

            R.id.tvStateName -> {
                if (activity != null && stateMap != null && stateMap!!.size > 0) {
                    showCompanyPicker(
                        rootView.context,
                        stateMap!!,
                        getString(R.string.select_state_ll),
                        stateSelectListener
                    )
                }
            }

            R.id.tvDistrictName -> {
                // districtMap is null until a state's response arrives, and again after a new bank
                // or state pick clears it. In those cases the user is asked to pick a state first.
                if (activity != null && districtMap != null && districtMap!!.size > 0) {
                    showCompanyPicker(
                        rootView.context,
                        districtMap!!,
                        getString(R.string.select_district_ll),
                        districtSelectListener
                    )
                } else {
                    Toast.makeText(context, getString(R.string.select_state_1st), Toast.LENGTH_SHORT).show()
                }
            }

            R.id.tvBranchName -> {
                // branchMap is null until a district response arrives, and it is reset by any pick
                // higher up.
                if (activity != null && branchMap != null && branchMap!!.size > 0) {
                    showCompanyPicker(
                        rootView.context,
                        branchMap!!,
                        getString(R.string._select_branch),
                        branchSelectListener
                    )
                } else {
                    Toast.makeText(context, getString(R.string.please_select_district), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.rezerv_cash_fragment_ifsc_form, container, false)
        // rootView must be assigned before initialization and before any click, because onClick
        // reads the field for the picker context.
        initialization(rootView)

        apiUrl = ApiConstants.IFSC_FINDER_URL
        try {
            val data = JSONObject()
            // Step 0 carries no URLs and asks for the bank list. The IfscBankData reply starts the
            // whole chain.
            data.put(ApiConstants.KEY_IFSC_STEP, 0)
            if (NetworkUtils2.isNetworkAvailable(context)) {
                hitApiRequest(
                    "BankName",
                    data,
                    apiUrl,
                    IfscBankData::class.java,
                    true
                )
            } else {
                AppUtils.showNoNetworkAlert(context)
            }
        } catch (e: Exception) {
            Logger3.logException(e)
        }

        return rootView
    }

    override fun onRequestSuccess(response: BaseResponse) {
        // Responses that arrive while the fragment has no activity are dropped. This matters
        // because the resources lookups below need an attached context.
        if (activity != null) {
            if (response is IfscBankData) {
                // A fresh map replaces the old one, so names from an earlier list cannot be picked
                // again. An empty data list leaves an empty map, and the bank tap then opens
                // nothing.
                bankMap = HashMap()
                if (response.data.size > 0) {
                    for (ifscBank in response.data) {
                        bankMap!![ifscBank.new_bname] = ifscBank.url_bank
                    }
                }
                // Reloading banks resets every label and detail field to its placeholder. The
                // detail section stays hidden until a branch's IfscCodeData arrives.
                bankNameView.text = resources.getString(R.string.select_bank)
                stateNameView.text = resources.getString(R.string.select_state)
                districtNameView.text = resources.getString(R.string.select_district)
                branchNameView.text = resources.getString(R.string.select_branch)
                ifscCodeInput.setText(R.string.na)
                micrInput.setText(R.string.na)
                phoneInput.setText(R.string.na)
                addressInput.setText(R.string.na)
                emptyListLayout.visibility = View.VISIBLE
                footerLayout.visibility = View.GONE
                // Clearing all lower maps forces the user to pick again top-down. For example,
                // after reloading banks, tapping district shows the select-state-first toast.
                stateMap = null
                districtMap = null
                branchMap = null
            } else if (response is IfscStateData) {
                // A new state list keeps bankMap and bankNameView but resets everything below the
                // bank.
                stateMap = HashMap()
                if (response.data.size > 0) {
                    for (ifscState in response.data) {
                        stateMap!![ifscState.new_state_name] = ifscState.state_url
                    }
                }
                stateNameView.text = resources.getString(R.string.select_state)
                districtNameView.text = resources.getString(R.string.select_district)
                branchNameView.text = resources.getString(R.string.select_branch)
                ifscCodeInput.setText(R.string.na)
                micrInput.setText(R.string.na)
                phoneInput.setText(R.string.na)
                addressInput.setText(R.string.na)
                emptyListLayout.visibility = View.VISIBLE
                footerLayout.visibility = View.GONE
                districtMap = null
                branchMap = null
            } else if (response is IfscDistrictData) {
                // A new district list clears only branchMap and resets the branch label and
                // details, leaving bank and state as chosen.
                districtMap = HashMap()
                if (response.data.size > 0) {
                    for (ifscDistrict in response.data) {
                        districtMap!![ifscDistrict.new_district_name] = ifscDistrict.district_url
                    }
                }
                districtNameView.text = resources.getString(R.string.select_district)
                branchNameView.text = resources.getString(R.string.select_branch)
                ifscCodeInput.setText(R.string.na)
                micrInput.setText(R.string.na)
                phoneInput.setText(R.string.na)
                addressInput.setText(R.string.na)
                emptyListLayout.visibility = View.VISIBLE
                footerLayout.visibility = View.GONE
                branchMap = null
            } else if (response is IfscBranchData) {
                // A new branch list keeps every map but resets the branch label and the detail
                // fields, since no branch is chosen yet.
                branchMap = HashMap()
                if (response.data.size > 0) {
                    for (ifscBranch in response.data) {
                        branchMap!![ifscBranch.new_branch_name] = ifscBranch.branch_url
                    }
                }
                branchNameView.text = resources.getString(R.string.select_branch)
                ifscCodeInput.setText(R.string.na)
                micrInput.setText(R.string.na)
                phoneInput.setText(R.string.na)
                addressInput.setText(R.string.na)
                emptyListLayout.visibility = View.VISIBLE
                footerLayout.visibility = View.GONE
            } else if (response is IfscCodeData) {
                // Only the first entry of the reply is shown. Empty fields in it are replaced in
                // place with the placeholder text before display.
                ifscCodeData = response
                ifscCodeInput.setText(ifscCodeData.data[0].ifsc_code)
                // An empty MICR code is shown as the placeholder rather than as a blank field.
                if (TextUtils.isEmpty(ifscCodeData.data[0].micr_code))
                    ifscCodeData.data[0].micr_code = resources.getString(R.string.na)
                micrInput.setText(ifscCodeData.data[0].micr_code)
                if (!TextUtils.isEmpty(ifscCodeData.data[0].contact)) {
                    // A contact of "0" is treated like a missing one. Both "0" and an empty
                    // contact end up as the placeholder text.
                    if (ifscCodeData.data[0].contact.equals("0", true)) {
                        ifscCodeData.data[0].contact = resources.getString(R.string.na)
                    }
                } else {
                    ifscCodeData.data[0].contact = resources.getString(R.string.na)
                }
                phoneInput.setText(ifscCodeData.data[0].contact)
                addressInput.setText(ifscCodeData.data[0].bank_address)
                // Showing the details swaps the empty-state layout for the footer. Every earlier
                // response type does the reverse.
                emptyListLayout.visibility = View.GONE
                footerLayout.visibility = View.VISIBLE
            }
        }
    }
    
    /**
     * Shows a bottom sheet that lists dataMap's keys with a search box. Tapping a row passes that
     * name to listener and closes the sheet. The map's values are not used here: the listener
     * looks the URL up again by name. HashMap iteration order is unspecified, so the first,
     * unfiltered list can appear in any order.
     */
    private fun showCompanyPicker(
        context: Context,
        dataMap: HashMap<String, String>,
        title: String,
        listener: OnNameSelectedListener
    ) {
        val companyList = ArrayList<CompanyResponseData>()
        // Only the key is destructured, because the picker needs the display names and not the
        // URLs.
        for ((key) in dataMap) {
            val company = CompanyResponseData()
            company.companyName = key
            companyList.add(company)
        }
        // filteredList is a separate copy that the adapter holds. Filtering clears and refills it,
        // while companyList keeps the full set.
        val filteredList = ArrayList(companyList)

        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val dialogBinding = CompanyNameSheetBinding.inflate(LayoutInflater.from(context))

        dialogBinding.tvTitle.text = title
        // The hint is built from the title in lowercase. For example, the title "Select State"
        // gives the hint "Enter select state".
        dialogBinding.etCompanyName.hint = "Enter " + title.lowercase(Locale.ROOT)

        dialogBinding.secondaryView.visibility = View.GONE
        dialog.setContentView(dialogBinding.root)

        val behavior = dialog.behavior
        // Opens the sheet fully expanded instead of half-height, so the list and search box show
        // at once.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The cancel button is hidden, so in practice only the close button or a row tap dismisses
        // through these handlers.
        dialogBinding.cancelButton.visibility = View.GONE
        dialogBinding.rvCompanyName.layoutManager = LinearLayoutManager(context)

        val adapter = CompanyNameAdapter(filteredList, object : CompanyNameAdapter.OnCompanySelectedListener {
            override fun onCompanySelected(companyResponseData: CompanyResponseData) {
                // A row with a null name passes an empty string to the listener.
                listener.onNameSelected(companyResponseData.companyName ?: "")
                dialog.dismiss()
            }
        })
        dialogBinding.closeButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.rvCompanyName.adapter = adapter

        dialogBinding.etCompanyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun afterTextChanged(powerSpinnerItem: Editable?) {
                // Filtering runs only for non-empty text; empty text shows the full list again. The
                // match ignores case, so "sbi" matches "SBI Bank".
                if (powerSpinnerItem != null && powerSpinnerItem.isNotEmpty()) {
                    val s = powerSpinnerItem.toString()
                    if (s.isNotEmpty()) {
                        // Clearing before addAll matters: the adapter reads this same list, so
                        // results do not pile up from earlier keystrokes.
                        filteredList.clear()
                        val result =
                            companyList.filter { it.companyName?.contains(s, ignoreCase = true) == true }
                        // The matches are sorted in natural string order, which is case-sensitive.
                        // For example, "Zeta Bank" sorts before "axis bank" because uppercase
                        // letters compare lower.
                        val sortedResult = result.sortedWith { p1, p2 ->
                            compareValues(
                                p1.companyName,
                                p2.companyName
                            )
                        }

                        filteredList.addAll(sortedResult)
                        // notifyDataSetChanged redraws the whole list, because filteredList was
                        // changed in place and not replaced.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // Clearing the search brings back the full list in companyList's original map
                    // order, not sorted.
                    filteredList.clear()
                    filteredList.addAll(companyList)
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // The sheet is shown only after the adapter and text watcher are attached, so the first
        // keystroke already filters.
        dialog.show()
    }

}
