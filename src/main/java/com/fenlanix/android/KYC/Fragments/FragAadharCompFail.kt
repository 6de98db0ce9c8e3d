/*
 * Shows the failure screen in the Aadhaar completion layout and lets the user retry. onCreateView
 * inflates the layout and calls initialization, which binds the lateinit views, builds a "Try
 * Again" button in code, and sets a red cross image, a red "Sorry!" title and a retry message. It
 * then logs an analytics event. A tap goes from onClick through the base class's performclick to
 * handleFailClick, which reports tag 14 with "Fail" to the hosting activity. The lateinit views
 * are not bound until initialization has run.
 */
package com.fenlanix.android.KYC.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.model.BaseResponse

import unnamed.Analytics
import androidx.core.content.ContextCompat
import unnamed.PrimaryButton

class FragAadharCompFail : BaseFragment(){
    lateinit var rootView: View
    lateinit var bottomLayout: LinearLayout
    lateinit var imgVerified: ImageView
    lateinit var tvVerifyTitle: TvOpenSansSemiBold
    lateinit var tvSubTitle: TvOpenSansRegular
    lateinit var btCheckAvailOffer: PrimaryButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView =
            inflater.inflate(R.layout.aadhar_completion_layout, container, false)
        initialization(rootView)
        Analytics.logEvent("Aadhar_Retry_Screen")
        return rootView
    }
    override fun getScreenName(): String {
        return "FragAadharCompFail"
    }

    override fun onClick(view: View) {
        performclick(view) { handleFailClick(it) }
    }

    /**
     * Left empty because nothing on this screen starts a request.
     */
    override fun onRequestSuccess(response: BaseResponse) {

    }

    override fun initialization(rootView: View) {
        bottomLayout = rootView.findViewById<LinearLayout>(R.id.bottomLayout)
        imgVerified = rootView.findViewById<ImageView>(R.id.imgVerified)
        tvVerifyTitle = rootView.findViewById<TvOpenSansSemiBold>(R.id.tvVerifyTitle)
        tvSubTitle = rootView.findViewById<TvOpenSansRegular>(R.id.tvSubTitle)
        // The button is built in code and added to bottomLayout, so the layout file only has to
        // provide the container.
        btCheckAvailOffer = PrimaryButton(
            context,
            "Try Again"
        )
        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.applyStyle()
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.white))
        btCheckAvailOffer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_background_new))
        btCheckAvailOffer.applyLayout()
        bottomLayout.addView(btCheckAvailOffer)
        // Clicks come back to this fragment's onClick, which handles the button through
        // performclick.
        btCheckAvailOffer.setOnClickListener(this)
        imgVerified.setImageResource(R.drawable.cr_auth_fail_cross_sign)
        tvVerifyTitle.setText("Sorry!")
        tvVerifyTitle.setTextColor(ContextCompat.getColor(
            activity!!, R.color.red_color
        ))

        // The "\n" splits the message into two lines.
        tvSubTitle.setText("We were unable to verify your Aadhaar.\nPlease verify it again.")

    }

    /**
     * The host activity must implement FormCompleteListener, or the cast throws. When the fragment
     * is detached, the tap does nothing. Tag 14 is also what the success screen reports, so the
     * host tells the two apart only by "Fail" versus "Success".
     */
    private fun handleFailClick(v: View) {
        if(activity!=null)
            (activity as BaseFragment.FormCompleteListener).onFormComplete(14,"Fail",null);

    }
}
