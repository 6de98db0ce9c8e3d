/*
 * Shows one onboarding screen that asks for the employment type and then adds follow-up questions
 * based on the flow key taken from the activity's view model. The self-employed flow adds
 * questions on GST registration, business proof and business age. Other flows add an ITR question,
 * and the credit card flow also adds questions on existing cards. onViewCreated builds the widgets
 * first, then refills them from the stored onboarding data, then sets the business proof
 * visibility, so the widgets exist before they are prefilled. The widget listeners show or hide
 * questions and clear stale stored answers. On proceed the answers are validated, written back to
 * the session store, logged and followed by navigation.
 */
package com.fenlanix.android.onBoarding.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.OnBoardingForm3
import com.fenlanix.android.onBoarding.models.OnBoardingForm4
import com.fenlanix.android.onBoarding.models.OnboardingData
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.AmountField
import unnamed.EmpStatusWidget
import unnamed.FlowTypes
import unnamed.FormBinding
import unnamed.MainViewModel
import unnamed.SelectionField
import unnamed.UserSessionManager

class OnboardingFormKnowUserBetter : BaseFragmentCR() {
    private lateinit var binding: FormBinding
    private var mainViewModel: MainViewModel? = null
    private lateinit var prefUtils: UserSessionManager
    private lateinit var employmentType: EmpStatusWidget
    /**
     * These widgets stay null unless the current flow creates them, so every later use goes
     * through a safe call.
     */
    private var itrOption: SelectionField? = null
    private var existingCC: SelectionField? = null
    private var existingCcBank: EmpStatusWidget? = null
    private var ccHighestLimit: AmountField? = null
    private var selfEmployedGstReg: SelectionField? = null
    private var businessProof: EmpStatusWidget? = null
    private var businessAge: EmpStatusWidget? = null
    private lateinit var nextButton: ActionButton
    /**
     * This starts as "RC" and is replaced in setupForm only when the view model returns a
     * non-empty flow key.
     */
    private var flowKey = "RC"
    /**
     * The click handler compares the button's current text with this value and acts only while
     * they match.
     */
    private val ButtonText = "Proceed"
    private val flowTypes = FlowTypes()

    override fun getScreenName(): String {
        return "ONBOARDING_KNOW_USER_BETTER"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FormBinding.inflate(layoutInflater)
        // The session manager is created here, before onViewCreated, because setupForm's listeners
        // and prefillFromPrefs both read and write through it.
        prefUtils = UserSessionManager.getInstance(binding.root.context)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the inflated view's context to be OnBoardingActivity, and it throws
        // otherwise.
        mainViewModel = (binding.root.context as OnBoardingActivity).mainViewModel

        setupForm()
        prefillFromPrefs()
        // This runs after prefill so that a restored employment type of "5" or "6" can show
        // business proof, provided the restored GST answer is "0".
        updateBusinessProofVisibility(
            employmentType.getValue() == "6" || employmentType.getValue() == "5"
        )
    }

