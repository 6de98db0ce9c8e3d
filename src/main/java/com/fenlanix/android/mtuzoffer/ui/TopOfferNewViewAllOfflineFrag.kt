/*
 * Loads nearby offline offers for one category, caches them in the local offer store and shows
 * their details in a horizontal list. When the view is created it registers observers, registers a
 * GPS-mode receiver and asks for the offline offer count. The count observers call getOffers.
 * getOffers either starts a per-card "offers_near_me" chain or reads the cached offers through
 * observeOfferList. The chain runs requestNearbyOffers, then the offlineOffersLiveData observer,
 * then handleOfferResults, then the next card. When the last card is done, cached offers are
 * reloaded and their details requested. cardIndex and offlineResults live in the companion object,
 * so every instance of this fragment shares them.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OfflineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import androidx.core.content.ContextCompat
import unnamed.GpsStateReceiver
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import unnamed.NetworkResult
import unnamed.OfferType
import unnamed.OfferDetailAdapter2
import unnamed.OfferRepository
import unnamed.PermissionHelper
import unnamed.PrefsUtil
import unnamed.SkeletonLoader2
import unnamed.TopOfferRvBinding
import unnamed.HomeViewModel
import unnamed.skeleton
import unnamed.showFragmentErrorToast

class TopOfferNewViewAllOfflineFrag : BaseFragment(), View.OnClickListener {

    private lateinit var binding: TopOfferRvBinding
    /**
     * Set only from the "offerType" argument, and refreshBrandHeader reads it, so the fragment
     * must be built through newInstance or that read throws.
     */
    private lateinit var offerType: String
    /**
     * categories[0] is read in several methods, so the argument list must hold at least one entry.
     */
    private var categories: ArrayList<String> = arrayListOf()
    private var selectedCategory: String = ""
    /**
     * Holds the cached offers last delivered by observeOfferList; updateOffersVisibility looks
     * only at this list, not at the detail results.
     */
    private var offers: ArrayList<Offer>? = null
    /**
     * Together with pendingOffers, decides in getOffers whether a fresh nearby fetch starts; a new
     * chain starts only while both are zero.
     */
    private var totalOffers = 0
    private var pendingOffers = 0
    /**
     * Set once getOffers starts a location-backed fetch, so later count callbacks go to the cache
     * path; fetchLastLocation clears it when GPS is off so a later call can try again.
     */
    private var locationRequested = false
    /**
     * Created anew for each request and hidden once a list or an empty count is bound.
     */
    private var offerSetup: SkeletonLoader2? = null
    private lateinit var viewAllModel: HomeViewModel
    private lateinit var offerRepository: OfferRepository
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Kept so onDestroyView can unregister the same receiver.
     */
    private var gpsReceiver: GpsStateReceiver? = null

    /**
     * Handles the answer to the permission sheet; only the coarse location entry of the result map
     * is checked.
     */
    private val permissionLauncher = registerForActivityResult(RequestMultiplePermissions()){ result ->

        var locationPermissionGranted  =false
        if(result[android.Manifest.permission.ACCESS_COARSE_LOCATION] == true)
        {
            locationPermissionGranted = true
        }
        if(locationPermissionGranted ){

            // Granted: the sheet closes, the activity is asked to prompt for location settings,
            // and the last known location is fetched straight away.
            dismissBottomSheet()
            val activity = requireActivity() as MtuzoOfferActivity
            activity.requestLocationSettings()
            fetchLastLocation()
        }else{

            // Denied with no rationale to show: the user is pointed to system settings. Denied
            // otherwise: the parent pager is switched to its first tab. Both paths hide the list.
            if (!PermissionHelper.shouldShowRationale(
                    requireActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                dismissBottomSheet()
                sharedViewModel.setLoading(true)
                setOffersVisible(false)

                showToast(
                    "Please allow Location permission from settings",
                    Toast.LENGTH_LONG
                )
            } else{
                sharedViewModel.setLoading(true)
                (parentFragment as ViewAllTopOffersFragment).selectTab(0)
                dismissBottomSheet()
                setOffersVisible(false)
            }
        }

    }

    companion object {
        /**
         * Fallback rows built from cached offers in requestOfferDetails; they are shown when the
         * detail request yields nothing.
         */
        private var offlineResults: ArrayList<OfflineOfferAPIResult> = arrayListOf()
        /**
         * Position in MtuzoOfferActivity.cardList of the card whose nearby offers are being
         * fetched; it is reset to 0 before each chain and advanced after each response.
         */
        private var cardIndex = 0

        /**
         * The bundle keys here must match the ones read in onViewCreated.
         */
        fun newInstance(
            category: ArrayList<String>,
            offerType: String
        ): TopOfferNewViewAllOfflineFrag {
            val args = Bundle()
            args.putStringArrayList("category", category)
            args.putString("offerType", offerType)
            val fragment = TopOfferNewViewAllOfflineFrag()
            fragment.arguments = args

            return fragment
        }


    }
    /**
     * Shows a skeleton and sends one "offers_near_me" request for a single card code; the answer
     * arrives on offlineOffersLiveData, whose observer moves the chain forward.
     */
    private fun requestNearbyOffers(lat: String, long: String, selectedBankCode: String) {

        binding.rvAllOffers.layoutManager =
            LinearLayoutManager(
                binding.rootView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        offerSetup = binding.rvAllOffers.skeleton()
        offerSetup!!.show()
        val obj = JsonObject()
        // requireActivity throws when detached, so the request is built only while the fragment is
        // added.
        if (isAdded) {
            val obj1 = (requireActivity() as MtuzoOfferActivity).addClientCredentials(obj)
            obj1.addProperty("action", "offers_near_me")
            obj1.addProperty("user_latitude", lat)
            obj1.addProperty("user_longitude", long)
            obj1.addProperty("cardcodes", selectedBankCode)
            val userGid = PrefsUtil.getInstance(requireContext()).userGid
            val accessToken = PrefsUtil.getInstance(requireContext()).accessToken
            viewAllModel.hitOfflineOfferAPI(obj1, userGid, accessToken)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // Asks for a single high-accuracy fix; numUpdates 1 ends the request after the first
        // result.
        val locationRequest = LocationRequest.create()
            .setNumUpdates(1)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setInterval(0)
        try {

            // Nothing is requested unless coarse location is granted at this moment.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, object :
                    LocationCallback() {
                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                        if (!locationAvailability.isLocationAvailable) {
                            showToast("Please enable location service", Toast.LENGTH_SHORT)
                        }
                    }

                    override fun onLocationResult(result: LocationResult) {
                        val location = result.lastLocation
                        if (location != null) {
                            appSharedPref.setLatitude(location.latitude.toString())
                            appSharedPref.setLongitude(location.longitude.toString())

                            // A new fix restarts the card chain from the first card.
                            cardIndex = 0 // reset count
                            // cardIndex was just set to 0, so this only checks that the card list
                            // is not empty.
                            if (cardIndex < MtuzoOfferActivity.cardList.size) {
                                requestNearbyOffers(
                                    location.latitude.toString(),
                                    location.longitude.toString(),
                                    MtuzoOfferActivity.cardList[cardIndex].cardCode
                                )
                            }

                        } else {
                            // A result without a location falls back to fetchLastLocation, which
                            // may call back into this method.
                            fetchLastLocation()
                        }
                    }
                }, null)
            }
        } catch (e: Exception) {
            // Any failure here is swallowed, with no retry and no message to the user.
            e.message
        }



    }

    /**
     * Registers a receiver for location-mode changes and triggers the first count request.
     */
    private fun registerLocationReceiver() {

        // The answer to this count request reaches the offerOfflineCount observer, which calls
        // getOffers and starts the whole load.
        offerViewModel.getOfferOfflineCount(MtuzoOfferActivity.selectedCardCode)

        val receiver =
            GpsStateReceiver(object :
                GpsStateReceiver.LocationCallBack {
                override fun onGpsEnabled() {

                    if (!isAdded) return
                    refreshBrandHeader()
                }

                override fun onGpsDisabled() {

                    if (!isAdded) return

                    val locationManager =
                        requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Re-reads the GPS provider after 500 ms, so a mode change that ends with GPS
                    // on still refreshes the header; otherwise loading stops and a toast asks for
                    // GPS.
                    Handler(Looper.myLooper()!!).postDelayed({
                        checkGpsProvider(locationManager)
                    }, 500)

                }

                fun checkGpsProvider(locationManager: LocationManager) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        refreshBrandHeader()
                    } else {
                        hideLoading()
                        showToast("Please enable GPS for current location", Toast.LENGTH_SHORT)
                    }
                }
            })

        // MODE_CHANGED_ACTION is broadcast when the device location mode changes, which covers
        // both turning GPS on and turning it off.
        val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        requireActivity().registerReceiver(receiver, filter)
        gpsReceiver = receiver
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = TopOfferRvBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        // Unregistered before super while the activity is still reachable; clearing the field
        // stops a second unregister on a later destroy.
        gpsReceiver?.let { requireActivity().unregisterReceiver(it) }
        gpsReceiver = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // isCardMode is a flag on the activity; onViewCreated skips the refresh while it is set,
        // so the refresh happens here once and the flag is cleared.
        if (MtuzoOfferActivity.isCardMode) {
            refreshBrandHeader()
            MtuzoOfferActivity.isCardMode = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey("offerType")) {
                offerType = it.getString("offerType")!!
            }

            if (it.containsKey("category")) {
                categories = it.getStringArrayList("category")!!
            }
        }

        // The local name shadows the field; the DAO is wrapped in a repository and stored on the
        // field.
        val offerRepository = OfferRoomDatabase.getDatabase(requireContext()).offerDao()
        this.offerRepository = OfferRepository(offerRepository)

        // Scoped to this fragment, so the offline-offer results observed below belong to this
        // fragment only.
        viewAllModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Observers are attached before registerLocationReceiver fires the first count request.
        observeViewModel()
        registerLocationReceiver()
        if (!MtuzoOfferActivity.isCardMode) {
            refreshBrandHeader()
        }
    }

    fun observeViewModel() {
        // Success with a true flag either advances the card chain or stores the returned offers;
        // every other outcome ends loading.
        viewAllModel.offlineOffersLiveData.observe(viewLifecycleOwner) {
            if (it is NetworkResult.ResourceSuccess) {
                if (it.value.data?.success == true) {
                    // A null response means this card has no nearby offers. For example, with 3
                    // cards and cardIndex 2, the index becomes 3, no card is left, and the cached
                    // list is reloaded instead.
                    if (it.value.data?.response == null) {
                        cardIndex++
                        if (cardIndex < MtuzoOfferActivity.cardList.size) {
                            requestNearbyOffers(
                                appSharedPref.latitude.toString(),
                                appSharedPref.longitude.toString(),
                                MtuzoOfferActivity.cardList[cardIndex].cardCode
                            )
                        }else{
                            refreshBrandHeader()
                            observeOfferList()
                        }
                    } else {
                        // The stored count is overwritten by each card that returns offers.
                        appSharedPref.setOfferCount(it.value.data?.response!!.size)
                        handleOfferResults(it.value.data?.response!!)
                    }

                } else {
                    // The server answered but flagged failure.
                    hideLoading()
                    showToast(
                        "Unable to get offers at the moments, check after some time."
                    )
                }
            } else if (it is NetworkResult.ResourceError) {
                hideLoading()
                showFragmentErrorToast(it)
            } else {
                // Any other state, such as loading, only hides the loader.
                hideLoading()
            }
        }

        // Binds full details when any arrived; otherwise it shows the fallback rows built in
        // requestOfferDetails.
        homeViewModel.offlineOfferDetailsLiveData.observe(viewLifecycleOwner) {
            updateOffersVisibility()
            if (!it.isNullOrEmpty()) {
                updateOfferCount(it.size)
                showOfferDetailAdapter(it)
            } else {
                if (offlineResults.isNotEmpty()) {
                    updateOfferCount(offlineResults.size)
                    showOfflineOffers(offlineResults)
                }
            }
        }

        // A brand count of 5 sets totalOffers to 5, so getOffers reads the cache instead of
        // starting a location fetch; a null count becomes 0.
        offerViewModel.offerByBrandCount.observe(viewLifecycleOwner) {
            totalOffers = it ?: 0
            onOffersRequested(categories[0], it.toString(), isOthers = false, isInitial = false)
            getOffers()
        }

        offerViewModel.offerByOtherCount.observe(viewLifecycleOwner) {
            totalOffers = it ?: 0
            onOffersRequested("Others", it.toString(), isOthers = false, isInitial = false)
            getOffers()
        }

        offerViewModel.offerOfflineCount.observe(viewLifecycleOwner) {

            // A non-zero offline count also sends getOffers to the cache path.
            pendingOffers = it ?: 0
            getOffers()
        }
    }

    /**
     * Caches each returned offer with its card code, then moves on to the next card.
     */
    private fun handleOfferResults(offers: List<OfflineOfferAPIResult>) {
        for (offer in offers) {
            // Rows without an offer code or with no card codes are skipped.
            if (offer.offer_code != null && !offer.cardcodes.isNullOrEmpty()) {
                offerViewModel.insertOffer(
                    Offer(
                        offer.offer_code!!,
                        offer.outlet_name,
                        offer.img_url,
                        offer.outlet_distance,
                        offer.img_url,
                        offer.outlet_code,
                        offer.highlight,
                        offer.category,
                        offer.expiry_date,
                        false
                    )
                )

                // Only the first card code of a row is linked to its offer.
                offerViewModel.insertCardCode(
                    CardCode(
                        cardCode = offer.cardcodes?.get(0) ?: "",
                        offerCode = offer.offer_code!!
                    )
                )
            }
        }
        // The chain continues only while cards remain and both saved coordinates are non-null;
        // otherwise it ends by reloading the header, the cached list and the parent tab at
        // position 1.
        cardIndex++
        if (cardIndex < MtuzoOfferActivity.cardList.size &&
            appSharedPref.latitude != null && appSharedPref.longitude != null
        ) {
            requestNearbyOffers(
                appSharedPref.latitude.toString(), appSharedPref.longitude.toString(),
                MtuzoOfferActivity.cardList[cardIndex].cardCode
            )
        }else{
            refreshBrandHeader()
            observeOfferList()  // Reload the offers
            (parentFragment as ViewAllTopOffersFragment).reloadPagerAt(tabPosition = 1)
        }
     }

    fun onOffersRequested(
        category: String,
        offerCount: String,
        isOthers: Boolean,
        isInitial: Boolean
    ) {


    }

    /**
     * Shows the list area when cached offers exist and the empty view otherwise.
     */
    fun updateOffersVisibility() {
        if (!offers.isNullOrEmpty()) {
            setOffersVisible(true)
        } else {
            setOffersVisible(false)
        }

    }

    /**
     * Builds one placeholder row and one "offer_detail" request per offer, in the same order, then
     * sends them all at once starting at index 0.
     */
    fun requestOfferDetails(offerList: ArrayList<Offer>) {
        val detailRequests = ArrayList<JsonObject>()
        binding.rvAllOffers.layoutManager =
            LinearLayoutManager(
                binding.rootView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        offerSetup = binding.rvAllOffers.skeleton()
        offerSetup!!.show()
        // Replaces the shared fallback rows, so rows from an earlier list do not remain.
        offlineResults = arrayListOf()
        for (i in 0 until offerList.size) {
            // Placeholder entry shown when the detail request returns nothing
            val result = OfflineOfferAPIResult()
            result.outlet_name = offerList[i].brandName
            result.img_url = offerList[i].imgUrl
            result.highlight = offerList[i].highlight
            result.expiry_date = offerList[i].expiry_date
            offlineResults.add(result)

            val obj = JsonObject()
            val obj1 = (requireActivity() as MtuzoOfferActivity).addClientCredentials(obj)
            obj1.addProperty("action", "offer_detail")
            // Missing coordinates are sent as empty strings.
            obj1.addProperty("user_latitude", appSharedPref.latitude ?: "")
            obj1.addProperty("user_longitude", appSharedPref.longitude ?: "")
            obj1.addProperty("offer_code", offerList[i].offerCode)
            obj1.addProperty("outlet_code", offerList[i].brandCode ?: "")
            detailRequests.add(obj1)
        }
        val userGid = PrefsUtil.getInstance(requireContext()).userGid
        val accessToken = PrefsUtil.getInstance(requireContext()).accessToken
        homeViewModel.hitRecursiveOfflineOfferDetailAPI(detailRequests, userGid, accessToken, 0, offerList.size)
    }

    /**
     * Does work only for the BRAND offer type: it requests the brand offer count for the selected
     * card and sets the empty-state text. Other types change nothing here.
     */
    fun refreshBrandHeader() {
        if (offerType == OfferType.BRAND.type) {
            selectedCategory = categories[0]
            offerViewModel.getOfferByBrandCount(MtuzoOfferActivity.selectedCardCode, categories[0])
            binding.vaText.text = requireActivity().getString(R.string.brand_offline_not_have_any_offers)
        }

    }

    fun observeOfferList() {
        // A first category of "others", in any case, swaps in the view model's bank names as the
        // category filter.
        val selectedCategories = if (!categories.isNullOrEmpty() && categories[0].equals(
                "others", ignoreCase = true
            )
        ) {
            homeViewModel.bankNames
        } else {
            categories
        }

        val offerData = offerViewModel.getOffers(
            offerType = offerType,
            cardCode = MtuzoOfferActivity.selectedCardCode,
            category = selectedCategories,
            nearMe = false
        )

        // An empty result shows the empty view; a non-empty one is stored and triggers detail
        // requests.
        offerData.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty()) {
                setOffersVisible(false)
            } else {
                val offersList = arrayListOf<Offer>()
                offersList.addAll(it)
                offers = offersList

                requestOfferDetails(offersList)
            }
        })
    }

    fun hasSavedLocation(): Boolean {
        // A saved location counts only when both latitude and longitude are non-empty.
        return !appSharedPref?.longitude.isNullOrEmpty() && !appSharedPref?.latitude.isNullOrEmpty()
    }

    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With GPS off, nothing is fetched and locationRequested is cleared so getOffers can start
        // again later.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationRequested = false
            return
        }
        try {
            // Assigns the client that requestLocationUpdates uses; that method is reached only
            // from this listener, after the assignment.
            fusedLocationProviderClient = LocationServices
                .getFusedLocationProviderClient(requireActivity())
            fusedLocationProviderClient.lastLocation
                .addOnCompleteListener { task: Task<Location?> ->
                    if (!task.isSuccessful) {
                        requestLocationUpdates()
                    } else {
                        if (task.result != null) {
                            appSharedPref.setLatitude(task.result?.latitude.toString())
                            appSharedPref.setLongitude(task.result?.longitude.toString())
                            cardIndex = 0 // reset count
                            if (MtuzoOfferActivity.cardList.size > 0) {
                                requestNearbyOffers(
                                    task.result!!.latitude.toString(),
                                    task.result!!.longitude.toString(),
                                    MtuzoOfferActivity.cardList[cardIndex].cardCode
                                )
                            }
                        } else {
                            requestLocationUpdates()
                        }
                    }

                }
        } catch (e: SecurityException) {
            // A security failure is swallowed and no location is fetched.
            e.message
        }


    }

    fun updateOfferCount(offercount: Int?) {
        if (offercount != null) {
            // Only counts above one get the plural "Offers"; 0 and 1 both read "Offer".
            val plural = if (offercount > 1) "s " else " "
            binding.tvLabel1Field.text = "$offercount Offer$plural from ${categories[0]}"

        } else {
            // A null count hides the skeleton, the label and its divider.
            offerSetup?.hideSkeleton()
            binding.tvLabel1Field.visibility = View.GONE
            binding.ivDiv1.visibility = View.GONE
        }
    }

    /**
     * Binds the placeholder rows with no detail list, used when the detail request returned
     * nothing.
     */
    fun showOfflineOffers(list: ArrayList<OfflineOfferAPIResult>) {
        updateOffersVisibility()
        binding.rvAllOffers.layoutManager =
            LinearLayoutManager(
                binding.rootView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        offerSetup?.hideSkeleton()
        val adapter = OfferDetailAdapter2(binding.rootView.context, null, list)
        binding.rvAllOffers.adapter = adapter


    }

    /**
     * Binds the full detail list with an empty placeholder list.
     */
    fun showOfferDetailAdapter(list: ArrayList<OfflineOfferDetailResponse>) {
        updateOffersVisibility()
        binding.rvAllOffers.layoutManager =
            LinearLayoutManager(
                binding.rootView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        offerSetup?.hideSkeleton()

        val adapter =
            OfferDetailAdapter2(binding.rootView.context, list, listOffers = arrayListOf())
        binding.rvAllOffers.adapter = adapter


    }

    /**
     * Switches between the list with its count header and the empty view; loading is hidden in
     * both cases.
     */
    fun setOffersVisible(visible: Boolean) {
        if (!visible) {
            binding.rlOfferCountViewContainer.visibility = View.GONE
            binding.rvAllOffers.visibility = View.GONE
            binding.vaNoOffers.visibility = View.VISIBLE
        } else {
            binding.rlOfferCountViewContainer.visibility = View.VISIBLE
            binding.rvAllOffers.visibility = View.VISIBLE
            binding.vaNoOffers.visibility = View.GONE
        }
        hideLoading()
    }

    fun getOffers() {
        // Example: with totalOffers 0, pendingOffers 0 and no request yet, a saved location starts
        // the chain at card 0. Without one, the last location is fetched if permission is held, or
        // the permission sheet is shown. Any non-zero count reads the cache.
        if (totalOffers <= 0 && pendingOffers == 0 && !locationRequested) {
            locationRequested = true

            if (hasSavedLocation()) {
                cardIndex = 0 // reset count
                if (MtuzoOfferActivity.cardList.size > 0) {
                    requestNearbyOffers(
                        appSharedPref?.latitude!!, appSharedPref?.longitude!!,
                        MtuzoOfferActivity.cardList[cardIndex].cardCode
                    )
                }
            } else {
                if (hasLocationPermission(requireContext())) {
                    fetchLastLocation()
                } else {
                    sharedViewModel.setLoading(false)
                    showLocationDialog(this)
                }
            }
        } else {
            observeOfferList()
        }
    }

    override fun onClick(view: View?) {
        // The allow button on the permission sheet launches the system request; cancel closes the
        // sheet and shows the empty view.
        when (view?.id) {
            R.id.tvAllowPermissionBtn -> {
                permissionLauncher.launch(permissions)
            }

            R.id.tvCancelLocationPermissionBtn -> {
                sharedViewModel.setLoading(true)
                dismissBottomSheet()
                setOffersVisible(false)
            }
        }
    }
}
