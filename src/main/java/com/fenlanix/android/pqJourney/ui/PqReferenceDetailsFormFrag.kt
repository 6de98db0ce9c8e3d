/*
 * Shows a form of up to three personal references, each made of a name, a relation drop-down and a
 * phone number, and submits them with the map passed in the arguments. onViewCreated reads the
 * arguments, and the keys of the nested "fieldListKey" map decide which of the nine widgets
 * initialization builds. Every widget that is not built stays null, and all later code checks for
 * that. buttonEnableObserver listens to the built widgets and swaps the Next button's drawable,
 * while onClick runs isValid and, when it passes, hitApi copies the widget values into
 * referenceValues and posts them through the activity-scoped PLSharedViewModel. When the field map
 * is empty, the form is submitted at once with no user input.
 */
package com.fenlanix.android.pqJourney.ui

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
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
import com.fenlanix.android.pqJourney.Model.CustomName
import com.fenlanix.android.pqJourney.Model.GenAddFieldsData
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiConstants
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.BusinessOption
import androidx.core.content.ContextCompat
import unnamed.DropDownWidget
import io.reactivex.disposables.Disposable
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.FullNameField
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PrimaryButton
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PLViewModel
import unnamed.PhoneNumberField
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel
import io.reactivex.schedulers.Schedulers
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class PqReferenceDetailsFormFrag : BaseFragment(),
    FormCompleteListener {
    /**
     * Each of the nine reference widgets is created only when its key is in fieldMap, so null here
     * means the field is not on screen; hitApi, buttonEnableObserver and isValid all branch on
     * that.
     */
    private var reference1Name: FullNameField? = null
    private var reference1Relation: DropDownWidget? = null
    private var reference1Number: PhoneNumberField? = null
    private var checkAvailOfferButton: PrimaryButton? = null
    /**
     * Keys of the "fieldListKey" entry from the arguments; only the keys are read, never the
     * values. An empty map means no widgets and an immediate submit in onViewCreated.
     */
    private var fieldMap: HashMap<String, String>? = null
    /**
     * Taken from the "nbfcID" argument and left null when the argument is missing or empty; it is
     * sent as NBFC_ID, and analytics receives "0" in its place when it is null.
     */
    private var nbfcId: String? = null
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Taken from the "qgid" argument; hitApi uses it only when the session has no plIdentifier.
     */
    private var qgId: String? = null
    /**
     * The "referenceKeyValue" map from the arguments, which also serves as the request body:
     * hitApi writes the field values into it and removes "fieldListKey" before submitting, so keys
     * it does not write keep their incoming values.
     */
    private var referenceValues: HashMap<String, Any?>? = null
    private var reference2Name: FullNameField? = null
    private var reference2Relation: DropDownWidget? = null
    private var reference2Number: PhoneNumberField? = null
    private var imgUrl: String? = null
    /**
     * The "referenceValue" argument; its reference list fills all three relation drop-downs, so it
     * must be present whenever any relation key is in fieldMap, because initialization
     * dereferences it with !!.
     */
    private var genFields: GenAddFieldsData? = null
    private var reference3Name: FullNameField? = null
    private var reference3Relation: DropDownWidget? = null
    private var reference3Number: PhoneNumberField? = null
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any?>
    @Inject
    lateinit var prefsUtil: UserSessionManager
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    /**
     * Both view models are assigned in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PLSharedViewModel
    lateinit var plViewModel: PLViewModel

    /**
     * Returns the dispatcher that Dagger filled in during AndroidSupportInjection.inject in
     * onCreate.
     */
    override fun androidInjector(): AndroidInjector<Any?> {
        return dispatchingAndroidInjector
    }

    /**
     * Also forms the middle part of the main layout's tag in initialization.
     */
    override fun getScreenName(): String {
        return "PqReferenceDetailsFormFrag"
    }

    /**
     * Builds and submits the request. A new progress bar is created and shown on every call and
     * dismissed when the response arrives. Each shown widget's value is then written under its
     * ApiConstants key, PQ_MODE is set to "3", and the group id comes from the session when
     * plIdentifier is non-empty, otherwise from qgId. For example, with plIdentifier "" and qgId
     * "Q7", PARAMS_GL_Q_G_ID becomes "Q7".
     */
    private fun hitApi() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        // referenceValues must have come from the arguments, because it is dereferenced with !!
        // here, including on the call made from onViewCreated when the field map is empty.
        referenceValues!![ApiConstants.NBFC_ID] = nbfcId
        // Fields that are not on screen are skipped, so their keys keep whatever the incoming map
        // held.
        if (reference1Name != null) referenceValues!![ApiConstants.PQ_REF1_NAME] =
            reference1Name!!.value
        if (reference1Relation != null) referenceValues!![ApiConstants.PQ_REF1_RELATION] =
            reference1Relation!!.value
        if (reference1Number != null) referenceValues!![ApiConstants.PQ_REF1_MOBILE] =
            reference1Number!!.getValue()
        if (reference2Name != null) referenceValues!![ApiConstants.PQ_REF2_NAME] =
            reference2Name!!.value
        if (reference2Relation != null) referenceValues!![ApiConstants.PQ_REF2_RELATION] =
            reference2Relation!!.value
        if (reference2Number != null) referenceValues!![ApiConstants.PQ_REF2_MOBILE] =
            reference2Number!!.getValue()
        if (reference3Name != null) referenceValues!![ApiConstants.PQ_REF3_NAME] =
            reference3Name!!.value
        if (reference3Relation != null) referenceValues!![ApiConstants.PQ_REF3_RELATION] =
            reference3Relation!!.value
        if (reference3Number != null) referenceValues!![ApiConstants.PQ_REF3_MOBILE] =
            reference3Number!!.getValue()
        referenceValues!![ApiConstants.PQ_MODE] = "3"
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the qgid
        // argument.
        if (!TextUtils.isEmpty(prefsUtil.plIdentifier)) {
            referenceValues!![ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.plIdentifier
        } else {
            referenceValues!![ApiConstants.PARAMS_GL_Q_G_ID] = qgId
        }
        // The nested field list served only to choose which widgets to build, so it is taken out
        // before the map is logged and sent.
        referenceValues!!.remove("fieldListKey")

        Logger3.logDebug("AdditionalApi", referenceValues.toString())
        // The page id comes from the fragment-scoped PLViewModel.
        Analytics.logPageEvent(
            "PL_AdditionalDetails_Submit",
            nbfcId ?: "0", plViewModel.getPageId()
        )
        // The result of submit is observed with the view's lifecycle, so the callback stops once
        // this fragment's view is destroyed.
        viewModel.submit(referenceValues!!).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<PqAdditionalResponse> {
                                                                             override fun onChanged(additionalDetailResponse: PqAdditionalResponse) {
                                                                                 // data is refreshed from the shared view model
                                                                                 // before the status is inspected, so it is updated
                                                                                 // on every outcome.
                                                                                 data =
                                                                                     viewModel.profileData
                                                                                 // The bar is dismissed for every status, before any
                                                                                 // navigation or dialog.
                                                                                 if (progressBar != null) {
                                                                                     progressBar!!.dismiss()
                                                                                 }
                                                                                 // Status 100 is the success path: the unique id from
                                                                                 // the response is stored in the session singleton,
                                                                                 // the stepper is marked as shown, and the activity
                                                                                 // is told that the form is done.
                                                                                 if (additionalDetailResponse.info.status == 100) {
                                                                                     UserSessionManager.getInstance(activity).nbfcUserUniqueId =
                                                                                         additionalDetailResponse.data.userUniqueId
                                                                                     prefsUtil.isStepperShown =
                                                                                         true
                                                                                     // onFormComplete always receives a Bundle, falling
                                                                                     // back to an empty one when the fragment has no
                                                                                     // arguments; the host activity must implement
                                                                                     // FragCallBackInterface, or the cast throws
                                                                                     // ClassCastException.
                                                                                     var arguments =
                                                                                         getArguments()
                                                                                     if (arguments == null) {
                                                                                         arguments =
                                                                                             Bundle()
                                                                                     }
                                                                                     (activity as FragCallBackInterface).onFormComplete(
                                                                                         14,
                                                                                         "Success", additionalDetailResponse, arguments
                                                                                     )
                                                                                 } else if (additionalDetailResponse.info.status == 401) {
                                                                                     // A 401 status is handled as an expired session
                                                                                     // rather than shown as a message.
                                                                                     AppUtils.showAuthFailure(activity,
                                                                                         "Your session has been expired."
                                                                                     )
                                                                                 } else {
                                                                                     // Any other status shows the server's info.message
                                                                                     // in a dialog with a single Ok button.
                                                                                     AlertDialogHelper.showMessageDialog(
                                                                                         activity, "Alert",
                                                                                         additionalDetailResponse.info.message, "Ok"
                                                                                     )
                                                                                 }
                                                                             }
                                                                         })
    }

    /**
     * Inflates only the layout; initialization adds all widgets in code under mainLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_pq_additional_form, container, false)
    }

    /**
     * Left empty; this screen's results come through the observer set up in hitApi.
     */
    override fun onRequestSuccess(response: BaseResponse) {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the arguments, builds the form and starts the enable observer, in that order:
     * initialization needs fieldMap and genFields, and buttonEnableObserver needs the widgets and
     * the button that initialization creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // PLSharedViewModel is scoped to the activity and shared with sibling fragments; PLViewModel is
        // scoped to this fragment.
        viewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(PLSharedViewModel::class.java)
        plViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PLViewModel::class.java)
        // Each string argument is kept only when it is present and non-empty, so "" leaves the
        // field null just as a missing key does.
        if (getArguments() != null && requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(
                requireArguments().getString("imgUrl")
            )
        ) {
            imgUrl = requireArguments().getString("imgUrl")
        }
        if (getArguments() != null && requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (getArguments() != null && requireArguments().containsKey("qgid") && !TextUtils.isEmpty(
                requireArguments().getString("qgid")
            )
        ) {
            qgId = requireArguments().getString("qgid")
        }
        if (getArguments() != null && requireArguments().containsKey(
                "referenceKeyValue"
            )
        ) {
            // A value that is not a HashMap throws ClassCastException here; a missing key leaves
            // referenceValues null.
            referenceValues = requireArguments().getSerializable(
                "referenceKeyValue"
            ) as HashMap<String, Any?>
            // fieldMap is taken only when the nested entry is a map; otherwise it is replaced by
            // an empty map below, which triggers the immediate submit. For example, a
            // "fieldListKey" map holding just Reference1Name and Reference1Number shows one name
            // field and one number field.
            if (referenceValues!!.containsKey("fieldListKey") && referenceValues!!["fieldListKey"] is HashMap<*, *>
            ) {
                fieldMap = referenceValues!!["fieldListKey"] as HashMap<String, String>?
            }
        }
        if (getArguments() != null && requireArguments().containsKey("referenceValue")) {
            genFields =
                requireArguments().getParcelable<Parcelable>("referenceValue") as GenAddFieldsData
        }
        // From here on fieldMap is never null, which the !! uses in initialization and isValid
        // rely on.
        if (fieldMap == null) {
            fieldMap = HashMap()
        }
        initialization(view)
        buttonEnableObserver()
        // With no field keys there is nothing for the user to fill in, so the request is sent
        // right away with the incoming map.
        if (fieldMap!!.size == 0) {
            hitApi()
        }
    }

    /**
     * Adds the header, then one widget per matching fieldMap key in a fixed order (reference 1
     * name, relation and number, then references 2 and 3), then the Next button; views appear on
     * screen in the order they are added to mainLayout.
     */
    override fun initialization(rootView: View) {
        val mScrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)

        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag joins category, getScreenName() and subcatorder with commas, giving for example
        // "A,PqReferenceDetailsFormFrag,2".
        mainLayout.tag = category + "," + getScreenName() + "," + subcatorder

        //Header view

        HeaderWidget.Builder(mainLayout).title("Reference Details")
            .subTitle("We’d like to know you better").imageUrl(imgUrl).build()
        if (fieldMap!!.containsKey("Reference1Name")) {
            reference1Name =
                FullNameField(mainLayout, "Reference 1 Name", "e.g Athi Kumar ", false)
            reference1Name!!.setErrorMsg("Please enter first reference name")
            reference1Name!!.setSv(mScrollView)
        }


        if (fieldMap!!.containsKey("Reference1Relation")) {
            reference1Relation = DropDownWidget(
                mainLayout, "Reference 1 Relation", "Reference 1 Relation",
                "Select Reference 1 Relation", null, ArrayList<BusinessOption>()
            )
            reference1Relation!!.setErrorMsg("Please enter first reference relation")
            reference1Relation!!.setScrollView(mScrollView)
            // The drop-down starts with an empty option list and is filled only when genFields has
            // a reference list; genFields itself must not be null at this point.
            if (genFields!!.reference != null) {
                reference1Relation!!.setDropDownList(toOptionList(genFields!!.reference!!))
            }
        }

        if (fieldMap!!.containsKey("Reference1Number")) {
            reference1Number = PhoneNumberField(mainLayout)
            reference1Number!!.setScrollView(mScrollView)
            reference1Number!!.setContainerVisibility(View.VISIBLE)
            reference1Number!!.setHint("Reference 1 Contact Number")
            reference1Number!!.setErrorMsg("Please enter reference1 contact number")
            reference1Number!!.applySmallTextSize()
        }

        if (fieldMap!!.containsKey("Reference2Name")) {
            reference2Name =
                FullNameField(mainLayout, "Reference 2 Name", "e.g Manmohan Kumar ", false)
            reference2Name!!.setErrorMsg("Please enter second reference name")
            reference2Name!!.setSv(mScrollView)
        }

        if (fieldMap!!.containsKey("Reference2Relation")) {
            reference2Relation = DropDownWidget(
                mainLayout, "Reference 2 Relation",
                "Reference 2 Relation", "Select Reference 2 Relation",
                null, ArrayList<BusinessOption>()
            )
            reference2Relation!!.setErrorMsg("Please enter second reference relation")
            reference2Relation!!.setScrollView(mScrollView)
            // All three relation drop-downs receive the same options, built from
            // genFields.reference.
            if (genFields!!.reference != null) {
                reference2Relation!!.setDropDownList(toOptionList(genFields!!.reference!!))
            }
        }

        if (fieldMap!!.containsKey("Reference2Number")) {
            reference2Number = PhoneNumberField(mainLayout)
            reference2Number!!.setScrollView(mScrollView)
            reference2Number!!.setContainerVisibility(View.VISIBLE)
            reference2Number!!.setHint("Reference 2 Contact Number")
            reference2Number!!.setErrorMsg("Please enter reference2 contact number")
            reference2Number!!.applySmallTextSize()
        }

        if (fieldMap!!.containsKey("Reference3Name")) {
            reference3Name =
                FullNameField(mainLayout, "Reference 3 Name", "e.g Manmohan Kumar ", false)
            reference3Name!!.setErrorMsg("Please enter third reference name")
            reference3Name!!.setSv(mScrollView)
        }

        if (fieldMap!!.containsKey("Reference3Relation")) {
            reference3Relation = DropDownWidget(
                mainLayout, "Reference 3 Relation",
                "Reference 3 Relation", "Select Reference 3 Relation",
                null, ArrayList<BusinessOption>()
            )
            reference3Relation!!.setErrorMsg("Please enter third reference relation")
            reference3Relation!!.setScrollView(mScrollView)
            if (genFields!!.reference != null) {
                reference3Relation!!.setDropDownList(toOptionList(genFields!!.reference!!))
            }
        }

        if (fieldMap!!.containsKey("Reference3Number")) {
            reference3Number = PhoneNumberField(mainLayout)
            reference3Number!!.setScrollView(mScrollView)
            reference3Number!!.setContainerVisibility(View.VISIBLE)
            reference3Number!!.setHint("Reference 3 Contact Number")
            reference3Number!!.setErrorMsg("Please enter reference3 contact number")
            reference3Number!!.applySmallTextSize()
        }


        // The button always starts with the disabled-looking drawable. Only its background changes
        // later and it is never disabled, so every click reaches onClick, where isValid does the
        // real gating.
        checkAvailOfferButton = PrimaryButton(context, "Next")
        checkAvailOfferButton!!.isAllCaps = false
        checkAvailOfferButton!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        checkAvailOfferButton!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        checkAvailOfferButton!!.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.button_pq_new_diaable
        )
        checkAvailOfferButton!!.applyStyle()
        mainLayout.addView(checkAvailOfferButton)
        // The fragment itself handles the click; see onClick.
        checkAvailOfferButton!!.setOnClickListener(this)
    }

    /**
     * Combines the text streams of all nine fields into a single enabled flag. Because each fixed
     * string emitted for a hidden field is non-empty, a hidden field always counts as filled, and
     * only the shown fields decide the result.
     */
    private fun buttonEnableObserver() {
        // Fields that are not shown get a placeholder source so combineLatest still emits
        val one: Observable<String> =
            if (this.reference1Name != null) reference1Name!!.getNameTextObservable() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("abc")
                }
            }
        val two: Observable<String> =
            if (this.reference1Relation != null) reference1Relation!!.textChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("bro")
                }
            }
        val three: Observable<String> =
            if (this.reference1Number != null) reference1Number!!.getTextChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("6111111111")
                }
            }
        val four: Observable<String> =
            if (this.reference2Name != null) reference2Name!!.getNameTextObservable() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("acd")
                }
            }
        val five: Observable<String> =
            if (this.reference2Relation != null) reference2Relation!!.textChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("bro")
                }
            }
        val six: Observable<String> =
            if (this.reference2Number != null) reference2Number!!.getTextChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("6222222222")
                }
            }

        val seven: Observable<String> =
            if (this.reference3Name != null) reference3Name!!.getNameTextObservable() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("abc")
                }
            }
        val eight: Observable<String> =
            if (this.reference3Relation != null) reference3Relation!!.textChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("bro")
                }
            }
        val nine: Observable<String> =
            if (this.reference3Number != null) reference3Number!!.getTextChanges() else object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("6111111111")
                }
            }


        // True only when all nine latest strings are non-empty, with null also counting as empty.
        // For example, with references 1 and 2 shown and everything filled except reference 2's
        // number, the result is false.
        val tb = { t1: String, t2: String, t3: String, t4: String, t5: String, t6: String, t7: String, t8: String, t9: String ->
            !TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2) && !TextUtils.isEmpty(t3)
                    && !TextUtils.isEmpty(t4) && !TextUtils.isEmpty(t5) && !TextUtils.isEmpty(t6)
                    && !TextUtils.isEmpty(t7) && !TextUtils.isEmpty(t8) && !TextUtils.isEmpty(t9)
        }
        // combineLatest emits nothing until each of the nine sources has emitted once; after that,
        // it re-evaluates tb whenever any source changes.
        Observable.combineLatest<String, String, String, String, String, String, String, String, String, Boolean>(
            one,
            two,
            three,
            four,
            five,
            six,
            seven,
            eight,
            nine,
            tb
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(vb: Disposable) {
                }

                // Runs on the main thread because of observeOn, as view updates require. true
                // switches to the active drawable and false switches back to the disabled one; the
                // button's enabled state and listener are left untouched.
                override fun onNext(o: Boolean) {
                    if (o) {
                        checkAvailOfferButton!!.background = ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_background_new
                        )
                    } else {
                        checkAvailOfferButton!!.background = ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_pq_new_diaable
                        )
                    }
                }

                // An error ends the stream, so after one the background no longer follows the
                // fields; the error is only logged.
                override fun onError(e1: Throwable) {
                    Logger3.logError(e1)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Checks the fields in order and returns false at the first failing check, so fields after it
     * are not validated on that pass; fields that are not shown are skipped.
     */
    override fun isValid(): Boolean {
        // Reference 1 must have a non-empty name, a valid relation that differs from reference 2's
        // relation, and a valid mobile number.
        if (reference1Name != null && !reference1Name!!.validateNotEmpty()) {
            return false
        }

        if (reference1Relation != null) {
            if (!reference1Relation!!.isValid()) {
                return false
            }

            // Checks that relation 1 differs from relation 2, when the second relation field is
            // shown.
            if (reference2Relation != null && !reference1Relation!!.validateNotSame(reference2Relation!!.getValue())) {
                return false
            }
        }

        if (reference1Number != null && !reference1Number!!.validateMobile()) {
            return false
        }


        // Reference 2's name is compared with reference 1's name, using the labels "Reference 1"
        // and "Reference 2"; when reference 1's name is hidden, it is compared with the literal
        // "11111 1111" and empty labels instead.
        if (reference2Name != null) {
            if (reference1Name != null && !reference2Name!!.validateNotSameAs(
                    reference1Name!!.value, "Reference 1", "Reference 2"
                )
            ) {
                return false
            } else if (reference1Name == null && !reference2Name!!.validateNotSameAs(
                    "11111 1111", "", ""
                )
            ) {
                return false
            }
        }

        if (reference2Relation != null && !reference2Relation!!.isValid()) {
            return false
        }


        // Reference 2's number goes through validateSecondaryReference against reference 1's
        // number, or against "111111111" when reference 1's number is hidden.
        if (reference2Number != null) {
            if (reference1Number != null && !reference2Number!!.validateSecondaryReference(
                    reference1Number!!.getValue()
                )
            ) {
                return false
            } else if (reference1Number == null && !reference2Number!!.validateSecondaryReference(
                    "111111111"
                )
            ) {
                return false
            }
        }


        // Reference 3 is checked only when the field list asks for a third name. Inside this block
        // relation fields are read only when they are shown.
        if (fieldMap!!.containsKey("Reference3Name")) {
            // Without a first reference, the third name is compared with a placeholder instead
            if (reference3Name != null) {
                // The placeholder check runs when reference 1 is hidden, otherwise the third name
                // is compared with the first.
                if (reference1Name == null && !reference3Name!!.validateNotSameAs(
                        "11111 1111", "", ""
                    )
                ) {
                    return false
                } else if (reference1Name != null && !reference3Name!!.validateNotSameAs(
                        reference1Name!!.value, "Reference 1", "Reference 3"
                    )
                ) {
                    return false
                }

                if (reference2Name != null && !reference3Name!!.validateNotSameAs(
                        reference2Name!!.value, "Reference 2", "Reference 3"
                    )
                ) {
                    return false
                } else if (reference2Name == null && !reference3Name!!.validateNotSameAs(
                        "11111 1111", "", ""
                    )
                ) {
                    return false
                }
            }


            // Relation 3 must be valid and must differ from each earlier relation that is shown.
            if (reference3Relation != null) {
                if (!reference3Relation!!.isValid()) {
                    return false
                }

                if (reference1Relation != null && !reference3Relation!!.validateNotSame(reference1Relation!!.getValue())) {
                    return false
                }

                if (reference2Relation != null && !reference3Relation!!.validateNotSame(reference2Relation!!.getValue())) {
                    return false
                }
            }

            // Number 3 is checked against number 1 and then number 2, each replaced by "11111
            // 1111" when hidden, so validateSecondaryReference always runs twice here.
            if (reference3Number != null) {
                if (reference1Number == null && !reference3Number!!.validateSecondaryReference(
                        "11111 1111"
                    )
                ) {
                    return false
                } else if (reference1Number != null && !reference3Number!!.validateSecondaryReference(
                        reference1Number!!.getValue()
                    )
                ) {
                    return false
                }

                if (reference2Number != null && !reference3Number!!.validateSecondaryReference(
                        reference2Number!!.getValue()
                    )
                ) {
                    return false
                } else if (reference2Number == null && !reference3Number!!.validateSecondaryReference(
                        "11111 1111"
                    )
                ) {
                    return false
                }
            }
            // Runs only when all three relations are shown; reference 1's drop-down checks the
            // values of the other two together.
            if (reference1Relation != null && reference2Relation != null && reference3Relation != null && !reference1Relation!!.validateFriendReferences(
                    reference2Relation!!.value, reference3Relation!!.getValue()
                )
            ) {
                return false
            }
        }

        // Reached only when every shown field has passed, or when no field is shown at all.
        return true
    }

    /**
     * Maps each CustomName to a BusinessOption whose value and label are both its name, keeping
     * list order; an empty list gives an empty option list, and each call returns a new list.
     */
    private fun toOptionList(list: ArrayList<CustomName>): ArrayList<BusinessOption> {
        val optionList = ArrayList<BusinessOption>()
        for (customName in list) {
            val option: BusinessOption = BusinessOption()
            option.setValue(customName.name)
            option.setLabel(customName.name)
            optionList.add(option)
        }

        return optionList
    }

    /**
     * A failed check does nothing further here. On success, analytics receives the button text,
     * which is always "Next", and nbfcId, and then hitApi submits; since the button is never
     * disabled, every tap that passes runs hitApi again.
     */
    public override fun onClick(v: View) {
        if (isValid()) {
            Analytics.trackEvent(
                "AddnlForm2", "Main",
                checkAvailOfferButton!!.text.toString(), nbfcId
            )
            hitApi()
        }
    }
}
