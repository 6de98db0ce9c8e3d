/*
 * Runs the office-address step of the card stepper: it builds the address widgets, loads the
 * profile through the fragment-scoped view model to prefill them, and keeps the proceed button's
 * look in step with the field contents. On click it validates, writes house number, street and
 * lead id into the activity-scoped apiRequest map, copies every field back into data, and saves
 * through the view model. A successful save merges the returned map into the shared view model,
 * starts the final API call and reports completion to the host activity. Widgets must exist before
 * the profile load or the button observer runs, so onViewCreated calls them in that order.
 */
package com.fenlanix.android.ccStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.viewmodels.CCOfficeDetailViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.CcSelectedCardWidget
import unnamed.CityStateWidget2
import unnamed.DropDownData
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.HeaderWidget
import dagger.android.support.AndroidSupportInjection
import unnamed.Logger2
import unnamed.RemoteConfigManager
import unnamed.SubmitButtonWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 *  Fragment is representing
 *          Office Details section
 */

class CCOfficeDetailFormFrag : BaseFragment(), HasAndroidInjector, EventInterface {

    /**
     * Returned from androidInjector so Dagger can inject objects that ask this fragment for an
     * injector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    @Inject
    lateinit var prefsUtil: UserSessionManager

    private lateinit var ccSharedViewModel: CCSharedViewModel

    /**
     * Nullable but set in onViewCreated; every later use dereferences it with !!, so those calls
     * only work once the view has been created.
     */
    private var ccOfficeDetailViewModel: CCOfficeDetailViewModel? = null

    private lateinit var scrollView: NestedScrollView

    private lateinit var houseAndStreetWidget: AddressWidget
    private lateinit var addressLineTwo: AddressWidget3
    private lateinit var stateCityWidget: CityStateWidget2
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2