    private fun setupForm() {
        mainViewModel?.let { model ->
            if (!model.getFlowKey().isNullOrEmpty()) {
                flowKey = model.getFlowKey()
            }
        }

        // The landing event is sent one second later on the current looper, which is why
        // trackLanding checks isAdded before it touches the activity.
        Handler(Looper.myLooper()!!).postDelayed({ trackLanding() }, 1000)
        employmentType = EmpStatusWidget(
            binding.mainLayout,
            getString(R.string.employment_type),
            getString(R.string.select_your_emp_type),
            object : EmpStatusWidget.EmpStatusListener {
                override fun onEmpSelected(keyValueModel: KeyValueModel) {
                    val keySelected = keyValueModel.key

                    // Changing the employment type clears the stored salary, education, ITR and
                    // profit answers, so answers given for the previous type are not carried
                    // forward or prefilled later.
                    val savedData = prefUtils.getOnboardingData()

                    savedData?.form4Data?.monthlySalary = ""
                    savedData?.form4Data?.educationType = ""
                    savedData?.form4Data?.itrOption = ""
                    savedData?.form4Data?.annualProfit = ""

                    prefUtils.saveOnboardingData(savedData)
                    // Employment types "6" and "5" show the extra questions of the flow
                    when {
                        // The "0" branch and the else branch do the same thing, so only "5" and
                        // "6" reveal the follow-up questions.
                        keySelected.equals("0", ignoreCase = true) -> {
                            applyFlowVisibility(false)
                            updateBusinessProofVisibility(false)
                        }

                        keySelected.equals("6", ignoreCase = true) || keySelected.equals("5", ignoreCase = true) -> {
                            applyFlowVisibility(true)
                            updateBusinessProofVisibility(true)
                        }

                        else -> {
                            applyFlowVisibility(false)
                            updateBusinessProofVisibility(false)
                        }
                    }
                }
            },
            EmpStatusWidget.EmpStatusType.EMP_TYPE,
            null,
            true
        )
        employmentType.loadDropDownData(EmpStatusWidget.EmpStatusType.EMP_TYPE)
        employmentType.setErrorMsg(getString(R.string.choose_emp_status))

        // Yes is stored as "1" and no as "0". The checks against "0" elsewhere therefore mean the
        // user answered no.
        val yes = SelectionField.SelectionOption(getString(R.string.yes), "1")
        val no = SelectionField.SelectionOption(getString(R.string.no), "0")

        // Only one of the two question sets is built: the GST, proof and age widgets in the
        // self-employed flow, or the ITR question in any other flow.
        if (flowKey.equals(flowTypes.getSelfEmployedFlow(), ignoreCase = true)) {
            selfEmployedGstReg = SelectionField(
                binding.mainLayout,
                getString(R.string.is_business_reg_for_gst),
                yes,
                no
            ).apply {
                setErrorMsg(getString(R.string.empty_business_reg))
                render()
                setOnValueSelectedListener(
                    object : SelectionField.OnValueSelectedListener {
                        override fun onValueChanged(selected: Boolean, item: String) {
                            // A GST answer of "0" (no) asks for business proof. Any other answer
                            // hides it, whatever the employment type is.
                            val show = item.equals("0", ignoreCase = true)
                            businessProof?.setViewVisibility(show)
                        }
                    }
                )
                // The GST and age widgets start hidden and become visible only through
                // applyFlowVisibility.
                setViewVisibility(false)
            }

            businessProof = EmpStatusWidget(

                binding.mainLayout,
                getString(R.string.bussiness_proof_title),
                getString(R.string.select_your_bussiness_proof),
                object : EmpStatusWidget.EmpStatusListener {
                    override fun onEmpSelected(keyValueModel: KeyValueModel) {
                        val key = keyValueModel.key
                    }
                },
                EmpStatusWidget.EmpStatusType.BUSSINESS_PROOF,
                null,
                true
            ).apply {
                // Business proof starts hidden. It appears only through the GST listener or
                // updateBusinessProofVisibility.
                setViewVisibility(false)
                loadDropDownData(EmpStatusWidget.EmpStatusType.BUSSINESS_PROOF)
                setErrorMsg(getString(R.string.choose_bussiness_proof))
            }

            businessAge = EmpStatusWidget(
                binding.mainLayout,
                getString(R.string.bussiness_age_title),
                getString(R.string.select_your_bussiness_age),
                object : EmpStatusWidget.EmpStatusListener {
                    override fun onEmpSelected(keyValueModel: KeyValueModel) {
                        val age = keyValueModel.key
                    }
                },
                EmpStatusWidget.EmpStatusType.BUSSINESS_AGE,
                null,
                true
            ).apply {
                loadDropDownData(EmpStatusWidget.EmpStatusType.BUSSINESS_AGE)
                setErrorMsg(getString(R.string.choose_bussiness_age))
                setViewVisibility(false)
            }

        } else {
            itrOption = SelectionField(
                binding.mainLayout,
                getString(R.string.file_itr),
                yes,
                no
            ).apply {
                setErrorMsg(getString(R.string.empty_itr))
                render()
                setOnValueSelectedListener(
                    object : SelectionField.OnValueSelectedListener {
                        override fun onValueChanged(selected: Boolean, item: String) {
                        }
                    }
                )
                setViewVisibility(false)
            }
        }

        if (flowKey.equals(flowTypes.getCreditCardFlow(), ignoreCase = true)) {
            existingCC = SelectionField(
                binding.mainLayout,
                getString(R.string.existing_cc_others),
                yes,
                no,
                false,
                object : SelectionField.OnIndexSelectedListener {
                    // Index 1 reveals the limit and bank widgets, but only while the existing-card
                    // question itself is visible. Any other index clears the stored bank and limit
                    // and hides both widgets, so prefill cannot restore them later.
                    override fun onIndexSelected(pos: Int) {
                        if (pos == 1) {
                            if (existingCC?.isViewVisible() == true) {
                                ccHighestLimit?.setViewVisibility(true)
                                existingCcBank?.setViewVisibility(true)
                            }
                        } else {
                            val savedData = prefUtils.getOnboardingData()

                            savedData?.form3Data?.ccWith = ""
                            savedData?.form3Data?.highestCCLimit = ""

                            prefUtils.saveOnboardingData(savedData)
                            ccHighestLimit?.setViewVisibility(false)
                            existingCcBank?.setViewVisibility(false)
                        }
                    }
                }

            )
            existingCcBank = EmpStatusWidget(
                binding.mainLayout,
                getString(R.string.existing_ccbank),
                getString(R.string.existing_cc_helper_text),
                object : EmpStatusWidget.EmpStatusListener {
                    override fun onEmpSelected(keyValueModel: KeyValueModel) {

                    }

                },
                EmpStatusWidget.EmpStatusType.EXISTING_BANK,
                null,
                false
            ).apply {
                loadDropDownData(EmpStatusWidget.EmpStatusType.EXISTING_BANK)
                setViewVisibility(false)
                setErrorMsg(getString(R.string.existing_cc))
            }

            existingCC?.render()
            // The two numbers are passed together with the at-least and not-more-than messages set
            // just below.
            ccHighestLimit = AmountField(binding.mainLayout, 10000, 9000000).apply {
                setTitle(getString(R.string.high_cc_limit))
                setHint(getString(R.string.higest_cc_liit))
                setLimitMessages(getString(R.string.high_cc_limit), "Limit of your Credit Cards should be atleast ₹", "Limit of your Credit Cards should not be more than ₹")
                setViewVisibility(false)
                // The scroll view is passed to the amount field, which receives the form's scroll
                // container.
                setSv(binding.scrollView)
            }
        }



        nextButton = ActionButton(
            binding.mainLayout, ButtonText
        ) {
            // The click does nothing unless the text still equals "Proceed" and validation passes.
            // Data is saved before the event is logged and before navigation.
            if (nextButton.getButtonText() == ButtonText) {
                if (canProceed()) {
                    saveData()
                    val eventParams = HashMap<String, Any>()
                    val method = employmentType.getSelectedKey()
                    eventParams["Employment_Type"] = method
                    Analytics.logEvent(
                        "OB_Employment_Type_Submitted",
                        eventParams
                    )
                    NavHostFragment.findNavController(this).navigate(R.id.action_know_user_to_income_details)
                }
            }
        }

        nextButton.setButtonVisible(true)

    }

