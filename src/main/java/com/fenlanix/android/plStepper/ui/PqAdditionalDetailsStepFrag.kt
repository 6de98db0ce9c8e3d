/*
 * Collects a loan applicant's extra details on one form step, showing only the fields the server
 * asks for. After the view is created, the server's list of required fields arrives and
 * `initialization` builds a widget for each listed key. Then the profile is fetched, which
 * prefills the permanent address and wires the submit button's look to the widgets' input streams.
 * A widget field that stays null means that field is not on this form, and every later step checks
 * for null before using it. On submit, the present widgets are validated in a fixed order and
 * their values are posted as one map. A success response hands control back to the hosting
 * activity.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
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
import com.fenlanix.android.model.cc.SalaryModeList
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pqJourney.Model.AdditionalFieldListResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponseData
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import unnamed.StringUtils
import unnamed.BusinessOption
import unnamed.HouseAndStreetWidget
import unnamed.DropDownWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PhoneNumberField
import unnamed.Analytics
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import unnamed.CityStateWidget
import unnamed.FullNameField
import unnamed.YesNoOptionView
import unnamed.PqAdditionalViewModel
import unnamed.AppUtils
import unnamed.YesNoOptionField
import unnamed.AddressWidget2
import unnamed.FormCompleteListener
import io.reactivex.schedulers.Schedulers
import unnamed.ValidationData
import unnamed.State
import unnamed.PinCodeWidget3
import unnamed.HeaderWidget
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import unnamed.BankSpinnerView
import io.reactivex.functions.Function9
import io.reactivex.disposables.Disposable
import unnamed.SalaryInputWidget2
import unnamed.KeyboardController
import io.reactivex.Observable
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.PrimaryButton
import unnamed.UserSessionManager
import unnamed.Logger3
import unnamed.ViewModelProviderFactory
import unnamed.EmailWidget4

/**
 * The pin-code listener role is met by `onPinCodeResolved`, which fills city and state. The
 * keyboard role is met by `hideKeyboard`, which is passed to the bank picker.
 */
