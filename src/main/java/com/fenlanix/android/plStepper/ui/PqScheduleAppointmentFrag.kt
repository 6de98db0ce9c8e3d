/*
 * Collects a document-pickup appointment (office or home address, a date and a time slot) and
 * submits it. When the view is created, the fragment reads its optional string arguments, asks the
 * view model for time slots and builds its widgets into mainLayout. A combined Rx stream of the
 * three inputs switches the Proceed button between its enabled and disabled backgrounds. The click
 * handler validates each widget and posts the request; on success it hands the response to the
 * host activity. Both network calls share progressBar and treat status 100 as success and 401 as
 * an expired session; any other status shows an alert with the server message.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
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
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.plStepper.responseModel.DocScheduleTimeSlotResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.AddressWidget2
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BusinessOption
import androidx.core.content.ContextCompat
import unnamed.DatePickerWidget
import unnamed.DropDownWidget
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import unnamed.PqDocPickupViewModel
import unnamed.PrefsUtil
import unnamed.PrimaryButton
import io.reactivex.schedulers.Schedulers
import unnamed.ViewModelFactory
import unnamed.YesNoOptionView
import dagger.android.support.AndroidSupportInjection
import io.reactivex.functions.Function3
import dagger.android.HasAndroidInjector
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * It implements StatusListener so that empStatus is called back when the pickup option changes.
 */
class PqScheduleAppointmentFrag : BaseFragment(), HasAndroidInjector, YesNoOptionView.StatusListener {


	/**
	 * Both requests assign a new instance here, so a dismiss only reaches the bar created most
	 * recently.
	 */
	private var progressBar: FenlaNixProgressBarV2? = null
	private lateinit var btCheckAvailOffer: PrimaryButton
	@Inject
	@JvmField
	var injector: DispatchingAndroidInjector<Any>? = null

	@Inject
	@JvmField
	var loanDetails: PrefsUtil? = null

	@Inject
	@JvmField
	var appSession: ViewModelFactory? = null
	private lateinit var pqDocPickupViewModel: PqDocPickupViewModel
	private lateinit var scrollView: NestedScrollView

	private lateinit var pickupAddress: YesNoOptionView
	private lateinit var addressWidgetNew: AddressWidget2
	private lateinit var datePickupWidget: DatePickerWidget
	/**
	 * This list is never reassigned; fetchTimeSlots clears and refills it in place, and it is the
	 * same reference given to the dropdown in initialization.
	 */
	val timeSlots: ArrayList<BusinessOption> = ArrayList()
	private lateinit var preferredTimeSlot: DropDownWidget

	/**
	 * These stay null when the argument key is missing or holds an empty string.
	 */
	private var imageUrl: String? = null
	private var nbfcId: String? = null
	private var qgId: String? = null
	private var homeAddress: String? = null
	private var officeAddress: String? = null
	override fun getScreenName(): String {
		return "PqScheduleAppointmentFrag"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so loanDetails and the other injected fields are
		// set before any later lifecycle callback reads them.
		AndroidSupportInjection.inject(this)
		super.onCreate(savedInstanceState)
	}

	override fun androidInjector(): AndroidInjector<Any> {
		// This throws if injection did not run first.
		return injector!!
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.frag_pq_short_form, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// The view model is scoped to this fragment, so both the time-slot and pickup requests go
		// through the same instance.
		pqDocPickupViewModel = ViewModelProvider(this).get(PqDocPickupViewModel::class.java)

		// Each argument is copied only when present and non-empty, so an empty string leaves the
		// field null, just like an absent key.
		if ((requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(
				requireArguments().getString("imgUrl")
			))
		) {
			imageUrl = requireArguments().getString("imgUrl")
		}

		if ((requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(
				requireArguments().getString("nbfcID")
			))
		) {
			nbfcId = requireArguments().getString("nbfcID")
		}
		if ((requireArguments().containsKey("qgId") && !TextUtils.isEmpty(
				requireArguments().getString("qgId")
			))
		) {
			qgId = requireArguments().getString("qgId")
		}
		if ((requireArguments().containsKey("homeAddress") && !TextUtils.isEmpty(
				requireArguments().getString("homeAddress")
			))
		) {
			homeAddress = requireArguments().getString("homeAddress")
		}
		if ((requireArguments().containsKey("officeAddress") && !TextUtils.isEmpty(
				requireArguments().getString("officeAddress")
			))
		) {
			officeAddress = requireArguments().getString("officeAddress")
		}

		// This must follow the argument reads because the request uses nbfcId and qgId. It runs
		// before the widgets exist, and the response fills timeSlots whenever it arrives.
		fetchTimeSlots()
		initialization(view)
	}

