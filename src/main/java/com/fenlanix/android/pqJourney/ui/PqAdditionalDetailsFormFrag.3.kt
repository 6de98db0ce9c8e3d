package com.fenlanix.android.pqJourney.ui

import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponseData
import com.fenlanix.android.views.FenlaNixProgressBarV2
import unnamed.AddressWidget2
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BankSpinnerView
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.FullNameField
import unnamed.KeyboardController
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PinCodeWidget3
import unnamed.PqAdditionalViewModel
import unnamed.TncWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoOptionView

class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener, PinCodeWidget3.PinCodeListener, KeyboardController, EventInterface {
    private var progressBar: FenlaNixProgressBarV2? = null
    private var nbfcId: String? = null
    private var qgId: String? = null
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private var spBank: BankSpinnerView? = null
    private lateinit var observerSecond: Observer<in Boolean>
    private lateinit var observerThirdSecHalf: Observer<in Boolean>
    private lateinit var observerFourth: Observer<in Boolean>
    private lateinit var observerFifth: Observer<in Boolean>
    private lateinit var observerSixth: Observer<in Boolean>
    private var prefsUtil: UserSessionManager? = null
    private var viewModelFactory: ViewModelProviderFactory? = null
    private var localityOffice: AddressWidget2? = null
    private lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel
    private var businessName: FullNameField? = null
    private var pinCodeWidget: PinCodeWidget3? = null
    private var yesNoOptionFirst: YesNoOptionView? = null
    private var fatherName: FullNameField? = null
    private var yesNoOptionSecond: YesNoOptionView? = null
    private var motherName: FullNameField? = null
    private var yesNoOptionThird: YesNoOptionView? = null
    private var localityCurrent: AddressWidget2? = null

    // Loads the sub-categories of the chosen industry and caches them per industry id
    private fun getSubCategories(industryId: String) {
        progressBar!!.show()
        // A null qgId or nbfcId is concatenated as the literal text "null"; industryId goes into
        // the query unencoded.
        val url = ApiConstants.INDUSTRY_SUB_CATEGORY + "?qgid=" + qgId + "&nbfcId=" + nbfcId + "&industryId=" + industryId
        // Observed with the fragment as owner, not its view, so the callback can still run while
        // the view is gone; each call adds another observer.
        pqAdditionalDetailViewModel.getIndustries(url).observe(this) { industryResponse: IndustryResponse ->
            if (progressBar != null) {
                progressBar!!.dismiss()
            }
            // Status 100 is success and 401 an expired session; any other status shows the
            // server's message.
            when (industryResponse.info.status) {
                100 -> {
                    val data: IndustryResponseData = industryResponse.data
                    // Cache the list under this industry id; a repeat request for the same id
                    // overwrites the earlier entry.
                    industryMap[industryId] = data.industry
                    empSubCategory.setItems(data.industry)
                }
                401 -> {
                    if (progressBar != null) {
                        progressBar!!.dismiss()
                    }
                    AppUtils.showSessionExpired(activity, "Your session has been expired.")
                }
                else -> {
                    if (progressBar != null) {
                        progressBar!!.dismiss()
                    }
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        industryResponse.info.message, "Ok"
                    )
                }
            }
        }
    }

    private fun callBackPressed(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Act only on key release so one back press (down then up) finishes the activity once.
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    activity?.finish()
                    // Returning true consumes the back key; other keys return false and keep
                    // default handling.
                    return true
                }
            }
        }
        return false
    }

    private fun showTnCDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.pq_tnc_dialog, null)
        var tnCDialogWidget: TncWidget
        var tnCDialogWidgetSecond: TncWidget
        var tnCDialogWidgetThird: TncWidget
        dialogBuilder.setView(dialogView)
        val alertDialog: AlertDialog = dialogBuilder.create()
        // Color 0 is fully transparent, so only the inflated layout's own background shows around
        // the dialog.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val ivCross: ImageView = dialogView.findViewById(R.id.ivCross)
        val tvConfirm: TvOpenSansSemiBold = dialogView.findViewById(R.id.tvConfirm)
        val tvDetailContent: TvOpenSansRegular = dialogView.findViewById(R.id.tvDetailContent)
        val lnTnCLayout: LinearLayout = dialogView.findViewById(R.id.lnTnCLayout)
        tnCDialogWidget = TncWidget(activity, lnTnCLayout)
        tnCDialogWidgetThird = TncWidget(activity, lnTnCLayout)
        tnCDialogWidgetSecond = TncWidget(activity, lnTnCLayout)
        // Each callback combines its own new state with the other two, so confirm is enabled only
        // while all three boxes are checked.
        tnCDialogWidget.setTnCText(getString(R.string.additional_clix_tnc)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidgetSecond.isChecked() && tnCDialogWidgetThird.isChecked()
        }
        tnCDialogWidgetThird.setTnCText(getString(R.string.additional_clix_tnc_ckyc)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidgetSecond.isChecked() && tnCDialogWidget.isChecked()
        }
        tnCDialogWidgetSecond.setTnCText(getString(R.string.additional_clix_tnc_aadhar)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidget.isChecked() && tnCDialogWidgetThird.isChecked()
        }
        // Proceeds only once all three terms are accepted
        tvConfirm.setOnClickListener {
            // The states are checked again here, so a tap calls the API only if all three are
            // ticked, whatever the enabled flag says.
            if (tnCDialogWidget.isChecked() && tnCDialogWidgetSecond.isChecked()
                && tnCDialogWidgetThird.isChecked()
            ) {
                // The request is sent before the dialog closes.
                hitApi()
                alertDialog.dismiss()
            }
        }
        ivCross.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    private fun getObservableFirst(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                // Keep the subscriber so form validation can push later results; a new
                // subscription replaces the earlier one. Until subscribed, reading this lateinit
                // field throws.
                this@PqAdditionalDetailsFormFrag.observerFirstHalf = observer
                // Emit false at once so the form starts out incomplete.
                observerFirstHalf.onNext(false)
            }
        }
    }

    private fun getObservableThird(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                this@PqAdditionalDetailsFormFrag.observerThirdSecHalf = observer
                observerThirdSecHalf.onNext(false)
            }
        }
    }

    private fun getProfileData() {
        // Tied to the view lifecycle, so no updates arrive after the view is destroyed.
        pqAdditionalDetailViewModel.getProfileData().observe(viewLifecycleOwner) { profileInfoResponse: ProfileInfoResponse ->
            if (profileInfoResponse.info.status == 100) {
                // Store the profile before prefillData() runs.
                data = profileInfoResponse.data
                prefillData()
            } else if (profileInfoResponse.info.status == 401) {
                AppUtils.showSessionExpired(activity, profileInfoResponse.info.message)
            } else {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    profileInfoResponse.info.message, "Ok"
                )
            }
        }
    }
}
