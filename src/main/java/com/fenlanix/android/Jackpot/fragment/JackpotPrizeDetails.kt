/*
 * Shows the prize breakdown from the jackpot dashboard data cached in UserSessionManager, drawing
 * it into mainLayout through PrizeBreakdownRenderer. If there is no cached data or no breakdown
 * list, it navigates up instead. Its back button hands off to the activity's backCallback.
 */
package com.fenlanix.android.Jackpot.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData
import com.fenlanix.android.Jackpot.model.PrizeBreakDownRes
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import unnamed.JackpotHomeBinding
import unnamed.PrizeBreakdownRenderer
import unnamed.UserSessionManager

class JackpotPrizeDetails : BaseFragment() {

    override fun getScreenName() = screenName
    private val screenName = "Prizes_Details_Screen"
    lateinit var jackPotHomeBinding:JackpotHomeBinding
    /**
     * Lazy because it reads the binding's context, so the first access must come after
     * onCreateView has inflated jackPotHomeBinding.
     */
    private val prefsUtil by lazy { UserSessionManager.getInstance(jackPotHomeBinding.root.context) }
    var dashboardData: JackpotDashboardResData? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        jackPotHomeBinding = JackpotHomeBinding.inflate(layoutInflater, container, false)
        return jackPotHomeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       setupPrizeBreakdown()
        if(requireActivity() is JackpotActivity){
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(R.color.orange_FFA530, false)
        }
    }
    private fun setupPrizeBreakdown() {
        // This is the only place dashboardData is assigned, with whatever is cached at view
        // creation.
        dashboardData = prefsUtil.jackpotDashboard
        // The back listener is attached before the null check, so it is in place even when the
        // screen leaves at once.
        jackPotHomeBinding.btnBack.setOnClickListener { v ->
            onBackClick(v)
        }
        // Without data or a breakdown list, it navigates up and skips rendering, so the non-null
        // assertions below hold.
        if (dashboardData == null || dashboardData!!.PrizeBreakDown == null) {
            findNavController().navigateUp()
            return
        }
        val data: ArrayList<PrizeBreakDownRes>? = dashboardData!!.PrizeBreakDown
        PrizeBreakdownRenderer(jackPotHomeBinding.mainLayout,data!!)

    }
    private fun onBackClick(v: View) {
        (requireActivity() as JackpotActivity).backCallback.handleOnBackPressed()
    }
}
