/*
 * Shows a confirmation page after the offline eKYC file has been downloaded. It tells the user the
 * file path taken from the filePath argument and offers an Upload Now action. Upload Now hands the
 * fragment's arguments back to the calling screen as an OK result and closes the activity, while
 * the back key closes it without setting a result here. Views are bound in onViewCreated, and the
 * back-key listener is attached in onResume once the root view can take focus.
 */
package com.fenlanix.android.pqJourney.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.model.BaseResponse

import unnamed.UserSessionManager

class OkycKarzaThankYouPage : BaseFragment() {
    lateinit var lenderName: String
    lateinit var tvTitle: TvOpenSansSemiBold
    lateinit var tvUploadDoc: TvOpenSansSemiBold
    lateinit var tvTrackApplication: TvOpenSansSemiBold
    lateinit var imgVerified: ImageView
    lateinit var bgBig: ImageView
    lateinit var bgSmall: ImageView
    lateinit var tvSubTitleTop: TvOpenSansRegular
    lateinit var tvSubTitle: TvOpenSansRegular
    var isAttached = true

    private fun onUploadClick(view: View) {
        if (activity != null) {
            // requireArguments throws if the fragment was created without an arguments bundle.
            // That bundle, filePath included, is what the caller receives.
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtras(requireArguments()))
            requireActivity().finish()
        }
    }

    private fun onKeyBack(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of the back key finishes the activity; the press returns false, so it
        // is left to other handlers.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {
                requireActivity().finish()
            }
            return true
        }
        return false
    }

    override fun getScreenName(): String {
        return "pqThankYouPage"
    }

    override fun initialization(rootView: View) {
        tvTitle = rootView.findViewById(R.id.tvTitle)
        imgVerified = rootView.findViewById(R.id.imgVerified)
        bgBig = rootView.findViewById(R.id.bgBig)
        bgSmall = rootView.findViewById(R.id.bgSmall)
        tvSubTitleTop = rootView.findViewById(R.id.tvSubTitleTop)
        tvUploadDoc = rootView.findViewById(R.id.tvUploadDoc)
        tvTrackApplication = rootView.findViewById(R.id.tvTrackApplication)
        tvSubTitle = rootView.findViewById(R.id.tvSubTitle)
        // The lender name comes from the stored session, not from the fragment's arguments.
        lenderName = UserSessionManager.getPrefs(activity).activeNbfcName


        tvTitle.text = getString(R.string.congratulations)
        tvSubTitleTop.text = String.format(getString(R.string.pq_title_upper_rejected), lenderName)
        // filePath is read through a safe call, so a missing arguments bundle does not throw at
        // this point.
        tvSubTitleTop.text = "Your aadhar offline eKYC has been downloaded at ${arguments?.getString("filePath") } . Please upload it for completing the oKYC."
        tvUploadDoc.text = "Upload Now"
        tvUploadDoc.setOnClickListener { view -> onUploadClick(view) }



    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.karza_thank_you_page, container, false)
    }

    override fun onDetach() {
        // Starts as true and is cleared on detach, so it reads false once the fragment leaves its
        // activity.
        isAttached = false
        super.onDetach()

    }

    override fun onRequestSuccess(model: BaseResponse) {

    }

    override fun onResume() {
        super.onResume()
        // Returns early when onCreateView produced no view, because requireView would throw.
        if (view == null) return
        // The root view must be focusable and focused to receive key events, including the back
        // key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { v, keyCode, event -> onKeyBack(v, keyCode, event) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialization(view)
    }


}
