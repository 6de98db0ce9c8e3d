/*
 * Shows a filterable, sortable list of credit card offers inside a parent view, along with a card
 * details sheet and a filter sheet. Construction inflates the layout and wires the sort and filter
 * buttons. setOfferData must run before any list update: it turns the response into card lists,
 * parallel per-card text lists and filter options, then calls updateOfferList. updateOfferList
 * filters on a background dispatcher and hands the result to setOfferRV, which builds a new
 * CreditCardAdapter on the main thread and hides the skeleton. Filter and sort choices live on
 * CcFilters, which both sheets write and getFilteredList reads.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.Adapters.CreditCardAdapter
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardOffersDataModel
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.Features
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.Highlights
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.KeyFeatures
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.welcomeOffers
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.BaseApiFragment
import unnamed.ButtonClickListener
import unnamed.CcFilters
import unnamed.CcSelectedCardWidget
import androidx.core.content.ContextCompat
import unnamed.FilterAdapter
import unnamed.FilterBottomSheetBinding
import unnamed.FormatUtils
import unnamed.Logger2
import unnamed.OfferDetailsBinding
import unnamed.OfferPageBinding
import unnamed.PrefsUtil
import unnamed.RecyclerSkeleton
import unnamed.RemoteConfigManager
import unnamed.SecureCcAdsWidget
import unnamed.SkeletonFactory2
import unnamed.SkeletonHelper
import androidx.lifecycle.LifecycleOwner
import java.util.HashMap

/**
 * The constructor builds the view at once (see init), so the binding and buttons are ready as soon
 * as the object exists; offerClick receives every card and offer tap, plus Apply Now from the
 * details sheet.
 */