class PqAdditionalDetailsStepFrag : BaseFragment(), FormCompleteListener,
    PinCodeWidget3.PinCodeListener, KeyboardController {

    /**
     * Holds the server's required field names as both key and value, so only `containsKey`
     * matters. It stays null until the field list loads successfully, and `initialization` must
     * not run before then.
     */
    private var requiredFields: HashMap<String, String>? = null

    /**
     * These hold the current subscriber of each custom group observable below. They are assigned
     * only when that observable is subscribed, and the group pipelines push their results through
     * them.
     */
    var observerFirstHalf: Observer<in Boolean>? = null
    var observerAddressSecHalf: Observer<in Boolean>? = null
    var observerThirdSecHalf: Observer<in Boolean>? = null
    var observerForthSecHalf: Observer<in Boolean>? = null

    /**
     * Set to true whenever the permanent-address widgets are hidden, and to false when they are
     * shown again.
     */
    private var permanentSameAsCurrent: Boolean = false

    /**
     * Like every widget field here, this stays null unless its key appeared in the required
     * fields.
     */
    var fatherName: FullNameField? = null

    var motherName: FullNameField? = null
    var typeOfBuisness: FullNameField? = null

    var purposeOfLoan: DropDownWidget? = null

    var designation: AddressWidget2? = null
    var officialDesignation: DropDownWidget? = null

    var addressLineOne: HouseAndStreetWidget? = null

    var addressLineTwo: AddressWidget2? = null
    var locality: AddressWidget2? = null

    var alternateContactNo: PhoneNumberField? = null
    var officeMobileNo: PhoneNumberField? = null

    var etEmailWidget: EmailWidget4? = null

    var currentAddOnAdhar: YesNoOptionView? = null
    var mobileAadhar: YesNoOptionView? = null
    var salariedEmployment: YesNoOptionView? = null
    var maritalStatus: YesNoOptionView? = null

    var modeOfIncomeVerification: YesNoOptionView? = null

    /**
     * Returned from `androidInjector` so that dependencies can be injected into child components.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * When this is built, `bankSearchWidgetNew` is always built right after it. Code that touches
     * the bank picker inside a `modeOfIncome` check relies on that pairing.
     */
    private var modeOfIncome: DropDownWidget? = null
    /**
     * Shown only while the chosen mode of income has the key "BT". It starts hidden.
     */
    var bankSearchWidgetNew: BankSpinnerView? = null
    var dependent: DropDownWidget? = null
    var mailingAddressAsCurrent: YesNoOptionField? = null
    var religion: DropDownWidget? = null
    var religionCategory: DropDownWidget? = null
    var hasCurrentPermaSame: YesNoOptionView? = null
    var etPincodeWidget: PinCodeWidget3? = null
    var cityAndStateWidgetPQ: CityStateWidget? = null
    var empCategory: BankSpinnerView? = null
    var empSubCategory: BankSpinnerView? = null
    var fatherHusbandName: FullNameField? = null
    var userRelation: DropDownWidget? = null
    var totalEmiAmount: SalaryInputWidget2? = null

    var rootView: View? = null

    @kotlin.jvm.JvmField
    var btCheckAvailOffer: PrimaryButton? = null

    /**
     * This one reference is shared by the field-list, profile and submit requests. Each request
     * replaces it with a new dialog before showing it.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * This is separate from `progressBar`, so an industry lookup can show and dismiss its own
     * dialog without touching the main one.
     */
    private var industryProgressBar: FenlaNixProgressBarV2? = null
    /**
     * Read from the "nbfcID" argument, and left null when that argument is absent or empty. It is
     * sent with every request.
     */
    private var nbfcId: String? = null
    /**
     * Read from the "qgid" argument. It is used only when the session holds no identifier of its
     * own.
     */
    private var qgid: String? = null

    /**
     * Caches employer sub-categories by category key. Picking a category that was already loaded
     * reuses its list instead of calling the server again.
     */
    private var industriesByCategory = HashMap<String, ArrayList<BusinessOption>>()

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private var pqAdditionalDetailViewModel: PqAdditionalViewModel? = null

    /**
     * Image shown in the form header, taken from the "imgUrl" argument.
     */
    var imgUrl: String? = null

    @Inject
    lateinit var prefsUtil: UserSessionManager


    override fun onRequestSuccess(response: BaseResponse) {
    }

    /**
     * Copies permanent-address parts from the loaded profile into the address widgets, then always
     * wires the submit-button observer. The wiring happens even when there is no profile data to
     * copy.
     */
    override fun prefillData() {
        val data = this.data
        // Only `residential_info` is read, so any other part of the profile leaves the form
        // untouched.
        if (data != null && data.residential_info != null) {
            if (cityAndStateWidgetPQ != null) {
                // A state taken from the profile is locked. An empty one leaves the field editable
                // for manual entry.
                if (!TextUtils.isEmpty(data.residential_info.per_state)) {
                    cityAndStateWidgetPQ!!.setStateText(data.residential_info.per_state)
                    cityAndStateWidgetPQ!!.setStateEnabled(false)
                } else {
                    cityAndStateWidgetPQ!!.setStateEnabled(true)
                }

                // The city follows the same lock-or-unlock rule as the state.
                if (!TextUtils.isEmpty(data.residential_info.per_city)) {
                    cityAndStateWidgetPQ!!.setCityText(data.residential_info.per_city)
                    cityAndStateWidgetPQ!!.setCityEnabled(false)
                } else {
                    cityAndStateWidgetPQ!!.setCityEnabled(true)
                }
            }
            // An empty pin code is skipped, so the widget keeps whatever it already holds.
            if (!TextUtils.isEmpty(data.residential_info.per_pin)) {
                etPincodeWidget?.preFillingData(data.residential_info.per_pin)
            }

            // Splits the stored house line into house number and street, but only when both
            // `res_address` and the house line contain a comma.
            if (addressLineOne != null && !TextUtils.isEmpty(data.residential_info.li_per_house_no)) {
                val resAddress = data.residential_info.res_address

                if (resAddress.contains(",") && data.residential_info.li_per_house_no.contains(",")) {
                    // The house number is everything before the first comma. For example, "12, MG
                    // Road" gives "12".
                    val houseNo = data.residential_info.li_per_house_no.substring(
                        0,
                        data.residential_info.li_per_house_no.indexOf(",")
                    )
                    // `houseNo + Regex(",")` concatenates to the literal "12,", which is then
                    // removed once. For "12, MG Road" this leaves " MG Road", with its leading
                    // space kept, as the street.
                    val address =
                        data.residential_info.li_per_house_no.replaceFirst(houseNo + Regex(","), "")
                    addressLineOne!!.setHouseAndStreet(houseNo, address)
                } else {
                    // Without the commas, the whole line goes into the street part and the house
                    // number is left empty.
                    addressLineOne!!.setHouseAndStreet("", data.residential_info.li_per_house_no)
                }
            }
            if (addressLineTwo != null && !TextUtils.isEmpty(data.residential_info.li_per_area))
                addressLineTwo!!.preFillingData(data.residential_info.li_per_area)

        }
        // Runs even when `data` is null, so the button observer is wired once per successful
        // profile load.
        buttonEnableObserver()
    }

    /**
     * Turns each field into a stream and combines the streams into four groups. It then joins the
     * groups into one flag that picks the submit button's background. It only changes how the
     * button looks, because `onClick` still runs its own validation.
     */
    private fun buttonEnableObserver() {
        // Each access creates a new custom observable, which stores its subscriber into the
        // matching observer field when subscribed.
        val firstSecHalf = observableFirst
        val addressSecHalf = observableAddressSecHalf
        val thirdSecHalf = observableThird
        val forthSecHalf = getObservableForthSecHalf()


        val o3: Observable<String>
        val o4: Observable<String>
        val o5: Observable<String>
        val o6: Observable<String>
        val o7: Observable<Boolean>
        val o8: Observable<Boolean>
        val o9: Observable<String>
        val o10: Observable<String>
        val o11: Observable<String>
        val o12: Observable<Boolean>
        val o14: Observable<String>
        val o15: Observable<String>

        val o16: Observable<Boolean>
        val o17: Observable<String>
        val o18: Observable<String>


        // Every missing widget is replaced by a fixed value: "NA" for text and true for
        // selections. A field absent from the form then always passes the non-empty and true
        // checks of its group.
        o3 = if (fatherName != null){
            fatherName!!.getNameTextObservable()
        }else{
            FilledObservable("NA")
        }

        o4 = if (motherName != null){
            motherName!!.getNameTextObservable()
        }else{
            FilledObservable("NA")
        }

        o5 = if (designation != null){
            designation!!.textChanges()
        }else{
            FilledObservable("NA")
        }


        o6 = if (alternateContactNo != null){
            alternateContactNo!!.getTextChanges()
        }else{
            FilledObservable("NA")
        }


        o7 = if (currentAddOnAdhar != null) {
            currentAddOnAdhar!!.observeSelection()
        }else{
            FilledObservable(true)
        }

        o8 = if (mobileAadhar != null){
            mobileAadhar!!.observeSelection()
        }else{
            FilledObservable(true)
        }

        // Email and mode of income are also replaced when they exist but are hidden, so a hidden
        // one never blocks the button.
        o9 =if (etEmailWidget != null && etEmailWidget!!.isViewVisible()){
             etEmailWidget!!.textChanges()
        }else{
            FilledObservable("NA")
        }


        o10 = if (modeOfIncome != null && modeOfIncome!!.isViewVisible()){
            modeOfIncome!!.textChanges()
        }else{
            FilledObservable("NA")
        }


        // The bank picker's stream is used whenever the widget exists, whether it is shown or not.
        o11 = if (bankSearchWidgetNew != null){
            bankSearchWidgetNew!!.createSearchObservable()
        }else{
            FilledObservable("NA")
        }

        // Like email, a hidden salaried-employment choice is replaced by true.
        o12 = if (salariedEmployment != null && salariedEmployment!!.isViewVisible()){
            salariedEmployment!!.observeSelection()
        }else{
            FilledObservable(true)
        }


        o14 = if (purposeOfLoan != null){
            purposeOfLoan!!.textChanges()
        }else{
            FilledObservable("NA")
        }


        o15 = if (typeOfBuisness != null){
            typeOfBuisness!!.getNameTextObservable()
        }else{
            FilledObservable("NA")
        }

        o16 = if (maritalStatus != null){
            maritalStatus!!.observeSelection()
        }else{
            FilledObservable(true)
        }


        o17 = if (empCategory != null){
            empCategory!!.createSearchObservable()
        }else{
            FilledObservable("NA")
        }


        o18 = if (empSubCategory != null){
            empSubCategory!!.createSearchObservable()
        }else{
            FilledObservable("NA")
        }

        val o19: Observable<String> =
            if (dependent != null){
                dependent!!.textChanges()
            }else{
                FilledObservable("NA")
            }


        // This widget is a `YesNoOptionField`, so its stream comes from `createObservable` rather
        // than `observeSelection`.
        val o20: Observable<Boolean> =
            if (mailingAddressAsCurrent != null){
                mailingAddressAsCurrent!!.createObservable()
            }else{
                FilledObservable(true)
            }


        val o21: Observable<String> =
            if (religion != null){
                religion!!.textChanges()
            }else{
                FilledObservable("NA")
            }


        val o22: Observable<String> =
            if (religionCategory != null){
                religionCategory!!.textChanges()
            }else{
                FilledObservable("NA")
            }


        // This is the "permanent same as current" choice. The address group uses it to decide
        // whether the address text is needed at all.
        val o23: Observable<Boolean> =
            if (hasCurrentPermaSame != null){
                hasCurrentPermaSame!!.observeSelection()
            }else{
                FilledObservable(true)
            }


        val o24: Observable<String> =
            if (etPincodeWidget != null){
                etPincodeWidget!!.getTextChangesObservable()
            }else{
                FilledObservable("NA")
            }


        // One widget supplies two streams, house number and street, and both must be non-empty
        // when the address is required.
        val o25: Observable<String> =
            if (addressLineOne != null){
                addressLineOne!!.houseNumberChanges()
            }else{
                FilledObservable("NA")
            }


        val o26: Observable<String> =
            if (addressLineOne != null){
                addressLineOne!!.streetChanges()
            }else{
                FilledObservable("NA")
            }


        val o27: Observable<String> =
            if (addressLineTwo != null){
                addressLineTwo!!.textChanges()
            }else{
                FilledObservable("NA")
            }


        val o28: Observable<String> =
            if (locality != null){
                locality!!.textChanges()
            }else{
                FilledObservable("NA")
            }


        // City and state come from the same widget as two separate streams.
        val o29: Observable<String> =
            if (cityAndStateWidgetPQ != null){
                cityAndStateWidgetPQ!!.cityTextChanges()
            }else{
                FilledObservable("NA")
            }


        val o30: Observable<String> =
            if (cityAndStateWidgetPQ != null){
                cityAndStateWidgetPQ!!.stateTextChanges()
            }else{
                FilledObservable("NA")
            }


        val o31: Observable<String> =
            if (fatherHusbandName != null){
                fatherHusbandName!!.getNameTextObservable()
            }else{
                FilledObservable("NA")
            }


        val o32: Observable<String> =
            if (userRelation != null){
                userRelation!!.textChanges()
            }else{
                FilledObservable("NA")
            }

        val o33: Observable<String> =
            if (officeMobileNo != null){
                officeMobileNo!!.getTextChanges()
            }else{
                FilledObservable("NA")
            }

        val o34: Observable<String> =
            if (totalEmiAmount != null){
                totalEmiAmount!!.textChangesObservable()
            }else{
                FilledObservable("NA")
            }

        // This is declared before `o35` but passed after it, so the argument order of the fourth
        // group below decides its position.
        val o36: Observable<Boolean> =
            if (modeOfIncomeVerification != null){
            modeOfIncomeVerification!!.observeSelection()
        }else{
            FilledObservable(true)
        }


        val o35: Observable<String> =
            if (officialDesignation != null){
                officialDesignation!!.textChanges()
            }else{
                FilledObservable("NA")
            }

        // Combine all observables.
        val firstHalf = Observable.combineLatest(
            o3, o4, o8,o9,o10,o12,o14,o15
        ) { father, mother, aadhaarLinked, email, incomeMode, salaried, purpose, business ->
            !TextUtils.isEmpty(father) &&
                    !TextUtils.isEmpty(mother) &&
                    aadhaarLinked &&
                    !TextUtils.isEmpty(email) &&
                    !TextUtils.isEmpty(incomeMode) &&
                    salaried &&
                    !TextUtils.isEmpty(purpose) &&
                    !TextUtils.isEmpty(business)
        }

        // The first group needs father's and mother's names, the mobile-linked-to-Aadhaar choice,
        // work email, mode of income, salaried type, purpose of loan and business type.
        // `combineLatest` emits nothing until all eight sources have emitted once.
        firstHalf
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(isValid: Boolean) {
                    // Forwards the group result to whoever subscribed to `observableFirst`.
                    observerFirstHalf!!.onNext(isValid)
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    // A failing stream is only logged, and the group then stops forwarding
                    // results.
                    Logger3.logError(e)
                }
            })

        // The arguments map by position: pin code, house number, street, area, landmark, city and
        // state, then marital status (`o16`) and the same-as-current choice (`o23`).
        val addSecHalf = Observable.combineLatest(
            o24,o25,o26,o27,o28,o29,o30,o16,o23,
            object : Function9<String, String, String, String, String,
                    String, String, Boolean, Boolean, Boolean> {
                override fun apply(
                    pincode: String, address: String, street: String,
                    address2: String, landmark: String, city: String,
                    state: String, isMarital: Boolean, isSame: Boolean
                ): Boolean {
                    var isSrc = true
                    // When the same-as-current choice reads "1", the address text is ignored. For
                    // example, choosing Yes with marital status chosen gives true even with an
                    // empty pin code.
                    if(hasCurrentPermaSame != null && isSame && hasCurrentPermaSame!!.getValue() == "1") {
                        isSrc = isMarital && isSame
                    } else {
                        // Otherwise all seven address strings must be non-empty. Widgets that are
                        // not on the form count as filled through their "NA" placeholders.
                        isSrc =
                            !TextUtils.isEmpty(pincode) && !TextUtils.isEmpty(address) &&
                                    !TextUtils.isEmpty(street) && !TextUtils.isEmpty(address2) &&
                                    !TextUtils.isEmpty(landmark) && !TextUtils.isEmpty(city) &&
                                    !TextUtils.isEmpty(state) && isMarital && isSame
                    }

                    return isSrc
                }
            })

        addSecHalf
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(isValid: Boolean) {
                    // Forwards the address group result to the subscriber stored by
                    // `observableAddressSecHalf`.
                    observerAddressSecHalf!!.onNext(isValid)
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }
            })

        // The lambda parameters map by position to the bank picker, employer category, employer
        // sub-category, designation, alternate contact, current-address-on-Aadhaar, father/husband
        // name and user relation.
        val thrdHalf = Observable.combineLatest(
            o11,
            o17,
            o18,
            o5,
            o6,
            o7,
            o31,
            o32
        ) { baseGross, bonus, annual, variable, incentive, isSelected,baseGross2,bonus2 ->
            val isValid = (
                    !TextUtils.isEmpty(baseGross) &&
                            !TextUtils.isEmpty(bonus) &&
                            !TextUtils.isEmpty(annual) &&
                            !TextUtils.isEmpty(variable) &&
                            !TextUtils.isEmpty(incentive) && isSelected &&
                            !TextUtils.isEmpty(baseGross2)&&
                            !TextUtils.isEmpty(bonus2)

                    )
            // True only when all seven strings are non-empty and the current-address choice is
            // true.
            isValid
        }

        thrdHalf.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(isValid: Boolean) {
                    // Forwards the third group result to its stored subscriber.
                    observerThirdSecHalf!!.onNext(isValid)
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }
            })

        // These parameters also map by position. In order they are overall EMI, dependents,
        // mailing-address-as-current (a Boolean), religion, religion category, office mobile,
        // office designation and mode of income verification (a Boolean).
        val forthHalf = Observable.combineLatest(
            o34,o19,o20,o21,o22,o33,o35,o36
            ) { baseGross, bonus, isSelected, annual, incentive, incentive2, industry, incomeVerified ->
            val isValid = (
                    !TextUtils.isEmpty(baseGross) &&
                            !TextUtils.isEmpty(bonus) &&
                            !TextUtils.isEmpty(annual) &&
                            !TextUtils.isEmpty(incentive) &&
                            !TextUtils.isEmpty(incentive2) &&
                            !TextUtils.isEmpty(industry) && isSelected && incomeVerified


                    )
            // True only when all six strings are non-empty and both Boolean choices are true.
            isValid
        }

        forthHalf.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(isValid: Boolean) {
                    // Forwards the fourth group result to its stored subscriber.
                    observerForthSecHalf!!.onNext(isValid)
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }
            })

        // This final combine has no `subscribeOn`, so it subscribes the four custom observables at
        // once on the calling thread. Each one stores its observer and emits false, and the button
        // starts with the disabled background. The group results travel through
        // `observeOn(mainThread)`, so they are posted to the main thread. When this method runs on
        // the main thread, as it does from the profile observer, those results arrive after it
        // returns, by which time the observer fields are set.
        Observable.combineLatest(
            firstSecHalf,
            addressSecHalf,
            thirdSecHalf,
            forthSecHalf
        ) { t1, t2, t3, t4 ->
            t1 && t2 && t3 && t4
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                // All four groups must be true for the enabled background. Any false group,
                // including the initial false from each, shows the disabled one.
                override fun onNext(isValid: Boolean) {
                    if (isValid) {
                        btCheckAvailOffer!!.background =
                            ContextCompat.getDrawable(context!!, R.drawable.button_background_new)
                    } else {
                        btCheckAvailOffer!!.background =
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.button_pq_new_diaable
                            )
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }
            })
    }

    /**
     * Subscribing hands the subscriber an empty disposable, stores it in `observerFirstHalf`,
     * overwriting any earlier one, and sends false at once. This gives `combineLatest` a starting
     * value.
     */
    private val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf!!.onNext(false)
            }
        }

    /**
     * Works like `observableFirst`, but for the third group's observer field.
     */
    private val observableThird: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerThirdSecHalf = observer
                observerThirdSecHalf!!.onNext(false)
            }
        }

    /**
     * Loads the user's profile behind a blocking progress dialog. Only status 100 stores the data
     * and calls `prefillData`, so for any other status the button observer is never wired.
     */
    private fun getProfileData() {
        progressBar =
            FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        pqAdditionalDetailViewModel!!.getProfileData()
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                    progressBar!!.dismiss()
                    // Status 100 means success, 401 triggers the session-expired handling, and any
                    // other status shows the server message in an alert.
                    if (profileInfoResponse.info.status == 100) {
                        data = profileInfoResponse.data
                        prefillData()
                    } else if (profileInfoResponse.info.status == 401) {
                        AppUtils.handleSessionExpired(activity, profileInfoResponse.info.message)
                    } else {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
                    }
                }
            })
    }

    /**
     * Returns the injected dispatcher so injection requests from child components are routed
     * through it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }


    /**
     * Injection happens before `super.onCreate`, so the injected fields are ready before any
     * lifecycle code that may use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. The widgets are built later, in `initialization`, once the
        // required fields are known.
        return inflater.inflate(R.layout.frag_pq_additional_form, container, false)
    }

    /**
     * Creates the ViewModel through the injected factory, reads the arguments, and starts the
     * chain that builds and fills the form.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pqAdditionalDetailViewModel = ViewModelProvider(this, viewModelProvidersFactory)
            .get(PqAdditionalViewModel::class.java)

        // Each argument is copied only when present and non-empty, so a missing or empty one
        // leaves its field null.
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

        if (arguments != null && requireArguments().containsKey("qgid")) {
            if (!TextUtils.isEmpty(requireArguments().getString("qgid"))) {
                qgid = requireArguments().getString("qgid")
            }
        }

        // Saved for `initialization`, which runs later from the field-list callback and receives
        // this view.
        rootView = view

        // Everything else, including widget creation, waits for this request to succeed.
        loadAdditionalFields()
    }

    /**
     * Builds the form under `mainLayout` from `requiredFields`, with the header first and the
     * submit button added last. It must run only after `requiredFields` is set, since every check
     * below dereferences it.
     */
    override fun initialization(rootView: View) {

        val scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        val mainlayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag joins category, screen name and sub-category order with commas.
        mainlayout.tag = category + "," + screenName + "," + subcatorder
        HeaderWidget.Builder(mainlayout)
            .title("Additional Details")
            .subTitle("To Complete Your Application Form")
            .imageUrl(imgUrl)
            .build()

        // Each block below creates its widget only when the server listed that key. Otherwise the
        // field stays null and is skipped everywhere.
        if (requiredFields!!.containsKey("FathersFullName")) {
            fatherName = FullNameField(
                mainlayout,
                "Father's Full Name",
                "e.g Rohit Verma ",
                true
            )
            fatherName!!.setErrorMsg("Please enter your father's full name")
            fatherName!!.setSv(scrollView)
            fatherName!!.requestNameFocus()
        }

        if (requiredFields!!.containsKey("MothersFullName")) {
            motherName = FullNameField(
                mainlayout,
                "Mother's Full Name",
                "e.g Neha Kapoor",
                true
            )
            motherName!!.setErrorMsg("Please enter your mother's full name")
            motherName!!.setSv(scrollView)
        }

        if (requiredFields!!.containsKey("Designation")) {
            designation = AddressWidget2(mainlayout, "Designation", "")
            designation!!.setErrorMsg("Please enter your designation")
            designation!!.sv = scrollView
        }

        if (requiredFields!!.containsKey("AlternateContactNo")) {
            alternateContactNo = PhoneNumberField(mainlayout)
            alternateContactNo!!.setScrollView(scrollView)
            alternateContactNo!!.setContainerVisibility(0)
            alternateContactNo!!.setHint("Alternate Contact Number")
            alternateContactNo!!.setErrorMsg("Please enter alternate contact number")
            alternateContactNo!!.applySmallTextSize()
        }

        // The option values are "1" for yes and "0" for no.
        if (requiredFields!!.containsKey("CurrentAddressOnAadhaar")) {
            currentAddOnAdhar = YesNoOptionView(
                mainlayout,
                "Is your current address on Aadhar",
                YesNoOptionView.Option(getString(R.string.yes), "1"),
                YesNoOptionView.Option(getString(R.string.no), "0"),
                null
            )
            currentAddOnAdhar!!.setErrorMsg("Please select is your current address on Aadhar")
            currentAddOnAdhar!!.highlightTitle()
            currentAddOnAdhar!!.setScrollView(scrollView)
        }

        // Unlike the other yes/no fields, the "No" option here carries the value "2".
        if (requiredFields!!.containsKey("MobileLinkedToAadhar")) {
            mobileAadhar = YesNoOptionView(
                mainlayout,
                "Mobile Linked to Aadhaar",
                YesNoOptionView.Option(getString(R.string.yes), "1"),
                YesNoOptionView.Option(getString(R.string.no), "2"),
                null
            )
            mobileAadhar!!.setErrorMsg("Please enter mobile number linked to aadhaar")
            mobileAadhar!!.highlightTitle()
            mobileAadhar!!.setScrollView(scrollView)
        }

        if (requiredFields!!.containsKey("WorkEmailId")) {
            etEmailWidget = EmailWidget4(mainlayout, "Work Email Id")
            etEmailWidget!!.setSv(scrollView)
        }

        // The listener switches the bank picker on or off when an income mode is picked. It fires
        // only after selection, by which point the picker below exists.
        if (requiredFields!!.containsKey("ModeOfIncome")) {
            val bankAndNetBanking =
                SalaryModeList.getSalaryListPQ()
            modeOfIncome = DropDownWidget(
                mainlayout,
                "Mode of income",
                "Mode of Income",
                "Select mode of income",
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {
                        // The bank picker only applies to bank transfer income
                        if (StringUtils.matchesKey(item.key, "BT", true)) {
                            // Only a key matching "BT", ignoring case, shows the bank picker.
                            bankSearchWidgetNew!!.setViewVisibility(true)
                        } else {
                            bankSearchWidgetNew!!.setViewVisibility(false)
                        }
                    }
                },
                bankAndNetBanking
            )
            modeOfIncome!!.setErrorMsg("Please select mode of income")
            modeOfIncome!!.setScrollView(scrollView)

            // Created hidden. Both `onClick` and `hitApi` expect it to exist whenever
            // `modeOfIncome` does.
            bankSearchWidgetNew = BankSpinnerView(
                mainlayout,
                getString(R.string.salary_income_pq),
                getString(R.string.salary_income_pq),
                SalaryModeList().salaryList
            )
            bankSearchWidgetNew!!.setErrorMsg("Please select bank")
            bankSearchWidgetNew!!.setParentScrollView(scrollView)
            bankSearchWidgetNew!!.setKeyboardController(this)
            bankSearchWidgetNew!!.setViewVisibility(false)
        }

        if (requiredFields!!.containsKey("TypeOfSalariedEmployment")) {
            salariedEmployment = YesNoOptionView(
                mainlayout, "Type of salaried employment",
                YesNoOptionView.Option("Permanent", "0"),
                YesNoOptionView.Option("Contract", "1"),
                null
            )
            salariedEmployment!!.setErrorMsg("Please select type of salaried employment")
            salariedEmployment!!.highlightTitle()
            salariedEmployment!!.setScrollView(scrollView)
        }

        if (requiredFields!!.containsKey("PurposeOfLoan")) {
            purposeOfLoan = DropDownWidget(
                mainlayout,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                StaticDataModel.getPurposeOfLoan()
            )
            purposeOfLoan!!.setErrorMsg("Please select purpose of loan")
            purposeOfLoan!!.setScrollView(scrollView)
        }



        // The business type is later checked with `validateNotEmpty` rather than the full-name
        // check used for the other name fields.
        if (requiredFields!!.containsKey("NatureOfBusiness")) {
            typeOfBuisness = FullNameField(
                mainlayout,
                "Type of Business",
                "e.g Network Marketing ",
                false
            )
            typeOfBuisness!!.setErrorMsg("Please enter type of business")
            typeOfBuisness!!.setSv(scrollView)
        }

        if (requiredFields!!.containsKey("MaritalStatus")) {
            maritalStatus = YesNoOptionView(
                mainlayout, "Marital Status",
                YesNoOptionView.Option(getString(R.string.single), "0"),
                YesNoOptionView.Option(getString(R.string.married), "1"),
                null
            )
            maritalStatus!!.setErrorMsg("Please select marital status")
            maritalStatus!!.highlightTitle()
            maritalStatus!!.setScrollView(scrollView)
        }



        // Starts with an empty list. `loadIndustries` fills it once the button is built.
        if (requiredFields!!.containsKey("EmployerCategory")) {
            empCategory =
                BankSpinnerView(
                    mainlayout,
                    "Employer Category",
                    "Employer Category",
                    "Employer Category",
                    ArrayList(),
                    object :
                        BankSpinnerView.OnBankSelectedListener {
                        override fun onBankSelected(item: BusinessOption) {
                            // Choosing a category always resets the sub-category before its list
                            // is replaced, so a stale sub-choice is never kept.
                            if (empSubCategory != null) {
                                empSubCategory!!.reset()
                                // Sub categories already loaded for this category are reused
                                if (industriesByCategory.containsKey(item.key)) {
                                    empSubCategory!!.updateBankList(
                                        industriesByCategory[item.key]!!
                                    )
                                } else {
                                    // When nothing is cached for this key, the list comes from the
                                    // server and is cached on success.
                                    fetchSubCategoriesForIndustry(item.key)
                                }
                            }
                        }
                    })
            empCategory!!.setErrorMsg("Please select Employer Category")
            empCategory!!.setParentScrollView(scrollView)
        }

        // Starts empty and is filled only after a category is chosen.
        if (requiredFields!!.containsKey("EmployerSubcategory")) {
            empSubCategory =
                BankSpinnerView(
                    mainlayout,
                    "Employer Sub Category",
                    "Employer Sub Category",
                    "Employer Sub Category",
                    ArrayList(), null
                )
            empSubCategory!!.setErrorMsg("Please select Employer Sub Category")
            empSubCategory!!.setParentScrollView(scrollView)
        }



        if (requiredFields!!.containsKey("NumberofDependents")) {
            dependent = DropDownWidget(
                mainlayout,
                "No. of Dependents",
                "No. of Dependents",
                "Select No. of Dependents",
                null,
                StaticDataModel.getNoOfDependents()
            )
            dependent!!.setErrorMsg("Please select No. of Dependents")
            dependent!!.setScrollView(scrollView)
        }


        if (requiredFields!!.containsKey("MailingAddressIsCurrent")) {
            mailingAddressAsCurrent =
                YesNoOptionField(
                    mainlayout,
                    "Mailing address as current",
                    YesNoOptionField.OptionItem(getString(R.string.yes), "1"),
                    YesNoOptionField.OptionItem(getString(R.string.no), "0"),
                    null
                )
            mailingAddressAsCurrent!!.setErrorMsg("Please select Mailing address as current")
            mailingAddressAsCurrent!!.applyTitleColor()
            mailingAddressAsCurrent!!.setScrollView(scrollView)
        }


        // Picking any religion shows the category dropdown, if that dropdown exists.
        if (requiredFields!!.containsKey("Religion")) {
            religion = DropDownWidget(
                mainlayout,
                "Religion",
                "Religion",
                "Select Religion",
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {
                        religionCategory?.setViewVisibility(true)
                    }
                },
                StaticDataModel.getReligion()
            )
            religion!!.setErrorMsg("Please select your Religion")
            religion!!.setScrollView(scrollView)
        }


        if (requiredFields!!.containsKey("Category")) {
            religionCategory = DropDownWidget(
                mainlayout,
                "Category",
                "Category",
                "Select Category",
                null,
                StaticDataModel.getReligionCategory()
            )
            religionCategory!!.setErrorMsg("Please select your Category")
            religionCategory!!.setScrollView(scrollView)
        }


        // This runs after both dropdowns are built, so the category stays hidden until a religion
        // is picked. When religion is not required, the category stays visible.
        if (requiredFields!!.containsKey("Religion")) {
            religionCategory?.setViewVisibility(false)
        }

        // The listener hides or shows the five permanent-address widgets together and keeps
        // `permanentSameAsCurrent` in step with them.
        if (requiredFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            hasCurrentPermaSame = YesNoOptionView(
                mainlayout,
                "Is permanent as same as current?",
                YesNoOptionView.Option(getString(R.string.yes), "1"),
                YesNoOptionView.Option(getString(R.string.no), "0"),
                object : YesNoOptionView.StatusListener {
                    override fun empStatus(status: String?) {
                        // The status is compared, ignoring case, with the localized "yes" text. A
                        // null or any other status shows the address widgets.
                        if (status != null && StringUtils.equals(
                                status, getString(R.string.yes), true
                            )
                        ) {
                            if (etPincodeWidget != null) {
                                etPincodeWidget!!.setViewVisibility(false)
                            }

                            if (addressLineOne != null) {
                                addressLineOne!!.setViewVisibility(false)
                            }

                            if (addressLineTwo != null) {
                                addressLineTwo!!.setViewVisibility(false)
                            }
                            if (locality != null) {
                                locality!!.setViewVisibility(false)
                            }
                            if (cityAndStateWidgetPQ != null) {
                                cityAndStateWidgetPQ!!.setCityStateVisible(false)
                            }
                            permanentSameAsCurrent = true
                        } else {
                            if (etPincodeWidget != null) {
                                etPincodeWidget!!.setViewVisibility(true)
                            }

                            if (addressLineOne != null) {
                                addressLineOne!!.setViewVisibility(true)
                            }

                            if (addressLineTwo != null) {
                                addressLineTwo!!.setViewVisibility(true)
                            }

                            if (locality != null) {
                                locality!!.setViewVisibility(true)
                            }
                            if (cityAndStateWidgetPQ != null) {
                                cityAndStateWidgetPQ!!.setCityStateVisible(true)
                            }
                            permanentSameAsCurrent = false
                        }
                    }
                }
            )
            hasCurrentPermaSame!!.setErrorMsg("Please select Is permanent as same as current")
            hasCurrentPermaSame!!.highlightTitle()
            hasCurrentPermaSame!!.setScrollView(scrollView)
        }


        if (requiredFields!!.containsKey("PermanentAddressPincode")) {
            // The fragment is passed as the listener, so a resolved pin code reaches
            // `onPinCodeResolved`.
            etPincodeWidget = PinCodeWidget3(mainlayout, "Permanent Residence Pincode", this)
            etPincodeWidget!!.setErrorMsg(resources.getString(R.string.pincode_empty))
            etPincodeWidget!!.setSv(scrollView)
        }

        if (requiredFields!!.containsKey("PermanentAddressLine1")) {
            addressLineOne = HouseAndStreetWidget(
                mainlayout,
                "Permanent Residential Address",
                "House No.",
                "eg: HN 402",
                "eg: Lotus Apartments",
                *intArrayOf(25, 80)
            )
            addressLineOne!!.setErrorMessages("Enter house number", "Enter street name")
            addressLineOne!!.setErrorMsg("Please enter complete address")
            addressLineOne!!.applyHintColor()
            addressLineOne!!.setSv(scrollView)
        }

        if (requiredFields!!.containsKey("PermanentAddressLine2")) {
            addressLineTwo = AddressWidget2(
                mainlayout,
                "Area Locality",
                "eg: Saket"
            )
            addressLineTwo!!.setErrorMsg("Please enter area locality")
            addressLineTwo!!.sv = scrollView
        }

        if (requiredFields!!.containsKey("Landmark")) {
            locality = AddressWidget2(
                mainlayout,
                "LandMark",
                "eg: Saket"
            )
            locality!!.setErrorMsg("Please enter landmark")
            locality!!.sv = scrollView
        }

        // One widget covers both keys, so listing either city or state creates both fields.
        if ((requiredFields!!.containsKey("PermanentAddressCity")) ||
            (requiredFields!!.containsKey("PermanentAddressState"))
        ) {
            cityAndStateWidgetPQ = CityStateWidget(mainlayout, State().stateList)
            cityAndStateWidgetPQ!!.setScrollView(scrollView)
        }

        // This runs after all address widgets exist. When the same-as-current question is on the
        // form, the address starts hidden until "No" is chosen.
        if (requiredFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {


            if (etPincodeWidget != null) {
                etPincodeWidget!!.setViewVisibility(false)
            }

            if (addressLineOne != null) {
                addressLineOne!!.setViewVisibility(false)
            }

            if (addressLineTwo != null) {
                addressLineTwo!!.setViewVisibility(false)
            }
            if (locality != null) {
                locality!!.setViewVisibility(false)
            }
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setCityStateVisible(false)
            }
            permanentSameAsCurrent = true
        } else {

            permanentSameAsCurrent = false
        }

        if (requiredFields!!.containsKey("FatherHusbandName")) {
            fatherHusbandName = FullNameField(
                mainlayout,
                "Father/Husband Full Name",
                "e.g Xxxxx Verma ",
                true
            )
            fatherHusbandName!!.setErrorMsg("Please enter your father's/husband's full name")
            fatherHusbandName!!.setSv(scrollView)
            fatherHusbandName!!.requestNameFocus()
        }
        if (requiredFields!!.containsKey("UserRelation")) {
            userRelation = DropDownWidget(
                mainlayout, "User Relation", "User Relation",
                "Select User Relation",
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {
                    }
                },
                SalaryModeList.getUserRelationPQ()
            )
            userRelation!!.setErrorMsg("Please select one of the below")
            userRelation!!.setWidgetName("USER_RELATION")
            userRelation!!.setScrollView(scrollView)
        }
        // `nbfcId!!` requires the "nbfcID" argument whenever the overall EMI field is requested.
        if (requiredFields!!.containsKey("OverallEMI")) {
            totalEmiAmount = SalaryInputWidget2(mainlayout, "Overall Emi")
            totalEmiAmount!!.setSv(scrollView)
            totalEmiAmount!!.setViewHint("Overall Emi")
            totalEmiAmount!!.applySecondaryColor()
            totalEmiAmount!!.setErrorMsg("Please enter your total emi amount")
            totalEmiAmount!!.setErrorMsg2(getString(R.string.emi_overall_min))
            totalEmiAmount!!.setErrorMsg3(getString(R.string.emi_overall_max))
            totalEmiAmount!!.setNbfcId(nbfcId!!)
        }

        if (requiredFields!!.containsKey("ModeofIncomeVerification")) {
            modeOfIncomeVerification = YesNoOptionView(
                mainlayout, "Mode of Income Verification",
                YesNoOptionView.Option("BankStatement", "1"),
                YesNoOptionView.Option("Netbanking", "0"),
                null
            )
            modeOfIncomeVerification!!.setErrorMsg("Please select mode of income verification")
            modeOfIncomeVerification!!.highlightTitle()
            modeOfIncomeVerification!!.setScrollView(scrollView)
        }

        if (requiredFields!!.containsKey("OfficeMobile")) {
            officeMobileNo = PhoneNumberField(mainlayout)
            officeMobileNo!!.setScrollView(scrollView)
            officeMobileNo!!.setContainerVisibility(0)
            officeMobileNo!!.setHint("Office Mobile Number")
            officeMobileNo!!.setErrorMsg("Please enter office Mobile number")
            officeMobileNo!!.applySmallTextSize()
        }

        if (requiredFields!!.containsKey("DesignationDropDown")) {
            officialDesignation = DropDownWidget(
                mainlayout, "Office Designation", "Office Designation",
                "Select Office Designation", null,
                SalaryModeList.getOfficeDesignationPQ()
            )
            officialDesignation!!.setErrorMsg("Please select one of the below")
            officialDesignation!!.setWidgetName("OFFICE_DESIGNATION")
            officialDesignation!!.setScrollView(scrollView)
        }


        // Starts with the disabled background. The button observer switches it once every group
        // reports valid.
        btCheckAvailOffer = PrimaryButton(context, "Submit")
        btCheckAvailOffer!!.setAllCaps(false)
        btCheckAvailOffer!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer!!.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.button_pq_new_diaable
            )
        )
        btCheckAvailOffer!!.applyStyle()
        mainlayout.addView(btCheckAvailOffer)
        // The click goes to this fragment's `onClick`, whatever the background shows.
        btCheckAvailOffer!!.setOnClickListener(this)


        // Loaded only when the employer category dropdown exists to receive the list.
        if (empCategory != null) {
            loadIndustries()
        }
    }

    /**
     * Covers only the fields checked before the email step, returning false at the first one that
     * fails. The remaining fields are checked inside `onClick`.
     */
    override fun isValid(): Boolean {
        if (fatherName != null && !fatherName!!.checkValidity()) return false
        if (motherName != null && !motherName!!.checkValidity()) return false
        if (designation != null && !designation!!.isValid) return false
        if (alternateContactNo != null && !alternateContactNo!!.isValid()) return false
        if (currentAddOnAdhar != null && !currentAddOnAdhar!!.isValid()) return false
        if (mobileAadhar != null && !mobileAadhar!!.isValid()) return false
        if (officeMobileNo != null && !officeMobileNo!!.isValid()) return false
        if (officialDesignation != null && !officialDesignation!!.isValid) return false

        return true
    }


    /**
     * Both branches run the same checks in the same order and stop at the first invalid field. The
     * email branch first matches the email format on a background thread.
     */
    override fun onClick(v: View) {
        if (isValid()) {
            // The event is tracked as soon as the first checks pass, before the email and the
            // remaining fields are validated. It is therefore recorded even when a later check
            // stops the submission.
            Analytics.trackEvent(
                "AddnlForm1",
                "Main",
                btCheckAvailOffer!!.text.toString(),
                nbfcId
            )

            // The email is checked only when its widget exists and is visible. Otherwise the same
            // checks run at once in the else branch.
            if (etEmailWidget != null && etEmailWidget!!.isViewVisible()) {
                val validate = Observable.just(ValidationData().apply {
                    widget = etEmailWidget
                    value = etEmailWidget!!.value
                })

                // A null email value is matched as an empty string, which fails the email pattern.
                validate.map { widget: ValidationData ->
                    widget.valid = Patterns.EMAIL_ADDRESS.matcher(widget.value ?: "").matches()
                    widget
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ValidationData> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(data: ValidationData) {
                            if (data.valid) {
                                // Submission continues only when `checkGmailSuggestion` returns
                                // false. A true result ends this click with no request.
                                if (!etEmailWidget!!.checkGmailSuggestion(
                                        etEmailWidget!!.value
                                    )
                                ) {
                                    // The bank picker is checked whenever mode of income exists,
                                    // whether it is visible or not.
                                    if (modeOfIncome != null) {
                                        if (!modeOfIncome!!.isValid) return
                                        if (!bankSearchWidgetNew!!.isValid) return
                                    }
                                    if (salariedEmployment != null && !salariedEmployment!!.isValid()) return
                                    if (purposeOfLoan != null && !purposeOfLoan!!.isValid) return

                                    if (typeOfBuisness != null && !typeOfBuisness!!.validateNotEmpty()) return
                                    if (modeOfIncomeVerification != null && !modeOfIncomeVerification!!.isValid()) return
                                    if (maritalStatus != null && !maritalStatus!!.isValid()) return
                                    if (empCategory != null && !empCategory!!.isValid) return
                                    if (empSubCategory != null && !empSubCategory!!.isValid) return
                                    if (dependent != null && !dependent!!.isValid) return

                                    if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid) return
                                    if (religion != null && !religion!!.isValid) return

                                    if (religionCategory != null && !religionCategory!!.isValid) return
                                    if (hasCurrentPermaSame != null && !hasCurrentPermaSame!!.isValid()) return


                                    if (etPincodeWidget != null && !etPincodeWidget!!.isValid) return
                                    if (addressLineOne != null && !addressLineOne!!.isValid) return
                                    if (addressLineTwo != null && !addressLineTwo!!.isValid) return
                                    if (locality != null && !locality!!.isValid) return
                                    if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return

                                    if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return
                                    if (userRelation != null && !userRelation!!.isValid) return

                                    if (totalEmiAmount != null && !totalEmiAmount!!.validateEmiAmount()) return
                                    // The request is sent only after every present widget has
                                    // passed.
                                    hitApi()
                                }
                            } else {
                                // An email that fails the pattern is shown as an error on its
                                // widget, and that widget is made focusable.
                                data.widget.setViewError(null, data.errorMessage)
                                data.widget.setFocusable(true)
                            }
                        }

                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            } else {
                // Same order as the email branch, starting from mode of income.
                if (modeOfIncome != null) {
                    if (!modeOfIncome!!.isValid) return
                    if (!bankSearchWidgetNew!!.isValid) return
                }
                if (salariedEmployment != null && !salariedEmployment!!.isValid()) return
                if (purposeOfLoan != null && !purposeOfLoan!!.isValid) return

                if (typeOfBuisness != null && !typeOfBuisness!!.validateNotEmpty()) return
                if (modeOfIncomeVerification != null && !modeOfIncomeVerification!!.isValid()) return

                if (maritalStatus != null && !maritalStatus!!.isValid()) return
                if (empCategory != null && !empCategory!!.isValid) return
                if (empSubCategory != null && !empSubCategory!!.isValid) return
                if (dependent != null && !dependent!!.isValid) return

                if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid) return
                if (religion != null && !religion!!.isValid) return

                if (religionCategory != null && !religionCategory!!.isValid) return
                if (hasCurrentPermaSame != null && !hasCurrentPermaSame!!.isValid()) return


                if (etPincodeWidget != null && !etPincodeWidget!!.isValid) return
                if (addressLineOne != null && !addressLineOne!!.isValid) return
                if (addressLineTwo != null && !addressLineTwo!!.isValid) return
                if (locality != null && !locality!!.isValid) return
                if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return

                if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return
                if (userRelation != null && !userRelation!!.isValid) return

                if (totalEmiAmount != null && !totalEmiAmount!!.validateEmiAmount()) return
                hitApi()
            }
        }
    }

    /**
     * Builds the request map from every present widget, shows the progress dialog and posts the
     * map. Some keys are written twice, and the later write wins.
     */
    private fun hitApi() {
        progressBar =
            FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        val map = HashMap<String, Any?>()
        // The NBFC id is always included, even when it is null.
        map[ApiConstants.NBFC_ID] = nbfcId
        if (fatherName != null) map[ApiConstants.PQ_FATHER_NAME] = fatherName!!.value
        if (motherName != null) map[ApiConstants.PQ_MOTHER_NAME] = motherName!!.value
        if (designation != null) map[ApiConstants.PQ_DESIGNATION] = designation!!.value
        if (alternateContactNo != null) map[ApiConstants.PQ_ALT_MOBILE_NUMBER] =
            alternateContactNo!!.getValue()
        if (currentAddOnAdhar != null) map[ApiConstants.PQ_CURRENT_ADDRESS_AADHAAR] =
            currentAddOnAdhar!!.getValue()
        if (etEmailWidget != null) map[ApiConstants.PQ_WORK_EMAIL_ID] = etEmailWidget!!.value
        if (mobileAadhar != null) map[ApiConstants.PQ_MOBILE_LINKED_AADHAR] = mobileAadhar!!.getValue()
        if (modeOfIncome != null) {
            // This first write is always replaced below. A "BT" key sends the bank picker's
            // selected key, and any other mode sends its own key.
            map[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome!!.value
            if (StringUtils.equals(
                    modeOfIncome!!.getKey(), "BT", true
                )
            ) {
                map[ApiConstants.PQ_MODE_OF_INCOME] = bankSearchWidgetNew!!.selectedKey
            } else {
                map[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome!!.getKey()
            }
        }

        if (empCategory != null) map[ApiConstants.KEY_EMPLOYER_CATEGORY] = empCategory!!.value
        if (empSubCategory != null) map[ApiConstants.KEY_EMPLOYER_SUB_CATEGORY] = empSubCategory!!.value

        if (typeOfBuisness != null) map[ApiConstants.PQ_TYPE_OF_BUISNESS] = typeOfBuisness!!.value
        if (salariedEmployment != null) map[ApiConstants.PQ_TYPE_OF_SALARIED_EMPLOYMENT] =
            salariedEmployment!!.getValue()
        if (purposeOfLoan != null) map[ApiConstants.PQ_TYPE_OF_PURPOSE_OF_LOAN] = purposeOfLoan!!.value
        if (maritalStatus != null) map[ApiConstants.marital] = maritalStatus!!.getValue()

        // Dependents, religion and category send the option key, while most other dropdowns here
        // send their value.
        if (dependent != null) map[ApiConstants.PQ_DEPENDENT] = dependent!!.getKey()
        if (mailingAddressAsCurrent != null) map[ApiConstants.PQ_MAILING_ADDRESS_AS_CURRENT] =
            mailingAddressAsCurrent!!.value


        if (religion != null) map[ApiConstants.PQ_RELIGION] = religion!!.getKey()
        if (religionCategory != null) map[ApiConstants.PQ_RELIGION_CATEGORY] = religionCategory!!.getKey()

        if (hasCurrentPermaSame != null) map[ApiConstants.IS_PER_ADD_SAME] =
            hasCurrentPermaSame!!.getValue()

        // Address parts are sent only while visible, so choosing "same as current" leaves all of
        // them out of the map.
        if (etPincodeWidget != null && etPincodeWidget!!.isViewVisible()) map[ApiConstants.LOC_PER_PINCODE] =
            etPincodeWidget!!.value
        if (addressLineOne != null && addressLineOne!!.isViewVisible) map[ApiConstants.LOC_PER_ADDRESS1] =
            addressLineOne!!.value
        if (addressLineTwo != null && addressLineTwo!!.isViewVisible()) map[ApiConstants.LOC_PER_ADDRESS2] =
            addressLineTwo!!.value
        if (locality != null && locality!!.isViewVisible()) map[ApiConstants.PQ_LANDMARK] =
            locality!!.value
        // State and city are added together, based on the widget's visibility.
        if (cityAndStateWidgetPQ != null && cityAndStateWidgetPQ!!.isCityStateVisible()) {
            map[ApiConstants.LOC_PER_STATE] = cityAndStateWidgetPQ!!.getStateText()
            map[ApiConstants.LOC_PER_CITY] = cityAndStateWidgetPQ!!.getCityText()
        }

        map[ApiConstants.PQ_MODE] = "3"
        // The identifier stored in the session takes priority. The "qgid" argument is used only
        // when that is empty.
        if (!TextUtils.isEmpty(prefsUtil.getPlIdentifier())) {
            map[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.getPlIdentifier()
        } else {
            map[ApiConstants.PARAMS_GL_Q_G_ID] = qgid
        }


        // When present, the father/husband name overwrites any father's name written earlier under
        // the same key.
        if (fatherHusbandName != null) map[ApiConstants.PQ_FATHER_NAME] =
            fatherHusbandName!!.value
        if (userRelation != null) map[ApiConstants.PQ_RelationType] = userRelation!!.value
        if (totalEmiAmount != null) map[ApiConstants.PQ_OverallEmi] = totalEmiAmount!!.value
        if (modeOfIncomeVerification != null) map[ApiConstants.PQ_Mode_of_income_verification] =
            modeOfIncomeVerification!!.getValue()
        if (officeMobileNo != null) map[ApiConstants.PQ_OFFICE_MOBILE] = officeMobileNo!!.getValue()
        // When present, the office designation dropdown overwrites the free-text designation
        // written earlier.
        if (officialDesignation != null) map[ApiConstants.PQ_DESIGNATION] =
            officialDesignation!!.value
        // Logs the full request map at debug level.
        Logger3.debug("AdditionalApi", map.toString())

        pqAdditionalDetailViewModel!!.fetchPqAdditional(map)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<PqAdditionalResponse> {
                override fun onChanged(additionalDetailResponse: PqAdditionalResponse) {
                    // The dialog is dismissed first, whatever the status.
                    if (progressBar != null) progressBar!!.dismiss()
                    // On success the unique id and the stepper flag are saved before the activity
                    // is told. The activity must implement FragCallBackInterface, or the cast fails.
                    if (additionalDetailResponse.info.status == 100) {
                        // On success the unique id and the stepper flag are saved before the
                        // activity is told.
                        UserSessionManager.getInstance(activity)
                            .setNbfcUserUniqueId(additionalDetailResponse.data.userUniqueId)
                        prefsUtil.setStepperShown(true)
                        // The activity must implement `FragCallBackInterface`, or the cast fails.
                        // It receives the response together with this fragment's arguments.
                        if (activity != null) {
                            (activity as FragCallBackInterface).onFormComplete(
                                81,
                                "success",
                                additionalDetailResponse,
                                arguments
                            )
                        }
                    } else if (additionalDetailResponse.info.status == 401) {
                        AppUtils.handleSessionExpired(activity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", additionalDetailResponse.info.message, "Ok")
                    }
                }
            })
    }

    /**
     * Requests the names of the fields this step needs, using the same NBFC id and qgid rules as
     * the submit request. On success it builds the form and then loads the profile.
     */
    private fun loadAdditionalFields() {
        progressBar =
            FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        val headerParams = HashMap<String, String?>()
        headerParams[ApiConstants.NBFC_ID] = nbfcId

        if (!TextUtils.isEmpty(prefsUtil.getPlIdentifier())) {
            headerParams[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.getPlIdentifier()
        } else {
            headerParams[ApiConstants.PARAMS_GL_Q_G_ID] = qgid
        }

        pqAdditionalDetailViewModel!!.fetchAdditionalFieldList(headerParams)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<AdditionalFieldListResponse> {
                override fun onChanged(additionalFieldListResponse: AdditionalFieldListResponse) {
                    if (additionalFieldListResponse.info.status == 100) {
                        val additionalFieldsList: AdditionalFieldListResponse.AdditionalFieldListData =
                            additionalFieldListResponse.data
                        // A fresh map is built on each success. Repeated names collapse into one
                        // key.
                        requiredFields = HashMap()
                        for (field in additionalFieldsList.requiredFields) {
                            requiredFields!![field] = field
                        }
                        if (progressBar != null) progressBar!!.dismiss()
                        // `rootView` was stored in `onViewCreated` before this request started, so
                        // it is set by the time this callback runs.
                        initialization(rootView!!)
                        // Runs only after the widgets exist, because prefilling and the button
                        // wiring read them.
                        getProfileData()
                    } else if (additionalFieldListResponse.info.status == 401) {
                        if (progressBar != null) progressBar!!.dismiss()
                        AppUtils.handleSessionExpired(activity, "Your session has been expired.")
                    } else {
                        if (progressBar != null) progressBar!!.dismiss()
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            additionalFieldListResponse.info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Fetches the top-level industry list for the employer category dropdown. The URL carries qgid
     * and NBFC id as query parameters.
     */
    private fun loadIndustries() {
        industryProgressBar =
            FenlaNixProgressBarV2(activity, false)
        industryProgressBar!!.show()

        val url = ApiConstants.INDUSTRY_URL + "?qgid=" + qgid + "&nbfcId=" + nbfcId

        pqAdditionalDetailViewModel!!.fetchIndustries(url)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<IndustryResponse> {
                override fun onChanged(industryResponse: IndustryResponse) {
                    // The dialog is dismissed once for every status.
                    industryProgressBar?.dismiss()
                    when (industryResponse.info.status) {
                        100 -> {
                            val data: IndustryResponseData = industryResponse.data
                            // Replaces the dropdown's list with the returned industries.
                            empCategory!!.updateBankList(data.industry)
                        }
                        401 -> {
                            if (industryProgressBar != null) industryProgressBar!!.dismiss()
                            AppUtils.handleSessionExpired(activity, "Your session has been expired.")
                        }
                        else -> {
                            if (industryProgressBar != null) industryProgressBar!!.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                industryResponse.info.message,
                                "Ok"
                            )
                        }
                    }
                }
            })
    }

    /**
     * Fetches the sub-categories for one category key with the same endpoint, adding `industryId`.
     * On success it caches them in `industriesByCategory` under that key.
     */
    private fun fetchSubCategoriesForIndustry(b: String) {
        industryProgressBar =
            FenlaNixProgressBarV2(activity, false)
        industryProgressBar!!.show()

        // The key is appended to the query as it is. For example, key "7" ends the URL with
        // "&industryId=7".
        val url = ApiConstants.INDUSTRY_URL + "?qgid=" + qgid + "&nbfcId=" + nbfcId + "&industryId=" + b

        pqAdditionalDetailViewModel!!.fetchIndustries(url)
            .observe(this,
                object : androidx.lifecycle.Observer<IndustryResponse> {
                    override fun onChanged(industryResponse: IndustryResponse) {
                        industryProgressBar?.dismiss()
                        when (industryResponse.info.status) {
                            100 -> {
                                val data: IndustryResponseData = industryResponse.data
                                // Cached before the dropdown is filled, so later picks of this key
                                // skip the request.
                                industriesByCategory[b] = data.industry
                                empSubCategory!!.updateBankList(
                                    data.industry
                                )
                            }
                            401 -> {
                                if (industryProgressBar != null) industryProgressBar!!.dismiss()
                                AppUtils.handleSessionExpired(activity, "Your session has been expired.")
                            }
                            else -> {
                                if (industryProgressBar != null) industryProgressBar!!.dismiss()
                                AlertDialogHelper.showMessageDialog(
                                    activity,
                                    "Alert",
                                    industryResponse.info.message,
                                    "Ok"
                                )
                            }
                        }
                    }
                })
    }


    /**
     * Works like `observableFirst`, but for the address group's observer field.
     */
    private val observableAddressSecHalf: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerAddressSecHalf = observer
                observerAddressSecHalf!!.onNext(false)
            }
        }

    /**
     * Works like `observableFirst`, but for the fourth group's observer field.
     */
    private fun getObservableForthSecHalf(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerForthSecHalf = observer
                observerForthSecHalf!!.onNext(false)
            }
        }
    }

    override fun getScreenName(): String {
        return "PqAdditionalDetailsFormFrag"
    }

    /**
     * A resolved state or city is written and locked. A missing one unlocks the field so the user
     * can type it. Both follow the same rule as `prefillData`.
     */
    override fun onPinCodeResolved(
        state: String?, city: String?,
        newPincode: String?, newAreaLocality: String?
    ) {
        if (!TextUtils.isEmpty(state)) {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setStateText(state)
                cityAndStateWidgetPQ!!.setStateEnabled(false)
            }
        } else {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setStateEnabled(true)
            }
        }

        if (!TextUtils.isEmpty(city)) {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setCityText(city)
                cityAndStateWidgetPQ!!.setCityEnabled(false)
            }
        } else {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setCityEnabled(true)
            }
        }
    }

    /**
     * Hides the keyboard only while the fragment is attached to an activity.
     */
    override fun hideKeyboard() {
        if (activity != null){
            AppUtils.hideKeyboard(activity)
        }
    }

    /**
     * Finishes the activity on the release of the back key and consumes that event. The key press
     * and other keys return false, so they pass on.
     */
    private fun handleBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {
                requireActivity().finish()
            }
            return true
        }
        return false
    }

    /**
     * Makes the root view focusable and focused so its key listener can receive the back key. It
     * does nothing when there is no view.
     */
    override fun onResume() {
        super.onResume()
        val v = view
        if (v == null) {
            return
        }

        requireView().setFocusableInTouchMode(true)
        requireView().requestFocus()
        requireView().setOnKeyListener { view, keyCode, event ->
            handleBackKey(view, keyCode, event)
        }
    }

    /**
     * Emits a fixed value in place of a field that is not on the form,
     * so that field never blocks the submit button.
     */
    private class FilledObservable<T : Any>(private val value: T) : Observable<T>() {
        /**
         * Emits its one value on subscribe and never completes. `combineLatest` then always holds
         * that value for the missing field.
         */
        override fun subscribeActual(observer: Observer<in T>) {
            observer.onSubscribe(Disposables.empty())
            observer.onNext(value)
        }
    }

}