    private fun trackLanding() {
        if (isAdded) {
            val eventParams = HashMap<String, Any>()
            // The landing source is checked in order: the partner-app label first, then "RnE", and
            // "Userflow" when neither check matches.
            val source = if ((requireActivity() as OnBoardingActivity).isFromPartnerApp()) "Mtuzo" else if ((requireActivity() as OnBoardingActivity).isFromRnE()) "RnE" else "Userflow"
            eventParams["Landing_source"] = source

            Analytics.logEvent(
                "OB_Employment_Type_Landed",
                eventParams
            )
        }
    }

    /**
     * This delegates fully to validateFields.
     */
    private fun canProceed(): Boolean {
        return validateFields()
    }

    private fun validateFields(): Boolean {
        // In the credit card flow the employment type and all three card widgets must be valid,
        // and the ITR question counts only if it is visible. In other flows a hidden question is
        // skipped, and a visible one must be valid.
        return if (flowKey == flowTypes.getCreditCardFlow()) {
            (employmentType.isValid()
                    && existingCC?.isValid() == true
                    && existingCcBank?.isValid() == true
                    && ccHighestLimit?.isValid() == true
                    && ((itrOption?.isViewVisible() == true && itrOption?.isValid() == false).not()))
        } else {
            (employmentType.isValid()
                    && ((itrOption?.isViewVisible() == true && itrOption?.isValid() == false).not())
                    && ((selfEmployedGstReg?.isViewVisible() == true && selfEmployedGstReg?.isValid() == false).not())
                    &&
                    (((businessProof?.isViewVisible() == true && businessProof?.isValid() == false).not())) &&
                    (((businessAge?.isViewVisible() == true && businessAge?.isValid() == false).not())))
        }
    }

