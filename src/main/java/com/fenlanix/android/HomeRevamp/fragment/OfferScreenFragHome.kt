/*
 * Shows a two-tab offer screen with personal loan first and credit card second, each page a child
 * fragment in a ViewPager. The binding is inflated in onCreateView, and everything else is wired
 * in onViewCreated. That method also logs a PL_Entrypoint analytics event tagged with source
 * Navbar. Swiping between pages is turned off, so pages change only through the tabs.
 */
package com.fenlanix.android.HomeRevamp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import unnamed.Analytics
import unnamed.OfferPageBinding
import unnamed.OfferPagerAdapter
import unnamed.PrefsUtil
import unnamed.SpanTextFormatter

class OfferScreenFragHome : BaseFragment() {
    private lateinit var offerPageBinding: OfferPageBinding
    private lateinit var viewPagerAdapter: OfferPagerAdapter

    override fun getScreenName(): String {
        return "Offer Screen"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        offerPageBinding = OfferPageBinding.inflate(inflater, container, false)
        return offerPageBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: index 0 is the personal-loan page and index 1 the credit-card page,
        // matching the tab titles below.
        val fragmentList = arrayListOf<Fragment>(
            FragPersonalLoanKt(),
            FragCreditCard()
        )
        viewPagerAdapter = OfferPagerAdapter(
            childFragmentManager,
            lifecycle,
            fragmentList
        )
        (requireActivity() as HomeActivityNew).setStatusBarColor(R.color.white, true)
        // Lead source parameters from preferences fill a new map before the Source key is set.
        val bundle = SpanTextFormatter().putLeadSourceParams(
            HashMap(),
            PrefsUtil.getInstance(
                requireContext()
            )
        )
        bundle["Source"] = "Navbar"
        Analytics.logEvent("PL_Entrypoint", bundle)
        offerPageBinding.viewPager.adapter = viewPagerAdapter
        // Swipes are disabled, so page changes come only from tab selection.
        offerPageBinding.viewPager.isUserInputEnabled = false

        val tabLayout = offerPageBinding.tabLayout
        tabLayout.addTab(tabLayout.newTab().setText("Personal loan"))
        tabLayout.addTab(tabLayout.newTab().setText("Credit card"))
        // The mediator ties tab positions to pages and takes titles from this lambda, leaving any
        // position other than 0 or 1 untitled.
        TabLayoutMediator(
            tabLayout, offerPageBinding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            if (position == 0) {
                tab.setText("Personal loan")
            } else if (position == 1) {
                tab.setText("Credit card")
            }
        }.attach()
        offerPageBinding.viewPager.isNestedScrollingEnabled = false
    }
}
