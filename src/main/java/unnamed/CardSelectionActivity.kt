/*
 * Base activity for screens where a user picks, confirms or deletes payment cards in a bottom
 * sheet. It also merges cards derived from offers into stored card lists and maps a bank name to a
 * logo drawable. showCardSheet builds the sheet and wires its buttons and adapter to private
 * handlers, which report choices through open hooks that subclasses override. The handlers share
 * finishOnDismiss, cardSheetOpen, cardListDialog and Ref-wrapped card lists, so a deletion seen by
 * one listener is seen by the others. onCreate must run before isDailyPromptDue, and
 * offerViewModel must be assigned before the merge or reload helpers are called.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.R
import com.fenlanix.android.model.OfferModel
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.model.CardDetailsData
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.jvm.internal.Ref

open class CardSelectionActivity : BaseApiActivity() {

    /**
     * Assigned only in onCreate; isDailyPromptDue and reloadOfferData fail if called before it.
     */
    lateinit var appSharedPref: AppSharedPref
    /**
     * Never assigned in this class; it must be set before reloadOfferData or either merge method
     * runs, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var offerViewModel: OfferViewModel
    /**
     * Becomes true as soon as showCardSheet starts and false when the sheet is dismissed or Add
     * New Card is tapped; other classes can read it but only this class writes it.
     */
    var cardSheetOpen = false
        private set
    /**
     * Replaced on each showCardSheet call, so the private handlers always act on the most recently
     * created dialog.
     */
    lateinit var cardListDialog: BottomSheetDialog
    /**
     * Filled by getBankIconRes on first use and reused afterwards; it is rebuilt only while it is
     * still empty.
     */
    private var bankList = arrayListOf<BankLogoModel>()
    /**
     * When true, dismissing the sheet while no listed card has a code finishes the activity; the
     * select, confirm, All Cards and Add New Card handlers set it false before they dismiss.
     */
    private var finishOnDismiss = true
    private var bankComparator = BankNameComparator()

    // ── Callbacks for subclasses ────────────────────────────────────────────────

    open fun onCardSelected(card: Card) {}
    
    /**
     * Hook for deleting a card from the manage view; the base does nothing, so the card stays
     * listed. An override must call callback.onResult(true, …) for the card to disappear; the
     * sheet's callback removes the card it was built for and ignores the card argument, and a
     * false result changes nothing.
     */
    open fun onCardDeleteRequested(card: Card, callback: CardActionCallback) {}

    /**
     * Called when a card is picked in the sheet, when All Cards is tapped, and when the currently
     * selected card is deleted, with an All Cards card as fallback; the base does nothing.
     */
    open fun onCardChosen(card: Card) {}

    // ── Protected helpers for subclasses ────────────────────────────────────────

    /** Reloads the offer data. */
    protected fun reloadOfferData() {
        // The stored cards, offers and card codes are deleted before the offer data is cleared.
        offerViewModel.deleteCardData()
        offerViewModel.deleteOfferData()
        offerViewModel.deleteCardCodeData()
        appSharedPref.clearOfferData()
    }

    // ─────────────────────────────────────────────────────────────────────────────

    open fun buildBankList(): ArrayList<BankLogoModel> {
        // Each entry pairs a display name, an abbreviated name and a drawable; entries without
        // their own logo use the default bank drawable.
        val list = ArrayList<BankLogoModel>()

        list.add(
            BankLogoModel(
                "American Express Bank",
                "AMEX",
                R.drawable.ic_amercian_express_small
            )
        )
        list.add(
            BankLogoModel(
                "American Express Banking Corporate",
                "American Express Banking Corp",
                R.drawable.ic_amercian_express_small
            )
        )

        list.add(BankLogoModel("Allahabad Bank", "ALLAHABAD", R.drawable.ic_allahabad_bank_small))
        list.add(BankLogoModel("Andhra Bank", "ANDHRA", R.drawable.ic_andhra_bank_small))
        list.add(BankLogoModel("Axis Bank", "AXIS", R.drawable.ic_axis_bank_small))
        list.add(
            BankLogoModel(
                "Bank of Punjab",
                "Bank of Punjab",
                R.drawable.ic_bank_of_punjab_small
            )
        )
        list.add(BankLogoModel("Bandhan Bank", "BANDHAN", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Bank of Baroda",
                "BANK OF BARODA",
                R.drawable.ic_bank_of_baroda_small
            )
        )
        list.add(
            BankLogoModel(
                "Central Bank of India",
                "Central Bank of India",
                R.drawable.ic_central_bank_of_india_small
            )
        )
        list.add(BankLogoModel("Canara Bank", "CANARA BANK", R.drawable.ic_canara_bank_small))
        list.add(
            BankLogoModel(
                "Catholic Syrian Bank",
                "CATHOLIC SYRIAN",
                R.drawable.ic_catholic_syrian_bank_small
            )
        )
        list.add(BankLogoModel("HDFC Bank", "HDFC", R.drawable.ic_hdfc_bank_small))
        list.add(BankLogoModel("ICICI Bank", "ICICI", R.drawable.ic_icici_bank_small))
        list.add(BankLogoModel("IDFC Bank", "IDFC", R.drawable.ic_idfc_first_bank_small))
        list.add(BankLogoModel("IDBI Bank", "IDBI", R.drawable.ic_idbi_bank_small))
        list.add(BankLogoModel("Jammu and kashmir Bank", "JAMMU", R.drawable.ic_j_k_bank_small))
        list.add(BankLogoModel("Karnataka Bank", "KARNATAKA", R.drawable.ic_karnataka_bank_small))
        list.add(BankLogoModel("Karur Vysya Bank", "KARUR", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Kotak Mahindra Bank",
                "KOTAK",
                R.drawable.ic_kotak_mahindra_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Lakshmi Vilas Bank",
                "LAKSHMI VIL",
                R.drawable.ic_lakshmi_vilas_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Oriental Bank of Commerce",
                "Oriental Bank",
                R.drawable.ic_oriental_bank_of_commerce_small
            )
        )
        list.add(
            BankLogoModel(
                "Punjab and Sind Bank",
                "Punjab and Sind Bank",
                R.drawable.ic_punjab_sind_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Punjab National Bank",
                "PNB",
                R.drawable.ic_punjab_national_bank_small
            )
        )
        list.add(BankLogoModel("Ratnakar Bank Limited", "RBL", R.drawable.ic_rbl_bank_small))
        list.add(BankLogoModel("Ratnakar Bank Ltd.", "RBL", R.drawable.ic_rbl_bank_small))
        list.add(BankLogoModel("Royal Bank of Scotland", "RBS", R.drawable.ic_rbs_small))
        list.add(BankLogoModel("Nainital Bank", "NAINITAL", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "South Indian Bank",
                "SOUTH IDIAN",
                R.drawable.ic_south_indian_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Tamilnad Mercantile Bank",
                "TAMIL",
                R.drawable.ic_tamilnad_mercantile_bank_small
            )
        )
        list.add(BankLogoModel("UCO Bank", "UCO", R.drawable.ic_uco_bank_small))
        list.add(
            BankLogoModel(
                "Union Bank of India",
                "UCO",
                R.drawable.ic_union_bank_of_india_small
            )
        )
        list.add(BankLogoModel("YES Bank", "YES", R.drawable.ic_yes_bank_small))
        list.add(BankLogoModel("AB Bank", "AB Bank", R.drawable.ic_ab_bank_small))
        list.add(BankLogoModel("Commercial bank", "Commercial bank", R.drawable.ic_default_bank_small))
        list.add(BankLogoModel("Diamond Bank", "Diamond", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "International Indonesia Bank",
                "international indonesia",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Bank of America", "boa", R.drawable.ic_bank_of_america_small))
        list.add(
            BankLogoModel(
                "Bank of Bahrain and Kuwait",
                "bank of bahrain and kuwait",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Bank of Nova Scotia",
                "bank of nova scotia",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Tokyo Mitsubishi Bank",
                "tokyo mitsubishi",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Barclays Bank", "barclays", R.drawable.ic_barclays_small))
        list.add(BankLogoModel("Paribas Bank", "paribas", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Chinatrust Commercial Bank",
                "chinatrust",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Citibank", "citibank", R.drawable.ic_citi_bank_small))
        list.add(
            BankLogoModel(
                "Commonwealth Bank of Australia",
                "commonwealth bank of australia",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Abu Dhabi Commercial Bank",
                "abu dhabi commercial",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Credit Agricole Bank",
                "credit agricole",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Credit Suisse Bank",
                "credit suisse",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("DBS Bank", "dbs", R.drawable.ic_dbs_bank_small))
        list.add(BankLogoModel("DCD Bank", "dcd", R.drawable.ic_dcb_bank_small))
        list.add(BankLogoModel("Dena Bank", "Dena", R.drawable.ic_dena_bank_small))
        list.add(BankLogoModel("Deutsche Bank", "deutsche", R.drawable.ic_deustche_bank_small))
        list.add(BankLogoModel("Doha Bank", "doha", R.drawable.ic_default_bank_small))
        list.add(BankLogoModel("FirstRand Bank", "firstrand", R.drawable.ic_default_bank_small))
        list.add(BankLogoModel("HSBC Bank", "hsbc", R.drawable.ic_hsbc_small))
        list.add(
            BankLogoModel(
                "JPMorgan Chase Bank",
                "morgan",
                R.drawable.ic_jp_morgan_chase_small
            )
        )
        list.add(BankLogoModel("Mizuho Corporate Bank", "mizuho", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "National Australia Bank",
                "national australia",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Rabo Bank", "rabo", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "The Royal Bank of Scotland",
                "royal bank of scotland",
                R.drawable.ic_rbs_small
            )
        )
        list.add(BankLogoModel("Sberbank of Russia", "sber", R.drawable.ic_default_bank_small))
        list.add(BankLogoModel("Shinhan Bank", "shinhan", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Societe Generale Bank",
                "societe generale",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Sonali Bank", "sonali", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Standard Chartered Bank",
                "standard chartered",
                R.drawable.ic_standard_chartered_small
            )
        )
        list.add(
            BankLogoModel(
                "State Bank of Mauritius",
                "state bank of mauritius",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Sumitomo Mitsui Banking Corporation",
                "sumitomo",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("UBS Bank", "ubs", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "United Overseas Bank",
                "united overseas",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(
            BankLogoModel(
                "Indian Overseas Bank",
                "united overseas",
                R.drawable.ic_indian_overseas_bank_small
            )
        )
        list.add(BankLogoModel("VTB Bank", "vtb", R.drawable.ic_default_bank_small))
        list.add(
            BankLogoModel(
                "Westpac Banking Corporation",
                "westpac",
                R.drawable.ic_default_bank_small
            )
        )
        list.add(BankLogoModel("Woori Bank", "woori", R.drawable.ic_default_bank_small))
        list.add(BankLogoModel("SBI Bank", "SBI", R.drawable.ic_sbi_bank_small))
        list.add(BankLogoModel("State Bank of India", "State Bank of India", R.drawable.ic_sbi_bank_small))
        list.add(BankLogoModel("Syndicate Bank", "syndicate bank", R.drawable.ic_syndicate_bank_small))
        list.first().getBankName()
        // Sorted by upper-cased full name, so getBankIconRes scans alphabetically and the first
        // matching entry in that order supplies the icon.
        Collections.sort(list,bankComparator)
        list.first().getBankName()

        return list
    }

    /**
     * Returns the drawable of the first entry that matches bankName, ignoring case, where either
     * the entry's full name contains bankName or bankName contains the entry's short name. For
     * example, the input "xyz bank ltd" matches an entry whose short name is "XYZ" through the
     * second test. A match whose image is 0, or no match at all, yields the default drawable. An
     * empty bankName is contained in every full name, so it matches the first sorted entry.
     */
    open fun getBankIconRes(bankName: String): Int {
        if (bankList.isEmpty()) bankList =buildBankList()
        for (obj in bankList) {
            // Both names are forced non-null with !!, so an entry with a null name or short name
            // throws NullPointerException here.
            if (obj.getBankName()?.lowercase(Locale.US)!!.contains(bankName.lowercase(Locale.US)) ||
                bankName.lowercase(Locale.US).contains(obj.getShortBankName()!!.lowercase(Locale.US))
            ) {
                return if (obj.getBankImage() == 0) R.drawable.ic_default_bank_small else obj.getBankImage()
            }
        }
        return R.drawable.ic_default_bank_small
    }

    /**
     * True when no prompt time is stored (0) or the stored time falls on an earlier calendar day
     * than now. Both instants are first cut to midnight, so a prompt at 23:50 followed by a check
     * at 00:10 the next day counts as due, while two times on the same day do not. A stored time
     * later than today gives false.
     */
    fun isDailyPromptDue(): Boolean {
        return if (appSharedPref.getLastPromptTime() == 0L) {
            true
        } else {
            val dateFormat = parseDate(System.currentTimeMillis())
            val dateFormat2 = parseDate(appSharedPref.getLastPromptTime())
            dateFormat2 != null && dateFormat2.before(dateFormat)
        }
    }

    /**
     * Cuts a millisecond timestamp to the start of its day by formatting it as day-month-year and
     * parsing that text back, both in the default time zone.
     */
    private fun parseDate(j: Long): Date? {
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val format = simpleDateFormat.format(Date(j))
        return simpleDateFormat.parse(format)
    }

    /**
     * Merges cards built from [OfferModel] entries into [existing].
     *
     * Strategy:
     *  1. Take the part of the offer's card number before "_".
     *  2. If an existing [Card] number already contains it, the offer is skipped.
     *  3. For every other offer a [Card] is built and stored through the view model.
     */
    protected fun mergeOfferCards(
        existing: List<Card>?,
        offerCards: ArrayList<OfferModel>?
    ): List<Card>? {
        // Null or empty offers return existing unchanged, which may itself be null.
        if (offerCards.isNullOrEmpty()) return existing
        if (!existing.isNullOrEmpty()) {
            val resultedList = ArrayList<Card>()
            // Existing cards are kept under random integer strings rather than under their
            // numbers, so they are carried into the result next to the new cards keyed by prefix.
            val tmpHM: HashMap<String, Card> = HashMap<String, Card>()
            for (i in existing.indices) {
                tmpHM[Random().nextInt().toString()] = existing[i]
            }
            for (offerModel in offerCards) {
                // Keeps the text before the first underscore; "1234_abc" gives "1234", and a
                // number without an underscore is kept whole.
                val last4 = offerModel.card_number.split("_")[0]
                var icon =""
                var mfound = false
                // Every existing card is checked with contains, not equality, so the prefix "1234"
                // matches a stored "xxxx1234" and marks the offer as already present.
                for (card in existing) {
                    if (card.cardNumber.contains(last4, ignoreCase = true)) {
                        icon = card.cardIcon?: ""
                        mfound = true
                    }
                }
                if (!mfound) {
                    val bankName = offerModel.bank_name
                    // The abbreviated bank code checked here is replaced with the full issuer name
                    // in any letter case; other names pass through unchanged.
                    val issuedBank = if (bankName.equals("AMEX", ignoreCase = true)) "American Express" else bankName
                    val card = Card(
                        MtuzoOfferActivity.userId,
                        "",
                        null,
                        1,
                        issuedBank,
                        last4,
                        icon
                    )
                    // Offers with the same prefix share this key, so only the last such card
                    // reaches the result, although insertCard runs for each of them.
                    tmpHM[last4] = card
                    offerViewModel.insertCard(card)
                }
            }
            // The result is read out of the HashMap, so its order follows map iteration, not the
            // order of existing cards or offers.
            for ((_, card) in tmpHM) {
                resultedList.add(card)
            }
            return resultedList
        } else {
            // With no existing cards, every offer becomes a new persisted card without
            // de-duplication, and the result keeps offer order.
            val resultedList = ArrayList<Card>()
            for (offerModel in offerCards) {
                val bankName = offerModel.bank_name
                val issuedBank = if (bankName.equals("AMEX", ignoreCase = true)) "American Express" else bankName
                val last4 = offerModel.card_number.split("_")[0]
                val card=Card(
                    MtuzoOfferActivity.userId,
                    "",
                    null,
                    1,
                    issuedBank,
                    last4,
                    ""
                    ,""
                )
                resultedList.add(card)
                offerViewModel.insertCard(card)

            }
            return resultedList
        }
    }

    /**
     * Performs the same merge as mergeOfferCards but returns CardDetailsData. Existing entries are
     * kept under random keys. Offers whose prefix before "_" is contained in an existing non-null
     * card number are skipped. Every other offer adds a details entry to the result and persists a
     * matching Card through the view model. Null or empty offers return existing unchanged, and
     * with existing entries the result order follows HashMap iteration.
     */
    protected fun mergeOfferCardDetails(
        existing: ArrayList<CardDetailsData>?,
        offerCards: ArrayList<OfferModel>?
    ): ArrayList<CardDetailsData>? {
        if (offerCards.isNullOrEmpty()) return existing
        if (!existing.isNullOrEmpty()) {
            val resultedList = ArrayList<CardDetailsData>()
            val tmpHM: HashMap<String, CardDetailsData> = HashMap<String, CardDetailsData>()
            for (i in existing.indices) {
                tmpHM[Random().nextInt().toString()] = existing[i]
            }
            for (offerModel in offerCards) {
                val last4 = offerModel.card_number.split("_")[0]
                var mfound = false
                for (card in existing) {
                    // Entries with a null card number never count as a match.
                    if (card.cardNumber != null && card.cardNumber!!.contains(last4, ignoreCase = true)) {
                        mfound = true
                    }
                }
                if (!mfound) {
                    val bankName = offerModel.bank_name
                    val issuedBank = if (bankName.equals("AMEX", ignoreCase = true)) "American Express" else bankName
                    val card = Card(
                        MtuzoOfferActivity.userId,
                        "",
                        null,
                        1,
                        issuedBank,
                        last4,
                        ""
                    )
                    val cardDetailsData=CardDetailsData()
                    cardDetailsData.gUserId=MtuzoOfferActivity.userId
                    cardDetailsData.issuedBank = issuedBank
                    cardDetailsData.cardNumber =last4
                    cardDetailsData.cardType =1
                    cardDetailsData.card_code =""
                    cardDetailsData.network = null
                    // Keyed by prefix, so when offers repeat a prefix the result keeps only the
                    // last details entry.
                    tmpHM[last4] = cardDetailsData
                    offerViewModel.insertCard(card)
                }
            }
            for ((_, card) in tmpHM) {
                resultedList.add(card)
            }
            return resultedList
        } else {
            // Without existing entries, every offer yields both a persisted Card and a details
            // entry, in offer order.
            val resultedList = ArrayList<CardDetailsData>()
            for (offerModel in offerCards) {
                val bankName = offerModel.bank_name
                val issuedBank = if (bankName.equals("AMEX", ignoreCase = true)) "American Express" else bankName
                val last4 = offerModel.card_number.split("_")[0]
                val card=Card(
                    MtuzoOfferActivity.userId,
                    "",
                    null,
                    1,
                    issuedBank,
                    last4,
                    ""
                )
                val cardDetailsData =CardDetailsData()
                cardDetailsData.gUserId=MtuzoOfferActivity.userId
                cardDetailsData.cardType =1
                cardDetailsData.issuedBank=issuedBank
                cardDetailsData.cardNumber=last4
                cardDetailsData.card_code=""
                cardDetailsData.network = null
                resultedList.add(cardDetailsData)
                offerViewModel.insertCard(card)

            }
            return resultedList
        }
    }

    /**
     * Shows the Card Selection Bottom Sheet.
     *
     * @param callback               Click listener for add-new-card button.
     * @param cardListOrignal        Source card list.
     * @param navController          NavController (used only for analytics source key).
     * @param excludeCardNumbers     Card numbers to hide from the sheet.
     * @param isEligibilityFlow      When true the sheet opens directly in "Confirm" mode:
     *                               title shows "Confirm Cards", the sheet is full height,
     *                               the Cancel button is shown, and it cannot be cancelled.
     */
    @SuppressLint("SetTextI18n")
    protected fun showCardSheet(
        callback: View.OnClickListener,
        cardListOrignal: List<Card>,
        navController: NavController,
        excludeCardNumbers: ArrayList<String>,
        isEligibilityFlow: Boolean
    ) {
        // Set before building, so callers see the sheet as open while it is set up;
        // onSheetDismissed or onAddNewCardClicked clears it.
        cardSheetOpen = true
        val eventMap = java.util.HashMap<String, Any>()
        val fromDeleteCard = Ref.BooleanRef()
        // The analytics source is All_Offers only when the current destination is the
        // view-all-offers fragment; any other destination, or none, reports Home.
        val source = if (navController.currentDestination?.id == R.id.view_all_offers_fragment)
            "All_Offers" else "Home"
        eventMap["Source"] = source
        Analytics.logEventWithProperties("mtuzo_card_settings", eventMap, applicationContext)
        val eventMap1 = java.util.HashMap<String, Any>()
        eventMap1["Source"] = if (isEligibilityFlow) "Confirm" else "Select"
        Analytics.logEventWithProperties("mtuzo_cards_page_landed", eventMap1, applicationContext)

        cardListDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val dialogView = CardListSheetBinding.inflate(LayoutInflater.from(this))
        // Held in a reference so that removals from the manage view are seen by the other listeners
        val cardList = Ref.ObjectRef<List<Card>>()
        // All later checks, the adapter and the dismiss listener use this filtered list rather
        // than cardListOrignal.
        cardList.element = FormatUtils().excludeCards(cardListOrignal as MutableList<Card>, excludeCardNumbers)

        if (isEligibilityFlow) {
            // ── Confirm Cards mode ───────────────────────────────────────────────
            cardListDialog.setCancelable(false)
            cardListDialog.behavior.isDraggable = false
            val eligLayoutParams = dialogView.sheetContainer.layoutParams
            eligLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogView.cancelButton.visibility = View.VISIBLE
            dialogView.titleText.text = "Confirm Cards"
            dialogView.confirmLayout.visibility = View.VISIBLE
            dialogView.collapsedCardsView.visibility = View.GONE
            dialogView.manageCardsButton.visibility = View.GONE
            // The changed params are assigned back so the container lays out again at full height.
            dialogView.sheetContainer.layoutParams = eligLayoutParams
            dialogView.sheetContainer.background =
                ContextCompat.getDrawable(this, R.drawable.onboarding_gradient)
        } else {
            // ── Card selection mode ───────────────────────────────────────────────
            // Cards without any card code still have to be confirmed.
            val hasOfferCards = cardList.element.isNotEmpty() && !hasAnyCardCode(cardList.element)
            // An empty list fails this test and keeps the select title and layout.
            if (hasOfferCards) {
                dialogView.titleText.text = "Confirm Cards"
                dialogView.confirmLayout.visibility = View.VISIBLE
            }
        }

        dialogView.closeButton.setOnClickListener { v -> dismissOnClose(v) }
        dialogView.cancelButton.setOnClickListener { v -> dismissOnCancel(v) }
        cardListDialog.setContentView(dialogView.root)

        // The first fill shows every filtered card in select style, with no removal callback.
        populateCardList(dialogView, cardList.element, callback, cardListDialog)

        // Shows Manage as soon as any card has a non-empty code; this also applies in confirm
        // mode, where the button was hidden above.
        for (card in cardList.element) {
            if (card.cardCode.length > 0) {
                dialogView.manageCardsButton.visibility = View.VISIBLE
                break
            }
        }
        // The footer is hidden under the same test that picks the confirm layout, a non-empty list
        // with no card codes.
        if (cardList.element.isNotEmpty() && !hasAnyCardCode(cardList.element)) {
            dialogView.footerLayout.visibility = View.GONE
        } else {
            dialogView.footerLayout.visibility = View.VISIBLE
        }

        // Set before show so the sheet opens fully expanded instead of at its peek height.
        cardListDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        cardListDialog.show()

        Analytics.logEvent("mtuzo_filter_offers", applicationContext)

        // Reset on each open, so a choice made in an earlier sheet does not stop this one from
        // finishing the activity.
        finishOnDismiss = true

        // The dismiss listener gets the Ref itself, so it checks the list as any deletions left
        // it.
        cardListDialog.setOnDismissListener { di -> onSheetDismissed(cardList, di) }
        dialogView.allCardsButton.setOnClickListener { v -> onAllCardsClicked(v) }
        dialogView.addNewCardButton.setOnClickListener { v -> onAddNewCardClicked(callback, v) }
        dialogView.manageCardsButton.setOnClickListener { v ->
            expandCardList(dialogView, cardList, callback, fromDeleteCard, v)
        }
    }


    /**
     * Switches the open sheet into manage mode: dragging is locked and the sheet is stretched to
     * full height on a white background. The collapsed view, title, Manage button and footer are
     * hidden. The list is refilled with only the cards that have a code, in confirm style, with a
     * CardRemovedCallback bound to the shared list.
     */
    @SuppressLint("SetTextI18n")
    private fun expandCardList(
        dialogView: CardListSheetBinding,
        cardList: Ref.ObjectRef<List<Card>>,
        callback: View.OnClickListener,
        fromDeleteCard: Ref.BooleanRef,
        v: View?
    ) {
        val eventMap1 = java.util.HashMap<String, Any>()
        eventMap1["Source"] = "Manage"
        Analytics.logEventWithProperties("mtuzo_cards_page_landed", eventMap1, applicationContext)
        Analytics.logEvent("mtuzo_filteroffers_managecards", applicationContext)
        cardListDialog.behavior.isDraggable = false
        val mlayoutParams = dialogView.sheetContainer.layoutParams
        mlayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogView.expandedCardsView.visibility = View.VISIBLE
        dialogView.collapsedCardsView.visibility = View.GONE
        dialogView.sheetContainer.layoutParams = mlayoutParams
        dialogView.sheetContainer.background = ContextCompat.getDrawable(this, R.drawable.rect_white_bg)
        dialogView.manageCardsButton.visibility = View.GONE
        dialogView.titleText.visibility = View.GONE
        dialogView.footerLayout.visibility = View.GONE
        // Deletions update this filtered copy through CardDeleteCallback and the shared sheet list
        // through CardRemovedCallback.
        populateCardList(
            dialogView,
            filterCardsWithCode(cardList.element),
            callback,
            cardListDialog,
            isConfrimFlow = true,
            CardRemovedCallback(fromDeleteCard, this, cardList)
        )
    }

    private fun dismissOnClose(it: View?) {
        // Close and cancel only dismiss and leave finishOnDismiss as it is, so the dismiss
        // listener may still finish the activity.
        cardListDialog.dismiss()
    }

    /**
     * Finishes the activity when the sheet closes with no card code left in the shared list and
     * finishOnDismiss still true. An empty list counts as having no code, so it also finishes.
     */
    private fun onSheetDismissed(cardList: Ref.ObjectRef<List<Card>>, di: DialogInterface?) {
        cardSheetOpen = false
        if (!hasAnyCardCode(cardList.element) && finishOnDismiss) {
            finish()
        }
    }

    private fun onAllCardsClicked(v: View?) {
        // Cleared before dismiss so onSheetDismissed does not finish the activity; a synthetic All
        // Cards card is then reported.
        finishOnDismiss = false
        val eventMap = HashMap<String, Any>()
        eventMap["card"] = "all_cards"
        Analytics.logEventWithProperties("mtuzo_select_card", eventMap, applicationContext)
        cardListDialog.dismiss()
        onCardChosen(Card(MtuzoOfferActivity.userId, "All Cards", 0, 0, "All Cards", "1", "1"))
    }

    private fun dismissOnCancel(it: View?) {
        cardListDialog.dismiss()
    }

    private fun onAddNewCardClicked(callback: View.OnClickListener, v: View?) {
        // Both flags are cleared before dismissing so the dismiss listener does not finish the
        // activity; the click is then passed on to the caller's listener.
        finishOnDismiss = false
        cardSheetOpen = false
        Analytics.logEvent("mtuzo_filteroffers_addnewcard", applicationContext)
        cardListDialog.dismiss()
        callback.onClick(v)
    }

    /**
     * Installs a new CardListAdapter on the sheet's list. The cards are copied into a mutable list
     * held in a Ref, and that same instance goes to the adapter and to every CardDeleteCallback. A
     * removal there, followed by notifyDataSetChanged, therefore updates the rows shown.
     */
    private fun populateCardList(
        binding: CardListSheetBinding,
        cardListItem: List<Card>,
        listener: View.OnClickListener,
        dialog: BottomSheetDialog,
        isConfrimFlow: Boolean = false,
        removedCallback: CardActionCallback? = null
    ) {
        "set card list item ${cardListItem.size}"
        val cardList = Ref.ObjectRef<MutableList<Card>>()
        cardList.element = cardListItem.toMutableList()
        binding.cardsRecyclerView.adapter =
            CardListAdapter(this,
                object : CardListAdapter.Listener {
                    override fun onSelect(card: Card) {
                        finishOnDismiss = false
                        val eventMap = HashMap<String, Any>()
                        eventMap["card"] = card.cardName
                        Analytics.logEventWithProperties("mtuzo_select_card", eventMap, applicationContext)
                        dialog.dismiss()
                        // A card is reported only if it has no code or its code differs from
                        // MtuzoOfferActivity.selectedCardCode, so tapping the active card again
                        // just closes the sheet.
                        if (card.cardCode.isEmpty() || MtuzoOfferActivity.selectedCardCode != card.cardCode) {
                            onCardChosen(card)
                        }
                    }

                    override fun onConfirm(card: Card) {
                        finishOnDismiss = false
                        val eventMap = HashMap<String, Any>()
                        eventMap["card"] = card.cardName
                        Analytics.logEventWithProperties(
                            "mtuzo_confirm_details",
                            eventMap,
                            applicationContext
                        )
                        dialog.dismiss()
                        // Confirming reports through onCardSelected, not onCardChosen.
                        onCardSelected(card)
                    }

                    override fun onDelete(card: Card, position: Int) {
                        // Deletion is left to the subclass; removedCallback is null outside manage
                        // mode, so only the adapter list is updated there.
                        onCardDeleteRequested(card, CardDeleteCallback(removedCallback, card, cardList, this@CardSelectionActivity, binding))
                    }
                },
                cardList.element, isConfrimFlow
            )
    }


    /**
     * Handles the result of one delete request. On success it first lets the outer removal
     * callback react, then removes the card from the adapter's list, shows the empty state if no
     * card remains and refreshes the adapter. A failed result changes nothing, and exceptions
     * thrown during these steps are caught and printed.
     */
    private class CardDeleteCallback(
        private val callback: CardActionCallback?,
        private val cardToDelete: Card,
        private val cardList: Ref.ObjectRef<MutableList<Card>>,
        private val activity: CardSelectionActivity,
        private val binding: CardListSheetBinding
    ) : CardActionCallback {
        override fun onResult(success: Boolean, card: Card?) {
            if (success) {
                try {
                    callback?.onResult(true, cardToDelete)
                    // Removes the first element equal to cardToDelete from the list instance the
                    // adapter holds.
                    cardList.element.remove(cardToDelete)
                    if (cardList.element.size < 1) {
                        activity.toggleEmptyState(binding, true)
                    }
                    binding.cardsRecyclerView.adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun filterCardsWithCode(list: List<Card>): List<Card> {
        return list.filter { card -> !card.cardCode.isNullOrEmpty() }
    }

    /**
     * True if at least one card has a non-empty code; an empty list gives false.
     */
    private fun hasAnyCardCode(list: List<Card>): Boolean {
        return list.any { card -> !card.cardCode.isNullOrEmpty() }
    }

    /** Shows the empty-state view instead of the card list and footer when [empty] is true. */
    private fun toggleEmptyState(b: CardListSheetBinding, empty: Boolean) {
        if (empty) {
            b.cardsRecyclerView.visibility = View.GONE
            b.footerLayout.visibility = View.GONE
            b.emptyStateView.visibility = View.VISIBLE
        } else {
            b.cardsRecyclerView.visibility = View.VISIBLE
            b.footerLayout.visibility = View.VISIBLE
            b.emptyStateView.visibility = View.GONE
        }
    }

    /**
     * Removal callback for the manage view. When the deleted card's code equals the selected code,
     * it sets fromDeleteCard and falls back to an All Cards choice. On every successful result it
     * replaces the shared sheet list with a copy that no longer contains the card.
     */
    private class CardRemovedCallback(
        private val fromDeleteCard: Ref.BooleanRef,
        private val activity: CardSelectionActivity,
        private val cardList: Ref.ObjectRef<List<Card>>
    ) : CardActionCallback {
        override fun onResult(success: Boolean, card: Card?) {
            if (success && card != null) {
                // finishOnDismiss is not changed here, so closing the sheet later can still finish
                // the activity if no card with a code remains.
                if (MtuzoOfferActivity.selectedCardCode == card.cardCode) {
                    this.fromDeleteCard.element = true
                    val card1 = Card(
                        MtuzoOfferActivity.userId,
                        "All Cards",
                        0,
                        0,
                        "All Cards",
                        "1",
                        "1"
                    )
                    activity.onCardChosen(card1)
                }
                "previous list item " + this.cardList.element.size
                // Assigns a new list instead of changing the old one and drops every element equal
                // to card; the dismiss listener sees the new list through the shared Ref.
                this.cardList.element = this.cardList.element.filter { first -> first != card }
                "new list item " + this.cardList.element.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate; the prompt and reload helpers depend on this having run.
        appSharedPref = AppSharedPref(this)
    }
}