    override fun saveData() {
        attachNextButton()
        // Existing form3 and form4 objects are reused when present, so fields this screen does not
        // touch, such as the income answers, survive the save.
        val formData = prefUtils.getOnboardingData() ?: OnboardingData()

        var form3: OnBoardingForm3
        var form4: OnBoardingForm4

        if (formData != null) {
            if (formData.form3Data != null) {
                form3 = formData.form3Data!!
                if (formData.form3Data!!.empType != null) {
                    val type = formData.form3Data!!.empType!!
                }
            } else {
                form3 = OnBoardingForm3()
            }

            if (formData.form4Data != null) {
                form4 = formData.form4Data!!
            } else {
                form4 = OnBoardingForm4()
            }
        } else {
            form3 = OnBoardingForm3()
            form4 = OnBoardingForm4()
        }

        // The employment type is always written. Every other field is written only if its widget
        // was created in this flow, because null widgets are skipped by let.
        form3.empType = employmentType.getSelectedKey()

        existingCC?.let {
            form3.existingCC = it.getValue()
        }
        existingCcBank?.let {
            form3.ccWith = it.getValue()
            // The stored bank value ends up as the selected key, because this assignment runs
            // last.
            form3.ccWith = it.getSelectedKey()
        }


        ccHighestLimit?.let {
            form3.highestCCLimit = it.getValue()
        }

        businessAge?.let {
            form4?.businessAge = it.getSelectedKey()
        }

        businessProof?.let {
            // Business proof is written only when it validates, so an empty or hidden proof widget
            // leaves the previously stored value in place.
            if (it.isValid()) {
                form4?.bussinessProof = it.getSelectedKey()
            }
        }

        itrOption?.let {
            form4?.itrOption = it.getValue()
        }

        selfEmployedGstReg?.let {
            form4?.gstRegistered = it.getValue()
        }

        // The updated form3 and form4 are attached to the same onboarding object and saved
        // together in one call.
        formData?.form3Data = form3
        formData?.form4Data = form4

        prefUtils.saveOnboardingData(formData)
    }

    private fun attachNextButton() {
        nextButton.setButtonVisible(true)
    }

    private fun prefillFromPrefs() {
        // Empty strings are skipped, so answers cleared by the listeners are not selected again.
        // Widgets that do not exist in this flow are skipped by the safe calls.
        val saved = prefUtils.getOnboardingData()
        if (saved != null) {
            if (saved.form3Data != null) {
                val form3Data = saved.form3Data
                form3Data?.empType?.let {
                    if (it.isNotEmpty()) {
                        employmentType.preFillingData(it)
                    }
                }
                form3Data?.existingCC?.let {
                    if (it.isNotEmpty()) {
                        existingCC?.selectValue(it)
                    }
                }
                form3Data?.ccWith?.let {
                    if (it.isNotEmpty()) {
                        existingCcBank?.preFillingData(it)
                    }
                }
                form3Data?.highestCCLimit?.let {
                    if (it.isNotEmpty()) {
                        ccHighestLimit?.preFillingData(it)
                    }
                }
            }
            if (saved.form4Data != null) {
                val form4Data = saved.form4Data
                form4Data?.itrOption?.let {
                    if (it.isNotEmpty())
                        itrOption?.selectValue(it)
                }
                form4Data?.gstRegistered?.let {
                    if (it.isNotEmpty()) {
                        selfEmployedGstReg?.selectValue(it)
                    }
                }
                form4Data?.businessAge?.let {
                    if (it.isNotEmpty()) {
                        businessAge?.preFillingData(it)
                    }
                }
                form4Data?.bussinessProof?.let {
                    if (it.isNotEmpty()) {
                        businessProof?.preFillingData(it)
                    }
                }
            }
        }
    }

    /**
     * The !! relies on businessProof and selfEmployedGstReg being created together in the
     * self-employed flow, so selfEmployedGstReg is non-null whenever this block runs. The proof is
     * shown only when it is requested and the GST answer is "0".
     */
    private fun updateBusinessProofVisibility(isVisible: Boolean) {
        businessProof?.apply {
            if ((selfEmployedGstReg!!.getValue().equals("0", ignoreCase = true)) && isVisible)
                setViewVisibility(true)
            else
                setViewVisibility(false)
        }
    }

    /**
     * In the self-employed flow only the GST and age questions are toggled here, while business
     * proof follows the GST answer. In every other flow only the ITR question is toggled.
     */
    private fun applyFlowVisibility(isVisible: Boolean) {

        val selfEmployedFlow = flowKey.equals(flowTypes.getSelfEmployedFlow(), ignoreCase = true)

        if (selfEmployedFlow) {
            selfEmployedGstReg?.setViewVisibility(isVisible)
            businessAge?.setViewVisibility(isVisible)
        } else {
            itrOption?.setViewVisibility(isVisible)
        }
    }
}