	override fun initialization(rootView: View) {

		/* Scroll View */
		scrollView = rootView.findViewById(R.id.scrollView)

		val mainLayout: LinearLayout = rootView.findViewById(R.id.mainLayout)
		HeaderWidget.Builder(mainLayout)
			.title("Schedule Appointment")
			.subTitle("Schedule your Document pickup appointment for your loan from ${loanDetails!!.getActiveNbfcName()}")
			.imageUrl(imageUrl)
			.build()

		// Office carries the value "1" and home carries "0".
		val pickupOptionOffice = YesNoOptionView.Option(getString(R.string.office), "1")
		val pickupOptionHome = YesNoOptionView.Option(getString(R.string.take_me_home), "0")

		pickupAddress = YesNoOptionView(
			mainLayout,
			getString(R.string.pickup_address_title),
			pickupOptionOffice,
			pickupOptionHome,
			this@PqScheduleAppointmentFrag
		)
		pickupAddress.setErrorMsg("Please select pickup address")

		pickupAddress.highlightTitle()
		pickupAddress.setScrollView(scrollView)

		// The address widget starts hidden; empStatus shows it and fills in the chosen address.
		addressWidgetNew = AddressWidget2(mainLayout, "42 Sample Road, Example Town", null)
		addressWidgetNew.setViewVisibility(false)

		datePickupWidget = DatePickerWidget(mainLayout, "Select date for pickup")
		datePickupWidget.setDaysAhead(7)
		datePickupWidget.setScrollView(scrollView)

		preferredTimeSlot = DropDownWidget(mainLayout, "Preferred Time Slot", "Preferred Time Slot", "Select preferred time slot", null, timeSlots)
		preferredTimeSlot.setErrorMsg(resources.getString(R.string.employment_type_error))
		preferredTimeSlot.setScrollView(scrollView)

		btCheckAvailOffer = PrimaryButton(context, "Proceed")
		btCheckAvailOffer.isAllCaps = false
		btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		btCheckAvailOffer.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
		btCheckAvailOffer.background =
			ContextCompat.getDrawable(requireContext(), R.drawable.button_pq_new_diaable)

		btCheckAvailOffer.applyStyle()

		mainLayout.addView(btCheckAvailOffer)
		btCheckAvailOffer.setOnClickListener(this)

		// This must run after the widgets are built, because it subscribes to their streams.
		buttonEnableObserver()
	}

