/*
 * Runs the SBI additional-details step of the credit card stepper. It builds a form with a yes/no
 * existing-relationship question, an account relation picker, a designation search and a terms
 * checkbox. It loads the profile to prefill the form, and a combined Rx stream restyles the submit
 * button as the fields change. On a valid click it copies the widget values into the profile and
 * saves it through SbiViewModel, merges the returned map into the activity-scoped
 * CCSharedViewModel request, then posts the final request. On status 100 it hands the response to
 * the host activity. The request map and the profile live in the shared view model, so later steps
 * see what this step added.
 */
package com.fenlanix.android.ccStepper.additionalUI

import dagger.android.HasAndroidInjector
import android.app.Application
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
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.additionalViewmodels.SbiViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AccountRelationWidget
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.ComponentServices
import unnamed.DesignationWidget
import io.reactivex.disposables.Disposable
import unnamed.EventInterface
import unnamed.FlowResult
import dagger.android.support.AndroidSupportInjection
import unnamed.HeaderWidget
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NetworkClient
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitButtonWidget
import unnamed.TncWidget2
import unnamed.ViewModelFactory
import unnamed.FormCompleteListener
import unnamed.YesNoWidget

/**
 * Acts as the click listener and event sink for its own widgets; FormCompleteListener supplies
 * isValid, prefillData and saveData.
 */
class SbiAdditionalFormFrag: BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface {

    /**
     * componentServices and application are only handed to the designation widget, which loads its
     * list from an API.
     */
    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var preferenceUtil:NetworkClient

    /**
     * Returned by androidInjector so objects injected through this fragment resolve against the
     * same graph.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * The same factory creates both the fragment-scoped SbiViewModel and the activity-scoped
     * CCSharedViewModel.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Every widget field below is lateinit and assigned in initialization; touching one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: NestedScrollView
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2
    private lateinit var rbCCSbiRel: YesNoWidget
    private lateinit var sbiRelationWidget: AccountRelationWidget
    private lateinit var designation: DesignationWidget
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var sbiViewModel: SbiViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private lateinit var ccTnCWidget: TncWidget2
    /**
     * Analytics parameters (lender id and name) sent both when the form lands and when it is
     * submitted.
     */
    private lateinit var provideAction: HashMap<String, Any>
    /**
     * Kept so onDestroyView can end the button-state stream started in buttonEnableObserver.
     */
    private var buttonDisposable: Disposable? = null

    override fun getScreenName(): String {
        return "CCAddnl"
    }

