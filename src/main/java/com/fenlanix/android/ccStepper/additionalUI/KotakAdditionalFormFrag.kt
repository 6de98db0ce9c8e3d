/*
 * Shows the Kotak alternate-details step of a credit-card form, loads the user's profile and sends
 * the final application request. onViewCreated runs the steps in order: it gets a fragment-scoped
 * KotakViewModel and an activity-scoped CCSharedViewModel, builds the widgets, marks step 5, loads
 * the profile and starts the observer that turns the submit button on or off. Picking office or
 * residence shows the phone widget and fills it from the matching profile section. On a valid
 * submit, the phone is written back into the profile and the profile is saved. The returned map is
 * merged into the shared request, the final API is called, and the host activity is told the form
 * is complete.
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
import com.fenlanix.android.ccStepper.additionalViewmodels.KotakViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.BaseApiActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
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

class KotakAdditionalFormFrag : BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface
{
    // Returned by androidInjector(), so objects injected through this fragment come from this
    // injector.
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    // Creates both view models in onViewCreated.
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    // Reassigned each time a request starts (profile load or final call) and dismissed in that
    // request's observer, so only the latest bar is kept here.
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2

    private lateinit var ccTnCWidget: TncWidget2
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var etPhoneWidget: PhoneWidget
    // The chosen option decides whether the phone widget reads and writes the office or the
    // residential part of the profile.
    private lateinit var rbAlternateContactNumber: YesNoWidget
    private lateinit var scrollView: NestedScrollView

    private lateinit var kotakViewModel: KotakViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel
    // Holds the button-state subscription. clear() in onDestroyView ends it but keeps the
    // container usable, unlike dispose(), so a recreated view can add a new one.
    private val disposables = CompositeDisposable()

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "CCAddnl"
    }

    // The yes/no listener reads etPhoneWidget only when an option is picked, so the phone widget
    // can be built after it.
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        val llParent = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Joins three values with commas. For example, category "CC" and subcatorder 2 give
        // "CC,CCAddnl,2".
        llParent.tag = "$category,${getScreenName()},$subcatorder"

        val headerWidget = HeaderWidget.Builder(llParent)
        headerWidget.title("Alternate Details")
        val title = getString(R.string.cc_additional_sub)
        headerWidget.subTitle(title)
        // Only the presence of the key matters here, not its value.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headerWidget.title("Kotak " + getString(R.string.additional_details))
        }
        // The cross-sell value is copied only if it is non-empty and not "0". For example, "3" is
        // stored, while "" or "0" leaves apiRequest untouched. This needs ccSharedViewModel, which
        // onViewCreated sets before calling this method.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL)
            && !TextUtils.isEmpty(requireArguments().getString((ApiConstants.PARAMS_X_SELL)))
            && !StringUtils.isEqual(requireArguments().getString(ApiConstants.PARAMS_X_SELL), "0", false)
        ) {
            ccSharedViewModel.apiRequest.put(
                ApiConstants.PARAMS_X_SELL,
                requireArguments().getString(ApiConstants.PARAMS_X_SELL)
            )
        }
        headerWidget.eventInterface(this)
        headerWidget.showDetails(true)
        headerWidget.build()

        val rbAlternateContactNumberBuilder = YesNoWidget.Builder(llParent)
        rbAlternateContactNumber = rbAlternateContactNumberBuilder
            .setTitle(getString(R.string.contact_Notoptional))
            .setOptions(
                YesNoWidget.Option(getString(R.string.office), "1"),
                YesNoWidget.Option(getString(R.string.residence), "0")
            )
            .setScrollView(scrollView)
            .setListener(object : YesNoWidget.OptionListener {
                // Reveals the phone widget and retitles it for the chosen place. It prefills from
                // the profile only if the profile has loaded; otherwise the fields keep whatever
                // they hold.
                override fun optionSelected(selectedOption: YesNoWidget.Option) {
                    val option = selectedOption.value
                    when {
                        StringUtils.isEqual(
                            option, getString(R.string.office),
                            true
                        ) ->
                        {
                            etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                            etPhoneWidget.setTitle(getString(R.string.off_land))
                            if (data != null) {
                                etPhoneWidget.setStdCodeEditable(data.official_info.off_ph_code)
                                etPhoneWidget.setPhoneNumber(data.official_info.off_phone)
                            }
                        }
                        StringUtils.isEqual(
                            option, getString(R.string.residence),
                            true
                        ) ->
                        {
                            etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                            etPhoneWidget.setTitle(getString(R.string.res_land))
                            if (data != null) {
                                etPhoneWidget.setStdCodeEditable(data.residential_info.res_ph_code)
                                etPhoneWidget.setPhoneNumber(data.residential_info.res_phone)
                            }
                        }
                    }
                }
            })
            .setErrorMessage("Please select alternate contact number")
            .build()

        // Starts hidden; the option listener is what makes it visible.
        etPhoneWidget = PhoneWidget.Builder(llParent)
            .setTitles("Std code","Phone Number","Enter Landline Number")
            .setVisibilityType(PhoneWidget.Visibility.GONE)
            .build()
        val ccTnCWidgetBuilder = TncWidget2.Builder(llParent)
        // The terms URL is TNC_URL_KEY with "6" appended.
        val url = ApiConstants.TNC_URL_KEY + "6"
        ccTnCWidget = ccTnCWidgetBuilder
            .setTitleAndUrl("By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of kotak Card and understood all its terms and conditions.", url)
            .setScrollView(scrollView)
            .setEventInterface(this)
            .setErrorMessage("Please accept terms and conditions")
            .build()
        ccTnCWidget.setInfoText("By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of kotak Card and understood all its terms and conditions.")
        val buttonBuilder = SubmitButtonWidget.SubmitButtonBuilder(llParent)
        // Starts ACTIVE; buttonEnableObserver then switches its background as the inputs change.
        btCheckAvailOffer = buttonBuilder
            .setButtonText(getString(R.string.btn_finish))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setEventInterface(this)
            .setClickListener(this)
            .build()
    }

    // Validation and saving run only inside the performclick callback and only while attached to
    // an activity. The spend-time event is sent in every case, even when nothing was saved.
    override fun onClick(view: View) {
        val startTime = System.currentTimeMillis()
        if (activity != null) {
            performclick(view)
            {
                if (isValid()) {
                    Analytics.logClick("AddnlDetails", "Main", btCheckAvailOffer.text, null)
                    Analytics.logCategoryEvent("Credit Card","C_BUTTON_CC_AD_KOTAK_FINISH")
                    saveApiRequestAndData()
                }
            }
        }
        // Covers only the synchronous part of the click. The later conversion truncates to whole
        // seconds, so 1500 ms is reported as 1.
        val timeSpent = System.currentTimeMillis() - startTime
        sendSpendTime(
            "PQ_OFFICE_FORM_NEXT",
            startTime,
            System.currentTimeMillis(),
            TimeUnit.MILLISECONDS.toSeconds(timeSpent),
            "0"
        )
    }

    // combineLatest emits only after all four sources have each emitted once, then again on every
    // change. With office chosen, all four must hold. Otherwise only a selection and the consent
    // count; for example, residence, consent and an empty phone give true.
    private fun buttonEnableObserver(){
        Observable.combineLatest(
            rbAlternateContactNumber.observeSelection(),
            etPhoneWidget.phoneInput,
            etPhoneWidget.stdCodeInput,
            ccTnCWidget.createObservable(),

            )
        { first: Boolean, second: String, third: String, fourth: Boolean ->

            // The landline number is only required when the office number is chosen
            if (StringUtils.isEqual(
                    rbAlternateContactNumber.getSelectedValue(),
                    getString(R.string.office),
                    true
                )
            ) {
                first && second.isNotEmpty() && third.isNotEmpty() && fourth
            } else {
                first && fourth
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }

                // After an error the stream ends, so the button keeps its last background.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {

                }

                override fun onNext(isActive: Boolean) {
                    if (isActive) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }
            })
    }

    // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Status 100
    // stores the profile here and in the shared view model, then calls prefillData. 401 shows the
    // auth-failure screen, and any other status shows the server message.
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()

        kotakViewModel.getProfileData().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                fenlaNixProgressBar.dismiss()
                when (profileInfoResponse.info.status) {
                    100 -> {
                        data = profileInfoResponse.data

                        val model = ccSharedViewModel
                        model.profileData = data
                        prefillData()
                    }
                    401 -> {
                        AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(
                            activity, "Alert",
                            profileInfoResponse.info.message, "Ok"
                        )
                    }
                }
            }
        })
    }

    // The && short-circuits, so ccTnCWidget.validate() is not called when the phone check fails.
    override fun isValid(): Boolean {
        return etPhoneWidget.validateAll() && ccTnCWidget.validate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the injected fields are set before the base
        // class's onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout has to contain the scrollView and mainLayout ids that initialization looks
        // up.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    // Runs in a fixed order: get both view models, build the widgets, set the step position, load
    // the profile, then start the button observer.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view models are created before initialization(), which may write the cross-sell
        // value into ccSharedViewModel.apiRequest. kotakViewModel lasts as long as this fragment;
        // ccSharedViewModel belongs to the host activity, which shares it with the other steps.
        kotakViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(KotakViewModel::class.java)
        ccSharedViewModel =
            ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        initialization(view)
        // Tells the shared view model this step is at position 5.
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    // Only scrolls to the top; the phone fields are filled when an option is chosen.
    override fun prefillData() {
        scrollView.smoothScrollTo(0, 0)
    }

    // An id of "1" writes to the official part of the profile. Any other id, including no
    // selection, writes to the residential part.
    override fun saveData() {
        if (activity != null) {
            if (StringUtils.isEqual(rbAlternateContactNumber.getSelectedId(), "1", true)) {
                data.official_info.off_phone = etPhoneWidget.phoneNumber
                data.official_info.off_ph_code = etPhoneWidget.stdCode
            } else {
                data.residential_info.res_phone = etPhoneWidget.phoneNumber
                data.residential_info.res_ph_code = etPhoneWidget.stdCode
            }
        }

    }

    // Stores offer_id from the arguments as the card type, saves the form into the profile, and
    // sends the profile with the shared request. requireArguments() throws if the fragment has no
    // arguments.
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        ccSharedViewModel.apiRequest.put(
            ApiConstants.PARAMS_GL_CARD_TYPE,
            requireArguments().getString("offer_id")
        )


        saveData()
        kotakViewModel.saveApiDataAndReturn(
            data,
            ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>?> {
                override fun onChanged(stringStringHashMap: HashMap<String, String>?) {
                    // null: the profile could not be saved.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return
                    }
                    // The returned map is merged into the shared request before the final call,
                    // which reads that same request.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                        hitFinalApi()
                    }
                })
    }

    // Adds the URL from the arguments to the shared request and sends it. The observer uses the
    // fragment itself as lifecycle owner, so it stays registered until the fragment is destroyed,
    // not just its view.
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        val map = ccSharedViewModel.apiRequest
        map[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)
        kotakViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, object : androidx.lifecycle.Observer<BaseResponse> {
            override fun onChanged(plFinalStepResponse: BaseResponse) {
                fenlaNixProgressBar.dismiss()
                when (plFinalStepResponse.info.status) {
                    // On success the host activity must implement FragCallBackInterface, or the
                    // cast throws ClassCastException. The arguments are passed on, with an empty
                    // Bundle if there are none.
                    100 -> {
                        val re = FlowResult()
                        re.code = 7
                        re.message = "Success"
                        re.response = plFinalStepResponse

                        var args = arguments
                        if (args == null) {
                            args = Bundle()
                        }

                        (activity as FragCallBackInterface).onFormComplete(307, "Success", plFinalStepResponse, args)
                    }
                    401 -> AppUtils.showAuthFailure(
                            activity,
                            plFinalStepResponse.info.message
                    )
                    else -> {
                        AlertDialogHelper.showMessageDialog(
                            activity, "Alert", plFinalStepResponse
                                .info.message, "Ok"
                        )
                    }
                }
            }
        })
    }

    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        // Component events are logged and also passed to RemoteConfigManager.
        Logger3.logEvent("ComponentEvent","Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }
    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        // Error events are logged, sent to analytics, and the throwable is recorded in
        // Crashlytics.
        Logger3.logEvent("ComponentEvent","ErrorEvent:- $eventName")
        Analytics.logComponentEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
