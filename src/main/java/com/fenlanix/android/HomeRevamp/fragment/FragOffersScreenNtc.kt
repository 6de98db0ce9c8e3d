/*
 * Shows an offers screen whose title, subtitle and action button depend on an integer status from
 * PrefsUtil, and sends the user to onboarding or to MtuzoOfferActivity. onCreateView inflates the
 * binding that every other method reads, and onViewCreated then calls initialization. When the
 * arguments carry an "mtuzo" key, the content is replaced by a redirection layout and
 * MtuzoOfferActivity opens after five seconds. gotoMtuzo serves both that delayed redirect and the
 * add-card button.
 */
package com.fenlanix.android.HomeRevamp.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.onBoarding.OnBoardingActivity
import unnamed.Analytics
import unnamed.FragOffersScreenNtcBinding
import unnamed.PrefsUtil

class FragOffersScreenNtc : BaseFragment() {
    private lateinit var binding: FragOffersScreenNtcBinding
    /**
     * Set in initialization from the arguments and read again by gotoMtuzo to decide whether to
     * finish the hosting OnBoardingActivity.
     */
    private var fromMtuzo = false
    override fun getScreenName():String{
        return "FRAG_OFFERS_SCREEN_NTC"
    }
    override fun initialization(view: View) {

        if (arguments != null) {
         // Only the key's presence counts, because its value is never read.
         val mtb=   requireArguments().containsKey("mtuzo")
            if (mtb) {
                fromMtuzo = true
            }
        }
        if(fromMtuzo)
        {
            showRedirection(true)
            // Opened from Mtuzo: redirect to the offers screen after a short delay
             Handler(Looper.myLooper()!!).postDelayed({
                 // The callback can run after the fragment has been removed. Without this check,
                 // requireContext in gotoMtuzo would throw on a detached fragment.
                 if(isAdded){
                     gotoMtuzo()
                 }
             },5000)
        }
        else{
            showRedirection(false)
        }
        // The status is applied even in redirection mode, where the content it fills stays hidden.
        renderContentAsPerCr(PrefsUtil.getInstance(binding.root.context).crStatus)
        val thumb: RequestBuilder<Drawable> =
            Glide.with(binding.root.context)
                .load(R.drawable.mtuzo_rortating_card_optimize1)
        thumb.into(binding.ivRotatingCard)

        // This handler always opens OnBoardingActivity, whatever label renderContentAsPerCr gave
        // the button.
        binding.btnAction.setOnClickListener({ view ->

            Analytics.logEvent("mtuzo_view_cr", requireContext())

             val onboardingInti =
                 Intent(
                     getActivity(),
                     OnBoardingActivity::class.java
                 )

            onboardingInti.putExtra("User_Landing_Source", "mtuzo")
            startActivity(onboardingInti)
        })
        binding.btnAddCardManually.setOnClickListener { view ->
            Analytics.logEvent("mtuzo_add_card_manually", binding.root.context)
            gotoMtuzo()
        }

        binding.ivBack.setOnClickListener({ view ->
            if (requireActivity() is FragmentContainerActivity) {
                requireActivity().finish()
            }
        })
    }

     private fun gotoMtuzo() {

        // For a user who is not logged in, the method returns without navigating.
        if (PrefsUtil.getInstance(requireContext()).isLoggedIn()) {

            val intent = Intent(
                binding.root.context,
                MtuzoOfferActivity::class.java
            )
            intent.putExtra(
                "gUserId",
                PrefsUtil.getInstance(binding.root.context).userGid
            )
            val ilCardslist = PrefsUtil.getInstance(
                binding.root.context
            ).getILCardsList()
            // An empty list string, or one containing "[]", adds no extra, so "" and "[]" are both
            // skipped.
            if (ilCardslist.length > 0 && !ilCardslist.contains("[]")) {
                intent.putExtra(
                    "il_card_list",
                    ilCardslist
                )
            }

            intent.putExtra("User_Landing_Source", "mtuzo")
            startActivity(intent)
            // The OnBoardingActivity is finished only in redirection mode.
            if (fromMtuzo)
               if( binding.root.context is OnBoardingActivity)
                   (binding.root.context as? OnBoardingActivity)?.finish()
        }
    }

    /**
     * 101, 104 and 108 show the not-available texts and hide the button. 102, 103 and 107 show the
     * auth-failed texts with Retry, and 10 shows the API-failed texts with Retry. Any other value,
     * for example 0, shows the default texts with the fetch-cards label.
     */
    private fun renderContentAsPerCr(state: Int) {
        if (state == 101 || state == 104 || state == 108) {
            binding.tvTitle.setText(getString(R.string.mtuzo_cr_report_not_avail_title_txt))
            binding.tvSubTitle.setText(getString(R.string.mtuzo_cr_report_not_avail_sub_txt))
            binding.btnAction.visibility = View.GONE
        }
        else if (state == 102) {
            binding.tvTitle.setText(getString(R.string.mtuzo_cr_auth_failed_title_txt))
            binding.tvSubTitle.setText(getString(R.string.mtuzo_cr_auth_failed_sub_txt))
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setText("Retry")
        }
        else if (state == 10) {
            // After Api failed
            binding.tvTitle.setText(getString(R.string.mtuzo_cr_api_failed_title_txt))
            binding.tvSubTitle.setText(getString(R.string.mtuzo_cr_api_failed_sub_txt))
            binding.btnAction.visibility = View.VISIBLE
             binding.btnAction.setText("Retry")
        }
        else if (state == 103 || state == 107) {
            binding.tvTitle.setText(getString(R.string.mtuzo_cr_auth_failed_title_txt))
            binding.tvSubTitle.setText(getString(R.string.mtuzo_cr_auth_failed_sub_txt))
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setText("Retry")
         }
        else  {
            binding.tvTitle.setText(getString(R.string.mtuzo_cr_default_title_txt))
            binding.tvSubTitle.setText(getString(R.string.mtuzo_cr_default_sub_txt))
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setText("Fetch Existing Credit Cards")
        }



    }
    /**
     * The two modes exclude each other: redirection hides both the content and the add-card
     * button.
     */
    private fun showRedirection(visible: Boolean) {
        if (visible) {
            binding.layoutContent.visibility = View.GONE
            binding.btnAddCardManually.visibility = View.GONE
            binding.layoutRedirection.visibility = View.VISIBLE

        } else {
            binding.layoutContent.visibility = View.VISIBLE
            binding.btnAddCardManually.visibility = View.VISIBLE
            binding.layoutRedirection.visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A failed inflation is printed and rethrown, so the method never returns with binding
        // unset.
        try {
            binding = FragOffersScreenNtcBinding.inflate(inflater, container, false)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialization(binding.root)
    }

}
