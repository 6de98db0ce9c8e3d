/*
 * Shows a gold gift-card screen with two tabs, received and sent, built from gold dashboard data.
 * Once the view exists it sets the host activity's toolbar and status bar, starts observing the
 * view model's dashboard data, then requests a token and uses it to fetch the dashboard. A null
 * emission shows a progress bar. A successful response stores the data on DigitalGoldActivity,
 * picks the gift card list and builds the pager. Any other response shows a dialog that finishes
 * the activity and logs an error event.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import dagger.android.HasAndroidInjector
import unnamed.ApiConstants
import org.json.JSONObject
import unnamed.ComponentServices
import unnamed.FormatUtils
import dagger.android.support.AndroidSupportInjection
import com.fenlanix.android.HomeRevamp.Adapters.PQPagerAdapter
import unnamed.GoldDashboardViewModel
import unnamed.RemoteConfigManager
import unnamed.UserSessionManager
import unnamed.ViewAllGiftCardsBinding
import unnamed.ViewModelProviderFactory

class IlGoldViewAllGiftCardsFragment : BaseFragment(), HasAndroidInjector {
    private var progressBar: FenlaNixProgressBarV2? = null
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    var viewModel: GoldDashboardViewModel? = null
    lateinit var networkHelper: ComponentServices
    lateinit var analyticsTracker: UserSessionManager
    lateinit var application: Application
    lateinit var dialogHelper: RemoteConfigManager
    private lateinit var binding: ViewAllGiftCardsBinding
    /**
     * Stays null until showGiftCards fills it; setupViewPager reads it with !!, so it must only
     * run after that assignment.
     */
    private var giftCards: ArrayList<ILGoldDashboardResponse.ILGolddashboardResponseData.GiftCardsData>? = null
    private val title = "Gift Cards"
    private val pageCount = 4
    private val receivedTabTitle = "Received Gifts"
    private val sentTabTitle = "Sent Gifts"

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected factory is set by the time
        // onCreateView asks it for the view model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ViewAllGiftCardsBinding.inflate(layoutInflater, container, false).apply {
        binding = this
        // The view model is scoped to this fragment, so its dashboard data lives as long as the
        // fragment, not the activity.
        viewModel = ViewModelProvider(this@IlGoldViewAllGiftCardsFragment, viewModelProvidersFactory).get(GoldDashboardViewModel::class.java)
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        (binding.root.context as DigitalGoldActivity).apply {
            showToolbarTitle(this@IlGoldViewAllGiftCardsFragment.title)
            showOrHide(false)
        }
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6, true)
        observeDashboard()
        // The dashboard observed above is requested here, with a fresh token.
        viewModel?.hitTokenApi()?.observe(viewLifecycleOwner) { response ->
            response?.data?.authToken?.let { token ->
                viewModel?.fetchGoldDashboard(getScreenName(), token, ApiConstants.ILG_DASHBOARD_API, JSONObject().put("GUserId", viewModel?.prefsUtil?.userGid))
            }
        }
    }

    private fun observeDashboard() {
        viewModel?.dashboardData?.observe(viewLifecycleOwner, Observer { response ->
            if (response == null) {
                // Any earlier bar is dismissed before a new one is made, so repeated null
                // emissions do not stack loaders.
                progressBar?.dismiss()
                progressBar = FenlaNixProgressBarV2(requireContext(), false)
                progressBar?.show()
            } else {
                when {
                    // Success needs status 100 plus non-null data and Price; for example, status
                    // 100 with a null Price falls to the error branch.
                    response.info != null && response.info?.status == 100 && response.data != null && response.data?.Price != null -> {
                        progressBar?.dismiss()
                        // Kept on the activity because showGiftCards reads the list back from
                        // there.
                        DigitalGoldActivity.dashboardData = response.data
                        showGiftCards(response.data!!)
                    }
                    else -> {
                        progressBar?.dismiss()
                        // Tapping ok finishes the whole host activity, not just this fragment.
                        AlertDialogHelper.showOkDialog(requireContext(), "Alert", "Dear user, it seems that something went wrong while connecting to our server. Please try again later.", "ok") { requireActivity().finish() }
                        val props = HashMap<String, Any>()
                        // With no info message, the response's own string form is logged instead.
                        val message = response.info?.message ?: response.toString()
                        // The logged message is cut to at most 100 characters
                        val endIndex = if (message.length <= 100) {
                            message.length
                        } else {
                            100
                        }
                        // A 250-character message logs its first 100 characters; a 40-character
                        // one is kept whole.
                        props["error_message"] = message.substring(0, endIndex)
                        props["source_url"] = FormatUtils().stripBaseUrl(ApiConstants.ILG_DASHBOARD_API)
                        Analytics.logEvent("DG_Error", props)
                    }
                }
            }
        })
    }

    private fun setupViewPager() {
        // Both pages get the same list and differ only in the title passed to each child.
        val pagerAdapter = PQPagerAdapter(childFragmentManager, lifecycle, arrayListOf<Fragment>(
            IlGoldAllGiftCardsFragment.newInstance(receivedTabTitle, giftCards!!),
            IlGoldAllGiftCardsFragment.newInstance(sentTabTitle, giftCards!!)
        ))
        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab selection.
        binding.viewPager.isUserInputEnabled = false
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(receivedTabTitle))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(sentTabTitle))
        // The mediator keeps tabs and pages in step and names each tab through configureTab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The page change is posted to the pager's queue, so it runs after the selection
                // callback returns, and it jumps without animation.
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(tab?.position!!, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Only positions 0 and 1 get text, matching the two pages the adapter holds.
        when (position) {
            0 -> {
                tab.text = receivedTabTitle
            }
            1 -> {
                tab.text = sentTabTitle
            }
        }
    }

    private fun showGiftCards(data: ILGoldDashboardResponse.ILGolddashboardResponseData) {
        // A null or empty list becomes one default GiftCardsData, so the pages always get a list
        // with at least one entry.
        this.giftCards = if (data.GiftCards.isNullOrEmpty()) {
            arrayListOf(ILGoldDashboardResponse.ILGolddashboardResponseData.GiftCardsData())
        } else {
            // This reads the activity's stored copy, which the observer set to this same data just
            // before the call.
            DigitalGoldActivity.dashboardData!!.GiftCards
        }
        setupViewPager()
    }

    override fun onDestroyView() {
        // Dismissing here keeps the loader dialog from outliving the view, and clearing it lets
        // the next view start fresh.
        progressBar?.dismiss()
        progressBar = null
        super.onDestroyView()
    }

    override fun getScreenName(): String = "VIEW_ALL_GIFT_CARDS_CONTAINER"
}
