/*
 * Builds a loan application form that collects loan amount, gender, date of birth, business
 * details, PAN, mode of income, bank and address, and submits it through a PAN check.
 * onViewCreated reads the arguments, builds the widgets in initialization, loads profile data to
 * prefill them, and then wires RxJava streams that switch the Proceed button's background. A click
 * validates every widget and, if a stored PAN differs from the typed one, asks for confirmation.
 * saveData then copies widget values into the shared `data` object, the view models turn it into a
 * request map and the PAN API is called. A 101 or 102 status opens a PanDialog whose answer comes
 * back through buttonClicked and resubmits with another type, while status 100 reports completion
 * to the shared view model.
 */
package com.fenlanix.android.pqJourney.ui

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
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.SalaryModeList
import com.fenlanix.android.model.cc.SalaryModeResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.BusinessModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.AddressWidget2
import unnamed.AppUtils
import unnamed.BankSpinnerView
import unnamed.BusinessOption
import unnamed.CityStateWidget
import androidx.core.content.ContextCompat
import unnamed.DobInputView
import unnamed.DropDownWidget
import unnamed.FormCompleteListener
import unnamed.KeyboardController
import unnamed.LoanAmountWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import unnamed.PanInputWidget2
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.UserSessionManager
import unnamed.YesNoOptionView
import io.reactivex.disposables.Disposable
import unnamed.FlowResult
import unnamed.PrimaryButton
import unnamed.ProfileViewModel
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel
import unnamed.PanDialog
import unnamed.HeaderWidget
import unnamed.NoteWidget
import unnamed.State
import io.reactivex.functions.Function8
import io.reactivex.functions.Function4
import io.reactivex.functions.BiFunction

/**
 * Implements PanDialog.Listener so dialogs opened from hitPanCheckApi call back into
 * buttonClicked, and KeyboardController so the bank widget can ask this fragment to hide the
 * keyboard.
 */
