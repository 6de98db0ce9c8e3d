/*
 * Shows the success version of the Aadhaar completion layout: a verified icon, a blue title and a
 * compact Continue button built in code. The title and subtitle use fixed defaults unless setTexts
 * stored custom ones. Those values are read only in initialization, which runs from onCreateView,
 * so setTexts must be called before the view is created. A tap goes through performclick to
 * handleContinueClick, which reports tag 14 with "Success" to the host activity.
 */
package com.fenlanix.android.KYC.Fragments

import android.os.Bundle
import android.util.TypedValue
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

class FragAadharCompletion : BaseFragment() {
    /**
     * Unlike the lateinit views, this is nullable. onCreateView asserts it is non-null right after
     * inflating, because initialization needs a non-null view.
     */
    var rootView: View? = null
    lateinit var bottomLayout: LinearLayout
    lateinit var imgVerified: ImageView
    lateinit var tvVerifyTitle: TvOpenSansSemiBold
    lateinit var tvSubTitle: TvOpenSansRegular
    lateinit var btCheckAvailOffer: PrimaryButton
    /**
     * Null means the default title is shown. Only setTexts assigns it.
     */
    private var customTitle: String? = null
    private var customSubtitle: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.aadhar_completion_layout, container, false)
        initialization(rootView!!)
        Analytics.logEvent("Aadhar_Verified_Screen")
        return rootView
    }
    override fun getScreenName(): String {
        return "FragAadharCompletion"
    }

    override fun onClick(view: View) {
        performclick(view) { handleContinueClick(it) }
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }


    override fun initialization(rootView: View) {
        bottomLayout = rootView.findViewById<LinearLayout>(R.id.bottomLayout)
        imgVerified = rootView.findViewById<ImageView>(R.id.imgVerified)
        tvVerifyTitle = rootView.findViewById<TvOpenSansSemiBold>(R.id.tvVerifyTitle)
        tvSubTitle = rootView.findViewById<TvOpenSansRegular>(R.id.tvSubTitle)
        btCheckAvailOffer = PrimaryButton(
            context,
            getString(R.string.str_continuee)
        )
        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.white))
        btCheckAvailOffer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_background_new))
        // The 14sp size is set after applyCompactStyle, so it is the size left in effect on the
        // button.
        btCheckAvailOffer.applyCompactStyle()
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        bottomLayout.addView(btCheckAvailOffer)
        btCheckAvailOffer.setOnClickListener(this)
        imgVerified.setImageResource(R.drawable.ic_verifiedaadhar)
        // setTexts always stores both values as non-null strings, so the title and subtitle either
        // both use custom text or both use the defaults.
        if (customTitle != null) {
            tvVerifyTitle.setText(customTitle)
        } else {
            tvVerifyTitle.setText("Verified") // default title
        }

// Use custom subtitle if set, otherwise fallback
        if (customSubtitle != null) {
            tvSubTitle.setText(customSubtitle)
        } else {
            tvSubTitle.setText("Your Aadhaar has been successfully verified.\nYou are a step closer to completing your application.")
        }
        tvVerifyTitle.setTextColor(ContextCompat.getColor(
            rootView.context, R.color.loc_blue
        ))

    }

    /**
     * Same contract as the failure screen: the host must implement FormCompleteListener, and when
     * the fragment is detached the tap is ignored.
     */
    private fun handleContinueClick(v: View) {
        if(activity!=null)
            (activity as BaseFragment.FormCompleteListener).onFormComplete(14,"Success",null);
    }

    /**
     * This only stores the values and does not touch the views. Calling it after initialization
     * leaves the shown text unchanged until the view is created again.
     */
    fun setTexts(title: String, subtitle: String) {
        this.customTitle = title
        this.customSubtitle = subtitle

    }
}
