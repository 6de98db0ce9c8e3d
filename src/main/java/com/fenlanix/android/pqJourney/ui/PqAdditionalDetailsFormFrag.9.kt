package com.fenlanix.android.pqJourney.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2

import unnamed.HouseAndStreetWidget
import unnamed.DropDownWidget
import dagger.android.support.AndroidSupportInjection
import unnamed.CityStateWidget
import unnamed.PLViewModel
import unnamed.YesNoOptionView
import unnamed.PqAdditionalViewModel
import unnamed.AddressWidget2
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.PinCodeWidget3
import unnamed.KeyboardController
import unnamed.TncWidget3

class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener,
        PinCodeWidget3.PinCodeListener, KeyboardController, EventInterface {

    lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel
    lateinit var applicantSession: PLViewModel

    private lateinit var progressBar: FenlaNixProgressBarV2
    private lateinit var etPincodeWidget: PinCodeWidget3
    private lateinit var cityAndStateWidgetPQ: CityStateWidget
    lateinit var rootView: View

    lateinit var tnCDialogWidgetPiramal1: TncWidget3
    lateinit var tnCDialogWidgetPiramal2: TncWidget3

    private var applicationId: String? = null
    private var qgId: String? = null
    private var nbfcId: String? = ""
    private var isFormReady = false
    private lateinit var mobileAadhar: YesNoOptionView

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override lateinit var addressLineOne: HouseAndStreetWidget
    override lateinit var addressLineTwo: AddressWidget2
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_pq_additional_form, container, false)
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    override fun onResume() {
        super.onResume()
        // Guards the requireView calls below, which throw when there is no view.
        if (view == null) {
            return
        }
        // The root view must be focusable and hold focus, or it receives no key events and the
        // back handler below never fires.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(View.OnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
            this.onKeyBack(this, view, keyCode, keyEvent)
        })
    }

    private lateinit var resTotalYear: DropDownWidget

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            pqAdditionalDetailViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PqAdditionalViewModel::class.java)
            applicantSession = ViewModelProvider(this, viewModelProvidersFactory).get(
                PLViewModel::class.java
            )
        } catch (e: IllegalArgumentException) {
            // The exception is only recorded, and setup carries on.
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        progressBar = FenlaNixProgressBarV2(activity, false)
        // applicationId is set only when "imgUrl" is present and non-empty. Otherwise it stays
        // null.
        if (arguments != null && requireArguments().containsKey("imgUrl")
            && !TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
            applicationId = requireArguments().getString("imgUrl")
        }

        // nbfcId keeps its default "" unless a non-empty "nbfcID" is passed.
        if (arguments != null && requireArguments().containsKey("nbfcID")
            && !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (arguments != null && requireArguments().containsKey("qgid")
            && !TextUtils.isEmpty(requireArguments().getString("qgid"))) {
            qgId = requireArguments().getString("qgid")
        }
        // isFormReady stays false unless "isPartOfStepper" is passed.
        if (arguments != null && requireArguments().containsKey("isPartOfStepper")) {
            isFormReady = requireArguments().getBoolean("isPartOfStepper")
        }
        this.rootView = view



        // Runs last, so the ids and rootView set above are already in place.
        fetchAdditionalFields()


    }


    override fun prefillData() {

        if(data != null) {
            if (cityAndStateWidgetPQ != null) {
                // A prefilled state is shown and locked. An empty one leaves the field editable.
                // The city below follows the same rule.
                if (!TextUtils.isEmpty(data!!.residential_info.per_state)) {
                    cityAndStateWidgetPQ.setStateText(data!!.residential_info.per_state)
                    cityAndStateWidgetPQ.setStateEnabled(false)
                } else {
                    cityAndStateWidgetPQ.setStateEnabled(true)
                }
                if (!TextUtils.isEmpty(data!!.residential_info.per_city)) {
                    cityAndStateWidgetPQ.setCityText(data!!.residential_info.per_city)
                    cityAndStateWidgetPQ.setCityEnabled(false)
                } else {
                    cityAndStateWidgetPQ.setCityEnabled( true)
                }
            }

            // The pin is prefilled only when non-empty. An empty pin leaves the widget untouched.
            if (!TextUtils.isEmpty(data!!.residential_info.per_pin)) {
                if (etPincodeWidget != null) {
                    etPincodeWidget.preFillingData(data!!.residential_info.per_pin)
                }
            }


            if (addressLineOne != null && !TextUtils.isEmpty(data!!.residential_info.li_per_house_no)) {
                val addr = data!!.residential_info.res_address
                // The value is split only when both res_address and li_per_house_no contain a
                // comma. Otherwise the house part is left empty and the whole value goes in as the
                // street.
                if (addr.contains(",") && data!!.residential_info.li_per_house_no.contains(",")) {
                    // The part before the first comma is the house, the rest the street.
                    val house_and_street = data!!.residential_info.li_per_house_no
                        .substring(
                            0,
                            data!!.residential_info.li_per_house_no.indexOf(
                                ",",
                                0
                            )
                        )
                    // Removes "house," to leave the street, e.g. "12B,Main Rd" gives house "12B"
                    // and street "Main Rd".
                    val street = data!!.residential_info.li_per_house_no.replace(
                        "$house_and_street,", ""
                    )
                    addressLineOne.setHouseAndStreet(house_and_street, street)
                } else {
                    addressLineOne.setHouseAndStreet("", data!!.residential_info.li_per_house_no
                    )
                }
            }


            if (addressLineTwo != null && !TextUtils.isEmpty(data!!.residential_info.li_per_area)) {
                addressLineTwo.preFillingData(data!!.residential_info.li_per_area)
            }

        }

        // Runs whether or not data is present.
        buttonEnableObserver()

        // Both terms widgets start accepted once prefill has run.
        if( tnCDialogWidgetPiramal1 != null && tnCDialogWidgetPiramal2 != null ) {
            tnCDialogWidgetPiramal1.setAcceptedState(true)
            tnCDialogWidgetPiramal2.setAcceptedState(true)
        }
    }


    override fun trackComponentEvent(
        eventName: String,
        bundle: Bundle
    ) {

    }

    override fun trackComponentErrorEvent(
        eventName: String,
        t: Throwable,
        bundle: Bundle
    ) {

    }


}
