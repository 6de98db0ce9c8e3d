/*
 * Shows nearby offline offers in two lists, just launched and expiring soon, after getting the
 * user's location and asking the server for offers one card at a time. The location comes from
 * stored coordinates, the fused provider's last location, or one fresh high-accuracy update. A GPS
 * mode broadcast receiver and the shared loading LiveData restart that path when GPS or the
 * permission answer changes. Each nearby answer is stored through offerViewModel, then the next
 * card in MtuzoOfferActivity.cardList is requested through the shared currentOfferIndex until the
 * list ends, when the just-launched and expiring-soon queries run. Their LiveData fill the lists
 * or the empty state, and a tapped offer opens details, with fields copied from the list item as a
 * fallback.
 */
package com.fenlanix.android.mtuzoffer.ui

import android.Manifest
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
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OfflineOfferAPIResult
import unnamed.Analytics
import unnamed.GpsStateReceiver
import unnamed.NetworkResult
import unnamed.OfferAdapter
import unnamed.OfferClickListener
import unnamed.OfferNearMeBinding
import unnamed.OfferType
import unnamed.PrefsUtil
import unnamed.SharedApiViewModel
import unnamed.showFragmentErrorToast

/**
 * Implements View.OnClickListener so the fragment itself can be handed over, as in
 * showLocationDialog(this), and receive the Allow and Cancel button ids in onClick.
 */
