/*
 * Lets the user edit PAN, date of birth and residential pincode during onboarding and writes them
 * into the saved onboarding data. onViewCreated builds the widgets, picks the title, then prefills
 * from PrefsUtil's onboardingData, so setupWidgets must run before prefillData2. The pincode
 * widget's callback fills the state, city, district, area and landmark fields. PanInputWidget3
 * shares karzaName as LiveData, and saveData reads both. The Proceed button saves only when every
 * widget validates, then navigates to the next onboarding step.
 */
package com.fenlanix.android.onBoarding.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.OnBoardingForm2
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.DobFieldView
import unnamed.FlowTypes
import unnamed.FormEditDetailsBinding
import unnamed.ItemClickCallback
import unnamed.PanInputWidget3
import unnamed.PinCodeField
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import androidx.lifecycle.MutableLiveData

class OnboardingFormEditDetails : BaseFragmentCR() {
    private lateinit var binding: FormEditDetailsBinding
    private lateinit var prefUtils: PrefsUtil
    private lateinit var panWidget: PanInputWidget3
    private lateinit var pincodeWidget: PinCodeField
    private lateinit var dobWidget: DobFieldView
    private lateinit var btNext: ActionButton
    private var state: String? = null
    private var city: String? = null
    private var district: String? = null
    private var landmark: String? = null
    private var area: String? = null
    private var productCode = "RC"
    /**
     * Passed to PanInputWidget3 and read in saveData, so the stored name is whatever value it
     * holds at save time, possibly null.
     */
    private var karzaName = MutableLiveData<String>()
    private val proceedLabel = "Proceed"
    private val formHelper = FlowTypes()
    /**
     * Calls hideLoader on the button, ending the loading state that hideNextButton starts with
     * showLoader.
     */
    private fun showNextButton() {
        btNext.hideLoader(binding.mainLayout)
    }

    private fun hideNextButton() {
        btNext.showLoader(binding.mainLayout)
    }

    override fun getScreenName(): String {
        return "ONBOARDING_EDIT_DETAILS"
    }

