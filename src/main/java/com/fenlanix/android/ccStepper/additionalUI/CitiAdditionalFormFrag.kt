/*
 * Builds a credit card additional-details form in code, fills it from the user's profile, checks
 * it and submits it as a step of the stepper. onViewCreated gets the two view models, builds every
 * widget into mainLayout, loads the profile (whose callback runs prefillData) and wires the RxJava
 * streams that set the submit button's look to active or inactive. On click, isValid gates
 * saveApiRequestAndData. That method copies names and the card type into the request map shared
 * through CCSharedViewModel, runs saveData to copy widget values into the inherited data object,
 * saves the profile through CitiViewModel and then calls hitFinalApi. The visibility of three
 * container layouts decides which address-proof and director fields isValid checks and saveData
 * writes.
 */
package com.fenlanix.android.ccStepper.additionalUI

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
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.additionalViewmodels.CitiViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.AddressProofData
import com.fenlanix.android.pl.model.BankModel
import com.fenlanix.android.pl.model.BusinessModelUic
import com.fenlanix.android.pl.model.SectionTitleWidget
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AadhaarWidget
import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.CityStateDropDown
import unnamed.ComponentServices
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.HeaderWidget
import unnamed.Logger3
import unnamed.NameWidget
import unnamed.NetworkClient
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import unnamed.SubmitButtonWidget
import unnamed.TncWidget3
import unnamed.ViewAnimationUtil
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Implements EventInterface and PinCodeComponent.PinCodeCallback so the widgets built here can
 * report events and pin code lookups back to this fragment. HasAndroidInjector hands out the
 * injected dispatcher.
 */
class CitiAdditionalFormFrag : BaseFragment(), HasAndroidInjector, EventInterface, PinCodeComponent.PinCodeCallback {

    /**
     * Used by both ViewModelProvider calls in onViewCreated: one scoped to this fragment, one to
     * the host activity.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    /**
     * Passed with componentServices to the pin code component's configure call, together with the
     * pin code URL and the view lifecycle owner.
     */
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var componentServices: ComponentServices

    /**
     * Returned by androidInjector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var preferenceUtil: NetworkClient


    /**
     * Replaced by a new progress bar on every getProfileData or hitFinalApi call; the response
     * callbacks dismiss whichever instance was stored last.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    /**
     * Holds every subscription made in buttonEnableObserver; it is cleared in onDestroyView so
     * none of them outlives the view.
     */
    private val disposables = CompositeDisposable()

    private lateinit var citiViewModel: CitiViewModel
    /**
     * Activity-scoped, so its apiRequest map and profileData are shared with the other steps
     * hosted by the same activity.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel

    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var scrollView: NestedScrollView
    private lateinit var fatherName: NameWidget
    private lateinit var motherName: NameWidget
    private lateinit var designation: DropDownWidget4

    private lateinit var preferredMailingAddress: YesNoWidget
    /**
     * Container for the full proof-address fields, from the section title to proofAddDoc. It is
     * shown when the proof question's option value does not match the yes string, and its
     * visibility decides what isValid and saveData use.
     */
    private lateinit var llProofAddress: LinearLayout
    /**
     * Container holding only the presentAddDoc dropdown; it is shown when the proof question's
     * option value matches the yes string.
     */
    private lateinit var llAddressProff: LinearLayout
    private lateinit var presentAddDoc: DropDownWidget4
    /**
     * Proof question. Its selected value picks the branch of the second enable section, and its
     * listener switches the two containers above.
     */
    private lateinit var rbProff: YesNoWidget
    private lateinit var proofAddress: SectionTitleWidget
    private lateinit var proofStateCity: CityStateDropDown
    private lateinit var proofAddDoc: DropDownWidget4
    private lateinit var etProofPinCode: PinCodeComponent
    private lateinit var etProofAddressL1: AddressWidget
    private lateinit var etProofLandMark: AddressWidget3
    private lateinit var etProofLocality: AddressWidget3

    private lateinit var rbCCDirOrRel: YesNoWidget
    /**
     * Container for the director name, bank and relationship fields. The director question's
     * listener shows it only for an option value equal to "Yes", ignoring case.
     */
    private lateinit var llName: LinearLayout
    private lateinit var nameOfDirector: NameWidget
    private lateinit var nameOfOtherBank: DropDownWidget4
    private lateinit var relationship: DropDownWidget4
    private lateinit var nationality: YesNoWidget
    private lateinit var adhaarWidget: AadhaarWidget
    private lateinit var tnCDialogWidget: TncWidget3
    private lateinit var tnCTime2Time: TncWidget3

    /**
     * Each is set only when the matching observable below is subscribed. The section pipelines in
     * buttonEnableObserver push their results into these, so they must be assigned before a
     * section result is delivered.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecondHalf: Observer<in Boolean>
    private lateinit var observerThirdHalf: Observer<in Boolean>

    /**
     * Observable from EnableButton -1 start
     * */
    val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {

            // Each read of observableFirst returns a new Observable. On subscribe it gives the
            // observer an empty disposable, so disposing stops nothing, keeps the observer in
            // observerFirstHalf and emits false at once. That first value lets combineLatest
            // start, so the button starts inactive. It never completes or errors on its own.
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }

