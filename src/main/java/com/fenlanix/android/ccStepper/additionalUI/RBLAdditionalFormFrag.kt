/*
 * Runs one step of a card application: it collects an alternate landline (office or residence) and
 * a consent checkbox, then saves the profile and sends the final request. onViewCreated gets a
 * fragment-scoped RBLViewModel and an activity-scoped CCSharedViewModel, builds the widgets, loads
 * the profile into the inherited `data` field and links the widgets' inputs to the button's look.
 * A click passes isValid, saveApiRequestAndData, saveData, RBLViewModel.saveApiDataAndReturn and
 * hitFinalApi in that order, ending in the host's onFormComplete. `data` and the shared
 * `apiRequest` map are the state that these steps read and write.
 */
package com.fenlanix.android.ccStepper.additionalUI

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
import com.fenlanix.android.ccStepper.additionalViewmodels.RBLViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.Analytics
import dagger.android.HasAndroidInjector
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.BaseApiActivity
import io.reactivex.functions.Function4
import androidx.lifecycle.Observer
import unnamed.EventInterface
import unnamed.RemoteConfigManager
import unnamed.FlowResult
import unnamed.HeaderWidget
import dagger.android.support.AndroidSupportInjection
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import unnamed.PhoneWidget
import io.reactivex.schedulers.Schedulers
import unnamed.StringUtils
import unnamed.SubmitButtonWidget
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.TncWidget2
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Acts as the EventInterface for its widgets (header, consent, button) and supplies the Dagger
 * injector for objects attached to it.
 */
class RBLAdditionalFormFrag : BaseFragment(), HasAndroidInjector, EventInterface {

    /**
     * One factory serves both view models, which differ only in the owner they are scoped to.
     */
    @set:Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @set:Inject
    lateinit var prefsUtil: UserSessionManager
    private lateinit var rblViewModel: RBLViewModel

    /**
     * Returned from androidInjector, so members injected through this fragment are resolved by
     * this injector.
     */
    @set:Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Activity scope gives every step fragment of the same activity the same instance, so
     * `apiRequest` gathers values across steps.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds the combined-input subscription; clear() runs in onDestroyView, so a dropped view no
     * longer changes the button, and the container can take a new subscription if the view is
     * created again.
     */
    private val disposables = CompositeDisposable()
    private lateinit var scrollView: NestedScrollView

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * View models must exist before initialization, whose header block writes into `apiRequest`,
     * and the widgets must exist before buttonEnableObserver subscribes to their streams.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rblViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(RBLViewModel::class.java)

