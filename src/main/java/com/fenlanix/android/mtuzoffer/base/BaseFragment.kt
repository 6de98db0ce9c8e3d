/*
 * Provides shared helpers for the offer screens' fragments. On attach it links to the hosting
 * MtuzoOfferActivity and builds the view models, preferences and location client, and most UI
 * helpers then forward to that activity. Offer details take two steps: showOfferDetails opens an
 * expanded bottom sheet, with a skeleton placeholder when given an Offer, and bindOfferDetails
 * later fills it from an online or offline API result. The fragment's offerSheetOpen flag, the
 * companion's sheetShown flag (shared by every instance) and locationSheetShown keep these sheets
 * from stacking. Terms links open in an external viewer through two private ClickableSpan classes.
 */
package com.fenlanix.android.mtuzoffer.base

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OfflineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OnlineOfferAPIResult
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.Analytics
import unnamed.AppSharedPref
import unnamed.BankInfo
import unnamed.SharedApiViewModel
import androidx.core.content.ContextCompat
import unnamed.DateFormatUtils
import unnamed.HomeViewModel
import com.squareup.picasso.Picasso
import unnamed.LocationPermissionBinding
import unnamed.MessageSheetBinding
import unnamed.OfferDetailsBinding
import unnamed.OfferRepository
import unnamed.OfferViewModel
import unnamed.OfferViewModelFactory
import unnamed.PrefsUtil
import unnamed.ReviewPrompter
import unnamed.loadImage

/**
 * Declared open so each offer fragment can subclass it; every lateinit field below is set in
 * onAttach, so reading one earlier throws UninitializedPropertyAccessException.
 */
open class BaseFragment : Fragment() {

    lateinit var prefs: PrefsUtil
    /**
     * Stays null when the host is not a MtuzoOfferActivity, and then every helper that forwards
     * through it quietly does nothing.
     */
    var offerActivity: MtuzoOfferActivity? = null
    private var bottomSheet: BottomSheetDialog? = null
    private var locationSheetShown = false
    lateinit var sharedViewModel: SharedApiViewModel
    lateinit var offerViewModel: OfferViewModel
    lateinit var homeViewModel: HomeViewModel
    lateinit var offerDetailsBsdBinding: OfferDetailsBinding
    lateinit var locationClient: FusedLocationProviderClient
    lateinit var appSharedPref: AppSharedPref
    /**
     * Guards showOfferDetails against opening a second sheet; it is cleared only in that sheet's
     * cancel listener, and bindOfferDetails fills views only while it is true.
     */
    private var offerSheetOpen = false
    var imageLoader: Picasso? = null
        private set
    /**
     * Holds only coarse location, so hasLocationPermission reduces to a check on that one
     * permission.
     */
    val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Built on first use, which is the copy-code tap, so prefs and the activity must already be
     * set up by then.
     */
    private val helper: ReviewPrompter by lazy { ReviewPrompter(requireActivity(), prefs) }

    /**
     * Reads and writes the companion flag, so setting it in one fragment also blocks
     * showLocationDialog in every other BaseFragment.
     */
    var isSheetShown: Boolean
        get() = sheetShown
        set(value) {
            sheetShown = value
        }

    fun getLocalizedText(text: String): String {
        // Returns the text form of the activity's copyToClipboard result, so with no activity the
        // result is the string "null"; showOfferDetails compares this value with "success".
        return offerActivity?.copyToClipboard(text).toString()
    }

    fun dismissBottomSheet() {
        // Clearing the flag lets showLocationDialog build a new sheet on its next call.
        locationSheetShown = false
        bottomSheet?.dismiss()
    }

