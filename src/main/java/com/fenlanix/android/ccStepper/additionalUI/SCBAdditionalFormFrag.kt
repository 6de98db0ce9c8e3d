/*
 * Runs the SCB additional-details step of the credit card stepper. onViewCreated builds the form
 * widgets, loads the profile and the drop-down options, and wires live validation to the finish
 * button's look. Four combineLatest chains watch the widgets: three push their results into
 * hand-made observables, and the fourth merges those with the existing-customer answers. On click,
 * isValid checks each widget in turn, then saveData copies the answers into the profile `data` and
 * the shared apiRequest map; the profile is saved and the final API is called. On success the host
 * activity is told through FragCallBackInterface, and the activity-scoped CCSharedViewModel
 * carries the request map and profile between steps.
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
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.additionalViewmodels.SCBViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.CityStateDropDown
import unnamed.ComponentServices
import unnamed.DateWidget
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.FormCompleteListener
import unnamed.HeaderWidget
import unnamed.InputTextWidget
import unnamed.BaseApiActivity
import unnamed.Logger3
import unnamed.NetworkClient
import unnamed.PhoneWidget
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import unnamed.SalaryInputWidget3
import unnamed.DropDownData
import unnamed.SubmitButtonWidget
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ViewAnimationUtil
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import dagger.android.support.AndroidSupportInjection
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * The widgets built in initialization get this fragment as their event interface, click listener,
 * pin-code callback and drop-down listener, so their callbacks land in the overrides below.
 */