class HomeOfferNearMeFrag : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; every use dereferences it with !!, so each caller assumes the view
     * already exists.
     */
    private var binding: OfferNearMeBinding? = null


    /**
     * Position in MtuzoOfferActivity.cardList of the card whose nearby offers were last requested.
     * With three cards: card 0 is requested, each answer increments it to 1 and then 2, and the
     * increment to 3 fails the size check, so the just-launched and expiring-soon queries run
     * instead.
     */
    private var currentOfferIndex = 0

    private var trendingAdapter: OfferAdapter? = null
    private var expiringSoonAdapter: OfferAdapter? = null
    private var currentLocation: Location? = null

    /**
     * Starts at 2. An empty expiring-soon emission while at 2 moves it to 0 and tries the next
     * card; any non-empty list sets 1; only at 0 does an empty list show the empty state.
     */
    private var offersLoadState = 2 // 0 -> false / 1 -> true / 2 -> in loading
    /**
     * True from an offer tap until the detail response arrives; only then does the detail observer
     * bind a non-null server response.
     */
    private var offerNavigationPending = false
    /**
     * Keeps the location-settings prompt from being requested again; both GPS receiver callbacks
     * clear it.
     */
    private var gpsPromptShown = false
    /**
     * Kept only so onDestroyView can unregister the receiver registered in
     * setupLocationReceiverAndClicks.
     */
    private var gpsStateReceiver: GpsStateReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OfferNearMeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Re-check location permission when fragment is visible
        refreshLocationState()
    }

    override fun onDestroyView() {
        // Pairs with the registration made in onViewCreated; clearing the field means a later call
        // does not unregister the same receiver twice.
        gpsStateReceiver?.let { requireActivity().unregisterReceiver(it) }
        gpsStateReceiver = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so its loading LiveData carries the permission answer between
        // this fragment and whatever else sets it.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedApiViewModel::class.java]
        // Observers use viewLifecycleOwner, so they stop with the view and are attached again each
        // time the view is recreated.
        initObserver()
        setupLocationReceiverAndClicks()

        // Permission launcher
        permissionLauncherLocation =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                ActivityResultCallback<Map<String, Boolean>> { permissions ->
                    val fineLocationGranted =
                        permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true

                    // Only the coarse-location entry of the result map is read. When granted,
                    // setLoading(true) hands over to the loading observer, which fetches the
                    // location or asks for GPS settings.
                    if (fineLocationGranted) {
                        dismissBottomSheet()
                        sharedViewModel.setLoading(true)
                    } else {
                        // Check if user denied permanently
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        ) {
                            // After a denial, no rationale to show means the system will not ask
                            // again, so the toast points to settings; setLoading(false) makes the
                            // loading observer switch the parent to tab 0.
                            sheetShown = true
                            dismissBottomSheet()
                            sharedViewModel.setLoading(false)
                            showToast("Please allow Location permission from settings", Toast.LENGTH_LONG)
                        } else {
                            // Normal denial
                            sheetShown = true
                            // A plain denial ends the same way as a permanent one, only with a
                            // different toast.
                            dismissBottomSheet()
                            showToast(getString(R.string.permission_deny_text))
                            sharedViewModel.setLoading(false)
                        }
                    }
                }
            )
    }

    /**
     * With permission and stored coordinates, loads card offers at once; with permission but no
     * usable coordinates, setLoading(true) triggers the location fetch. Either check passes if one
     * value qualifies: lat "12.3" with lng null is non-empty and not "null", so offers load.
     */
    private fun refreshLocationState() {
        if (hasLocationPermission(requireContext())) {
            val lat = appSharedPref.latitude
            val lng = appSharedPref.longitude
            if (!lat.isNullOrEmpty() || !lng.isNullOrEmpty()) {
                if (!lat.equals("null", true) || !lng.equals("null", true))
                    // The card code comes from preferences, or the activity's selected card when
                    // none is stored.
                    offerViewModel.loadCardOffers(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
                else {
                    // Both stored values are the text "null" (case ignored), so a fresh location
                    // is needed.
                    sharedViewModel.setLoading(true)
                }
            } else {
                sharedViewModel.setLoading(true)
            }
        } else {
            // Without permission, offers load for the card alone and no location is fetched.
            offerViewModel.loadCardOffers(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
        }
    }

    private fun setupLocationReceiverAndClicks() {
        // The skeleton runs until one of the offer observers stops it.
        binding!!.skeletonLoader.start()
        // Broadcast callbacks can arrive while the fragment is detached, so each checks isAdded
        // before touching the activity or context.
        val locationStateReceiver = GpsStateReceiver(object : GpsStateReceiver.LocationCallBack {
            override fun onGpsEnabled() {
                gpsPromptShown = false
                if (isAdded) refreshLocationState()
            }

            override fun onGpsDisabled() {
                gpsPromptShown = false
                if (isAdded) {
                    val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // The GPS provider is checked again after 500 ms, so a disabled report soon
                    // followed by enabled still leads to a location fetch instead of the toast.
                    Handler(Looper.myLooper()!!).postDelayed({
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            fetchLastLocation()
                        } else {
                            hideLoading()
                            showToast("Please enable GPS for current location", Toast.LENGTH_SHORT)
                        }
                    }, 500)
                }
            }
        })
        // Registered on the activity for location mode changes and unregistered in onDestroyView.
        requireActivity().registerReceiver(
            locationStateReceiver,
            IntentFilter("android.location.MODE_CHANGED")
        )
        gpsStateReceiver = locationStateReceiver

        // Both view-all buttons open the same destination, differing only in offerType; isOnline
        // false marks these as offline offers.
        binding!!.justLaunchedViewAll.setOnClickListener { view ->
            val bundle = Bundle().apply {
                putString("offerType", OfferType.JUST_LAUNCH.type)
                putBoolean("isOnline", false)
            }
            navigateToFragment(R.id.view_all_offers_fragment, bundle)
        }
        binding!!.expiringSoonViewAll.setOnClickListener { view ->
            val bundle = Bundle().apply {
                putString("offerType", OfferType.EXPIRY_SOON.type)
                putBoolean("isOnline", false)
            }
            navigateToFragment(R.id.view_all_offers_fragment, bundle)
        }
    }

    /**
     * Gets the fused provider's cached location and passes the finished task to
     * onLastLocationResult. A SecurityException ends the attempt with no further step.
     */
    private fun fetchLastLocation() {
        try {
            // Assigns the client that requestFreshLocation later reuses, so this must run first.
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            val task = fusedLocationProviderClient.lastLocation
            task.addOnCompleteListener {
                onLastLocationResult(it)
            }
        } catch (e: SecurityException) {
            e.message
        }
    }

    /**
     * A successful non-null location is saved to preferences and the card walk restarts at index
     * 0. A failed task or null result falls back to a single fresh update. An empty cardList means
     * no request is sent.
     */
    private fun onLastLocationResult(task: Task<Location?>) {
        if (task.isSuccessful) {
            currentLocation = task.result
            if (currentLocation != null) {
                appSharedPref.latitude = task.result?.latitude.toString()
                appSharedPref.longitude = task.result?.longitude.toString()
                currentOfferIndex = 0
                if (MtuzoOfferActivity.cardList.size > 0) {
                    requestNearbyOffers(
                        currentLocation!!.latitude.toString(),
                        currentLocation!!.longitude.toString(),
                        MtuzoOfferActivity.cardList[currentOfferIndex].cardCode
                    )
                }
            } else {
                requestFreshLocation() // fallback to FusedLocation
            }
        } else {
            requestFreshLocation() // fallback
        }
    }

    /**
     * Attaches all observers: offer detail, the two local offer lists, nearby offers from the
     * server, the permission-driven loading flag and card selection.
     */
    private fun initObserver() {
        // Offer detail
        homeViewModel.offlineOfferDetailLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { response ->
                when (response) {
                    is NetworkResult.ResourceSuccess -> {
                        // Success without a response always binds the copied fallback; success
                        // with a response binds it only while a tap is pending; a failed flag or
                        // error binds the fallback only while pending.
                        if (response.value.data?.success == true) {
                            if (response.value.data?.response == null) {
                                bindOfferDetails(offerDetailResult)
                            } else if (isOfferNavigationPending()) {
                                bindOfferDetails(response.value.data?.response!!)
                            }
                        } else {
                            hideLoading()
                            if (isOfferNavigationPending()) bindOfferDetails(offerDetailResult)
                        }
                    }

                    is NetworkResult.ResourceError -> {
                        if (isOfferNavigationPending()) bindOfferDetails(offerDetailResult)
                        showFragmentErrorToast(response)
                    }
                }
                // Cleared after every non-null answer, so a later emission does not bind again.
                offerNavigationPending = false
            }
        })

        // Nearby offers
        offerViewModel.expirySoonOffers.observe(viewLifecycleOwner, Observer { offers ->
            if (!offers.isNullOrEmpty()) {
                // Any non-empty list shows content and fixes the state at 1.
                binding!!.skeletonLoader.stop()
                binding!!.offersContent.visibility = View.VISIBLE
                binding!!.emptyStateLayout.visibility = View.GONE
                offersLoadState = 1
                setupExpiringSoonAdapter(offers)
                MtuzoOfferActivity.isUsingLocalCache = false
            } else if (offersLoadState == 2) {
                // The first empty list during loading tries the next card, using stored
                // coordinates when no live location exists; later empty lists reach the
                // empty-state branch below.
                offersLoadState = 0

                // With two cards and index 0, the increment gives 1 < 2, so card 1 is requested;
                // with index 1, it gives 2 and nothing is sent.
                if ((++currentOfferIndex) < MtuzoOfferActivity.cardList.size && (currentLocation != null || appSharedPref.latitude != null)) {
                    requestNearbyOffers(
                        currentLocation?.latitude?.toString() ?: appSharedPref.latitude!!,
                        currentLocation?.longitude?.toString() ?: appSharedPref.longitude!!,
                        MtuzoOfferActivity.cardList[currentOfferIndex].cardCode
                    )
                }
            }
            else if (offersLoadState == 0) {
                // State 0 means an empty result was already seen, so the empty message replaces
                // the content.
                binding!!.skeletonLoader.stop()
                binding!!.offersContent.visibility = View.GONE
                binding!!.emptyStateLayout.visibility = View.VISIBLE
                binding!!.emptyStateText.text =
                    requireActivity().getString(R.string.home_not_have_any_offers)
            }
        })

        // Trending offers
        offerViewModel.justLaunchOffers.observe(viewLifecycleOwner, Observer { offers ->
            if (!offers.isNullOrEmpty()) {
                // Same handling as the expiring-soon list, without the next-card retry.
                binding!!.skeletonLoader.stop()
                binding!!.offersContent.visibility = View.VISIBLE
                binding!!.emptyStateLayout.visibility = View.GONE
                offersLoadState = 1
                setupTrendingAdapter(offers)
            } else if (offersLoadState == 0) {
                // An empty list while still at state 2 changes nothing here; the expiring-soon
                // observer does that transition.
                binding!!.skeletonLoader.stop()
                binding!!.offersContent.visibility = View.GONE
                binding!!.emptyStateLayout.visibility = View.VISIBLE
                binding!!.emptyStateText.text =
                    requireActivity().getString(R.string.home_not_have_any_offers)
            }
            // The loader is hidden 400 ms after every emission, whether or not offers arrived.
            Handler(Looper.getMainLooper()).postDelayed({
                hideLoading()
            }, 400)
        })

        // Handle offline offers API
        // The activity's LiveData still holds the last nearby answer (maybe of a card deleted since) until this
        // page's own request is answered: that answer is not filed again.
        val earlier = homeViewModel.offlineOffersLiveData.value
        homeViewModel.offlineOffersLiveData.observe(viewLifecycleOwner, Observer {
            // Compared by identity, so only the exact object present before observing is skipped;
            // a new response passes even if its content matches.
            if (it === earlier) return@Observer
            it?.let { response ->
                when (response) {
                    is NetworkResult.ResourceSuccess -> {
                        if (response.value.data?.success == true) {
                            if (response.value.data?.response == null) {
                                // A card with no nearby offers advances to the next card, but only
                                // while a live location is held.
                                if ((++currentOfferIndex) < MtuzoOfferActivity.cardList.size && currentLocation != null) {
                                    requestNearbyOffers(
                                        currentLocation!!.latitude.toString(),
                                        currentLocation!!.longitude.toString(),
                                        MtuzoOfferActivity.cardList[currentOfferIndex].cardCode
                                    )
                                } else {
                                    // At the end of the card list, or with no live location, the
                                    // local queries run for the saved card.
                                    offerViewModel.get5JustLaunchOfferNearMe(
                                        appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode
                                    )
                                    offerViewModel.get5ExpSoonOfferNearMe(
                                        appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode
                                    )
                                }
                            } else {
                                // Offers are stored and the card walk continues inside
                                // processNearbyOffers.
                                val offers = response.value.data!!.response!!
                                processNearbyOffers(offers)
                            }
                        } else {
                            (parentFragment as HomeFragment).selectTab(0)
                            // A failed success flag sends the parent back to tab 0; the parent
                            // must be a HomeFragment or the cast throws.
                            showToast("Can not get nearby offers check if Location is enabled")
                            hideLoading()
                        }
                    }

                    is NetworkResult.ResourceError -> {
                        // Network errors only hide the loader and show a toast; the card walk
                        // stops here.
                        hideLoading()
                        showFragmentErrorToast(response)
                    }
                }
            }
        })

        // Permission state
        sharedViewModel.loading.observe(viewLifecycleOwner, Observer { permissionAccepted ->
            dismissBottomSheet()
            // A null value only dismisses the sheet.
            if (permissionAccepted != null) {
                if (permissionAccepted) {
                    // A location already held needs no fetch.
                    if (currentLocation == null) {
                        val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            fetchLastLocation()
                        } else if (!gpsPromptShown) {
                            // The flag is set before asking so repeated true emissions do not
                            // prompt again.
                            gpsPromptShown = true
                            (requireActivity() as MtuzoOfferActivity).requestLocationSettings()
                        }
                    }
                } else {
                    (parentFragment as HomeFragment).selectTab(0)
                    // A refused or cancelled permission sends the parent to tab 0.
                    hideLoading()
                }
            }
        })

        // Card code selection
        offerViewModel.selectedCardIndex.observe(viewLifecycleOwner, Observer {
            // A positive index is stored and local offers load for it without any location work.
            // Zero or null runs the nearby flow.
            if (it != null && it > 0) {
                appSharedPref.selectedCardIndex = it
                offerViewModel.get5JustLaunchOfferNearMe(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
                offerViewModel.get5ExpSoonOfferNearMe(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
            } else {
                val lat = appSharedPref.latitude
                val lng = appSharedPref.longitude

                // Same test as refreshLocationState: lat "null" and lng "null" fail the second
                // clause and lead to the permission and GPS path.
                if ((!lat.isNullOrEmpty() || !lng.isNullOrEmpty()) &&
                    (!lat.equals("null", true) || !lng.equals("null", true))
                ) {
                    // Restarting at 0 makes the walk cover every card again from stored
                    // coordinates.
                    currentOfferIndex = 0
                    if (currentOfferIndex < MtuzoOfferActivity.cardList.size) {
                        requestNearbyOffers(lat!!, lng!!, MtuzoOfferActivity.cardList[currentOfferIndex].cardCode)
                    }
                } else {
                    val context = requireContext();
                    if (hasLocationPermission(context)) {
                        // Permission already granted → check GPS
                        val lm =
                            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // With GPS off and no prompt yet, the empty state is shown while settings
                        // are requested. Otherwise, including GPS still off after a prompt, the
                        // last location is fetched.
                        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gpsPromptShown) {
                            binding!!.offersContent.visibility = View.GONE
                            binding!!.emptyStateLayout.visibility = View.VISIBLE
                            binding!!.emptyStateText.text =
                                requireActivity().getString(R.string.home_not_have_any_offers)
                            gpsPromptShown = true
                            (requireActivity() as MtuzoOfferActivity).requestLocationSettings()
                        } else {
                            fetchLastLocation()
                        }
                    } else {
                        // Without permission, the dialog is shown with this fragment as its click
                        // listener.
                        showLocationDialog(this)
                    }
                }
            }
        })
    }

    /**
     * Sends the offer detail request with stored coordinates and the offer's codes; the answer
     * arrives through offlineOfferDetailLiveData.
     */
    private fun fetchOfferDetail(offer: Offer) {
        homeViewModel.searchKeyword = "HomeFrag"
        val jsonObjectOfferDetail = JsonObject()
        val requestOffer = (requireActivity() as MtuzoOfferActivity).addClientCredentials(jsonObjectOfferDetail)
        requestOffer.addProperty("action", "offer_detail")
        // Missing coordinates or brandCode are sent as empty strings; the brandCode value is sent
        // as outlet_code.
        requestOffer.addProperty("user_latitude", appSharedPref.latitude ?: "")
        requestOffer.addProperty("user_longitude", appSharedPref.longitude ?: "")
        requestOffer.addProperty("offer_code", offer.offerCode)
        requestOffer.addProperty("outlet_code", offer.brandCode ?: "")
        homeViewModel.hitOfflineOfferDetailAPI(
            requestOffer,
            PrefsUtil.getPrefs(requireContext()).guserId,
            PrefsUtil.getPrefs(requireContext()).getAccessToken()
        )
    }

    /**
     * Sends one nearby request for a single card code; answers come through offlineOffersLiveData,
     * whose observer advances currentOfferIndex.
     */
    private fun requestNearbyOffers(
        userLatitude: String, userLongitude: String, cardcodes: String
    ) {
        // Location callbacks can fire after the fragment is detached, and requireActivity would
        // then throw, so nothing is sent.
        if (isAdded) {
            val jsonObjectRequest = JsonObject()
            val requestNearbyOffers =
                (requireActivity() as MtuzoOfferActivity).addClientCredentials(jsonObjectRequest)
            requestNearbyOffers.addProperty("action", "offers_near_me")
            requestNearbyOffers.addProperty("user_latitude", userLatitude)
            requestNearbyOffers.addProperty("user_longitude", userLongitude)
            requestNearbyOffers.addProperty("cardcodes", cardcodes)
            homeViewModel.hitOfflineOfferAPI(
                requestNearbyOffers,
                PrefsUtil.getPrefs(requireContext()).guserId,
                PrefsUtil.getPrefs(requireContext()).getAccessToken()
            )
        }
    }

    /**
     * Asks for one high-accuracy update and restarts the card walk with it. Reached only from
     * onLastLocationResult, after fetchLastLocation has set the client.
     */
    private fun requestFreshLocation() {
        val locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.setNumUpdates(1)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).interval = 0
        try {
            // Without coarse permission it returns silently and the loader stays as it is.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        val location = locationResult.lastLocation
                        // A location is saved to preferences and the walk restarts at card 0, as
                        // in onLastLocationResult.
                        if (location != null) {
                            currentLocation = location
                            appSharedPref.latitude = location.latitude.toString()
                            appSharedPref.longitude = location.longitude.toString()
                            currentOfferIndex = 0
                            if (currentOfferIndex < MtuzoOfferActivity.cardList.size) {
                                requestNearbyOffers(
                                    location.latitude.toString(),
                                    location.longitude.toString(),
                                    MtuzoOfferActivity.cardList[currentOfferIndex].cardCode
                                )
                            }
                        } else {
                            // A null result goes back to the cached location, which may in turn
                            // request another fresh update.
                            fetchLastLocation()
                        }
                    }
                    override fun onLocationAvailability(availability: LocationAvailability) {
                        // Only a toast is shown; the request stays in place.
                        if (!availability.isLocationAvailable) showToast("Please enable location service",Toast.LENGTH_SHORT)
                    }
                },
                null
            )
        } catch (e: Exception) {
            // Any failure shows the empty state, returns the parent to tab 0 and hides the loader.
            binding!!.offersContent.visibility = View.GONE
            binding!!.emptyStateLayout.visibility = View.VISIBLE
            binding!!.emptyStateText.text =
                requireActivity().getString(R.string.home_not_have_any_offers)
            (parentFragment as HomeFragment).selectTab(0)
            showToast("Please check if location is enabled")
            hideLoading()
            e.message
        }
    }

    private fun isOfferNavigationPending() = offerNavigationPending

    /**
     * Called from the Allow button; the answer reaches the callback registered in onViewCreated.
     */
    private fun launchLocationPermissionRequest() {
        permissionLauncherLocation.launch(permissions)
    }

    // Process and load offers
    private fun processNearbyOffers(offers: List<OfflineOfferAPIResult>) {
        // Offers without an offer code or any card code are skipped.
        for (offer in offers) {
            if (offer.offer_code != null && !offer.cardcodes.isNullOrEmpty()) {
                val offerItem = Offer(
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
                // Each offer is stored locally; the later just-launched and expiring-soon queries
                // read from these stored rows.
                offerViewModel.insertOffer(offerItem)

                // Add card code mapping
                if (currentOfferIndex < MtuzoOfferActivity.cardList.size) {
                    // Maps the offer to the first card code in its own list, not to the card that
                    // was requested.
                    val offerCardCode = CardCode(offer.cardcodes!![0], offer.offer_code!!)
                    offerViewModel.insertCardCode(offerCardCode)
                }
            }
        }

        // Request offers for the next card, or load just launched and expiring soon offers
        if ((++currentOfferIndex) < MtuzoOfferActivity.cardList.size && currentLocation != null) {
            requestNearbyOffers(
                currentLocation!!.latitude.toString(),
                currentLocation!!.longitude.toString(),
                MtuzoOfferActivity.cardList[currentOfferIndex].cardCode
            )
        } else {
            offerViewModel.get5JustLaunchOfferNearMe(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
            offerViewModel.get5ExpSoonOfferNearMe(appSharedPref.cardCode ?: MtuzoOfferActivity.selectedCardCode)
        }
    }

    /**
     * Builds the list adapter; a tap tracks the event, requests details, copies list fields into
     * offerDetailResult as a fallback and opens the detail view.
     */
    private fun setupExpiringSoonAdapter(offers: List<Offer>) {
        expiringSoonAdapter = OfferAdapter(object : OfferClickListener {
            override fun onOfferClick(offer: Offer) {
                // Set before the request so the detail observer binds the server response.
                offerNavigationPending = true
                Analytics.trackOfferDetails(
                    "mtuzo_offer_details",
                    offer.brandName,
                    appSharedPref.userId,
                    "Expiring soon",
                    "offline"
                )
                fetchOfferDetail(offer)
                // These copied fields are what bindOfferDetails shows when the server gives no
                // detail.
                offerDetailResult.outlet_name = offer.brandName
                offerDetailResult.img_url = offer.imgUrl
                offerDetailResult.highlight = offer.highlight
                offerDetailResult.expiry_date = offer.expiry_date
                showOfferDetails(offer)
            }
        }, offers)
        // Nested scrolling is turned off so the list scrolls with its parent.
        binding!!.expiringSoonRecycler.adapter = expiringSoonAdapter
        binding!!.expiringSoonRecycler.isNestedScrollingEnabled = false
    }

    /**
     * Same flow as the expiring-soon adapter, tracked as "Just launched".
     */
    private fun setupTrendingAdapter(offers: List<Offer>) {
        trendingAdapter = OfferAdapter(object : OfferClickListener {
            override fun onOfferClick(offer: Offer) {
                offerNavigationPending = true
                Analytics.trackOfferDetails(
                    "mtuzo_offer_details",
                    offer.brandName,
                    appSharedPref.userId,
                    "Just launched",
                    "offline"
                )
                fetchOfferDetail(offer)
                offerDetailResult.outlet_name = offer.brandName
                offerDetailResult.img_url = offer.imgUrl
                offerDetailResult.highlight = offer.highlight
                offerDetailResult.expiry_date = offer.expiry_date
                showOfferDetails(offer)
            }
        }, offers)
        binding!!.trendingRecycler.adapter = trendingAdapter
        binding!!.trendingRecycler.isNestedScrollingEnabled = false
    }

    /**
     * Handles the permission sheet's buttons; Allow starts the system permission request.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvAllowPermissionBtn -> launchLocationPermissionRequest()

            R.id.tvCancelLocationPermissionBtn -> {
                // Cancel goes through the loading observer, which switches the parent to tab 0 and
                // hides the loader.
                sharedViewModel.setLoading(false)
                dismissBottomSheet()
                sheetShown = true
            }
        }
    }

    /**
     * Registered in onViewCreated and launched only by the Allow button.
     */
    private lateinit var permissionLauncherLocation: ActivityResultLauncher<Array<String>>

    /**
     * Set by fetchLastLocation; requestFreshLocation reads it and would fail before that first
     * call.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Holds fields copied from the last tapped offer and serves as the detail shown when the
     * server returns none or fails.
     */
    private var offerDetailResult: OfflineOfferAPIResult = OfflineOfferAPIResult()
}