class OfferWidgetListCC(
    parent: ViewGroup,
    private val offerListLanding: String,
    val mContext: Activity,
    private val lifecycleOwner: LifecycleOwner? = null,
    val offerClick: OfferClickListener? = null

) : BaseApiFragment() {

    /**
     * Set by addCustomView during construction; every other method depends on it being inflated
     * first.
     */
    lateinit var offerPageBinding : OfferPageBinding
    /**
     * True while the filter sheet is showing; the filter button ignores taps while it is set, and
     * the sheet's close, Clear All and Apply handlers reset it.
     */
    private var bsdOpen: Boolean = false
    /**
     * The raw lists from the last setOfferData call; creditCardDetails is the source that
     * updateOfferList filters, so it must be set before any update.
     */
    private var creditCardDetails: ArrayList<CardDetails>? = null
    private var features: ArrayList<Features>? = null
    private var welcomeOffers: ArrayList<welcomeOffers>? = null
    private var highlights: ArrayList<Highlights>? = null
    private var keyFeatures: ArrayList<KeyFeatures>? = null
    /**
     * Rebuilt on every setOfferRV call, so it always refers to the adapter for the last rendered
     * list.
     */
    var adaptercc: CreditCardAdapter? = null
    /**
     * Lender ids already seen; it picks the first card of each lender for currentCreditCardList
     * and is not cleared between setOfferData calls.
     */
    var lenderid: ArrayList<String> = ArrayList()
    /**
     * fcardid and arrfeature are parallel: index i holds a card id and that card's feature text.
     * kcardid/kfeature/kfeatureimg, wcardid/woffer and hcardid/highlight follow the same rule and
     * are rebuilt on each setOfferData.
     */
    var fcardid: ArrayList<String> = ArrayList()
    /**
     * Option lists for the filter sheet; each value is added once, and they keep entries from
     * earlier setOfferData calls.
     */
    var bankNames: ArrayList<String> =ArrayList()
    var categoryList: ArrayList<String> =ArrayList()
    var feeList: ArrayList<String> =ArrayList()
    /**
     * Fee id to display text, loaded from remote config by getFeeTypeList. Cards store a fee id
     * while the filter stores the text, so this map links the two.
     */
    var feeListFirebase= HashMap<String,String>()
    var cardTypeList: ArrayList<String> =ArrayList()
    var arrfeature: ArrayList<String> = ArrayList()
    var kcardid: ArrayList<String> = ArrayList()
    var kfeature: ArrayList<String> = ArrayList()
    var kfeatureimg: ArrayList<String> = ArrayList()
    var wcardid: ArrayList<String> = ArrayList()
    var woffer: ArrayList<String> = ArrayList()
    var hcardid: ArrayList<String> = ArrayList()
    var highlight: ArrayList<String> = ArrayList()
    /**
     * Passed straight to the adapter; replaced by the response's list on each setOfferData.
     */
    var cardOffersList: ArrayList<CardOffersDataModel> = ArrayList()
    /**
     * Holds one card per lender, the first one met in response order.
     */
    val currentCreditCardList: ArrayList<CardDetails> = ArrayList()


    private var bottomSheetBinding: FilterBottomSheetBinding? = null

    private var adapterBanks: FilterAdapter? = null
    private var adapterFee: FilterAdapter? = null
    private var adapterCategories: FilterAdapter? = null
    private var adapterCardTypes: FilterAdapter? = null
    /**
     * Holds the parsed fee id array; despite its name it is only used by getFeeTypeList.
     */
    var smallBannerOrder: JSONArray? = null
    /**
     * Reused across openings of the filter sheet; null until the first opening and again after
     * Clear All.
     */
    private var bsDialog: BottomSheetDialog? = null
    private lateinit var root: View
    /**
     * Guards the card details sheet against a second opening; set after a sheet is shown and
     * cleared through the sheet's callback on close, dismiss or apply.
     */
    private var isBottomSheetOpen = false

    /**
     * Refers to CcFilters itself rather than to a per-instance copy, so selections and sort
     * position outlive this widget.
     */
    var ccFilters = CcFilters
    private var widgetRenderedOnce = false

    /**
     * This block sits below all property initializers, so the lists and maps above already exist
     * when getView wires listeners and loads the fee map; if it moved above them, those fields
     * would still be null here.
     */
    init {
        getView(parent)

    }

    /**
     * Returns the card id if any key-feature row for that card has a keyFeature in the selected
     * categories, and "" otherwise. For example, rows (c1,"Travel") and (c1,"Fuel") with "Fuel"
     * selected return "c1".
     */
    private fun getCategoryFromList(cardId: String?): String {
        keyFeatures?.let {
            for (features in it) {
                cardId?.let { card ->
                    if (card == features.cardId) {
                        if (ccFilters.selectedCategories.contains(features.keyFeature)) {
                                return card
                        }
                    }
                }
            }
        }
        return ""
    }
    /**
     * Rebuilds feeListFirebase from the remote general config. When that config is null or empty,
     * a built-in JSON object supplies the cc_filter_fee_id_array.
     */
    private fun getFeeTypeList() {
        feeListFirebase = HashMap()
        try {
            // Both branches take only the cc_filter_fee_id_array field; optJSONArray yields null
            // if it is absent, and the loop below then throws, which the catch absorbs and leaves
            // the map empty.
            smallBannerOrder = if (RemoteConfigManager.getInstance().getGeneralConfig().isNullOrEmpty()) {
                JSONObject("{\n  \"allow_session401_logs\": true,\n  \"Add_Client_IP_PL\": true,\n  \"Cr_New_User_Title\": \"Check score & get gold rewards up to \u20b91000\",\n  \"Cr_New_User_Subtitle\": [\n    \" Check reported utilisation for all accounts\",\n    \" View reported payment history\",\n    \" Refresh your report every month\"\n  ],\n  \"Cr_New_User_Cta\": \"Claim your reward\",\n  \"FLDG_Ids\": [\n    144,\n    154,\n    164,\n    174\n  ],\n  \"FLDG_Popup_ConditionStates\": [\n    43\n  ],\n  \"lender_images_array\": [\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/FederalLogo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/kreditbee-logo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/prefr.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/hdfc.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/bajaj-fin.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/money-view.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/cashe.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/Axis.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/fibe.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/mpokket-logo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/MoneyTap.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/indusind-old.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/tata-capital.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/instamoney.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/lnt-logo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/IIFL.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/protium.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/smartCoin.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/zype.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/Kissht.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/abfl.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/neogrowth.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/branch-logo.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/abfl.png\",\n    \"https://cdnapp.finmarkt.example/illive/images/partner-logo/mobile/ambit.png\"\n  ],\n  \"home_banner_pl_max_offer_count\": 2,\n  \"home_banner_cc_max_offer_count\": 2,\n  \"home_banner_offer_feature_count\": 3,\n  \"highlight_items\": [\n    {\n      \"item\": \"lamf\",\n      \"redirection_url\": \"ext_https://personalloanuat.finmarkt.example/Loan-Against-Mutual-Funds\"\n    },\n    {\n      \"item\": \"apptracker\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"crreport\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"jackpot\",\n      \"redirection_url\": \"\"\n    }\n  ],\n  \"android_app_icon_new\": \"SplashActivityChristmas\",\n  \"filter_config\": {\n    \"tenure_step\": 3,\n    \"amount_step\": 1000,\n    \"min_amount_value\": 1000,\n    \"min_tenure_value\": 3\n  },\n  \"secure_card_data\": {\n    \"card_title\": \"ANQ CARD\",\n    \"image_url\": \"https://cdnapp.finmarkt.example/illive/images/mobile/android/secured-cards/anq-main-card.png\",\n    \"items\": [\n      {\n        \"icon\": \"https://cdnapp.finmarkt.example/illive/images/mobile/android/secured-cards/opt-1.png\",\n        \"text\": \"Welcome bonus of \u20b9200 bounties\"\n      },\n      {\n        \"icon\": \"https://cdnapp.finmarkt.example/illive/images/mobile/android/secured-cards/opt-2.png\",\n        \"text\": \"Flat 1% bounties on multiples of \u20b9150\"\n      },\n      {\n        \"icon\": \"https://cdnapp.finmarkt.example/illive/images/mobile/android/secured-cards/opt-3.png\",\n        \"text\": \"Unlock rewards on spends\"\n      },\n      {\n        \"icon\": \"https://cdnapp.finmarkt.example/illive/images/mobile/android/secured-cards/opt-4.png\",\n        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n      }\n    ]\n  },\n  \"cc_filter_fee_id_array\": [\n    {\n      \"id\": \"0\",\n      \"text\": \"NULL\"\n    },\n    {\n      \"id\": \"1\",\n      \"text\": \"Lifetime Free\"\n    },\n    {\n      \"id\": \"2\",\n      \"text\": \"First Year Free Only\"\n    },\n    {\n      \"id\": \"3\",\n      \"text\": \"(\u20b90 - \u20b91,000)\"\n    },\n    {\n      \"id\": \"4\",\n      \"text\": \"(\u20b91,000 - \u20b95,000)\"\n    },\n    {\n      \"id\": \"5\",\n      \"text\": \"(above \u20b95,000)\"\n    }\n  ]\n}").optJSONArray("cc_filter_fee_id_array")
            } else {
                JSONObject(RemoteConfigManager.getInstance().getGeneralConfig())
                    .optJSONArray("cc_filter_fee_id_array")
            }
            // Each entry is an object with string "id" and "text"; e.g. {"id":"3","text":"Low"}
            // stores feeListFirebase["3"] = "Low".
            for (i in 0 until smallBannerOrder?.length()!!) {
                if (smallBannerOrder!!.getJSONObject(i)!!.getString("text")
                        .equals("null", true)
                ) {
                    // Entries whose text is "null" in any letter case are left out, so they never
                    // appear as a fee option or match a filter.
                    continue
                }
                feeListFirebase[smallBannerOrder!!.getJSONObject(i)!!.getString("id")] =
                    smallBannerOrder!!.getJSONObject(i)!!.getString("text")
            }
        } catch (e: Exception) {
            // Any malformed entry aborts the loop, leaving only the entries read before it in the
            // map.
            e.printStackTrace()
        }
    }

    /**
     * Applies each non-empty filter group in turn: a card must pass every active group, and within
     * a group it passes if it matches any selected value. The result is then sorted according to
     * ccFilters.sortPosition.
     */
    private fun getFilteredList(list: ArrayList<CardDetails>): ArrayList<CardDetails> {
        var filteredList = list

        // Category (Key Features)
        if (ccFilters.selectedCategories.isNotEmpty()) {
            // A card stays only when getCategoryFromList returns its own id, meaning at least one
            // of its key features is a selected category.
            filteredList = filteredList.filter { card ->
                card.cardId == getCategoryFromList(card.cardId)
            } as ArrayList<CardDetails>
        }

        // Bank (Lender Name)
        if (ccFilters.selectedBanks.isNotEmpty()) {
            // Cards without a lender name always pass the bank filter; the others must carry one
            // of the selected names.
            filteredList = filteredList.filter { card ->
                card.getLenderName().isNullOrBlank() || ccFilters.selectedBanks
                    .contains(card.getLenderName())
            } as ArrayList<CardDetails>
        }

        // Card Types (Network)
        if (ccFilters.selectedCardTypes.isNotEmpty()) {
            // Matches the card network string exactly against the selected card type labels.
            filteredList = filteredList.filter { card ->
                ccFilters.selectedCardTypes.contains(card.getCard_network())
            } as ArrayList<CardDetails>
        }

        // Fee Types (Joining Fee Range)
        if (ccFilters.selectedFees.isNotEmpty()) {
            // A card passes if it has no fee id, if its fee id is missing from a non-empty fee
            // map, or if the text mapped from its fee id is selected. Example: fee id "3" maps to
            // "Low", so the card stays only when "Low" is selected.
            filteredList = filteredList.filter { card ->
                card.getJoiningFeeId().isNullOrBlank() ||
                        (feeListFirebase.isNotEmpty() && !feeListFirebase.containsKey(
                            card.getJoiningFeeId()
                        )) ||
                        ccFilters.selectedFees.contains(feeListFirebase[card.getJoiningFeeId()])
            } as ArrayList<CardDetails>
        }

        // Sorting
        return if (ccFilters.sortPosition == 0) {
            // Position 0 sorts by cardPriority ascending; sortedBy is stable, so cards with equal
            // priority keep their response order.
            filteredList.sortedBy { it.cardPriority }.toCollection(ArrayList())
        } else {
            // Any other position sorts by the number parsed from the joining fee text, e.g. "Free"
            // (0) before "₹499 + GST" (499).
            filteredList.sortedBy { card -> getJoiningFeeInt(card.joiningFeeUI) }.toCollection(
                ArrayList()
            )
        }
    }


    // Reads the first run of digits (commas ignored) from the fee text; 0 when there is none
    private fun getJoiningFeeInt(joiningFee: String?): Int {
        // Null and blank input return 0, and so does the literal "0", before any parsing.
        joiningFee?.let {
            if (it.isNotBlank()) {
                if (it == "0") {
                    return 0
                } else {
                    try {
                        Logger2.debug("Joining Fee Before", joiningFee)
                        // Commas go first, so "₹1,500 + GST" becomes "₹1500 + gst" and the digits
                        // form one run.
                        val tempFee = it.lowercase().trim().replace(",", "")
                        val startNo = tempFee.indexOfFirst { char: Char -> char.isDigit() }
                        // The appended "a" guarantees a non-digit after the run, so a text ending
                        // in digits still has an end: "500" becomes "500a" and the end index is 3.
                        val temp = tempFee.substring(startNo, tempFee.length) + "a"
                        val endNo =
                            temp.indexOfFirst { char: Char -> !char.isDigit() }
                        // With "₹1500 + gst" the run starts at index 1, the end is at 4 in "1500 +
                        // gsta", and the result is "1500".
                        val result = temp.substring(0, endNo)
                        Logger2.debug(
                            "Joining Fee", result
                        )
                        // A run too long for Int throws here and is caught below, giving 0.
                        return result.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Text with no digit gives a start index of -1, substring throws, and the
                        // fee counts as 0.
                        return 0
                    }
                }
            } else {
                return 0
            }
        } ?: return 0
    }


    /**
     * Opens the card details sheet for one card unless one is already open. The callback clears
     * the guard on every exit and forwards only a non-null card, with the list position, to
     * offerClick.
     */
    private fun openDetailsPage(
        details: CardDetails,
        kc: ArrayList<String>,
        kcf: ArrayList<String>,
        wc: ArrayList<String>,
        wcf: ArrayList<String>,
        hc: ArrayList<String>,
        hcf: ArrayList<String>,
        position: Int

    ) {
        // Ignores a second tap while a details sheet is showing, which would otherwise stack two
        // dialogs.
        if (!isBottomSheetOpen) {
            root.context.showBottomSheet(
                cardDetailsData = details,
                kc = kc,
                kcf = kcf,
                wc = wc,
                wcf = wcf,
                hc = hc,
                hcf = hcf,

                onOfferClickInterFace = object : FormatUtils.OfferClickListener {

                    override fun onOfferClick(cardDetailsData: CardDetails?) {
                        // Runs on close, on dismiss and on Apply Now, so each exit path re-enables
                        // opening.
                        isBottomSheetOpen = false
                        cardDetailsData?.let{
                            // Close and dismiss pass null and stop here; only Apply Now passes the
                            // card, reported as a card tap (true) with no offer data.
                            offerClick?.onOfferClicked(cardDetailsData, null, true,position)
                        }
                    }
                }
            )
        }

        // Set after the show call returns, whether or not a new sheet was opened.
        isBottomSheetOpen = true
    }


    /**
     * Renders the filtered list; called from the background coroutine in updateOfferList.
     */
    private suspend fun setOfferRV(list: ArrayList<CardDetails>) {
        // View work must happen on the main thread, and the caller runs on Dispatchers.Default.
        withContext(Dispatchers.Main) {
            if (list.isNotEmpty()) {
                with(offerPageBinding) {
                    rvCreditCards.isFocusable = false
                    rvCreditCards.setHasFixedSize(true)
                    rvCreditCards.visibility = View.VISIBLE
                    // A new adapter is built for each render and gets the filtered list together
                    // with the full parallel lists, which it can match to cards by id.
                    adaptercc = CreditCardAdapter(
                        mContext,
                        lenderid,
                        currentCreditCardList,
                        list,
                        fcardid,
                        arrfeature,
                        wcardid,
                        woffer,
                        hcardid,
                        highlight,
                        kcardid,
                        kfeature,
                        kfeatureimg,
                        cardOffersList,
                        { cardDetails, carOfferDetails, isCard, position ->
                            offerClick?.onOfferClicked(cardDetails!!, carOfferDetails, isCard, position)
                        },
                        { details, kc, kcf, wc, wcf, hc, hcf,position ->
                            openDetailsPage(
                                details,
                                kc,
                                kcf,
                                wc,
                                wcf,
                                hc,
                                hcf,
                                position
                            )
                        }

                    )
                    // Stable ids must be set before the adapter is attached to the RecyclerView,
                    // which is why this comes before the next line.
                    adaptercc?.setHasStableIds(true)
                    offerPageBinding.rvCreditCards.adapter = adaptercc
                }
            } else {
                // An empty result, such as after strict filters, hides the list and leaves no
                // placeholder.
                offerPageBinding.rvCreditCards.visibility = View.GONE
            }
            // Runs for both empty and non-empty results, so the skeleton is removed after every
            // render.
            hideLoading()
        }
    }


    /**
     * Collects every text whose id in kcf equals the card id (ignoring case) into an HTML list,
     * then fills the section chosen by i: 0 highlights, 1 welcome offers, 2 key features. Ids
     * ["c1","c2","c1"] with texts ["A","B","C"] give "<li> &nbsp;A</li><li> &nbsp;C</li>" for c1;
     * kcfimg needs at least as many entries as kcf.
     */
    private fun setOfferDetails(
        kc: OfferDetailsBinding,
        kcf: ArrayList<String>,
        kcfimg: ArrayList<String>,
        details: CardDetails,
        i: Int
    ) {
        val keyfeaturebuilder = StringBuilder()
        for (j in kcf.indices) {
            if (kcf[j].equals(details.cardId, ignoreCase = true)) {
                keyfeaturebuilder.append("<li> &nbsp;" + kcfimg[j] + "</li>")
            }
        }
        // A section with no matching rows is hidden along with its title, not shown empty.
        if (keyfeaturebuilder.isNotBlank()) {
            when (i) {
                0 -> {
                    kc.highlightsTitle.visibility = View.VISIBLE
                    kc.highlightsText.visibility = View.VISIBLE
                    kc.highlightsText.text = FormatUtils().fromHtml(keyfeaturebuilder.toString())
                }
                1 -> {
                    kc.welcomeOffersTitle.visibility = View.VISIBLE
                    kc.welcomeOffersText.visibility = View.VISIBLE
                    kc.welcomeOffersText.text = FormatUtils().fromHtml(keyfeaturebuilder.toString())
                }

                2 -> {
                    kc.keyFeaturesTitle.visibility = View.VISIBLE
                    kc.keyFeaturesText.visibility = View.VISIBLE
                    kc.keyFeaturesText.text = FormatUtils().fromHtml(keyfeaturebuilder.toString())
                }
            }
        } else {
            when (i) {
                0 -> {
                    kc.highlightsTitle.visibility = View.GONE
                    kc.highlightsText.visibility = View.GONE
                }
                1 -> {
                    kc.welcomeOffersTitle.visibility = View.GONE
                    kc.welcomeOffersText.visibility = View.GONE
                }
                2 -> {
                    kc.keyFeaturesTitle.visibility = View.GONE
                    kc.keyFeaturesText.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Fills the details sheet: logo, name, the three text sections and the fee block.
     */
    private fun setUi(kc: OfferDetailsBinding,
                      details: CardDetails,
                      kc1: ArrayList<String>,
                      kcf: ArrayList<String>,
                      wc: ArrayList<String>,
                      wcf: ArrayList<String>,
                      hc: ArrayList<String>,
                      hcf: ArrayList<String>){
        // The logo load is skipped when there is no URL, so the view keeps its layout default.
        if(!details.cardLogo.isNullOrEmpty()){
            Glide.with(kc.root.context).load(Uri.parse(details.cardLogo)).into(kc.cardLogo)
        }
        kc.cardName.text = FormatUtils().fromHtml(details.getCardName())
        // Each call passes the list matched against the card id first and the texts second: hcf
        // then hc for highlights, wc then wcf for welcome offers, kc1 then kcf for key features.
        setOfferDetails(kc, hcf, hc, details,0)
        setOfferDetails(kc, wc, wcf, details, 1)
        setOfferDetails(kc, kc1, kcf, details,2)
        // The fee block is hidden only when both fees are null or empty.
        if (details.anualFeeUI.isNullOrEmpty() && details.joiningFeeUI.isNullOrEmpty()) {
            kc.feeTitle.visibility = View.GONE
            kc.feeDetails.visibility = View.GONE
        } else {
            val feeDetailsBuilder = StringBuilder()
            if (!details.joiningFeeUI.isNullOrBlank()) {
                // Joining fee "₹500" with no annual fee gives "Joining
                // Fees<br/><b>₹500</b><br/><br/>".
                feeDetailsBuilder.append("Joining Fees" + "<br/>" + "<b>" + details.joiningFeeUI + "</b>" + "<br/><br/>")
            }
            if (!details.anualFeeUI.isNullOrBlank()) {
                feeDetailsBuilder.append("Annual Fees" + "<br/>" + "<b>" + details.anualFeeUI + "</b>")
            }
            kc.feeTitle.visibility = View.VISIBLE
            kc.feeDetails.visibility = View.VISIBLE
            kc.feeDetails.text = FormatUtils().fromHtml(feeDetailsBuilder.toString())
        }
    }

    /**
     * Builds a fresh details dialog on each call, unlike the filter sheet, and reports each way of
     * leaving it through onOfferClickInterFace.
     */
    private fun Context.showBottomSheet(
        cardDetailsData: CardDetails,
        kc: ArrayList<String>,
        kcf: ArrayList<String>,
        wc: ArrayList<String>,
        wcf: ArrayList<String>,
        hc: ArrayList<String>,
        hcf: ArrayList<String>,
        onOfferClickInterFace: FormatUtils.OfferClickListener
    ) {
        // Built on this Context, which is the list root's context, so it is tied to the hosting
        // window.
        val bsCompanyNameDialog = BottomSheetDialog(
            this,
            R.style.BottomSheetDialogThemeOffer
        )
        val companyNameSheet = OfferDetailsBinding.inflate(LayoutInflater.from(this))
        bsCompanyNameDialog.setContentView(companyNameSheet.root)
        // Opens fully expanded, so the user does not see a half-height first state.
        bsCompanyNameDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setUi(companyNameSheet, cardDetailsData, kc, kcf, wc, wcf, hc, hcf)
        bsCompanyNameDialog.show()
        // Back and outside taps may dismiss this sheet, which is why a dismiss listener is also
        // needed to clear the open guard.
        bsCompanyNameDialog.setCancelable(true)
        companyNameSheet.closeButton.setOnClickListener {
            bsCompanyNameDialog.dismiss()
            onOfferClickInterFace.onOfferClick(null)
        }
        // Covers dismissals that bypass the close button, such as back or outside taps.
        bsCompanyNameDialog.setOnDismissListener {
            onOfferClickInterFace.onOfferClick(null)
        }
        // ActionButton draws the Apply Now button into llbtnLayout and calls the listener on tap.
        ActionButton(
            companyNameSheet.llbtnLayout,this.getString(R.string.apply_now),
            object : ButtonClickListener {
                override fun onItemClicked(value: String) {
                    // Switches the list adapter into its loading state before the apply is
                    // forwarded.
                    updateAdapterLoader(true)
                    bsCompanyNameDialog.dismiss()
                    onOfferClickInterFace.onOfferClick(cardDetailsData)
                }
            })
    }


    /**
     * The dialog and binding are built once and then only dismissed by close and apply, so they are
     * reused. Clear All nulls both, so the next open rebuilds them.
     */
    private fun showFilterBsd() {
        // Set before building, so a second filter tap during setup is ignored.
        bsdOpen = true

        // Layout managers, titles and visibility are set up only when a new dialog and binding are
        // created.
        if (bsDialog == null) {

            bsDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogThemeOffer)

            bottomSheetBinding = FilterBottomSheetBinding.inflate(LayoutInflater.from(mContext))
            bsDialog?.setContentView(bottomSheetBinding!!.root)
            bsDialog?.behavior!!.state = BottomSheetBehavior.STATE_EXPANDED

            var linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            bottomSheetBinding!!.rvFees.isFocusable = false
            bottomSheetBinding!!.rvFees.setHasFixedSize(true)
            bottomSheetBinding!!.rvFees.layoutManager = linearLayoutManager

            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            bottomSheetBinding!!.rvBanks.isFocusable = false
            bottomSheetBinding!!.rvBanks.setHasFixedSize(true)
            bottomSheetBinding!!.rvBanks.layoutManager = linearLayoutManager

            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            bottomSheetBinding!!.rvCardTypes.isFocusable = false
            bottomSheetBinding!!.rvCardTypes.setHasFixedSize(true)
            bottomSheetBinding!!.rvCardTypes.layoutManager = linearLayoutManager

            linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            bottomSheetBinding!!.rvCategories.isFocusable = false
            bottomSheetBinding!!.rvCategories.setHasFixedSize(true)
            bottomSheetBinding!!.rvCategories.layoutManager = linearLayoutManager


            bottomSheetBinding!!.tvCategories.text = "Categories"
            bottomSheetBinding!!.tvBank.text = "Bank"

            bottomSheetBinding!!.tvFees.text = "Fees"
            bottomSheetBinding!!.tvFeesTitle.text = "Fees"

            bottomSheetBinding!!.tvBankTitle.text = "Select the Bank"

            bottomSheetBinding!!.tvCardTypes.visibility = View.VISIBLE
            bottomSheetBinding!!.llCategories.visibility = View.VISIBLE

        }

        // The extra filter section is hidden on every opening, not only the first.
        bottomSheetBinding!!.llExtraFilter.visibility = View.GONE

        // Listeners are set again on each opening; setOnClickListener replaces the previous one,
        // so handlers do not stack.
        bottomSheetBinding!!.tvClearAll.setOnClickListener {
            bsdOpen = false
            bsDialog?.dismiss()
            bsDialog = null
            bottomSheetBinding = null
            // Clear All resets every group and the sort to position 0, then re-renders without
            // waiting for Apply.
            ccFilters.selectedCategories = ArrayList()
            ccFilters.selectedFees = ArrayList()
            ccFilters.selectedBanks = ArrayList()
            ccFilters.selectedCardTypes = ArrayList()
            ccFilters.sortPosition = 0
            updateOfferList()

        }

        // Each tab shows its own section and hides the others, and highlights its label grey while
        // the others turn white.
        bottomSheetBinding!!.tvCategories.setOnClickListener {

            bottomSheetBinding!!.llCategories.visibility = View.VISIBLE
            bottomSheetBinding!!.llFees.visibility = View.GONE
            bottomSheetBinding!!.llBanks.visibility = View.GONE
            bottomSheetBinding!!.llCardTypes.visibility = View.GONE
            bottomSheetBinding!!.tvCategories.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.grey_F3F4F6
                )
            )
            bottomSheetBinding!!.tvFees.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvBank.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCardTypes.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
        }
        bottomSheetBinding!!.tvFees.setOnClickListener {

            bottomSheetBinding!!.llExtraFilter.visibility = View.GONE
            bottomSheetBinding!!.llCategories.visibility = View.GONE
            bottomSheetBinding!!.llFees.visibility = View.VISIBLE
            bottomSheetBinding!!.llBanks.visibility = View.GONE
            bottomSheetBinding!!.llCardTypes.visibility = View.GONE

            bottomSheetBinding!!.tvFees.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.grey_F3F4F6
                )
            )
            bottomSheetBinding!!.tvBank.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCategories.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCardTypes.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
        }

        bottomSheetBinding!!.tvBank.setOnClickListener {

            bottomSheetBinding!!.llExtraFilter.visibility = View.GONE
            bottomSheetBinding!!.llFees.visibility = View.GONE
            bottomSheetBinding!!.llBanks.visibility = View.VISIBLE
            bottomSheetBinding!!.llCardTypes.visibility = View.GONE
            bottomSheetBinding!!.llCategories.visibility = View.GONE

            bottomSheetBinding!!.tvBank.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.grey_F3F4F6
                )
            )
            bottomSheetBinding!!.tvFees.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCategories.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCardTypes.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
        }

        bottomSheetBinding!!.tvCardTypes.setOnClickListener {
            bottomSheetBinding!!.llExtraFilter.visibility = View.GONE
            bottomSheetBinding!!.llFees.visibility = View.GONE
            bottomSheetBinding!!.llBanks.visibility = View.GONE
            bottomSheetBinding!!.llCardTypes.visibility = View.VISIBLE
            bottomSheetBinding!!.llCategories.visibility = View.GONE

            bottomSheetBinding!!.tvCardTypes.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.grey_F3F4F6
                )
            )
            bottomSheetBinding!!.tvFees.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvCategories.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            bottomSheetBinding!!.tvBank.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
        }

        // The sheet cannot be cancelled by back or outside taps, so bsdOpen is reset only by
        // close, Clear All and Apply.
        bsDialog?.setCancelable(false)
        bottomSheetBinding!!.ivClose.setOnClickListener {
            bsdOpen = false
            bsDialog?.dismiss()
        }

        // Reads the labels of the selected views in each FilterAdapter into CcFilters. They must
        // equal the values getFilteredList compares against: keyFeature, lender name, mapped fee
        // text and card network.
        bottomSheetBinding!!.btnApply.setOnClickListener {

            // cc adapter listeners (category)
            val finalAdapter = adapterCategories
            // A missing adapter or empty selection clears that group, so an untouched tab removes
            // any filter it held before.
            if (finalAdapter != null && finalAdapter.selectedItems != null && finalAdapter.selectedItems.isNotEmpty()) {
                val catList: ArrayList<String> = ArrayList()
                for (viewItem in finalAdapter.selectedViews) {
                    catList.add(viewItem.label.text.toString())
                }
                ccFilters.selectedCategories = ArrayList(catList)
            }else{
                ccFilters.selectedCategories = ArrayList()
            }

            // cc adapter listeners (bank)
            val finalAdapter2 = adapterBanks
            if (finalAdapter2 != null && finalAdapter2.selectedItems != null && finalAdapter2.selectedItems.isNotEmpty()) {
                val catList: ArrayList<String> = ArrayList()
                for (viewItem in finalAdapter2.selectedViews) {
                    catList.add(viewItem.label.text.toString())
                }
                ccFilters.selectedBanks = ArrayList(catList)
            }else{
                ccFilters.selectedBanks = ArrayList()
            }

            // cc adapter listeners (fee)
            val finalAdapter3 = adapterFee
            if (finalAdapter3 != null && finalAdapter3.selectedItems != null && finalAdapter3.selectedItems.isNotEmpty()) {
                val catList: ArrayList<String> = ArrayList()
                for (viewItem in finalAdapter3.selectedViews) {
                    catList.add(viewItem.label.text.toString())
                }
                ccFilters.selectedFees = ArrayList(catList)
            }else{
                ccFilters.selectedFees = ArrayList()

            }

            // cc adapter listeners (Card Types)
            val finalAdapter4 = adapterCardTypes
            if (finalAdapter4 != null && finalAdapter4.selectedItems != null && finalAdapter4.selectedItems.isNotEmpty()){
                val catList : ArrayList<String> =ArrayList()
                for (viewItem in finalAdapter4.selectedViews){
                    catList.add(viewItem.label.text.toString())
                }
                ccFilters.selectedCardTypes = ArrayList(catList)
            }else{
                ccFilters.selectedCardTypes = ArrayList()
            }
            // The filters are stored before the list is rebuilt, then the sheet is dismissed so it
            // can be reused.
            updateOfferList()
            // Closing keeps the dialog and binding for reuse by the next opening.
            bsdOpen =false
            bsDialog?.dismiss()
        }

        // A new adapter is built from the current option list on each opening; an empty list
        // leaves that tab's earlier adapter in place.
        if(bankNames.isNotEmpty()) {
            adapterBanks = FilterAdapter(mContext, bankNames, "CC")
            adapterBanks!!.setHasStableIds(true)
            bottomSheetBinding!!.rvBanks.adapter = adapterBanks
        }
        if(feeList.isNotEmpty()) {
            adapterFee = FilterAdapter(mContext, feeList, "CC")
            adapterFee!!.setHasStableIds(true)
            bottomSheetBinding!!.rvFees.adapter = adapterFee
        }
        if(categoryList.isNotEmpty()) {
            adapterCategories = FilterAdapter(mContext, categoryList, "CC")
            adapterCategories!!.setHasStableIds(true)
            bottomSheetBinding!!.rvCategories.adapter = adapterCategories
        }
        if(cardTypeList.isNotEmpty()) {
            adapterCardTypes = FilterAdapter(mContext, cardTypeList, "CC")
            adapterCardTypes!!.setHasStableIds(true)
            bottomSheetBinding!!.rvCardTypes.adapter = adapterCardTypes
        }
        // With a cached dialog this shows it again with its earlier views.
        bsDialog?.show()
    }

    /**
     * Jumps the page scroll view back to the top.
     */
    fun scrollToTop(){
        offerPageBinding.scrollView.scrollTo(0,0)
    }

    /**
     * Needs creditCardDetails from setOfferData. Each call launches on a new scope, so overlapping
     * calls each render and the last one to reach the main thread decides the list.
     */
    fun updateOfferList() {
        CoroutineScope(Dispatchers.Default).launch {
            // Filtering and sorting run off the main thread; only setOfferRV touches views.
            val filteredList = getFilteredList(creditCardDetails!!)
            setOfferRV(filteredList)
        }
    }

    /**
     * Forwarded to the current adapter; does nothing before the first render.
     */
    fun updateAdapterLoader(value: Boolean) {
        adaptercc?.updateLoader(value)
    }
    override fun getScreenName(): String {
        return "Offer_Page_CC"
    }

    /**
     * Inflates the page into the given parent and keeps its root for later use by the sheets and
     * getView.
     */
    override fun addCustomView(parentView: ViewGroup?) {
        offerPageBinding = OfferPageBinding.inflate(LayoutInflater.from(parentView!!.context))
        root = offerPageBinding.root
        parentView.addView(root)
    }
    /**
     * Wires the list, filter and sort controls and loads the fee map before any data arrives.
     */
    override fun initialization(view: View) {
        offerPageBinding.rvCreditCards.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        offerPageBinding.filterButton.setOnClickListener {
            if (!bsdOpen) {
                showFilterBsd()
            }
        }
        offerPageBinding.rvccSkeleton1.isSaveEnabled = false
        // Must run before setOfferData, which uses feeListFirebase to build the fee filter
        // options.
        getFeeTypeList()

        // Keys match list positions, so sortPosition 0 or 1 indexes this list directly and also
        // selects the branch in getFilteredList.
        val sortList: ArrayList<KeyValueModel> = arrayListOf()
        sortList.add(KeyValueModel().apply {
            value = "Finmarkt Recommended"
            key = "0"
        })
        sortList.add(KeyValueModel().apply {
            value = "Joining Fees (Low to High)"
            key = "1"
        })
        offerPageBinding.sortButton.setOnClickListener {

            // The current sort label is preselected from sortPosition; choosing an entry stores
            // its position and re-renders at once.
            BottomSheetsRepo().showEmpTypeBSD(mContext, object : BottomSheetsRepo.BottomSheetEmpListener {
                override fun submitBtnClicked(value: String, position: Int) {
                    ccFilters.sortPosition = position
                    updateOfferList()
                }
            }, sortList[ccFilters.sortPosition].value,sortList,"Sort by",null,1)
        }
    }
    /**
     * Always reports type 0.
     */
    override fun getWidgetType(): Int {
        return 0
    }

    /**
     * Inflates, wires and returns the root; init calls it during construction.
     */
    override fun getView(viewGroup: ViewGroup): View {
        addCustomView(viewGroup)
        initialization(root)
        return root
    }

    /**
     * Loads a response into the widget. Per-card text lists are rebuilt from scratch, while filter
     * options and lender lists build up across calls with duplicates skipped. It then triggers the
     * first filtered render.
     */
    fun setOfferData(data: CreditCardDetailsResponseData) {
        offerPageBinding.brandOfferBanner.visibility = View.GONE
        offerPageBinding.newUserLayout.visibility = View.GONE
        // Stores the number of card offers in preferences.
        PrefsUtil.getInstance(mContext).setCardOffersCount(data.getCardOffers().size)
        offerPageBinding.offerListLayout.visibility = View.VISIBLE
        // Only the parallel per-card text lists are cleared; lenderid, currentCreditCardList and
        // the filter option lists keep earlier entries.
        fcardid.clear()
        arrfeature.clear()
        kcardid.clear()
        kfeature.clear()
        kfeatureimg.clear()
        wcardid.clear()
        woffer.clear()
        hcardid.clear()
        highlight.clear()
        // The list getters are unwrapped with !! below, so a null list from the response throws
        // here.
        creditCardDetails = data.getCardDetails()
        features = data.getFeatures()
        welcomeOffers = data.getWelcomeOffers()
        highlights = data.getHighlights()
        keyFeatures = data.getKeyFeatures()
        cardOffersList = data.getCardOffers()
        // For each card, the loop records the first card per lender and adds its lender name,
        // mapped fee text and network to the option lists if they are new. The first entry of each
        // list is added even when empty, and a fee text is added only when the fee map is loaded
        // and the card's fee id maps to a text.
        for (i in 0 until creditCardDetails!!.size) {
            // Example: cards from lenders 5, 5, 7 add lender ids 5 and 7, and put the first and
            // third cards into currentCreditCardList.
            if(!lenderid.contains(  creditCardDetails!![i].lenderId)){
                lenderid.add(creditCardDetails!![i].lenderId)
                currentCreditCardList.add(creditCardDetails!![i])
            }
            // Bank options come from lender names, which is the value the bank filter matches on.
            if(bankNames.isEmpty() || (creditCardDetails!![i].getLenderName().isNotEmpty() && !(bankNames.contains(creditCardDetails!![i].getLenderName())))) bankNames.add(creditCardDetails!![i].getLenderName())
            // Fee filter texts come from the remote fee id map, each added once
            if(feeListFirebase.isNotEmpty() && (feeList.isEmpty() || (creditCardDetails!![i].getJoiningFeeId().isNotEmpty() && feeListFirebase.containsKey(creditCardDetails!![i].getJoiningFeeId()) && !(feeList.contains(feeListFirebase[creditCardDetails!![i].getJoiningFeeId()]))))) feeListFirebase[creditCardDetails!![i].getJoiningFeeId()]?.let { feeList.add(it) }
            // Card type options come from the card network, which is the value the card type
            // filter matches on.
            if(cardTypeList.isEmpty() || (creditCardDetails!![i].getCard_network().isNotEmpty() && !(cardTypeList.contains(creditCardDetails!![i].getCard_network())))) cardTypeList.add(creditCardDetails!![i].getCard_network())
        }
        // Filled in response order, so feature i belongs to the card id at index i.
        for (i in 0 until features!!.size) {
            fcardid.add(features!![i].cardId)
            arrfeature.add(features!![i].feature)
        }
        // Key features fill three parallel lists, and each distinct keyFeature also becomes a
        // category option.
        for (i in 0 until keyFeatures!!.size) {
            kcardid.add(keyFeatures!![i].cardId)
            kfeature.add(keyFeatures!![i].keyFeature)
            if(categoryList.isEmpty() || !(categoryList.contains(keyFeatures!![i].keyFeature))) categoryList.add(keyFeatures!![i].keyFeature)
            kfeatureimg.add(keyFeatures!![i].keyFeatureImageUrl)
        }

        for (i in 0 until welcomeOffers!!.size) {
            wcardid.add(welcomeOffers!![i].cardId)
            woffer.add(welcomeOffers!![i].offer)
        }

        for (i in 0 until highlights!!.size) {
            hcardid.add(highlights!![i].cardId)
            highlight.add(highlights!![i].highlight)
        }
        // Renders with the current filters, which may still hold selections from before this load.
        updateOfferList()
    }

    /**
     * Shows four skeleton rows of the card layout until hideLoading runs.
     */
    fun showLoading() {
         offerPageBinding.rvccSkeleton1.layoutManager =
             LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        offerPageBinding.rvccSkeleton1.let {
            SkeletonFactory2.skeletonLoader(it.context).load(
                RecyclerSkeleton.SkeletonBuilder(
                    it.context,
                    R.layout.pq_cc_revamp
                ).target(it).apply { itemCount(4) }.build()
            )
        }
    }

    /**
     * Also reveals the secure card container, which stays hidden until the first render.
     */
    fun hideLoading() {
        offerPageBinding.secureCardContainer.visibility =View.VISIBLE
        SkeletonHelper.hideSkeleton(offerPageBinding.rvccSkeleton1)
    }

    /**
     * Receives taps on cards and offers from the list, and Apply Now from the details sheet.
     */
    interface OfferClickListener {
        /**
         * The details sheet always passes null for showOverlay and true for isOfferCard; list taps
         * pass the adapter's values.
         */
        fun onOfferClicked(
            cardDetailsData: CardDetails,
            showOverlay: Array<String>?,
            isOfferCard : Boolean,
            position : Int = 0
        )
    }

    /**
     * Replaces the selected card container's contents, so only one selected card widget is shown.
     */
    fun refreshSelectedWidget(offerId: String) {
        offerPageBinding.selectedCardContainer.removeAllViews()
        val widget = CcSelectedCardWidget(mContext, offerId, 3, null, null)
        offerPageBinding.selectedCardContainer.addView(widget.getView(offerPageBinding.selectedCardContainer))
        widgetRenderedOnce = true
    }

    /**
     * Sets up the new user view: the secure card widget, the get card button and the brand offer
     * banner.
     */
    fun setNewUserData() {
        setSecureCardData()
        offerPageBinding.newUserLayout.visibility = View.VISIBLE
        // The button opens the card stepper for logged-in users and login otherwise; the Bundle
        // built here is not attached to either intent.
        offerPageBinding.getCardButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("LenderId", 0)
            bundle.putInt("LenderPosition", 0)
            // Logged-in status is checked on each tap, not when the listener is set.
            if(PrefsUtil.getInstance(mContext).isUserLoggedIn()){
                val intent = Intent(mContext, CCStepperActivity::class.java).apply {
                    putExtra("User_Landing_Source", "Quick navigation panel")
                    putExtra(ApiKeys.EXTRA_SOURCE, AppUtils.notificationIds["HP_Button"])
                    putExtra("utm_source", "HP_Button")
                }
                mContext.startActivity(intent)
            }else{
                // Login gets a deep link and utm_source extras, which it can use after sign-in.
                val intent = Intent(mContext, LoginActivity::class.java).apply {
                    putExtra("wzrk_dl", "https://finmarkt.example/credit-card")
                    putExtra(
                        "utm_source",
                        "HP_Button"
                    )
                }
                mContext.startActivity(intent)
            }

        }
        // Banner visibility follows the preference at call time; setOfferData hides it again.
        if (PrefsUtil.getInstance(mContext).isBrandOfferEnabled()){
            offerPageBinding.brandOfferBanner.visibility = View.VISIBLE
        } else {
            offerPageBinding.brandOfferBanner.visibility = View.GONE
        }
        // Each tap logs an analytics event first, then asks the host to handle the redirect.
        offerPageBinding.brandOfferBanner.setOnClickListener {

            val map = HashMap<String, Any>()
            map["Product Category"] = "home_cc"
            Analytics.logEvent("mtuzo_card", map, mContext)
            // The redirect only happens when the host activity is HomeActivityNew; elsewhere only
            // the event is logged.
            if(mContext is HomeActivityNew) mContext.brandOfferRedirectionCheck()
        }
    }

    /**
     * Clears the container first, so repeated calls leave exactly one secure card widget.
     */
    fun setSecureCardData() {
        val widget = SecureCcAdsWidget(mContext, false, false)
        offerPageBinding.secureCardContainer.removeAllViews()
        offerPageBinding.secureCardContainer.addView(widget.getView(offerPageBinding.secureCardContainer))
    }
}
