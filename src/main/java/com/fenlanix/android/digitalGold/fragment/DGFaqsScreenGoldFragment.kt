/*
 * Shows a list of FAQs and picks its data source from the host activity. Under DigitalGoldActivity
 * it observes a private LiveData, shows a spinner and hands that LiveData to the activity's
 * loadFaqs, then renders whatever arrives. Under any other host it reads faqsData from the
 * activity-scoped JackpotBaseViewModel and fetches only when no usable value is cached. In that
 * case the token request runs first, its auth token feeds the FAQ request, and the faqsData
 * observer hides the spinner and shows either the FAQs or an error dialog.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.AppConstants
import unnamed.DGFaqsScreenGoldBinding
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.FaqWidget
import unnamed.GoldDashboardViewModel
import unnamed.JackpotBaseViewModel
import androidx.lifecycle.MutableLiveData
import unnamed.UserSessionManager

class DGFaqsScreenGoldFragment : Fragment() {

    /**
     * Holds only the most recent spinner: showProgress replaces it, and every dismiss goes through
     * this reference.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    lateinit var faqWidget: FaqWidget
    private val title = "FAQs"

    /**
     * Scoped to the activity, so faqsData outlives this fragment and a cached answer skips the
     * network.
     */
    private val viewModel by activityViewModels<JackpotBaseViewModel>()

    lateinit var binding: DGFaqsScreenGoldBinding
    lateinit var sharedViewModel: GoldDashboardViewModel

    /**
     * Filled by DigitalGoldActivity.loadFaqs on the DigitalGold path; the other path never touches
     * it.
     */
    private val faqsResponse = MutableLiveData<FaqsApiResponse>()

    private fun showProgress() {
        progressBar = FenlaNixProgressBarV2(requireActivity(), false)
        progressBar?.show()
    }

    private fun initObserver() {
        // The spinner is dismissed on any delivery, including null, but only a non-null response
        // builds the widget, and its data must be non-null because of the !! below.
        faqsResponse.observe(viewLifecycleOwner) { response ->
            progressBar?.dismiss()
            response?.let {
                faqWidget = FaqWidget(
                    binding.llMainLayout,
                    findNavController()
                )
                faqWidget.setTitle("How can we help you?")
                faqWidget.setFaqs(it.data!!, false)

            }
        }
    }

    private fun observeTokenApi() {
        viewModel.hitTokenApi().observe(viewLifecycleOwner) {
            // A null token response ends the flow here; nothing else hides the spinner on this
            // path.
            if (it == null) hideProgress()
            it?.let { response ->
                if (response.data != null) {
                    // Only a non-empty token starts the FAQ request, and the spinner then stays up
                    // until the faqsData observer hides it.
                    if (response.data?.authToken.isNullOrEmpty().not()) {
                        trackFaqEvent(response?.data?.authToken!!)
                    } else {
                        hideProgress()
                    }
                } else {
                    hideProgress()
                }
            }
        }
    }

    private fun setupDigitalGoldToolbar() {
        showProgress()
        (binding.root.context as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6, true)
        (binding.root.context as DigitalGoldActivity).showToolbarTitle(title)
        (binding.root.context as DigitalGoldActivity).showOrHide(true)
        (binding.root.context as DigitalGoldActivity).loadFaqs(faqsResponse)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DGFaqsScreenGoldBinding.inflate(inflater, container, false)

        // The host type decides the whole flow; any host other than DigitalGoldActivity is cast to
        // JackpotActivity in setupViews.
        if (requireActivity() is DigitalGoldActivity) {
            sharedViewModel = ViewModelProvider(
                requireActivity(),
                (requireActivity() as DigitalGoldActivity).viewModelProvidersFactory
            )[GoldDashboardViewModel::class.java]

            initObserver()
            setupDigitalGoldToolbar()

        } else {
            loadFaqs()
            setupViews()
        }

        return binding.root
    }

    fun hideProgress() {
        progressBar?.dismiss()
    }

    fun trackFaqEvent(token: String){
        // Sends a body holding the user's GUserId and the mode key set to 1, tagged "FAQFragment",
        // to the JACKPOT_FAQ endpoint.
        viewModel.hitFaqsApi(
            "FAQFragment",
            token,
            ApiConstants.JACKPOT_FAQ,
            JSONObject().apply {
                put("GUserId",UserSessionManager.getInstance(requireContext()).userGid)
                put(AppConstants().modeKey, 1)
            }
        )
    }

    private fun loadFaqs() {

        // LiveData replays its current value to a new observer. Remembering a cached value that
        // lacks data lets the observer below ignore that replay, instead of showing the error
        // dialog before the fresh request returns.
        val staleResponse = viewModel.faqsData.value?.takeIf { it.data == null }
        // Both branches fetch: when the cached value has no data, or when there is no value at
        // all. A cached value with data is rendered directly by the observer.
        if (viewModel.faqsData.value != null && viewModel.faqsData.value?.data == null) {
            showProgress()
            observeTokenApi()
        } else if (viewModel.faqsData.value == null) {
            showProgress()
            observeTokenApi()
        }

        // The check is by identity, so only the replayed stale object is skipped; a new response,
        // even one with null data, still reaches the error branch.
        viewModel.faqsData.observe(viewLifecycleOwner) { response ->
            if (response != null && response === staleResponse) return@observe
            response?.let {
                // Success needs status 100 and non-null data. Status 100 with null data, or any
                // other status, hides the spinner and shows the JP_007 dialog, whose OK closes the
                // screen.
                if (it.info?.status == 100 && response.data != null) {
                    hideProgress()
                    faqWidget = FaqWidget(binding.llMainLayout, findNavController(),1)
                    faqWidget.setFaqs(it.data!!, false)
                } else {
                    hideProgress()
                    AlertDialogHelper.showOkDialog(
                        requireContext(),
                        "Alert",
                        "Error Code JP_007: Something Went Wrong",
                        "OK",
                        object : AlertDialogHelper.OkCallback {
                            override fun dialogResultOk() {
                                requireActivity().onBackPressed()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun setupViews() {
        binding.backButton.setOnClickListener { requireActivity().onBackPressed() }
        (requireActivity() as JackpotActivity).setStatusBarColorDG(R.color.yellow_FFF9E6,true)
        binding.toolbarLayout.visibility = View.VISIBLE
        binding.backButton.visibility = View.VISIBLE
    }
}
