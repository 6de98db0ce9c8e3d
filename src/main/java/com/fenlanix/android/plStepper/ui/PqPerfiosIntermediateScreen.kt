/*
 * Offers two choices, net banking or statement upload, and reports the pick to the host activity.
 * Each tap writes PERFIOS_FLAG into the fragment's arguments ("1" for net banking, "0" for upload)
 * and calls onFormComplete with code 82 and that bundle.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import unnamed.ApiKeys.PERFIOS_FLAG
import com.fenlanix.android.base.FragCallBackInterface

class PqPerfiosIntermediateScreen : BaseFragment() {

    private lateinit var tvNetBanking: TvOpenSansSemiBold
    private lateinit var tvBankStatementUpload: TvOpenSansSemiBold



    override fun getScreenName(): String {
        return "pqThankYouPage"
    }

    override fun initialization(rootView: View) {

        tvNetBanking = rootView.findViewById(R.id.tvNetBanbking)
        tvBankStatementUpload = rootView.findViewById(R.id.tvBankStatementUpload)
        // Both listeners share this one arguments bundle, so a later tap overwrites the earlier
        // flag. A null bundle makes either tap throw.
        val bundle = arguments

        tvNetBanking.setOnClickListener {
            bundle!!.putString(PERFIOS_FLAG, "1")
            (activity as FragCallBackInterface?)!!.onFormComplete(
                82,
                "Success",
                null,
                bundle
            )
        }

        tvBankStatementUpload.setOnClickListener {
            bundle!!.putString(PERFIOS_FLAG, "0")
            (activity as FragCallBackInterface).onFormComplete(
                82,
                "Success",
                null,
                bundle
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pq_perfios_load_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are wired here because onCreateView only inflates the layout.
        initialization(view)
    }

}
