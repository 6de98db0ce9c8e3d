/*
 * Shows the screen for a user with no credit report. It inflates a fixed layout, then looks up the
 * status title and the edit-details link once the view exists. Tapping the link hands control back
 * to the host activity.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.model.BaseResponse

class FragNoReportCRNew : BaseFragmentCR() {
    lateinit var statusTitle: TVRobotoMediam
    lateinit var tvEditDetails: TvOpenSansRegular

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_no_report_screen_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lookups run here rather than in onCreateView, so the inflated view is already attached
        // to the fragment.
        initialization(view)
    }

    override fun initialization(rootView: View) {
        statusTitle = rootView.findViewById(R.id.tvStatusTitle)
        // Both ids must exist in frag_no_report_screen_layout, or later use of these lateinit
        // fields fails.
        tvEditDetails = rootView.findViewById(R.id.tvEditDetails)
        // A tap reports step 11 with "Success" to the host activity. The activity must implement
        // BaseFragment.FormCompleteListener, and the !! throws if the fragment is detached.
        tvEditDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(11, "Success", null)
            }

        })
    }

    /**
     * Fixed screen name returned for this fragment.
     */
    override fun getScreenName(): String {
        return "FragNoReportCRNew"
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }
}
