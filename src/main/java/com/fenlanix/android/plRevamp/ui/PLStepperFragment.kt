/*
 * Shows a loan stepper screen built from cvStepperResponse: a banner image, the loan amount, a
 * title counting the additional steps and a non-scrolling list of those steps through
 * CVStepsAdapter. cvStepperResponse must be set before onCreateView, because initialization reads
 * it only once, when the root view is first inflated. If the response has no data, the host
 * activity gets onFormComplete with code -1 and the response instead. Step clicks come back
 * through onClicked and are routed by step id and document status in stepperDataMap to a screen
 * code passed to the host activity's onFormComplete. The back key finishes the host activity.
 */
package com.fenlanix.android.plRevamp.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.components.TvOpenSansBold
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.CustomGridLayoutManager
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.Logger3
import unnamed.CVStepsAdapter

class PLStepperFragment : BaseFragment(), CVStepsAdapter.Listener {
    /**
     * Cached root view, so inflation and initialization run only on the first onCreateView.
     */
    var rootView: View? = null
    lateinit var tvLoanAmt: TvOpenSansBold
    lateinit var tvStepTitle: TvOpenSansRegular
    lateinit var rvItem: RecyclerView
    lateinit var cvSteps: CVStepsAdapter
    lateinit var scrollView: NestedScrollView
    lateinit var imageView: ImageView
    lateinit var tvSubTitle: TvOpenSansRegular
    /**
     * Bottom sheet dismissed on back press and when permission request 101 is granted.
     */
    var dialog: BottomSheetDialog? = null

    /**
     * Read once, in initialization.
     */
    var cvStepperResponse: CVStepperResponse? = null
    /**
     * Keyed by step id; it must be non-null before steps "6", "15", "36" or "1" are clicked, or
     * the !! access throws a NullPointerException.
     */
    var stepperDataMap: HashMap<String, StepperDataModel>? = null

    private fun loadImage(url: String) {
        // Returns early when the view is not bound yet or the fragment is detached, which avoids
        // accessing an uninitialized lateinit.
        if (!::imageView.isInitialized || activity == null) return // check if imageView is initialized
        try {
            ZSBaseApplication.getInstance().sessionManager.load(url).into(imageView)
        } catch (throwable: Throwable) {
            Logger3.log(throwable)
        }
    }