	private fun buttonEnableObserver() {

		val street = pickupAddress.observeSelection()
		val date = datePickupWidget.observeDate()
		val time = preferredTimeSlot.textChanges()

		// combineLatest emits nothing until all three sources have emitted once; after that, any
		// change re-evaluates the state. Results are observed on the main thread so that
		// setButtonState can touch the view.
		Observable.combineLatest(street, date, time, ButtonStateCombiner())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : Observer<Boolean> {
				override fun onSubscribe(d: Disposable) {
				}

				override fun onComplete() {
				}

				override fun onError(e: Throwable) {
					Logger3.logError(e)
				}

				override fun onNext(validationFinal: Boolean) {
					setButtonState(validationFinal)
				}
			})

	}

	/**
	 * Only the background changes and the click listener stays attached, so onClick still
	 * validates every field itself.
	 */
	private fun setButtonState(valid: Boolean) {
		if (valid) {
			btCheckAvailOffer.setBackground(ContextCompat.getDrawable(context!!, R.drawable.button_background_new))
		} else {
			btCheckAvailOffer.background = ContextCompat.getDrawable(context!!, R.drawable.button_pq_new_diaable)
		}
	}

	// Proceed is enabled only once a pickup address is chosen and both date and time slot are filled
	private class ButtonStateCombiner : Function3<Boolean, String, String, Boolean> {
		/**
		 * For example, a selected address with a non-empty date but an empty slot gives false, and
		 * the button keeps its disabled background.
		 */
		override fun apply(
			pickupStatus: Boolean,
			datePickup: String,
			timePickup: String
		): Boolean {
			return checkInputs(pickupStatus, datePickup, timePickup)
		}

		private fun checkInputs(
			pickupStatus: Boolean,
			datePickup: String,
			timePickup: String
		): Boolean {
			return pickupStatus && datePickup.isNotEmpty() && timePickup.isNotEmpty()
		}
	}

	fun fetchTimeSlots() {

		progressBar = FenlaNixProgressBarV2(activity, false)

		progressBar!!.show()

		val params = HashMap<String, Any?>()
		// NBFC_ID is sent as null when the nbfcID argument was missing or empty.
		params[ApiConstants.NBFC_ID] = nbfcId

		// The identifier stored in PrefsUtil takes precedence; qgId from the arguments is used
		// only when it is empty.
		if(!TextUtils.isEmpty(loanDetails!!.getPlIdentifier())){
			params[ApiConstants.PARAMS_GL_Q_G_ID] = loanDetails!!.getPlIdentifier()
		}else{
			params[ApiConstants.PARAMS_GL_Q_G_ID] = qgId
		}

		pqDocPickupViewModel.hitTimeSlotApi(params).observe(
			viewLifecycleOwner,
			object : androidx.lifecycle.Observer<DocScheduleTimeSlotResponse> {
				override fun onChanged(response: DocScheduleTimeSlotResponse) {

					if (progressBar != null) {
						progressBar!!.dismiss()
					}
					// Status 100 is success; 401 triggers the session-expired flow, and every
					// other status shows the server message in a dialog.
					if (response!!.info.status == 100) {

						val items: ArrayList<String> = ArrayList()
						items.addAll(response.data.pickupTimeSlot)

						timeSlots.clear()
						// Each slot string becomes an option whose label is the text and whose
						// value is its index, so three slots get the values "0", "1" and "2".
						for (i in items.indices) {
							val contact = BusinessOption()
							contact.setLabel(items[i])
							contact.setValue(i.toString())
							timeSlots.add(contact)
						}
					} else if (response.info.status == 401) {
						AppUtils.showAuthFailure(
							activity, "Your session has been expired."
						)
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
		)
	}

	override fun empStatus(status: String?) {

		addressWidgetNew.setViewVisibility(true)

		// Only the office label text selects officeAddress; any other status shows homeAddress.
		if (status!!.equals(getString(R.string.office))) {
			addressWidgetNew.setViewText(officeAddress!!)
		} else {
			addressWidgetNew.setViewText(homeAddress!!)
		}
	}

	/**
	 * Responses are handled by the LiveData observers instead, so this callback does nothing.
	 */
	override fun onRequestSuccess(response: BaseResponse?) {
	}

	override fun onClick(view: View?) {

		// The nested checks stop at the first invalid widget, so later widgets are not validated.
		if (pickupAddress.isValid()) {
			if (datePickupWidget.isValid()) {
				if (preferredTimeSlot.isValid()) {

					progressBar = FenlaNixProgressBarV2(activity, false)

					progressBar!!.show()

					val params = HashMap<String, Any?>()
					params[ApiConstants.ADDRESS_TYPE] = pickupAddress.getValue()
					params[ApiConstants.address] = addressWidgetNew.getValue()
					params[ApiConstants.PICKUP_DATE] = datePickupWidget.getValue()
					params[ApiConstants.PICKUP_TIME_SLOT] = preferredTimeSlot.getValue()
					params[ApiConstants.NBFC_ID] = nbfcId
					// The identifier is chosen the same way as in fetchTimeSlots, but it is sent
					// under PARAMS_QGID instead of PARAMS_GL_Q_G_ID.
					if(!TextUtils.isEmpty(loanDetails!!.getPlIdentifier())){
						params[ApiConstants.PARAMS_QGID] = loanDetails!!.getPlIdentifier()
					}else{
						params[ApiConstants.PARAMS_QGID] = qgId
					}

					pqDocPickupViewModel.hitApi(params).observe(
						viewLifecycleOwner,
						object : androidx.lifecycle.Observer<DocPickupResponse> {
							override fun onChanged(response: DocPickupResponse) {

								if (progressBar != null) {
									progressBar!!.dismiss()
								}
								// On success the host activity must implement
								// FormCompleteListener; it receives the code 60, "Success" and the
								// response.
								if (response!!.info.status == 100) {
									(activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(60,
										"Success",response)
								}else if (response.info.status == 401) {
									AppUtils.showAuthFailure(
										activity, "Your session has been expired."
									)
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
					)
				}
			}
		}
	}
}