    /**
     * Requires ccSharedViewModel to be set already, because the cross-sell branch writes into its
     * request map.
     */
    override public fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayoutll = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag joins category, screen name and subcategory order with commas, for example
        // "cat,CCAddnl,3".
        mainLayoutll.tag = "$category,$screenName,$subcatorder"
        val headerWidgetBuilder = HeaderWidget.Builder(mainLayoutll)
        headerWidgetBuilder.title("Alternate Details")
        headerWidgetBuilder.subTitle(getString(R.string.cc_additional_sub))
        // Only the presence of the crossSell key matters; its value is never read.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headerWidgetBuilder.title("SBI " + getString(R.string.additional_details))
        }
        // The cross-sell value is copied only when it is non-empty and not exactly "0": "1" is
        // copied, while "" and "0" are skipped.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) &&
            !TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL)) &&
            !requireArguments().getString(ApiConstants.PARAMS_X_SELL).equals("0", false)) {
            val apiRequest = ccSharedViewModel.apiRequest
            apiRequest[ApiConstants.PARAMS_X_SELL] = requireArguments().getString(ApiConstants.PARAMS_X_SELL)
        }
        // Rebuilt on every initialization, so lender fields from an earlier view never carry over.
        provideAction = HashMap()
        // Each lender field is added only when the argument exists and is a non-null string.
        if (arguments != null && requireArguments().containsKey("offerGroupId") && requireArguments().getString("offerGroupId") != null) {
            provideAction["Lender_ID"] = requireArguments().getString("offerGroupId")!!
        }
        if (arguments != null && requireArguments().containsKey("groupName") && requireArguments().getString("groupName") != null) {
            provideAction["Lender_Name"] = requireArguments().getString("groupName")!!
        }
        Analytics.trackEvent("CC_AdditionalForm_Landed", provideAction)
        headerWidgetBuilder.eventInterface(this)
        headerWidgetBuilder.showDetails(true)
        headerWidgetBuilder.build()

        //Bank Relationship
        val yesNoWidgetBuilder = YesNoWidget.Builder(mainLayoutll)
            .setTitle("Do you have any Existing Relationship with " + "SBI" + " or its Associate Banks?")
            .setOptions(YesNoWidget.Option(getString(R.string.yes), "1"), YesNoWidget.Option(getString(R.string.no), "0"))
        // The listener reads sbiRelationWidget, which is assigned further down. This works only
        // because a selection can happen only after initialization finishes.
        rbCCSbiRel = yesNoWidgetBuilder.setScrollView(scrollView)
            .setListener(object : YesNoWidget.OptionListener {
                override fun optionSelected(selectedOption: YesNoWidget.Option) {
                    if (selectedOption.value.equals("Yes", true))
                        sbiRelationWidget.setLayoutVisible(true)
                    else
                        sbiRelationWidget.setLayoutVisible(false)
                }
            })
            .setErrorMessage("Please select have you any existing relationship with " + "SBI")
            .build()

        // Keys are the relation codes and values are the labels the relation widget shows;
        // saveData stores the result of findMatchingRelationKey.
        val pairs = HashMap<String, String>()
        pairs["1"] = "Savings Account no."
        pairs["2"] = "Debit Card no."
        pairs["3"] = "Fixed Deposit"
        pairs["4"] = "PPF"
        pairs["5"] = "Any Loan Account no(car/home/PL etc)"

        val accountRelationWidgetBuilder = AccountRelationWidget.Builder(mainLayoutll)
            .setTitles(getString(R.string.account_number_optional), getString(R.string.acnt_type_iifl))
        sbiRelationWidget = accountRelationWidgetBuilder
            .setScrollView(scrollView)
            .setBankRelationList(pairs)
            .build()
        // The list is built from the map and the section hidden, so it stays hidden until the
        // listener shows it or the widget is prefilled.
        sbiRelationWidget.buildRelationListFromMap()
        sbiRelationWidget.setLayoutVisible(false)

        //Designation
        val designationWidgetBuilder = DesignationWidget.Builder(mainLayoutll)
            .configure(ApiConstants.CC_SBI_DESIGNATION_API, viewLifecycleOwner, application, componentServices)
        // The SBI widget type and the endpoint passed to configure decide which designation list
        // is searched.
        designation = designationWidgetBuilder
                .setScrollView(scrollView)
                .setWidgetType(DesignationWidget.WidgetType.SBI)
                .setPopupTitle("Please Enter the Designation")
                .setTitle("Please enter the designation")
                .setErrorText("Please enter your designation")
                .build()

        //Terms N Condition
        ccTnCWidget = TncWidget2.Builder(mainLayoutll)
            .setTitleAndUrl("I have read customer declaration of SBI Card and understood all its terms and conditions. I also authorize SBI to share the information of my account required by SBI Card solely for the purpose of issuance of SBI Card in my name.", ApiConstants.CC_SBI_TNC_KEY + 1)
            .setScrollView(scrollView)
            .setEventInterface(this)
            .setErrorMessage("Please accept terms and conditions")
            .build()

        ccTnCWidget.setInfoText("I have read customer declaration of SBI Card and understood all its terms and conditions. I also authorize SBI to share the information of my account required by SBI Card solely for the purpose of issuance of SBI Card in my name.")

        //Submit Button
        val submitButtonBuilder = SubmitButtonWidget.SubmitButtonBuilder(mainLayoutll)
            .setButtonText(getString(R.string.btn_finish))
        // Starts active; buttonEnableObserver later changes only its background, and clicks still
        // reach onClick.
        btCheckAvailOffer = submitButtonBuilder
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setEventInterface(this)
            .setClickListener(this)
            .build()
    }

    /**
     * The && short-circuits, so once one widget fails, the widgets after it are not validated and
     * show no error.
     */
    override fun isValid(): Boolean {
        return rbCCSbiRel.validate() && sbiRelationWidget.validateAll() && designation.validate() && ccTnCWidget.validate()
    }

    /**
     * Timing and sendSpendTime run even when the activity is gone or validation fails.
     */
    override fun onClick(view: View) {

        val startTime: Long = System.currentTimeMillis()

        if (activity != null) {
            // The block runs through performclick with the clicked view, and only a valid form is
            // tracked and saved.
            performclick(view) {
                if (isValid()){

                    Analytics.trackButtonClick("AddnlDetails", "Main",  btCheckAvailOffer.text, null)
                    saveApiRequestAndData()
                    Analytics.sendEvent("Credit Card","C_BUTTON_CC_AD_SBI_FINISH")
                }
            }
        }
        // endTime is already a duration, and delta truncates it to whole seconds: 1500 ms gives 1.
        val endTime = System.currentTimeMillis() - startTime
        val delta = TimeUnit.MILLISECONDS.toSeconds(endTime)
        sendSpendTime("PQ_OFFICE_FORM_NEXT", startTime, System.currentTimeMillis(), delta, "0")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain the scrollView and mainLayout ids that initialization
        // looks up.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    /**
     * Order matters: the view models come first because initialization reads the shared one.
     * Widgets are built before the profile load prefills them and before the button stream
     * subscribes to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sbiViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(SbiViewModel::class.java)
        // Scoped to the activity, so the request map and profile are shared with the other stepper
        // steps.
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)

        initialization(view)
        // Tells the shared view model the stepper is on step index 5.
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    /**
     * Each field is prefilled only when its stored value is non-empty; the scroll back to the top
     * happens either way.
     */
    override fun prefillData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data.official_info.hdn_relation))
                rbCCSbiRel.selectById(data.official_info.hdn_relation)

            if (!TextUtils.isEmpty(data.official_info.designation)) {
                designation.setSelectedText(data.official_info.designation)
            }

            if (!TextUtils.isEmpty(data.official_info.relation_type)){
                val officialInfo = data.official_info
                // Account number and relation type are restored together, keyed on relation_type
                // being non-empty.
                sbiRelationWidget.prefillValues(officialInfo.account_number, officialInfo.relation_type)
            }
        }

        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Writes the current widget values back into the profile's official_info so they are sent with
     * it; skipped once the fragment is detached.
     */
    override fun saveData() {
        if (activity != null) {
            data.official_info.designation = designation.getSearchText()
            data.official_info.hdn_relation = rbCCSbiRel.getSelectedId()
            data.official_info.relation_type = sbiRelationWidget.findMatchingRelationKey()
            data.official_info.account_number = sbiRelationWidget.getAccountNumber()
        }
    }


    override fun onRequestSuccess(baseResponse: BaseResponse) {

    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so the stream cannot restyle a button whose view is
        // gone.
        buttonDisposable?.dispose()
        buttonDisposable = null
        super.onDestroyView()
    }

    /**
     * Each call creates and shows a new progress bar, which is dismissed on any response.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        sbiViewModel.getProfileData().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                fenlaNixProgressBar.dismiss()
                // Status 100 stores the profile in both the fragment and the shared view model,
                // then prefills. 401 shows the auth-failure handling, and any other status shows
                // the server message.
                when (profileInfoResponse.info.status) {
                    100 -> {
                        data = profileInfoResponse.data
                        ccSharedViewModel.profileData = data
                        prefillData()
                    }
                    401 -> AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
                }
            }
        })
    }

    /**
     * Runs after validation: it fills the request map and profile, saves them, then chains into
     * hitFinalApi.
     */
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        val apiRequest = ccSharedViewModel.apiRequest
        // The offer_id argument is sent as the card type parameter of the shared request.
        apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = requireArguments().getString("offer_id")
        // Must run before saveApiDataAndReturn so the saved profile holds the values just entered.
        saveData()
        sbiViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>?> {
            override fun onChanged(stringStringHashMap: HashMap<String, String>?) {
                // null: the profile could not be saved.
                if (stringStringHashMap == null) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                    return
                }
                // The map returned by the save is handed to the shared view model before the final
                // request is sent.
                ccSharedViewModel.saveApiData(stringStringHashMap)
                hitFinalApi()
            }
        })
    }

    /**
     * Adds the target URL and lead id to the shared request, posts it, and reports success to the
     * host.
     */
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)
        if (requireActivity() is CCStepperActivity) {
            val leadUniqueId = (requireActivity() as CCStepperActivity).ccViewModel.leadUniqueId
            // The lead id is added only when the host is CCStepperActivity; a null id there throws
            // at the !! assertion.
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = leadUniqueId!!
        }
        // Observed with the fragment itself as lifecycle owner rather than viewLifecycleOwner.
        sbiViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, object : androidx.lifecycle.Observer<BaseResponse> {
            override fun onChanged(plFinalStepResponse: BaseResponse) {
                fenlaNixProgressBar.dismiss()
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        val animDone = FlowResult()
                        animDone.code = 7
                        animDone.message = "Success"
                        animDone.response = plFinalStepResponse
                        // The fragment's own arguments, or an empty Bundle, go back to the host
                        // with the response.
                        val bundle = arguments ?: Bundle()
                        Analytics.trackEvent("CC_AdditionalForm_Submit", provideAction)
                        (activity as FragCallBackInterface)
                            .onFormComplete(307,
                                "Success",
                                plFinalStepResponse,
                                bundle)
                    }
                    401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", plFinalStepResponse.info.message, "Ok")
                }
            }
        })
    }

    /**
     * Widget events are logged and forwarded to RemoteConfigManager.
     */
    override fun trackComponentEvent(eventName: String, eventMap: Bundle) {
        Logger.logDebug("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, eventMap)
    }

    /**
     * Widget errors go to Analytics as an event and to Crashlytics as a recorded exception.
     */
    override fun trackComponentErrorEvent(eventName: String, e: Throwable, eventMap: Bundle) {
        Logger.logDebug("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.logEvent(eventName, eventMap)
        FirebaseCrashlytics.getInstance().recordException(e)
    }


    /**
     * combineLatest emits only after all five sources have emitted once, then again on each
     * change. The yes/no branch uses the widget's current selected value, not t1.
     */
    private fun buttonEnableObserver() {
        Observable.combineLatest(rbCCSbiRel.observeSelection(), sbiRelationWidget.getRelationChanges(),sbiRelationWidget.getAccountNumberChanges(), designation.getSearchTextObservable(), ccTnCWidget.createObservable()
        ) { t1: Boolean, t2: String, t3: String, t4: String, t5: Boolean ->

            if (rbCCSbiRel.getSelectedValue().equals(getString(R.string.yes), true)) {
                // With the answer Yes, relation, account number, designation and terms must all be
                // filled.
                t1 && t2.isNotEmpty() && t3.isNotEmpty() && t4.isNotEmpty()  && t5
            } else {
                // With any other answer only the selection, designation and terms count. For
                // example t1 true, t4 "Manager" and t5 true enable the button even when t2 and t3
                // are empty.
                t1  && t4.isNotEmpty() && t5
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    buttonDisposable = d
                }
                override fun onNext(isEnabled: Boolean) {
                    if (isEnabled)
                        btCheckAvailOffer.setActiveBackground()
                    else
                        btCheckAvailOffer.setInactiveBackground()
                }
                // After an error the Rx stream ends, so the button background stops following
                // later changes.
                override fun onError(e: Throwable) {
                    Logger.logError(e)
                }

                override fun onComplete() {

                }

            })
    }


}
