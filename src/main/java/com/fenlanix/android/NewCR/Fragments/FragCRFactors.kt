/*
 * Hosts five credit-factor pages behind a tab strip over a ViewPager2 with swiping turned off, and
 * opens the page picked by an optional "tab" argument. If the shared CreditReportLoader has no
 * cached database, the report is built off the main thread and the tabs are set up once that
 * finishes or fails; otherwise the tabs are set up at once. A companion flag tells the enquiries
 * page that it was reached through that argument. The selected tab is kept across pause and
 * resume.
 */
package com.fenlanix.android.NewCR.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.CRDataBase
import com.fenlanix.android.base.BaseFragment
import io.reactivex.disposables.Disposable
import unnamed.FactorsPagerAdapter
import unnamed.FragCrFactorsBinding
import unnamed.Logger3
import unnamed.CreditReportLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import unnamed.UserSessionManager

class FragCRFactors : BaseFragment() {
    private lateinit var binding: FragCrFactorsBinding
    private lateinit var viewPagerAdapter: FactorsPagerAdapter

    /**
     * These titles are used both when tabs are first added and by setTabTitle, and their order
     * must match the page list built in setupTabs.
     */
    private val titlePayments = "Payments"
    private val titleAccounts = "Accounts"
    private val titleUtilisation = "Utilisation"
    private var dataMap = HashMap<String, Any>()
    private val titleAge = "Age"
    private val titleEnquiries = "Enquiries"

    /**
     * Holds the factor code from the "tab" argument, which setupTabs matches against
     * CrEvaluationLogic codes; it stays 0 without an argument, and 0 selects the first tab.
     */
    private var pendingTab: Int = 0
    /**
     * Holds the tab index captured in onPause; onResume applies it once and then sets it back to
     * null.
     */
    private var savedTabPosition: Int? = null

    companion object {
        /**
         * Shared by every instance: it is set here when a "tab" argument arrives, read and reset
         * by FragCreditEnquiries, and reset again in onDestroy.
         */
        private var tabFromArguments: Boolean = false

        fun isTabFromArguments(): Boolean {
            return tabFromArguments
        }

        fun setTabFromArguments(value: Boolean) {
            tabFromArguments = value
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCrFactorsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getScreenName(): String {
        return "FragCrFactors"
    }


    override fun onDestroy() {
        super.onDestroy()
        tabFromArguments = false
        CrEvaluationLogic.clearData()
    }

    override fun onPause() {
        super.onPause()
        // selectedTabPosition is -1 when no tab is selected, as happens before setupTabs has run.
        savedTabPosition = binding.tabLayout.selectedTabPosition
    }

    override fun onResume() {
        super.onResume()
        savedTabPosition?.let {
            val tab = binding.tabLayout.getTabAt(it)
            // getTabAt returns null for a position outside the tab count, as when the screen paused
            // before setupTabs ran; then nothing is selected.
            tab?.select()
            savedTabPosition = null
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument arrives as a string that must parse as an Int; its presence alone sets the
        // shared flag.
        if (arguments != null && requireArguments().containsKey("tab")) {
            val tabString = requireArguments().getString("tab")
            pendingTab = tabString!!.toInt()
            tabFromArguments = true
        }
        // The report is built on the background scheduler and delivered on the main thread, only
        // when no database is cached yet. The tabs are set up once it is there, so the pages read it.
        if (CreditReportLoader.getInstance().crDatabase2 == null)
            loadCrData(requireContext(), UserSessionManager.getInstance(requireContext()).crSource)
        else
            setupTabs()

        // Clearing the arguments stops a recreated view from applying the same tab and flag again.
        arguments = null
    }

    private fun loadCrData(context: Context, position: Int) {
        // The session source is passed through map, so buildCreditReport runs on the io scheduler
        // set by subscribeOn, and observeOn delivers the result on the main thread.
        Observable.just(position)
            .map { s: Int ->
                CreditReportLoader.getInstance().buildCreditReport(context, s)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<CRDataBase> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(s: CRDataBase) {
                    // The view check skips work once the view is destroyed, and the tab-count
                    // check means a late result never adds a second set of tabs.
                    if (view != null && binding.tabLayout.tabCount == 0) setupTabs()
                }

                override fun onError(e: Throwable) {
                    Logger3.log(
                        "loadCacheCRData",
                        e.stackTrace.contentToString()
                    )
                    // A failed build still sets up the tabs, so the pages appear even without a
                    // freshly built report.
                    if (view != null && binding.tabLayout.tabCount == 0) setupTabs()
                }

                override fun onComplete() {
                }
            })
    }

    private fun setupTabs() {
        viewPagerAdapter = FactorsPagerAdapter(childFragmentManager, lifecycle, arrayListOf<Fragment>(
            FragPaymentHistory(),
            FragAccountsDetails(),
            FragCreditUtilization(),
            FragAgeOfAccounts(),
            FragCreditEnquiries()
        ))
        binding.viewPager.adapter = viewPagerAdapter
        binding.viewPager.isUserInputEnabled = false

        // These tabs are replaced when the mediator attaches, because attach rebuilds the strip
        // from the adapter's item count and names each tab through setTabTitle.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titlePayments))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titleAccounts))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titleUtilisation))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titleAge))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(titleEnquiries))

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            setTabTitle(tab, position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Posting defers the page change to the ViewPager2's message queue, and passing
                // false for smoothScroll jumps straight to the page.
                binding.viewPager.post {
                    binding.viewPager.setCurrentItem(tab!!.position, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // no-op
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // no-op
            }
        })

        // Maps a factor code to a tab index; for example, the getOldest_Account() code selects
        // index 3, Age. Only the non-first branches reset pendingTab to -1, and a code that
        // matches no branch selects nothing here.
        when (pendingTab) {
            0, CrEvaluationLogic.getTimely_Payment() -> {
                binding.tabLayout.getTabAt(0)?.select()
            }

            CrEvaluationLogic.getActive_Accounts() -> {
                binding.tabLayout.getTabAt(1)?.select()
                pendingTab = -1
            }

            CrEvaluationLogic.getTotal_Utilisation() -> {
                binding.tabLayout.getTabAt(2)?.select()
                pendingTab = -1
            }

            CrEvaluationLogic.getOldest_Account() -> {
                binding.tabLayout.getTabAt(3)?.select()
                pendingTab = -1
            }

            CrEvaluationLogic.getCredit_Inquiry() -> {
                binding.tabLayout.getTabAt(4)?.select()
                pendingTab = -1
            }
        }
    }

    /**
     * The mediator calls this for each adapter position from 0 to 4; any other position leaves the
     * tab without text.
     */
    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(titlePayments)
            1 -> tab.setText(titleAccounts)
            2 -> tab.setText(titleUtilisation)
            3 -> tab.setText(titleAge)
            4 -> tab.setText(titleEnquiries)
        }
    }


}