    /**
     * Observable from EnableButton -1 end
     * */


    /**
     * Observable from EnableButton -2 start
     * */
    val observableSecond: Observable<Boolean>
        get() = object : Observable<Boolean>() {

            // Same pattern as observableFirst, for the address-proof section; the stored observer
            // receives the second pipeline's results.
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecondHalf = observer
                observerSecondHalf.onNext(false)
            }
        }

    /**
     * Observable from EnableButton -2 end
     * */

    /**
     * Observable from EnableButton -3 start
     * */
    val observableThird: Observable<Boolean>
        get() = object : Observable<Boolean>() {

            // Same pattern, for the director section; the stored observer receives the third
            // pipeline's results.
            public override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerThirdHalf = observer
                observerThirdHalf.onNext(false)
            }
        }

    /**
     * Observable from EnableButton -3 end
     * */

    private fun buttonEnableObserver() {
        // Each widget stream is taken once here and used in exactly one of the three section
        // pipelines below.
        val fatherNameObservable = fatherName.observeText()
        val mothersNameObservable = motherName.observeText()
        val designationObservable = designation.textChanges()
        val preferredObservable = preferredMailingAddress.observeSelection()
        val proofObservable = rbProff.observeSelection()
        val crDirRelObservable = rbCCDirOrRel.observeSelection()
        val nationalityObservable = nationality.observeSelection()
        val tncDialogWidgetObservable = tnCDialogWidget.observeAcceptChecked()
        val tncTime2TimeWidgetObservable = tnCTime2Time.observeAcceptChecked()
        val presentAddDocObservable = presentAddDoc.textChanges()
        val proofPinCodeObservable = etProofPinCode.pinCodeChanges()
        val proofAddLine1Observable = etProofAddressL1.houseTextObservable()
        val proofAddLine2Observable = etProofAddressL1.streetTextObservable()
        val proofLandmarkObservable = etProofLandMark.getAddressState()
        val proofLocalityObservable = etProofLocality.getAddressState()
        val proofCityStateObservable = proofStateCity.cityTextFlow()
        val proofAddDocObservable = proofAddDoc.textChanges()
        val nameOfDirectorObservable = nameOfDirector.observeText()
        val nameOfOtherBankObservable = nameOfOtherBank.textChanges()
        val relationshipObservable = relationship.textChanges()

        // First section: true only when both names and the designation are non-empty, both
        // selection streams emit true and both terms widgets report accepted. combineLatest waits
        // until all seven sources have emitted once; until then observerFirstHalf keeps the false
        // from its subscription.
        Observable.combineLatest(
            fatherNameObservable,
            mothersNameObservable,
            designationObservable,
            preferredObservable,
            nationalityObservable,
            tncDialogWidgetObservable,
            tncTime2TimeWidgetObservable,
            { fatherName: String, motherName: String, designation: String, preferredAdd: Boolean, nationality: Boolean, termsAndConAccepted: Boolean, termsAndCon2Time: Boolean ->
                fatherName.isNotEmpty()
                        && motherName.isNotEmpty()
                        && designation.isNotEmpty()
                        && preferredAdd
                        && nationality
                        && termsAndConAccepted
                        && termsAndCon2Time
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                // Added to disposables so that onDestroyView also clears this pipeline.
                override fun onSubscribe(vb: Disposable) { disposables.add(vb) }
                override fun onError(e: Throwable) {
                    // Errors are only logged. After onError this pipeline stops, and the final
                    // pipeline keeps the last value it had for this section.
                    Logger3.logError(e)
                }

                override fun onNext(aBoolean: Boolean) {
                    // Forwards to the observer captured by observableFirst, which feeds the final
                    // pipeline below.
                    observerFirstHalf.onNext(aBoolean)
                }

                override fun onComplete() {

                }
            })

        // Second section. Which fields count is chosen by reading rbProff's current selected value
        // each time a result is computed, not from the streamed rbProof flag.
        Observable.combineLatest(
            proofObservable,
            presentAddDocObservable,
            proofPinCodeObservable,
            proofAddLine1Observable,
            proofAddLine2Observable,
            proofLandmarkObservable,
            proofLocalityObservable,
            proofCityStateObservable,
            proofAddDocObservable,
            { rbProof: Boolean, presentAddDoc: String, proofPincode: String, proofAdd1: String, proofAdd2: String, proofLandmark: String, proofLocality: String, proofCityState: String, proofAddDocState: String ->
                if (rbProff.getSelectedValue().equals(getString(R.string.yes), ignoreCase = true)) {
                    // Present-proof branch: only the selection flag and the presentAddDoc text
                    // matter. All nine sources must still have emitted once before anything is
                    // produced.
                    rbProof
                            && presentAddDoc.isNotEmpty()
                } else {
                    // Proof-address branch: every field in llProofAddress must be non-empty.
                    // Example: pin code, both address lines, landmark, locality and city are
                    // filled but no document is picked; proofAddDocState is empty, so the result
                    // is false.
                    rbProof
                            && proofPincode.isNotEmpty()
                            && proofAdd1.isNotEmpty()
                            && proofAdd2.isNotEmpty()
                            && proofLandmark.isNotEmpty()
                            && proofLocality.isNotEmpty()
                            && proofCityState.isNotEmpty()
                            && proofAddDocState.isNotEmpty()
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(vb: Disposable) { disposables.add(vb) }
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onNext(aBoolean: Boolean) {
                    // Feeds the second input of the final pipeline.
                    observerSecondHalf.onNext(aBoolean)
                }

                override fun onComplete() {

                }
            })

        // Third section. If the director question's selected value equals the yes string, the
        // director name, bank and relationship must all be non-empty; otherwise only the streamed
        // selection flag counts.
        Observable.combineLatest(crDirRelObservable,
                nameOfDirectorObservable,
                nameOfOtherBankObservable,
                relationshipObservable, { crDirRel: Boolean, nameDirector: String,
                                          directorBankName: String, relationship: String ->
                    if (rbCCDirOrRel.getSelectedValue().equals(getString(R.string.yes), ignoreCase = true)) {
                        crDirRel && nameDirector.isNotEmpty() && directorBankName.isNotEmpty() && relationship.isNotEmpty()
                    } else {
                        // Taken whenever the selection does not match the yes string, so the
                        // director fields do not affect the button then.
                        crDirRel
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(vb: Disposable) { disposables.add(vb) }
                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onNext(aBoolean: Boolean) {
                        // Feeds the third input of the final pipeline.
                        observerThirdHalf.onNext(aBoolean)
                    }

                    override fun onComplete() {

                    }
                })

        // Final pipeline. Subscribing here is what assigns the three observer fields, because each
        // observable stores its observer in subscribeActual. With the trampoline scheduler the
        // subscription runs on the calling thread. Each observable first emits false, so the first
        // combined result is false.
        Observable.combineLatest(
            observableFirst,
            observableSecond,
            observableThird,
            { firstHalf: Boolean, secondHalf: Boolean, thirdHalf: Boolean ->
                firstHalf && secondHalf && thirdHalf
            })
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(vb: Disposable) { disposables.add(vb) }
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onNext(aBoolean: Boolean) {
                    // Whatever the button shows, onClick still runs isValid before anything is
                    // sent.
                    if (aBoolean) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * HasAndroidInjector hook; returns the injected dispatcher.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(requireActivity(), false)
        fenlaNixProgressBar!!.show()
        // The LiveData is observed with viewLifecycleOwner, so results are not delivered to a
        // destroyed view. Status 100 stores the profile in the inherited data field and in the
        // shared view model before prefillData reads it. Status 401 goes to the auth-failure
        // handler, and any other status shows the server message in a dialog.
        citiViewModel.getProfileData().observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                // Dismissed before the status is examined, so every outcome clears the progress
                // bar.
                fenlaNixProgressBar!!.dismiss()
                when (profileInfoResponse.info.status) {
                    100 -> {
                        // Must be set before prefillData, which leaves the widgets untouched while
                        // data is null.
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

    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        // The final request URL comes from this fragment's arguments under BaseApiActivity.URL;
        // requireArguments throws if the fragment has no arguments.
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)
        // The lead id is added only when the host is CCStepperActivity; the !! throws if that
        // activity's leadUniqueId is null.
        if (requireActivity() is CCStepperActivity) {
            val ccLeadId = (requireActivity() as CCStepperActivity).ccViewModel.leadUniqueId
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = ccLeadId!!
        }
        citiViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, object : androidx.lifecycle.Observer<CCAdditionalResponse> {
            override fun onChanged(plFinalStepResponse: CCAdditionalResponse) {
                // On status 100 the response goes to the host through FragCallBackInterface with
                // code 307, along with this fragment's arguments or an empty Bundle. The cast
                // throws if the host activity does not implement that interface. Status 401 and
                // other statuses are handled as in getProfileData.
                fenlaNixProgressBar!!.dismiss()
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        val result = FlowResult()
                        result.code = 7
                        result.message = "Success"
                        result.response = plFinalStepResponse
                        val argument = arguments ?: Bundle()
                        (activity as FragCallBackInterface).onFormComplete(307, "Success", plFinalStepResponse, argument)
                    }
                    401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", plFinalStepResponse.info.message, "Ok")
                }
            }

        })
    }

    /**
     * Save data of all the fields filled in this tab
     */
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        // Part 0 of splitName always goes to the first-name key, as an empty string when it is
        // null. Part 1 is written only when the split gave more than one part; with a single part,
        // the last-name key keeps whatever the shared apiRequest held before.
        var strarray = fatherName.splitName
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_FATHER_NAME] = strarray[0] ?: ""
        if (strarray.size > 1) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_FATHER_LNAME] = strarray[1] ?: ""
        }


        // Same split and rules as the father's name, written to the mother's keys.
        strarray = motherName.splitName
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_MOTHER_NAME] = strarray[0] ?: ""
        if (strarray.size > 1) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_MOTHER_LNAME] = strarray[1] ?: ""
        }

        // The card type comes from the "offer_id" argument of this fragment.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = requireArguments().getString("offer_id")

        // saveData must run before saveApiDataAndReturn, so the profile object passed in carries
        // the current widget values.
        saveData()
        citiViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>?> {
            override fun onChanged(apiRequest: HashMap<String, String>?) {
                // null: the profile could not be saved.
                if (apiRequest == null) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                    return
                }
                // The map returned by the save goes to ccSharedViewModel.saveApiData. Only then
                // does hitFinalApi add the URL and lead id to apiRequest and send it.
                ccSharedViewModel.saveApiData(apiRequest)
                hitFinalApi()
            }

        })

    }

    /**
     * Also used in the mainLayout tag built in initialization.
     */
    override fun getScreenName(): String {
        return "PqOfficeDetailFormFrag"
    }

    override fun initialization(view: View) {
        scrollView = view.findViewById(R.id.scrollView)
        val mainLayout = view.findViewById<LinearLayout>(R.id.mainLayout)
        // Joins category, screen name and subcatorder with commas. Example: category "cc" with
        // subcatorder 2 gives "cc,PqOfficeDetailFormFrag,2".
        mainLayout.tag = "$category,${getScreenName()},$subcatorder"
        // Widgets are added to mainLayout in the order their builders run, so the order of the
        // blocks below is the on-screen order. The three containers sit right after the widget
        // built just before each of them.
        val headingBuilder = HeaderWidget.Builder(mainLayout
        )
        headingBuilder.title("Alternate Details")
        headingBuilder.subTitle(getString(R.string.cc_additional_sub))
        // A "crossSell" argument with any value replaces the header title set above.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headingBuilder.title("Corvel " + getString(R.string.additional_details))
        }
        // X_SELL is copied into the shared request only when it is present, non-empty and not
        // exactly "0". Example: "1" is stored, while "0" or "" leaves the map unchanged.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) && !TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL)) && !requireArguments().getString(ApiConstants.PARAMS_X_SELL).equals("0", ignoreCase = false)) {
            ccSharedViewModel.apiRequest.put(ApiConstants.PARAMS_X_SELL, requireArguments().getString(ApiConstants.PARAMS_X_SELL))
        }
        headingBuilder.eventInterface(this)
        headingBuilder.build()
        val vis = NameWidget.Visibility.VISIBLE
        val type = NameWidget.NameType.FULL_NAME
        fatherName = NameWidget.Builder(mainLayout)
                .setTitle(resources.getString(R.string.father_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(vis)
                .setType(type)
                .build()
        motherName = NameWidget.Builder(mainLayout)
                .setTitle(resources.getString(R.string.mother_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(vis)
                .setType(type)
                .build()

        // The designation list comes from BusinessModelUic. The selected text feeds the first
        // section's designation stream.
        designation = DropDownWidget4.Builder(mainLayout)
                .withTitle("Your Employment Designation")
                .withErrorMessage("Please select your designation")
                .withDropDownList(BusinessModelUic.getDesignationList())
                .withEventInterface(this)
                .withPopupTitle("Select your designation")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        //preferred

        preferredMailingAddress = YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.preferred_mail))
                .setOptions(
                        YesNoWidget.Option(getString(R.string.office), "1"),
                        YesNoWidget.Option(getString(R.string.residence), "2"))
                .setWidgetName("Mailing_Address")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.preferred_error))
                .build()
        // adhaarWidget is in none of the enable streams; only isValid and saveData look at it.
        adhaarWidget = AadhaarWidget.Builder(mainLayout)
                .setTitle(getString(R.string.aadhar_no_opt))
                .setTag("AADHAR_WIDGET")
                .setScrollView(scrollView)
                .build()


        //Credit card address proofs start
        rbProff = YesNoWidget.Builder(mainLayout).setTitle("Do you have any proof for current address").
                setOptions(
                        YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")
                )
                .setWidgetName("profOfCrAddress")
                .setScrollView(scrollView)
                .setListener(object : YesNoWidget.OptionListener {
                    // Compares the chosen option's value with the yes string, ignoring case. A
                    // match shows the present-document container and hides the full proof address;
                    // anything else does the reverse, so this listener shows at most one of them.
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        if (selectedOption.value.equals(getString(R.string.yes), ignoreCase = true)) {
                            ViewAnimationUtil.hide(llProofAddress)
                            ViewAnimationUtil.show(llAddressProff)
                        } else {
                            ViewAnimationUtil.hide(llAddressProff)
                            ViewAnimationUtil.show(llProofAddress)
                        }
                    }
                }).setErrorMessage(getString(R.string.preferred_error)).build()

        // Both proof containers start GONE, so until the proof question is answered neither is
        // shown, and isValid fails the address step.
        llAddressProff = LinearLayout(mainLayout.context)
        llAddressProff.orientation = LinearLayout.VERTICAL
        val llParamsV0 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llParamsV0.bottomMargin = 10
        llParamsV0.topMargin = 10
        llAddressProff.layoutParams = llParamsV0
        mainLayout.addView(llAddressProff)
        llAddressProff.visibility = View.GONE
        // Built inside llAddressProff rather than mainLayout, so hiding the container hides this
        // dropdown.
        presentAddDoc = DropDownWidget4.Builder(llAddressProff).withTitle("Select an Address Proof")
                .withErrorMessage("Please select present address Proof")
                .withDropDownList(AddressProofData.getDesignation())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withPopupTitle("Select ID Proof")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        // saveData copies this container's fields only while it is VISIBLE and blanks them while
        // it is GONE.
        llProofAddress = LinearLayout(mainLayout.context)
        llProofAddress.orientation = LinearLayout.VERTICAL
        val llParamsV = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llParamsV.bottomMargin = 10
        llParamsV.topMargin = 10
        llProofAddress.layoutParams = llParamsV
        mainLayout.addView(llProofAddress)
        llProofAddress.visibility = View.GONE
        proofAddress = SectionTitleWidget(llProofAddress, resources.getString(R.string.proof_addr))
        // The pin code component reports lookups through stateCityName on this fragment. configure
        // gives it the lookup URL, the view lifecycle owner and the injected services.
        etProofPinCode = PinCodeComponent.Builder(llProofAddress)
                .setTitle("Pin code")
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.office_pincode_empty))
                .configure(ApiConstants.GET_PINCODE_URL, viewLifecycleOwner, application, componentServices)
                .build()

        etProofAddressL1 = AddressWidget.Builder(llProofAddress)
                .setTitles("House No.", "Street Name", "Present Residential Address")
                .setErrorMessages(getString(R.string.empty_door_no), getString(R.string.empty_door_no))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        etProofLandMark = AddressWidget3.Builder(llProofAddress)
                .setTitle("Landmark")
                .setHint("eg: Sector 50")
                .setErrorMessage(getString(R.string.empty_landmark))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        etProofLocality = AddressWidget3.Builder(llProofAddress)
                .setTitle("Area/locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_locality))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        // City, state and district can be filled either by the pin code lookup through
        // stateCityName or by prefillData.
        proofStateCity = CityStateDropDown.Builder(llProofAddress)
                .withTitles("City", "Select State", "District")
                .withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventInterface(this)
                .build()

        proofAddDoc = DropDownWidget4.Builder(llProofAddress).withTitle("Select proof of permanent address")
                .withErrorMessage("Please select permanent residential address proof")
                .withDropDownList(AddressProofData.getDesignation())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withPopupTitle("Select permanent residential address proof")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()
        //Credit card adresss proof end


        nationality = YesNoWidget.Builder(mainLayout)
                .setTitle("Nationality")
                .setOptions(
                        YesNoWidget.Option(getString(R.string.nation_indian), "1"),
                        YesNoWidget.Option(getString(R.string.nation_other), "0"))
                .setWidgetName("MARITAL_STATUS")
                .setScrollView(scrollView)
                .setVisibility(YesNoWidget.Visibility.VISIBLE)
                .setErrorMessage("Please select your Nationality")
                .build()

        rbCCDirOrRel = YesNoWidget.Builder(mainLayout).setTitle("Are you a director/senior officer of Corvel Bank and/or their Relative AND / OR director of other banks and/or their Relative?").setOptions(YesNoWidget.Option(getString(R.string.yes), "1"), YesNoWidget.Option(getString(R.string.no), "0")).setWidgetName("DIRECTOR_SENIOR").setScrollView(scrollView).setErrorMessage("Please select are you a director/senior officer of Corvel Bank/ other bank or relative").setListener(object : YesNoWidget.OptionListener {
            override fun optionSelected(selectedOption: YesNoWidget.Option) {
                // Unlike the proof question, this compares against the literal "Yes", ignoring
                // case: a match shows llName, and any other value hides it.
                if (selectedOption.value.equals("Yes", ignoreCase = true)) {
                    ViewAnimationUtil.show(llName)
                } else {
                    ViewAnimationUtil.hide(llName)
                }
            }
        }).build()

        // Starts GONE, so the director fields are neither checked by isValid nor saved until the
        // director question shows this container.
        llName = LinearLayout(mainLayout.context)
        llName.orientation = LinearLayout.VERTICAL
        val llParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llParams.bottomMargin = 10
        llParams.topMargin = 10
        llName.layoutParams = llParams
        mainLayout.addView(llName)
        llName.visibility = View.GONE
        nameOfDirector = NameWidget.Builder(llName)
                .setTitle("Director Name")
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(vis)
                .setType(type)
                .build()
        nameOfOtherBank = DropDownWidget4.Builder(llName).withTitle("Director Bank name")
                .withErrorMessage("Please select name of the bank")
                .withDropDownList(BankModel().dropDownList)
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withPopupTitle("Select bank")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build()

        // Relationship options are built by hand as key/value pairs with keys "1" to "4".
        // prefillData selects them by text, so changing a value string changes which saved values
        // still match.
        val arrayList = ArrayList<KeyValueModel>()
        KeyValueModel()
        val relationships = KeyValueModel()
        relationships.key = "1"
        relationships.value = "Self"
        arrayList.add(relationships)
        val relations = KeyValueModel()
        relations.key = "2"
        relations.value = "Friend"
        arrayList.add(relations)
        val relations3 = KeyValueModel()
        relations3.key = "3"
        relations3.value = "Brother"
        arrayList.add(relations3)
        val relations4 = KeyValueModel()
        relations4.key = "4"
        relations4.value = "Others"
        arrayList.add(relations4)
        relationship = DropDownWidget4.Builder(llName).withTitle("Select Relation Type")
                .withErrorMessage("Please select relationship").withDropDownList(arrayList)
                .withEventInterface(this).withType(DropDownWidget4.DropDownType.CUSTOM)
                .withPopupTitle("Select relationship").withEventInterface(this)
                .withScrollView(scrollView)
                .build()


        // Preselects the option with id "0". It runs only after llName is built, because the
        // option listener above reads llName.
        rbCCDirOrRel.selectById("0")

        // Text pieces of the consent widget. They go to withTextLists together with the four link
        // titles and the four URLs.
        var dialogList = ArrayList<String>()
        dialogList.add("I Hereby consent to receiving information from Central KYC Registry through SMS/Email on the above registered number/Email address.*I have read the ")
        dialogList.add(" , ")
        dialogList.add(" and ")
        dialogList.add("and fully accept it and agree to be issued the Credit Card opted for by me.")
        dialogList.add(" or ")
        var message = arrayListOf<String>(
            "Authorization Statement",
            "Know Your Credit Card",
            "Card Member Terms and conditions",
            "Most Important Terms and conditions"
        )
        // URLs pair with the titles in message by index, so both lists must keep the same order
        // and length.
        var urls = arrayListOf<String>(
            ApiConstants.TNC_URL_1,
            ApiConstants.TNC_URL_2,
            ApiConstants.TNC_URL_3,
            ApiConstants.TNC_URL_4
        )
        tnCDialogWidget = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(dialogList, message, urls)
            .withScrollView(scrollView)
            .withEventInterface(this)
            .withErrorMessage("Please accept terms and conditions")
            .build()

        // The variable is reused for a second consent widget that has plain text and no links,
        // hence the null title and URL lists.
        dialogList = ArrayList()
        dialogList.add("^^From time to time, Corvel Bank brings great products, offers & value addition to its customers. I authorize Corvel Bank & its affiliates and/or partners to communicate these products and offers to me.")
        tnCTime2Time = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(dialogList, null, null)
            .withScrollView(scrollView)
            .withEventInterface(this)
            .withErrorMessage("Please accept terms and conditions")
            .build()

        // The click listener is this fragment, so taps on the button reach onClick.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build()

    }

    /**
     * Returns false at the first widget that fails, in screen order. The names, designation,
     * mailing address and proof question come first.
     */
    override fun isValid(): Boolean {
        if (fatherName.isValidName) {
            if (motherName.isValidName) {
                if (designation.validate()) {
                    if (preferredMailingAddress.validate()) {
                        if (rbProff.validate()) {
                            // Without a valid present address proof, the whole proof address section must be valid
                            if (!(llAddressProff.visibility == View.VISIBLE && presentAddDoc.validate())) {
                                // Reached when the present-document container is hidden or its
                                // document fails. The full proof address must then be showing, so
                                // if rbProff is answered but both containers are still GONE, the
                                // method returns false here.
                                if (llProofAddress.visibility != View.VISIBLE) {
                                    return false
                                }
                                if (!etProofPinCode.validateAndShowError()) {
                                    return false
                                }
                                if (!etProofAddressL1.validateAll()) {
                                    return false
                                }
                                if (!etProofLandMark.validateWithError()) {
                                    return false
                                }
                                if (!etProofLocality.validateWithError()) {
                                    return false
                                }
                                if (!proofStateCity.validateAllFields()) {
                                    return false
                                }
                                if (!proofAddDoc.validate()) {
                                    return false
                                }
                            }

                            // adhaarWidget, nationality and the director question are checked only
                            // after the address step passes.
                            if (adhaarWidget.validate()) {
                                if (nationality.validate()) {
                                    if (rbCCDirOrRel.validate()) {

                                        // The director fields are required whenever llName is not
                                        // GONE, which includes INVISIBLE.
                                        if (llName.visibility != View.GONE) {
                                            if (!nameOfDirector.isValidName) {
                                                return false
                                            }
                                            if (!nameOfOtherBank.validate()) {
                                                return false
                                            }
                                            if (!relationship.validate()) {
                                                return false
                                            }

                                        }
                                        // Both consent widgets must be accepted; this is the only
                                        // path that returns true.
                                        if (tnCDialogWidget.validateAccepted() && tnCTime2Time.validateAccepted()) {
                                            return true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }


    override fun onClick(view: View) {
        val startTime = System.currentTimeMillis()
        if (activity != null) {
            // performclick comes from the base class and wraps the check. Only a valid form logs
            // the analytics events and starts the save chain.
            performclick(view) {
                if (isValid()) {
                    Analytics.trackButtonClick("AddnlDetails", "Main", btCheckAvailOffer.text, null)
                    Analytics.trackCategoryEvent("Credit Card", "C_BUTTON_CC_AD_CITI_FINISH")
                    saveApiRequestAndData()
                }
            }
        }
        // Measures only the time spent in this handler. toSeconds truncates, so 1999 ms reports 1
        // second.
        val timeSec = System.currentTimeMillis() - startTime
        sendSpendTime("PQ_OFFICE_FORM_NEXT", startTime, System.currentTimeMillis(), TimeUnit.MILLISECONDS.toSeconds(timeSec), "0")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every @Inject field is set before the rest of
        // the lifecycle runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain the scrollView and mainLayout ids that initialization looks up.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a recreated view can
        // add new subscriptions in buttonEnableObserver.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Left empty; results of this screen's calls arrive through the LiveData observers above.
     */
    override fun onRequestSuccess(response: BaseResponse) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        citiViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(CitiViewModel::class.java)
        // Both view models must exist before initialization, which may write X_SELL into the
        // shared apiRequest.
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        // Widgets are built before the profile load, whose callback fills them, and before
        // buttonEnableObserver, which reads their streams.
        initialization(view)
        // Records this screen as step position 5 in the shared stepper state.
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    override fun prefillData() {

        // While data is null, no widget is touched, but the scroll to the top below still runs.
        if (data != null) {
            if (!TextUtils.isEmpty(data.personal_info.father_name)) {
                fatherName.setName(data.personal_info.father_name)
            }
            if (!TextUtils.isEmpty(data.personal_info.mother_name)) {
                motherName.setName(data.personal_info.mother_name)
            }
            // Nationality is always set to the first option, whatever the profile holds.
            nationality.selectOption(getString(R.string.nation_indian))
            if (!TextUtils.isEmpty(data.official_info.designation)) {
                designation.selectByText(data.official_info.designation)
            }

            // The proof answer is restored by id, matching the id that saveData stores through
            // getSelectedId.
            if (!TextUtils.isEmpty(data.residential_info.hdn_add_proof_avlable)) {
                rbProff.selectById(data.residential_info.hdn_add_proof_avlable)
            }

            if (!TextUtils.isEmpty(data.residential_info.resAddDoc)) {
                // Shows the present-document container directly, without going through rbProff's
                // listener, whenever a stored document exists.
                llAddressProff.visibility = View.VISIBLE
                presentAddDoc.selectByText(data.residential_info.resAddDoc)

            }
            if (!TextUtils.isEmpty(data.residential_info.per_pin)) {
                etProofPinCode.setPinCodeText(data.residential_info.per_pin)
            }
            // House number and street are restored only together; if either is empty, both fields
            // stay as built.
            if (!TextUtils.isEmpty(data.residential_info.li_per_house_no) && !TextUtils.isEmpty(data.residential_info.perStreet)) {
                etProofAddressL1.prefillFields(data.residential_info.li_per_house_no, data.residential_info.perStreet)
            }
            if (!TextUtils.isEmpty(data.residential_info.perLandmark)) {
                etProofLandMark.setAddress(data.residential_info.perLandmark)
            }
            if (!TextUtils.isEmpty(data.residential_info.li_per_area)) {
                etProofLocality.setAddress(data.residential_info.li_per_area)
            }
            if (!TextUtils.isEmpty(data.residential_info.per_state)) {
                proofStateCity.setStateText(data.residential_info.per_state)
            }
            if (!TextUtils.isEmpty(data.residential_info.per_city)) {
                proofStateCity.setCityText(data.residential_info.per_city)
            }

            // A stored district is filled in; without one, the district field is enabled instead.
            if (!TextUtils.isEmpty(data.residential_info.perDistrict)) {
                proofStateCity.setDistrictText(data.residential_info.perDistrict)
            } else {
                proofStateCity.setDistrictEnabled(true)
            }

            if (!TextUtils.isEmpty(data.residential_info.proofAddDoc)) {
                proofAddDoc.selectByText(data.residential_info.proofAddDoc)
            }

            // The director answer is restored by id, matching saveData's getSelectedId.
            if (!TextUtils.isEmpty(data.official_info.dReltive)) {
                rbCCDirOrRel.selectById(data.official_info.dReltive)
            }

            if (!TextUtils.isEmpty(data.official_info.dName)) {
                nameOfDirector.setName(data.official_info.dName)
            }
            if (!TextUtils.isEmpty(data.official_info.dBnkName)) {
                nameOfOtherBank.selectByText(data.official_info.dBnkName)
            }

            if (!TextUtils.isEmpty(data.official_info.dRelType)) {
                relationship.selectByText(data.official_info.dRelType)
            }


            // Passed as stored, even when empty; saveData later writes the flag as "1" or "0".
            adhaarWidget.setValues(data.personal_info.hdn_is_adhar_aval, data.personal_info.li_adhar_enrol_no)

            if (!TextUtils.isEmpty(data.official_info.prefMailAddress)) {
                preferredMailingAddress.selectById(data.official_info.prefMailAddress)
            }

        }

        // Scrolls the form back to the top after filling it.
        scrollView.smoothScrollTo(0, 0)
    }

    override fun saveData() {
        // Writes nothing while the fragment is detached from its activity. saveApiRequestAndData
        // has already checked that data is not null before calling this.
        if (activity != null) {
            data.personal_info.father_name = fatherName.getTrimmedName()
            data.personal_info.mother_name = motherName.getTrimmedName()
            data.personal_info.nationality = nationality.getSelectedValue()
            data.official_info.designation = designation.getSelectedValue()
            data.official_info.prefMailAddress = preferredMailingAddress.getSelectedId()
            // A non-empty number is saved with flag "1". An empty one sets the flag to "0" and
            // leaves the earlier enrolment number in data.
            if (!TextUtils.isEmpty(adhaarWidget.getAadhaarNumber())) {
                data.personal_info.li_adhar_enrol_no = adhaarWidget.getAadhaarNumber()
                data.personal_info.hdn_is_adhar_aval = "1"
            } else {
                data.personal_info.hdn_is_adhar_aval = "0"
            }
            data.residential_info.hdn_add_proof_avlable = rbProff.getSelectedId()
            // If the proof container is GONE, the present document is saved and every
            // proof-address field is blanked, so earlier values do not remain in data.
            if (llProofAddress.visibility == View.GONE) {
                data.residential_info.resAddDoc = presentAddDoc.getSelectedValue()
                data.residential_info.per_pin = ""
                data.residential_info.li_per_house_no = ""
                data.residential_info.perStreet = ""
                data.residential_info.perLandmark = ""
                data.residential_info.li_per_area = ""
                data.residential_info.perDistrict = ""
                data.residential_info.per_city = ""
                data.residential_info.per_state = ""

            }
            // If the container is VISIBLE, the proof fields are copied and resAddDoc keeps its old
            // value. If the container is INVISIBLE, neither branch runs.
            if (llProofAddress.visibility == View.VISIBLE) {
                data.residential_info.proofAddDoc = proofAddDoc.getSelectedValue()
                data.residential_info.per_pin = etProofPinCode.getTrimmedInput()
                data.residential_info.li_per_house_no = etProofAddressL1.trimmedHouseNumber()
                data.residential_info.perStreet = etProofAddressL1.trimmedStreetName()
                data.residential_info.perLandmark = etProofLandMark.trimmedAddress
                data.residential_info.li_per_area = etProofLocality.trimmedAddress
                data.residential_info.perDistrict = proofStateCity.getDistrictText()
                data.residential_info.per_city = proofStateCity.getCityText()
                data.residential_info.per_state = proofStateCity.getStateText()
            }
            data.official_info.prefMailAddress = preferredMailingAddress.getSelectedId()
            data.official_info.dReltive = rbCCDirOrRel.getSelectedId()
            // Director details are written only while llName is visible; otherwise the earlier
            // values in data stay.
            if (llName.visibility == View.VISIBLE) {
                data.official_info.dName = nameOfDirector.getTrimmedName()
                data.official_info.dBnkName = nameOfOtherBank.getSelectedValue()
                data.official_info.dRelType = relationship.getSelectedValue()
            }
        }
    }

    /**
     * Pin code lookup callback: s goes to the state, s1 to the city and s3 to the district. s2 and
     * s4 are not used, and s3!! throws when the district is null.
     */
    override fun stateCityName(s: String?, s1: String?, s2: String?, s3: String?, s4: String?) {
        proofStateCity.setStateText(s)
        proofStateCity.setCityText(s1)
        proofStateCity.setDistrictText(s3!!)
    }

    /**
     * Widget error events are written to the debug log, sent to Analytics with their bundle, and
     * recorded as a non-fatal exception in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.trackBundleEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(t)
    }

    /**
     * Ordinary widget events go to the debug log and to RemoteConfigManager.trackEvent, not to
     * Analytics.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }
}
