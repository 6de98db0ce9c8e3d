/*
 * Builds the offers home screen for one card. onViewCreated reads the top-brand and category lists
 * from remote config, or from built-in JSON when those values are empty. It then restores the
 * saved card code, starts the online and nearby offer fetches, and builds a two-tab pager. The
 * nearby-offers observer drives everything after that: an empty result either keeps the skeleton
 * up or leaves for the no-offers screen, and a non-empty one asks the view model for brand and
 * category counts that fill two recyclers. Every step shares the nullable binding, which
 * onDestroyView clears, so late callbacks must read it through safe calls.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Category
import com.fenlanix.android.mtuzoffer.model.TopBrands
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppSharedPref
import unnamed.CategoryAdapter
import unnamed.FragmentHomeBinding
import unnamed.OfferPagerAdapter
import unnamed.OfferRepository
import unnamed.OfferViewModel
import unnamed.OfferType
import unnamed.RemoteConfigManager
import unnamed.TopBrandsAdapter
import unnamed.OfferViewModelFactory
import unnamed.Analytics

class HomeFragment : BaseFragment() {

    /* ------------------------------------------------------------------
    * State
    * ------------------------------------------------------------------ */
    private var binding: FragmentHomeBinding? = null   // Null-able binding

    private lateinit var progressHelper: AppSharedPref
    /**
     * Set only when a saved card is found. The same value goes to the activity and to both count
     * queries.
     */
    private var cardCode: String = ""
    /**
     * Replaced by each non-null brand-count result and read by showTopBrands for the adapter and
     * the container's visibility.
     */
    private var topBrands: ArrayList<TopBrands> = arrayListOf()
    /**
     * Parsed once in onViewCreated. Both brand methods hide the top-brands container while this is
     * null.
     */
    private var topBrandsJson: JSONArray? = null
    /**
     * Parsed once in onViewCreated. It supplies both the category names sent to the count query
     * and the icon URLs that showCategories matches by name.
     */
    private var categoriesJson: JSONArray? = null
    private var pagerAdapter: OfferPagerAdapter? = null
    /**
     * Counts empty nearby results. It goes from 0 to 1 once and is never reset, so every later
     * empty result leads to the no-offers screen.
     */
    private var retryCount = 0                   // number of nearby-offer retries
    var isBusy     = false
    /**
     * While this is false, showTopBrands schedules one more load instead of only revealing the
     * content.
     */
    private var hasLoadedInitial = false   // set once the delayed top-brands reload has run

    /* Lifecycle: inflate the layout */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment host adds the returned view itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy. Any observer or delayed task that runs
        // afterwards sees null.
        binding = null
    }

    /* Init after view created */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupTabs at the end of this method switches back to the real layout, and the nearby
        // observer shows the skeleton again while counts load.
        binding?.skeletonLayout?.showSkeleton()

        /* ViewModel + Repository */
        val db = OfferRoomDatabase.getDatabase(requireContext()).offerDao()
        val repo = OfferRepository(db)
        // Scoped to this fragment, so the same OfferViewModel is returned for it. The factory is
        // what hands the repository to the view model.
        offerViewModel = ViewModelProvider(
            this,
            OfferViewModelFactory(repo)
        )[OfferViewModel::class.java]

        progressHelper = AppSharedPref(requireActivity())

        /* Parse remote-config JSON + restore saved card */

        val mtuzoTopOffers = RemoteConfigManager.getInstance().getMtuzoTopOffers()
        // An empty remote value selects the built-in list. A non-empty value must be valid JSON,
        // or the JSONObject constructor throws and onViewCreated fails.
        val topOffersObject: JSONObject = if (TextUtils.isEmpty(mtuzoTopOffers)) {
            JSONObject(
                """
                        {
                        	"top_offers": [{
                        		"brand_name": "1MG",
                        		"img_url": "https://mtuzo.net/axlogo/GYmASLrduvcSRRcKrpjA7696.png",
                        		"brand_code": "XRSYWzxttBRwmQZOqdWi"
                        	}, {
                        		"brand_name": "AMAZON.IN",
                        		"img_url": "https://mtuzo.net/axlogo/vqBmOCRsRIUSvAZEpNjv1347.png",
                        		"brand_code": "WEsbx2WcukKg0MiKQzy7"
                        	}, {
                        		"brand_name": "FLIPKART",
                        		"img_url": "https://mtuzo.net/axlogo/UrXbTqRGqPMTfPOBQwXq3994.png",
                        		"brand_code": "vyp1xhEBwICvKeLUo4st"
                        	}, {
                        		"brand_name": "MYNTRA",
                        		"img_url": "https://mtuzo.net/axlogo/teBGymeStvLMbELNCVdp3989.png",
                        		"brand_code": "bfP1vq9CBaSG7svfJf8k"
                        	}, {
                        		"brand_name": "BOAT.COM",
                        		"img_url": "https://mtuzo.net/axlogo/lScJSKTeKfpjqbmDxNdp23942.png",
                        		"brand_code": "VndWXietMupyYUdvBcuW"
                        	}, {
                        		"brand_name": "SAMSUNG",
                        		"img_url": "https://mtuzo.net/axlogo/JFKAxjVRhNfLMgFIGFSF8653.png",
                        		"brand_code": "eojjDaSbJMYDGYjyGgMv"
                        	}, {
                        		"brand_name": "REDBUS",
                        		"img_url": "https://mtuzo.net/axlogo/udMlEcOpWPGLPUAstlKm7815.png",
                        		"brand_code": "QtHqxlnncuLmOfhPqpWQ"
                        	}, {
                        		"brand_name": "ZOMATO",
                        		"img_url": "https://mtuzo.net/axlogo/DWaHeGNSJrcuAfqenITz12409.png",
                        		"brand_code": "vYczQnDYPAzBmAPachXv"
                        	}, {
                        		"brand_name": "SWIGGY",
                        		"img_url": "https://mtuzo.net/axlogo/VuuFmbjamDYAAJPbqQKu7717.png",
                        		"brand_code": "EZLLhLYWdVaJQBaCzNmG"
                        	}, {
                        		"brand_name": "MAKEMYTRIP",
                        		"img_url": "https://mtuzo.net/axlogo/xDOSOPhZvLWyHUAEhktS4001.png",
                        		"brand_code": "jcry3TMdzqGXSIW5dO6v"
                        	}, {
                        		"brand_name": "RELIANCE DIGITAL",
                        		"img_url": "https://mtuzo.net/axlogo/RELIANCE-DIGITAL.jpg",
                        		"brand_code": "pp68jCaEGD1oNYZr1IjX"
                        	}, {
                        		"brand_name": "SONYLIV.COM",
                        		"img_url": "https://mtuzo.net/axlogo/RVYWvZzCqQNnyYccUFwM22850.png",
                        		"brand_code": "FNcZOZznkWmqJhZdmPHe"
                        	}, {
                        		"brand_name": "DECATHLON",
                        		"img_url": "https://mtuzo.net/axlogo/ehCbmmWanIuvLWTZmZvp25431.png",
                        		"brand_code": "EMMOAkTkVxRHzryJBLXq"
                        	}, {
                        		"brand_name": "UDEMY",
                        		"img_url": "https://mtuzo.net/axlogo/sULORIxWFxwYbyNuPKIi23335.png",
                        		"brand_code": "FLdoUriHqzEIajmzDbGL"
                        	}, {
                        		"brand_name": "BOOKMYSHOW",
                        		"img_url": "https://mtuzo.net/axlogo/AXXBcFFQYsKKaKaUvNxR2978.png",
                        		"brand_code": "cpFg2zAgFz4A2n98V7mA"
                        	}, {
                        		"brand_name": "SPOTIFY",
                        		"img_url": "https://mtuzo.net/axlogo/naukAELWEbfULsqvQTRm3.png",
                        		"brand_code": "XdErrTWvKiwxBxZtUOts"
                        	}]
                        }
                    """.trimIndent()
            )
        } else {
            JSONObject(mtuzoTopOffers)
        }
        // getJSONArray throws JSONException when the key is absent, so a remote value must contain
        // a "top_offers" array whose entries have "brand_name".
        topBrandsJson = topOffersObject.getJSONArray("top_offers")

        val mtuzoCategories =
            RemoteConfigManager.getInstance().getMtuzoCategories()
        // Same fallback rule as the top offers. The built-in list already contains "Others", which
        // showCategories always needs to be able to match.
        val categoryObject: JSONObject = if (TextUtils.isEmpty(mtuzoCategories)) {
            JSONObject(
                """{ 	"category": [{ 			"category_name": "Dining", 			"img_url": "https://cdn.offers.example/images/mtuzo/Dining.png" 		}, 		{ 			"category_name": "Shopping", 			"img_url": "https://cdn.offers.example/images/mtuzo/Shopping.png" 		}, 		{ 			"category_name": "Entertainment", 			"img_url": "https://cdn.offers.example/images/mtuzo/Entertainment.png" 		}, 		{ 			"category_name": "Travel", 			"img_url": "https://cdn.offers.example/images/mtuzo/Travel.png" 		}, 		{ 			"category_name": "Wellness", 			"img_url": "https://cdn.offers.example/images/mtuzo/Wellness.png" 		},  		{ 			"category_name": "Electronics", 			"img_url": "https://cdn.offers.example/images/mtuzo/Electronics.png" 		},  		{ 			"category_name": "Others", 			"img_url": "https://cdn.offers.example/images/mtuzo/Others.png" 		} 	] }""".trimIndent()
            )
        } else {
            JSONObject(mtuzoCategories)
        }
        // Each entry must carry "category_name" and "img_url". Both are read later with getString,
        // which throws when a key is missing.
        categoriesJson = categoryObject.getJSONArray("category")


        val savedCard = appSharedPref.getCardCode()
        if (!savedCard.isNullOrEmpty()) {
            cardCode = savedCard
            // The activity gets the card code before the fetches start. The observers in
            // setupExtras are registered later in this same method.
            MtuzoOfferActivity.setCardCode(cardCode)
            // Both fetches use this card. Their results arrive only through the observers set up
            // in setupExtras.
            loadOffersForCard(cardCode)
        }
        else {
            // Without a saved card no fetch starts. The add-card screen opens only when the
            // activity's card list is null or empty.
            showToast(requireActivity().getString(R.string.no_card))

            val cards = MtuzoOfferActivity.cardList

            if (cards.isNullOrEmpty()) {
                // Passed to the add-card destination under the "btn_text" key.
                val newBundle = Bundle().apply {
                    putString("btn_text", "Add New Card")
                }
                findNavController()
                    .navigate(R.id.action_home_to_addcard, newBundle)
            }
        }

        /* Observe & trigger initial API calls */
        setupExtras()
        setToolbarData("Offers", "", true)
        // setupTabs also ends the loading state and shows the original layout.
        setupTabs()

        /* Analytics */
        val map = HashMap<String, Any>()
        // The map holds non-null values, so a missing card number is logged as an empty string.
        map["card"] = appSharedPref.getCardNumber() ?: ""
        Analytics.logEventWithParams(
            "mtuzo_offer_homepage",
            map,
            requireContext()
        )
    }

    /* Observers & Data Loading */
    private fun setupExtras() {

        // Registered against this fragment's view, so these observers end with it; a null
        // emission leaves the shared online offers unchanged.
        offerViewModel.getOnlineOffers().observe(viewLifecycleOwner) { offers ->
            if (offers != null) {
                homeViewModel.setOnlineOffers(offers)
            }
        }

        // Only this observer goes on to load brands and categories, so the rest of the screen
        // fills only after a nearby result arrives.
        offerViewModel.getNearbyOffers().observe(viewLifecycleOwner) { offers ->

            if (offers == null) return@observe

            // Should the binding have been cleared by onDestroyView, the whole activity is
            // closed.
            if (binding == null) {
                requireActivity().finish()
                return@observe
            }

            // Example: the first empty list moves retryCount from 0 to 1 and keeps the skeleton.
            // The next empty list navigates away and restores the layout.
            if (offers.isEmpty()) {
                if (retryCount == 0) {
                    binding?.skeletonLayout!!.showSkeleton()
                    retryCount++
                } else {
                    findNavController().navigate(R.id.no_offers_found)
                    hideLoading()
                    binding?.skeletonLayout!!.showOriginal()
                }
                return@observe
            }

            // The skeleton covers the screen while counts load. The delayed hide in showCategories
            // and the logic in showTopBrands remove it.
            binding?.skeletonLayout!!.showSkeleton()
            homeViewModel.setNearbyOffers(offers)
            // Each non-empty emission registers fresh count observers on the view's lifecycle.
            loadTopBrands()
            loadCategories()
        }
    }

    /**
     * Both requests go through the view model with the same card code.
     */
    private fun loadOffersForCard(card: String) {
        offerViewModel.fetchOnlineOffers(card)
        offerViewModel.fetchNearbyOffers(card)
    }

    private fun loadTopBrands() {
        // viewLifecycleOwner throws when there is no view, so a delayed reload that arrives after
        // the view is gone stops here.
        if (!isAdded || view == null) return

        val brandsArray = topBrandsJson ?: run {
            binding?.topBrandsContainer!!.visibility = View.GONE
            return
        }

        // Collects the "brand_name" values in JSON order, so three entries give three names. Brand
        // codes are not sent.
        val codeList: ArrayList<String> =
            arrayListOf<String>().apply {
                for (i in 0 until brandsArray.length()) add(
                    brandsArray.getJSONObject(i).getString("brand_name")
                )
            }

        // Asks for offer counts for these names under the current card. The result comes back as a
        // list of TopBrands.
        offerViewModel.getofferCountByBrand(cardCode, codeList)
            .observe(viewLifecycleOwner, object : Observer<List<TopBrands>?> {
                override fun onChanged(brands: List<TopBrands>?) {
                    if (brands != null) {
                        topBrands = arrayListOf()
                        // The emitted list is taken as-is through a cast to ArrayList. A null
                        // emission keeps the previous list but still redraws.
                        topBrands = brands as ArrayList<TopBrands>
                    }
                    showTopBrands()
                }
            })
    }

    private fun loadCategories() {
        // Unlike loadTopBrands, only attachment is checked here before viewLifecycleOwner is used.
        if (!isAdded) return

        val catsArray = categoriesJson ?: return

        // Starts as every configured category name and is replaced by the query result when one
        // arrives.
        var categories = ArrayList<String>().apply {
            for (i in 0 until catsArray.length()) add(
                catsArray.getJSONObject(i).getString("category_name")
            )
        }

        offerViewModel.getofferCountByCategory(cardCode, categories)
            .observe(viewLifecycleOwner, object : Observer<List<String>?> {
                override fun onChanged(value: List<String>?) {
                    if (value != null) {
                        categories = arrayListOf()
                        // A non-null result becomes the displayed set. On null, the full
                        // configured list is shown instead.
                        categories = value as ArrayList<String>
                    }
                    showCategories(categories)
                }
            })
    }

    /* ------------------------------------------------------------------
     * UI building helpers
     * ------------------------------------------------------------------ */
    private fun setupTabs() {
        // The page order is fixed: index 0 is the online page and index 1 is the near-me page.
        // configureTab and onTabSelected both depend on this order.
        pagerAdapter = OfferPagerAdapter(
            childFragmentManager, lifecycle, arrayListOf(
                HomeTrendingOthersFragment(), HomeOfferNearMeFrag()
            )
        )
        binding?.viewPager?.adapter = pagerAdapter
        // With swiping off, pages change only through tab selection or selectTab.
        binding?.viewPager?.setUserInputEnabled(false)  // disable swipe

        binding?.tabLayout?.addTab(binding?.tabLayout!!.newTab().setText("Online Offers"))
        binding?.tabLayout?.addTab(binding?.tabLayout!!.newTab().setText("Offers Near Me"))

        // attach rebuilds the tab strip from the adapter, one tab per page, and labels each tab
        // through configureTab.
        TabLayoutMediator(binding?.tabLayout!!, binding?.viewPager!!) { tab, pos ->
            configureTab(tab, pos)
        }.attach()
        binding?.viewPager?.isNestedScrollingEnabled = false
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding?.viewPager?.currentItem = tab.position
                // Position 1 is the near-me page. Selecting it logs its own event and clears
                // isSheetShown.
                if (tab.position == 1) {
                    Analytics.logEvent("mtuzo_offers_near_me", requireContext())
                    isSheetShown = false
                } else {
                    Analytics.logEvent("mtuzo_online_offers", requireContext())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The real layout appears as soon as the tabs exist, before any offer data arrives.
        hideLoading()
        binding?.skeletonLayout!!.showOriginal()

    }

    /**
     * Positions other than 0 and 1 keep whatever text the tab already has.
     */
    private fun configureTab(tab: TabLayout.Tab, pos: Int) {
        when (pos) {
            0 -> tab.text = "Online Offers"
            1 -> tab.text = "Offers Near Me"
        }
    }

    /**
     * Selecting the tab also moves the pager through the listener above. The binding must still
     * exist here, or the forced unwrap throws.
     */
    fun selectTab(position: Int) {
        binding?.tabLayout!!.getTabAt(position)?.select()
    }

    private fun showTopBrands() {
        // The top-brands section is hidden when no brand list was parsed.
        if (topBrandsJson == null) {
            binding?.topBrandsContainer!!.visibility = View.GONE
            return
        }
        // A new adapter is built on every call. The click listener shares the same list, so click
        // positions line up with the rows shown.
        val adapter = TopBrandsAdapter(TopBrandClickListener(topBrands, this), topBrands)
        binding?.topBrandsRecycler?.adapter = adapter
        binding?.topBrandsContainer?.visibility =
            if (topBrands.isNotEmpty()) View.VISIBLE else View.GONE

        hideLoading()
        binding?.skeletonLayout?.showOriginal()

        // First pass: show the skeleton and reload after 1000 ms with the flag set. The reload's
        // result takes the else branch and reveals the content, so only two loads happen per first
        // emission.
        if (!hasLoadedInitial) {
            // If the binding has been cleared, the forced unwrap throws a NullPointerException,
            // which is caught and printed here.
            try {
                binding?.skeletonLayout!!.showSkeleton()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reload the top brands once after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                hasLoadedInitial = true
                loadTopBrands()
            }, 1000)
        } else {
            hideLoading()
            binding?.skeletonLayout?.showOriginal()
        }
    }


    /**
     * Called from the 100 ms post in showCategories. Its safe calls do nothing once the binding is
     * null.
     */
    private fun hideSkeletonLoader() {
        hideLoading()
        binding?.skeletonLayout?.showOriginal()

    }

    private fun showCategories(categories: ArrayList<String>) {
        val catsArray = categoriesJson ?: return
        // This changes the caller's list. For example, a result of ["Dining"] becomes ["Dining",
        // "Others"].
        if (!categories.contains("Others")) categories.add("Others")

        val catList = ArrayList<Category>()
        // Output follows the order of the query result. Names with no JSON entry are dropped, and
        // a name listed twice in the JSON adds two entries.
        for (name in categories) {
            for (i in 0 until catsArray.length()) {
                if (name == catsArray.getJSONObject(i).getString("category_name")) {
                    catList.add(
                        Category().apply {
                            category = catsArray.getJSONObject(i).getString("category_name")
                            icon = catsArray.getJSONObject(i).getString("img_url")
                        })
                }
            }
        }

        val adapter = CategoryAdapter(CategoryClickListener(catList, this), catList)
        binding?.categoriesRecycler?.adapter = adapter
        // The categories section is hidden when no name matched a configured entry.
        binding?.categoriesContainer?.visibility = if (catList.isEmpty()) View.GONE else View.VISIBLE

        // Hide the skeleton after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // Waits 100 ms before restoring the original layout. The adapter set above is not
            // affected.
            hideSkeletonLoader()
        }, 100)
    }

    /* ------------------------------------------------------------------
     * Click-listener classes
     * ------------------------------------------------------------------ */
    private class CategoryClickListener(
        val list: ArrayList<Category>,
        private val fragment: HomeFragment
    ) : CategoryAdapter.Listener {

        /**
         * Logs the click, stores the arguments on the activity, then navigates to the category
         * list.
         */
        override fun onClick(position: Int) {

            val data = HashMap<String, Any>()
            // The category at the clicked position must be non-null, or the forced unwrap throws
            // before anything is logged.
            data["Product Category"] = list[position].category!!
            data["source"] = "Home"

            Analytics.logEventWithParams("mtuzo_category", data, fragment.requireContext())

            val bundle = Bundle()
            bundle.putString("category", list[position].category)
            bundle.putString("offerType", OfferType.CATEGORY.type)

            (fragment.binding?.root!!.context as MtuzoOfferActivity).savedBundle = bundle

            // The same bundle is both passed to the destination and kept on the activity as
            // savedBundle.
            fragment.navigateToFragment(R.id.view_all_offers_fragment, bundle)
        }
    }

    private class TopBrandClickListener(
        private val items: ArrayList<TopBrands>, private val fragment: HomeFragment
    ) : TopBrandsAdapter.Listener {

        override fun onClick(position: Int) {

            val map = HashMap<String, Any>()
            // brandName must be non-null, or this throws before logging and navigation.
            map["brand"] = items[position].brandName!!
            map["source"] = "Home"
            Analytics.logEventWithParams(
                "mtuzo_top_offers", map, fragment.requireContext()
            )

            // The brand name and the BRAND offer type select the brand's offer list.
            fragment.navigateToFragment(R.id.top_offer_view_all_offers_fragment, Bundle().apply {
                putString("brand", items[position].brandName)
                putString("offerType", OfferType.BRAND.type)
            })
        }
    }

}