    fun parseHtml(text: String): Spanned {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    fun isImageUrl(url: String): Boolean {
        // Matching ignores case, so "logo.PNG" passes while "logo.jpeg" and URLs with a query
        // after the extension fail.
        return url.endsWith(".png", true) || url.endsWith(".jpg", true)
    }

    fun navigateToFragment(id: Int, bundle: Bundle?) {
        // The bundle is stored on the activity before the swap, so the new fragment can read it
        // there as well as from its arguments.
        offerActivity?.savedBundle = bundle
        offerActivity?.replaceFragment(id, bundle)
    }

    fun setToolbarData(
        category: String,
        subCategory: String,
        showBack: Boolean,
        showSearch: Boolean = true
    ) {
        // Hands the header state to the activity; the search icon is on unless the caller passes
        // false.
        offerActivity?.showSearchHeader(
            category,
            subCategory,
            showBack,
            showSearch
        )
    }

    fun showMessageSheet(msg: String) {
        // Each call builds and shows a new sheet, with no guard against one already on screen.
        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme)
        val hp:MessageSheetBinding = MessageSheetBinding.inflate(LayoutInflater.from(requireActivity()))
        dialog.setContentView(hp.root)

        hp.tvMessage.text = msg
        dialog.setCancelable(true)
        dialog.show()

        // Cancelling or confirming both return to the offers home screen
        dialog.setOnCancelListener {
            navigateToFragment(R.id.offer_Home, null)
        }

        hp.btnOk.setOnClickListener {
            dialog.dismiss()
            navigateToFragment(R.id.offer_Home, null)
        }
    }