    private lateinit var llSelectedCard: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the @Inject fields, including the view model factory, are
        // set before onViewCreated uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_cc_form_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The detail view model is scoped to this fragment, while ccSharedViewModel is scoped to the
        // activity so that it is shared with the other steps.
        ccOfficeDetailViewModel = ViewModelProvider(this, viewModelProvidersFactory)
                .get(CCOfficeDetailViewModel::class.java)

        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)

        // Read before initialization, because initialization only adds the selected-card widget
        // when offer_id is non-empty.
        if(arguments != null && requireArguments().containsKey("offer_id"))
            this.offer_id = requireArguments().getString("offer_id")

        // Builds the widgets first; prefillData and buttonEnableObserver read the lateinit widget
        // fields and would throw if they were still unset.
        initialization(view)
        ccSharedViewModel.setCurrentStepPosition(4)
        getProfileData()
        buttonEnableObserver()
    }

    override fun initialization(rootView: View) {

        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag joins category, the screen name "CCOff" and subcatorder with commas.
        mainLayout.tag = category + "," + getScreenName() + ',' + subcatorder
        llSelectedCard = rootView.findViewById(R.id.llSelectedCard)

        // A null offer_id makes the comparison false, so the card widget is skipped for both null
        // and empty ids.
        if (offer_id?.isNotEmpty() == true) {
            val cardWidget = CcSelectedCardWidget(this.activity, offer_id!!, 1, null, null)
            val selectedCard = cardWidget.getView(llSelectedCard)
            (llSelectedCard).addView(selectedCard)
        }
        // Each key is added only when its argument exists and is non-null, so the landing event
        // can be logged with an empty map.
        val values = HashMap<String, Any>()
        if(arguments != null && requireArguments().containsKey("offerGroupId") &&
            requireArguments().getString("offerGroupId") != null)
        {
            val groupId = requireArguments().getString("offerGroupId")
            values["Lender_ID"] = groupId!!
        }

        if(arguments != null && requireArguments().containsKey("groupName") &&
            requireArguments().getString("groupName") != null)
        {
            val groupName = requireArguments().getString("groupName")
            values["Lender_Name"] = groupName!!
        }

        Analytics.logEvent("CC_OfficeDetails_Landed", values)

        HeaderWidget.Builder(mainLayout)
                .title("Office Details")
                .subTitle("To dispatch the card at your doorstep")
                .eventInterface(this)
                .build()

        houseAndStreetWidget = AddressWidget.Builder(mainLayout)
                .setTitles("Building no.", "Street/Society Name", "Office Address")
                .setErrorMessages("Please enter building no.", "Please enter street")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        addressLineTwo = AddressWidget3.Builder(mainLayout)
                .setTitle("Area Locality")
                .setHint("eg: Saket")
                .setErrorMessage("Please enter your area locality")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        stateCityWidget = CityStateWidget2.Builder(mainLayout).withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventListener(this)
                .build()

        // Passing this as click listener routes the proceed button to onClick.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout).setButtonText(getString(R.string.proceed))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build()

    }

    /**
     * combineLatest emits nothing until all five sources have emitted at least once, then emits
     * true only when all five strings are non-empty. The result only changes the button's
     * background; onClick still runs its own validation.
     */
    private fun buttonEnableObserver() {

        val houseNumberObservable = houseAndStreetWidget.houseTextObservable()
        val streetNameObservable = houseAndStreetWidget.streetTextObservable()
        val areaLocalityObservable = addressLineTwo.getAddressState()
        val stateObservable = stateCityWidget.observeState()
        val cityObservable = stateCityWidget.observeCity()

        Observable.combineLatest(houseNumberObservable, streetNameObservable, areaLocalityObservable, stateObservable, cityObservable, Function5 { houseNumber: String, streetName: String, areaLocality: String, state: String, city: String ->
            houseNumber.isNotEmpty() && streetName.isNotEmpty() && areaLocality.isNotEmpty() && state.isNotEmpty() && city.isNotEmpty()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // For example, house "12", street "MG Road", an empty area, then state and
                    // city filled, gives false, so the button stays inactive until the area is
                    // typed.
                    override fun onNext(activate: Boolean) {
                        if (activate) {
                            btCheckAvailOffer.setActiveBackground()
                        } else btCheckAvailOffer.setInactiveBackground()
                    }

                    override fun onError(e: Throwable) {
                        Logger2.logException(e)
                    }
                })
    }

    /**
     * The && chain stops at the first widget that fails, so later widgets are not validated on
     * that call.
     */
    override fun isValid(): Boolean {
        return houseAndStreetWidget.validateAll()
                && addressLineTwo.validateWithError()
                && stateCityWidget.validate()
    }


    override fun prefillData() {
        // The local copy lets the null check smart-cast data for the rest of the block.
        val data = data
        if (data != null) {
            //for prefill
            if (!TextUtils.isEmpty(data.official_info.off_address)) {
                // Splits at the first comma: "12,MG Road, Sector 5" fills house "12" and street
                // "MG Road, Sector 5"; without a comma the house is left empty and the whole text
                // goes to the street.
                if (data.official_info.off_address.contains(",")) {
                    val firstAddressText = data.official_info.off_address.substring(0, data.official_info.off_address.indexOf(","))
                    var streetAddressText = ""
                    try {
                        streetAddressText = data.official_info.off_address.substring(firstAddressText.length + 1)
                    } catch (e: Throwable) {
                        // If the substring throws, the raw address is logged and the street is
                        // prefilled as empty.
                        FirebaseCrashlytics.getInstance().log(data.official_info.off_address)
                    }
                    houseAndStreetWidget.prefillFields(firstAddressText, streetAddressText)
                } else houseAndStreetWidget.prefillFields("", data.official_info.off_address)
            }

            if (!TextUtils.isEmpty(data.official_info.off_address2)) {
                addressLineTwo.setAddress(data.official_info.off_address2)
            }


            // A state that comes from the profile is shown and locked; an empty one leaves the
            // field editable. City follows the same rule below.
            if (!TextUtils.isEmpty(data.official_info.off_state)) {
                stateCityWidget.setStateText(data.official_info.off_state)
                stateCityWidget.setStateEnabled(false)
            } else stateCityWidget.setStateEnabled(true)

            if (!TextUtils.isEmpty(data.official_info.off_city)) {
                stateCityWidget.setCityText(data.official_info.off_city)
                stateCityWidget.setCityEnabled(false)
            } else stateCityWidget.setCityEnabled(true)

        }
        // Scrolls to the top even when data is null.
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * The progress bar is dismissed for any response. Status 100 stores the profile in both data
     * and the shared view model before prefilling, 401 shows the auth failure, and any other
     * status shows the server message in an alert.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        ccOfficeDetailViewModel!!.getProfileData().observe(viewLifecycleOwner, Observer { profileInfoResponse ->
            fenlaNixProgressBar.dismiss()
            when (profileInfoResponse.info.status) {
                100 -> {
                    data = profileInfoResponse.data
                    ccSharedViewModel!!.profileData = data
                    prefillData()
                }

                401 -> AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)

                else -> AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
            }
        })
    }

    /**
     * Elapsed time is measured around performclick. toSeconds truncates, so 900 ms gives 0. The
     * spend-time event is sent even when the activity is null or validation fails.
     */
    override fun onClick(v: View) {
        val eventStartTime = System.currentTimeMillis()

        if (activity != null)
            performclick(v) {
                if (isValid()) {
                    Analytics.trackClick("CCoffInfo", "Main", btCheckAvailOffer.text, null)
                    Analytics.trackEvent("Credit Card",
                            "C_BUTTON_CC_OFFICE_INFO_NEXT", (arguments?.getString("groupName") ?: "") +
                            " Credit Card")
                    saveApiRequestAndData()
                }
            }
        val endTime = System.currentTimeMillis() - eventStartTime
        val spentSeconds = TimeUnit.MILLISECONDS.toSeconds(endTime)
        sendSpendTime("PQ_OFFICE_FORM_NEXT", eventStartTime, System.currentTimeMillis(), spentSeconds, "0")
    }

    /**
     * House and street are written to apiRequest before the isAdded check, so they are kept even
     * when the rest is skipped. The other fields reach the view model only through data, which
     * saveData updates.
     */
    private fun saveApiRequestAndData() {
        ccSharedViewModel.apiRequest[ApiKeys.PARAMS_CC_OFF_HNO] = houseAndStreetWidget.trimmedHouseNumber()
        ccSharedViewModel.apiRequest[ApiKeys.PARAMS_CC_OFF_STREET] = houseAndStreetWidget.trimmedStreetName()
        if (isAdded) {

            // The lead id is only added when the host is CCStepperActivity; a null id is stored as
            // "".
            if (requireActivity() is CCStepperActivity) {
                val leadUniqueId: String = (requireActivity() as CCStepperActivity).ccViewModel.leadUniqueId ?: ""
                ccSharedViewModel.apiRequest[ApiKeys.PARAMS_CC_LEADUNIQUE_ID] = leadUniqueId
            }

            saveData()

            ccOfficeDetailViewModel!!.saveApiDataAndReturn(data, ccSharedViewModel!!.apiRequest)
                    .observe(viewLifecycleOwner, androidx.lifecycle.Observer { stringStringHashMap ->
                        // A failed save delivers null.
                        if (stringStringHashMap == null) {
                            AlertDialogHelper.showMessageDialog(activity, "Alert", "Something went wrong", "Ok")
                            return@Observer
                        }
                        // Once the returned values are merged, the final API is started and
                        // onFormComplete is called right away with code 306, without waiting for
                        // the final API's result. The host activity must implement
                        // FragCallBackInterface for the cast to work.
                        ccSharedViewModel!!.saveApiData(stringStringHashMap)
                        hitFinalApi()

                        // Falls back to an empty Bundle when the fragment has no arguments.
                        val arguments = arguments ?: Bundle()
                        (this.activity as FragCallBackInterface).onFormComplete(
                                306,
                                "Success",
                                null,
                                arguments
                        )
                    })
        }
    }


    /**
     * House and street are joined with a comma, for example "12" and "MG Road" give "12,MG Road".
     * prefillData splits on that first comma, so the two fields round-trip unless the house number
     * itself contains a comma. Nothing is written when the fragment is detached.
     */
    override fun saveData() {
        val saveData = activity
        if (saveData != null) {
            data.official_info.off_address = houseAndStreetWidget.trimmedHouseNumber() + "," + houseAndStreetWidget.trimmedStreetName()
            data.official_info.off_address2 = addressLineTwo.trimmedAddress
            data.official_info.off_state = stateCityWidget.stateText
            data.official_info.off_city = stateCityWidget.cityText
        }
    }

    /**
     * Observed with the fragment itself as lifecycle owner. Status 100 triggers
     * sendRefreshMessage, 401 shows the auth failure, and any other status is ignored without a
     * message.
     */
    private fun hitFinalApi() {
        ccOfficeDetailViewModel!!.hitFinalApi(ccSharedViewModel!!.apiRequest)
                .observe(this, Observer { plFinalStepResponse: BaseResponse ->
                    when (plFinalStepResponse.info.status) {
                        100 -> {
                            val re = FlowResult()
                            re.code = 5
                            re.message = "Success"
                            re.response = plFinalStepResponse
                            sendRefreshMessage()

                        }

                        401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)

                    }
                })
    }

    override fun onRequestSuccess(baseResponse: BaseResponse) {}

    /**
     * Also used in the mainLayout tag built in initialization.
     */
    override fun getScreenName(): String {
        return "CCOff"
    }

    /**
     * Widget component events are logged locally and forwarded to RemoteConfigManager with their
     * bundle.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger2.log("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    /**
     * Error events are logged, sent to Analytics without the throwable, and the throwable itself
     * is recorded in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, throwable: Throwable, bundle: Bundle) {
        Logger2.log("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.logErrorEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