class PqPanFormFrag : BaseFragment(), FormCompleteListener, PanDialog.Listener, KeyboardController {
    lateinit  var dobWidget: DobInputView
    lateinit  var rbGender: YesNoOptionView
    lateinit  var addressLineOne: AddressWidget2
    lateinit  var addressLineTwo: AddressWidget2
    var typeOfAddressProof: DropDownWidget? = null
    lateinit var cityAndStateWidgetPQ: CityStateWidget
    lateinit var btCheckAvailOffer: PrimaryButton
    lateinit var scrollView: NestedScrollView
    var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Assigned only when the combined button stream subscribes to observableFirst; the first
     * validation chain pushes each of its results into it.
     */
    lateinit var observerFirstHalf: Observer<in Boolean>
    /**
     * Assigned only when the combined button stream subscribes to observableSecond; the address
     * validation chain pushes into it.
     */
    lateinit var observerSecondHalf: Observer<in Boolean>
    lateinit var loanAmountWidget: LoanAmountWidget
    var loanAmount: String? = null
    /**
     * prefillData always sets this together with businessFieldsEnabled; the first-half validator
     * requires the business dropdowns only when both are true.
     */
    var businessFieldsVisible: Boolean = false
    lateinit  var etPanNumberWidget: PanInputWidget2
    lateinit var modeOfSalary: DropDownWidget
    lateinit var bankSearchWidgetNew: BankSpinnerView
    lateinit var buisnessRegistered: DropDownWidget
    lateinit var ageOfBuisness: DropDownWidget
    var imageUrl: String? = null
    var businessFieldsEnabled: Boolean = false
    var nbfcId: String? = null
    /**
     * Set in onViewCreated and used in onClick as the start of the time-spent measurement.
     */
    private var formOpenTime: Long = 0L
    var profileViewModel: ProfileViewModel? = null
    var panFormViewModel: PLSharedViewModel? = null
    lateinit var firebaseHelper: RemoteConfigManager
    @JvmField
    @Inject
    var userPrefs: UserSessionManager? = null
    @JvmField
    @Inject
    var dispatchingInjector: DispatchingAndroidInjector<Any>? = null
    /**
     * Returns the dispatcher filled by injection in onCreate; the !! throws if injection has not
     * run yet.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return this.dispatchingInjector!!
    }

    /**
     * Sets up three chains. The first reduces eight form fields to one Boolean, the second reduces
     * the four address fields to another, and the third combines both to pick the button
     * background. Only the background changes here: a click still goes through isValid.
     */
    private fun buttonEnableObserver() {
        // Example: with the business fields hidden, a selected gender, a non-empty amount, a
        // 10-character date, a 10-character PAN and a non-empty income mode and bank give true,
        // even if the business dropdowns are empty. A 9-character PAN gives false.
        val firstHalfValidator =
            Function8<String, Boolean, String, String, String, String, String, String, Boolean> {
                    loanAmt: String,
                    genderOption: Boolean,
                    dob: String,
                    busReg: String,
                    ageBus: String,
                    pan: String,
                    modeOfSalary: String,
                    bank: String,
                ->
                // Business fields only count once the employment status shows them
                if (businessFieldsEnabled && businessFieldsVisible) {
                    loanAmt.isNotEmpty() && genderOption && dob.length == 10 && busReg.isNotEmpty() && ageBus.isNotEmpty() && pan.length == 10 && modeOfSalary.isNotEmpty() && bank.isNotEmpty()
                } else {
                    loanAmt.isNotEmpty() && genderOption && dob.length == 10 && pan.length == 10 && modeOfSalary.isNotEmpty() && bank.isNotEmpty()
                }


            }
        // combineLatest emits only after every source has emitted at least once, so the first-half
        // result stays unknown until each widget stream has produced a value.
        Observable.combineLatest(
            loanAmountWidget.observeAmountText(),
            rbGender.observeSelection(),
            dobWidget.getDobTextChanges(),
            buisnessRegistered.textChanges(),
            this.ageOfBuisness.textChanges(),
            etPanNumberWidget.textChanges(),
            modeOfSalary.textChanges(),
            bankSearchWidgetNew.createSearchObservable(),
            firstHalfValidator
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                // Forwards the result into the third chain through the stored observer.
                override fun onNext(isValid: Boolean) {
                    observerFirstHalf.onNext(isValid)

                }

                override fun onError(e: Throwable) {
                    Logger3.logException(e)


                }

                override fun onComplete() {
                }
            })

        // All four address values must be non-empty. When remote config hides these widgets until
        // an address proof type is chosen, they still count here, so the button stays disabled
        // until they are filled.
        Observable.combineLatest(
            addressLineOne.textChanges(),
            addressLineTwo.textChanges(),
            cityAndStateWidgetPQ.cityTextChanges(),
            cityAndStateWidgetPQ.stateTextChanges(),
            Function4<String, String, String, String, Boolean> { s, s1, s2, s3 ->
                s.isNotEmpty() && s1.isNotEmpty() && s2.isNotEmpty() && s3.isNotEmpty()
            })

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(isValid: Boolean) {
                    observerSecondHalf.onNext(isValid)

                }

                override fun onError(e: Throwable) {
                    Logger3.logException(e)


                }

