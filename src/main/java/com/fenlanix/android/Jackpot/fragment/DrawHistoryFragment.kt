/*
 * A fragment that lists past jackpot draws in a paged vertical list, with a month-and-year title
 * that follows the top visible row. onViewCreated seeds the request date from the activity's
 * current time, and initObserver then asks for a token, which feeds fetchDrawHistory. Each
 * response is appended to the view model's ticket list, and the request date moves to the last
 * row's date, so the next load-more continues from there. The ticket list, title date and scroll
 * position live in the fragment-scoped DrawHistoryViewModel. Request building and the API calls go
 * through the activity-scoped JackpotBaseViewModel.
 */
package com.fenlanix.android.Jackpot.fragment

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.json.JSONObject

import unnamed.DrawHistoryViewModel
import unnamed.JackpotBaseViewModel
import unnamed.TicketHistoryAdapter
import unnamed.FragmentDrawHistoryBinding
import unnamed.RequestKeyProvider
import unnamed.ViewModelFactory
import unnamed.PrefsUtil
import unnamed.ComponentServices
import unnamed.RemoteConfigManager
import unnamed.Analytics
import unnamed.FeatureFlags

class DrawHistoryFragment : BaseFragment(), HasAndroidInjector {

    ///Variables
    @Inject
    lateinit var appComponent: ComponentServices
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var navigator: RemoteConfigManager

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; the observers below are tied to viewLifecycleOwner for that same span.
     */
    private var binding: FragmentDrawHistoryBinding? = null
    override fun getScreenName(): String = "Draw_History_Screen"
    /**
     * Replaced each time a first load starts, and dismissed when data arrives, when a fetch
     * returns no tickets, or when the view is destroyed.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Today's date in yyyy-MM-dd form, passed to the adapter; unlike the view model's date, it
     * does not move as pages load.
     */
    private var selectedDate: String? = null
    private lateinit var adapter: TicketHistoryAdapter
    /**
     * Together these turn a yyyy-MM-dd row date into a short month name and a four-digit year for
     * the title.
     */
    private val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val outputTitleDateFormat = SimpleDateFormat("MMM yyyy", Locale.US)

