/*
 * Shows a personal-details form for education, marital status, residence type and length of stay,
 * filled in from the user's saved profile, and on a valid Next click sends the answers on to the
 * quote flow. onViewCreated gets a fragment-scoped ProfileViewModel and an activity-scoped
 * PLSharedViewModel, builds the widgets, then loads the profile and starts the button-look stream;
 * both of those need the widgets to exist first. The inherited data object is shared state:
 * profile loading replaces it, prefillData reads it and saveData writes it. A click runs saveData,
 * merges the data into the shared API request, saves the quote and, on success, marks the form
 * complete on the shared view model.
 */
package com.fenlanix.android.pqJourney.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.EducationList
import com.fenlanix.android.model.cc.ResidentialList
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.BusinessOption
import unnamed.DropDownWidget
import unnamed.FlowResult
import unnamed.Logger3
import unnamed.HeaderWidget
import unnamed.ProfileViewModel
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel
import unnamed.PrimaryButton
import unnamed.ViewModelProviderFactory
import unnamed.YesNoOptionView
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

class PqPersonalDetailsFormFrag : BaseFragment(), HasAndroidInjector {

    private lateinit var eduQualificationWidget: DropDownWidget
    private lateinit var residenceTypeWidget: DropDownWidget
    private lateinit var residenceYearWidget: DropDownWidget
    private lateinit var maritalStatusWidget: YesNoOptionView
    private lateinit var progressBar: FenlaNixProgressBarV2
    private lateinit var pqPersonalDetailsViewModel: ProfileViewModel
    private lateinit var pqViewModel: PLSharedViewModel
    /**
     * Stays null unless the arguments hold a non-empty "imgUrl"; it is only passed to the header
     * widget, so it must be read before initialization runs.
     */
    private var imgUrl: String? = null
    /**
     * Stays null unless the arguments hold a non-empty "nbfcID"; it is only sent as the last field
     * of the analytics event in onClick, and may be null there.
     */
    private var nbfcId: String? = null
    private lateinit var scrollView: NestedScrollView
    private lateinit var btCheckAvailOffer: PrimaryButton

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    override fun onRequestSuccess(baseResponse: BaseResponse) {}

    override fun getScreenName(): String = "PqPersonalDetailsFormFrag"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else so viewModelProvidersFactory is set by the time
        // onViewCreated builds the view models.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ProfileViewModel is scoped to this fragment; PLSharedViewModel is scoped to the
        // activity and shared with sibling fragments.
        pqPersonalDetailsViewModel =
            ViewModelProvider(
                this,
                viewModelProvidersFactory
            ).get(ProfileViewModel::class.java)

        pqViewModel = ViewModelProvider(
            requireActivity(),
            viewModelProvidersFactory
        ).get(PLSharedViewModel::class.java)

        // A missing key and an empty string are treated the same way: the field keeps its null
        // default.
        if (arguments != null && requireArguments().containsKey("imgUrl")) {
            if (!TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
                imgUrl = requireArguments().getString("imgUrl")
            }
        }

