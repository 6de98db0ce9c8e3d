/*
 * Collects nominee details for a stepper form and, when the nominee's date of birth gives an age
 * under 18, collects appointee details too. initialization adds every widget to the main layout,
 * and buttonEnableObserver combines the widgets' change streams to switch the Proceed button
 * between an enabled and a disabled drawable. Tapping Proceed runs isValid, then opens a terms
 * dialog, and only confirming that dialog calls submitDetails. onDobValid, called by the nominee
 * date widget, shows or hides the five appointee widgets. That visibility decides which checks,
 * streams and map keys count.
 */
package com.fenlanix.android.plStepper.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.DobInputView
import unnamed.DropDownWidget
import unnamed.FullNameField
import unnamed.Logger3
import unnamed.NomineeViewModel
import unnamed.HeaderWidget
import unnamed.PhoneNumberField
import unnamed.PrefsUtil
import unnamed.PrimaryButton
import unnamed.TermsAndConditionsWidget
import unnamed.TncWidget
import unnamed.ViewModelFactory
import unnamed.YesNoOptionView
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

class PqNomineeDetailsFrag : BaseFragment(), HasAndroidInjector, DobInputView.DobCallback {
    private lateinit var helper: PrefsUtil

    /**
     * Replaced with a new progress bar on each submit and dismissed when the view model delivers a
     * response.
     */
    private var progressBar: FenlaNixProgressBarV2? = null

    private lateinit var viewModel: NomineeViewModel

    private lateinit var proceedButton: PrimaryButton

    private lateinit var nomineeNameWidget: FullNameField
    private lateinit var nomineeGenderWidget: YesNoOptionView
    private lateinit var nomineeDobWidget: DobInputView
    private lateinit var nomineeRelationDropDown: DropDownWidget
    private lateinit var nomineeMobileWidget: PhoneNumberField

    private lateinit var appointeeNameWidget: FullNameField
    private lateinit var appointeeGenderWidget: YesNoOptionView
    private lateinit var appointeeDobWidget: DobInputView
    private lateinit var appointeeRelationDropDown: DropDownWidget
    private lateinit var appointeeMobileWidget: PhoneNumberField

    /**
     * Set only when the final combineLatest subscribes to observableFirst. The nominee stream
     * pushes its results into it, so it must be assigned before that stream's first main-thread
     * emission.
     */
    private lateinit var firstHalfObserver: Observer<in Boolean>
    /**
     * Set the same way from observableSecond and fed by the appointee stream.
     */
    private lateinit var secondHalfObserver: Observer<in Boolean>

    /**
     * Filled by AndroidSupportInjection in onCreate and returned from androidInjector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Holds the on-form checkbox, which feeds the nominee stream and is checked last in isValid.
     * The dialog's TncWidget is a separate object.
     */
    private lateinit var tnCDialogWidget: TermsAndConditionsWidget

    /**
     * Builds the confirmation dialog each time Proceed passes isValid. The dialog's own checkbox
     * must pass TncWidget.validate before confirming submits, and the cross closes it without
     * submitting.
     */
    private fun showTncDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.pq_tnc_dialog, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        val window = alertDialog.window
        // A transparent window background lets the inflated layout's own shape show. The !!
        // assumes create() has given the dialog a window.
        window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val ivCross: ImageView = dialogView.findViewById(R.id.ivCross)
        val tvConfirm: TvOpenSansSemiBold = dialogView.findViewById(R.id.tvConfirm)
        val tvContent: TvOpenSansRegular = dialogView.findViewById(R.id.tvDetailContent)
        val tNcLayout: LinearLayout = dialogView.findViewById(R.id.lnTnCLayout)

        val tncWidget = TncWidget(activity, tNcLayout)
        // Tints the Confirm text as its checkbox is toggled. This is only visual, because the
        // click handler still runs validate.
        val buttonStateListener = ButtonStateListener(tvConfirm, this)
        tncWidget.setText(getString(R.string.nominee_tnc), buttonStateListener)

        tvConfirm.setOnClickListener {
            confirmTncAndSubmit(tncWidget, this, alertDialog)
        }

        ivCross.setOnClickListener {
            dismissDialog(alertDialog)
        }

