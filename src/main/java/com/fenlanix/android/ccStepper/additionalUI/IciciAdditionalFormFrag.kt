/*
 * Runs one step of a card application form that gathers an alternate landline, a bank relation, a
 * salary-slip answer, address and ID proof choices and consent to terms. onViewCreated gets a
 * fragment-scoped ICICIViewModel and an activity-scoped CCSharedViewModel, builds the widgets,
 * loads the profile and starts a combined stream that sets the finish button's look. A valid click
 * copies the widget values into the profile `data` and fills the shared apiRequest map with the
 * URL, card type and lead id. It then saves the profile through the view model, stores the
 * returned map in the shared model and makes the final call. Status 100 from that call is passed
 * to the host activity through onFormComplete with code 307. The request map lives in the
 * activity-scoped model, so its entries are shared with the other steps that use that model.
 */
package com.fenlanix.android.ccStepper.additionalUI

import dagger.android.HasAndroidInjector
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.additionalViewmodels.ICICIViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.AddressProofData
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.AccountRelationWidget
import unnamed.BaseApiActivity
import io.reactivex.disposables.Disposable
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.FormCompleteListener
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PhoneWidget
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.StringUtils
import unnamed.SubmitButtonWidget
import unnamed.TncWidget2
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * The widgets are lateinit and are assigned in initialization, so every method that touches them
 * must run after onViewCreated has called it.
 */
