package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OnlineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.NetworkResult
import unnamed.OfferClickListener
import unnamed.OfferRepository
import unnamed.OfferType
import unnamed.OfferViewModel
import unnamed.OfferViewModelFactory
import unnamed.OnlineOfferAdapter
import unnamed.UserSessionManager
import unnamed.showFragmentErrorToast

/**
 * The "Online" page of the view-all screens (top offers, categories): the selected card's online
 * offers of one type (brand, category, just launched, expiring soon), paged from the offers cache.
 * A tap opens the offer's details sheet and asks the service for the full details, as the search
 * page does; the list item's own fields are shown when the service has none.
 */
class TopOffersNewViewAllOnlineFrag : BaseFragment() {

    private var recycler: RecyclerView? = null
    private lateinit var onlineAdapter: OnlineOfferAdapter
    private var onlineOfferResult = OnlineOfferAPIResult()
    private var offerClicked = false

    companion object {
        private const val SCREEN_KEY = "ViewAllOnlineFrag"

        fun newInstance(category: ArrayList<String>, offerType: String): TopOffersNewViewAllOnlineFrag {
            val args = Bundle()
            args.putStringArrayList("category", category)
            args.putString("offerType", offerType)
            val fragment = TopOffersNewViewAllOnlineFrag()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        recycler = list
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recycler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val offerType = arguments?.getString("offerType") ?: OfferType.JUST_LAUNCH.type
        val category = arguments?.getStringArrayList("category") ?: arrayListOf()

        val offerRepo = OfferRepository(OfferRoomDatabase.getDatabase(requireContext()).offerDao())
        // A key of its own: BaseFragment.onAttach already made this fragment's default OfferViewModel
        // without the list's type and category.
        val listViewModel = ViewModelProvider(
            this,
            OfferViewModelFactory(offerRepo, offerType, category, MtuzoOfferActivity.selectedCardCode, true)
        )["list", OfferViewModel::class.java]

        onlineAdapter = OnlineOfferAdapter(OfferClickListener { openOffer(it) })
        recycler?.adapter = onlineAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            listViewModel.offersFlow().collectLatest { pagingData ->
                onlineAdapter.submitData(pagingData)
            }
        }

        homeViewModel.onlineOfferDetailLiveData.observe(viewLifecycleOwner,
            Observer(fun(event: NetworkResult<OnlineOfferDetailResponse>) {
                // Only answers to a tap on this page are shown here.
                if (SCREEN_KEY != homeViewModel.searchKeyword || !offerClicked) return
                offerClicked = false
                hideLoading()
                val response = (event as? NetworkResult.ResourceSuccess)?.value?.data
                if (response != null && response.success && response.response != null) {
                    bindOfferDetails(response.response!!)
                } else {
                    bindOfferDetails(onlineOfferResult)
                    if (event is NetworkResult.ResourceError) showFragmentErrorToast(event)
                }
            })
        )
    }

    private fun openOffer(offer: Offer) {
        offerClicked = true
        homeViewModel.searchKeyword = SCREEN_KEY
        onlineOfferResult = OnlineOfferAPIResult()
        onlineOfferResult.brand_name = offer.brandName
        onlineOfferResult.img_url = offer.imgUrl
        onlineOfferResult.highlight = offer.highlight
        onlineOfferResult.expiry_date = offer.expiry_date
        showOfferDetails(offer)

        val jsonObject = (requireActivity() as MtuzoOfferActivity).addClientCredentials(JsonObject())
        jsonObject.addProperty("action", "online_offer_detail")
        jsonObject.addProperty("offer_code", offer.offerCode)
        jsonObject.addProperty("brand_code", offer.brandCode ?: "")
        homeViewModel.hitOnlineOfferDetailAPI(
            jsonObject,
            "online_offer_detail",
            "YOUR_PARTNER_ID",
            "YOUR_APP_ID",
            "YOUR_API_KEY",
            offer.offerCode,
            offer.brandCode ?: "",
            "in",
            UserSessionManager.getPrefs(requireContext()).guserId,
            UserSessionManager.getPrefs(requireContext()).getAccessToken()
        )
    }
}