        alertDialog.show()
    }

    /**
     * If validation fails the dialog stays open and nothing is sent. On success the request starts
     * before the dialog is dismissed.
     */
    private fun confirmTncAndSubmit(tncWidget: TncWidget, nomineeFor: PqNomineeDetailsFrag, alertDialog: AlertDialog) {
        if (tncWidget.validate()) {
            nomineeFor.submitDetails()
            alertDialog.dismiss()
        }
    }

    private fun dismissDialog(alertDialog: AlertDialog) {
        alertDialog.dismiss()
    }

    /**
     * Wires three combineLatest chains. The nominee chain and the appointee chain each reduce
     * their widget streams to one Boolean and forward it through firstHalfObserver or
     * secondHalfObserver. The final chain merges those into the Proceed drawable. Because
     * combineLatest emits only after every source has emitted once, the hand-made halves each
     * start with false so the button begins disabled.
     */
    private fun buttonEnableObserver() {
        val nnameTextChanges = nomineeNameWidget.getNameTextObservable()
        val nGenderSelection = nomineeGenderWidget.observeSelection()
        val nDobTextChanges = nomineeDobWidget.getDobTextChanges()
        val nRelationTextChanges = nomineeRelationDropDown.textChanges()
        val nMobileTextChanges = nomineeMobileWidget.getTextChanges()
        val tnCChange = tnCDialogWidget.observeCheckBox()

        val aNameTextChanges = appointeeNameWidget.getNameTextObservable()
        val aGenderSelection = appointeeGenderWidget.observeSelection()
        val aDobTextChanges = appointeeDobWidget.getDobTextChanges()
        val aRelationTextChanges = appointeeRelationDropDown.textChanges()
        val aMobileTextChanges = appointeeMobileWidget.getTextChanges()

        // Each getter call builds a new Observable, so these two instances are the ones whose
        // subscribers end up stored in the fields.
        val firstHalf = observableFirst
        val secondHalf = observableSecond

        fun validateNominee(
            name: String,
            gender: Boolean,
            dob: String,
            relation: String,
            mobile: String,
            checkBox: Boolean
        ): Boolean {
            // A 10-character date such as "05/11/1990" passes the length check here without being
            // parsed. The mobile must be exactly 10 characters, and the form checkbox must also be
            // ticked.
            return (name.isNotEmpty() && gender && dob.length == 10 &&
                    relation.isNotEmpty() && mobile.length == 10 && checkBox)
        }

        // First Observable Combination
        Observable.combineLatest(
            nnameTextChanges,
            nGenderSelection,
            nDobTextChanges,
            nRelationTextChanges,
            nMobileTextChanges,
            tnCChange
        ) { name, gender, dob, relation, mobile, checkBox ->
            validateNominee(name, gender, dob, relation, mobile, checkBox)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                // The Disposable is not kept, so this subscription lasts as long as its sources
                // keep emitting.
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    // Runs on the main thread after observeOn. By then the final chain, subscribed
                    // synchronously on the trampoline scheduler before this method returns, has
                    // assigned firstHalfObserver.
                    firstHalfObserver.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })

        // Second Observable Combination
        val nomineeValidator = NomineeValidator()
        // The appointee chain runs even while those widgets are hidden. Its result only matters in
        // the final chain when the appointee name widget is visible.
        Observable.combineLatest(
            aNameTextChanges,
            aGenderSelection,
            aDobTextChanges,
            aRelationTextChanges,
            aMobileTextChanges
        ) { name, gender, dob, relation, mobile ->
            nomineeValidator.isNomineeDetailsValid(name, gender, dob, relation, mobile)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    secondHalfObserver.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })

        // Final Observable Combination
        Observable.combineLatest(firstHalf, secondHalf) { bool1, bool2 ->
            if (appointeeNameWidget.isViewVisible()) {
                bool1 && bool2
            } else {
                bool1
            }
        }.subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // Only the background changes. The button stays clickable either way, and
                        // onClick still runs isValid.
                        proceedButton.background =
                            AppCompatResources.getDrawable(context!!, R.drawable.button_background_new)
                    } else {
                        proceedButton.background =
                            AppCompatResources.getDrawable(context!!, R.drawable.button_pq_new_diaable)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Like validateNominee but with no checkbox, and the mobile only has to be non-blank rather
     * than exactly 10 characters.
     */
    private class NomineeValidator {

        fun isNomineeDetailsValid(
            name: String,
            gender: Boolean,
            dob: String,
            relation: String,
            mobile: String
        ): Boolean {
            return name.isNotEmpty() && gender && dob.length == 10 &&
                    relation.isNotEmpty() && mobile.isNotBlank()
        }
    }


    /**
     * Sends the nominee fields as a flat string map. The five appointee keys are added only when
     * the appointee name widget is visible, so an adult nominee's request carries only the five
     * nominee keys.
     */
    fun submitDetails() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        val map = HashMap<String, String>()
        map["name"] = nomineeNameWidget.value
        map["mobileNumber"] = nomineeMobileWidget.getValue()
        map["relationToCustomer"] = nomineeRelationDropDown.value
        map["dob"] = nomineeDobWidget.value
        // The label of the selected option is sent, not the "1" or "0" value given to the options
        // in initialization.
        map["gender"] = nomineeGenderWidget.getSelectedLabel()
        if (appointeeNameWidget.isViewVisible()) {
            map["appointeeName"] = appointeeNameWidget.value
            map["appointeeDob"] = appointeeDobWidget.value
            map["appointeeGender"] = appointeeGenderWidget.getSelectedLabel()
            map["appointeeMobileNumber"] = appointeeMobileWidget.getValue()
            map["appointeeRelationToCustomer"] = appointeeRelationDropDown.value
        }

        // Observed with the fragment as lifecycle owner, so the callback is delivered only while
        // the fragment is at least started.
        viewModel.submitNomineeDetails(map).observe(this, object : androidx.lifecycle.Observer<BaseResponse> {
            override fun onChanged(t: BaseResponse) {
                if (progressBar != null) {
                    progressBar!!.dismiss()
                }

                // Status 100 hands the response and this fragment's arguments to the hosting
                // activity with code 47. The cast assumes the activity implements
                // FragCallBackInterface.
                if (t.info.status == 100) {
                    if (activity != null) {
                        (activity as FragCallBackInterface).onFormComplete(
                            47, "success", t, arguments
                        )
                    }
                }else if (t.info.status==401){
                    // A 401 status is treated as an expired session. Any other status shows the
                    // server's message in a plain alert.
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else {
                    AlertDialogHelper.showMessageDialog(
                        activity, "Alert", t.info.message, "Ok"
                    )
                }
            }
        })
    }


    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Called by the nominee date widget. An empty or unparsable date makes both parses fail and
     * leaves appointee visibility unchanged, because the second ParseException is only logged.
     */
    override fun onDobValid(dob: String) {

        val c = Calendar.getInstance()
        var myDate: Date? = null
        // All three formats are identical and lenient by SimpleDateFormat's default. Out-of-range
        // parts therefore roll over instead of failing.
        val pcDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val calDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dobDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        try {
            if (!TextUtils.isEmpty(dob)) {
                myDate = dobDateFormat.parse(dob)
            }
        } catch (e1: ParseException) {
            e1.printStackTrace()
            myDate = null
        }

        if (myDate != null) {
            val todayDate = calDateFormat.format(myDate)
            // Splits the re-formatted parsed date so its month can be compared with the typed
            // month. For example, "31/13/2000" parses leniently to 31/01/2001, so "01" differs
            // from "13"; "05/1/2000" re-formats as "05/01/2000", so "01" differs from "1".
            val dates = todayDate.split("/")
            val dobParts = dob.split("/")

            // Hide the appointee fields when the reformatted month differs from the entered one
            if (!dates[1].equals(dobParts[1], ignoreCase = true)) {
                appointeeNameWidget.setComponentVisible(false)
                appointeeGenderWidget.setRbTwoVisible(false)
                appointeeDobWidget.setMainLayoutVisible(false)
                appointeeRelationDropDown.setViewVisibility(false)
                appointeeMobileWidget.setContainerVisibility(View.GONE)
            }
        }

        try {
            // Parses the same string again. With a non-empty date that parsed above this cannot
            // throw, so c ends up holding the entered date.
            myDate = pcDateFormat.parse(dob)
            if (myDate != null) {
                c.time = myDate
            }
            val yearDiff = AppUtils.getAgeInYears(c)
            // Under 18 shows all five appointee widgets, and 18 or over hides them. This is the
            // visibility that isValid, submitDetails and the final button chain read later.
            if (yearDiff < 18) {
                appointeeNameWidget.setComponentVisible(true)
                appointeeGenderWidget.setRbTwoVisible(true)
                appointeeDobWidget.setMainLayoutVisible(true)
                appointeeRelationDropDown.setViewVisibility(true)
                appointeeMobileWidget.setContainerVisibility(View.VISIBLE)
            } else {
                appointeeNameWidget.setComponentVisible(false)
                appointeeGenderWidget.setRbTwoVisible(false)
                appointeeDobWidget.setMainLayoutVisible(false)
                appointeeRelationDropDown.setViewVisibility(false)
                appointeeMobileWidget.setContainerVisibility(View.GONE)
            }
        } catch (e: ParseException) {
            Logger3.logError(e)
        }

    }

    val observableFirst: Observable<Boolean>
        get() {
            // Emits nothing on its own after the first false. Later values arrive only through
            // firstHalfObserver from the nominee chain, and the empty Disposable means
            // unsubscribing does not stop them.
            return object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onSubscribe(Disposables.empty())
                    firstHalfObserver = observer
                    firstHalfObserver.onNext(false)
                }
            }
        }

    val observableSecond: Observable<Boolean>
        get() {
            return object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    // Overwrites secondHalfObserver with each new subscriber. Only the most recent
                    // subscriber receives values from the appointee chain.
                    observer.onSubscribe(Disposables.empty())
                    secondHalfObserver = observer
                    secondHalfObserver.onNext(false)
                }
            }
        }

    override fun getScreenName(): String {
        return "NomineeDetailsFrag"
    }

    /**
     * Must run after viewModel is assigned, because the header reads viewModel.getOrderText().
     * Widgets are added to mainLayout in creation order, so the order of these blocks is the
     * on-screen order, ending with the Proceed button.
     */
    override fun initialization(rootView: View) {
        val sv = rootView.findViewById<View>(R.id.scrollView) as NestedScrollView

        //main layout
        val mainLayout = rootView.findViewById<View>(R.id.mainLayout) as LinearLayout
        // Stores a comma-separated string made of the category, screen name and subcategory order
        // as the layout's tag.
        mainLayout.tag = "$category,$screenName,$subcatorder"

        //Page Header
        val orderText = viewModel.getOrderText()
        HeaderWidget.Builder(mainLayout)
            .title("Nominee Details")
            .subTitle("Please Provide Nominee Details")
            .imageUrl(orderText)
            .build()

        nomineeNameWidget = FullNameField(
            mainLayout,
            "Nominee Name",
            "e.g Rahul Mehta ",
            true
        )
        nomineeNameWidget.setSv(sv)
        // Gives the nominee name field focus as the screen opens.
        nomineeNameWidget.requestNameFocus()

        // Both gender widgets share these two Option objects.
        val genderOptionA = YesNoOptionView.Option(getString(R.string.male), "1")

        val genderOptionB = YesNoOptionView.Option(getString(R.string.female), "0")

        nomineeGenderWidget =
            YesNoOptionView(mainLayout, "Nominee Gender", genderOptionA, genderOptionB, null)

        nomineeGenderWidget.setErrorMsg("Please select nominee gender")

        nomineeGenderWidget.highlightTitle()
        nomineeGenderWidget.setScrollView(sv)

        nomineeDobWidget = DobInputView(
            mainLayout,
            "Nominee Date of Birth",
            "Nominee Date of Birth",
            "clixNominee"
        )
        nomineeDobWidget.setErrorMsg("Please enter Nominee Date of Birth")
        // The widget's own age check is switched off. Age handling for this field is done in
        // onDobValid through dobCallback.
        nomineeDobWidget.ageCheckDisabled = true
        nomineeDobWidget.dobCallback = this
        nomineeDobWidget.setScrollView(sv)

        val relationNominee = StaticDataModel.getNomineeRelationType()

        nomineeRelationDropDown = DropDownWidget(
            mainLayout, "Relation with Nominee",
            "Relation with Nominee", "Select Relation with Nominee",
            null, relationNominee
        )

        nomineeRelationDropDown.setErrorMsg("Please select Relation with Nominee")
        nomineeRelationDropDown.setScrollView(sv)

        nomineeMobileWidget = PhoneNumberField(mainLayout)
        nomineeMobileWidget.setScrollView(sv)
        nomineeMobileWidget.setHint("Nominee Mobile Number")
        nomineeMobileWidget.setErrorMsg("Please enter nominee mobile number")

        appointeeNameWidget = FullNameField(
            mainLayout,
            "Appointee Name",
            "e.g Rahul Mehta ",
            true
        )

        appointeeNameWidget.setSv(sv)
        // All five appointee widgets start hidden and only appear through onDobValid. The
        // appointee date widget has no callback, so editing it never changes visibility.
        appointeeNameWidget.setComponentVisible(false)


        appointeeGenderWidget =
            YesNoOptionView(mainLayout, "Appointee Gender", genderOptionA, genderOptionB, null)

        appointeeGenderWidget.setErrorMsg("Please select Appointee gender")

        appointeeGenderWidget.highlightTitle()
        appointeeGenderWidget.setScrollView(sv)
        appointeeGenderWidget.setRbTwoVisible(false)

        appointeeDobWidget = DobInputView(
            mainLayout,
            "Appointee Date of Birth",
            "Appointee Date of Birth",
            "insurance"
        )
        appointeeDobWidget.setErrorMsg("Please enter Appointee Date of Birth")
        appointeeDobWidget.setScrollView(sv)
        appointeeDobWidget.setMainLayoutVisible(false)


        // A separate call for the appointee list, so the two drop-downs do not share one list
        // reference.
        val relationAppointee = StaticDataModel.getNomineeRelationType()

        appointeeRelationDropDown = DropDownWidget(
            mainLayout,
            "Relation with Appointee",
            "Relation with Appointee", "Select Relation with Appointee", null, relationAppointee
        )

        appointeeRelationDropDown.setErrorMsg("Please select Relation with Appointee")
        appointeeRelationDropDown.setScrollView(sv)
        appointeeRelationDropDown.setViewVisibility(false)

        appointeeMobileWidget = PhoneNumberField(mainLayout)
        appointeeMobileWidget.setScrollView(sv)
        appointeeMobileWidget.setHint("Apointee Mobile Number")
        appointeeMobileWidget.setErrorMsg("Please enter appointee mobile number")
        appointeeMobileWidget.setContainerVisibility(View.GONE)

        tnCDialogWidget = TermsAndConditionsWidget(requireActivity(), mainLayout)
        val nomineeContent = getString(R.string.nominee_form_pq);
        tnCDialogWidget.showPlainText(nomineeContent)

        //Proceed button
        proceedButton = PrimaryButton(context, "Proceed")
        proceedButton.isAllCaps = false
        proceedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        proceedButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // Starts with the disabled drawable to match the false that both stream halves emit first.
        proceedButton.background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.button_pq_new_diaable
        )
        proceedButton.applyStyle()
        mainLayout.addView(proceedButton)

        // Clicks go to this fragment's onClick override.
        proceedButton.setOnClickListener(this)
    }

    /**
     * Checks the nominee fields in screen order and stops at the first failure. Each appointee
     * widget is checked only while visible, and the form checkbox is checked last. The nominee
     * date uses validateDobThirtyDays and the appointee date uses validateDobEighteen.
     */
    override fun isValid(): Boolean {
        return if (nomineeNameWidget.checkValidity()) {

            if (nomineeGenderWidget.isValid()) {

                if (nomineeDobWidget.validateDobThirtyDays()) {


                    if (nomineeRelationDropDown.isValid()) {
                        if (nomineeMobileWidget.validateMobile()) {

                            if (appointeeNameWidget.isViewVisible()) {
                                if (!appointeeNameWidget.checkValidity()) {
                                    return false
                                }
                            }

                            if (appointeeGenderWidget.isViewVisible()) {
                                if (!appointeeGenderWidget.isValid()) {
                                    return false
                                }
                            }

                            if (appointeeDobWidget.isViewVisible()) {
                                if (!appointeeDobWidget.validateDobEighteen()) {
                                    return false
                                }
                            }

                            if (appointeeRelationDropDown.isViewVisible()) {
                                if (!appointeeRelationDropDown.isValid()) {
                                    return false
                                }
                            }


                            if (appointeeMobileWidget.isViewVisible()) {
                                if (!appointeeMobileWidget.validateMobile()) {
                                    return false
                                }
                            }

                            if (tnCDialogWidget.validate()) {
                                return true
                            } else {
                                return false
                            }
                        } else {
                            return false
                        }
                    } else {
                        return false
                    }
                } else return false
            } else {
                return false
            }
        } else {
            return false
        }
    }


    /**
     * Valid input only opens the terms dialog. Submission waits for the dialog's confirmation.
     */
    override fun onClick(v: View?) {
        if (isValid()) {
            showTncDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before the base
        // class's onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nominee_details, container, false)
    }

    /**
     * The order matters: the view model is created and seeded from the arguments first, then
     * initialization uses it and assigns the lateinit widgets, and only then can
     * buttonEnableObserver read those widgets. requireArguments throws if the fragment has no
     * arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(NomineeViewModel::class.java)
        val args = requireArguments()
        viewModel.setInitialValue(args)
        initialization(view)
        buttonEnableObserver()
    }

    /**
     * Holds the fragment to reach its context. The !! in onChecked throws if a toggle arrives
     * after the fragment has been detached.
     */
    private class ButtonStateListener(
        private val bold: TvOpenSansSemiBold,
        private val frag: PqNomineeDetailsFrag
    ) : TncWidget.Listener {
        override fun onChecked(isChecked: Boolean) {
            if (isChecked) {
                bold.background =
                    AppCompatResources.getDrawable(frag.context!!, R.drawable.button_background_new)
            } else {
                bold.background =
                    AppCompatResources.getDrawable(frag.context!!, R.drawable.button_pq_new_diaable)
            }
        }
    }

    companion object
}
