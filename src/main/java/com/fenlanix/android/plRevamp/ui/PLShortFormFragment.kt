package com.fenlanix.android.plRevamp.ui

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.SmsData
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.views.SmsFetchJourney
import com.fenlanix.android.views.SmsPermActionListener
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.ButtonClickListener
import unnamed.DobWidget
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.HeaderWidget
import unnamed.Logger3
import unnamed.NameWidget
import unnamed.PlConstants
import unnamed.ProfileInfoViewModel
import unnamed.RemoteConfigManager
import unnamed.SalaryInputWidget
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ValidationData
import unnamed.ViewModelProviderFactory

/**
 * The personal-loan short form, the page of a user without a lead: name, date of birth, monthly income,
 * e-mail and consent. Next checks the fields, then the e-mail (ValidationObserver), asks for SMS access
 * (SmsFetchJourney), saves the profile and creates the lead (api/create-lead); the answer goes to PLActivity
 * as the lead-creation page, and PLViewModel routes an eligible user on, any other to the rejection page.
 */
class PLShortFormFragment : BaseFragment(), EventInterface, SmsPermActionListener {

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var plConstants: PlConstants

    private lateinit var viewModel: ProfileInfoViewModel
    private lateinit var rootView: View
    private lateinit var scrollView: NestedScrollView
    lateinit var mainLayout: LinearLayout
    private lateinit var etNameWidget: NameWidget
    private lateinit var dobWidget: DobWidget
    private lateinit var etSalaryWidget: SalaryInputWidget
    lateinit var etEmailWidget: EmailWidget4
    lateinit var tnCDialogWidget: TncWidget3
    var nextButton: ActionButton? = null
    var smsFetchJourney: SmsFetchJourney? = null
    private val apiRequest = HashMap<String, String>()

