/*
 * Shows offers in two pager tabs, online and near-me, each a child fragment built from the current
 * category list and offer type. onViewCreated reads the arguments, creates the view models,
 * resolves the selected category, builds the tabs and listeners, and may then apply the "Others"
 * filter. A tap in the category list goes through CategoryClickListener into applyCategory, which
 * updates the activity's saved bundle and swaps in fresh child fragments; reloadPages rebuilds the
 * pages the same way. Search text goes to offerViewModel.searchOffers together with isOnline,
 * which the tab listener keeps matched to the selected tab.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Category
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import org.json.JSONObject
import unnamed.Analytics
import unnamed.CategoryAdapter
import unnamed.FragmentViewAllOffersBinding
import unnamed.OfferCardSource
import unnamed.BaseHolder
import unnamed.OfferRepository
import unnamed.OfferType
import unnamed.OfferViewModel
import unnamed.OfferPagerAdapter
import unnamed.OfferViewModelFactory
import unnamed.SharedApiViewModel

class ViewAllOffersFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it holds views only while the
     * fragment's view exists; the `binding!!` calls rely on that window.
     */
    private var binding: FragmentViewAllOffersBinding? = null
    /**
     * Arrives as a string argument and is parsed with toBoolean, so only "true" (any case) gives
     * true; when true, setupListeners opens the category list at start.
     */
    var openCategories: Boolean = false
    var offerType: String? = null
    /**
     * Defaults to true when the argument is absent; it picks the starting tab and is later
     * rewritten by the tab listener.
     */
    var isOnline: Boolean = true
    var selectedCategory: String? = null
    lateinit var offersViewModel: SharedApiViewModel
    /**
     * The list handed to each newly built child fragment: a single brand in brand mode, a single
     * category after applyCategory, and otherwise the result of loadCategories and its count
     * query.
     */
    var categories = ArrayList<String>()
    /**
     * In this class it is only written, reset to zero in onDestroy.
     */
    var pendingRequests: Int = 0
    /**
     * setupTabs sets isLoadingOnline when starting on the near-me tab and isLoadingNearby when
     * starting on the online tab.
     */
    var isLoadingOnline: Boolean = false
    var isLoadingNearby: Boolean = false
    private lateinit var offerRepo: OfferRepository

    lateinit var offerViewModel2: BaseHolder
    private lateinit var viewPagerAdapter: OfferPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentViewAllOffersBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingRequests = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        setToolbarData("", "", false, false)

        if (arguments != null) {
            // Missing or empty values leave openCategories at false.
            if (requireArguments().containsKey("openCategories") && !requireArguments().getString(
                    "openCategories"
                ).isNullOrEmpty()
            ) {
                openCategories = requireArguments().getString("openCategories").toBoolean()
            }
            if (requireArguments().containsKey("offerType")) {
                offerType = requireArguments().getString("offerType")
            }
            if (requireArguments().containsKey("isOnline")) {
                // Read only when the key is present, so an absent key keeps the default of true.
                isOnline = requireArguments().getBoolean("isOnline")
            }
        }
        offerViewModel2 = ViewModelProvider(this).get(BaseHolder::class.java)

        // Initialize ViewModel with Repository
        val offerDao: OfferCardSource = OfferRoomDatabase.Companion.getDatabase(requireContext())
            .offerDao()
        // The factory is needed because the view model takes the repository, and through it the
        // Room DAO, as a constructor argument.
        offerRepo = OfferRepository(offerDao)
        val factory: ViewModelProvider.Factory = OfferViewModelFactory(offerRepo)
        offerViewModel = ViewModelProvider(this, factory).get(OfferViewModel::class.java)

        // Scoped to this fragment rather than to the activity.
        offersViewModel = ViewModelProvider(this).get(SharedApiViewModel::class.java)

        // initialize the observer methods
        initObserver()

        // Must run after offerType is read and before setupTabs, so the child fragments receive
        // the resolved categories.
        resolveTitleFromArguments()

        setupTabs()
        setupListeners()
        // Runs after setupTabs because applyCategory replaces the pager adapter that setupTabs
        // installs.
        applyOthersFilter()
        hideLoading()
    }

    /**
     * Only these four offer types set selectedCategory; any other type, or a null offerType,
     * leaves it null. The brand and category cases also require their argument key to be present.
     */
    private fun resolveTitleFromArguments() {
        offerType?.let {
            when (it) {
                OfferType.BRAND.type -> {
                    if (requireArguments().containsKey("brand")) {
                        selectedCategory = requireArguments().getString("brand")
                        categories = arrayListOf(selectedCategory!!)
                    }
                }

                OfferType.CATEGORY.type -> {
                    if (requireArguments().containsKey("category")) {
                        selectedCategory = requireArguments().getString("category")
                        // The header is shown before the list loads, so the title appears even
                        // before any counts arrive.
                        showCategoryHeader()
                        loadCategories()
                    }
                }

                OfferType.JUST_LAUNCH.type -> {
                    selectedCategory = requireActivity().getString(R.string.just_launched_offers)
                }

                OfferType.EXPIRY_SOON.type -> {
                    selectedCategory = requireActivity().getString(R.string.expiring_offers)
                }
            }
        }

    }

    /**
     * Builds the seven category names from the embedded JSON and passes them with the request key
     * to getofferCountByCategory. When the observer fires, a non-null result replaces categories
     * and showCategories draws it. LiveData delivers only to a started lifecycle owner, so the
     * trailing check runs on the seven-name list first.
     */
    fun loadCategories() {
        val categoryArray = "{ " +
                "\t\"category\": [{ " +
                "\t\t\t\"category_name\": \"Dining\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Dining.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Shopping\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Shopping.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Entertainment\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Entertainment.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Travel\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Travel.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Wellness\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Wellness.png\" " +
                "\t\t},  " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Electronics\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Electronics.png\" " +
                "\t\t},  " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Others\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Others.png\" " +
                "\t\t} " +
                "\t] " +
                "}"
        val categoryJson = JSONObject(categoryArray)
        val categoryJsonArray = categoryJson.getJSONArray("category")

        categories = ArrayList<String>()
        val length = categoryJsonArray.length()
        // The range is half-open, giving indices 0 through 6 for the seven entries.
        for (i in 0..<length) {
            val categoryName = categoryJsonArray.getJSONObject(i).getString("category_name")
            categories.add(categoryName)
        }
        offerViewModel.getofferCountByCategory(MtuzoOfferActivity.Companion.getRequestKey(), categories)
            .observe(viewLifecycleOwner) { l ->
                if (l != null) {
                    categories = l as ArrayList<String>
                }
                showCategories(categories)
            }
        // if the selected category is same as the last, remove it
        val b = categories[categories.size-1] == selectedCategory
        // The last embedded name is "Others". If that is the selected category, it is dropped,
        // leaving six names; otherwise the list shrinks to the selected one, so "Travel" becomes
        // ["Travel"].
        if (b) {
            categories.removeAt(categories.size-1)
        } else {
            categories = arrayListOf(selectedCategory!!)
        }
    }

    /**
     * Adds one online page and one near-me page, both built with the current categories, to a new
     * pager adapter. Attaching TabLayoutMediator rebuilds the tabs from that adapter, and
     * configureTab sets their labels.
     */
    private fun setupTabs() {
        val fragments = ArrayList<Fragment>()
        // A missing offerType argument is passed on as "".
        fragments.add(TopOffersNewViewAllOnlineFrag.Companion.newInstance(categories, offerType ?: ""))
        fragments.add(TopOfferNewViewAllOfflineFrag.Companion.newInstance(categories, offerType ?: ""))
        viewPagerAdapter = OfferPagerAdapter(
            childFragmentManager, lifecycle, fragments
        )
        binding?.viewPager?.setAdapter(viewPagerAdapter)
        // Swipes are disabled, so pages change only through tab selection.
        binding?.viewPager?.setUserInputEnabled(false)

        binding?.tabLayout?.addTab(binding?.tabLayout?.newTab()?.setText("Online Offers")!!)
        binding?.tabLayout?.addTab(
            binding?.tabLayout?.newTab()?.setText("Offers Near Me")!!
        )

        TabLayoutMediator(
            binding?.tabLayout!!, binding?.viewPager!!
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                tab,
                position
            )
        }.attach()

        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Clears a focused search, sets isOnline from the tab position, and for position 1
            // also flags near-me in the activity. It then moves the pager to the matching page.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                clearSearch()
                if (tab != null && tab.position == 1) {
                    isOnline = false
                    MtuzoOfferActivity.setNearMeSelected(true)
                } else {
                    isOnline = true
                }
                binding?.viewPager?.setCurrentItem(tab?.position!!)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Starting on near-me selects tab 0 first, then selects tab 1 after 200 ms. That second
        // selection runs onTabSelected for position 1, and the loader is hidden after 400 ms. The
        // posted blocks use `binding?`, so nothing happens if the view is gone by then.
        if (isOnline) {
            binding?.tabLayout?.getTabAt(0)?.select()
            isLoadingNearby = true
        } else {
            isLoadingOnline = true
            showLoading()
            binding?.tabLayout?.getTabAt(0)?.select()
            // switch to the near-me tab once the first tab has been selected
            Handler(Looper.getMainLooper()).postDelayed({
                binding?.tabLayout?.getTabAt(1)?.select()
            }, 200)
            Handler(Looper.getMainLooper()).postDelayed({ hideLoading() }, 400)
        }
    }

    /**
     * Positions other than 0 and 1 keep whatever text the tab already has.
     */
    fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText("Online Offers")
            1 -> tab.setText("Offers Near Me")
        }
    }

    private fun initObserver() {
    }

    private fun setupListeners() {
        val event: MutableMap<String, Any?> = HashMap()
        // The event's source is the offer type, or "All_Offers" when none was passed.
        event.put("source", offerType ?: "All_Offers")
        Analytics.logEvent("mtuzo_alloffers_page_landed", event, requireContext())

        binding!!.btnToggleCategories.setOnClickListener {
            if (binding!!.rvCategory.getVisibility() == View.VISIBLE) {
                binding!!.rvCategory.setVisibility(View.GONE)
            } else {
                binding!!.rvCategory.setVisibility(View.VISIBLE)
            }
        }
        binding!!.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // A null editable becomes an empty query. Every edit, including the one made by
                // clearSearch, triggers a search for the current tab's mode.
                val query = (editable ?: "").toString()
                offerViewModel.searchOffers(query, isOnline)
            }
        })

        // Applies the openCategories argument once, at setup.
        if (openCategories) {
            binding!!.rvCategory.setVisibility(View.VISIBLE)
        }
    }

    private fun showCategoryHeader() {
        binding!!.layoutCategory.setVisibility(View.VISIBLE)
        binding!!.tvCategoryTitle.setText(selectedCategory)
    }

    /**
     * Narrows the page to one category, e.g. tapping "Dining" makes categories ["Dining"] and sets
     * the header text. The activity's saved bundle is updated only if it already holds a
     * "category" key. In that case it stores the new category and whether the list is open as the
     * string "true" or "false". The pager then gets a fresh adapter with new child fragments.
     */
    fun applyCategory(category: String?) {
        selectedCategory = category
        categories = arrayListOf(category!!)
        showCategoryHeader()
        val activity = binding!!.root.context as MtuzoOfferActivity
        val bundle = activity.savedBundle
        if (bundle != null) {
            if (bundle.containsKey("category")) {
                bundle.remove("category")
                bundle.putString("category", selectedCategory)
                bundle.putString(
                    "openCategories", (binding!!.rvCategory.getVisibility() == View.VISIBLE).toString()
                )
                (binding!!.root.context as MtuzoOfferActivity).savedBundle = bundle
            }
        }

        // load the new content in the fragments
        try {
            showLoading()

            // Specify types and initialize the fragments
            val fragments = ArrayList<Fragment>()
            fragments.add(TopOffersNewViewAllOnlineFrag.Companion.newInstance(categories, offerType ?: ""))
            fragments.add(TopOfferNewViewAllOfflineFrag.Companion.newInstance(categories, offerType ?: ""))

            viewPagerAdapter = OfferPagerAdapter(
                childFragmentManager, lifecycle, fragments
            )
            binding?.viewPager?.setAdapter(viewPagerAdapter)
            viewPagerAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes the list to the view model, then appends "Others" if missing; the argument is the
     * categories field, so this changes the field too. Each name is then matched against the
     * embedded JSON for its icon. For example, ["Dining","Travel"] becomes three Category items
     * ending with Others, and names absent from the JSON produce no item.
     */
    private fun showCategories(categories: ArrayList<String>) {
        if (this.categories == null) return
        // Parse the JSON string to a JSONArray
        val categoryArray = "{ " +
                "\t\"category\": [{ " +
                "\t\t\t\"category_name\": \"Dining\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Dining.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Shopping\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Shopping.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Entertainment\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Entertainment.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Travel\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Travel.png\" " +
                "\t\t}, " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Wellness\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Wellness.png\" " +
                "\t\t},  " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Electronics\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Electronics.png\" " +
                "\t\t},  " +
                "\t\t{ " +
                "\t\t\t\"category_name\": \"Others\", " +
                "\t\t\t\"img_url\": \"https://cdn.offers.example/images/Others.png\" " +
                "\t\t} " +
                "\t] " +
                "}"
        val categoryJson = JSONObject(categoryArray)
        val categoryJsonArray = categoryJson.getJSONArray("category")

        offerViewModel.setCategories(categories)


        if (!categories.contains("Others")) {
            categories.add("Others")
        }

        // Process each category by name
        val categoryList = ArrayList<Category>()
        for (categoryName in categories) {
            // Every name scans all seven entries, so a name listed twice yields two items.
            for (i in 0..<categoryJsonArray.length()) {
                val categoryObj = categoryJsonArray.getJSONObject(i)
                if (categoryName == categoryObj.getString("category_name")) {
                    val category = Category()
                    category.category = categoryObj.getString("category_name")
                    category.icon = categoryObj.getString("img_url")
                    categoryList.add(category)
                }
            }
        }
        binding?.rvCategory?.setAdapter(
            CategoryAdapter(
                CategoryClickListener(categoryList, this),
                categoryList,
                selectedCategory!!
            )
        )
        // The header is hidden when no name matched an embedded entry.
        binding?.layoutCategory?.setVisibility(if (categoryList.isEmpty()) View.GONE else View.VISIBLE)

        // The loader is hidden 200 ms after the list is drawn.
        Handler(Looper.getMainLooper()).postDelayed({
            hideLoading()
        }, 200)
    }

    /**
     * Holds the same Category list that the adapter shows, so a click position maps directly to an
     * entry. Each click logs an analytics event and then calls applyCategory with that entry's
     * name.
     */
    class CategoryClickListener(
        private val list: ArrayList<Category>,
        private val fragment: ViewAllOffersFragment
    ) : CategoryAdapter.Listener {
        override fun onClick(position: Int) {
            val event: MutableMap<String, Any?> = HashMap()
            event.put("Product Category", list.get(position).category!!)
            event.put("source", "All_Offers")
            Analytics.logEvent("mtuzo_category", event, fragment.requireContext())

            fragment.applyCategory(list.get(position).category!!)
        }
    }

    /**
     * Acts only when offerType matches the category type and the selected category equals "others"
     * ignoring case; "OTHERS", for example, is passed on to applyCategory unchanged.
     */
    fun applyOthersFilter() {
        if (offerType.equals(OfferType.CATEGORY.type, true)) {
            val selectedCategory = selectedCategory
            if (!selectedCategory.isNullOrEmpty() && selectedCategory.equals("others", true)) {
                applyCategory(selectedCategory)
            }
        }
    }

    /**
     * Does nothing unless the field has focus. Clearing the text fires the watcher with an empty
     * query before focus is dropped.
     */
    fun clearSearch() {
        if (binding!!.etSearch.isFocused) {
            binding!!.etSearch.text.clear()
            binding!!.etSearch.clearFocus()
        }
    }

    /**
     * Selecting a different tab runs onTabSelected; a position with no tab is ignored.
     */
    fun selectTab(position: Int) {
        binding!!.tabLayout.getTabAt(position)?.select()
    }

    /**
     * Rebuilds both pages from the current categories and offer type, then after 30 ms reselects
     * the given tab and hides the loader.
     */
    fun reloadPages(position: Int) {
        // load the new content in the fragments
        try {
            showLoading()

            // Specify types and initialize the fragments
            val offerTypee = offerType ?: ""
            val fragments = ArrayList<Fragment>()
            fragments.add(TopOffersNewViewAllOnlineFrag.Companion.newInstance(categories, offerTypee))
            fragments.add(TopOfferNewViewAllOfflineFrag.Companion.newInstance(categories, offerTypee))

            viewPagerAdapter = OfferPagerAdapter(
                childFragmentManager, lifecycle, fragments
            )
            binding?.viewPager?.setAdapter(viewPagerAdapter)
            viewPagerAdapter.notifyDataSetChanged()
            Handler(Looper.getMainLooper()).postDelayed({
                binding?.tabLayout?.getTabAt(position)?.select()
                hideLoading()
            }, 30)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
