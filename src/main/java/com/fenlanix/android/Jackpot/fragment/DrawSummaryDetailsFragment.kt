/*
 * Shows the draw summary for one date. On view creation it reads an optional "Date" argument,
 * shows a progress dialog and asks the shared view model for an auth token. It then uses that
 * token to request the draw summary details. A successful response is cached and handed to
 * showSummary, which sets up the action button, builds or reuses a DrawSummaryWidget, binds the
 * data and reveals the content after a delay. A failed response shows an error dialog whose OK
 * button backs out, and picking a date in the widget sends the user into the claim flow with that
 * date.
 */
package com.fenlanix.android.Jackpot.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsApiResponse
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsDataRes
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import java.text.SimpleDateFormat
import java.util.HashMap
import org.json.JSONObject
import unnamed.Analytics
import unnamed.DateSelectListener
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.DrawSummaryDetailsBinding
import unnamed.DrawSummaryWidget
import unnamed.FormatUtils
import unnamed.JackpotBaseViewModel
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider

class DrawSummaryDetailsFragment : BaseFragment() {
    private val screenName = "Draw_Summary_Details_Screen"
    override fun getScreenName(): String = screenName

    lateinit var binding: DrawSummaryDetailsBinding
    /**
     * Scoped to the activity, so the token call, timestamp, journey date and dashboard data come
     * from state shared with the activity's other fragments.
     */
    private val viewModel: JackpotBaseViewModel by activityViewModels()
    private val sessionKeys = RequestKeyProvider()
    var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Keyed by the Date reported in each successful response, so a later response for the same
     * date replaces the earlier entry.
     */
    private val dataCache = HashMap<String, DrawSummaryDetailsDataRes>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    lateinit var prefsUtil: PrefsUtil
    /**
     * Stays null unless set from the "Date" argument or a widget pick; a null value put into the
     * request body leaves the "Date" key out, since org.json's put removes a key given null.
     */
    var selectedDate: String? = null
    var drawSummaryWidget: DrawSummaryWidget? = null
    /**
     * Set by the widget's date listener and cleared in showSummary, where it forces the widget to
     * be rebuilt.
     */
    var dateChanged: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DrawSummaryDetailsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        if (requireActivity() is JackpotActivity) {
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(
                R.color.yellow_FFF9E6,
                true
            )
        }
    }

    private fun initViews() {
        prefsUtil = PrefsUtil.getInstance(binding.root.context)
        // Arguments are optional; without a "Date" entry selectedDate keeps its current value.
        arguments?.let {
            if (it.containsKey("Date")) {
                selectedDate = it.getString("Date")
            }
        }
        binding.backButton.setOnClickListener { onBackClicked(it) }
        // Starts the chain: token request, then details request, then showSummary.
        loadAuthToken()
    }

    private fun onBackClicked(view: View) {
        // Dismissed before leaving so the dialog does not outlive the screen.
        progressBar?.dismiss()
        findNavController().navigateUp()
    }

    private fun loadAuthToken() {
        // Any earlier dialog is dismissed first so only one is on screen.
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(requireContext(), false)
        progressBar?.show()

        // Observed on the view lifecycle; the details request is only made when the response
        // carries a non-empty authToken.
        viewModel.hitTokenApi().observe(viewLifecycleOwner) { response: TokenResponse? ->
            val tokenResponse = response?.data
            if (tokenResponse != null) {
                if (!tokenResponse.authToken.isNullOrEmpty()) {
                    fetchDrawSummary(
                        tokenResponse.authToken!!
                    )
                }
            }
        }
    }

    private fun fetchDrawSummary(token: String) {
        // The body is nested inside the view model's base request JSON under the key given by
        // sessionKeys.
        val requestJson = viewModel.buildRequestJson()
        val body = JSONObject()
        body.put("MobileNumber", prefsUtil.getUserMobile())
        body.put("Date", selectedDate)
        body.put("Mode", 0)
        val key = sessionKeys.requestKey
        requestJson.put(key, body)
        viewModel.hitGetDrawSummaryDetails(screenName, token, requestJson).observe(
            viewLifecycleOwner
        ) { response: DrawSummaryDetailsApiResponse? ->
            val data = response?.data
            if (data != null) {
                // The non-null assertion throws if a response carries data without a Date.
                dataCache[data.Date!!] = data
                showSummary(data)
            } else {
                progressBar?.dismiss()
                AlertDialogHelper.showOkDialog(
                    requireContext(),
                    "Alert",
                    "Error Code JP_004: Something Went Wrong",
                    "OK",
                    BackPressDialogListener(this)
                )
            }
        }
    }


    fun showSummary(data: DrawSummaryDetailsDataRes) {
        // The widget is built from the timestamp data, so without it the screen backs out instead
        // of rendering.
        if (viewModel.timeStampData.value == null) {
            progressBar?.dismiss()
            requireActivity().onBackPressed()
        } else {
            // A null flag counts as not revealed; only the unrevealed case with notifications off
            // changes the texts and makes the button open notification settings, and every other
            // case makes it open tickets.
            if (data.IsResultRevealed == null || data.IsResultRevealed == false) {
                if (!FormatUtils().isNotificationEnabled(requireContext())) {
                    binding.titleText.text =
                        requireContext().getString(R.string.jackpot_reveal_title)
                    binding.subtitleText.text =
                        requireContext().getString(R.string.notification_sub_title_text)
                    binding.actionButton.text = "Enable Notification"
                    binding.actionButton.setOnClickListener { onEnableNotificationClicked(it) }
                } else {
                    binding.actionButton.setOnClickListener { onViewTicketsClicked(it) }
                }
            } else {
                binding.actionButton.setOnClickListener { onViewTicketsClicked(it) }
            }
            // The widget is rebuilt on first use and after another date was picked
            if (drawSummaryWidget == null || dateChanged) {
                dateChanged = false
                // The timestamp is known to be non-null here from the check above; a missing
                // journey date is passed as an empty string.
                drawSummaryWidget = DrawSummaryWidget(
                    viewLifecycleOwner,
                    binding.llMainLayout,
                    viewModel.timeStampData.value!!,
                    viewModel.journeyDateData.value ?: "",
                    object : DateSelectListener {
                        // Records the picked date and marks it changed before navigating, so the
                        // next showSummary call rebuilds the widget.
                        override fun onItemSelected(itemValue: String) {
                            selectedDate = itemValue
                            dateChanged = true
                            val bundle = Bundle()
                            bundle.putString("Date", itemValue)
                            // A null unclaimed amount becomes 0; claimAmt is only added when
                            // positive, e.g. 250 is passed on as 250 and 0 is left out.
                            var winningAmt =
                                viewModel.dashboardData?.value?.data?.WinningDetails?.UnClaimAmount
                            if (winningAmt == null) {
                                winningAmt = 0
                            }
                            if (winningAmt > 0) {
                                bundle.putInt("claimAmt", winningAmt)
                            }
                            Analytics.trackWithPrefs(
                                "Jackpot_Claim_Winning",
                                prefsUtil,
                                "Ticket_Summary"
                            )
                            // Users with both reference ids go to the claim animation; the rest go
                            // to the short form, with the same bundle.
                            if (hasUserDetails()) {
                                findNavController().navigate(
                                    com.fenlanix.android.R.id.claimAnimationFragment,
                                    bundle
                                )
                            } else {
                                findNavController().navigate(
                                    com.fenlanix.android.R.id.jackpotShortForm,
                                    bundle
                                )
                            }
                        }
                    }, this
                )
            }
            // selectedDate comes from the "Date" argument or a date picked in the widget; without
            // either, the date reported in the response is used.
            drawSummaryWidget!!.postDateString(
                selectedDate ?: data.Date!!
            )
            // Same null-to-zero default as in the listener, read again so the bind uses the
            // current dashboard value.
            var winningAmt =
                viewModel.dashboardData?.value?.data?.WinningDetails?.UnClaimAmount
            if (winningAmt == null) {
                winningAmt = 0
            }
            drawSummaryWidget!!.bindDrawSummary(
                data, winningAmt
            )
            // The content is shown 500 ms later on the current thread's looper, while the progress
            // dialog is dismissed right away.
            Handler(Looper.myLooper()!!).postDelayed({ showContentView() }, 500L)
            progressBar?.dismiss()
        }
    }

    /**
     * True only when both stored reference ids are non-null and non-empty.
     */
    private fun hasUserDetails(): Boolean {
        return !prefsUtil.getMmtcCustomerRefId().isNullOrEmpty() && !prefsUtil.getDgUserRefId()
            .isNullOrEmpty()
    }

    private fun onEnableNotificationClicked(view: View) {
        val params: MutableMap<String, Any> = HashMap()
        params["CTA_Clicked"] = "Enable"
        params["User_Landing_Source"] = "View_Tickets"
        Analytics.trackEvent("enable_notification_clicked", params)
        // Opens the system notification settings; on return the button keeps this handler until
        // showSummary runs again.
        FormatUtils().openNotificationSettings(requireContext())
    }

    private fun showContentView() {
        // The isAdded check guards the delayed call, since the fragment may be detached by the
        // time it runs.
        if (isAdded) binding.contentView.visibility = View.VISIBLE
    }

    private fun onViewTicketsClicked(view: View) {
        // Backs out of this screen first, then asks the hosting JackpotActivity to launch digital
        // gold with the "View_Tickets" source.
        requireActivity().onBackPressed()
        (binding.root.context as JackpotActivity).launchDigitalGold("View_Tickets")
    }

    /**
     * Holds the fragment so the error dialog's OK action can back out of its activity.
     */
    class BackPressDialogListener(val f: DrawSummaryDetailsFragment) : AlertDialogHelper.OkCallback {
        override fun dialogResultOk() {
            f.requireActivity().onBackPressed()
        }
    }
}