class IciciAdditionalFormFrag : BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    /**
     * A new progress bar is created for each request by getProfileData and hitFinalApi, and each
     * response observer dismisses the latest one.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    private lateinit var iciciViewModel: ICICIViewModel
    private lateinit var rbAlternateContactNumber: YesNoWidget
    private lateinit var etPhoneWidget: PhoneWidget
    private lateinit var sbiRelationWidget: AccountRelationWidget
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var ccTnCWidget: TncWidget2
    private lateinit var lastSalaryslip:YesNoWidget
    private lateinit var presentAddDoc:DropDownWidget4
    private lateinit var idproofDoc:DropDownWidget4
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private lateinit var scrollView: NestedScrollView
    /**
     * Kept from onSubscribe so that onDestroyView can end the combined stream when the view goes
     * away.
     */
    private var buttonDisposable: Disposable? = null

    private fun buttonEnableObserver() {
        // combineLatest emits nothing until all eight sources have emitted at least once, and then
        // re-checks on every change. For example, a chosen contact type, a filled phone and STD
        // code, a relation, a yes on salary slips, an address proof, an empty ID proof and
        // accepted terms give false. Until the first emission the button keeps the ACTIVE type it
        // was built with.
        Observable.combineLatest(rbAlternateContactNumber.observeSelection(), etPhoneWidget.phoneInput,etPhoneWidget.stdCodeInput,
            sbiRelationWidget.getRelationChanges(), lastSalaryslip.observeSelection(),presentAddDoc.textChanges(),idproofDoc.textChanges(), ccTnCWidget.createObservable(),
            { b0, s1, s2,s3,s4,s5,s6,b7 -> b0 && s1.isNotEmpty() && s2.isNotEmpty() && s3.isNotEmpty() && s4 && s5.isNotEmpty()
                    && s6.isNotEmpty() && b7 }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {

                override fun onSubscribe(d: Disposable) {
                    buttonDisposable = d
                }
                override fun onNext(aBoolean: Boolean) {
                    // The result only changes the button's background; clicks are still accepted,
                    // and isValid decides whether a click proceeds.
                    if (aBoolean) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                // Per RxJava rules the stream ends after an error, so the button background stops
                // following the form from then on.
                override fun onError(e: Throwable) {
                    Logger3.logException(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Observes with viewLifecycleOwner, so responses arriving after the view is destroyed are not
     * delivered. This method is called from onViewCreated, and again from saveApiRequestAndData
     * when `data` is still null.
     */
    private fun getProfileData(){
        fenlaNixProgressBar= FenlaNixProgressBarV2(getActivity(),false)
        fenlaNixProgressBar!!.show()

        iciciViewModel!!.getProfileData().observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<ProfileInfoResponse> { profileInfoResponse ->
                fenlaNixProgressBar!!.dismiss()
                // 100 is treated as success, 401 as an auth failure, and any other status shows
                // the server's message in an alert.
                when (profileInfoResponse.info.status) {
                    100 -> {
                        // The profile is kept both on the fragment and in the shared model before
                        // prefillData reads it, so other steps can use the same data.
                        data=profileInfoResponse.data
                        ccSharedViewModel.profileData = data
                        prefillData()
                    }

                    401 -> AppUtils.showAuthFailure(getActivity(),profileInfoResponse.info.message)

                    else ->               AlertDialogHelper.showMessageDialog(
                        getActivity(),
                        "Alert",
                        profileInfoResponse.info.message,
                        "Ok"
                    )
                }
            })
    }

    /**
     * Puts the URL into the shared request again before sending the whole map, which also holds
     * the entries added by saveApiRequestAndData and saveApiData. This observer is tied to the
     * fragment's lifecycle (`this`), not to the view's.
     */
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(getActivity(), false)
        fenlaNixProgressBar!!.show()
        ccSharedViewModel.apiRequest.put(
            BaseApiActivity.URL,
            requireArguments().getString(BaseApiActivity.URL)
        )
        iciciViewModel.hitApi(ccSharedViewModel.apiRequest)
            .observe(this, object : androidx.lifecycle.Observer<BaseResponse> {
                override fun onChanged(plFinalStepResponse: BaseResponse) {
                    fenlaNixProgressBar!!.dismiss()

                    when (plFinalStepResponse.info.status) {
                        100 ->{
                            val re = FlowResult()
                            re.code = 7
                            re.message = "Success"
                            re.response = plFinalStepResponse
                            var bundle = getArguments()

                            // Falls back to an empty Bundle so that onFormComplete gets a non-null
                            // bundle even when the fragment has no arguments.
                            if (bundle == null)
                                bundle = Bundle()
                            (getActivity() as FragCallBackInterface?)!!.onFormComplete(
                                307,
                                "Success",
                                plFinalStepResponse,
                                bundle
                            )
                        }
                        // A 401 goes to the shared auth-failure handler; no alert dialog is shown
                        // in that case.
                        401 -> AppUtils.showAuthFailure(
                            getActivity(),
                            plFinalStepResponse.info.message
                        )
                        else -> AlertDialogHelper.showMessageDialog(
                            getActivity(),
                            "Alert",
                            plFinalStepResponse.info.message,
                            "Ok"
                        )
                    }

                }
            })
    }

    /**
     * Order matters here: the request entries are set first, then saveData copies the widget
     * values into `data`, and only then is `data` handed to saveApiDataAndReturn.
     */
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        ccSharedViewModel.apiRequest.put(
            BaseApiActivity.URL,
            requireArguments().getString(BaseApiActivity.URL)
        )
        ccSharedViewModel.apiRequest.put(
            ApiConstants.PARAMS_GL_CARD_TYPE,
            requireArguments().getString("offer_id")
        )
        // The lead id is added only when the host is CCStepperActivity. A null leadUniqueId there
        // throws at the `!!`.
        if (requireActivity() is CCStepperActivity) {
            val leadUniqueId =
                (requireActivity() as CCStepperActivity).ccViewModel.leadUniqueId
            ccSharedViewModel.apiRequest.put(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, leadUniqueId!!)
        }
        saveData()
        iciciViewModel!!.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner,
                androidx.lifecycle.Observer<HashMap<String, String>?> { stringStringHashMap ->
                    // null: the profile could not be saved.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return@Observer
                    }
                    // The returned map is merged into the shared request through saveApiData
                    // before hitFinalApi sends that request.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                    hitFinalApi()
                })
    }

    public override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }



    /**
     * The same name also forms the middle part of the mainLayout tag set in initialization.
     */
    override fun getScreenName(): String {
        return "CCAddnl"
    }

    public override fun initialization(rootView: View) {
        scrollView=rootView.findViewById(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)

        // The tag joins category, screen name and subcatorder with commas. For example, category 3
        // and subcatorder 2 give "3,CCAddnl,2".
        mainLayout.tag = "" + category + "," + getScreenName() + "," + subcatorder
        val headerWidget = HeaderWidget.Builder(mainLayout)
        headerWidget.title("Alternate Details")
        headerWidget.subTitle(getString(R.string.cc_additional_sub))

        // Only the presence of the "crossSell" key matters here; its value is never read.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headerWidget.title("ICICI " + getString(R.string.additional_details))
        }

        // The cross-sell value is copied into the request only when the key is present, the value
        // is non-empty and it is not "0". So "1" is copied, while "" and "0" leave the request
        // unchanged.
        if (arguments != null && requireArguments()
                .containsKey(ApiConstants.PARAMS_X_SELL) && !TextUtils.isEmpty(requireArguments().getString(
                ApiConstants.PARAMS_X_SELL))
            && !StringUtils.equals(
                requireArguments().getString(
                ApiConstants.PARAMS_X_SELL), "0", false)) {

            ccSharedViewModel.apiRequest.put(ApiConstants.PARAMS_X_SELL, requireArguments().getString(ApiConstants.PARAMS_X_SELL))
        }
        headerWidget.eventInterface(this)
        headerWidget.showDetails(true)
        headerWidget.build()

        // The office option carries id "1" and the residence option id "0"; saveData relies on the
        // "1" id.
        rbAlternateContactNumber = YesNoWidget.Builder(
            mainLayout)
            .setTitle(getString(R.string.contact_Notoptional))
            .setOptions(YesNoWidget.Option(getString(R.string.office), "1"),
                YesNoWidget.Option(getString(R.string.residence), "0"))
            .setScrollView(scrollView)
            .setListener(object:YesNoWidget.OptionListener {
                override fun optionSelected(selectedOption: YesNoWidget.Option) {
                    val s=selectedOption.value

                    if (StringUtils.equals(s,getString(R.string.office),true)){
                        etPhoneWidget.setWidgetVisibility(View.VISIBLE)

                        etPhoneWidget.setTitle( getString(R.string.off_land))
                        // If the profile has not loaded yet, the phone widget is shown and titled
                        // but left empty.
                        data?.let {
                            etPhoneWidget.setStdCodeEditable(it.official_info.off_ph_code)
                            etPhoneWidget.setPhoneNumber(it.official_info.off_phone)}

                    }else if (StringUtils.equals(s,getString(R.string.residence),true)){
                        etPhoneWidget.setWidgetVisibility(View.VISIBLE)

                        etPhoneWidget.setTitle( getString(R.string.res_land))
                        data?.let {
                            etPhoneWidget.setStdCodeEditable(it.residential_info.res_ph_code)
                            etPhoneWidget.setPhoneNumber(it.residential_info.res_phone)
                        }
                    }
                }
            })
            .setErrorMessage("Please select alternate contact number")
            .build()
        // The phone widget starts hidden. The listener above reads etPhoneWidget only when an
        // option is picked, which happens after this assignment.
        etPhoneWidget = PhoneWidget.Builder(
            mainLayout)
            .setTitles("Std code", "Phone Number", "Enter landline number")
            .setScrollView(scrollView)
            .setVisibilityType(PhoneWidget.Visibility.GONE)
            .build()


        // Maps relation keys to labels. The separate list gives the display order, because HashMap
        // keeps no order. saveData stores the value of findMatchingRelationKey as relation_type.
        val rltnMap = HashMap<String, String>()
        rltnMap["7"] = "Salary"
        rltnMap["1"] = "Savings Account"
        rltnMap["5"] = "LOAN"
        rltnMap["6"] = "Credit Card"
        rltnMap["0"] = "NO RelationShip"

        val rltnList= arrayListOf("Salary",  "Savings Account","LOAN","Credit Card",
            "NO RelationShip")
        sbiRelationWidget = AccountRelationWidget.Builder(
            mainLayout)
            .setTitles(
                getString(R.string.rltn_bank),
                "cbfbf"
            )
            .setScrollView(scrollView)
            .setBankRelationList(rltnMap)
            .setStateList(rltnList)
            .build()
        sbiRelationWidget.buildRelationList()
        sbiRelationWidget.hideAccountField(getString(R.string.rltn_bank))
        // Both Yes and No count as a selection for isValid. The button stream, however, needs its
        // selection observable to emit true.
        lastSalaryslip= YesNoWidget.Builder(
            mainLayout)
            .setTitle("Do You have Last 3 Months Salary Slips*")
            .setOptions(YesNoWidget.Option(getString(R.string.yes), "1"),
                YesNoWidget.Option(getString(R.string.no), "0"))
            .setScrollView(scrollView)
            .setErrorMessage("Please select have you last 3 months salary slips")
            .build()


        presentAddDoc = DropDownWidget4.Builder(
            mainLayout)
            .withTitle(getString(R.string.select_address))
            .withErrorMessage("Please select present address Proof")
            .withDropDownList(AddressProofData.getDesignation())
            .withEventInterface(this)
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withPopupTitle("Select Address Proof")
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .build()

        idproofDoc = DropDownWidget4.Builder(
            mainLayout)
            .withTitle(getString(R.string.select_id))
            .withErrorMessage("Please select ID Proof")
            .withDropDownList(AddressProofData.getIDProofDropDownList())
            .withPopupTitle("Select ID Proof")
            .withEventInterface(this)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withScrollView(scrollView)
            .build()


        // The terms key is built from ApiConstants.TNC_KEY_PREFIX and is passed to the widget
        // together with the consent text.
        val apiKey: String = ApiConstants.TNC_KEY_PREFIX + "7"
        ccTnCWidget = TncWidget2.Builder(mainLayout)
            .setTitleAndUrl(
                "By clicking on Continue, you consent to receiving communications including, " +
                        "but not limited to SMS, e-mails, phone calls from us with respect to your transaction " +
                        "on the website or for any other purpose.This consent will override any registration for " +
                        "DNC / NDNC. I have read customer declaration of ICICI Card and understood all its terms and conditions.",
                apiKey
            )
            .setScrollView(scrollView)
            .setEventInterface(this)
            .setErrorMessage("Please accept terms and conditions")
            .build()

        // The same consent text is also set as the widget's info text.
        ccTnCWidget.setInfoText("By clicking on Continue, you consent to receiving communications including, " +
                "but not limited to SMS, e-mails, phone calls from us with respect to your transaction " +
                "on the website or for any other purpose.This consent will override any registration for " +
                "DNC / NDNC. I have read customer declaration of ICICI Card and understood all its terms and conditions.")

        // The button sends its clicks to this fragment's onClick.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(
            mainLayout)
            .setButtonText(
                getString(R.string.btn_finish))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setClickListener(this)
            .setEventInterface(this)
            .build()

    }

    /**
     * The checks run in form order and stop at the first failure. Widgets further down are not
     * validated, and show no error, until every earlier one passes.
     */
    public override fun isValid():Boolean {
        if (rbAlternateContactNumber.validate()){
            if (etPhoneWidget.validateAll()){
                if (sbiRelationWidget.validateAll()){
                    if (lastSalaryslip.validate()){
                        if (presentAddDoc.validate()){
                            if (idproofDoc.validate()){
                                if (ccTnCWidget.validate()){
                                    return true
                                }
                            }

                        }
                    }
                }
            }

        }
        return false
    }

    /**
     * The timing covers only the synchronous work, because saveApiRequestAndData just starts
     * asynchronous requests. toSeconds truncates, so 1999 ms is sent as 1. The time is sent even
     * when the activity is null or the form is invalid.
     */
    override fun onClick(view: View) {
        val btnStartTime = System.currentTimeMillis()
        if (activity != null) {
            performclick(view) {
                if (isValid()) {
                    Analytics.logButtonClick( "AddnlDetails",
                        "Main", btCheckAvailOffer.text, null)
                    saveApiRequestAndData()
                    Analytics.logScreen("FragAdditionalInfoICICI")
                }
            }
        }
        val diff = System.currentTimeMillis() - btnStartTime
        val time = TimeUnit.MILLISECONDS.toSeconds(diff)
        sendSpendTime("PQ_OFFICE_FORM_NEXT", btnStartTime, System.currentTimeMillis(), time, "0")
    }

    /**
     * Injecting before super.onCreate means the injected factory and session fields are set before
     * any later lifecycle code, such as onViewCreated, reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // The layout supplies only the scroll view and mainLayout; initialization adds every
        // widget into mainLayout at runtime.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    /**
     * Required by the implemented interfaces; requests in this fragment are handled through
     * LiveData observers instead.
     */
    override fun onRequestSuccess(baseResponse: BaseResponse) {}

    /**
     * Disposing here stops the button stream from calling into widgets of a destroyed view.
     */
    override fun onDestroyView() {
        buttonDisposable?.dispose()
        buttonDisposable = null
        super.onDestroyView()
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The ICICIViewModel is scoped to this fragment, while CCSharedViewModel is scoped to the
        // activity and therefore shared with the other steps.
        iciciViewModel=ViewModelProvider(this, viewModelProvidersFactory).get(ICICIViewModel::class.java)

        ccSharedViewModel=ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)

        initialization(view)

        // Marks this as step 5 in the shared model's step tracking.
        ccSharedViewModel!!.setCurrentStepPosition(5)

        // Both calls need the widgets, so they must come after initialization. The profile request
        // starts first, and the button stream then subscribes to widgets that already exist.
        getProfileData()
        buttonEnableObserver()
    }

    /**
     * Prefills only the relation, ID proof and address proof, each only when non-blank. The phone
     * number is filled when a contact type is picked. The view then scrolls back to the top.
     */
    public override fun prefillData() {
        data?.let {
            if (!TextUtils.isEmpty(it.official_info.relation_type)){
                sbiRelationWidget.prefillValues(it.official_info.account_number, it.official_info.relation_type)
            }

            if (!TextUtils.isEmpty(it.residential_info.idProof)){
                idproofDoc.selectByText(it.residential_info.idProof)
            }
             if (!TextUtils.isEmpty(it.residential_info.proofAddDoc)){
                presentAddDoc.selectByText(it.residential_info.proofAddDoc)
            }
        }

        scrollView.smoothScrollTo(0, 0)
    }
    /**
     * Runs only while attached to an activity. It reads `data` without a null check, so it relies
     * on saveApiRequestAndData having already returned when `data` is null.
     */
    override fun saveData() {
        activity?.let {
            // "1" is the id given to the office option, so any other selection, including none,
            // writes the number into the residential fields.
            if (StringUtils.equals(rbAlternateContactNumber.getSelectedId(),"1",true)){
                data.official_info.off_phone = etPhoneWidget.phoneNumber
                data.official_info.off_ph_code = etPhoneWidget.stdCode
            }else{
                data.residential_info.res_phone = etPhoneWidget.phoneNumber
                data.residential_info.res_ph_code = etPhoneWidget.stdCode

            }
             // The relation is stored as the key found by the widget, not as its label; the two
             // proofs are stored as the selected values.
             data.official_info.relation_type = sbiRelationWidget.findMatchingRelationKey()
             data.official_info.lastthreemonthsalary = lastSalaryslip.getSelectedId()
             data.residential_info.proofAddDoc = presentAddDoc.getSelectedValue()
             data.residential_info.idProof = idproofDoc.getSelectedValue()

        }

    }

    /**
     * An error event is logged, sent to Analytics with its bundle, and its exception is recorded
     * in Crashlytics.
     */
    override fun trackComponentErrorEvent(
        event: String,
        e: Throwable,
        bundle: Bundle
    ) {
        Logger3.log("ComponentEvent", "ErrorEvent:- $event")
        Analytics.logEvent(event, bundle)

        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Non-error events go to RemoteConfigManager.trackEvent rather than to Analytics.
     */
    override fun trackComponentEvent(event: String, bundle: Bundle) {
        Logger3.log("ComponentEvent", "Event:- $event")
        RemoteConfigManager.trackEvent(event, bundle)
    }
}