        if (arguments != null && requireArguments().containsKey("nbfcID")) {
            if (!TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
                nbfcId = requireArguments().getString("nbfcID")
            }
        }
        // Order matters: getProfileData leads to prefillData and buttonEnableObserver subscribes
        // to the widgets' streams, so calling either before initialization would touch lateinit
        // widgets that are not yet set and throw.
        initialization(view)
        this.getProfileData()
        this.buttonEnableObserver()
    }

    override fun androidInjector(): AndroidInjector<Any>? {
        return dispatchingAndroidInjector
    }

    override fun initialization(rootView: View?) {
        // Throws at once if the root view is null.
        scrollView = rootView!!.findViewById(R.id.scrollView)
        val mainLayout =
            rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Comma-joined category, screen name and sub-category order, taken from the base class.
        mainLayout.tag = category + "," + screenName + "," + subcatorder
        HeaderWidget.Builder(mainLayout)
            .title("Personal Details")
            .subTitle("")
            .imageUrl(imgUrl).build()
        val educationList: ArrayList<BusinessOption> = EducationList().getEducationList()
        eduQualificationWidget = DropDownWidget(
            mainLayout,
            "Highest Educational Qualification",
            " Highest Educational Qualification",
            "Highest educational qualification",
            null,
            educationList
        )
        eduQualificationWidget.setErrorMsg("Please select highest educational qualification")
        eduQualificationWidget.setWidgetName("EDUCATIONAL_QUALIFICATION_WIDGET")
        eduQualificationWidget.setScrollView(scrollView)
        // Single is stored as "0" and married as "1"; prefillData selects by the stored married
        // value, so saved profiles must use these same values.
        val left = YesNoOptionView.Option(getString(R.string.single), "0")
        val right = YesNoOptionView.Option(getString(R.string.married), "1")
        maritalStatusWidget = YesNoOptionView(
            mainLayout,
            "Marital Status",
            left,
            right,
            null
        )
        maritalStatusWidget.setErrorMsg("Please select marital status")
        maritalStatusWidget.highlightTitle()
        maritalStatusWidget.setScrollView(scrollView)

        val residentialList: ArrayList<BusinessOption> = ResidentialList().getResidentialList()
        residenceTypeWidget = DropDownWidget(
            mainLayout,
            "Select Your Current Residence Type",
            "Current Residence Type",
            "Select your current residence type",
            null,
            residentialList
        )
        residenceTypeWidget.setErrorMsg("Please select your current residence type")
        residenceTypeWidget.setWidgetName("RESIDENCE_WIDGET")
        residenceTypeWidget.setScrollView(scrollView)

        val current_residence_year: BusinessOption
        val current_residence_year2: BusinessOption
        val current_residence_year3: BusinessOption
        val current_residence_year5: BusinessOption

        // Option keys hold the stay duration in months
        val listYear = ArrayList<BusinessOption>()

        current_residence_year = BusinessOption()
        current_residence_year.setName("Below 3 Months")
        current_residence_year.setKey("3")
        listYear.add(current_residence_year)

        current_residence_year2 = BusinessOption()
        current_residence_year2.setName("3 - 6 Months")
        current_residence_year2.setKey("6")
        listYear.add(current_residence_year2)

        current_residence_year3 = BusinessOption()
        current_residence_year3.setName("6 - 12 Months")
        current_residence_year3.setKey("12")
        listYear.add(current_residence_year3)

        val current_residence_year4 = BusinessOption()
        current_residence_year4.setName("12 - 24 Months")
        current_residence_year4.setKey("24")
        listYear.add(current_residence_year4)

        current_residence_year5 = BusinessOption()
        current_residence_year5.setName("More than 24 Months")
        current_residence_year5.setKey("36")
        listYear.add(current_residence_year5)

        residenceYearWidget = DropDownWidget(
            mainLayout,
            "How long have you been staying here?",
            "How long have you been staying here? ",
            "How long have you been staying here?",
            null,
            listYear
        )
        residenceYearWidget.setErrorMsg("Please select how long have you been living there")
        residenceYearWidget.setScrollView(scrollView)

        // The button starts with the enabled background; buttonEnableObserver swaps it for the
        // disabled look until every field has a value, but clicks are still delivered and are
        // gated by isValid.
        btCheckAvailOffer = PrimaryButton(context, "Next")
        btCheckAvailOffer.isAllCaps = false
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        btCheckAvailOffer.background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.button_background_new
        )
        btCheckAvailOffer.applyStyle()

        mainLayout.addView(btCheckAvailOffer)
        // The fragment itself is the listener, so taps arrive in onClick.
        btCheckAvailOffer.setOnClickListener(this)
    }

    override fun prefillData() {
        if (data != null) {
            // Each field is set only when its stored value is non-empty, so a blank profile leaves
            // that widget with no selection.
            if (!TextUtils.isEmpty(data.personal_info.married)) {
                maritalStatusWidget.selectByValue(data.personal_info.married)
            }

            if (!TextUtils.isEmpty(data.proffessional_info.edu_qualification)) {
                eduQualificationWidget.preFillingData(data.proffessional_info.edu_qualification)
            }

            if (!TextUtils.isEmpty(data.residential_info.res_type)) {
                residenceTypeWidget.preFillingData(data.residential_info.res_type)
            }

            // The stored years and months are joined back into the month count used as option key.
            if (!TextUtils.isEmpty(data.residential_info.res_year)) {
                // For example, res_year "2" and res_month "0" give 24, which selects "12 - 24
                // Months"; "3" and "0" give 36, the "More than 24 Months" key. A total of 0
                // selects nothing.
                val totalMonth = AppUtils.parseIntSafeAlt(data.residential_info.res_year) * 12 +
                        AppUtils.parseIntSafeAlt(data.residential_info.res_month)
                if (totalMonth > 0) {
                    residenceYearWidget.preFillingData("" + totalMonth)
                }
            }
        }
        // Scrolls back to the top after prefilling, in case the widgets moved the scroll position.
        scrollView.smoothScrollTo(0, 0)
    }

    private fun saveApiRequestAndData() {
        // Must run first so data holds the current selections before it is handed to the view
        // model.
        saveData()
        // The merged request is stored on the shared view model before hitSaveQuoteApi runs,
        // because the save call reads pqViewModel.apiRequest.
        pqPersonalDetailsViewModel.saveApiDataAndReturn(data, pqViewModel.apiRequest)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer<HashMap<String, String>> { apiRequest: HashMap<String, String> ->
                pqViewModel.saveApiData(apiRequest)
                hitSaveQuoteApi()
            })
    }

    override fun saveData() {
        // The guard matters because resources throws when the fragment is not attached to an
        // activity.
        if (activity != null) {
            data.proffessional_info.edu_qualification = eduQualificationWidget.getKey()
            data.proffessional_info.edu_qualificationname = eduQualificationWidget.getValue()
            data.personal_info.married = maritalStatusWidget.getValue()
            // Loan purpose is always set to the "other" string; this form never asks for it.
            data.personal_info.loan_purpose = resources.getString(R.string.other)
            data.residential_info.res_type = residenceTypeWidget.getValue()
            // The selected key is a month count; split it into years and remaining months
            val totalMonth = AppUtils.parseIntSafeAlt(residenceYearWidget.getKey())
            data.residential_info.res_year = "" + totalMonth / 12
            data.residential_info.res_month = "" + totalMonth % 12
        }
    }

    /**
     * The && checks stop at the first widget that is not valid, so later widgets are not checked
     * on that call.
     */
    override fun isValid(): Boolean =
        (eduQualificationWidget.isValid && maritalStatusWidget.isValid()
                && residenceTypeWidget.isValid
                && residenceYearWidget.isValid)

    override fun onClick(v: View) {
        // A click on an incomplete form does nothing beyond the validity checks.
        if (isValid()) {
            Analytics.trackEvent("PQResForm", "Main", btCheckAvailOffer.text.toString(), nbfcId)
            saveApiRequestAndData()
        }
    }

    private fun getProfileData() {
        // The progress bar is shown before the profile request and dismissed as soon as any
        // response arrives, whatever its status.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar.show()
        pqPersonalDetailsViewModel.profileData
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer<ProfileInfoResponse> { profileInfoResponse ->
                progressBar.dismiss()
                // Status 100 is success and 401 is an auth failure; any other status shows the
                // server's message in a dialog and leaves the form empty.
                when (profileInfoResponse.getInfo().status) {
                    100 -> {
                        // Replaces the shared data object with the server's copy, which later
                        // saveData calls write into.
                        data = profileInfoResponse.getData()
                        prefillData()
                    }
                    401 -> {
                        AppUtils.showAuthFailure(
                            activity,
                            profileInfoResponse.getInfo().getMessage()
                        )
                        progressBar.dismiss()
                    }
                    else -> AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        profileInfoResponse.getInfo().getMessage(),
                        "Ok"
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // onResume can run without a view, and the focus and key setup below need one.
        if (view == null) {
            return
        }
        // A view receives key events only while it has focus, so it is made focusable and asked
        // for focus before the listener is set.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Back press closes the hosting activity
        requireView().setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity != null) {
                    requireActivity().finish()
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun hitSaveQuoteApi() {
        pqPersonalDetailsViewModel.saveQuote(pqViewModel.apiRequest)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer<BaseResponse> { response ->
                // The form is marked complete with status 2 only once the quote is saved (status
                // 100); any other status shows the server's message and the form stays.
                if (response.getInfo().status != 100) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", response.getInfo().getMessage(), "Ok")
                    return@Observer
                }
                val status = FlowResult()
                status.status = 2
                status.message = "Success"
                // The result goes on the activity-scoped view model, so the host activity or other
                // fragments observing it can move the flow on.
                pqViewModel.updateFormCompeted(status)
            })
    }

    // Switches the button look depending on whether every field has a value
    private fun buttonEnableObserver() {
        // combineLatest emits nothing until each of the four sources has emitted at least once,
        // and after that recomputes on every change. The lambda parameters follow the source
        // order: education, marital selection, residence type, then stay duration.
        Observable.combineLatest(
            eduQualificationWidget.textChanges(),
            maritalStatusWidget.observeSelection(),
            residenceTypeWidget.textChanges(),
            residenceYearWidget.textChanges()
        ) { name: String, gender: Boolean, dob: String, email: String ->
            name.isNotEmpty() && gender && dob.isNotEmpty() && email.isNotEmpty()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(b: Boolean) {
                    updateBackground(b)
                }

                // After onError the stream ends, so the button look stops updating for the rest of
                // this view's life.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
                private fun updateBackground(isComplete: Boolean) {
                    // Throws if the fragment is no longer attached when an emission arrives.
                    val context: Context = this@PqPersonalDetailsFormFrag.context!!
                    if (isComplete) {
                        btCheckAvailOffer.background =
                            AppCompatResources.getDrawable(context, R.drawable.button_background_new)
                    } else {
                        btCheckAvailOffer.background =
                            AppCompatResources.getDrawable(context, R.drawable.button_pq_new_diaable)
                    }
                }
            })
    }
}
