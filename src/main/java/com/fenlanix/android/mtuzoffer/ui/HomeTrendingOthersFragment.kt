/*
 * Shows two offer lists on a screen hosted by HomeFragment, one of just-launched offers and one of
 * expiring-soon offers, both fed by LiveData on homeViewModel, and opens offer details when an
 * item is tapped. A tap marks the parent busy, tags homeViewModel.searchKeyword with "HomeFrag",
 * starts the online offer detail request and copies the item's fields into offerResult. The detail
 * observer acts only on results carrying that tag and binds either the server response or
 * offerResult. It then hides loading and clears the busy flag. The fragment must be a child of
 * HomeFragment inside MtuzoOfferActivity, because both are cast without checks.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OnlineOfferAPIResult
import unnamed.Analytics
import unnamed.HomeTrendingOthersBinding
import unnamed.NetworkResult
import unnamed.OfferAdapter
import unnamed.OfferClickListener
import unnamed.OfferType
import unnamed.PrefsUtil
import unnamed.showFragmentErrorToast

class HomeTrendingOthersFragment : BaseFragment() {
    private var binding: HomeTrendingOthersBinding? = null
    /**
     * Reused across taps, and only brand_name, img_url, highlight and expiry_date are written
     * here; any other fields keep what they held before.
     */
    var offerResult = OnlineOfferAPIResult()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeTrendingOthersBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they must be registered here or later, when the
        // view lifecycle exists.
        initObserver()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding!!.m.setOnClickListener { openJustLaunchOffers(it) }
        binding!!.l.setOnClickListener { openExpiringSoonOffers(it) }
    }

    /**
     * Both openers go to view_all_offers_fragment and differ only in the value stored under
     * "offerType"; the view argument is not read.
     */
    fun openJustLaunchOffers(view: View) {
        val bundle = android.os.Bundle().apply {
            putString("offerType", OfferType.JUST_LAUNCH.type)
        }
        navigateToFragment(R.id.view_all_offers_fragment, bundle)
    }

    fun openExpiringSoonOffers(view: View) {
        val bundle = android.os.Bundle().apply {
            putString("offerType", OfferType.EXPIRY_SOON.type)
        }
        navigateToFragment(R.id.view_all_offers_fragment, bundle)
    }

    private fun showTrendingOffers(list: List<Offer>) {
        // A new adapter is built on every non-empty emission and replaces the previous one.
        trendingAdapter = OfferAdapter(
            object : OfferClickListener {
                override fun onOfferClick(offer: Offer) {
                    (parentFragment as HomeFragment).isBusy = true
                    // The offerType label is the only difference from the expiring-soon handler's
                    // analytics call.
                    Analytics.trackEvent(
                        eventName = "mtuzo_offer_details",
                        offerName = offer.brandName,
                        ccIdentifier = appSharedPref.ccIdentifier,
                        offerType = "Just launched",
                        offerMode = "online"
                    )
                    openOfferDetail(offer)
                    // These fields are what the observer binds when the detail result is empty,
                    // unsuccessful or an error.
                    offerResult.brand_name = offer.brandName
                    offerResult.img_url = offer.imgUrl
                    offerResult.highlight = offer.highlight
                    offerResult.expiry_date = offer.expiry_date
                    offer.let { showOfferDetails(it) }
                }
            },
            list
        )
        binding!!.g.adapter = trendingAdapter
        binding!!.g.isNestedScrollingEnabled = false
    }

    /**
     * Set on the first non-empty emission; reading either adapter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trendingAdapter: OfferAdapter
    private lateinit var expiringSoonAdapter: OfferAdapter

    private fun initObserver() {
        homeViewModel.onlineOfferDetailLiveData.observe(viewLifecycleOwner) { it ->
            // Only handle responses requested from this screen
            if (homeViewModel.searchKeyword != "HomeFrag") return@observe
            // Clearing the tag means each response is handled once, because LiveData hands its
            // last value to every new observer, for example after the view is recreated, and that
            // replay now returns early.
            homeViewModel.searchKeyword = ""
            when (it) {
                is NetworkResult.ResourceSuccess -> {
                    // A true success flag with a null response binds the local offerResult. A
                    // non-null response binds only while the parent is still busy. A missing body
                    // or a false flag also falls back to offerResult.
                    if (it.value.data != null && it.value.data?.success == true) {
                        if (it.value.data?.response == null) {
                            bindOfferDetails(offerResult)
                        } else {
                            // If isBusy is already false, the response is dropped, but loading is
                            // still hidden and the flag reset.
                            if ((parentFragment as HomeFragment).isBusy) {
                                bindOfferDetails(it.value.data?.response!!)
                            }
                        }

                        hideLoading()
                    } else {
                        bindOfferDetails(offerResult)
                        hideLoading()
                    }
                }

                is NetworkResult.ResourceError -> {
                    bindOfferDetails(offerResult)
                    hideLoading()
                    showFragmentErrorToast(it)
                }
            }
            (parentFragment as HomeFragment).isBusy = false
        }

        // Empty lists are ignored, so the loading state and any earlier adapter stay as they were.
        homeViewModel.justLaunchedOffers.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                hideLoading()
                showTrendingOffers(list)
            }
        }

        homeViewModel.expiringSoonOffers.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                hideLoading()
                showExpiringSoonOffers(list)
            }
        }
    }

    private fun openOfferDetail(offer: Offer) {
        // Stored on the activity's companion property, where it stays until the next tap
        // overwrites it.
        MtuzoOfferActivity.offerCode = offer.offerCode
        // Must be set before the request so that the observer accepts the result.
        homeViewModel.searchKeyword = "HomeFrag"

        // Hit the API call
        val bodyParams = JsonObject()
        // addClientCredentials returns the object that receives action, offer_code and brand_code;
        // a null brandCode is sent as an empty string, here and in the argument below.
        val requestParams = (requireActivity() as MtuzoOfferActivity).addClientCredentials(bodyParams)
        requestParams.addProperty("action", "online_offer_detail")
        requestParams.addProperty("offer_code", offer.offerCode)
        requestParams.addProperty("brand_code", offer.brandCode ?: "")
        // Passes the action and codes again as separate arguments, along with the user GID and
        // access token read from PrefsUtil.
        homeViewModel.hitOnlineOfferDetailAPI(
            requestParams,
            "online_offer_detail",
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_KEY",
            "YOUR_API_SECRET",
            offer.offerCode,
            offer.brandCode ?: "",
            "in",
            PrefsUtil.getInstance(requireContext())
                .getUserGid(),
            PrefsUtil.getInstance(requireContext())
                .getAccessToken()
        )
    }

    /**
     * Mirrors showTrendingOffers, but binds to f and sends "Expiring soon" to analytics.
     */
    fun showExpiringSoonOffers(list: List<Offer>) {
        expiringSoonAdapter = OfferAdapter(
            object : OfferClickListener {

                override fun onOfferClick(offer: Offer) {
                    (parentFragment as HomeFragment).isBusy = true
                    Analytics.trackEvent(
                        eventName = "mtuzo_offer_details",
                        offerName = offer.brandName,
                        ccIdentifier = appSharedPref.ccIdentifier,
                        offerType = "Expiring soon",
                        offerMode = "online"
                    )
                    openOfferDetail(offer)
                    offerResult.brand_name = offer.brandName
                    offerResult.img_url = offer.imgUrl
                    offerResult.highlight = offer.highlight
                    offerResult.expiry_date = offer.expiry_date
                    offer.let { showOfferDetails(it) }
                }
            },
            list
        )
        binding!!.f.adapter = expiringSoonAdapter
        binding!!.f.isNestedScrollingEnabled = false
    }
}
