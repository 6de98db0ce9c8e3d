/*
 * Collects a user's bank account details for the digital gold flow, using four field widgets for
 * account holder name, account type, account number and IFSC. Tapping the primary button checks
 * that every field is valid, gets an auth token from the view model, posts the details, and on a
 * status-100 reply navigates to the sell-gold screen with the account number, IFSC and holder name
 * from the reply. The IFSC search click opens a finder screen with the current entries in a
 * bundle, and onResume refills the fields from the fragment arguments. A progress bar shown before
 * the token call is shared across the callbacks and dismissed on the failure paths and when the
 * add-bank reply arrives.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.rezervcash.models.LLBankDetail
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import org.json.JSONObject
import unnamed.AccountNumberField
import unnamed.Analytics
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.AppConstants
import unnamed.BankFormViewModel
import androidx.core.content.ContextCompat
import unnamed.ComponentServices
import unnamed.FormatUtils
import dagger.android.HasAndroidInjector
import unnamed.IfscInputField
import unnamed.IlGoldBankFormBinding
import unnamed.NameFieldController
import unnamed.NetworkUtils2
import unnamed.PrimaryButton
import unnamed.RemoteConfigManager
import unnamed.SelectionField
import unnamed.AppUtils
import unnamed.RequestKeyProvider
import android.widget.Toast
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class IlGoldBankFormFragment : BaseFragment(), HasAndroidInjector {
    /**
     * Returned by androidInjector() so that children of this fragment can be injected through it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var application: Application

    @JvmField
    @Inject
    var resourceHelper: RemoteConfigManager? = null

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var ilServices: ApiService

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @JvmField
    @Inject
    var dataHelper: ComponentServices? = null

    /**
     * Set in onCreateView; every widget is attached to binding.mainLayout, so nothing that uses
     * the binding may run before the view exists.
     */
    private lateinit var binding: IlGoldBankFormBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives a configuration
     * change and keeps the selected account type and the loaded bank list.
     */
    private lateinit var bankFormViewModel: BankFormViewModel

    // Token requests with lastRequestId load the bank list, those with defaultRequestId submit the form
    private var lastRequestId = 0
    /**
     * Any value other than lastRequestId makes requestAuthToken show a new progress bar; this is
     * the id used by the submit button.
     */
    private val defaultRequestId = 1
    /**
     * Replaced on each token request that shows progress; the nullable calls let the failure paths
     * dismiss it even when none was created.
     */
    private var progressBar: FenlaNixProgressBarV2? = null

    /**
     * Supplies the key names shared by the fragment arguments, the navigation bundles and the JSON
     * request bodies, so the same key is read and written on both sides.
     */
    private val keyNames = AppConstants()

    private lateinit var etNameWidget: NameFieldController
    private lateinit var accountTypeWidget: SelectionField
    private lateinit var iFSCCodeWidget: IfscInputField
    private lateinit var accountNumberWidget: AccountNumberField
    private lateinit var btNext: PrimaryButton
    private val toolbarTitle = "Bank Details"

    // Ensures the error toast is shown only once
    private var errorShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields, including the view-model
        // factory read in onCreateView, are set before any later lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        binding = IlGoldBankFormBinding.inflate(layoutInflater, container, false)
        bankFormViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(BankFormViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered again when the view is recreated.
        initObserver()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the values in the arguments are applied again each time the
        // screen returns to the foreground.
        if (arguments != null) {
            // The IFSC field is filled only when both the code key and the address key are
            // present; either one alone is ignored.
            if (requireArguments().containsKey(keyNames.ifscCodeKey) && requireArguments().containsKey(
                    keyNames.ifscAddressKey
                )
            ) {
                iFSCCodeWidget.fillValues(
                    requireArguments().getString(
                        keyNames.ifscCodeKey
                    ), requireArguments().getString(keyNames.ifscAddressKey)
                )
            }
            if (requireArguments().containsKey(keyNames.accountTypeKey)) {
                accountTypeWidget.selectValue(requireArguments().getString(keyNames.accountTypeKey))
            }
            if (requireArguments().containsKey(keyNames.accountNumberSnakeKey)) {
                // A key that is present but holds null clears the field to an empty string.
                accountNumberWidget.accountNumber =
                    requireArguments().getString(keyNames.accountNumberSnakeKey) ?: ""
            }
        }
        // Runs after the argument restore, so a selection stored in the view model overrides the
        // account type from the arguments. The listener stores the selected index, so index 1 is
        // passed back as "1".
        if (bankFormViewModel.getResultCode() != null) {
            accountTypeWidget.selectValue(bankFormViewModel.getResultCode().toString())
        }
    }

    /**
     * Requires the view's context to be DigitalGoldActivity; each cast throws if the fragment is
     * hosted elsewhere.
     */
    private fun setupViews() {
        (binding.root.context as DigitalGoldActivity)
            .showToolbarTitle(toolbarTitle)
        (binding.root.context as DigitalGoldActivity).showOrHide(true)
        (binding.root.context as DigitalGoldActivity)
            .applyStatusBarColor(R.color.yellow_FFF9E6, true)

        Analytics.logEvent("DG_BankDetail_Landed", HashMap<String, Any>())

        etNameWidget = NameFieldController(
            binding.mainLayout,
            getString(R.string.account_holder_name),
            getString(R.string.enter_account_holder_name)
        )

        etNameWidget.preFillingData(DigitalGoldActivity.dashboardData?.UserName)
        // When the dashboard supplied a name, the field shows the lock icon as its end label.
        if (etNameWidget.value.isNotBlank()) {
            etNameWidget.setEndLabelState(R.drawable.lock_ico_pan, false)
        }
        accountTypeWidget = SelectionField(
            binding.mainLayout,
            getString(R.string.account_type_ll),
            SelectionField.SelectionOption(getString(R.string.savings), RequestKeyProvider().savingsType),
            SelectionField.SelectionOption(getString(R.string.current), RequestKeyProvider().currentType),
            false,
            object : SelectionField.OnIndexSelectedListener {
                override fun onIndexSelected(index: Int) {
                    // Stores the index in the view model so that onResume can apply the same
                    // selection again.
                    bankFormViewModel.setResultCode(index)
                }
            }
        )
        accountTypeWidget.setScrollView(binding.scrollView)
        accountNumberWidget = AccountNumberField(
            binding.mainLayout,
            getString(R.string.account_number_ll),
            getString(R.string.enter_your_account_num)
        )
        iFSCCodeWidget = IfscInputField(
            binding.mainLayout,
            getString(R.string.ifsc_code_ll),
            getString(R.string.enter_ifsc_code),
            false,
            ApiConstants.GET_COMPANIES_LIST,
            application,
            prefsUtil,
            ilServices,
            viewLifecycleOwner, object : IfscInputField.OnSearchClickListener {
                override fun onClick() {
                    // Carries the trimmed name, account type and account number, plus an empty
                    // bank name, under the same keys that onResume reads, so these entries can be
                    // restored once they arrive back in the arguments.
                    val bundle = Bundle()
                    bundle.putString(keyNames.nameKey, etNameWidget.value.trim())
                    bundle.putString(keyNames.bankNameKey, "")
                    bundle.putString(keyNames.accountTypeKey, accountTypeWidget.value.trim())
                    bundle.putString(
                        keyNames.accountNumberSnakeKey, accountNumberWidget.accountNumber.trim()
                    )

                    findNavController().navigate(
                        R.id.action_il_gold_bank_form_to_il_gold_ifsc_finder, bundle
                    )
                }
            })
        iFSCCodeWidget.setSv(binding.scrollView)
        btNext = PrimaryButton(
            context, getString(R.string.add_bank_acc)
        )

        btNext.setAllCaps(false)
        btNext.setTextSize(16f)
        btNext.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
        btNext.setBackground(ContextCompat.getDrawable(binding.root.context, R.drawable.ll_rounded_corner_blue_new))
        btNext.applyStyle()
        // Added after all the field widgets, so the button sits below them in mainLayout. Clicks
        // go to this fragment's onClick.
        binding.mainLayout.addView(btNext)
        btNext.setOnClickListener(this)
    }

    private fun initObserver() {
        bankFormViewModel.getBankDetails().observe(viewLifecycleOwner) { bankArrayList ->
            if (bankArrayList != null && bankArrayList.isNotEmpty()) {
                sortBankNames(bankArrayList)
            }
        }
    }

    override fun onClick(view: View?) {
        // Nothing happens unless all four fields pass validation; no token request and no progress
        // bar.
        if (isFormValid) {
            requestAuthToken(defaultRequestId)
        }
    }

    private fun requestAuthToken(requestId: Int) {
        // Every call registers a new observer on the LiveData returned by hitTokenApi, tied to the
        // view lifecycle.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (requestId != lastRequestId) {
                progressBar = FenlaNixProgressBarV2(requireActivity(), false)
                progressBar?.show()
            }

            bankFormViewModel.hitTokenApi().observe(viewLifecycleOwner) {
                // A token counts as valid only when info is present, its status is 100, and data
                // carries a non-null authToken. Anything else is shown as a dialog with the server
                // message, or with a fallback text.
                if (it?.info != null && it.info!!.status == 100 && it.data != null && it.data!!.authToken != null) {
                    val authToken = it.data!!.authToken
                    // With lastRequestId = 0 and defaultRequestId = 1, a call with 1 shows
                    // progress and then submits the form, and a call with 0 loads the bank list
                    // without a new progress bar.
                    if (requestId == lastRequestId) {
                        loadBankList(authToken)
                    } else if (requestId == defaultRequestId) {
                        submitBankDetails(authToken)
                    }
                } else {
                    progressBar?.dismiss()

                    AlertDialogHelper.showMessageDialog(
                        binding.root.context, "Alert", it?.info?.message ?: "Something went Wrong", "ok"
                    )
                }
            }
        } else {
            // Offline: dismisses any progress bar that is showing and reports the connectivity
            // error.
            progressBar?.dismiss()

            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            )
        }
    }

    /**
     * Builds the bank-list request from the session ids, the device id, and the payout amount and
     * buy quantity held on DigitalGoldActivity, with a nested request object holding GUserId and
     * an empty applicant id.
     */
    private fun loadBankList(authToken: String) {
        val jsonObject = JSONObject()
        jsonObject.put("GUserId", prefsUtil.userGid)
        jsonObject.put(keyNames.dgUserRefIdKey, prefsUtil.dgUserRefId)
        jsonObject.put(keyNames.mmtcCustomerRefIdKey, prefsUtil.mmtcCustomerRefId)
        jsonObject.put(keyNames.payOutKey, DigitalGoldActivity.amountInr)
        jsonObject.put(keyNames.typeKey, DigitalGoldActivity.buyQuantity)
        jsonObject.put(keyNames.imeiNoKey, prefsUtil.deviceId)
        jsonObject.put(keyNames.appVersionKey, 489)
        jsonObject.put(keyNames.otpKey, "3")

        val subJsonObject = JSONObject()
        subJsonObject.put("GUserId", prefsUtil.userGid)
        subJsonObject.put(keyNames.applicantIdKey, "")

        jsonObject.put(keyNames.requestKey, subJsonObject)
        val url = ApiConstants.bankListUrl
        // When offline at this point, the request is skipped without any message.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            bankFormViewModel.fetchBankList(screenName, jsonObject, authToken, url)
                .observe(viewLifecycleOwner) { response ->
                    val apiResponse = response
                    val bankArrayList = apiResponse?.data?.Banks
                    if (apiResponse?.info?.status == 100 && bankArrayList != null) {
                        // Publishing the list fires the observer registered in initObserver. A
                        // status-100 reply whose Banks is null still shows the error dialog.
                        bankFormViewModel.setBankDetails(bankArrayList)
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            binding.root.context,
                            "Alert",
                            apiResponse?.info?.message ?: "Something went Wrong",
                            "ok"
                        )
                    }
                }
        }
    }

    private fun submitBankDetails(authToken: String) {
        // The request body uses the snake-case account number key, while the success bundle below
        // uses the camel-case key.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val url = ApiConstants.addBankUrl

            val jsonObject = JSONObject()
            jsonObject.put("GUserId", prefsUtil.userGid)
            jsonObject.put(keyNames.accountTypeKey, accountTypeWidget.value.trim())
            jsonObject.put(keyNames.bankNameKey, "")
            jsonObject.put(keyNames.ifscKey, iFSCCodeWidget.value.trim())
            jsonObject.put(
                keyNames.accountNumberSnakeKey, accountNumberWidget.accountNumber.trim()
            )
            jsonObject.put(keyNames.accountHolderNameKey, etNameWidget.value.trim())

            bankFormViewModel.addBankDetails(screenName, authToken, url, jsonObject)
                .observe(viewLifecycleOwner) {
                    // Dismissed before the reply is checked, so the progress bar goes away on
                    // success and on every failure branch.
                    progressBar?.dismiss()
                    // Success needs status 100 and both a non-empty accountNumber and a non-empty
                    // ifsc in data; the holder name is passed on even when it is null.
                    if (it?.info != null && it.info!!.status == 100 && it.data != null && !it.data!!.accountNumber.isNullOrEmpty() && !it.data!!.ifsc.isNullOrEmpty()) {
                        Analytics.logEvent("DG_BankDetail_Submit", HashMap<String, Any>())
                        val bundle = Bundle()
                        bundle.putString(
                            keyNames.accountNumberCamelKey,
                            it.data!!.accountNumber
                        )
                        bundle.putString(keyNames.ifscKey, it.data!!.ifsc)
                        bundle.putString(keyNames.nameKey, it.data!!.accountHolderName)

                        findNavController().navigate(R.id.il_sell_gold, bundle)

                    } else if (it?.info != null && it.info!!.status == 10 && !it.info!!.message.isNullOrEmpty()) {
                        if (!errorShown) {
                            errorShown = true
                            AppUtils.showToast(binding.root.context, it.info!!.message, Toast.LENGTH_SHORT)
                        }
                    } else {
                        // Any other reply that has an info block shows its message in a dialog. A
                        // null reply or a missing info block reaches the generic
                        // something-went-wrong dialog.
                        if (it?.info != null) {
                            AlertDialogHelper.showMessageDialog(
                                binding.root.context,
                                "Alert",
                                it.info!!.message ?: getString(R.string.something_went_wrong),
                                "ok"
                            )
                        } else if (it?.info?.message != null) {
                            if (!errorShown) {
                                errorShown = true
                                AppUtils.showToast(
                                    binding.root.context,
                                    it?.info?.message, Toast.LENGTH_SHORT
                                )
                            }
                        } else {
                            AlertDialogHelper.showMessageDialog(
                                binding.root.context,
                                "Alert",
                                it?.info?.message ?: getString(R.string.something_went_wrong),
                                "ok"
                            )
                        }
                        val analyticsMap = HashMap<String, Any>()
                        val errorMsg2 = it?.info?.message ?: "Something went Wrong"
                        // Keeps at most the first 50 characters of the message; an 80-character
                        // message is cut to 50, and a 20-character one is kept whole.
                        analyticsMap["error_message"] =
                            errorMsg2.substring(0, if (errorMsg2.length > 50) 50 else errorMsg2.length)
                        // The error event records the add-bank URL with its base stripped, and is
                        // logged for every outcome that is neither success nor the status-10
                        // toast.
                        analyticsMap["source_url"] = FormatUtils().stripBaseUrl(url)
                        Analytics.logEvent("DG_Error", analyticsMap)
                    }
                }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            )
        }
    }

    /**
     * Copies each bank's BankName into a list sized to the input.
     */
    private fun sortBankNames(bankArrayList: ArrayList<LLBankDetail>) {
        if (bankArrayList.isNotEmpty()) {
            val bankNames = ArrayList<String>(bankArrayList.size)
            for (i in bankArrayList) {
                // Every entry must have a non-null BankName, because !! throws on a null.
                bankNames.add(i.BankName!!)
            }
            bankNames.sortedBy { it }
        }
    }

    private val isFormValid: Boolean
        get() {
            // The checks short-circuit from left to right, so once one field is invalid, the
            // isValid of the fields after it is not read.
            return etNameWidget.isValid && accountTypeWidget.isValid && accountNumberWidget.isValid && iFSCCodeWidget.isValid
        }

    override fun getScreenName(): String {
        // Also passed as the screen name to fetchBankList and addBankDetails.
        return "IL_GOLD_BANK_FORM"
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Hands out the injected dispatcher, which satisfies HasAndroidInjector for injection
        // targets that look up this fragment.
        return androidInjector
    }
}