    fun hasLocationPermission(context: Context): Boolean {
        // Stops at the first denied permission; an empty array would yield true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    fun showOfferDetails(offerDetail: Any?) {
        // Repeat calls while the sheet is open skip all of the setup but still reach hideLoading
        // below.
        if (!offerSheetOpen) {
            offerSheetOpen = true
            val dialog =
                BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme)
            val ac = OfferDetailsBinding.inflate(LayoutInflater.from(requireActivity()))
            // Kept in a field so bindOfferDetails can fill this same sheet once the data arrives.
            offerDetailsBsdBinding = ac

            dialog.setContentView(offerDetailsBsdBinding.root)
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Only an Offer argument gets the skeleton; bindOfferDetails later calls showOriginal
            // to reveal the real content.
            if (offerDetail  is Offer) {
               offerDetailsBsdBinding.shimmerLayout.showSkeleton()
            }

            dialog.show()

            dialog.setOnCancelListener {
                dialog.dismiss()
                offerSheetOpen = false
            }
            offerDetailsBsdBinding.btnCopyCode.setOnClickListener {
                // The review prompt is asked for on every copy tap, before the coupon is copied.
                helper.show()
                // Only an OfflineOfferAPIResult is logged as "offline"; any other type, Offer
                // included, is logged as "online".
                if (offerDetail is OfflineOfferAPIResult) {
                    Analytics.trackEvent(
                        "mtuzo_offerdetails_copycode",
                        offerDetailsBsdBinding.tvOfferName.text.toString(),
                        appSharedPref.userId,
                        "offline"
                    )
                } else {
                    Analytics.trackEvent(
                        "mtuzo_offerdetails_copycode",
                        offerDetailsBsdBinding.tvOfferName.text.toString(),
                        appSharedPref.userId,
                        "online"
                    )
                }
                // The "copied" snackbar appears only when the activity's result reads "success",
                // compared without regard to case.
                if (getLocalizedText(offerDetailsBsdBinding.tvCouponCode.text.toString()).equals(
                        "success",
                        true
                    )
                ) {
                    // The message is empty and the background transparent, so only the inflated
                    // copied_text_layout is visible.
                    val snackbar = Snackbar.make(offerDetailsBsdBinding.root, "", Snackbar.LENGTH_LONG)
                    val customView =
                        layoutInflater.inflate(R.layout.copied_text_layout, null)
                    snackbar.view.setBackgroundColor(Color.TRANSPARENT)
                    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
                    snackbar.view.setPadding(0, 0, 0, 0)

// Pin the custom view to the top
                    val params =
                        snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                    params.gravity =
                        Gravity.TOP
                    snackbar.view.layoutParams = params

                    // Index 0 places the custom view ahead of the snackbar's own text and action
                    // views.
                    snackbarLayout.addView(customView, 0)

// Show the Snackbar
                    snackbar.show()
                }
            }
        }
        // Runs whether or not a new sheet was opened, so the activity's progress is hidden on
        // every call.
        hideLoading()
    }

    fun bindOfferDetails(offerDetail: Any) {
        // Does nothing unless showOfferDetails has already inflated the binding and the sheet is
        // still open, which fixes the call order between the two methods.
        if (::offerDetailsBsdBinding.isInitialized && offerSheetOpen) {
            offerDetailsBsdBinding.shimmerLayout.showOriginal()
            offerDetailsBsdBinding.layoutContent.visibility = View.VISIBLE
            // With no card icon URL the bank's local drawable is used; otherwise the loader
            // fetches the URL and shows the bank's small icon until it loads, and a null
            // imageLoader skips loading.
            if (MtuzoOfferActivity.selectedCardIcon.isEmpty()) {
                offerDetailsBsdBinding.ivCardImage.loadImage(
                    ContextCompat.getDrawable(
                        requireContext(),
                        (requireActivity() as MtuzoOfferActivity).getBankIconRes(MtuzoOfferActivity.selectedIssuedBank)
                    )!!
                )
            } else {
                imageLoader?.load(
                    MtuzoOfferActivity.selectedCardIcon
                )?.placeholder(BankInfo.findSmallIcon(MtuzoOfferActivity.selectedIssuedBank))
                    ?.into(offerDetailsBsdBinding.ivCardImage)
            }

            // A card code of "1" overrides either image chosen above with the icon for "some other
            // Bank".
            if(MtuzoOfferActivity.selectedCardCode == "1"){
                offerDetailsBsdBinding.ivCardImage.loadImage(
                    ContextCompat.getDrawable(
                        requireContext(),
                        (requireActivity() as MtuzoOfferActivity).getBankIconRes("some other Bank")
                    )!!
                )
            }
            var expiryDate: String
            var expiryDt = ""

            if (offerDetail is OnlineOfferAPIResult) {
                with(offerDetail) {
                    offerDetailsBsdBinding.tvOfferName.text = brand_name
                    // Holds the description text, not a date; a null description becomes the text
                    // "null", and the listener below reads this variable when tapped.
                    expiryDt = offer_description.toString()
                    if (offer_description.isNullOrEmpty()) {
                        offerDetailsBsdBinding.layoutOfferDescription.visibility = View.GONE
                    } else
                        offerDetailsBsdBinding.tvOfferDescription.text = offer_description?.let { parseHtml(it) }

                    offerDetailsBsdBinding.tvViewDescription.setOnClickListener {
                        showDescriptionDialog(expiryDt)
                    }

                    offerDetailsBsdBinding.tvHighlight.text = highlight
                    offerDetailsBsdBinding.tvValidOn.text = valid_on_desc
                    // An empty or null coupon hides both the code and its copy button, so the copy
                    // handler cannot be reached.
                    if (!coupon.isNullOrEmpty() && coupon!!.isNotEmpty()) {
                        offerDetailsBsdBinding.tvCouponCode.text = coupon
                    } else {
                        offerDetailsBsdBinding.tvCouponCode.visibility = View.GONE
                        offerDetailsBsdBinding.btnCopyCode.visibility = View.GONE
                    }
                    expiryDate = expiry_date ?: ""
                    // A new formatter is made per bind; text not in year-month-day form throws
                    // ParseException, and the raw text is then kept and shown unformatted.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

// Parse the input string to a Date object
                    try {
                        val date = inputFormat.parse(expiryDate)
                        val millis = date!!.time
                        expiryDate = DateFormatUtils.getFormattedDate(millis, "dd MMMM, yyyy")
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // After a successful parse the label shows the day, full month name and year,
                    // as produced by DateFormatUtils.
                    offerDetailsBsdBinding.tvValidTill.text = "Valid till $expiryDate"
                    // Anything that is not a .png or .jpg URL, including a null img_url that
                    // becomes "null", falls back to the bundled logo.
                    if (isImageUrl(img_url.toString())) {
                        offerDetailsBsdBinding.ivCompanyLogo.loadImage(img_url.toString())
                    } else {
                        offerDetailsBsdBinding.ivCompanyLogo.setImageResource(R.drawable.group_7205)
                    }
                    // The section stays visible when only a URL exists, and tvTnc then gets an
                    // empty Spanned.
                    if (!tnc.isNullOrEmpty() || !tnc_url.isNullOrEmpty()) {
                        offerDetailsBsdBinding.tvTnc.text = parseHtml(tnc ?: "")
                    } else
                        offerDetailsBsdBinding.layoutTnc.visibility = View.GONE

                    val layoutParams = offerDetailsBsdBinding.layoutTnc.layoutParams
                    // Terms longer than 1000 characters get a fixed height of 120 dp in pixels: at
                    // density 2.0 that is 120 × 2.0 + 2.5 = 242.5, truncated to 242.
                    if (offerDetailsBsdBinding.tvTnc.text.length > 1000) {
                        layoutParams.height =
                            (120 * Resources.getSystem().displayMetrics.density + 2.5f).toInt()
                        offerDetailsBsdBinding.layoutTnc.layoutParams = layoutParams
                    }

                    tnc_url?.let {
                        if (it.isNotEmpty()) {
                            // Both the click span and the colour span cover the whole URL text, so
                            // a tap anywhere on it opens the link.
                            val spannableString = SpannableString(tnc_url)
                            spannableString.setSpan(
                                OnlineTncLinkSpan(offerDetail, this@BaseFragment),
                                0,
                                it.length,
                                0
                            )
                            val foregroundColorSpan =
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.blue_1976D2
                                    )
                                )
                            spannableString.setSpan(foregroundColorSpan, 0, it.length, 0)
                            // LinkMovementMethod is what routes taps to the ClickableSpan; without
                            // it the text only changes colour.
                            offerDetailsBsdBinding.tvTncUrl.movementMethod = LinkMovementMethod.getInstance()
                            offerDetailsBsdBinding.tvTncUrl.text = spannableString
                        }
                    }
                }
            } else if (offerDetail is OfflineOfferAPIResult) {
                // Mirrors the online branch but takes the title from outlet_name and colours the
                // terms link with active_color instead of blue.
                with(offerDetail) {
                    offerDetailsBsdBinding.tvOfferName.text = outlet_name
                    if (offer_description.isNullOrEmpty()) {
                        offerDetailsBsdBinding.layoutOfferDescription.visibility = View.GONE
                    } else
                        offerDetailsBsdBinding.tvOfferDescription.text = offer_description?.let { parseHtml(it) }

                    offerDetailsBsdBinding.tvHighlight.text = highlight
                    offerDetailsBsdBinding.tvValidOn.text= valid_on_desc
                    expiryDt = offer_description.toString()
                    offerDetailsBsdBinding.tvViewDescription.setOnClickListener {
                        showDescriptionDialog(expiryDt)
                    }

                    // Unlike the online branch this tests emptiness once, with the same effect of
                    // hiding both the code and the copy button.
                    if (!coupon.isNullOrEmpty()) {
                        offerDetailsBsdBinding.tvCouponCode.text = coupon
                    }else{
                        offerDetailsBsdBinding.tvCouponCode.visibility = View.GONE
                        offerDetailsBsdBinding.btnCopyCode.visibility = View.GONE
                    }

                    expiryDate = expiry_date ?: ""
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

// Parse the input string to a Date object
                    try {
                        val date = inputFormat.parse(expiryDate)
                        val millis = date!!.time
                        expiryDate = DateFormatUtils.getFormattedDate(millis, "dd MMMM, yyyy")
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    offerDetailsBsdBinding.tvValidTill.text="Valid till $expiryDate"
                    if (isImageUrl(img_url.toString())) {
                        offerDetailsBsdBinding.ivCompanyLogo.loadImage(img_url.toString())
                    } else {
                        offerDetailsBsdBinding.ivCompanyLogo.setImageResource(R.drawable.group_7205)

                    }

                    if (!tnc.isNullOrEmpty() || !tnc_url.isNullOrEmpty()) {
                        offerDetailsBsdBinding.tvTnc.text = parseHtml(tnc ?: "")
                    } else
                        offerDetailsBsdBinding.layoutTnc.visibility = View.GONE

                    val layoutParams = offerDetailsBsdBinding.layoutTnc.layoutParams
                    // Uses the same 1000-character limit and 120 dp cap as the online branch.
                    if (offerDetailsBsdBinding.tvTnc.text.length > 1000) {
                        layoutParams.height =
                            (120 * Resources.getSystem().displayMetrics.density + 2.5f).toInt()
                        offerDetailsBsdBinding.layoutTnc.layoutParams = layoutParams
                    }

                    tnc_url?.let {
                        if (it.isNotEmpty()) {
                            val spannableString = SpannableString(tnc_url)
                            spannableString.setSpan(
                                OfflineTncLinkSpan(offerDetail, this@BaseFragment),
                                0,
                                it.length,
                                0
                            )
                            val foregroundColorSpan =
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.active_color
                                    )
                                )
                            spannableString.setSpan(foregroundColorSpan, 0, it.length, 0)
                            offerDetailsBsdBinding.tvTncUrl.movementMethod = LinkMovementMethod.getInstance()
                            offerDetailsBsdBinding.tvTncUrl.text = spannableString
                        }
                    }
                }
            }
        }
    }

    fun hideKeyboard() {
        offerActivity?.hideKeyboard()
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        // Returns silently when the fragment is detached, since requireContext would throw there.
        if (activity != null) {
            Toast.makeText(
                requireContext(),
                message,
                duration
            ).show()
        }
    }

    fun showLoading() {
        // Delegates to the activity's setupRecyclerView; hideLoading undoes it through
        // hideProgress.
        offerActivity?.setupRecyclerView()
    }

    fun hideLoading() {
        offerActivity?.hideProgress()

    }

    /**
     * Despite the parameter name, callers pass the offer description, which is shown as plain text
     * in a dialog that has a single Close button.
     */
    fun showDescriptionDialog(expiryDt: String) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(expiryDt)
        builder.setTitle("Offer Description")

        builder.setPositiveButton("Close") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }

        builder.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MtuzoOfferActivity) {
            offerActivity = context
        }
        // The loader is taken from the application's sessionManager and used only for card icons
        // in bindOfferDetails.
        imageLoader = ZSBaseApplication.getInstance().sessionManager

        // These two are scoped to the activity, so every fragment in it shares the same instances,
        // while offerViewModel below is scoped to this fragment alone.
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        sharedViewModel = ViewModelProvider(requireActivity())[SharedApiViewModel::class.java]

        // The offer view model needs a repository over the Room DAO, so it is built through the
        // custom factory.
        val offerDao = OfferRoomDatabase.getDatabase(requireContext()).offerDao()
        val offerRepository = OfferRepository(offerDao)
        val offerViewModelFactory = OfferViewModelFactory(offerRepository)
        offerViewModel = ViewModelProvider(this, offerViewModelFactory)[OfferViewModel::class.java]
        appSharedPref = AppSharedPref(requireActivity())
        prefs = PrefsUtil.getPrefs(requireActivity())

        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        setupExtras()
    }

    private fun setupExtras() {

    }

    override fun onResume() {
        super.onResume()
        // Hides any progress left over from an earlier screen whenever the fragment returns to the
        // foreground.
        offerActivity?.hideProgress()

    }

    fun showLocationDialog(callback: View.OnClickListener) {
        // Both the per-fragment flag and the shared companion flag must be clear before a location
        // sheet is built.
        if (!locationSheetShown && !sheetShown) {
            locationSheetShown = true
            bottomSheet = BottomSheetDialog(
                requireContext(),
                R.style.BottomSheetDialogTheme
            )

            val hAlert:LocationPermissionBinding = LocationPermissionBinding.inflate(
                LayoutInflater.from(requireContext())
            )

            bottomSheet!!.setContentView(hAlert.root)
            // Touching outside the sheet no longer dismisses it, but back can still cancel it, and
            // that path is handled below.
            bottomSheet!!.setCanceledOnTouchOutside(false)
            bottomSheet!!.show()

            bottomSheet?.setOnCancelListener {
                // A cancel reports btnNotNow, so the callback cannot tell it apart from the Not
                // Now button and must use the passed view to decide.
                callback.onClick(hAlert.btnNotNow)
            }

            hAlert.btnAllow.setOnClickListener {
                callback.onClick(it)
            }

            hAlert.btnNotNow.setOnClickListener {
                callback.onClick(it)
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by all BaseFragment instances for the life
         * of the process.
         */
        var sheetShown = false
    }

    private class OnlineTncLinkSpan(private val offerDetail: Any, private val fragment: BaseFragment): ClickableSpan() {
        override fun onClick(widget: View) {
            try {
                // The cast and the activity launch both sit in the try, so a wrong type, a
                // malformed URL or no app to open it are all caught and printed instead of
                // crashing.
                val url = (offerDetail as OnlineOfferAPIResult).tnc_url
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                fragment.requireActivity().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class OfflineTncLinkSpan(private val offerDetail: Any, private val fragment: BaseFragment): ClickableSpan() {
        override fun onClick(widget: View) {
            try {
                // Same as the online span but casts to OfflineOfferAPIResult; the target URL is
                // read at tap time, not when the span is built.
                val url = (offerDetail as OfflineOfferAPIResult).tnc_url
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                fragment.requireActivity().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