        ccSharedViewModel =
            ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)

        initialization(view)
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    override fun getScreenName(): String = "CCAddnl"

    /**
     * Replaced by a new bar on each request, so it always refers to the most recently shown one.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    private lateinit var rbAlternateContactNumber: YesNoWidget
    private lateinit var etPhoneWidget: PhoneWidget
    private lateinit var ccTnCWidget: TncWidget2
    private lateinit var btCheckAvailOffer: SubmitButtonWidget

    override fun initialization(rootView: View) {

        scrollView = rootView.findViewById(R.id.scrollView)
        val llMainLayout: LinearLayout = rootView.findViewById(R.id.mainLayout)

        // Comma-joined category, screen name and subcategory order, e.g. "a,b,c".
        llMainLayout.tag = "$category,$screenName,$subcatorder"
        HeaderWidget.Builder(llMainLayout)
            .title("Alternate Details")
            .subTitle(getString(R.string.cc_additional_sub))
            .also {
                // Only the presence of the "crossSell" key matters; the title becomes "RBL "
                // followed by the resource text, whatever the value.
                if (arguments != null && requireArguments().containsKey("crossSell")) {
                    it.title(
                        "RBL " + getString(R.string.additional_details)
                    )
                }
            }
            .also {
                // The cross-sell value is copied into the shared request only if it is non-empty
                // and not "0"; for "" or "0" any value already in the map stays as it was.
                if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) && !TextUtils.isEmpty(
                        requireArguments().getString(ApiConstants.PARAMS_X_SELL)
                    )
                    && !StringUtils.isEqual(
                        requireArguments().getString(ApiConstants.PARAMS_X_SELL), "0", false
                    )
                ) {
                    ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] =
                        requireArguments().getString(ApiConstants.PARAMS_X_SELL)
                }
            }.eventInterface(this).showDetails(true).build()


        // The two options carry the ids "1" for office and "0" for residence; saveData relies on
        // "1".
        rbAlternateContactNumber =
            YesNoWidget.Builder(llMainLayout).setTitle(getString(R.string.contact_Notoptional))
                .setOptions(
                    YesNoWidget.Option(
                        getString(R.string.office_newcc), "1"
                    ), YesNoWidget.Option(
                        getString(R.string.residence_newcc), "0"
                    )
                ).setScrollView(scrollView).setListener(object :
                    YesNoWidget.OptionListener {
                    // Shows the phone widget and, once the profile is loaded, fills it from the
                    // matching section of `data`; while `data` is null the fields keep whatever
                    // they hold.
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        val selectedValue = selectedOption.value
                        if (StringUtils.isEqual(selectedValue,
                                getString(R.string.office_newcc), true
                            )
                        ) {
                            // etPhoneWidget is assigned only by the builder further down, so this
                            // listener must not be called while this builder runs.
                            etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                            etPhoneWidget.setTitle(getString(R.string.off_land))
                            if (data != null) {
                                etPhoneWidget.setStdCodeEditable(data.official_info.off_ph_code)
                                etPhoneWidget.setPhoneNumber(data.official_info.off_phone)
                            }
                        } else if (StringUtils.isEqual(selectedValue, getString(R.string.residence_newcc), true)) {
                            etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                            etPhoneWidget.setTitle(getString(R.string.res_land))
                            if (data != null) {
                                etPhoneWidget.setStdCodeEditable(data.residential_info.res_ph_code)
                                etPhoneWidget.setPhoneNumber(data.residential_info.res_phone)
                            }
                        }
                    }
                }).setErrorMessage("Please select alternate contact number").build()

        // Hidden until an option is picked.
        etPhoneWidget = PhoneWidget.Builder(llMainLayout)
            .setTitles(
                "Std code",
                "Phone Number",
                "Enter Landline Number"
            ).setVisibilityType(PhoneWidget.Visibility.GONE).build()

        // The terms URL is the shared prefix with "2" appended.
        ccTnCWidget = TncWidget2.Builder(llMainLayout).setTitleAndUrl(
            "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of RBL Card and understood all its terms and conditions.",
            ApiConstants.TNC_URL_PREFIX + "2"
        ).setScrollView(scrollView).setEventInterface(this)
            .setErrorMessage("Please accept terms and conditions").build()

        ccTnCWidget.setInfoText(
            "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of RBL Card and understood all its terms and conditions.")

        // Starts ACTIVE; buttonEnableObserver changes only its background afterwards, and clicks
        // reach onClick through setClickListener(this).
        btCheckAvailOffer =
            SubmitButtonWidget.SubmitButtonBuilder(llMainLayout).setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE).setEventInterface(this)
                .setClickListener(this).build()

    }

    /**
     * combineLatest emits nothing until each of the four sources has emitted once, then emits on
     * every change. Example: office chosen, phone "2345678", STD code "", consent true gives
     * false, and the button goes inactive.
     */
    private fun buttonEnableObserver() {

        // The landline fields are only required when the office option is selected
        Observable.combineLatest(rbAlternateContactNumber.observeSelection(),
            etPhoneWidget.phoneInput,
            etPhoneWidget.stdCodeInput,
            ccTnCWidget.createObservable(),
            Function4<Boolean, String, String, Boolean, Boolean> { t1, t2, t3, t4 ->
                if (StringUtils.isEqual(
                        rbAlternateContactNumber.getSelectedValue(),
                        getString(R.string.office),
                        true
                    )
                ) {
                    return@Function4 t1 && t2.isNotEmpty() && t3.isNotEmpty() && t4
                } else {
                    return@Function4 t1 && t4
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                override fun onComplete() {
                }

                // Each subscription is registered here so onDestroyView can drop it.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }

                // Only the look changes; the button stays clickable, and isValid in onClick
                // decides whether anything is submitted.
                override fun onNext(t: Boolean) {
                    if (t) {
                        btCheckAvailOffer.setActiveBackground()
                    } else
                        btCheckAvailOffer.setInactiveBackground()
                }

                // After onError the stream is finished, so the button's background stops following
                // the inputs.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

            })

    }

    /**
     * && stops at the first widget that fails, so the widgets after it are not validated on that
     * click.
     */
    override fun isValid(): Boolean {
        return rbAlternateContactNumber.validate() && etPhoneWidget.validateAll() &&
                ccTnCWidget.validate()
    }

    /**
     * Responses for this step come through the LiveData observers in getProfileData and
     * hitFinalApi instead.
     */
    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * Writes the phone widget's values into `data` in place: id "1" fills official_info, any other
     * id, or none, fills residential_info. `data` must be non-null, which saveApiRequestAndData
     * checks first.
     */
    override fun saveData() {

        if (activity != null) {

            if (StringUtils.isEqual(
                    rbAlternateContactNumber.getSelectedId(),
                    "1",
                    true
                )
            ) {
                data.official_info.off_phone = etPhoneWidget.phoneNumber
                data.official_info.off_ph_code = etPhoneWidget.stdCode
            } else {
                data.residential_info.res_phone = etPhoneWidget.phoneNumber
                data.residential_info.res_ph_code = etPhoneWidget.stdCode
            }
        }
    }

    /**
     * Only scrolls to the top; the phone fields are filled when an option is chosen.
     */
    override fun prefillData() {
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Each call shows a new progress bar and registers another observer on profileData, tied to
     * the view's lifecycle.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()

        rblViewModel.profileData.observe(viewLifecycleOwner,
            Observer<ProfileInfoResponse> { profileInfoResponse ->
                fenlaNixProgressBar!!.dismiss()
                // Status 100 is success, 401 goes to the auth-failure handler, and any other
                // status shows the server message in a dialog.
                when (profileInfoResponse.info.status) {
                    401 -> AppUtils.showAuthFailure(
                        activity,
                        profileInfoResponse.info.message
                    )
                    100 -> {
                        // Kept in both places so later steps and the final save read the same
                        // profile.
                        data = profileInfoResponse.data
                        ccSharedViewModel.profileData = data
                        prefillData()
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(
                            activity, "Alert", profileInfoResponse.info.message, "Ok"
                        )
                    }
                }
            })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the injected fields are set before any lifecycle
        // code uses the factory.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain the ids scrollView and mainLayout, which initialization looks
        // up.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }


    override fun onClick(v: View) {

        // Only the synchronous part of the click is timed; the network calls finish later and are
        // not included.
        val startTime = System.currentTimeMillis()
        if (activity != null) {

            performclick(v) {

                if (isValid()) {
                    val clickText = btCheckAvailOffer.text
                    Analytics.trackClick("AddnlDetails", "Main", clickText, null)
                    // Starts the chain: save the request and profile, then hitFinalApi once that
                    // save succeeds.
                    saveApiRequestAndData()
                    Analytics.trackEvent("Credit Card", "C_BUTTON_CC_AD_RBL_FINISH")
                }

            }

        }
        val endTime = System.currentTimeMillis() - startTime

        // toSeconds truncates, so 999 ms is reported as 0 and 1500 ms as 1.
        val timeSpent = TimeUnit.MILLISECONDS.toSeconds(endTime)
        // Sent on every click, including invalid ones and those made with no activity attached.
        sendSpendTime(
            "PQ_OFFICE_FORM_NEXT",
            startTime,
            System.currentTimeMillis(),
            timeSpent,
            "0"
        )


    }

    /**
     * Sends the accumulated shared request to the URL passed in the arguments; requireArguments
     * throws IllegalStateException if the fragment has no arguments.
     */
    private fun hitFinalApi() {

        fenlaNixProgressBar = FenlaNixProgressBarV2(activity,false)
        fenlaNixProgressBar!!.show()

        ccSharedViewModel.apiRequest.run {
            put(
                BaseApiActivity.URL,
                requireArguments().getString(BaseApiActivity.URL)
            )
        }

        // Observed with the fragment as owner, not the view lifecycle, so the result can still
        // arrive after the view is destroyed.
        rblViewModel.hitApi(ccSharedViewModel.apiRequest)
            .observe(this, Observer<BaseResponse> { plFinalStepResponse ->
                fenlaNixProgressBar!!.dismiss()
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        val flowResult = FlowResult()
                        flowResult.code = 7
                        flowResult.message = "Success"
                        flowResult.response = plFinalStepResponse

                        // Falls back to an empty Bundle so the host always receives a non-null
                        // one.
                        var mBundle = arguments
                        if (mBundle == null) {
                            mBundle = Bundle()
                        }

                        (activity as FragCallBackInterface).onFormComplete(
                            307,
                            "Success", plFinalStepResponse, mBundle
                        )
                    }
                    401 -> AppUtils.showAuthFailure(
                        activity, plFinalStepResponse.info.message
                    )
                    else -> {
                        AlertDialogHelper.showMessageDialog(
                            activity, "Alert",
                            plFinalStepResponse.info.message, "Ok"
                        )
                    }

                }
            })
    }

    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        // The card type comes from the "offer_id" argument and is put before the request is handed
        // to the view model.
        ccSharedViewModel.apiRequest.put(
            ApiConstants.PARAMS_GL_CARD_TYPE,
            requireArguments().getString("offer_id")
        )

        // Must run before the call below so `data` already holds the chosen landline.
        saveData()

        // Passes the profile and the shared request together; the observer gets the resulting
        // string map, or null.
        rblViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(
            viewLifecycleOwner, Observer<HashMap<String, String>?> { stringStringHashMap ->
                // null: the profile could not be saved.
                if (stringStringHashMap == null) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                    return@Observer
                }
                // hitFinalApi runs only after this map has been handed to the shared view model.
                ccSharedViewModel.saveApiData(stringStringHashMap)
                hitFinalApi()
            })
    }

    /**
     * Receives the widgets' ordinary events (they were given this fragment as their event
     * interface) and forwards them to the log and RemoteConfigManager.
     */
    override fun trackComponentEvent(eventName: String, debugBundle: Bundle) {
        Logger3.logEvent("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, debugBundle)
    }

    /**
     * Error events also go to Analytics, and the exception is recorded in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, ex: Throwable, debugBundle: Bundle) {
        Logger3.logEvent("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.trackEvent(eventName, debugBundle)
        FirebaseCrashlytics.getInstance().recordException(ex)
    }

    /**
     * Required by HasAndroidInjector; returns the injected dispatching injector.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }
}