    override fun getScreenName(): String = "PLShortForm"

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.pl_short_form_fragment, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(ProfileInfoViewModel::class.java)
        initialization(rootView)
        // The profile the form saves into, so that the lead's save keeps what the user gave before.
        viewModel.getProfileData().observe(viewLifecycleOwner) { t ->
            if (t.info.status == 100) {
                data = t.data
                prefillData()
            }
        }
    }

    /** A returning user's stored profile fills the form, as the card short form does. */
    override fun prefillData() {
        if (data.personal_info != null) {
            val name = listOf(data.personal_info.first_name, data.personal_info.last_name).filter { !TextUtils.isEmpty(it) }
            if (name.isNotEmpty()) etNameWidget.setName(name.joinToString(" "))
            if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) dobWidget.setDate(data.personal_info.date_of_birth)
            if (!TextUtils.isEmpty(data.personal_info.email_id)) etEmailWidget.preFillingData(data.personal_info.email_id)
        }
        if (data.official_info != null && !TextUtils.isEmpty(data.official_info.monthly_salary)) {
            etSalaryWidget.setAmountText(data.official_info.monthly_salary)
        }
    }

    override fun initialization(view: View) {
        scrollView = view.findViewById(R.id.scrollView)
        mainLayout = view.findViewById(R.id.mainLayout)
        HeaderWidget.Builder(mainLayout).title("Basic Details").subTitle("To check your eligibility").eventInterface(this).build()
        etNameWidget = NameWidget.Builder(mainLayout).setEventInterface(this).setScrollView(scrollView)
            .setType(NameWidget.NameType.FULL_NAME).build()
        dobWidget = DobWidget.Builder(mainLayout).setTitle("Date of birth as per your PAN").setHint("Date of Birth")
            .withMinimumYearError("Age should be atleast 21 years").setMinimumDays(7671).setScrollView(scrollView)
            .setEventInterface(this).build()
        etSalaryWidget = SalaryInputWidget.Builder(mainLayout).withTitle(getString(R.string.monthly_salary)).withHint("e.g 40000")
            .setErrorMessages(getString(R.string.empty_salary), getString(R.string.err_sal_min), getString(R.string.err_sal_max))
            .withSalaryRange(prefsUtil.minSalRule, AppUtils.parseIntSafe(RemoteConfigManager.getInstance().plMaxSalary))
            .addEventListener(this).withScrollView(scrollView).build()
        etEmailWidget = EmailWidget4(mainLayout, "Email Address")
        tnCDialogWidget = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(
                arrayListOf("I hereby declare that I am Indian National. I agree to Northwind Credit ", " and ",
                    " and authorize Northwind Credit to carry out credit enquiries on the Credit Bureaus."),
                arrayListOf("T&Cs", "Privacy Policy"), arrayListOf(ApiConstants.TERMS_URL, ApiConstants.PRIVACY_POLICY_URL)
            )
            .withScrollView(scrollView).withEventInterface(this).withErrorMessage("Please accept terms and conditions").build()
        nextButton = ActionButton(mainLayout, getString(R.string.next), object : ButtonClickListener {
            override fun onItemClicked(value: String) {
                onClick(rootView)
            }
        })
        smsFetchJourney = SmsFetchJourney(this)
    }

    override fun isValid(): Boolean =
        etNameWidget.isValidName() && dobWidget.validate() && etSalaryWidget.validateSalary()

    /** A valid form has its e-mail checked off the main thread; ValidationObserver takes the answer. */
    override fun onClick(view: View) {
        performclick(view) {
            if (isValid()) {
                val validationData = ValidationData()
                validationData.widget = etEmailWidget
                validationData.value = etEmailWidget.value
                Observable.just(validationData).map { ValidationMapper(it) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ValidationObserver(this, view))
            }
        }
    }

    override fun saveData() {
        if (data == null) data = ProfileInfoData()
        if (data.personal_info == null) data.personal_info = ProfilePersonalInfo()
        if (data.official_info == null) data.official_info = ProfileOfficialInfo()
        if (data.residential_info == null) data.residential_info = ProfileResidentialInfo()
        val name = etNameWidget.getTrimmedName()
        data.personal_info.first_name = name.substringBefore(" ")
        data.personal_info.last_name = name.substringAfter(" ", "")
        data.personal_info.date_of_birth = dobWidget.getFormattedDate()
        data.personal_info.email_id = etEmailWidget.value
        data.official_info.monthly_salary = etSalaryWidget.getSalaryText()
    }

    /** Saves the profile, turns it into the lead's request, checks that the e-mail is not another user's. */
    fun triggerSaveApi() {
        nextButton?.showLoader(mainLayout)
        saveData()
        viewModel.saveApiDataAndReturn(data, apiRequest).observe(viewLifecycleOwner) {
            hitEmailRegisteredApi(etEmailWidget.value)
            viewModel.updatePrivacyVersion()
        }
    }

    override fun hitEmailRegisteredApi(email: String) {
        viewModel.checkEmailRegistered(email).observe(viewLifecycleOwner) { t ->
            when (t.info.status) {
                100 -> createLead()
                101 -> {
                    nextButton?.resetState(mainLayout)
                    AlertDialogHelper.showTwoButtonDialog(
                        activity, "Alert", getString(R.string.already_registered_email), getString(R.string.change),
                        getString(R.string.title_contact_us), PLShortFormDialogListener(this)
                    )
                }
                401 -> AppUtils.handleUnauthorized(activity, t.info.message)
                else -> {
                    nextButton?.resetState(mainLayout)
                    AlertDialogHelper.showMessageDialog(activity, "Alert", t.info.message, "Ok")
                }
            }
        }
    }

    /** The lead: its answer (eligible or not) is the lead-creation page's, for PLViewModel to route. */
    private fun createLead() {
        viewModel.createLead(apiRequest).observe(viewLifecycleOwner) { t ->
            nextButton?.resetState(mainLayout)
            when (t.info.status) {
                100 -> (activity as FragCallBackInterface)
                    .onFormComplete(plConstants.getLeadCreationPageId(), "Success", t, Bundle())
                401 -> AppUtils.handleUnauthorized(activity, t.info.message)
                else -> AlertDialogHelper.showMessageDialog(activity, "Alert", t.info.message, "Ok")
            }
        }
    }

    override fun onAccept() {
        requestPermissions(arrayOf(Manifest.permission.READ_SMS), SMS_PERMISSION_REQUEST)
    }

    /** Declining still sends the form, without the inbox. */
    override fun onDecline() = triggerSaveApi()

    override fun onSmsFetched(smsDataList: ArrayList<SmsData>) {
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        triggerSaveApi()
        (activity as? PLActivity)?.readSmsIfPermitted()
    }

    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Analytics.logBundleEvent(eventName, bundle)
    }

    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        Logger3.logException(t)
    }

    companion object {
        private const val SMS_PERMISSION_REQUEST = 515
    }
}
