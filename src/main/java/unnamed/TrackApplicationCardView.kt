/*
 * Builds a tracker card widget that first requests a token, then uses it to request credit card
 * offers, and picks which promotional card to show from what comes back. The constructor inflates
 * the binding into the parent and then runs initialization, which must come second because every
 * later step reads the binding. Network replies arrive through onRequestSuccess: a token reply
 * triggers sendTrackRequest, and an offers reply sets hasCardOffers and calls refreshView.
 * refreshView and refreshCardSection choose between an other-offers strip, a pre-qualified offers
 * promo, a credit report promo and a config-driven secure card. That choice rests on
 * hasCardOffers, trackCardList and the stored report status.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponse
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import androidx.core.content.ContextCompat

/**
 * Widget whose generalConfig is read only by showSecureCard, under the key secure_card_data.
 */
class TrackApplicationCardView(
    parentView: ViewGroup,
    private val activity: Activity,
    private val generalConfig: JSONObject
) : BaseWidget() {

    /**
     * Inflated in addCustomView; being lateinit, any use before the constructor's addCustomView
     * call throws.
     */
    private lateinit var atCCBinding: TrackCardBinding

    /**
     * Assigned at the start of initialization, so requests and click handlers rely on
     * initialization having run.
     */
    private lateinit var prefsUtil: UserSessionManager

    /**
     * Null until showCardList supplies items; every read uses isNullOrEmpty, so null and empty are
     * treated alike.
     */
    private var trackCardList: ArrayList<TrackApplicationResponse.TrackData>? = null
    /**
     * Becomes true only after an offers reply with at least one card detail; nothing here sets it
     * back to false.
     */
    private var hasCardOffers = false
    /**
     * Holds the grandparent only when the parent sits directly inside a NestedScrollView,
     * otherwise stays null.
     */
    private var scrollView: NestedScrollView? = null


    init {
        this.parentView = parentView
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        // The binding must exist before initialization, which reads it on its first line.
        addCustomView(parentView)
        initialization(parentView)
    }

    override fun getValue(): String = ""

    override fun initialization(view: View) {
        prefsUtil = UserSessionManager.getPrefs(atCCBinding.root.context)
        // Stays hidden until refreshCardSection finds both offers and tracked items.
        atCCBinding.trackCard.otherOffersContainer.visibility = View.GONE
        atCCBinding.trackCard.otherOffersContainer.setOnClickListener { onOtherOffersClicked(this, it) }
        atCCBinding.rvCCSkeleton.isSaveEnabled = false
        startSkeletonLoading()
        // Starts the chain: a successful token reply reaches onRequestSuccess, which then calls
        // sendTrackRequest.
        requestToken()
        atCCBinding.trackCard.cardContainer.setOnClickListener { onReportButtonClicked(this, it) }
        // Fills the card from the current flags, which at this point are hasCardOffers false and
        // no tracked items, so refreshCardSection takes its no-offers branch.
        refreshView()
    }

    override fun setViewError(view: View, message: String) {

    }

    override fun unsetViewError(view: View) {

    }

    override fun isValid(): Boolean {
        return true
    }
    /**
     * Add a custom view to the parent widget view group
     * Initialize the custom view binding and add it using [ViewGroup.addView].
     *
     * @param container The [ViewGroup] for the current widget
     */
    override fun addCustomView(container: ViewGroup?) {
        // Inflates with the container's context; the root is attached by the explicit addView
        // below rather than by the inflater.
        atCCBinding = TrackCardBinding.inflate(LayoutInflater.from(container?.context))
        container?.addView(atCCBinding.root)
    }

    fun startSkeletonLoading() {
        // Shows placeholder rows while the offers are loading
        val skeletonView = atCCBinding.rvCCSkeleton
        val skeletonLoader = SkeletonFactory.loaderFor(skeletonView.context)
        val skeletonBuilder = RecyclerSkeleton.Builder(skeletonView.context, R.layout.skeleton_dummy_layout)
            .target(skeletonView)
        // Four placeholder rows of skeleton_dummy_layout fill the recycler until hideSkeleton
        // runs.
        skeletonBuilder.itemCount(4)
        skeletonLoader.load(skeletonBuilder.build())
    }

    /**
     * Builds the offers request body from session values and sends it with the token from the
     * token reply; the reply is parsed as CreditCardDetailsResponse and handled in
     * onRequestSuccess.
     */
    fun sendTrackRequest(token: String?) {
        val data = JSONObject()
        try {
            data.put(ApiConstants.userGidKey, prefsUtil.userGid)
            data.put(ApiConstants.appVersionKey, "7.5.0")
            data.put(ApiConstants.appVersionCodeKey, 489)
            data.put(ApiConstants.platformKey, "3")
            data.put("D", "A")
            if (UserSessionManager.getPrefs(activity).creditScore != "") {
                data.put(ApiConstants.tokenKey, prefsUtil.creditScore)
            }
            val userId = prefsUtil.userId
            // A stored userId equal to the literal text "null" is not sent as is.
            data.put(ApiConstants.userIdKey, if (userId != "null") userId else "")
            data.put(ApiConstants.userMobileKey, prefsUtil.userMobile)
        } catch (e: Exception) {
            Logger3.log(e)
        }
        // Without network, or with a null or blank token, nothing is sent, so no offers reply
        // reaches onRequestSuccess.
        if (NetworkUtils2.isNetworkAvailable(activity) && !token.isNullOrBlank()) {
            hitApiRequestMicroService(
                activity,
                "TRACK APPLICATION",
                data,
                token,
                ApiConstants.trackRequestUrl,
                CreditCardDetailsResponse::class.java,
                false,
            )
        }
    }

    /**
     * Requests the auth token for the stored user id; the reply is parsed as TokenResponse and
     * handled in onRequestSuccess, and nothing is sent when the network is unavailable.
     */
    fun requestToken() {
        val url = ApiConstants.tokenRequestUrl
        val data = JSONObject()
        try {
            data.put("GUserId", prefsUtil.userGid)
        } catch (e: JSONException) {
            Logger3.log(e)
        }
        if (NetworkUtils2.isNetworkAvailable(atCCBinding.root.context)) {
            hitApiRequest(
                activity, "TRACK APPLICATION", data, url, TokenResponse::class.java, false
            )
        }
    }

    /**
     * A failed request, token or offers alike, only clears the skeleton after the base handling;
     * the card keeps the content of its last refresh.
     */
    override fun onRequestFailure(result: BaseInfo) {
        super.onRequestFailure(result)
        hideSkeleton()
    }

    /**
     * Handles both replies of the chain. Example: a TokenResponse with data calls sendTrackRequest
     * with its authToken; a CreditCardDetailsResponse with three card details stores 3 as the
     * offer count, caches the data, sets hasCardOffers and redraws through refreshView.
     */
    override fun onRequestSuccess(result: BaseResponse) {
        super.onRequestSuccess(result)
        if (result is TokenResponse) {
            if (result.data != null) sendTrackRequest(
                result.data?.authToken
            ) else hideSkeleton()
        }
        if (result is CreditCardDetailsResponse) {
            if (result.data != null) {
                // An empty card list leaves hasCardOffers unchanged and only hides the skeleton.
                if (result.data.cardDetails.size != 0) {
                    prefsUtil.setCcOfferCount(result.data.cardDetails.size)
                    leadTrackAvailable = result.data.leadTrackAvailable
                    // Stores the offer data under the CACHE_CC_OFFERS key before any UI change.
                    CacheStore.save(
                        activity, "CACHE_CC_OFFERS", result.data
                    )
                    hasCardOffers = true
                    atCCBinding.trackCard.tvOtherOffers.text = activity.getString(R.string.check_cc_other_offers)
                    atCCBinding.trackCard.ivOffersIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            atCCBinding.root.context, R.drawable.track_app_cc_pq
                        )
                    )
                    // Needed because hasCardOffers just changed which branch refreshCardSection
                    // takes.
                    refreshView()
                } else hideSkeleton()

            } else hideSkeleton()
        }
    }

    /**
     * Copied from the latest offers reply and forwarded by openNextScreen; stays 0 until such a
     * reply arrives.
     */
    var leadTrackAvailable = 0

    /**
     * Called on request failures, on missing or empty reply data and at the end of every
     * refreshView.
     */
    fun hideSkeleton() {
        SkeletonHelper.hide(atCCBinding.rvCCSkeleton)
    }

    /**
     * Logged-in users go to the stepper screen with a landing source and leadTrackAvailable;
     * others go to login with a fixed link in the wzrk_dl extra.
     */
    fun openNextScreen() {
        val intent: Intent
        if (prefsUtil.isLoggedIn) {
            intent = Intent(activity, CCStepperActivity::class.java)
            intent.putExtra("User_Landing_Source", "Track Application")
            intent.putExtra(ApiConstants.leadTrackAvailableKey, leadTrackAvailable)
        } else {
            intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("wzrk_dl", "https://cardapp.example/credit-card")
        }
        activity.startActivity(intent)
    }

    /**
     * Bound to the action button in the pre-qualified offers branch; logs the same event as
     * onOtherOffersClicked before navigating.
     */
    private fun onGetOffersClicked(cardView: TrackApplicationCardView, view: View) {
        Analytics.sendEvent("PL_EntrypointFromTracker", cardView.atCCBinding.root.context)
        cardView.openNextScreen()
    }

    /**
     * Bound to otherOffersContainer in initialization.
     */
    private fun onOtherOffersClicked(cardView: TrackApplicationCardView, view: View) {
        Analytics.sendEvent("PL_EntrypointFromTracker", cardView.atCCBinding.root.context)
        cardView.openNextScreen()
    }

    /**
     * Reads the binding, so it only works after construction; storing the list first lets
     * refreshView pick the tracked-items branches.
     */
    fun showCardList(ccList: ArrayList<TrackApplicationResponse.TrackData>) {
        trackCardList = ccList
        atCCBinding.rvTrackList.layoutManager = LinearLayoutManager(
            atCCBinding.root.context, RecyclerView.VERTICAL, false
        )
        atCCBinding.rvTrackList.adapter = TrackApplicationAdapter(
            atCCBinding.root.context, ccList, 0, activity
        )
        atCCBinding.rvTrackList.visibility = View.VISIBLE
        // The placeholders give way once real tracked items exist.
        atCCBinding.trackCard.placeholderTop.visibility = View.GONE
        atCCBinding.trackCard.placeholderBottom.visibility = View.GONE
        atCCBinding.trackListGroup.visibility = View.VISIBLE
        refreshView()
    }

    /**
     * isLoading is a View visibility constant such as View.VISIBLE or View.GONE, applied as is to
     * the loading view.
     */
    fun setLoadingVisibility(isLoading: Int) {
        atCCBinding.loadingView.visibility = isLoading

        // With no tracked items the list is hidden whatever the loading state.
        if (trackCardList.isNullOrEmpty()) {
            atCCBinding.rvTrackList.visibility = View.GONE
        }
    }

    /**
     * Resets both containers to their defaults before refreshCardSection, which may swap them when
     * offers and tracked items both exist.
     */
    fun refreshView() {
        atCCBinding.trackCard.cardContainer.visibility = View.VISIBLE
        atCCBinding.trackCard.otherOffersContainer.visibility = View.GONE
        if (!trackCardList.isNullOrEmpty()) {
            refreshCardSection()
        } else refreshCardSection()
        hideSkeleton()
    }

    /**
     * Offers with items show only the other-offers strip; offers without items show the
     * pre-qualified promo; items without offers show the secure card; with neither, the credit
     * report promo shows unless crStatus is 100, 101 or 108, which also fall to the secure card.
     */
    fun refreshCardSection() {
        with(atCCBinding.trackCard) {
            if (hasCardOffers) {
                if (!trackCardList.isNullOrEmpty()) {
                    //card list is not empty
                    cardContainer.visibility = View.GONE
                    otherOffersContainer.visibility = View.VISIBLE
                } else {
                    otherOffersContainer.visibility = View.GONE
                    featureRowOne.visibility = View.VISIBLE
                    featureRowFour.visibility = View.VISIBLE
                    featureRowTwo.visibility = View.VISIBLE
                    featureRowThree.visibility = View.VISIBLE
                    // Reassigning layoutParams after editing them inside also makes the view apply
                    // the new 105 dp square size.
                    ivCardImage.layoutParams = ivCardImage.layoutParams.also { params ->
                        params.height = dpToPxFromSystem(105)
                        params.width = dpToPxFromSystem(105)
                    }
                    ivCardImage.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.track_app_cc_pq)
                    )
                    tvCardTitle.text = "Check your Pre-qualified credit card offers."
                    btnCardAction.text = activity.getString(R.string.get_offers)
                    btnCardAction.setOnClickListener { onGetOffersClicked(this@TrackApplicationCardView, it) }
                    tvFeatureOne.text = "Get Credit cards that suits your need"
                    ivFeatureOne.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.cc_layer_track_app)
                    )
                    tvFeatureTwo.text = "Simplified Application Process"
                    ivFeatureTwo.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loc_route))

                    tvFeatureThree.text = "Life time free credit card"
                    ivFeatureThree.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.free_icon))
                    tvFeatureFour.text = "A wide range of options to choose from"
                    ivFeatureFour.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.cc_layer_dots))
                }
            } else {
                cardContainer.visibility = View.VISIBLE
                if (!trackCardList.isNullOrEmpty()) {
                    showSecureCard()
                } else {
                    val status = prefsUtil.crStatus
                    // Example: crStatus 101 with no offers and no items skips the report promo and
                    // calls showSecureCard.
                    if (status != 100 && status != 101 && status != 108) {
                        featureRowOne.visibility = View.VISIBLE
                        featureRowFour.visibility = View.VISIBLE
                        featureRowTwo.visibility = View.VISIBLE
                        featureRowThree.visibility = View.VISIBLE
                        ivCardImage.layoutParams = ivCardImage.layoutParams.also { params ->
                            params.height = dpToPxFromSystem(110)
                            params.width = dpToPxFromSystem(108)
                        }
                        ivCardImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.cr_apply))
                        tvCardTitle.text = "Free Credit Report Forever"
                        btnCardAction.text = "Get Your Free Report"
                        // The report promo button goes through onReportCardClicked, which finishes
                        // the host activity.
                        btnCardAction.setOnClickListener { onReportCardClicked(this@TrackApplicationCardView, it) }
                        tvFeatureOne.text = "Life time free credit report"
                        ivFeatureOne.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.free_icon))
                        tvFeatureTwo.text = "Best personal & business loans offers"
                        ivFeatureTwo.setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.percent_circle)
                        )
                        tvFeatureThree.text = "Get Credit cards that suits your need"
                        ivFeatureThree.setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.cc_layer_track_app)
                        )
                        tvFeatureFour.text = "Track your loans & credit report"
                        ivFeatureFour.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loc_route))

                    } else showSecureCard()
                }
            }
        }
    }


    /**
     * Logs the report click with lead-source params, opens the report screen and finishes the host
     * activity, so back navigation does not return here.
     */
    private fun onReportCardClicked(cardView: TrackApplicationCardView,it: View) {
        val paramHashMap = HashMap<String, Any?>()
        val spanTextFormatter = SpanTextFormatter()
        val updatedParamHashMap = spanTextFormatter.putLeadSourceParams(
            paramHashMap, cardView.prefsUtil
        )
        Analytics.sendEventWithParams("CR_CheckReport_Clicked", updatedParamHashMap)
        val intent = Intent(cardView.activity, CRActivity::class.java)
        intent.putExtra("utm_source", "CreditReportHome")
        intent.putExtra("User_Landing_Source", "Credit_Report_app_tracker")
        cardView.activity.startActivity(intent)
        cardView.activity.finish()
    }

    /**
     * Same steps as onReportCardClicked; bound to cardContainer in initialization, so a tap on the
     * card container itself opens the report screen.
     */
    private fun onReportButtonClicked(cardView: TrackApplicationCardView, it: View) {
        val paramHashMap = HashMap<String, Any?>()
        val spanTextFormatter = SpanTextFormatter()
        val updatedParamHashMap = spanTextFormatter.putLeadSourceParams(
            paramHashMap, cardView.prefsUtil
        )
        Analytics.sendEventWithParams(
            "CR_CheckReport_Clicked", updatedParamHashMap
        )
        val i = Intent(cardView.activity, CRActivity::class.java)

        i.putExtra("utm_source", "CreditReportHome")
        i.putExtra("User_Landing_Source", "Credit_Report_app_tracker")
        cardView.activity.startActivity(i)
        cardView.activity.finish()
    }

    /**
     * Opens redirection_url from the config; a missing key or no app able to open the URI throws,
     * which is logged and recorded instead of propagating.
     */
    private fun onRedirectClicked(cardView: TrackApplicationCardView, secureCard: JSONObject, it: View) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    secureCard.getString("redirection_url")
                )
            )
            cardView.activity.startActivity(browserIntent)
        } catch (e: Exception) {
            Logger3.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Action for the built-in fallback card; a failure to open the fixed link is logged and
     * recorded.
     */
    private fun onPrepaidCardClicked(cardView: TrackApplicationCardView, view: View) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://prepaidcard.example/link"
                )
            )
            cardView.activity.startActivity(browserIntent)
        } catch (e: Exception) {
            Logger3.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Fills the card from the secure_card_data object in generalConfig, falling back to built-in
     * prepaid card content when that object or any field read from it is missing.
     */
    fun showSecureCard() {

        try {
            val secureCard = generalConfig.getJSONObject("secure_card_data")
            // 152 by 96 dp, the same size the fallback path uses.
            atCCBinding.trackCard.ivCardImage.layoutParams = atCCBinding.trackCard.ivCardImage.layoutParams.also { params ->
                params.height = dpToPxFromSystem(152)
                params.width = dpToPxFromSystem(96)
            }
            Glide.with(activity).load(Uri.parse(secureCard.getString("image_url")))
                .into(atCCBinding.trackCard.ivCardImage)
            atCCBinding.trackCard.tvCardTitle.text = secureCard.getString("card_title")
            atCCBinding.trackCard.btnCardAction.text = secureCard.getString("btn_text")

            val features = secureCard.getJSONArray("items")
            // Rows start INVISIBLE so unused ones keep their space; each row becomes visible only
            // when items has an entry at its index.
            atCCBinding.trackCard.featureRowOne.visibility = View.INVISIBLE
            atCCBinding.trackCard.featureRowFour.visibility = View.INVISIBLE
            atCCBinding.trackCard.featureRowTwo.visibility = View.INVISIBLE
            atCCBinding.trackCard.featureRowThree.visibility = View.INVISIBLE

            // Example: items of length 2 fills rows one and two and leaves three and four
            // invisible; entries past index 3 are ignored.
            if (features.length() > 0) {
                atCCBinding.trackCard.featureRowOne.visibility = View.VISIBLE
                atCCBinding.trackCard.tvFeatureOne.text = features.getJSONObject(0).getString("text")
                Glide.with(activity).load(Uri.parse(features.getJSONObject(0).getString("icon")))
                    .into(atCCBinding.trackCard.ivFeatureOne)
            }
            if (features.length() > 1) {
                atCCBinding.trackCard.featureRowTwo.visibility = View.VISIBLE
                atCCBinding.trackCard.tvFeatureTwo.text = features.getJSONObject(1).getString("text")
                Glide.with(activity).load(Uri.parse(features.getJSONObject(1).getString("icon")))
                    .into(atCCBinding.trackCard.ivFeatureTwo)
            }
            if (features.length() > 2) {
                atCCBinding.trackCard.featureRowThree.visibility = View.VISIBLE
                atCCBinding.trackCard.tvFeatureThree.text = features.getJSONObject(2).getString("text")
                Glide.with(activity).load(Uri.parse(features.getJSONObject(2).getString("icon")))
                    .into(atCCBinding.trackCard.ivFeatureThree)
            }
            if (features.length() > 3) {
                atCCBinding.trackCard.featureRowFour.visibility = View.VISIBLE
                atCCBinding.trackCard.tvFeatureFour.text = features.getJSONObject(3).getString("text")
                Glide.with(activity).load(Uri.parse(features.getJSONObject(3).getString("icon")))
                    .into(atCCBinding.trackCard.ivFeatureFour)
            }

            // Set last, so a failure in any read above leaves the catch block to bind the fallback
            // action instead.
            atCCBinding.trackCard.btnCardAction.setOnClickListener { view: View -> onRedirectClicked(this, secureCard, view) }
        } catch (e: Exception) {
            atCCBinding.trackCard.featureRowOne.visibility = View.VISIBLE
            atCCBinding.trackCard.featureRowFour.visibility = View.VISIBLE
            atCCBinding.trackCard.featureRowTwo.visibility = View.VISIBLE
            atCCBinding.trackCard.featureRowThree.visibility = View.VISIBLE
            atCCBinding.trackCard.ivCardImage.layoutParams = atCCBinding.trackCard.ivCardImage.layoutParams.also { params ->
                params.height = dpToPxFromSystem(152)
                params.width = dpToPxFromSystem(96)
            }
            atCCBinding.trackCard.ivCardImage.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.anq_img_new)
            )
            atCCBinding.trackCard.tvCardTitle.text = "Zyra X Prepaid Card"
            atCCBinding.trackCard.btnCardAction.setText("Get Card Now")
            atCCBinding.trackCard.btnCardAction.setOnClickListener { view: View -> onPrepaidCardClicked(this, view) }
            atCCBinding.trackCard.tvFeatureOne.text = "Welcome bonus of ₹200 bounties"
            atCCBinding.trackCard.ivFeatureOne.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.personlised))
            atCCBinding.trackCard.tvFeatureTwo.text = "Flat 1%bounties on multiples of ₹150"
            atCCBinding.trackCard.ivFeatureTwo.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.star_icon))
            atCCBinding.trackCard.tvFeatureThree.text = "Spend & earn with 9mn+ Merchants."
            atCCBinding.trackCard.ivFeatureThree.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.cash_icon))
            atCCBinding.trackCard.tvFeatureFour.text = "Unlock gold & bitcoin  rewards on spends"
            atCCBinding.trackCard.ivFeatureFour.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_coin))
        }
    }
}
