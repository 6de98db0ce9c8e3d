/*
 * Shows an on-hold screen whose title and subtitle are chosen from the workflow steps of a
 * CVStepperResponse, and sends the user to CRActivity when apply is tapped. The response comes
 * from the "ccStepperResponse" argument read in onCreateView or from setCVStepperData.
 * onCreateView inflates the layout once and keeps it, so initialization reads the response only on
 * that first call.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.BaseResponse

class FragCCOnholdScreen : BaseFragment() {
    private var tvSubTitle: TvOpenSansRegular? = null
    private var tvTitle: TvOpenSansRegular? = null
    private var tvApply: TvOpenSansSemiBold? = null
    private var rootView: View? = null
    /**
     * Values of the step being examined in the loop; after it they hold the last step's values.
     */
    private var id: String? = null
    private var isActive: String? = null
    private var cvStepperResponse: CVStepperResponse? = null
    override fun initialization(rootView: View) {
        tvApply = rootView.findViewById(R.id.tvApply)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvSubTitle = rootView.findViewById(R.id.tvSubTitle)
        tvApply!!.setOnClickListener(this)
        // Without a response the texts from the layout stay as they are.
        if (cvStepperResponse != null) {
            // Steps are walked in order and each one that sets text overwrites the last, so the
            // final such step wins; e.g. step "1" with status "2" then step "6" with status "5"
            // leaves the e-mandate texts.
            for (i in 0 until cvStepperResponse!!.data.additionSteps.size) {
                id = cvStepperResponse!!.data.additionSteps[i].workFlowStepId
                isActive = cvStepperResponse!!.data.additionSteps[i].isActive
                if (id != null) when (id) {
                    "1" -> {
                        // Only statuses "5", "2" and "9" (case ignored) pick the on-hold texts; a
                        // null or other status leaves the earlier text in place.
                        if (isActive.equals("5", true) || isActive.equals("2", true) || isActive.equals("9", true)) {
                            tvTitle!!.text = resources.getString(R.string.kyc_onhold_title)
                            tvSubTitle!!.text = resources.getString(R.string.kyc_onhold_subtitle)
                        }
                    }
                    "13" -> {
                        // Step "13" shows the same KYC texts as step "1".
                        if (isActive.equals("5", true) || isActive.equals("2", true) || isActive.equals("9", true)) {
                            tvTitle!!.text = resources.getString(R.string.kyc_onhold_title)
                            tvSubTitle!!.text = resources.getString(R.string.kyc_onhold_subtitle)
                        }
                    }
                    "6" -> {
                        if (isActive.equals("5", true) || isActive.equals("2", true) || isActive.equals("9", true)) {
                            tvTitle!!.text = resources.getString(R.string.emandate_onhold_title)
                            tvSubTitle!!.text = resources.getString(R.string.emandate_onhold_subtitle)
                        }
                    }
                    "9" -> {
                        if (isActive.equals("5", true) || isActive.equals("2", true) || isActive.equals("9", true)) {
                            tvTitle!!.text = resources.getString(R.string.clickwrap_onhold_title)
                            tvSubTitle!!.text = resources.getString(R.string.clickwrap_onhold_subtitle)
                        }
                    }
                    else -> {
                        // Any step ID not listed sets the generic in-process texts whatever its
                        // status.
                        tvTitle!!.text = "Your Application is in process"
                        tvSubTitle!!.text = "We are reviewing your loan application,Please continue exploring other feature."
                    }
                } else {
                    tvTitle!!.text = "Your Application is in process"
                    tvSubTitle!!.text = "We are reviewing your loan application,Please continue exploring other feature."
                }
            }
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls return the cached view, so a response set after the first call is never
        // shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_onhold_screen, container, false)
            // When present, the argument replaces any response already set through
            // setCVStepperData.
            if (arguments != null && requireArguments().containsKey("ccStepperResponse")) {
                cvStepperResponse = requireArguments().getSerializable("ccStepperResponse") as CVStepperResponse?
            }
            initialization(rootView!!)
        }
        return rootView
    }

    /**
     * Only the apply button registers this listener; the click opens CRActivity and finishes the
     * host activity, and does nothing while no activity is attached.
     */
    override fun onClick(v: View) {
        val myIntent = Intent(activity, CRActivity::class.java)
        if (activity != null) {
            requireActivity().startActivity(myIntent)
            requireActivity().finish()
        }
    }

    override fun onRequestSuccess(response: BaseResponse) {}
    override fun getScreenName(): String {
        return "FragOnholdScreen"
    }

    /**
     * Takes effect only if called before the first onCreateView.
     */
    fun setCVStepperData(cvStepperResponse: CVStepperResponse?) {
        this.cvStepperResponse = cvStepperResponse
    }

}