    private fun setupWidgets() {
        panWidget = PanInputWidget3(
            binding.mainLayout,
            getString(R.string.ll_pan_num),
            getString(R.string.ll_pan_helper),
            productCode, karzaName
        )
        panWidget.setScrollView(binding.scrollView)

        // Report the landing source after a one second delay
        Handler(Looper.myLooper()!!).postDelayed({ trackLandingSource() }, 1000)


        val firebaseHelper = RemoteConfigManager.getInstance()

        // Empty remote values fall back to 21 and 90. If a value is not an integer, toInt throws
        // and every bound not yet assigned keeps its default. A bad min leaves both at 21 and 90;
        // a bad max leaves only max at 90.
        var min = 21
        var max = 90
        try {
            min = if (firebaseHelper.loanMinAge.isEmpty()) 21 else firebaseHelper.loanMinAge.toInt()
            max = if (firebaseHelper.loanMaxAge.isEmpty()) 90 else firebaseHelper.loanMaxAge.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        dobWidget = DobFieldView(
            binding.mainLayout,
            getString(R.string.ll_dob), getString(R.string.ll_dob_helper),
            productCode
        )
        // Bounds come from the remote config; for example, loanMinAge "18" with an empty
        // loanMaxAge gives 18 and 90.
        dobWidget.setMinAge(min)
        dobWidget.setMaxAge(max)

        pincodeWidget = PinCodeField(
            binding.mainLayout,
            getString(R.string.residential_pincode), getString(R.string.your_residential_pin),
            object : PinCodeField.PinCodeListener {
                override fun stateCityName(
                    state: String?,
                    district: String?,
                    city: String?,
                    area: String?,
                    landmark: String?
                ) {
                    // Only non-empty values overwrite the fields, so a lookup that omits a part
                    // keeps the earlier value. The callback's district goes into the city field
                    // and its city into the district field.
                    if (!TextUtils.isEmpty(state)) {
                        this@OnboardingFormEditDetails.state = state
                    }
                    if (!TextUtils.isEmpty(district)) {
                        this@OnboardingFormEditDetails.city = district
                    }
                    if (!TextUtils.isEmpty(area)) {
                        this@OnboardingFormEditDetails.area = area
                    }
                    if (!TextUtils.isEmpty(city)) {
                        this@OnboardingFormEditDetails.district = city
                    }
                    if (!TextUtils.isEmpty(landmark)) {
                        this@OnboardingFormEditDetails.landmark = landmark
                    }

                }
            }
        )
        btNext = ActionButton(binding.mainLayout, proceedLabel,
            object : ItemClickCallback {
                override fun onItemClicked(etTypeKey: String) {
                    // Saving and navigation happen only when the button still reads Proceed and
                    // all three widgets validate; otherwise this click does nothing.
                    if (btNext.getButtonText() == proceedLabel && isFormValid()) {
                        saveData()
                        // saveData started the loader through hideNextButton; this ends it before
                        // leaving the screen.
                        showNextButton()
                        Analytics.trackEvent("OB_PAN_Details_Submitted")

                        findNavController().navigate(R.id.action_edit_to_know_user_better)
                    }
                }
            }
        )
        btNext.setButtonVisible(true)
    }

    private fun trackLandingSource() {
        // The post runs a second after setup, so the fragment may already be detached; isAdded
        // guards requireActivity, which would otherwise throw. The Mtuzo check wins over RnE, and
        // Userflow is used when neither applies.
        if (isAdded)
            Analytics.trackEvent(
                "OB_PAN_Details_Landed",
                hashMapOf(
                    "Landing_source" to
                            (if ((requireActivity() as OnBoardingActivity).isMtuzoFlow()) "Mtuzo"
                            else (if ((requireActivity() as OnBoardingActivity).isRnEFlow()) "RnE" else "Userflow"))
                )
            )
    }

    private fun areWidgetsValid(): Boolean {
        // Evaluated left to right with short-circuiting, so an invalid PAN skips the date and
        // pincode checks.
        return panWidget.isValid() && dobWidget.isValid() && pincodeWidget.validate()
    }

    private fun isFormValid(): Boolean {
        return areWidgetsValid()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate using ViewBinding
        binding = FormEditDetailsBinding.inflate(layoutInflater)
        prefUtils = PrefsUtil.getPrefs(binding.root.context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWidgets()
        // Only the presence of the fromPopUp key matters, not its value; the null check on
        // arguments comes first because requireArguments throws on null.
        if (arguments != null && requireArguments().containsKey("fromPopUp")) {
            showTitle(getString(R.string.onboarding_2nd_form_title_edit))
        } else {
            showTitle(getString(R.string.onboarding_2nd_form_title))
        }

        prefillData2()
    }


    /**
     * Requires onboardingData to be non-null, since the !! on it throws otherwise. An existing
     * form2Data is updated in place, keeping fields not set here. Only pan, pincode, state, city,
     * dob and karzaName are written; district, area and landmark are not stored.
     */
    override fun saveData() {
        hideNextButton()
        val data = prefUtils.onboardingData
        var form2Data = OnBoardingForm2()
        if (data != null && data.form2Data != null) form2Data = data.form2Data!!
        form2Data.pan = panWidget.getValue()
        form2Data.pincode = pincodeWidget.getPinCode()
        form2Data.state = state
        form2Data.city = city
        form2Data.dob = dobWidget.getValue()
        form2Data.karzaName = karzaName.getValue()
        data!!.form2Data = form2Data

        // Persists the whole onboarding object, including form1Data, with the updated form2Data.
        prefUtils.saveOnboardingData(data)
    }

    private fun prefillData2() {
        val data = prefUtils.onboardingData
        if (data != null) {
            val form1Data = data.form1Data
            if (form1Data != null) {
                val gender = form1Data.gender
                // Gender "1" shows the male icon and "0" the female icon; any other value leaves
                // the image as laid out.
                if (gender == "1") {
                    binding.genderImage.setImageResource(R.drawable.male_ico)
                } else if (gender == "0") {
                    binding.genderImage.setImageResource(R.drawable.female_ico)
                }
            }
            val form2Data = data.form2Data
            if (form2Data != null) {
                val pan = form2Data.pan
                // Only non-null, non-empty saved values are prefilled, so an empty field leaves
                // the widget untouched.
                if (pan != null && pan.isNotEmpty()) panWidget.preFillingData(pan)
                val dob = form2Data.dob
                if (dob != null && dob.isNotEmpty()) dobWidget.preFillingData(dob)

                val pincode = form2Data.pincode
                if (pincode != null && pincode.isNotEmpty()) pincodeWidget.setPinCodeText(pincode)
            }
        }
    }


    private fun showTitle(titleText: String?) {
        // A null or empty title leaves the layout's existing text.
        if (titleText != null && titleText.isNotEmpty()) binding.titleText.text = titleText
    }


}