    // Opens the first document of the clicked step whose status is "0" or "1".
    private fun stepperLandingPages(id: String) {
        // Step ids not listed here do nothing when clicked.
        when (id) {
            "6" -> {
                // Documents are checked in a fixed priority, 7, 8, 11, 12, 19, 18, 2, 22, which is
                // not the order they are read in. The first pending one wins. For example, if doc
                // 7 has status "2" and doc 8 has "0", screen code 4 opens. Docs 19, 2 and 22 all
                // lead to code 28.
                val model6 = stepperDataMap!!["6"]
                val docStatus7 = model6?.otherDocStatus?.get("7")?.docStat
                val docStatus8 = model6?.otherDocStatus?.get("8")?.docStat
                val docStatus11 = model6?.otherDocStatus?.get("11")?.docStat
                val docStatus19 = model6?.otherDocStatus?.get("19")?.docStat
                val docStatus18 = model6?.otherDocStatus?.get("18")?.docStat
                val docStatus12 = model6?.otherDocStatus?.get("12")?.docStat
                val docStatus2 = model6?.otherDocStatus?.get("2")?.docStat
                val docStatus22 = model6?.otherDocStatus?.get("22")?.docStat
                if (docStatus7 != null && (docStatus7.equals("0", true) || docStatus7.equals("1", true)
                            )
                ) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(3, "Success", null)
                } else if (docStatus8 != null && (docStatus8.equals("0", true) || docStatus8.equals(
                        "1",
                        true
                    ))
                ) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(4, "Success", null)
                } else if (docStatus11 != null && (docStatus11.equals("0", true) || docStatus11.equals(
                        "1",
                        true
                    ))
                ) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(5, "Success", null)
                } else if (docStatus12 != null && (docStatus12.equals("0", true) || docStatus12.equals(
                        "1",
                        true
                    ))
                ) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(20, "Success", null)
                } else if (docStatus19 != null && (docStatus19.equals("0", true) || docStatus19.equals("1", true))) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(28, "Success", null)
                } else if (docStatus18 != null && (docStatus18.equals("0", true) || docStatus18.equals("1", true))) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(30, "Success", null)
                } else if (docStatus2 != null && (docStatus2.equals("0", true) || docStatus2.equals("1", true))) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(28, "Success", null)
                } else if (docStatus22 != null && (docStatus22.equals("0", true) || docStatus22.equals("1", true))) {
                    (activity as BaseFragment.FormCompleteListener).onFormComplete(28, "Success", null)
                }
            }
            "9" -> {
                (activity as BaseFragment.FormCompleteListener).onFormComplete(6, "Success", null)
            }
            "15" -> {
                // Step 15 uses FragCallBackInterface, so the host activity must implement it; the
                // bundle carries the step's workflow id and the chosen document's id.
                val model15 = stepperDataMap!!["15"]
                val docStatus7_15 = model15?.otherDocStatus?.get("7")?.docStat
                val docStatus16_15 = model15?.otherDocStatus?.get("16")?.docStat

                // Doc 7 leads to code 3 and is preferred over doc 16, which leads to code 33.
                // Statuses here are compared exactly rather than ignoring case.
                if (docStatus7_15 != null && (docStatus7_15 == "0" || docStatus7_15 == "1")) {
                    val bundle = Bundle()
                    bundle.putString(ApiConstants.WORKFLOW_ID_KEY, stepperDataMap!!.get("15")?.workFlowMasterId)
                    bundle.putString(ApiConstants.DOC_ID_KEY, stepperDataMap!!.get("15")?.otherDocStatus?.get("7")?.id)
                    (activity as FragCallBackInterface).onFormComplete(3, "Success", null, bundle)
                } else if (docStatus16_15 != null && (docStatus16_15 == "0" || docStatus16_15 == "1")) {
                    val bundle = Bundle()
                    bundle.putString(ApiConstants.WORKFLOW_ID_KEY, stepperDataMap!!.get("15")?.workFlowMasterId)
                    bundle.putString(ApiConstants.DOC_ID_KEY, stepperDataMap!!.get("15")?.otherDocStatus?.get("16")?.id)
                    (activity as FragCallBackInterface).onFormComplete(33, "Success", null, bundle)
                }
            }
            "36" -> {
                // Step 36 has only document 31 to check; when it is pending, code 48 opens with
                // the workflow and document ids.
                val docStatus31_36 = stepperDataMap!!["36"]?.otherDocStatus?.get("31")?.docStat
                if (docStatus31_36 != null && (docStatus31_36 == "0" || docStatus31_36 == "1")) {
                    val bundle = Bundle()
                    bundle.putString(ApiConstants.WORKFLOW_ID_KEY, stepperDataMap!!["36"]?.workFlowMasterId)
                    bundle.putString(ApiConstants.DOC_ID_KEY, stepperDataMap!!["36"]?.otherDocStatus?.get("31")?.id)
                    (activity as FragCallBackInterface).onFormComplete(48, "Success", null, bundle)
                }
            }
            "13" -> {
                (activity as BaseFragment.FormCompleteListener).onFormComplete(23, "Success", null)
            }
            "1" -> {
                // If doc 2 is pending, code 2 opens. Otherwise code 1 opens only when the step's
                // isActive is exactly "1"; a null isActive compares false, so nothing happens.
                val docStat2 = stepperDataMap!!["1"]?.otherDocStatus?.get("2")?.docStat
                if (docStat2 != null && (docStat2 == "0" || docStat2 == "1")) {
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(2, "Success", null)
                } else if ((stepperDataMap!!["1"]?.isActive.equals("1"))
                ) {
                    (activity as BaseFragment.FormCompleteListener).onFormComplete(1, "Success", null)
                }
            }
        }
    }

    override fun getScreenName(): String {
        return "FragCVLanding"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view must be focusable and focused to receive key events for the listener
        // below.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { v, keyCode, event -> onDialogKey(v, keyCode, event) }
    }

    // Back key closes the host activity and the dialog, if one is shown.
    private fun onDialogKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the down event of the back key is consumed; every other key and action returns
        // false so normal handling continues.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            requireActivity().finish()
            // The dialog is made cancelable before it is dismissed.
            dialog?.apply {
                setCancelable(true)
                dismiss()
            }
            return true
        } else return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant of the first permission in request 101 closes the dialog; a denial or an
        // empty result leaves it shown.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) dialog?.dismiss()
    }

    override fun initialization(rootView: View) {
        tvLoanAmt = rootView.findViewById(R.id.tvLoanAmt)
        tvStepTitle = rootView.findViewById(R.id.tvStepTitle)
        tvSubTitle = rootView.findViewById(R.id.tvsubtitle)
        scrollView = rootView.findViewById(R.id.scrollView)
        imageView = rootView.findViewById(R.id.imageView)
        // The image is loaded only when the response carries data.
        if (cvStepperResponse?.data != null) {
            loadImage(cvStepperResponse!!.data.imgUrl)
        }
        if (cvStepperResponse?.data != null) {
            // A present amount is shown with the rupee symbol in front, and the subtitle is hidden
            // either way.
            if (cvStepperResponse!!.data.loanAmnt != null) {
                tvLoanAmt.visibility = View.VISIBLE
                tvSubTitle.visibility = View.GONE
                val amount =
                    getString(R.string.rupee_symbol) + AppUtils.formatInt(AppUtils.parseIntSafeAlt(cvStepperResponse!!.data.loanAmnt))
                tvLoanAmt.text = amount
            } else {
                tvLoanAmt.visibility = View.GONE
                tvSubTitle.visibility = View.GONE
            }
            // If the parsed and formatted amount reads "0", the amount is hidden even when the
            // branch above just showed it.
            if (AppUtils.formatInt(AppUtils.parseIntSafeAlt(cvStepperResponse!!.data.loanAmnt)).equals("0", true)) {
                tvLoanAmt.visibility = View.GONE
                tvSubTitle.visibility = View.GONE
            }
            rvItem = rootView.findViewById(R.id.rvItem)
            // The step list itself never scrolls vertically.
            val linearLayoutManager = object : CustomGridLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvItem.layoutManager = linearLayoutManager
            val stepTitle: String
            // The title is shown only when there is more than one additional step. Product ids
            // "67" or "69" pick a different string, compared with case sensitivity. For example, 3
            // steps format the chosen string with "3". A null productId throws here.
            stepTitle = if (cvStepperResponse!!.data.additionSteps != null && cvStepperResponse!!.data.additionSteps.size > 1) {
                if (cvStepperResponse!!.data!!.productId!!.equals("67", false)
                    || cvStepperResponse!!.data!!.productId!!.equals("69", false)) {
                    String.format(
                        getString(R.string.congrats_tit_dmi),
                        "" + cvStepperResponse!!.data.additionSteps.size
                    )
                }
                else{
                    String.format(
                        getString(R.string.congrats_tit),
                        "" + cvStepperResponse!!.data.additionSteps.size
                    )
                }
            } else ""
            tvStepTitle.text = stepTitle
            // Passing this as the listener routes item clicks to onClicked.
            cvSteps = CVStepsAdapter(
                requireActivity(), cvStepperResponse!!.data.additionSteps,
                this
            )
            cvSteps.setData(cvStepperResponse!!.data.productId, cvStepperResponse!!.data.loanAmnt)
            rvItem.adapter = cvSteps
            // The list is kept from taking focus.
            rvItem.isFocusable = false
        } else {
            // Without data, code -1 and the response go to the host, but only while the fragment
            // is attached.
            if (activity != null) {
                (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(
                    -1,
                    "Success",
                    cvStepperResponse
                )
            }
        }
    }

    /**
     * Responses are ignored here.
     */
    override fun onRequestSuccess(response: BaseResponse) {}

    /**
     * Every click is handled by stepperLandingPages with the step id the adapter reports.
     */
    override fun onClicked(id: String) {
        stepperLandingPages(id)
    }

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later calls reuse the cached view without running initialization again, so a newer
        // cvStepperResponse is not shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pl_stepper_fragment, container, false)
            initialization(rootView!!)
        }
        return rootView
    }
}
