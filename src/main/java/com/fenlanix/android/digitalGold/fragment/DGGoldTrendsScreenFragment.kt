/*
 * Shows the gold price trend inside DigitalGoldActivity and offers a Buy Gold button. setupScreen
 * reads an optional rate argument, configures the host toolbar and builds a GoldTrendsWidget over
 * the activity-scoped GoldDashboardViewModel. The button then navigates to the buy screen and
 * flags when the user's reference ids are incomplete.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import unnamed.AppConstants
import unnamed.DGGoldTrendsScreenBinding
import unnamed.FormatUtils
import unnamed.GoldDashboardViewModel
import unnamed.GoldTrendsWidget
import unnamed.LoaderView
import unnamed.UserSessionManager

class DGGoldTrendsScreenFragment : Fragment() {

    private val viewModel by activityViewModels<GoldDashboardViewModel>()

    private val keys = AppConstants()
    private val formatter = FormatUtils()
    /**
     * Lazy because binding is only assigned in onCreateView; the first read happens on a button
     * click, after the view exists.
     */
    private val prefsUtil by lazy { UserSessionManager.getInstance(binding.root.context) }
    private val title =  "Gold Price Trend"

    lateinit var binding: DGGoldTrendsScreenBinding
    lateinit var trendsWidget: GoldTrendsWidget
    private var amount:Double? = null

    lateinit var loaderView:LoaderView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DGGoldTrendsScreenBinding.inflate(inflater, container, false)

        setupScreen()

        return binding.root
    }

    private fun setupScreen() {
        if (arguments?.containsKey(keys.goldRateKey) == true) {
            amount = arguments?.getString(keys.goldRateKey)?.toDouble()
        }

        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6,true)
        (binding.root.context as DigitalGoldActivity).showToolbarTitle(title)
        (binding.root.context as DigitalGoldActivity).showOrHide(true)
        // Takes viewLifecycleOwner so that its observers stop with the view; goldRateValue is the
        // parsed rate or null.
        trendsWidget =
            GoldTrendsWidget(viewModel, viewLifecycleOwner, binding.llMainLayout, null, goldRateValue = amount, showStats = true)

        loaderView = LoaderView(binding.llMainLayout)

        binding.tvGoldInvestment.text = formatter.alignStart(getString(R.string.dg_trends_gold_investment))
        binding.btnBuyGold.setOnClickListener { navigateToBuyGold() }
    }

    private fun navigateToBuyGold(){
        // If either reference id is null or empty, the buy screen gets applicantIdKey set to
        // "true"; with both present it opens without arguments.
        if (prefsUtil.mmtcCustomerRefId.isNullOrEmpty()
            || prefsUtil.dgUserRefId.isNullOrEmpty()) {
            findNavController().navigate(
                R.id.il_buy_gold,
                Bundle().apply { putString(keys.applicantIdKey, "true") }
            )
        } else {
            findNavController().navigate(R.id.il_buy_gold)
        }
    }

}
