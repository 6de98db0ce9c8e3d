/*
 * Runs the offer search screen inside MtuzoOfferActivity. It shows stored or default search terms,
 * listens to the activity's search box, and on submit saves the term to history and replaces the
 * history list with a paged list of matching offers. Tapping an offer marks a detail request as
 * pending, copies the list item into a fallback result, opens the details and asks homeViewModel
 * for online or offline detail. The observers set up in initObserver then bind the fetched detail
 * or that fallback, but only while homeViewModel.searchKeyword holds this screen's tag and a tap
 * is pending, and the result count drives the empty state, analytics and toolbar.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.CrossSellWidget
import unnamed.HistoryAdapter
import unnamed.NetworkResult
import unnamed.OfferClickListener
import unnamed.OfferRepository
import unnamed.OfferViewModel
import unnamed.OfferViewModelFactory
import unnamed.OnlineOfferAdapter
import unnamed.SearchHistoryBinding
import unnamed.UserSessionManager
import unnamed.showFragmentErrorToast

class SearchHistoryFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var binding: SearchHistoryBinding? = null
    private lateinit var offerRepo: OfferRepository
    /**
     * True from an offer tap until one detail response has been handled; responses arriving while
     * it is false only hide the loading indicator.
     */
    private var offerClicked: Boolean = false
    private lateinit var onlineAdapter: OnlineOfferAdapter
    /**
     * Set after the first result count is sent to analytics, so that event fires once per fragment
     * instance.
     */
    private var searchTracked: Boolean = false
    var brandNames: ArrayList<String> = ArrayList()
    /**
     * Last submitted term, reused as the paging keyword, view model key, analytics attribute and
     * toolbar title.
     */
    private var searchText: String = ""
    var crossSellWidgetCC: CrossSellWidget? = null
    /**
     * Kept so onDestroyView removes exactly the watcher added to the activity's edit text, which
     * outlives this fragment's view.
     */
    private var searchTextWatcher: TextWatcher? = null
    /**
     * Collection of the current search's pages; cancelled before a new one starts so only the
     * latest search feeds the adapter.
     */
    private var searchJob: Job? = null

    /**
     * Fallback detail filled from the tapped list item; bound when a detail reply is unsuccessful,
     * has no body or fails.
     */
    private var onlineOfferResult: OnlineOfferAPIResult = OnlineOfferAPIResult()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchHistoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MtuzoOfferActivity)?.binding?.searchLayout?.searchEditText?.let { editText ->
            editText.setOnEditorActionListener(null)
            searchTextWatcher?.let { editText.removeTextChangedListener(it) }
        }
        searchTextWatcher = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built over the Room offer DAO and later handed to each keyword view model factory.
        offerRepo = OfferRepository(OfferRoomDatabase.getDatabase(requireContext()).offerDao())
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and
        // registering again on a new view does not stack them.
        initObserver()

        // brandNames is a field that survives view recreation; without clearing, entries would
        // repeat each time the view is rebuilt.
        brandNames.clear()
        // Show previous searches, or a few default suggestions when there are none yet
        if (appSharedPref.searchHistory != null && appSharedPref.searchHistory!!.isNotEmpty()) {
            // Only map values are listed. Example: history {"shoes"->"shoes", "bags"->"bags"}
            // yields ["shoes", "bags"] in stored order.
            for ((_, v) in appSharedPref.searchHistory!!) {
                brandNames.add(v)
            }
        } else {
            brandNames.add("Amazon")
            brandNames.add("flipkart")
            brandNames.add("Ajio")
        }
        binding?.historyRecycler?.adapter = HistoryAdapter(ItemClickListener(view), brandNames)
        (view.context as MtuzoOfferActivity).binding.searchLayout.searchEditText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        val textWatcher = SearchTextWatcher()
        searchTextWatcher = textWatcher
        (view.context as MtuzoOfferActivity).binding.searchLayout.searchEditText.addTextChangedListener(
            textWatcher
        )
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Either a hardware Enter key press or the keyboard's search action submits. A submit is
        // consumed; anything else is left to the edit text's default handling.
        if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard()
            searchText = v.text.toString()
            if (searchText.isEmpty()) {
                // An empty submit still returns true below, so the action is consumed and no
                // search runs.
                showMessageSheet("Please enter some value");
            } else {
                // Newest search first, followed by the stored history
                val searchMap: LinkedHashMap<String, String> = LinkedHashMap()
                // Putting the new term first and then putAll keeps it in front, since
                // LinkedHashMap keeps first insertion order and re-putting a key does not move it.
                // Example: history {b, a} and search "a" gives {a, b}, with no duplicate.
                searchMap[searchText] = searchText
                if (appSharedPref.searchHistory != null && appSharedPref.searchHistory!!.isNotEmpty()) {
                    searchMap.putAll(appSharedPref.searchHistory!!)
                }
                appSharedPref.setSearchHistory(searchMap)
                // Runs the search on the fragment's default offerViewModel, whose resultCount is
                // observed in initObserver; the paged rows come from the keyword model built in
                // setRecyclerViewData.
                offerViewModel.searchOffers(appSharedPref.cardCode ?: "", searchText)
                setRecyclerViewData()
            }
            return true
        }

        return false
    }

    fun setRecyclerViewData() {
        // Built with this fragment as owner, so the model is scoped to the fragment rather than
        // the activity; a key of its own per search: BaseFragment.onAttach already made this
        // fragment's default OfferViewModel without the keyword.
        val viewModel = ViewModelProvider(
            this,
            OfferViewModelFactory(
                offerRepo, "keyword",
                arrayListOf(searchText),
                appSharedPref.cardCode ?: "", true
            )
        )["keyword $searchText", OfferViewModel::class.java]


        // A new adapter per search, so rows from an earlier keyword are not shown under the new
        // one.
        onlineAdapter = OnlineOfferAdapter(OfferClickListener {
            // Set before the request so the detail observers accept the reply this tap produces.
            offerClicked = true
            requestOfferDetail(it)
            // These fields give the details view something to show if the detail reply fails or
            // carries no body.
            onlineOfferResult.brand_name = it.brandName
            onlineOfferResult.img_url = it.imgUrl
            onlineOfferResult.highlight = it.highlight
            onlineOfferResult.expiry_date = it.expiry_date
            showOfferDetails(it)
        })

        // The history list is hidden once results are shown; nothing in this class shows it again.
        binding?.historyRecycler?.visibility = View.GONE
        binding?.onlineRecycler?.layoutManager = LinearLayoutManager(requireContext())
        binding?.onlineRecycler?.adapter = onlineAdapter
        // Checked before using viewLifecycleOwner, whose getter throws when the fragment has no
        // view.
        if (isAdded) {
            searchJob?.cancel()
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels a pending submitData when newer PagingData arrives, and
                // the job ends with the view lifecycle.
                viewModel.offersFlow().collectLatest { pagingData ->
                    onlineAdapter.submitData(pagingData)
                }
            }
            binding?.onlineRecycler?.visibility = View.VISIBLE
        }
    }


    /**
     * Nested, not inner: it reaches the activity through the held view's context rather than
     * through the fragment, and only hands the tapped term to the activity.
     */
    class ItemClickListener(private val view: View) : HistoryAdapter.HistoryItemListener {
        override fun onHistoryItemClick(historyItem: String) {
            (view.context as MtuzoOfferActivity).setSearchText(historyItem)
        }
    }

    /**
     * All callbacks are empty, so typing triggers nothing; searches run only on submit.
     */
    class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable) {
        }

    }

    private fun requestOfferDetail(offer: Offer) {
        // Tags the request so the observers in initObserver act only while this tag is current.
        homeViewModel.searchKeyword = "SearchHistoryFrag"
        // Written as true == so a null isOnline takes the offline branch.
        if (true == offer.isOnline) {
            val jsonObject = (requireActivity() as MtuzoOfferActivity).addClientCredentials(
                JsonObject()
            )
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
        } else {
            val jsonObject = (requireActivity() as MtuzoOfferActivity).addClientCredentials(
                JsonObject()
            )
            jsonObject.addProperty("action", "offer_detail")
            // Offline requests add the stored location and send the brand code as outlet_code;
            // missing values become empty strings.
            jsonObject.addProperty("user_latitude", appSharedPref.latitude ?: "")
            jsonObject.addProperty("user_longitude", appSharedPref.longitude ?: "")
            jsonObject.addProperty("offer_code", offer.offerCode)
            jsonObject.addProperty("outlet_code", offer.brandCode ?: "")
            homeViewModel.hitOfflineOfferDetailAPI(
                jsonObject,
                UserSessionManager.getPrefs(requireContext()).guserId,
                UserSessionManager.getPrefs(requireContext()).getAccessToken()
            )
        }
    }

    /**
     * Registers the two detail observers, gated by the screen tag and offerClicked, and the
     * result-count observer, which toggles the empty layout, creates the cross-sell widget on the
     * first empty result, sends one analytics event and updates the toolbar.
     */
    private fun initObserver() {
        homeViewModel.onlineOfferDetailLiveData.observe(viewLifecycleOwner,
            Observer(fun(event: NetworkResult<OnlineOfferDetailResponse>) {
                // Only handle responses requested from this screen
                if ("SearchHistoryFrag" != homeViewModel.searchKeyword) return
                // Loading is hidden for any reply carrying this tag, even when no tap is pending.
                hideLoading()
                if (!offerClicked) return
                if (event is NetworkResult.ResourceSuccess) {
                    val response = event.value.data
                    if (null != response && response.success) {
                        if (response.response == null) {
                            // A successful reply without a body falls back to the data copied from
                            // the tapped row.
                            bindOfferDetails(onlineOfferResult)
                        } else if (offerClicked) {
                            bindOfferDetails(response.response!!)
                        }
                    } else {
                        hideLoading()
                        bindOfferDetails(onlineOfferResult)
                    }
                } else if (event is NetworkResult.ResourceError) {
                    hideLoading()
                    bindOfferDetails(onlineOfferResult)
                    showFragmentErrorToast(event)
                }
                // Cleared after each handled reply, so LiveData redelivering its last value to a
                // new view's observer does not reopen a detail.
                offerClicked = false
            })
        )

        homeViewModel.offlineOfferDetailLiveData.observe(viewLifecycleOwner,
            Observer(fun(event: NetworkResult<OfflineOfferDetailResponse>) {
                // Same tag and pending-tap gating as the online observer above.
                if ("SearchHistoryFrag" != homeViewModel.searchKeyword) return
                hideLoading()
                if (!offerClicked) return
                if (event is NetworkResult.ResourceSuccess) {
                    val response = event.value.data
                    if (null != response && response.success) {
                        if (response.response == null) {
                            bindOfferDetails(onlineOfferResult)
                        } else if (offerClicked) {
                            bindOfferDetails(response.response!!)
                        }
                    } else {
                        hideLoading()
                        bindOfferDetails(onlineOfferResult)
                    }
                } else if (event is NetworkResult.ResourceError) {
                    hideLoading()
                    // On this path the error toast is shown before the fallback is bound.
                    showFragmentErrorToast(event)
                    bindOfferDetails(onlineOfferResult)
                }
                offerClicked = false
            })
        )

        offerViewModel.resultCount.observe(viewLifecycleOwner,
            Observer(fun(it: Int?) {
                // Null and zero both count as no results; the widget is created only on the first
                // empty result of this fragment instance.
                if (it == null || it == 0) {
                    binding?.emptyLayout?.visibility = View.VISIBLE
                    if (crossSellWidgetCC == null) {
                        crossSellWidgetCC =
                            CrossSellWidget(
                                binding?.crossSellContainer,
                                requireActivity(),
                                ProfileInfoData(),
                                "4",
                                "",
                                "CCTHANK",
                                ""
                            )
                    }
                } else {
                    binding?.emptyLayout?.visibility = View.GONE
                }
                if (!searchTracked) {
                    val eventAttributes: HashMap<String, Any> = HashMap()
                    eventAttributes["searched_text"] = searchText
                    // A null count is recorded as 0.
                    eventAttributes["count"] = it ?: 0
                    eventAttributes["card"] = appSharedPref.cardType ?: ""
                    Analytics.trackEvent("mtuzo_search_offer", eventAttributes, requireContext())
                    searchTracked = true
                }
                // Runs on every count update, unlike the analytics event, so the toolbar follows
                // each new search.
                setToolbarData(searchText, it.toString(), true, false)
            })
        )
    }
}