    @field:Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }


    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    /**
     * Because this is scoped to the fragment, the loaded list and paging date outlast view
     * recreation while the fragment stays on the back stack; the factory is injected in onCreate
     * before first access.
     */
    private val viewModel: DrawHistoryViewModel by lazy {
        ViewModelProvider(this, viewModelProvidersFactory).get(DrawHistoryViewModel::class.java)
    }

    // Inject
    @Inject
    lateinit var prefsUtil: PrefsUtil
    private val jackpotViewModel: JackpotBaseViewModel by activityViewModels()
    private val jsonKeys = RequestKeyProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are ready before any
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrawHistoryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar?.dismiss()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Update status bar color
        val activity = requireActivity()
        if (activity is JackpotActivity) {
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(
                R.color.white,
                true
            )
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The activity's jackpot data supplies the current time instead of the device clock, and
        // it must already be present because it is dereferenced with !!.
        val formattedDateToNew = sdf.format(JackpotActivity.getJackpotData()!!.getCurrentTime())
        // Only an empty list resets the request date to today; coming back to a retained list
        // keeps paging from where it stopped.
        if (viewModel.getTicketList().value.isNullOrEmpty()) {
            viewModel.setDate(formattedDateToNew)
        }
        selectedDate = formattedDateToNew
        initObserver()
    }

    private fun setupViews() {
        // Called from the ticket observer while no adapter is attached yet.
        val verticalLayoutManager = LinearLayoutManager(binding!!.root.context, RecyclerView.VERTICAL, false)
        binding!!.rvDrawHistory.layoutManager = verticalLayoutManager
        binding!!.rvDrawHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val visibleItemCount: Int =
                    layoutManager!!.findFirstVisibleItemPosition()
                val totalItemCount: Int =
                    layoutManager.findLastVisibleItemPosition()
                // Only the first visible row position is stored; the position observer in
                // initObserver turns it into the title date.
                viewModel.setFirstVisiblePosition(visibleItemCount)

            }
        })
        binding!!.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun initObserver() {
        // A retained non-empty list is shown again with no network call; otherwise a blocking
        // progress bar appears and the token request starts the first fetch.
        if (viewModel.getTicketList().value.isNullOrEmpty()) {
            progressBar?.dismiss()
            progressBar = FenlaNixProgressBarV2(requireContext(), false)
            progressBar?.show()
            requestToken()
        }
        viewModel.getTicketList().observe(viewLifecycleOwner) {
            // A later page lands in the list the shown adapter already holds, so the rows are only
            // redrawn and the list stays where the user scrolled it.
            if (binding!!.rvDrawHistory.adapter != null) {
                binding!!.rvDrawHistory.adapter!!.notifyDataSetChanged()
                return@observe
            }
            setupViews()
            if (it != null && it.isNotEmpty()) {
                progressBar?.dismiss()
                var tempDate: Date? = null
                var todayDate: Date? = null

                // todayDate is formatted and then parsed again, so its time of day drops away and
                // it can equal the first row's parsed date on the same calendar day.
                val fmt: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                tempDate = fmt.parse(it[0].Date!!)
                todayDate = fmt.parse(fmt.format(Date(JackpotActivity.getJackpotData()!!.getCurrentTime())))

                // When the first row is today's draw and the flag is off, that row is removed from
                // the LiveData's own list object, so later position lookups index the shortened
                // list.
                if (todayDate != null &&
                    todayDate == tempDate &&!FeatureFlags.isEnabled()) {
                    it.removeAt(0)
                }
                // If that was the only row, no adapter is set, so the next list update runs this
                // setup path again.
                if (it.isEmpty()) {
                   return@observe
                }
                // Passed as an empty string when the shared view model holds no journey date.
                var userCode = ""
                if (jackpotViewModel.journeyDateData.value != null) {
                    userCode = jackpotViewModel.journeyDateData.value.toString()
                }
                adapter =
                    TicketHistoryAdapter(
                        binding!!.root.context!!,
                        it,
                        userCode,
                        object : TicketHistoryAdapter.OnTicketActionListener {
                            // Each load-more fetches a fresh token first; the new page is appended
                            // to the same list, which the branch above redraws.
                            override fun onLoadMore() {
                                requestToken()
                            }

                            override fun onSeeWhatWon(date: String) {
                                val bundle = Bundle()
                                bundle.putString("Date", date)
                                findNavController().navigate(R.id.action_draw_history_to_animation, bundle)
                            }

                            override fun onRowClick(date: String) {
                                val bundle = Bundle()
                                bundle.putString("Date", date)
                                findNavController().navigate(R.id.action_draw_history_to_summary_details, bundle)
                            }

                        },
                        selectedDate
                    )
                binding!!.rvDrawHistory.adapter = adapter
            }
        }
        viewModel.getTitleDate().observe(viewLifecycleOwner) {
            if (it != null) {
                binding!!.tvTitle.text = formatTitle(it)
            }
        }
        viewModel.getFirstVisiblePosition().observe(viewLifecycleOwner) {
            if (it != null) {
                // The top row's date becomes the title through the title observer above.
                val date = viewModel.getTicketList().value!![it].Date!!
                viewModel.setTitleDate(date)
            }
        }
    }

    private fun formatTitle(date: String): String {
        val parsedDate = inputDateFormat.parse(date)
        return outputTitleDateFormat.format(parsedDate)
    }

    private fun fetchDrawHistory(token: String) {
        // The draw block is nested under RequestKeyProvider's key inside the common request JSON;
        // Date is the paging cursor, which is today for the first page and the last loaded row's
        // date after that.
        val json = jackpotViewModel.buildRequestJson()
        val draw = JSONObject()
        draw.put("MobileNumber", prefsUtil.getMobileNumber())
        draw.put("NoOfRecords", viewModel.getNoOfRecords())
        draw.put("Date", viewModel.getDate())
        draw.put("Mode", 0)
        json.put(jsonKeys.drawHistoryKey, draw)

        jackpotViewModel.hitGetDrawHistoryApi(screenName, token, json).observe(
            viewLifecycleOwner
        ) {
            // Only a response with at least one ticket changes state; a null or empty response
            // closes the progress bar and logs an API error event instead.
            if (it != null && it.data?.TicketDetails?.isNotEmpty() == true) {
                // The page count goes up only for the first page, while the list is still null;
                // later pages are only appended.
                if (viewModel.getTicketList().value == null) {
                    viewModel.setPageCount(viewModel.getPageCount() + 1)
                    viewModel.addTickets(it.data!!.TicketDetails!!)
                } else
                    viewModel.addTickets(it.data!!.TicketDetails!!)
                // The cursor moves to the last row's date, so the next request sends that date.
                viewModel.setDate(it.data!!.TicketDetails!!.last().Date)
            } else {
                progressBar?.dismiss()
                //Send analytics
                Analytics.logEvent(
                    "API_Error",
                    prefsUtil,
                    "JP_008"
                )
            }
        }
    }


    /**
     * Helper method to request a token from
     * the server
     */
    private fun requestToken() {
        // Each call adds an observer tied to the view lifecycle; a non-empty token starts one
        // draw-history fetch, and any other result does nothing, leaving the progress bar as it
        // is.
        jackpotViewModel.hitTokenApi().observe(viewLifecycleOwner, Observer {
            if (it?.data?.authToken?.isNotEmpty() == true) {
                fetchDrawHistory(it.data!!.authToken!!)
            }
        })
    }
}