                override fun onComplete() {
                }
            })



        // Subscribing to observableFirst and observableSecond is what stores the downstream
        // observers in observerFirstHalf and observerSecondHalf. Trampoline keeps that
        // subscription on the calling thread.
        Observable.combineLatest(
            this.observableFirst,
            this.observableSecond,
            object : BiFunction<Boolean, Boolean, Boolean> {
                override fun apply(isFirstHalfValid: Boolean, isSecondHalfValid: Boolean): Boolean {
                    // Both halves must be true. Because each custom source emits false as soon as
                    // it is subscribed, the button starts with the disabled drawable.
                    return isFirstHalfValid && isSecondHalfValid
                }
            })
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(isButtonEnable: Boolean) {
                    if (isButtonEnable) {
                        btCheckAvailOffer.background =
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.button_background_new
                            )
                    } else {
                        btCheckAvailOffer.background =
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.button_pq_new_diaable
                            )
                    }
                }

                override fun onError(e: Throwable) {
                    Logger3.logException(e)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Shows a progress bar until a profile result arrives. On status 100 it stores the result in
     * `data` and prefills the widgets, on 401 it shows the auth failure, and otherwise it shows a
     * message dialog. The salary mode list is requested after every result, whatever its status.
     */
    private fun getProfileData() {

        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()


        profileViewModel!!.profileData
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                    progressBar!!.dismiss()

                    if (profileInfoResponse.info.status == 100) {
                        data = profileInfoResponse.data
                        prefillData()

                    } else if (profileInfoResponse.info.status == 401) {
                        AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            profileInfoResponse.info.message,
                            "Ok"
                        )
                    }
                    getSalaryModeApi()
                }
            })
    }

    /**
     * Observes the salary mode response. On status 100 it loads the bank widget with every option
     * except the two excluded values, then prefills the stored payment mode.
     */
    private fun getSalaryModeApi() {
        profileViewModel!!.salaryModeApi
            .observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<SalaryModeResponse> {
                    override fun onChanged(salaryModeResponse: SalaryModeResponse) {
                        if (salaryModeResponse.info.status == 100) {

                            val list: ArrayList<BusinessOption> = ArrayList()
                            for (bankOption in salaryModeResponse.data.bank_list) {
                                // equals with ignoreCase false is case-sensitive, so exactly "By
                                // Cash" and "By Cheque" are dropped; an option spelled "by cash"
                                // would stay in the list.
                                if (!bankOption.value.equals(
                                        "By Cash",
                                        false
                                    ) && !bankOption.value.equals(
                                        "By Cheque",
                                        false
                                    )
                                ) {
                                    list.add(bankOption)
                                }
                            }

                            // The list is set before the stored payment_mode is prefilled into the
                            // same widget.
                            bankSearchWidgetNew.updateBankList(list)

                            if (data != null && !TextUtils.isEmpty(data.official_info.payment_mode)) {
                                bankSearchWidgetNew.preFillingData(data.official_info.payment_mode)
                            }
                        }
                    }
                })
    }

    /**
     * If a PAN is stored for the user and differs from the typed one, ignoring case, it asks
     * before sending; "abc" and "ABC" count as equal and skip the dialog. With no stored PAN, the
     * request goes out directly with type "1".
     */
    fun checkPanAndProceed() {

        var userPan = userPrefs!!.getUserPan()
        if (!TextUtils.isEmpty(userPan)) {
            if (!userPan.equals(etPanNumberWidget.getValue(), true)
            ) {
                AlertDialogHelper.showTwoButtonDialog(
                    context,
                    "Alert!",
                    "The Pan number you have entered does not match with your pan number in our records",
                    "Change",
                    "Continue",
                    object : AlertDialogHelper.DialogResultCallback {
                        // Change sends nothing; it only makes the PAN field focusable again so the
                        // user can edit it.
                        override fun dialogResultOk() {
                            etPanNumberWidget.setFocusable(true)

                        }

                        // Continue sends the typed PAN anyway, with type "1".
                        override fun dialogResultCancel() {
                            saveApiRequestAndData("1")
                        }
                    })
                // Returning here keeps the unconditional send below from running while the dialog
                // is open.
                return
            }

        }
        saveApiRequestAndData("1")
    }

    /**
     * Called back by PanDialog. Type 101 carries only a PAN in panNumber[0]. Any other type
     * carries first name, last name and PAN in that order, matching the two PanDialog constructors
     * used for statuses 101 and 102 in hitPanCheckApi.
     */
    override fun buttonClicked(
        buttonName: Boolean,
        type: Int,
        vararg panNumber: String
    ) {
        if (activity != null) {

            // A true buttonName stores the values, shows the PAN in its widget and resubmits with
            // type "2". False resubmits with type "3" and leaves `data` unchanged.
            if (buttonName) {

                if (type == 101) {
                    this.data.personal_info.pan_number =
                        panNumber[0]
                } else {
                    this.data.personal_info.first_name =
                        panNumber[0].trim { it <= ' ' } // Trim leading and trailing spaces
                    this.data.personal_info.last_name =
                        panNumber[1].trim { it <= ' ' }
                    this.data.personal_info.pan_number =
                        panNumber[2]
                }
                etPanNumberWidget.preFillingData(this.data.personal_info.pan_number)
                saveApiRequestAndData("2")
            } else {
                saveApiRequestAndData("3")
            }
        }
    }

    /**
     * The getter builds a new Observable on every read. Its subscribeActual stores the subscriber
     * in observerFirstHalf and emits false at once, so the field always holds the most recent
     * subscriber.
     */
    val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {

            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                this@PqPanFormFrag.observerFirstHalf = observer
                this@PqPanFormFrag.observerFirstHalf.onNext(false)

            }
        }
    /**
     * Works the same way as observableFirst, for the address half and observerSecondHalf.
     */
    val observableSecond: Observable<Boolean>
        get() = object : Observable<Boolean>() {

            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                this@PqPanFormFrag.observerSecondHalf = observer
                this@PqPanFormFrag.observerSecondHalf.onNext(false)

            }
        }

    override fun getScreenName(): String {
        return "PqPanForm"
    }

    override fun hideKeyboard() {
        if (activity != null) {
            AppUtils.hideKeyboard(activity)
        }
    }

    /**
     * Sends the shared view model's request with typeApi and branches on the response status. The
     * progress bar shown here is dismissed on any response.
     */
    fun hitPanCheckApi(typeApi: String) {

        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()


        val viewModel = profileViewModel!!
        val apiRequest = panFormViewModel!!.apiRequest
        viewModel.hitPanApi(apiRequest, typeApi).observe(
            this
        ) { response ->
            progressBar!!.dismiss()
            if (response.info.status == 100) {
                // On status 100 it marks the stepper as shown, logs completion, sets stepper step
                // "3" and reports the result.
                userPrefs!!.setStepperShown(true)

                // The AT value records whether remote config enabled the address proof dropdown
                // for this form.
                if (firebaseHelper.isShowTypeOfAddressProof) {
                    val bundleB = Bundle()
                    bundleB.putString("AT", "1")
                    bundleB.putString("product", "PQ")
                    Analytics.logEvent("PanformCompleted", bundleB)
                } else {
                    val bundleB = Bundle()
                    bundleB.putString("AT", "0")
                    bundleB.putString("product", "PQ")
                    Analytics.logEvent("PanformCompleted", bundleB)
                }


                mPrefsUtil.setStepperStep("3")

                // Completion leaves this screen only through this FlowResult, which carries status
                // 1 and the raw response and is passed to the shared view model.
                var flowResult =
                    FlowResult()
                flowResult.status =1
                flowResult.message ="Success"
                flowResult.response =response
                panFormViewModel!!.updateFormCompeted(flowResult)

            } else if (response.info.status == 101) {
                // PanDialog gets this fragment as its listener, so its answer arrives in
                // buttonClicked. Status 101 passes only the stored PAN, while 102 also passes the
                // stored first and last name.
                PanDialog(
                    context,
                    this,
                    response.info.status,
                    data.personal_info.pan_number
                )
            } else if (response.info.status == 102) {
                PanDialog(
                    context,
                    this,
                    response.info.status,
                    data.personal_info.first_name,
                    data.personal_info.last_name, data.personal_info.pan_number
                )
            } else if (response.info.status == 401) {
                AppUtils.showAuthFailure(activity, response.info.message)
            } else {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    response.info.message,
                    "Ok"
                )
            }
        }
    }

    /**
     * Builds each widget with mainLayout and gives it the scroll view. This must run after
     * onViewCreated reads loanAmount and imageUrl, which are used here, and before getProfileData
     * and buttonEnableObserver, which use these widgets.
     */
    override fun initialization(rootView: View) {
        firebaseHelper = RemoteConfigManager.getInstance()


        // The loan amount range is 10000 up to the remote-config maximum, parsed from its string
        // form.
        val intMaxLoanVal =
            AppUtils.parseInt(firebaseHelper.getPlMaxLoanAmount())

        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayout: LinearLayout = rootView.findViewById(R.id.mainLayout)

        val title = "Great " + userPrefs!!.getDisplayName() + "!"
        HeaderWidget.Builder(mainLayout).title(title).subTitle("").imageUrl(imageUrl).build()

        loanAmountWidget = LoanAmountWidget(
            mainLayout,
            "Required Loan Amount",
            10000,
            intMaxLoanVal
        )
        loanAmountWidget.setScrollView(scrollView)
        if (loanAmount != null) {
            loanAmountWidget.setAmountText(loanAmount!!)
        }

        // The options carry the values "1" and "0"; prefillData selects by these values and
        // saveData stores the selected value and label.
        rbGender = YesNoOptionView(
            mainLayout,
            getString(R.string.select_gender),
            YesNoOptionView.Option(getString(R.string.male), "1"),
            YesNoOptionView.Option(getString(R.string.female), "0"),
            null
        )
        rbGender.setErrorMsg("Please select your gender")
        rbGender.highlightTitle()
        rbGender.setScrollView(scrollView)

        dobWidget = DobInputView(
            mainLayout,
            "Date of Birth",
            "Date of birth as per your PAN",
            "pq"
        )

        dobWidget.setScrollView(scrollView)

        val businessOptions: ArrayList<BusinessOption> =
            BusinessModel.getBusinessAsPL()

        buisnessRegistered = DropDownWidget(
            mainLayout,
            "Business Registered As",
            "Business Registered as",
            "Select buisness registered as",
            BusinessSelectionLogger(),
            businessOptions
        )

        buisnessRegistered.setErrorMsg("Please select business registered as")
        buisnessRegistered.setWidgetName("BUSINESS_REGISTERED_AS")
        buisnessRegistered.setScrollView(scrollView)


        val ageOfBusinessList: ArrayList<BusinessOption> =
            BusinessModel.getBusinessAgeList()
        ageOfBuisness = DropDownWidget(
            mainLayout,
            "Age of Business",
            "Age of Business", "Select age of business",
            AgeOfBusinessLogger(),
            ageOfBusinessList
        )
        ageOfBuisness.setErrorMsg("Please select age of business")
        ageOfBuisness.setWidgetName("AGE_OF_BUSINESS")
        ageOfBuisness.setScrollView(scrollView)

        etPanNumberWidget = PanInputWidget2(
            mainLayout,
            getString(R.string.pan_hint_pq)
        )

        etPanNumberWidget.setScrollView(scrollView)



        // Shows the bank widget only when the chosen mode of income has the key BT, compared
        // without case. saveData uses the same key check.
        val selectionListener: DropDownWidget.OnItemSelectedListener = object : DropDownWidget.OnItemSelectedListener {
            override fun onItemSelected(item: BusinessOption) {
                if (item.key.equals("BT", true)) {
                    bankSearchWidgetNew.setViewVisibility(true)
                } else {
                    bankSearchWidgetNew.setViewVisibility(false)
                }
            }
        }
        val salaryOptions: ArrayList<BusinessOption> =
            SalaryModeList.getSalaryListPQ()
        modeOfSalary = DropDownWidget(
            mainLayout,
            "Mode of Income",
            "Mode of Income",
            "Select Mode of Income",
            selectionListener,
            salaryOptions
        )

        modeOfSalary.setErrorMsg("Please select mode of income")
        modeOfSalary.setWidgetName("MODE_OF_INCOME")
        modeOfSalary.setScrollView(scrollView)
        val salaryPayModels = SalaryModeList().salaryList

        bankSearchWidgetNew =
            BankSpinnerView(
                mainLayout,
                getString(R.string.salary_income_pq),
                getString(R.string.salary_income_pq),
                salaryPayModels
            )
        bankSearchWidgetNew.setErrorMsg("Please select bank")
        bankSearchWidgetNew.setParentScrollView(scrollView)
        bankSearchWidgetNew.setKeyboardController(this)
        // The bank widget starts hidden. selectionListener reads bankSearchWidgetNew only when it
        // is invoked, after the assignment above.
        bankSearchWidgetNew.setViewVisibility(false)


        // When the remote flag is on, an address proof dropdown is added; picking any option logs
        // the choice and reveals the address widgets hidden further down. When it is off,
        // typeOfAddressProof stays null and isValid skips it.
        if (firebaseHelper.isShowTypeOfAddressProof) {
            val listener: DropDownWidget.OnItemSelectedListener = object : DropDownWidget.OnItemSelectedListener {
                override fun onItemSelected(item: BusinessOption) {
                    val bundleB = Bundle()
                    bundleB.putString("AddressType", item.key)
                    bundleB.putString("product", "PQ")
                    Analytics.logEvent("PanformAT_Select", bundleB)
                    addressLineOne.setViewVisibility(true)
                    addressLineTwo.setViewVisibility(true)
                    cityAndStateWidgetPQ.setCityStateVisible(true)
                }
            }
            val addressProofOptions: ArrayList<BusinessOption> =
                SalaryModeList.getAddressProofListPQ()

             typeOfAddressProof = DropDownWidget(
                mainLayout,
                "Type of Address Proof",
                "Type of Address Proof",
                "Select Type of Address Proof",
                listener,
                addressProofOptions
            )

            typeOfAddressProof!!.setErrorMsg("Please select Type of Address Proof")
            typeOfAddressProof!!.setWidgetName("TYPE_OF_ADDRESS_PROOF")
            typeOfAddressProof!!.setScrollView(scrollView)
        }

        addressLineOne = AddressWidget2(
            mainLayout,
            "Current Address Line 1 (Apt./House No.)",

            "eg: Saket"
        )
        addressLineOne.setErrorMsg("Please enter apt/house no.")
        addressLineOne.sv = scrollView

        addressLineTwo = AddressWidget2(
            mainLayout,
            "Current Address Line 2 (Locality/Area)",

            "eg: Saket"
        )
        addressLineTwo.setErrorMsg("Please enter area locality")
        addressLineTwo.sv = scrollView

        val stateList: HashMap<String, String> = State().stateList

        cityAndStateWidgetPQ = CityStateWidget(mainLayout,  stateList)
        cityAndStateWidgetPQ.setScrollView(scrollView)

        // The address widgets start hidden only when the address proof dropdown exists to reveal
        // them.
        if (firebaseHelper.isShowTypeOfAddressProof) {
            Analytics.trackScreen("PanformAT")

            addressLineOne.setViewVisibility(false)
            addressLineTwo.setViewVisibility(false)
            cityAndStateWidgetPQ.setCityStateVisible(false)
        } else {
            Analytics.trackScreen("PanformATNONE")
        }


        val note = resources.getString(R.string.pq_pan_note)
        val notetest =
            NoteWidget(
                mainLayout, note
            )
        notetest.setColor(ContextCompat.getColor(requireContext(), R.color.secondary_color_new))


        btCheckAvailOffer = PrimaryButton(context, "Proceed")

        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // Starts with the disabled drawable until buttonEnableObserver reports both halves valid.
        btCheckAvailOffer.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.button_pq_new_diaable
        )
        btCheckAvailOffer.applyStyle()


        mainLayout.addView(btCheckAvailOffer)

        // Clicks are handled by this fragment's onClick.
        btCheckAvailOffer.setOnClickListener(this)
    }
    
    /**
     * && stops at the first failing widget, so later widgets' isValid is not called on that pass.
     * Unlike the button streams, the business and address widgets are checked here whether or not
     * they are visible; each widget's own isValid decides the outcome.
     */
    override fun isValid(): Boolean {
        return loanAmountWidget.isValid() &&

                rbGender.isValid() &&
                dobWidget.isValid() &&
                buisnessRegistered.isValid() &&
                ageOfBuisness.isValid() &&
                etPanNumberWidget.isValid() &&
                modeOfSalary.isValid() &&
                bankSearchWidgetNew.isValid() &&
                (typeOfAddressProof == null || typeOfAddressProof!!.isValid()) &&
                addressLineOne.isValid() &&
                addressLineTwo.isValid() &&
                cityAndStateWidgetPQ.validate()
    }

    /**
     * The time spent is sent on every click, valid or not. Example: formOpenTime 10,000 and a
     * current time of 105,400 give 95,400 ms, which toSeconds truncates to 95.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        performclick(view) {
            if (isValid()) {
                Analytics.trackClick(
                    "PQPanForm",
                    "Main",
                    btCheckAvailOffer.text.toString(),
                    nbfcId
                )
                checkPanAndProceed()
            }
        }
        val openTime = formOpenTime
        val spendingTime = (System.currentTimeMillis() - openTime)
        val timeMillis = TimeUnit.MILLISECONDS.toSeconds(spendingTime)
        sendSpendTime(
            "PL_PAN_FORM_NEXT",
            openTime,
            System.currentTimeMillis(),
            timeMillis,
            "0"
        )
        Logger3.log("Valid", "Done")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so userPrefs and dispatchingInjector are set
        // before any later callback reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_pq_short_form, parent, false)
    }

    /**
     * Logs the selected key under "ageOfBusiness"; this is the listener for the age of business
     * dropdown.
     */
    class AgeOfBusinessLogger : DropDownWidget.OnItemSelectedListener {
        override fun onItemSelected(item: BusinessOption) {
            Logger3.log("ageOfBusiness", item.key)
        }
    }


    /**
     * Logs the selected key under "Business"; this is the listener for the business registered
     * dropdown.
     */
    class BusinessSelectionLogger : DropDownWidget.OnItemSelectedListener {
        override fun onItemSelected(item: BusinessOption) {
            Logger3.log("Business", item.key)
        }
    }

    override fun onRequestSuccess(response: BaseResponse) {
    }

    /**
     * Reads the optional loanamt, imgUrl and nbfcID arguments, skipping empty ones, before
     * initialization uses them. It then loads profile data and wires the button streams, in that
     * order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        formOpenTime = System.currentTimeMillis()
        // Both view models are obtained with this fragment as owner.
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        panFormViewModel = ViewModelProvider(this).get(PLSharedViewModel::class.java)
        if (arguments != null && requireArguments().containsKey("loanamt") && !TextUtils.isEmpty(requireArguments().getString("loanamt"))) {
            loanAmount =
                requireArguments().getString("loanamt").toString()
        }
        if (arguments != null && requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
            imageUrl =  requireArguments().getString("imgUrl")
        }

        if (arguments != null && requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId =  requireArguments().getString("nbfcID")
        }
        initialization(view)
        getProfileData()
        buttonEnableObserver()
    }

    /**
     * Any exception while filling the widgets is recorded to Crashlytics instead of propagating,
     * and in that case the scroll to the top is skipped.
     */
    override fun prefillData() {
        try {


            if (data != null) {
                if (data.personal_info != null) {
                    // The amount is reformatted only when the profile has a non-empty amount other
                    // than "0" and the argument amount parses above 0. The value shown comes from
                    // the argument, not from the profile.
                    if (!TextUtils.isEmpty(data.personal_info.loan_amount) && data.personal_info.loan_amount !="0") {
                        if (loanAmount !=null && AppUtils.parseInt( this.loanAmount!!) > 0) {
                            loanAmount = AppUtils.DecimalFormeter(
                                AppUtils.parseInt(
                                    loanAmount!!
                                )
                            )

                            loanAmountWidget.setAmountText(loanAmount!!)
                        }
                    }


                    if (!TextUtils.isEmpty(data.personal_info.gender)) {
                        rbGender.selectByValue(data.personal_info.gender)

                    }
                    if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) {
                        dobWidget.setDateText(data.personal_info.date_of_birth)
                    }
                    if (!TextUtils.isEmpty(data.personal_info.pan_number)) {
                        etPanNumberWidget.preFillingData(data.personal_info.pan_number)
                    }
                    if (!TextUtils.isEmpty(data.residential_info.res_address)) {
                        addressLineOne.preFillingData(data.residential_info.res_address)
                    }
                    if (!TextUtils.isEmpty(data.residential_info.res_address2)) {
                        addressLineTwo.preFillingData(data.residential_info.res_address2)
                    }
                    // A stored state is shown and locked; when it is missing, the field stays
                    // editable. The city below follows the same rule.
                    if (!TextUtils.isEmpty(data.residential_info.res_state)) {
                        cityAndStateWidgetPQ.setStateText(data.residential_info.res_state)
                        cityAndStateWidgetPQ.setStateEnabled(false)
                    }else{
                        cityAndStateWidgetPQ.setStateEnabled(true)
                    }
                    if (!TextUtils.isEmpty(data.residential_info.res_city)) {
                        cityAndStateWidgetPQ.setCityText(data.residential_info.res_city)
                        cityAndStateWidgetPQ.setCityEnabled(false)
                    }else{
                        cityAndStateWidgetPQ.setCityEnabled(true)
                    }

                    // salary_bank prefills both the mode of income dropdown and the bank widget.
                    if (!TextUtils.isEmpty(data.official_info.salary_bank)) {
                        modeOfSalary.preFillingData(data.official_info.salary_bank)
                        bankSearchWidgetNew.preFillingData(data.official_info.salary_bank)
                    }


                }


                // The business dropdowns are prefilled even when they are hidden below.
                buisnessRegistered.preFillingData(data.official_info.businessRegisterAs)
                ageOfBuisness.preFillingData(data.official_info.business_age)


                // Any non-empty emp_status other than "0" shows the business dropdowns and sets
                // both flags, which makes those dropdowns required in the first-half validator.
                if (!TextUtils.isEmpty(data.official_info.emp_status) && data.official_info.emp_status != "0") {
                    businessFieldsEnabled = true
                    businessFieldsVisible = true
                    buisnessRegistered.setViewVisibility(true)
                    ageOfBuisness.setViewVisibility(true)
                } else {
                    businessFieldsEnabled = false
                    businessFieldsVisible = false
                    buisnessRegistered.setViewVisibility(false)
                    ageOfBuisness.setViewVisibility(false)
                }

            }



            scrollView.smoothScrollTo(0, 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Copies the widgets into `data` first. The profile view model then builds a string map from
     * `data` and the shared request, the map is stored in the shared view model, and the PAN check
     * is sent with typeApi.
     */
    fun saveApiRequestAndData(typeApi: String) {
        saveData()
        val viewModel = profileViewModel!!
        val apiRequest = panFormViewModel!!.apiRequest
        viewModel.saveApiDataAndReturn(data, apiRequest).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>>  {
            override fun onChanged(stringStringHashMap: HashMap<String, String>) {
                panFormViewModel!!.saveApiData(stringStringHashMap)
                hitPanCheckApi(typeApi)
            }
        })
    }

    /**
     * Does nothing without an activity. Hidden business dropdowns are saved as empty strings, so
     * values prefilled into hidden widgets are not kept in `data`.
     */
    override fun saveData() {
        if (activity == null) {
            return
        }

        data.personal_info.loan_amount = loanAmountWidget.getValue()
        data.personal_info.gender = rbGender.getValue()
        data.personal_info.gendername = rbGender.getSelectedLabel()
        data.personal_info.date_of_birth = dobWidget.getValue()
        data.personal_info.pan_number = etPanNumberWidget.getValue()
        data.residential_info.res_address = addressLineOne.getValue()

        if (buisnessRegistered.isViewVisible()) {
            data.official_info.businessRegisterAs = buisnessRegistered.getKey()
        } else {
            data.official_info.businessRegisterAs = ""
        }

        if (ageOfBuisness.isViewVisible()) {
            data.official_info.business_age = ageOfBuisness.getKey()
        } else {
            data.official_info.business_age = ""

        }

        data.residential_info.res_state = cityAndStateWidgetPQ.getStateText()
        data.residential_info.res_city = cityAndStateWidgetPQ.getCityText()

        data.residential_info.res_address2 = addressLineTwo.getValue()
        // With the mode key BT, the bank widget supplies payment_mode, its label and salary_bank.
        // Otherwise the mode dropdown supplies payment_mode and its label, and salary_bank keeps
        // its previous value.
        if (modeOfSalary.getKey().equals("BT", true)) {
        data.official_info.payment_mode = bankSearchWidgetNew.selectedKey
        data.official_info.payment_modename = bankSearchWidgetNew.getValue()

        data.official_info.salary_bank = bankSearchWidgetNew.getValue()

        } else {
            data.official_info.payment_mode = modeOfSalary.getKey()
            data.official_info.payment_modename = modeOfSalary.getValue()
        }
    }
}
