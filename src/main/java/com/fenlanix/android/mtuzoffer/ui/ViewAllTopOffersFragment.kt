/*
 * Shows a top-offers screen: a brand list built from a JSON array of brands, above a two-tab pager
 * whose pages receive the current brand-name filter and offer type. onViewCreated reads the
 * arguments, takes the brand array from remote config or from a built-in list, asks the offer view
 * model for per-brand counts for the selected card, and builds the pager. Brand rows are rendered
 * from that count list. A click stores the brand, narrows brandNames to it and rebuilds the pager
 * on tab 0. The brand list is loaded a second time one second after its first render, and delayed
 * main-thread posts handle tab selection and hiding the loader.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.TopBrands
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Analytics
import unnamed.CrossSellWidget
import unnamed.FragmentViewAllTopOffersBinding
import androidx.lifecycle.Observer
import unnamed.OfferType
import unnamed.OfferPagerAdapter
import unnamed.OfferRepository
import unnamed.OfferViewModel
import unnamed.OfferViewModelFactory
import unnamed.RemoteConfigManager
import unnamed.SharedApiViewModel
import unnamed.TopBrandsAdapter
import unnamed.BaseHolder

class ViewAllTopOffersFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below assume the view
     * still exists.
     */
    var binding: FragmentViewAllTopOffersBinding? = null
    private lateinit var viewModel: BaseHolder
    private lateinit var brandViewModel: SharedApiViewModel
    /**
     * Required argument: setupViewPager passes it with !!, so a missing "offerType" throws there.
     * The BRAND type also makes readBrandArgument read the "brand" argument.
     */
    private var offerType: String? = null
    private  var selectedBrand: String? = null
    /**
     * Picks the starting tab in setupViewPager (true gives tab 0, false gives tab 1), and from
     * then on follows the selected tab.
     */
    private var isOnline: Boolean = true
    private var selectedIndex = 0
    /**
     * Filter handed to both pager pages. It stays empty unless a "brand" argument comes with the
     * BRAND type or a brand is clicked; after that it holds exactly one name.
     */
    private var brandNames: ArrayList<String> = ArrayList()
    private var pendingSecondTab = false
    private var pendingFirstTab = false
    private lateinit var offerRepository: OfferRepository
    private lateinit var viewPagerAdapter: OfferPagerAdapter
    /**
     * Parsed "top_offers" array; its "brand_name" values are the names whose offer counts are
     * requested.
     */
    private var topOffers: JSONArray? = null
    /**
     * False until the one-time reload after the first brand render; once true, renderTopBrands
     * posts no more reloads.
     */
    private var delayElapsed = false
    private  var cctHelper: CrossSellWidget? = null
    /**
     * Last non-null result of the count query; when the query emits null, the list re-renders with
     * these old rows.
     */
    private var topBrands =ArrayList<TopBrands>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentViewAllTopOffersBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedIndex = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to the destroyed view hierarchy after this
        // point.
        binding = null
        cctHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarData("Top Offers", "", false, false)
        if (arguments != null) {
            if(requireArguments().containsKey("offerType")){
                offerType = requireArguments().getString("offerType")
            }
            if(requireArguments().containsKey("isOnline")){
                isOnline = requireArguments().getBoolean("isOnline")
            }
        }
        viewModel = ViewModelProvider(this).get(BaseHolder::class.java)
        val offerDao = OfferRoomDatabase.getDatabase(requireContext()).offerDao()
        offerRepository = OfferRepository(offerDao)
        val offerFactory = OfferViewModelFactory(offerRepository)

        offerViewModel = ViewModelProvider(this, offerFactory).get(OfferViewModel::class.java)
        brandViewModel = ViewModelProvider(this).get(SharedApiViewModel::class.java)
        // A non-empty config string must be a JSON object with a "top_offers" array; otherwise
        // JSONObject or getJSONArray throws and view setup stops here.
        val topOffersConfig = RemoteConfigManager.getInstance().mtuzoTopOffers
        if (TextUtils.isEmpty(topOffersConfig)) {
            // Built-in fallback list used when the remote config has no top offers
            val sampleResponse = """
{
	"top_offers": [{
		"brand_name": "1MG",
		"img_url": "https://cdn.offers.example/axlogo/GYmASLrduvcSRRcKrpjA7696.png",
		"brand_code": "XRSYWzxttBRwmQZOqdWi"
	}, {
		"brand_name": "AMAZON.IN",
		"img_url": "https://cdn.offers.example/axlogo/vqBmOCRsRIUSvAZEpNjv1347.png",
		"brand_code": "WEsbx2WcukKg0MiKQzy7"
	}, {
		"brand_name": "FLIPKART",
		"img_url": "https://cdn.offers.example/axlogo/UrXbTqRGqPMTfPOBQwXq3994.png",
		"brand_code": "vyp1xhEBwICvKeLUo4st"
	}, {
		"brand_name": "MYNTRA",
		"img_url": "https://cdn.offers.example/axlogo/teBGymeStvLMbELNCVdp3989.png",
		"brand_code": "bfP1vq9CBaSG7svfJf8k"
	}, {
		"brand_name": "BOAT.COM",
		"img_url": "https://cdn.offers.example/axlogo/lScJSKTeKfpjqbmDxNdp23942.png",
		"brand_code": "VndWXietMupyYUdvBcuW"
	}, {
		"brand_name": "SAMSUNG",
		"img_url": "https://cdn.offers.example/axlogo/JFKAxjVRhNfLMgFIGFSF8653.png",
		"brand_code": "eojjDaSbJMYDGYjyGgMv"
	}, {
		"brand_name": "REDBUS",
		"img_url": "https://cdn.offers.example/axlogo/udMlEcOpWPGLPUAstlKm7815.png",
		"brand_code": "QtHqxlnncuLmOfhPqpWQ"
	}, {
		"brand_name": "ZOMATO",
		"img_url": "https://cdn.offers.example/axlogo/DWaHeGNSJrcuAfqenITz12409.png",
		"brand_code": "vYczQnDYPAzBmAPachXv"
	}, {
		"brand_name": "SWIGGY",
		"img_url": "https://cdn.offers.example/axlogo/VuuFmbjamDYAAJPbqQKu7717.png",
		"brand_code": "EZLLhLYWdVaJQBaCzNmG"
	}, {
		"brand_name": "MAKEMYTRIP",
		"img_url": "https://cdn.offers.example/axlogo/xDOSOPhZvLWyHUAEhktS4001.png",
		"brand_code": "jcry3TMdzqGXSIW5dO6v"
	}, {
		"brand_name": "RELIANCE DIGITAL",
		"img_url": "https://cdn.offers.example/axlogo/RELIANCE-DIGITAL.jpg",
		"brand_code": "pp68jCaEGD1oNYZr1IjX"
	}, {
		"brand_name": "SONYLIV.COM",
		"img_url": "https://cdn.offers.example/axlogo/RVYWvZzCqQNnyYccUFwM22850.png",
		"brand_code": "FNcZOZznkWmqJhZdmPHe"
	}, {
		"brand_name": "DECATHLON",
		"img_url": "https://cdn.offers.example/axlogo/ehCbmmWanIuvLWTZmZvp25431.png",
		"brand_code": "EMMOAkTkVxRHzryJBLXq"
	}, {
		"brand_name": "UDEMY",
		"img_url": "https://cdn.offers.example/axlogo/sULORIxWFxwYbyNuPKIi23335.png",
		"brand_code": "FLdoUriHqzEIajmzDbGL"
	}, {
		"brand_name": "BOOKMYSHOW",
		"img_url": "https://cdn.offers.example/axlogo/AXXBcFFQYsKKaKaUvNxR2978.png",
		"brand_code": "cpFg2zAgFz4A2n98V7mA"
	}, {
		"brand_name": "SPOTIFY",
		"img_url": "https://cdn.offers.example/axlogo/naukAELWEbfULsqvQTRm3.png",
		"brand_code": "XdErrTWvKiwxBxZtUOts"
	}]
}
"""
            topOffers = JSONObject(sampleResponse).getJSONArray("top_offers")
        } else {
            topOffers =
                JSONObject(topOffersConfig).getJSONArray("top_offers")
        }

        // Order matters: readBrandArgument must run before setupViewPager, which hands brandNames
        // to the pages. loadTopBrands runs first, so a render that happens before
        // readBrandArgument builds its adapter without the selected brand until the one-second
        // reload rebuilds it.
        loadTopBrands()
        readBrandArgument()
        setupViewPager()
        initCctHelper()
        hideLoading()
        val TopOfferParam: HashMap<String, Any> = HashMap<String, Any>()
        // The landing event is logged with an empty parameter map.
        Analytics.logEvent("mtuzo_topoffers_page_landed", TopOfferParam, binding!!.root.context)
    }

    private fun readBrandArgument() {
        if (offerType != null && offerType == OfferType.BRAND.type && requireArguments().containsKey(
                "brand"
            )
        ) {
            selectedBrand = requireArguments().getString("brand")
            brandNames = arrayListOf(selectedBrand!!)
        }
    }

    private fun loadTopBrands() {
        // Also reached from the delayed reload, which can fire after the view is gone; this check
        // stops it from touching binding then.
        if (!isAdded || view == null) return
        if (topOffers == null) {
            binding!!.brandContainer.visibility = View.GONE
        } else {
            val brands = ArrayList<String>()
            for (i in 0 until topOffers!!.length()) {
                val brandObject = topOffers!!.getJSONObject(i)
                brands.add(brandObject.getString("brand_name"))
            }
            // With no selected card, no query is made and renderTopBrands never runs. The brand
            // container then keeps its layout visibility, and no reload is scheduled.
            if (MtuzoOfferActivity.selectedCardCode.isNullOrEmpty()) {
                return
            }
            // Observed with viewLifecycleOwner, so delivery stops when the fragment's view is
            // destroyed.
            offerViewModel.getofferCountByBrand(MtuzoOfferActivity.selectedCardCode!!, brands)
                .observe(viewLifecycleOwner,
                    Observer<List<TopBrands>?> { topBrandsList ->
                        if (topBrandsList != null) {
                            topBrands = ArrayList()
                            // The cast requires the emitted list to be a java.util.ArrayList; any
                            // other List type throws ClassCastException here.
                            topBrands = topBrandsList as java.util.ArrayList<TopBrands>
                        }
                        renderTopBrands(topBrands)
                    })
        }
    }

    private fun selectTabAfterLoad(tabPosition: Int) {
        // Uses ?. so that a post arriving after onDestroyView skips the selection and only hides
        // the loader.
        binding?.tabLayout?.getTabAt(tabPosition)?.select()
        hideLoading()
    }

    private fun renderTopBrands(brands: ArrayList<TopBrands>) {

        if (topOffers == null) {
            binding!!.brandContainer.visibility = View.GONE
            return
        } else {
            // A new adapter is built on every render, using the brand selected at that moment.
            val adapter = TopBrandsAdapter(
                BrandClickListener(brands, this),
                brands, selectedBrand
            )

            binding?.brandRecycler?.adapter = adapter

            // Shown only when at least one brand row came back; an empty list hides the whole
            // container.
            binding?.brandContainer?.visibility =
                if (brands.isNotEmpty()) View.VISIBLE else View.GONE
            hideLoading()
            // Trace: the first render posts onDelayElapsed after 1000 ms, which sets delayElapsed
            // and loads again. That second render takes the else branch, so no further timer is
            // posted.
            if (!delayElapsed) {
                Handler(Looper.getMainLooper()).postDelayed({
                    onDelayElapsed()
                }, 1000L)
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Marks the first delay as passed and loads the top brands once more.
     */
    private fun onDelayElapsed() {
        delayElapsed = true
        // The reload goes back through the card-code check, so it also does nothing when no card
        // is selected.
        loadTopBrands()
    }

    /**
     * Click listener for brand items
     */
    class BrandClickListener(
        private val brands: ArrayList<TopBrands>,
        private val fragment: ViewAllTopOffersFragment
    ) :
        TopBrandsAdapter.Listener {
        override fun onClick(position: Int) {
            val TopOfferParam: HashMap<String, Any> = HashMap<String, Any>()
            // position indexes the same list that was given to the adapter. A null brandName
            // throws here, before any analytics is logged.
            val selectedBrand = brands[position].brandName!!
            TopOfferParam["brand"] = brands[position].brandName!!
            TopOfferParam["source"] = "All_Offers"
            Analytics.logEvent("mtuzo_top_offers", TopOfferParam, fragment.binding!!.root.context)
            fragment.filterByBrand(selectedBrand)
        }
    }

    /**
     * Called when a brand is clicked.
     */
    fun filterByBrand(brand: String?) {
        selectedBrand = brand
        // brand must be non-null; the filter becomes that single name, replacing any earlier one.
        brandNames = arrayListOf(selectedBrand!!)
        reloadPagerAt(0) // open on Online tab after brand change
    }

    private fun setupViewPager() {
        val fragments = arrayListOf<Fragment>(
            TopOffersNewViewAllOnlineFrag.newInstance(brandNames, offerType!!),
            TopOfferNewViewAllOfflineFrag.newInstance(brandNames, offerType!!)
        )
        viewPagerAdapter = OfferPagerAdapter(childFragmentManager, lifecycle, fragments)
        binding?.viewPager?.adapter = viewPagerAdapter
        // Swiping is off, so pages change only through tab selection.
        binding?.viewPager?.isUserInputEnabled = false
        binding?.tabLayout?.addTab(binding?.tabLayout?.newTab()?.setText("Online Offers")!!)
        binding?.tabLayout?.addTab(binding?.tabLayout?.newTab()?.setText("Offers Near Me")!!)

        // attach() rebuilds the tab list from the adapter's item count, so the two tabs added
        // above are replaced and their titles come from configureTabTitle.
        TabLayoutMediator(
            binding?.tabLayout!!,
            binding?.viewPager!!
        ) { tab, position ->
            configureTabTitle(
                tab,
                position
            )
        }.attach()
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 1 also sets the activity-wide card mode flag; going back to tab 0 leaves
                // that flag as it is.
                if (tab?.position == 1) {
                    isOnline = false
                    MtuzoOfferActivity.isCardMode = true
                } else {
                    isOnline = true
                }
                binding?.viewPager?.setCurrentItem(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting tab 0 resets the pager to match-parent width and wrap-content
                // height.
                if (tab?.position == 0) {
                    applyFullWidthPager(binding?.viewPager!!)
                }
            }
        })
        if (isOnline) {
            binding?.tabLayout?.getTabAt(0)?.select()
            this.pendingFirstTab = true
        } else {
            this.pendingSecondTab = true
            binding?.tabLayout?.getTabAt(1)?.select()


            // When starting offline, tab 1 is selected now and again after 200 ms, and the loader
            // is hidden after 400 ms.
            Handler(Looper.getMainLooper()).postDelayed({ selectSecondTab() }, 200L)
            Handler(Looper.getMainLooper()).postDelayed({ hideLoadingAfterDelay() }, 400L)

        }

    }


    private fun configureTabTitle(tab: TabLayout.Tab, position: Int) {
        // Positions other than 0 and 1 get no text; the adapter supplies exactly two pages.
        when (position) {
            0 -> tab.setText("Online Offers")
            1 -> tab.setText("Offers Near Me")
        }
    }

    private fun selectSecondTab() {
        binding?.tabLayout?.getTabAt(1)?.select()
    }

    private fun hideLoadingAfterDelay() {
        hideLoading()
    }

    fun reloadPagerAt(tabPosition: Int) {
        // New page instances are needed because the old ones were created with the previous
        // brandNames.
        try {
            val fragments = arrayListOf<Fragment>(
                TopOffersNewViewAllOnlineFrag.newInstance(brandNames, offerType!!),
                TopOfferNewViewAllOfflineFrag.newInstance(brandNames, offerType!!)
            )
            viewPagerAdapter = OfferPagerAdapter(childFragmentManager, lifecycle, fragments)
            binding?.viewPager?.adapter = viewPagerAdapter
            viewPagerAdapter.notifyDataSetChanged()
            // Selection is posted 30 ms later so that it runs after the new adapter is set; the
            // loader is hidden in that same step.
            Handler(Looper.getMainLooper()).postDelayed({
                selectTabAfterLoad(tabPosition)
            }, 30L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun selectTab(index: Int) {
        // Requires a live view, because binding is dereferenced with !!; indices outside 0..1
        // select nothing.
        binding!!.tabLayout.getTabAt(index)?.select()

    }
    private fun applyFullWidthPager(viewPager: ViewPager2) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        viewPager.layoutParams = params
    }
    private fun initCctHelper() {
        // The widget is created once per fragment view and is rebuilt when onViewCreated
        // runs again.
        if (cctHelper == null) {
            cctHelper = CrossSellWidget(
                binding?.cctContainer,
                requireActivity(), ProfileInfoData(), "4", "", "CCTHANK", ""
            )
        }
    }
}
