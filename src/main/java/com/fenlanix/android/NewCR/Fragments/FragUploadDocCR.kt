/*
 * A credit-report step screen whose only action is an upload-document text view. Tapping it
 * reports completion code 13 with "Success" to the host activity, and the screen itself handles no
 * response.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.model.BaseResponse

class FragUploadDocCR : BaseFragmentCR() {
    lateinit var tvUploadDoc: TvOpenSansRegular


    /**
     * Called from onViewCreated with the inflated root, so the view lookup succeeds.
     */
    override fun initialization(rootView: View) {

        tvUploadDoc = rootView.findViewById(R.id.tvUploadDoc)

        // The !! throws NullPointerException when the fragment is detached, and the cast throws
        // ClassCastException if the activity does not implement FormCompleteListener.
        tvUploadDoc.setOnClickListener {
            (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(
                13,
                "Success", null
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_upload_doc_cr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialization(view)
    }

    /**
     * Left empty, so request results are ignored on this screen.
     */
    override fun onRequestSuccess(response: BaseResponse?) {

    }

    override fun getScreenName(): String {
        return "UploadDocCR"
    }
}