class SCBAdditionalFormFrag : BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface, PinCodeComponent.PinCodeCallback,
        DropDownWidget4.OnOptionSelectedListener {
    /**
     * Returned by androidInjector, so anything that asks this fragment for an injector gets this
     * dispatcher.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var preferenceUtil: NetworkClient

    /**
     * Passed with componentServices into the pin-code widget's configure call, which needs both to
     * look up pin codes.
     */
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var prefsUtil: UserSessionManager

    /**
     * Scoped to the host activity and assigned in onViewCreated, so it holds the apiRequest map
     * and profile that the other steps also see. Reading it before onViewCreated throws, because
     * it is lateinit.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel

    private lateinit var scrollView: NestedScrollView

    private lateinit var designation: DropDownWidget4
    private lateinit var rbIncomeProof: DropDownWidget4
    private lateinit var rbCardMailingAddress: DropDownWidget4
    private lateinit var occupationWidget: DropDownWidget4
    private lateinit var workTypeWidget: DropDownWidget4
    private lateinit var industryType: DropDownWidget4
    private lateinit var totalWorkExperience: DropDownWidget4
    /**
     * An input widget reused as a plain count, limited to 0..9 in initialization.
     */
    private lateinit var numberOfDependent: SalaryInputWidget3

    private lateinit var otherDocType: DropDownWidget4
    private lateinit var otherDocNumber: InputTextWidget
    private lateinit var otherDocExpDate: DateWidget
    private lateinit var hasCurrentPermaSame: YesNoWidget
    private lateinit var isExitingCustomer: YesNoWidget
    private lateinit var relationshipType: DropDownWidget4

    /**
     * Driving licence format: two capital letters and two digits, joined by nothing, a trailing
     * space or a hyphen after the letters, then exactly 11 digits. For example, "AB1212345678901"
     * and "AB-1212345678901" match, and "AB12 12345678901" matches through the space variant.
     */
    private val dlRegex = "^(([A-Z]{2}[0-9]{2}\\s)|([A-Z]{2}-[0-9]{2})|" +
            "([A-Z]{2}[0-9]{2}))[0-9]{11}$"
    /**
     * Passport format: one capital letter and 7 digits ("A1234567"), or two capital letters and 6
     * digits ("AB123456"). Anything longer or shorter fails because of the anchors.
     */
    private val passportRegex = "^(([A-Z]\\d{7})|([A-Z]{2}\\d{6}))$"
    /**
     * Voter ID format: exactly three capital letters and 7 digits, for example "ABC1234567".
     */
    private val voterIdRegex = "^[A-Z]{3}\\d{7}$"

    /**
     * Container for the permanent-address widgets. It starts GONE and is shown only when the "same
     * as residence" answer is not yes. Its visibility decides whether isValid checks those fields
     * and what saveData writes.
     */
    private lateinit var llPerAddress: LinearLayout
    private lateinit var etPerPinCode: PinCodeComponent
    private lateinit var etPerAddressL1: AddressWidget
    private lateinit var etPerLocality: AddressWidget3
    private lateinit var perStateCity: CityStateDropDown
    /**
     * A new bar is created for each request and dismissed in that request's observer; the field
     * only keeps the latest one.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    private var fenlaNixProgressBarDropDown: FenlaNixProgressBarV2? = null

    private lateinit var officePhoneWidget: PhoneWidget
    private lateinit var currentResType: DropDownWidget4
    private lateinit var currentResStatus: DropDownWidget4
    private lateinit var tnCDialogWidget: TncWidget3
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var highLimitCc: SalaryInputWidget3
    /**
     * Set only when the matching observableFirst/Second/Third is subscribed, which happens in the
     * last combineLatest of buttonEnableObserver. The three partial chains push into them.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecondHalf: Observer<in Boolean>
    private lateinit var observerThirdHalf: Observer<in Boolean>

    /**
     * Collects every subscription made in buttonEnableObserver through onSubscribe. It is cleared
     * in onDestroyView so no widget stream outlives the view.
     */
    private val disposables = CompositeDisposable()

    private lateinit var scbViewModel: SCBViewModel

    /**
     * Analytics parameters (lender ID and name from the arguments), filled in initialization and
     * sent with both the landed and submit events.
     */
    private lateinit var provideAction: HashMap<String, Any>

    // Each of these emits false on subscription and keeps its observer, so the partial checks can push into it.
    val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            // The getter builds a new Observable on each access, so every subscription overwrites
            // observerFirstHalf. Only the latest subscriber receives later pushes.
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }

    /**
     * Same pattern as observableFirst; it stores observerSecondHalf, which the address chain
     * pushes into.
     */
    val observableSecond: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecondHalf = observer
                observerSecondHalf.onNext(false)
            }
        }

    /**
     * Same pattern as observableFirst; it stores observerThirdHalf, which the document, phone and
     * terms chain pushes into.
     */
    val observableThird: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerThirdHalf = observer
                observerThirdHalf.onNext(false)
            }
        }

    /**
     * Keeps the finish button's background in step with the form. It needs every widget built
     * first, so it must run after initialization. The last chain must stay in this method:
     * subscribing it assigns the three observer fields that the first three chains push into.
     * Those pushes are delivered through observeOn(mainThread), which posts them after this
     * main-thread call returns.
     */
    private fun buttonEnableObserver() {
        val designationObservable = designation.textChanges()
        val incomeObservable = rbIncomeProof.textChanges()
        val highLimitCcObservable = highLimitCc.observeText()
        val numberObservable = numberOfDependent.observeText()
        val occupationObservable = occupationWidget.textChanges()
        val workTypeObservable = workTypeWidget.textChanges()
        val industryObservable = industryType.textChanges()
        val totalWorkExperienceObservable = totalWorkExperience.textChanges()
        val cardMailingAddObservable = rbCardMailingAddress.textChanges()
        val hasCurrentPermaSameObservable = hasCurrentPermaSame.observeSelection()
        val pinCodeObservable = etPerPinCode.pinCodeChanges()
        val idAdLayoneObservable = etPerAddressL1.houseTextObservable()
        val etStreetAddressLayoneObservable = etPerAddressL1.streetTextObservable()
        val etPerLocalityObservable = etPerLocality.getAddressState()
        // Only non-emptiness is tested for these values below, so which flow feeds which lambda
        // slot does not change the result.
        val stateObservable: Observable<String> = perStateCity.cityTextFlow()
        val cityObservable: Observable<String> = perStateCity.stateTextFlow()
        val districtObservable = perStateCity.districtTextFlow()
        val isExiCustObservable = isExitingCustomer.observeSelection()
        val relationObservable = relationshipType.textChanges()
        val otherDocTypObservable = otherDocType.textChanges()
        val otherDocNumberObservable = otherDocNumber.asFlow()
        val otherDocExpDateObservable: Observable<String> = otherDocExpDate.observeDateInput()
        val officePhoneObservable: Observable<String> = officePhoneWidget.stdCodeInput
        val officePhoneNoObservable = officePhoneWidget.phoneInput
        val currResidenceTypObservable = currentResType.textChanges()
        val currResidenceStatObservable = currentResStatus.textChanges()
        val observableTncText = tnCDialogWidget.observeAcceptChecked()

        // Employment half. Lambda values arrive in source order, so `department` carries the
        // dependents text. Designation and income proof must be non-empty, and the limit is
        // required only while highLimitCc is visible. For example, with income proof "Credit Card"
        // (limit shown) and an empty limit, the result is false even if all else is filled.
        Observable.combineLatest(designationObservable,
                incomeObservable, highLimitCcObservable, numberObservable, occupationObservable,
                workTypeObservable, industryObservable, totalWorkExperienceObservable,
                cardMailingAddObservable) { designation, income, limit, department, occupation, work, indus, totalExp, card ->
            if (designation.isNotEmpty() && income.isNotEmpty() && ((!highLimitCc.isWidgetVisible()) || (limit.isNotEmpty()))) {
                // Once the first three checks pass, every remaining value must also be non-empty.
                return@combineLatest department.isNotEmpty() && department.isNotEmpty() && occupation.isNotEmpty() && work.isNotEmpty() &&
                        indus.isNotEmpty() && totalExp.isNotEmpty() && card.isNotEmpty()
            }
            return@combineLatest false
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean?> {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    // Forwards each verdict into observableFirst's subscriber, which is the last
                    // combineLatest.
                    override fun onNext(aBoolean: Boolean) {
                        aBoolean.let {
                            if (it != null) {
                                observerFirstHalf.onNext(it)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() {}
                })

        // Address half. Slots bind in source order: cityPer gets the locality text, statePer the
        // district, districtPer the state and landmarkNo the city. pinCode only triggers a
        // re-check; its value is not tested.
        Observable.combineLatest(hasCurrentPermaSameObservable,
                pinCodeObservable, idAdLayoneObservable, etStreetAddressLayoneObservable,
                etPerLocalityObservable, districtObservable, stateObservable, cityObservable,
        ) { hasPermaAddSameAsResi,
            pinCode, houseNumber, streetname, cityPer, statePer, districtPer, landmarkNo ->
            if (hasCurrentPermaSame.getSelectedValue().equals(getString(R.string.yes), ignoreCase = true))
                // Reads the widget's current selection directly, not the emitted flag. When it
                // equals the yes string, the hidden permanent address is not required and the half
                // passes.
                return@combineLatest true

            // When the emitted selection flag is true, house number, street, locality, district,
            // state and city must all be non-empty. Any other case gives false.
            if (hasPermaAddSameAsResi) {
                return@combineLatest (
                        houseNumber.isNotEmpty()
                                && streetname.isNotEmpty()
                                && cityPer.isNotEmpty()
                                && statePer.isNotEmpty()
                                && districtPer.isNotEmpty()
                                && landmarkNo.isNotEmpty())
            }
            return@combineLatest false
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean?> {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    // Forwards each verdict into observableSecond's subscriber.
                    override fun onNext(aBoolean: Boolean) {
                        aBoolean.let {
                            if (it != null) {
                                observerSecondHalf.onNext(it)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() {}
                })

        // Documents, phone and terms half. The last value is the terms checkbox state, and it must
        // be true.
        Observable.combineLatest(otherDocTypObservable,
                otherDocNumberObservable, otherDocExpDateObservable, officePhoneObservable,
                officePhoneNoObservable, currResidenceTypObservable, currResidenceStatObservable,
                observableTncText) { otherDocType,
                                      otherDocNumber,
                                      otherDocExp,
                                      ph_code,
                                      residenceNo,
                                      resType,
                                      residenceStatus,
                                      tncDialogVisi ->
            var expDateValidation = true

            // Doc type and number are always required, so an empty doc number fails this half at
            // once.
            if (otherDocType.isEmpty() || otherDocNumber.isEmpty())
                return@combineLatest false
            // Expiry is needed unless the doc type text contains "voter" in any case. For example,
            // "Voter ID" with no date passes here, while "Passport" with no date sets
            // expDateValidation to false.
            if (!otherDocType.contains("voter", ignoreCase = true))
                if (otherDocExp.isEmpty())
                    expDateValidation = false
            // Both the std code and the phone number must be non-empty, along with residence type,
            // residence status and the accepted terms.
            return@combineLatest (expDateValidation
                    && ph_code.isNotEmpty()
                    && residenceNo.isNotEmpty()
                    && resType.isNotEmpty()
                    && residenceStatus.isNotEmpty()
                    && tncDialogVisi)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean?> {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    // Forwards each verdict into observableThird's subscriber.
                    override fun onNext(aBoolean: Boolean) {
                        aBoolean.let {
                            if (it != null) {
                                observerThirdHalf.onNext(it)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() {}
                })


        // Final gate. It combines the existing-customer answer and relation type with the three
        // halves; each half starts false because its observable emits false on subscription.
        Observable.combineLatest(isExiCustObservable,
                relationObservable, observableFirst,
                observableSecond, observableThird
        ) { isExistingCustomer, relationShipType,
            observerFirstHalf, observerSecondHalf, observerThirdHalf ->
            var isExiCustValidate = true
            var relationShipTypeValidation = true
            // A true flag whose selected value is not "no" (any case) also needs a relation type.
            // For example, yes with an empty relation gives false. A false flag always makes the
            // form invalid.
            if (isExistingCustomer) {
                if (!isExitingCustomer.getSelectedValue().equals("no", ignoreCase = true)) {
                    if (relationShipType.isEmpty())
                        relationShipTypeValidation = false
                }
            } else
                isExiCustValidate = false
            // All five conditions must hold. Any single false, including a half that has not yet
            // reported true, keeps the button inactive.
            return@combineLatest isExiCustValidate
                    && relationShipTypeValidation
                    && observerFirstHalf
                    && observerSecondHalf
                    && observerThirdHalf
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean?> {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    // Changes only the button's background. A click still runs isValid, so an
                    // invalid form is caught there even when the button looks active.
                    override fun onNext(isValid: Boolean) {
                        isValid.let {
                            if (it == true)
                                btCheckAvailOffer.setActiveBackground()
                            else
                                btCheckAvailOffer.setInactiveBackground()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Loads the option lists for every drop-down from SCBViewModel and shows a progress bar until
     * the response arrives. The observer is tied to viewLifecycleOwner, so it stops when the view
     * is destroyed.
     */
    fun getDropDownValues() {
        fenlaNixProgressBarDropDown = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBarDropDown?.show()
        scbViewModel.getDropDownValues().observe(viewLifecycleOwner, androidx.lifecycle.Observer { scbResponse ->
            when (scbResponse.info.status) {
                100 -> {
                    // Reads the profile held in `data`, which getProfileData assigns. emp_status
                    // "0" (exact match) selects the salaried designation list; any other value
                    // selects the self-employed list.
                    var isSalaried = data.official_info.emp_status.equals("0", ignoreCase = false)
                    if (isSalaried) {
                        // The `!!` on data and on each list means a success response missing any
                        // list throws here.
                        designation.updateDropDownList(scbResponse.data!!.salariedDesignation!!)
                    } else {
                        designation.updateDropDownList(scbResponse.data!!.selfEmployedDesignation!!)
                    }
                    // Each remaining drop-down gets its own list from the same response.
                    rbIncomeProof.updateDropDownList(scbResponse.data!!.incomeProof!!)
                    occupationWidget.updateDropDownList(scbResponse.data!!.occupationName!!)
                    workTypeWidget.updateDropDownList(scbResponse.data!!.workType!!)
                    industryType.updateDropDownList(scbResponse.data!!.industryName!!)
                    totalWorkExperience.updateDropDownList(scbResponse.data!!.totalWorkExperience!!)
                    rbCardMailingAddress.updateDropDownList(scbResponse.data!!.cardMailingAddress!!)
                    otherDocType.updateDropDownList(scbResponse.data!!.otherDocumentType!!)
                    currentResType.updateDropDownList(scbResponse.data!!.residenceType!!)
                    currentResStatus.updateDropDownList(scbResponse.data!!.residentialStatus!!)
                    relationshipType.updateDropDownList(scbResponse.data!!.customerRelation!!)
                    // On success the bar is dismissed only after all lists are set.
                    fenlaNixProgressBarDropDown?.dismiss()

                }
                // 401 is treated as an authentication failure; the server message is passed on.
                401 -> {
                    fenlaNixProgressBarDropDown?.dismiss()
                    AppUtils.showAuthFailure(activity, scbResponse.info.message)
                }
                else -> {
                    // Any other status shows a two-button dialog whose callback object is
                    // DropDownCallback built on this fragment.
                    fenlaNixProgressBarDropDown?.dismiss()
                    AlertDialogHelper.showTwoButtonDialog(activity, "Alert", scbResponse.info.message, "Re-try", "Close", DropDownCallback(this@SCBAdditionalFormFrag))
                }
            }
        })
    }

    /**
     * Fetches the profile and shows a blocking progress bar. The bar is dismissed before the
     * status is checked, so it closes on every outcome.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(requireActivity(), false)
        fenlaNixProgressBar!!.show()
        scbViewModel.getProfileData().observe(viewLifecycleOwner, androidx.lifecycle.Observer { profileInfoResponse ->
            fenlaNixProgressBar!!.dismiss()
            when (profileInfoResponse.info.status) {
                100 -> {
                    // On success the profile is stored both here and in the shared view model,
                    // then used to prefill the form.
                    data = profileInfoResponse.data
                    ccSharedViewModel.profileData = data
                    prefillData()
                }
                // Same 401 handling as the drop-down request; other statuses only show a message
                // dialog.
                401 -> {
                    AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                }
                else -> {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
                }
            }
        })
    }

    /**
     * Runs after a valid click. It tags the request with the offer, copies the form into `data`
     * and apiRequest, saves them through SCBViewModel, and calls the final API only when that save
     * returns a map.
     */
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        // The "offer_id" argument is stored under the card-type key. A missing argument stores
        // null.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = requireArguments().getString("offer_id")
        // Must run before saveApiDataAndReturn, which reads the `data` and apiRequest that
        // saveData fills.
        saveData()
        scbViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer<HashMap<String, String>?> { stringStringHashMap ->
                    // null: the profile could not be saved.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return@Observer
                    }
                    // Merges the returned map into the shared request before hitFinalApi reads it.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                    hitFinalApi()
                })
    }

    /**
     * Sends the final request. It adds the URL from the arguments and, when hosted by
     * CCStepperActivity, the lead unique ID. Success is reported to the host activity.
     */
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        val apiRequest = ccSharedViewModel.apiRequest
        // The endpoint travels inside the request map under BaseApiActivity.URL, taken from the
        // arguments with the same key.
        apiRequest[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)
        if (requireActivity() is CCStepperActivity) {
            val ccStepperActivity = requireActivity() as CCStepperActivity
            val leadUniqueId: String? = ccStepperActivity.ccViewModel.leadUniqueId
            // The `!!` throws if the stepper activity has no lead unique ID. Other host activities
            // skip this key entirely.
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = leadUniqueId!!

        }
        // Observed with the fragment itself as owner, not viewLifecycleOwner, so the result is
        // delivered as long as the fragment is alive.
        scbViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, androidx.lifecycle.Observer { plFinalStepResponse ->
            fenlaNixProgressBar!!.dismiss()
            when (plFinalStepResponse.info.status) {
                100 -> {
                    // The FlowResult is filled with code 7 and the response, but onFormComplete
                    // below is called with its own values.
                    val re = FlowResult()
                    re.code = 7
                    re.message = "Success"
                    re.response = plFinalStepResponse
                    // Arguments are forwarded to the host with code 307, and an empty Bundle is
                    // used when none were set. The host activity must implement
                    // FragCallBackInterface, or the cast throws ClassCastException.
                    val data = arguments
                    // The submit event reuses the lender parameters gathered in initialization.
                    Analytics.sendEventWithParams("CC_AdditionalForm_Submit", provideAction)
                    (activity as FragCallBackInterface).onFormComplete(
                            307,
                            "Success", plFinalStepResponse, data ?: Bundle())
                }
                401 -> {
                    AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                }
                else -> {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", plFinalStepResponse.info.message, "Ok")
                }
            }
        })
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Called only by rbIncomeProof and otherDocType, the two widgets registered with
     * withDropDownListener. The widget name decides which branch runs.
     */
    override fun dropDownOptionSelection(item: KeyValueModel, widgetName: String) {
        if (widgetName.equals("OTHER_DOC_TYPE", ignoreCase = true)) {
            // Checked first, so a value containing both "voter" and another keyword is treated as
            // a voter ID. Voter IDs have no expiry, so the date widget is hidden, which matches
            // the third chain's exemption.
            if (item.value!!.contains("voter", ignoreCase = true)) {
                otherDocNumber.setValidationPattern(voterIdRegex)
                otherDocNumber.setErrorText("Please enter valid Voter Id number")
                otherDocExpDate.setVisible(false)
            } else {
                // Passport: it sets the passport pattern and shows the expiry date.
                if (item.value!!.contains("passport", ignoreCase = true)) {
                    otherDocNumber.setValidationPattern(passportRegex)
                    otherDocNumber.setErrorText("Please enter valid Passport number")
                    otherDocExpDate.setVisible(true)
                } else {
                    // Matches only the exact phrase "Driving Licence" (any case); other spellings
                    // fall through to the last branch.
                    if (item.value!!.contains("Driving Licence", ignoreCase = true)) {
                        otherDocNumber.setValidationPattern(dlRegex)
                        otherDocNumber.setErrorText("Please enter valid Driving Licence number")
                        otherDocExpDate.setVisible(true)
                    } else {
                        // Any other document type clears the pattern and error text but still
                        // requires an expiry date.
                        otherDocNumber.setValidationPattern(null)
                        otherDocNumber.setErrorText("")
                        otherDocExpDate.setVisible(true)
                    }
                }
            }
        } else if (widgetName.equals("INCOME_PROOF_WIDGET", ignoreCase = true)) {
            // Shows the card-limit input only for income proofs containing "Credit Card". Its
            // visibility also controls whether the first chain demands a limit and whether
            // saveData writes creditCardMaxLimit.
            if (item.value!!.contains("Credit Card", ignoreCase = true)) {
                highLimitCc.setVisibilityFlag(true)
            } else {
                highLimitCc.setVisibilityFlag(false)
            }
        }

    }

    override fun getScreenName(): String {
        return "SCBAdditionalFormFrag"
    }

    /**
     * Builds every widget of the step into mainLayout, in the order below. It also reads the
     * arguments for header text, analytics parameters and the cross-sell flag.
     */
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag is built from three BaseFragment values, joined with commas.
        mainLayout.tag = "$category,${screenName},$subcatorder"

        val headerWidget = HeaderWidget.Builder(mainLayout)
        headerWidget.title("Alternate Details")
        val subTitle = getString(R.string.cc_additional_sub)
        headerWidget.subTitle(subTitle)
        // Any "crossSell" key, whatever its value, replaces the header title.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            val title = "SCB " + getString(R.string.additional_details)
            headerWidget.title(title)
        }

        provideAction = HashMap()
        // Each lender field is added only when the argument exists and is non-null, so the map may
        // be empty.
        if (arguments != null && requireArguments().containsKey("offerGroupId") && requireArguments().getString("offerGroupId") != null) {
            provideAction["Lender_ID"] = requireArguments().getString("offerGroupId")!!
        }
        if (arguments != null && requireArguments().containsKey("groupName") && requireArguments().getString("groupName") != null) {
            provideAction["Lender_Name"] = requireArguments().getString("groupName")!!
        }
        Analytics.sendEventWithParams("CC_AdditionalForm_Landed", provideAction)

        // Cross-sell is copied into the shared request only when it is present, non-empty and not
        // exactly "0". For example, "1" is copied, while "0" and "" are not.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) &&
                !TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL)) &&
                !requireArguments().getString(ApiConstants.PARAMS_X_SELL).equals("0", ignoreCase = false)) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] = requireArguments().getString(ApiConstants.PARAMS_X_SELL)
        }
        headerWidget.eventInterface(this)
        headerWidget.build()

        designation = DropDownWidget4.Builder(mainLayout)
                .withTitle("Your Employment Designation")
                .withErrorMessage("Please select your designation")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your designation")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withWidgetName("DESIGNATION_WIDGET")
                .withScrollView(scrollView)
                .build()

        val yesOptionLabel = getString(R.string.yes)
        val yesOption = YesNoWidget.Option(yesOptionLabel, "1")
        val noOptionLabel = getString(R.string.no)
        val noOption = YesNoWidget.Option(noOptionLabel, "0")
        // Existing-customer question with values "1" and "0". Its listener shows or hides the
        // relation drop-down built just below. The lateinit relationshipType is assigned before
        // any user can pick an option.
        isExitingCustomer = YesNoWidget.Builder(mainLayout)
                .setTitle("Is existing SCB customer")
                .setOptions(yesOption, noOption)
                .setWidgetName("EXISTING_SCB_WIDGET")
                .setScrollView(scrollView)
                .setErrorMessage("Please select are you existing SCB customer")
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        if (selectedOption.value.equals("Yes", ignoreCase = true)) {
                            relationshipType.setComponentVisible(true)
                        } else {
                            relationshipType.setComponentVisible(false)
                        }
                    }
                })
                .build()

        // Starts hidden (see below) and is shown only through the existing-customer listener.
        relationshipType = DropDownWidget4.Builder(mainLayout)
                .withTitle("Existing SCB Relation Type")
                .withErrorMessage("Please select your Relation Type with SCB")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Document Type")
                .withWidgetName("RELATIONSHIP_TYPE")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withScrollView(scrollView)
                .build()
        relationshipType.setComponentVisible(false)

        rbIncomeProof = DropDownWidget4.Builder(mainLayout)
                .withTitle("Income Proof")
                .withErrorMessage("Please select Income Proof")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select Income Proof")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withDropDownListener(this)
                .withEventInterface(this)
                .withWidgetName("INCOME_PROOF_WIDGET")
                .withScrollView(scrollView)
                .build()

        val title1 = getString(R.string.high_cc_limit)
        // Starts GONE and appears when the income proof contains "Credit Card". It accepts 1 to
        // 9000000, and its error texts match those bounds.
        highLimitCc = SalaryInputWidget3.Builder(mainLayout)
                .setTitle(title1)
                .setHint("e.g 50,000")
                .setWidgetName("CREDIT_LIMIT_AD_WIDGET")
                .setVisibilityType(SalaryInputWidget3.Visibility.GONE)
                .setUnit(true, "")
                .setErrorMessages(
                        "Please enter Card Limit",
                        "Limit of your Credit Cards should be atleast 1",
                        "Limit of your Credit Cards should not be more than 90,00,000")
                .setLimits(1, 9000000)
                .setEventInterface(this)
                .setScrollView(scrollView)
                .build()

        val numDependentLimitErr = resources
                .getString(R.string.err_num_dependent_max)
        // Accepts 0 to 9 dependents. The middle error message is empty because 0 is the lower
        // limit.
        numberOfDependent =
                SalaryInputWidget3.Builder(mainLayout)
                        .setTitle("Number of Dependents")
                        .setHint("e.g 5")
                        .setUnit(false, "")
                        .setErrorMessages("Please enter Number of Dependents", "", numDependentLimitErr)
                        .setLimits(0, 9)
                        .setEventInterface(this)
                        .setWidgetName("NUMBER_OF_DEPENDENT")
                        .setScrollView(scrollView)
                        .build()

        occupationWidget = DropDownWidget4.Builder(mainLayout)
                .withTitle("Your Occupation")
                .withErrorMessage("Please select your Occupation")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Occupation")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withWidgetName("OCCUPATION")
                .build()

        workTypeWidget = DropDownWidget4.Builder(mainLayout)
                .withTitle("Work Type")
                .withErrorMessage("Please select your Work Type")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Work Type")
                .withWidgetName("WORK_TYPE")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        industryType = DropDownWidget4.Builder(mainLayout)
                .withTitle("Industry Type")
                .withErrorMessage("Please select Industry Type")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Industry Type")
                .withWidgetName("INDUSTRY_TYPE")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        totalWorkExperience = DropDownWidget4.Builder(mainLayout)
                .withTitle("Total Work Experience")
                .withErrorMessage("Please select Total Work Experience")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Total Work Experience")
                .withWidgetName("TOTAL_WORK_EXP_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        rbCardMailingAddress = DropDownWidget4.Builder(mainLayout)
                .withTitle("Card Mailing Address")
                .withErrorMessage("Please select Card Mailing Address")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select Card Mailing Address")
                .withWidgetName("CARD_MAILING_ADDRESS_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        otherDocType = DropDownWidget4.Builder(mainLayout)
                .withTitle("Other Doc Type")
                .withErrorMessage("Please select Document Type")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select your Document Type")
                .withWidgetName("OTHER_DOC_TYPE")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withDropDownListener(this)
                .withScrollView(scrollView)
                .build()

        // Starts with no pattern; dropDownOptionSelection sets one once a document type is chosen.
        otherDocNumber = InputTextWidget.InputTextWidgetBuilder(mainLayout)
                .setTitle("Other Doc number")
                .setHint("eg: ABCPD0001E")
                .setErrorMessage("Please enter other doc number")
                .setScrollView(scrollView)
                .setEventInterface(this)
                .build()

        // setMinDate(0) and setAllowFutureDates(true) are passed to the widget, which starts
        // hidden until a non-voter document is picked.
        otherDocExpDate = DateWidget.Builder(mainLayout)
                .setTitle("Other Doc Exp Date")
                .setHint("Exp Date")
                .withMinimumYearError("Doc has been expired, Please enter valid date")
                .setMinDate(0)
                .setAllowFutureDates(true)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .build()
        otherDocExpDate.setVisible(false)

        val yesOptionAddLabel = getString(R.string.yes)
        val yesOptionAdd = YesNoWidget.Option(yesOptionAddLabel, "1")
        val noOptionAddLabel = getString(R.string.no)
        val noOptionAdd = YesNoWidget.Option(noOptionAddLabel, "0")
        // Its listener hides the permanent-address container on the yes string and shows it
        // otherwise. llPerAddress is created right after and is set before any selection can
        // happen.
        hasCurrentPermaSame = YesNoWidget.Builder(mainLayout)
                .setTitle("Permanent Address Same As Residence Address")
                .setOptions(yesOptionAdd, noOptionAdd)
                .setWidgetName("perAddSameAsCur")
                .setScrollView(scrollView)
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        if (selectedOption.value.equals(
                            getString(R.string.yes),
                            ignoreCase = true)) {
                            ViewAnimationUtil.hide(llPerAddress)
                        } else {
                            ViewAnimationUtil.show(llPerAddress)
                        }
                    }
                })
                .setErrorMessage("Please select Permanent Address Same As Residence Address")
                .build()


        // A plain vertical LinearLayout added to mainLayout. The permanent-address widgets are
        // built into it, so showing or hiding it toggles them as one group.
        llPerAddress = LinearLayout(mainLayout.context)
        llPerAddress.orientation = LinearLayout.VERTICAL
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // LayoutParams margins are in pixels, so these are 10 px, not dp.
        layoutParams.topMargin = 10
        layoutParams.bottomMargin = 10
        llPerAddress.layoutParams = layoutParams
        mainLayout.addView(llPerAddress)
        // Hidden until the "same as residence" answer is not yes.
        llPerAddress.visibility = View.GONE

        // The pin-code widget is configured with the lookup URL, view lifecycle, application and
        // services. Its lookups report back through stateCityName.
        etPerPinCode = PinCodeComponent.Builder(llPerAddress)
                .setTitle("Pin code")
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.pin_per_loc))
                .configure(
                        ApiConstants.GET_PINCODE_URL,
                        viewLifecycleOwner,
                        application,
                        componentServices
                ).build()

        etPerAddressL1 = AddressWidget.Builder(llPerAddress)
                .setTitles(
                        "House No.",
                        "Street Name",
                        "Permanent Residential Address"
                )
                .setErrorMessages(
                        getString(R.string.empty_door_no),
                        getString(R.string.empty_door_no)
                )
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        etPerLocality = AddressWidget3.Builder(llPerAddress)
                .setTitle("Area/locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_locality))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        // The state drop-down is filled from the fixed list in DropDownData.getStateList, not from
        // the server response.
        perStateCity = CityStateDropDown.Builder(llPerAddress)
                .withTitles(
                        "City",
                        "Select State",
                        "District"
                )
                .withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventInterface(this)
                .build()

        officePhoneWidget = PhoneWidget.Builder(mainLayout)
                .setTitles("Std code", "Office Phone Number", "Enter office Phone number")
                .setScrollView(scrollView)
                .setWidgetName("OFFICE_PHONE_WIDGET")
                .setVisibilityType(PhoneWidget.Visibility.VISIBLE)
                .build()

        currentResType = DropDownWidget4.Builder(mainLayout)
                .withTitle("Residence Type")
                .withErrorMessage("Please select Residence Type")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select Residence Type")
                .withWidgetName("RESIDENCE_TYPE_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        currentResStatus = DropDownWidget4.Builder(mainLayout)
                .withTitle("Residence Status")
                .withErrorMessage("Please select Residence Status")
                .withDropDownList(ArrayList())
                .withEventInterface(this)
                .withPopupTitle("Select Residence Status")
                .withWidgetName("RESIDENCE_STATUS_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        // The declaration text shown in the terms widget; acceptance is required both by the third
        // chain and by isValid.
        val tncDialogList = ArrayList<String>()
        tncDialogList.add("I have read customer declaration of SCB Card and " +
                "understood all its terms and conditions. " +
                "I also authorize Indusind to share the information of my " +
                "account required by SCB Card solely for the purpose of " +
                "issuance of SCB Card in my name.")

        tnCDialogWidget = TncWidget3.TncWidgetBuilder(mainLayout)
                .withTextLists(tncDialogList, null, null)
                .withScrollView(scrollView)
                .withEventInterface(this)
                .withErrorMessage("Please accept terms and conditions")
                .build()

        val buttonText = getString(R.string.btn_finish)
        // Starts ACTIVE, and the last combineLatest then switches its background as the form
        // changes. Clicks reach onClick through setClickListener(this).
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(buttonText)
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build()
    }

    /**
     * Validates the widgets in screen order and stops at the first failure, so only one widget
     * reports an error per call. Returns true only when every check passes.
     */
    override fun isValid(): Boolean {
        if (!designation.validate()) {
            return false
        }
        if (!isExitingCustomer.validate()) {
            return false
        }
        if (!relationshipType.validate()) {
            return false
        }
        if (!rbIncomeProof.validate()) {
            return false
        }
        // Only checks that the limit is not empty; the widget decides what that means while it is
        // hidden.
        if (!highLimitCc.validateNotEmpty()) {
            return false
        }
        if (!numberOfDependent.validateAll()) {
            return false
        }
        if (!occupationWidget.validate()) {
            return false
        }
        if (!workTypeWidget.validate()) {
            return false
        }
        if (!industryType.validate()) {
            return false
        }
        if (!totalWorkExperience.validate()) {
            return false
        }
        if (!rbCardMailingAddress.validate()) {
            return false
        }
        if (!otherDocType.validate()) {
            return false
        }
        if (!otherDocNumber.validate()) {
            return false
        }
        if (!otherDocExpDate.validateInput()) {
            return false
        }
        if (!hasCurrentPermaSame.validate()) {
            return false
        }

        // The permanent-address widgets are checked only while their container is not GONE, which
        // matches saveData clearing those fields when hidden.
        if (llPerAddress.visibility != View.GONE) {
            if (!etPerPinCode.validateAndShowError()) {
                return false
            }
            if (!etPerAddressL1.validateAll()) {
                return false
            }
            if (!etPerLocality.validateWithError()) {
                return false
            }
            if (!perStateCity.validateAllFields()) {
                return false
            }
        }

        // Office phone, residence type, residence status and terms acceptance are checked for
        // every user.
        if (!officePhoneWidget.validateAll()) {
            return false
        }
        if (!currentResType.validate()) {
            return false
        }
        if (!currentResStatus.validate()) {
            return false
        }
        if (!tnCDialogWidget.validateAccepted()) {
            return false
        }
        return true
    }

    /**
     * Runs validation and the save chain through performclick, then reports the time spent.
     */
    override fun onClick(v: View) {
        val startTime = System.currentTimeMillis()
        if (activity != null) {
            // Both analytics events and saveApiRequestAndData run only when isValid passes;
            // otherwise the widgets show their own errors.
            performclick(v) {
                if (isValid()) {
                    Analytics.trackClick("AddnlDetails", "Main", btCheckAvailOffer.text, null)
                    Analytics.trackCategoryEvent("Credit Card", "C_BUTTON_CC_AD_SCB_FINISH")
                    saveApiRequestAndData()
                }
            }
        }
        // A duration, not a timestamp. For example, 1500 ms becomes 1 second after toSeconds
        // truncates.
        val endTime = System.currentTimeMillis() - startTime
        val spendTime = TimeUnit.MILLISECONDS.toSeconds(endTime)
        sendSpendTime("PQ_OFFICE_FORM_NEXT", startTime, System.currentTimeMillis(), spendTime, "0")
    }

    /**
     * Injection runs before super.onCreate, so the injected factory and services exist by the time
     * onViewCreated uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_scb_additional_details_form, container, false)
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * clear() disposes every widget subscription while leaving the composite reusable if the view
     * is created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // scbViewModel belongs to this fragment; ccSharedViewModel to the host activity, which
        // shares it with the other steps.
        scbViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(SCBViewModel::class.java)
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        // The widgets must exist before the profile prefill, the validation streams and the
        // drop-down loading below touch them.
        initialization(view)
        // Tells the shared view model that this form is step 5 of the stepper.
        ccSharedViewModel.setCurrentStepPosition(5)
        // Both requests are started here, and their responses can arrive in either order.
        getProfileData()
        buttonEnableObserver()
        getDropDownValues()
    }


    /**
     * Copies saved profile values into the form, skipping any that are empty. Called after the
     * profile loads, and finally scrolls back to the top.
     */
    override fun prefillData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data.official_info.designation)) {
                designation.selectByText(data.official_info.designation)
            }

            if (!TextUtils.isEmpty(data.residential_info.per_pin)) {
                etPerPinCode.setPinCodeText(data.residential_info.per_pin)
            }

            // House number and street are prefilled only as a pair, and only when both are
            // non-empty.
            if (!TextUtils.isEmpty(data.residential_info.li_per_house_no) && !TextUtils.isEmpty(data.residential_info.perStreet)) {
                etPerAddressL1.prefillFields(data.residential_info.li_per_house_no, data.residential_info.perStreet)

            }

            // The saved card limit is displayed through updateWordDisplay whether or not the limit
            // widget is visible.
            if (!TextUtils.isEmpty(data.official_info.creditCardMaxLimit)) {
                highLimitCc.updateWordDisplay(data.official_info.creditCardMaxLimit)

            }

            if (!TextUtils.isEmpty(data.residential_info.li_per_area)) {
                etPerLocality.setAddress(data.residential_info.li_per_area)
            }

            if (!TextUtils.isEmpty(data.residential_info.per_state)) {
                perStateCity.setStateText(data.residential_info.per_state)
            }
            if (!TextUtils.isEmpty(data.residential_info.per_city)) {
                perStateCity.setCityText(data.residential_info.per_city)
            }

        }
        // Runs even when data is null, so the form always ends scrolled to the top.
        scrollView.smoothScrollTo(0, 0)
    }


    /**
     * Writes the answers into the profile `data` and the shared apiRequest map. It does nothing
     * when the fragment is detached. saveApiRequestAndData calls it only when data is non-null.
     */
    override fun saveData() {
        if (activity != null) {
            data.official_info.designation = designation.getSelectedKey()
            data.official_info.prefMailAddress = rbCardMailingAddress.getSelectedKey()

            // When the permanent address is hidden, every permanent field is blanked so stale
            // values from the profile are not sent.
            if (llPerAddress.visibility == View.GONE) {
                data.residential_info.per_pin = ""
                data.residential_info.li_per_house_no = ""
                data.residential_info.perStreet = ""
                data.residential_info.perLandmark = ""
                data.residential_info.li_per_area = ""
                data.residential_info.perDistrict = ""
                data.residential_info.per_city = ""
                data.residential_info.per_state = ""
            }

            if (llPerAddress.visibility == View.VISIBLE) {
                data.residential_info.per_pin = etPerPinCode.getTrimmedInput()
                data.residential_info.li_per_house_no = etPerAddressL1.trimmedHouseNumber()
                data.residential_info.perStreet = etPerAddressL1.trimmedStreetName()
                // The locality text is written to both perLandmark and li_per_area.
                data.residential_info.perLandmark = etPerLocality.trimmedAddress
                data.residential_info.li_per_area = etPerLocality.trimmedAddress
                data.residential_info.perDistrict = perStateCity.getDistrictText()
                data.residential_info.per_city = perStateCity.getCityText()
                data.residential_info.per_state = perStateCity.getStateText()
            }

            data.official_info.off_phone = officePhoneWidget.phoneNumber
            data.official_info.off_ph_code = officePhoneWidget.stdCode

            // Writes straight into the shared map, so keys set here persist for later reads of
            // ccSharedViewModel.apiRequest.
            val hashMap = ccSharedViewModel.apiRequest
            hashMap["incomeProof"] = rbIncomeProof.getSelectedKey()
            hashMap["cardMailingAddress"] = rbCardMailingAddress.getSelectedKey()
            hashMap["numOfDependents"] = numberOfDependent.cleanedText()
            hashMap["occupation"] = occupationWidget.getSelectedKey()
            hashMap["workType"] = workTypeWidget.getSelectedKey()
            hashMap["industryIsic"] = industryType.getSelectedKey()
            hashMap["otherDocType"] = otherDocType.getSelectedKey()
            hashMap["otherDocNo"] = otherDocNumber.getTrimmedAddress()
            hashMap["otherDocExpDate"] = otherDocExpDate.getFormattedDate()
            hashMap["permAddrSameAsResAddr"] = hasCurrentPermaSame.getSelectedId()
            hashMap["ownershipType"] = currentResType.getSelectedKey()
            hashMap["residentialStatus"] = currentResStatus.getSelectedKey()
            hashMap["isExistingScbCust"] = isExitingCustomer.getSelectedId()
            hashMap["customerRelationType"] = relationshipType.getSelectedKey()
            // The profile's card limit is overwritten only while the widget is visible, keeping
            // the saved value otherwise.
            if (highLimitCc.isWidgetVisible()) {
                data.official_info.creditCardMaxLimit = highLimitCc.cleanedText()
            }
            // Unlike the profile field, maxLimitScb is always written from the widget's current
            // text, visible or not.
            hashMap["maxLimitScb"] = highLimitCc.cleanedText()
            hashMap["totalWorkExperience"] = totalWorkExperience.getSelectedKey()
        }
    }

    /**
     * Pin-code lookup callback. Arguments are applied by position: the first to the state field,
     * the second to the city field and the fourth to the district. The third and fifth are not
     * read.
     */
    override fun stateCityName(cityPer: String?, statePer: String?, per: String?, residence: String?, i: String?) {
        perStateCity.setStateText(cityPer)
        perStateCity.setCityText(statePer)
        perStateCity.setDistrictText(residence)
    }

    /**
     * Component error: logs the event name, sends it to analytics with its metadata and records
     * the throwable in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, error: Throwable, metaMap: Bundle) {
        Logger3.logInfo("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.trackEvent(eventName, metaMap)
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    /**
     * Component event: logs the name and forwards name and metadata to
     * RemoteConfigManager.trackEvent.
     */
    override fun trackComponentEvent(eventName: String, metaMap: Bundle) {
        Logger3.logInfo("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, metaMap)
    }
}
