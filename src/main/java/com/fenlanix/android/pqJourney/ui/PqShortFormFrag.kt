/*
 * Collects a loan pre-qualification short form: full name, residence pincode, employment type, an
 * ITR yes/no question that appears only for some employment types, company, monthly salary, email
 * and a terms checkbox. On view creation the fragment gets its view models, builds the widgets in
 * initialization, loads the saved profile to prefill them, and combines every widget's changes to
 * swap the Proceed button's background between enabled and disabled styles. A Proceed click checks
 * the widgets, validates the email off the main thread, writes the fields into the profile data
 * and shared request map, then runs the email-registered check and, if that returns status 100,
 * the step-one eligibility call whose outcome goes to the activity-scoped PLSharedViewModel.
 * Pincode lookups and employment selection reach back into fragment fields (state, city,
 * phoneCode, district, itrShown) that saveData and the button check read later.
 */
package com.fenlanix.android.pqJourney.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.NewPL.Models.PLStepOneResponse
import com.fenlanix.android.R
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Analytics
import unnamed.ApiKeys
import androidx.appcompat.content.res.AppCompatResources
import unnamed.AppUtils
import unnamed.BusinessOption
import unnamed.CompanySearchWidget
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import unnamed.DropDownWidget
import unnamed.EmailWidget4
import unnamed.FlowResult
import unnamed.FullNameField
import dagger.android.HasAndroidInjector
import unnamed.KeyboardHelper
import unnamed.Logger2
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PinCodeWidget3
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel
import unnamed.PrefsUtil
import unnamed.PrimaryButton
import unnamed.ProfileViewModel2
import unnamed.SalaryInputWidget2
import io.reactivex.schedulers.Schedulers
import unnamed.TermsAndConditionsWidget
import unnamed.HeaderWidget
import unnamed.ValidationData
import unnamed.ViewModelFactory
import unnamed.YesNoOptionView
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PqShortFormFrag : BaseFragment(), HasAndroidInjector, DropDownWidget.OnItemSelectedListener, KeyboardHelper, PinCodeWidget3.PinCodeListener {
    /**
     * Header image address taken from the "imgUrl" argument in onViewCreated; stays null when the
     * argument is missing or empty.
     */
    private var imageUrl: String? = null
    /**
     * Taken from the "nbfcID" argument; sent with click analytics and written into the shared
     * request map, as an empty string if null.
     */
    private var nbfcId: String? = null
    private lateinit var etPincodeWidget: PinCodeWidget3
    private lateinit var etEmailWidget: EmailWidget4
    private lateinit var etSalaryWidget: SalaryInputWidget2
    private lateinit var etNameWidget: FullNameField
    private lateinit var employmentType: DropDownWidget
    private lateinit var itrFileOption: YesNoOptionView
    private lateinit var companySearchWidgetnew: CompanySearchWidget
    private lateinit var btCheckAvailOffer: PrimaryButton
    private lateinit var scrollView: NestedScrollView
    private lateinit var tnCDialogWidget: TermsAndConditionsWidget
    /**
     * state, city, phoneCode and district hold the latest non-empty pincode lookup results and are
     * copied into residential_info by saveData.
     */
    private var state: String? = null
    private var city: String? = null
    private var phoneCode: String? = null
    private var district: String? = null


    /**
     * Replaced by a new instance before each network call and dismissed when that call's LiveData
     * first delivers.
     */
    var progressBar: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    @Inject
    lateinit var prefsUtil: PrefsUtil

    private lateinit var pqShortFormViewModel: ProfileViewModel2

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    private lateinit var pqViewModel: PLSharedViewModel
    /**
     * Mirrors whether the ITR question is showing; set by the employment-selection observer and
     * read by the button-enable check, which only then requires an ITR answer.
     */
    private var itrShown = false

    /**
     * Callback from the pincode widget after a lookup; each value replaces the stored one only
     * when non-empty, so a blank field in a later lookup keeps the earlier result.
     */
    override fun onPinCodeResolved(state: String?, city: String?, phoneCode: String?, district: String?) {
        if (!TextUtils.isEmpty(state) && state != null) {
            this.state = state
        }

        if (!TextUtils.isEmpty(city) && city != null) {
            this.city = city
        }

        if (!TextUtils.isEmpty(phoneCode) && phoneCode != null) {
            this.phoneCode = phoneCode
        }
        if (!TextUtils.isEmpty(district) && district != null) {
            this.district = district
        }
    }

    private fun setItrShown(showItr: Boolean) {
        this.itrShown = showItr
    }

    override fun getScreenName(): String {
        return "PqShortForm"
    }

    companion object {
        /**
         * True when all required inputs have content: the pincode must be exactly 6 characters and
         * the terms box ticked, and the ITR answer counts only when isItrShown is true. For
         * example, with ITR hidden, itrFileOption = false still returns true if everything else is
         * filled.
         */
        private fun IsFormFilled(name: String, pincode: String, empType: String, company: String, salary: String, Email: String, checkbox: Boolean, itrFileOption: Boolean, isItrShown: Boolean): Boolean {
            return if (isItrShown) {
                (!TextUtils.isEmpty(name)
                        && pincode.length == 6
                        && empType.isNotEmpty()
                        && company.isNotEmpty()
                        && salary.isNotEmpty()
                        && Email.isNotEmpty()
                        && checkbox
                        && itrFileOption)
            } else (!TextUtils.isEmpty(name)
                    && pincode.length == 6
                    && empType.isNotEmpty()
                    && company.isNotEmpty()
                    && salary.isNotEmpty()
                    && Email.isNotEmpty()
                    && checkbox)
        }

    }

    /**
     * Builds all widgets in display order inside mainLayout and hooks them to the shared scroll
     * view so each can scroll itself into view. Must run before getProfileData and
     * buttonEnableObserver, which both use these widgets.
     */
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Tag combines the base fragment's category, this screen's name and subcatorder,
        // comma-separated.
        mainLayout.tag = "$category,$screenName,$subcatorder"
        HeaderWidget.Builder(mainLayout).title("Let's Get Started").subTitle("").imageUrl(imageUrl).build()

        etNameWidget = FullNameField(mainLayout, "Full Name (As Per Pan Card)", "e.g Ravi Sharma ", true)
        etNameWidget.setSv(scrollView)
        etNameWidget.requestNameFocus()
        etPincodeWidget = PinCodeWidget3(mainLayout, "Current Residence Pincode", this)
        etPincodeWidget.setErrorMsg(resources.getString(R.string.pincode_empty))
        etPincodeWidget.setSv(scrollView)
        // Option ids are the employment status codes saved to official_info.emp_status and sent to
        // the view model on selection: "0" salaried, "6" self employed, "5" self employed DR/CA.
        val options = arrayListOf(BusinessOption().apply { setName("Salaried"); setId("0") },
            BusinessOption().apply { setName("Self Employed"); setId("6") },
            BusinessOption().apply { setName("Self Employed DR/CA"); setId("5") },
        )

        employmentType = DropDownWidget(mainLayout, "Employment Type", "Employment Type", "Select employment type",
            this, options)

        employmentType.setErrorMsg(resources.getString(R.string.employment_type_error))
        employmentType.setScrollView(scrollView)
        val yesOption =
            YesNoOptionView.Option(getString(R.string.yes), "1")
        val noOption =
            YesNoOptionView.Option(getString(R.string.no), "0")


        // Option values "1" and "0" are what getValue returns and what selectByValue matches when
        // prefilling.
        itrFileOption = YesNoOptionView(mainLayout, getString(R.string.file_itr), yesOption, noOption, null)
        itrFileOption.setErrorMsg(getString(R.string.empty_itr))
        // Starts hidden; only the employment-selection observer below shows it.
        itrFileOption.setViewVisibility(false)
        itrFileOption.setScrollView(scrollView)
        companySearchWidgetnew = CompanySearchWidget(mainLayout, "Company Name", ApiKeys.GET_COMPANIES_LIST)
        companySearchWidgetnew.setInputOverClass(this)

        etSalaryWidget = SalaryInputWidget2(mainLayout, "Monthly In Hand Salary")
        etSalaryWidget.setSv(scrollView)
        etSalaryWidget.setViewHint("Monthly In Hand Salary")
        etSalaryWidget.applySecondaryColor()

        // Runs whenever onItemSelected reports a new employment id. Visibility and itrShown change
        // only when the requested visibility differs from the current one; the salary hint, three
        // error messages and min/max salary limits are replaced on every emission.
        pqShortFormViewModel.getEmpSelectionChange().observe(viewLifecycleOwner,
            object : androidx.lifecycle.Observer<EmpSelectionChangeModel?> {
                override fun onChanged(empSelectionChangeModel: EmpSelectionChangeModel?) {
                    if (empSelectionChangeModel != null) {
                        if (itrFileOption.isViewVisible() != empSelectionChangeModel.showItr) {
                            setItrShown(empSelectionChangeModel.showItr)
                            itrFileOption.setViewVisibility(empSelectionChangeModel.showItr)
                        }
                        etSalaryWidget.setViewHint(empSelectionChangeModel.hint)

                        etSalaryWidget.setHintCR(empSelectionChangeModel.hint)
                        etSalaryWidget.setErrorMsg(empSelectionChangeModel.errorMessage)
                        etSalaryWidget.setErrorMsg2(empSelectionChangeModel.errorMessage2)
                        etSalaryWidget.setErrorMsg3(empSelectionChangeModel.errorMessage3)
                        etSalaryWidget.setminSalary(empSelectionChangeModel.minimumSalary)
                        etSalaryWidget.setmaxSalary(empSelectionChangeModel.maxSalary)
                    }
                }
            })


        etEmailWidget = EmailWidget4(mainLayout, "Email Address")
        etEmailWidget.setSv(scrollView)
        tnCDialogWidget = TermsAndConditionsWidget(requireActivity(), mainLayout)
        val notes = getString(R.string.short_form_info_msg_pl)

        tnCDialogWidget.showSpannableText(notes)



        // Starts with the disabled background; buttonEnableObserver swaps it. The click listener
        // is set either way, so a click is gated by isValid, not by the background.
        btCheckAvailOffer = PrimaryButton(context, "Proceed")
        btCheckAvailOffer.isAllCaps = false
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer.background =
            AppCompatResources.getDrawable(requireContext(), R.drawable.button_pq_new_diaable)
        btCheckAvailOffer.applyStyle()
        mainLayout.addView(btCheckAvailOffer)
        btCheckAvailOffer.setOnClickListener(this)
    }

    /**
     * combineLatest emits only after each of the eight sources has emitted at least once, then
     * again on any later change, and each emission is recomputed by IsFormFilled. itrShown is read
     * at emission time rather than observed, so it takes effect on the next input change. The
     * subscription is not stored.
     */
    private fun buttonEnableObserver() {
        Observable.combineLatest(
            etNameWidget.getNameTextObservable(),
            etPincodeWidget.getTextChangesObservable(),
            employmentType.textChanges(),
            companySearchWidgetnew.textChanges(),
            etSalaryWidget.textChangesObservable(),
            etEmailWidget.textChanges(),
            itrFileOption.observeSelection(),
            tnCDialogWidget.observeCheckBox()
        ){ name, pincode, empType, company, salary, email, itrOption, checkbox ->
                IsFormFilled(name, pincode, empType, company, salary, email, checkbox, itrOption, itrShown)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {

                override fun onSubscribe(d: Disposable) {
                }

                // Only the background drawable changes here, on the main thread because of
                // observeOn.
                override fun onNext(booleanValue: Boolean) {
                    if (booleanValue) {
                        btCheckAvailOffer.background =
                            AppCompatResources.getDrawable(context!!, R.drawable.button_background_new)
                    } else {
                        btCheckAvailOffer.background =
                            AppCompatResources.getDrawable(context!!, R.drawable.button_pq_new_diaable)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.logError(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Fills widgets from data, the profile loaded by getProfileData, skipping empty fields. Any
     * exception is recorded to Crashlytics instead of being thrown, and scrolling to the top
     * happens only when no exception occurs.
     */
    override fun prefillData() {
        try {
            if (activity != null) {
                if (data != null) {
                    if (data.personal_info != null) {
                        // Name joins whichever parts exist with single spaces: all three, then
                        // first + last, then first alone; if first_name is empty nothing is filled
                        // even when other parts exist.
                        if (!TextUtils.isEmpty(data.personal_info.first_name)
                                &&
                                !TextUtils.isEmpty(data.personal_info.middle_name)
                                &&
                                !TextUtils.isEmpty(data.personal_info.last_name)
                            ) { // complete name available
                            val fullName =
                                data.personal_info.first_name + " " + data.personal_info.middle_name + " " + data.personal_info.last_name
                            etNameWidget.preFillingData(fullName)
                        } else if (!TextUtils.isEmpty(data.personal_info.first_name)
                                &&
                                !TextUtils.isEmpty(data.personal_info.last_name)
                            ) { // first and last name available
                                val fullName = data.personal_info.first_name + " " + data.personal_info.last_name
                                etNameWidget.preFillingData(fullName)
                            } else if (!TextUtils.isEmpty(
                                    data.personal_info.first_name
                                )
                            ) { // only first name available
                                val fullName = data.personal_info.first_name
                                etNameWidget.preFillingData(fullName)
                            }

                        if (!TextUtils.isEmpty(data.personal_info.email_id)) {
                            etEmailWidget.preFillingData(data.personal_info.email_id)
                        }
                    }

                    if (data.residential_info != null) {
                        if (!TextUtils.isEmpty(data.residential_info.res_pin)) {
                            etPincodeWidget.preFillingData(data.residential_info.res_pin)
                        }
                    }

                    if (data.official_info != null) {
                        if (!TextUtils.isEmpty(data.official_info.monthly_salary)) {
                            etSalaryWidget.preFillingData(data.official_info.monthly_salary)
                        }
                        if (!TextUtils.isEmpty(data.official_info.emp_name)) {
                            companySearchWidgetnew.preFillingData(data.official_info.emp_name)
                        }
                        if (!TextUtils.isEmpty(data.official_info.emp_status)) {
                            // A stored status "1" matches no dropdown option id, so it is
                            // rewritten to "6" (Self Employed) in data itself before the dropdown
                            // is filled.
                            if (data.official_info.emp_status.equals("1", true)) {
                                data.official_info.emp_status = "6"
                            }
                            employmentType.preFillingData(data.official_info.emp_status)
                        }
                        // The ITR answer is applied only if the question is already visible at
                        // this point, which depends on the employment selection having been
                        // processed.
                        if (itrFileOption.isViewVisible()) {
                            if (!TextUtils.isEmpty(data.official_info.itr_value)) {
                                itrFileOption.selectByValue(data.official_info.itr_value)
                            }
                        }
                    }
                }
            }
            scrollView.smoothScrollTo(0, 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Checks every widget except email and the terms box; onProceedClicked validates email through
     * ValidationFunction and ValidationObserver checks the terms box. itrFileOption's own isValid
     * decides how a hidden question is treated.
     */
    override fun isValid(): Boolean {
        return etNameWidget?.isValid() == true &&
                etPincodeWidget.isValid() == true &&
                employmentType?.isValid() == true &&
                itrFileOption?.isValid() == true &&
                companySearchWidgetnew?.isValid() == true &&
                etSalaryWidget?.isValidPL() == true
    }

    /**
     * Copies the widget values into data, first creating any missing section so the assignments
     * below have objects to write into.
     */
    override fun saveData() {
        if (data == null) data = ProfileInfoData()
        if (data.personal_info == null) data.personal_info = ProfilePersonalInfo()
        if (data.official_info == null) data.official_info = ProfileOfficialInfo()
        if (data.residential_info == null) data.residential_info = ProfileResidentialInfo()
        if (data.proffessional_info == null) data.proffessional_info = ProfileProffessionalInfo()


        // Splits on single spaces; the last name is cut from the original string so anything after
        // the second word stays together. Example: "Ravi Kumar Sharma Jr" gives parts of length 4
        // and 5, so last_name = substring(4 + 5 + 2) = "Sharma Jr", middle "Kumar". "Ravi Sharma"
        // gives last_name = substring(5) = "Sharma".
        val nameParts = etNameWidget.value.split(" ")
        if (nameParts.size > 2) { //first + middle + last complete name
            data.personal_info.first_name = nameParts[0]
            data.personal_info.middle_name = nameParts[1]
            data.personal_info.last_name = etNameWidget.value.substring(nameParts[0].length + nameParts[1].length + 2)
        } else if (nameParts.size > 1) { //only first name and last name
            data.personal_info.first_name = nameParts[0]
            data.personal_info.middle_name = ""
            data.personal_info.last_name = etNameWidget.value.substring(nameParts[0].length + 1)
        } else { //only first name
            data.personal_info.first_name = nameParts[0]
            data.personal_info.middle_name = ""
            data.personal_info.last_name = ""
        }

        data.personal_info.email_id = etEmailWidget.value
        // The email is also stored in preferences at this point, before any server check of it.
        prefsUtil.setUserEmail(data.personal_info.email_id)
        data.residential_info.res_pin = etPincodeWidget.value

        // Pincode lookup results overwrite saved residence fields only when a lookup produced
        // them; otherwise the values from the loaded profile remain.
        if (!TextUtils.isEmpty(city)) {
            data.residential_info.res_city = city
        }

        if (!TextUtils.isEmpty(state)) {
            data.residential_info.res_state = state
        }

        if (!TextUtils.isEmpty(phoneCode)) {
            data.residential_info.res_ph_code = phoneCode
        }
        if (!TextUtils.isEmpty(district)) {
            data.residential_info.resDistrict = district
        }

        data.official_info.emp_name = companySearchWidgetnew.value
        data.official_info.company_type = companySearchWidgetnew.getSelectionStatus()
        data.official_info.monthly_salary = etSalaryWidget.value
        data.official_info.emp_status = employmentType.getKey()
        // A hidden ITR question always saves "0", whatever was selected earlier.
        data.official_info.itr_value = if (itrFileOption.isViewVisible()) itrFileOption.getValue() else "0"
    }

    /**
     * Loads the saved profile; status 100 replaces data and prefills the form, 401 shows the auth
     * failure handler, and other statuses show the server message in a dialog.
     */
    private fun getProfileData() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        pqShortFormViewModel.getProfileData().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                progressBar!!.dismiss()
                if(profileInfoResponse.info.status == 100) {
                    data = profileInfoResponse.data
                    prefillData()
                }else if(profileInfoResponse.info.status == 401) {
                    AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                }else {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
                }
            }
        })
    }

    /**
     * Callback for the already-registered email dialog: dialogResultOk puts focus back on the
     * email field so the user can change it, and dialogResultCancel opens HelpDeskActivity. Holds
     * the fragment so it can reach the email widget.
     */
    class HelpDeskDialogListener(val frag: PqShortFormFrag) : AlertDialogHelper.DialogResultCallback {
        override fun dialogResultCancel() {
            val i = Intent(frag.activity, HelpDeskActivity::class.java)
            frag.startActivity(i)
        }


        override fun dialogResultOk() {
            frag.etEmailWidget.focusEmail()
        }
    }

    /**
     * Passes the option id ("0", "6" or "5") to the view model, which answers through the
     * getEmpSelectionChange observer in initialization.
     */
    override fun onItemSelected(item: BusinessOption) {
        pqShortFormViewModel.setEmpSelectionChanged(item.getId())
    }

    /**
     * Asks the server whether the email is taken. Status 100 continues to fetchStepOneData, 101
     * shows the two-button dialog handled by HelpDeskDialogListener, 401 shows the auth failure
     * handler, and others show the message. Only status 100 moves the flow forward.
     */
    override fun hitEmailRegisteredApi(email: String) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        pqShortFormViewModel.checkEmailRegistered(email).observe(viewLifecycleOwner,
            object : androidx.lifecycle.Observer<EmailVerificationResponse> {
                override fun onChanged(emailVerificationResponse: EmailVerificationResponse) {
                    progressBar!!.dismiss()
                    if (emailVerificationResponse.info.status == 100) {
                        fetchStepOneData()
                    } else if (emailVerificationResponse.info.status == 101) {
                        AlertDialogHelper.showTwoButtonDialog(
                            activity,
                            "Alert",
                            resources.getString(R.string.already_registered_email),
                            resources.getString(R.string.change),
                            resources.getString(R.string.title_contact_us),
                            HelpDeskDialogListener(this@PqShortFormFrag)
                        )
                    } else if (emailVerificationResponse.info.status == 401) {
                        AppUtils.showAuthFailure(activity, emailVerificationResponse.info.message)
                    } else {
                        AlertDialogHelper.showMessageDialog(activity,
                            "Alert",
                            emailVerificationResponse.info.message,
                            "Ok")
                    }
                }
            })
    }

    /**
     * The request starts here and its result is not observed in this fragment.
     */
    override fun hitPrivacyVersionUpdateApi() {
        pqShortFormViewModel.updatePrivacyVersion()
    }


    /**
     * saveData must run first so data holds the current inputs before the view model builds the
     * request fields from it. Once the merged map is stored in the shared view model, the email
     * check and privacy update start together; only the email check leads on to the step-one call.
     */
    private fun saveApiRequestAndData() {
        saveData()
        pqViewModel.apiRequest[ApiKeys.NBFC_ID] = nbfcId ?: ""
        pqShortFormViewModel.saveApiDataAndReturn(data, pqViewModel.apiRequest)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>> {
                override fun onChanged(apiData: HashMap<String, String>) {
                    pqViewModel.saveApiData(apiData)
                    hitEmailRegisteredApi(etEmailWidget.value)
                    hitPrivacyVersionUpdateApi()
                }
            })
    }

    /**
     * Sends the shared request map built by saveApiRequestAndData. On status 100 an eligible value
     * of "1" (case-insensitive) stores the temp identifier and reports FlowResult status 0; any
     * other non-empty value reports status 3. An empty eligible value reports nothing, and the
     * form stays as it is.
     */
    fun fetchStepOneData() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        pqShortFormViewModel.fetchPlStepOne(pqViewModel.apiRequest).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<PLStepOneResponse> {
            override fun onChanged(plStepOneResponse: PLStepOneResponse) {
                progressBar!!.dismiss()
                if (plStepOneResponse.info.status == 100) {
                    if (!TextUtils.isEmpty(plStepOneResponse.data.eligible)) {
                        if (!TextUtils.isEmpty(plStepOneResponse.data.eligible)
                            && plStepOneResponse.data.eligible.equals(
                                "1",
                                true)
                        ) {
                            //user is eligible
                            prefsUtil.setPlIdentifier(plStepOneResponse.data.tempIdentifier)
                            val re = FlowResult()
                            re.status = 0
                            re.message = "Success"
                            re.response = plStepOneResponse
                            // pqViewModel is scoped to the activity, so this result reaches
                            // whatever observes form completion there.
                            pqViewModel.updateFormCompeted(re)
                        } else { //not eligible
                            val re = FlowResult()
                            re.status = 3
                            re.message = "Failed"
                            re.response = plStepOneResponse
                            pqViewModel.updateFormCompeted(re)
                        }
                    }
                } else if (plStepOneResponse.info.status == 401) {
                    AppUtils.showAuthFailure(activity, plStepOneResponse.info.message)
                } else {
                    AlertDialogHelper.showMessageDialog(activity,
                        "Alert",
                        plStepOneResponse.info.message,
                        "Ok")
                }

            }
        })
    }

    private fun applyValidation(
        validationFunction: Function1<ValidationData, ValidationData>,
        validationData: ValidationData,
    ): ValidationData {
        return validationFunction.invoke(validationData)
    }

    /**
     * The click is tracked before validation, so every press is counted. If the widgets pass
     * isValid, the email value is wrapped in ValidationData and checked on an io thread, with the
     * result delivered to ValidationObserver on the main thread.
     */
    private fun onProceedClicked(startTime: Long, v2: View) {
        Analytics.trackButtonClick("PQShortForm", "Main", btCheckAvailOffer.text.toString(), nbfcId)
        if (isValid()) {
            val validationData = ValidationData()
            validationData.widget = etEmailWidget
            validationData.value = etEmailWidget.value
            val w = Observable.just(validationData)
            w.map { t: ValidationData -> applyValidation(ValidationFunction, t) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ValidationObserver(this, startTime))
        }
    }

    /**
     * Delegates to the widget stored in the ValidationData, which returns a ValidationData
     * carrying valid and errorMessage.
     */
    object ValidationFunction : Function1<ValidationData, ValidationData> {
        override fun invoke(validationData1: ValidationData): ValidationData {
            return validationData1.widget.isValid(validationData1)
        }
    }

    /**
     * Handles the single email validation result. When valid, a Gmail suggestion shown by the
     * email widget stops the flow, then the terms widget must validate before data is saved and
     * sent. When invalid, the error goes on the widget and it becomes focusable.
     */
    class ValidationObserver(private val frag: PqShortFormFrag, private val startTime: Long) : Observer<ValidationData> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(validationData: ValidationData) {
            if (validationData.valid) {
                if (frag.etEmailWidget.checkGmailSuggestion(frag.etEmailWidget.value)) {
                    return
                }
                if (frag.tnCDialogWidget.validate()) {
                    frag.saveApiRequestAndData()
                }
            } else {
                validationData.widget.setViewError(null, validationData.errorMessage)
                validationData.widget.setFocusable(true)
            }
        }

        /**
         * Errors are dropped here, so onComplete and its time report do not run for a failed
         * validation.
         */
        override fun onError(e: Throwable) {
        }

        /**
         * Observable.just completes right after its one item, so the time from click to validation
         * end is reported once per submission, whether or not the email was valid. Example: a
         * click at 1,000 ms finishing at 3,500 ms reports 2 seconds, since toSeconds truncates
         * 2,500 ms.
         */
        override fun onComplete() {
            val e = System.currentTimeMillis() - startTime
            val OnComplete = TimeUnit.MILLISECONDS.toSeconds(e)
            frag.sendSpendTime("PL_SHORT_FORM_NEXT",
                startTime,
                System.currentTimeMillis(),
                OnComplete,
                "0")
        }
    }

    /**
     * The timestamp is taken here so the time reported in ValidationObserver.onComplete counts
     * from the click.
     */
    override fun onClick(v: View) {
        if (activity != null) {
            val timeStamp = System.currentTimeMillis()
            performclick(v) { v -> onProceedClicked(timeStamp, v) }
        }
    }

    override fun hideKeyboard() {
        if (activity != null) AppUtils.hideKeyboard(
            activity)
    }

    override fun onRequestSuccess(baseResponse: BaseResponse) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelProvidersFactory and prefsUtil are set
        // before onViewCreated uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_pq_short_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // pqShortFormViewModel is scoped to this fragment and pqViewModel to the host activity.
        // They must exist before initialization,
        // which observes pqShortFormViewModel.
        pqShortFormViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(ProfileViewModel2::class.java)
        pqViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(PLSharedViewModel::class.java)

        // Each argument is kept only when present and non-empty; otherwise the field stays null.
        if (arguments != null && requireArguments().containsKey("imgUrl")
            && !TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
            imageUrl = requireArguments().getString("imgUrl")
        }

        if (arguments != null && requireArguments().containsKey("nbfcID")
            && !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }

        // Order matters: widgets must exist before the profile is loaded into them and before
        // their change streams are combined.
        initialization(view)
        getProfileData()
        buttonEnableObserver()
    }
}
