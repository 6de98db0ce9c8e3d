package com.fenlanix.android.pqJourney.ui

import android.text.TextUtils
import android.view.View
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.pqJourney.Model.CustomName
import com.fenlanix.android.pqJourney.Model.GenAddFieldsResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.BusinessOption
import unnamed.CityStateWidget
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.FullNameField
import unnamed.BankSpinnerView
import unnamed.KeyboardHelper
import unnamed.EventInterface
import unnamed.PinCodeWidget3
import unnamed.PqAdditionalViewModel
import unnamed.PqFormListener
import unnamed.PrefsUtil
import unnamed.SalaryInputWidget2
import unnamed.ViewModelFactory
import unnamed.YesNoOptionView
import io.reactivex.Observer
import io.reactivex.Observable

class PqAdditionalDetailsFormFrag : BaseFragment(), PqFormListener,
    PinCodeWidget3.PinCodeListener, KeyboardHelper, EventInterface {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    private lateinit var religion: DropDownWidget
    private lateinit var motherName: FullNameField
    private lateinit var religionCategory: DropDownWidget
    private lateinit var reference: DropDownWidget
    private lateinit var purposeOfLoan: DropDownWidget
    private lateinit var salariedEmployment: YesNoOptionView
    private lateinit var totalEmiAmount: SalaryInputWidget2
    private lateinit var typeOfAddressDoc: DropDownWidget4
    private lateinit var cityAndStateWidgetPQ: CityStateWidget
    private lateinit var typeOfBuisness: FullNameField
    private lateinit var profession: DropDownWidget
    private lateinit var officialDesignation: DropDownWidget
    private lateinit var typeOfIndustry: DropDownWidget
    private lateinit var typeOfCompany: DropDownWidget
    private var rootView: View? = null
    private var progressBar: FenlaNixProgressBarV2? = null
    private lateinit var bankSearchWidgetNew: BankSpinnerView
    private lateinit var otherDocumentType: DropDownWidget
    private lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel
    private var nbfcId: String? = null
    private lateinit var resType: DropDownWidget
    private lateinit var resTotalYear: DropDownWidget
    private val industryCache: HashMap<String, ArrayList<BusinessOption>> = HashMap()

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    override fun getScreenName(): String {

        return "PqAdditionalDetailsFormFrag"
    }

    /**
     * Each subscription replaces the stored observer and at once receives false, so later values
     * sent through observerFifthSecHalf reach only the latest subscriber.
     */
    fun fifthSecHalfStream(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerFifthSecHalf = observer
                observerFifthSecHalf.onNext(false)
            }
        }
    }

    /**
     * Works like fifthSecHalfStream: the newest subscriber replaces the last one in
     * observerTncSecHalf and starts with false.
     */
    fun tncSecHalfStream(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerTncSecHalf = observer
                observerTncSecHalf.onNext(false)
            }
        }
    }

    fun loadAddFieldsData() {
        // The progress bar must already be set here, or this throws before any request is made.
        progressBar!!.show()
        val apiUrl = ApiKeys.GEN_ADD_FIELDS_URL + "?nbfcid=$nbfcId"

        pqAdditionalDetailViewModel.fetchGenAddFields(apiUrl).observe(viewLifecycleOwner) { res: GenAddFieldsResponse ->
            progressBar?.dismiss()

            // 100 is success, 401 an expired session
            when(res.info.status){
                100 -> {
                    progressBar?.dismiss()
                    // A success response must carry data, or this throws inside the observer.
                    val data = res.data!!
                    setAdditionalFieldsData(data)

                    // Set the industry list for industry ISIC dropdown :-
                    if(::industryIsic.isInitialized && data.industryIsic != null){
                        industryIsic.setDropDownList(data.industryIsic!!)
                    }

                    //Set the organisation type dropdown list :-
                    if(::typeOfOrg.isInitialized && data.typeOfOrg != null ) {
                        typeOfOrg.setDropDownList(data.typeOfOrg!!)
                    }

                    //Set the otherDocumentType dropdown list :-
                    if(::otherDocumentType.isInitialized && data.otherDocumentType != null){
                        otherDocumentType.setDropDownList(data.otherDocumentType!!)
                    }
                    //Set the reference dropdown list :-

                    if(::reference.isInitialized && data.reference != null){

                        val options = mapIndustryList(data.reference!!)
                        reference.setDropDownList(options)
                    }

                    //Set the additional fields profession dropdown list :-

                    if(::officialDesignation.isInitialized && data.profession != null){

                        val options = mapIndustryList(data.profession!!)
                        officialDesignation.setDropDownList(options)
                    }
                }

                401 -> {
                    progressBar?.dismiss()
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                }
                else -> {
                    progressBar?.dismiss()
                    AlertDialogHelper.showAlertDialog(activity, "Alert", res.info.message, "Ok")
                }
            }
        }
    }

    override fun onPinCodeResolved(state: String?, city: String?, district: String?, locality: String?) {
        // TextUtils.isEmpty treats null and "" alike. A resolved state is filled in and locked,
        // while an empty one only unlocks the field for typing and keeps any earlier text.
        if (TextUtils.isEmpty(state).not()) {
            // Pin codes can resolve before the widget is bound, and then the result is dropped.
            if (::cityAndStateWidgetPQ.isInitialized) {
                cityAndStateWidgetPQ.setStateText(state)
                cityAndStateWidgetPQ.setStateEnabled(false)
            }
        } else {
            if (::cityAndStateWidgetPQ.isInitialized) {
                cityAndStateWidgetPQ.setStateEnabled(true)
            }
        }
        // City follows the same rule as state, checked on its own, so one may be locked while the
        // other stays editable.
        if (TextUtils.isEmpty(city).not()) {
            if (::cityAndStateWidgetPQ.isInitialized) {
                cityAndStateWidgetPQ.setCityText(city)
                cityAndStateWidgetPQ.setCityEnabled(false)
            }
        } else {
            if (::cityAndStateWidgetPQ.isInitialized) {
                cityAndStateWidgetPQ.setCityEnabled(true)
            }
        }
    }

    override fun hideKeyboard() {
        activity?.let { AppUtils.hideKeyboard(it) }
    }

    // Turns each name into a dropdown option that uses the name for both of its values
    fun toDropDownOptions(list: ArrayList<CustomName>): ArrayList<BusinessOption> {
        // Order is kept, and an empty list gives an empty list.
        val options = ArrayList<BusinessOption>()
        for (customName in list) {
            val option = BusinessOption()
            option.setName(customName.name)
            option.setValue(customName.name)
            options.add(option)
        }
        return options
    }

}
