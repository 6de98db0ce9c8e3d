package com.fenlanix.android.mtuzoffer.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.R
import unnamed.ActivityMtuzoOfferBinding
import com.fenlanix.android.digitalGold.models.ILGoldDeleteCardAPIResponse
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.room.OfferRoomDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import unnamed.ApiKeys
import unnamed.BankInfo
import unnamed.CardActionCallback
import unnamed.CardSelectionActivity
import unnamed.HomeViewModel
import unnamed.NetworkResult
import unnamed.OfferRepository
import unnamed.OfferViewModel
import unnamed.OfferViewModelFactory
import unnamed.UserSessionManager

/**
 * Host of the card-offers screens (home, add card, offer lists, search). It keeps the user's cards
 * and the card whose offers are shown in the companion, where the offer screens read them, and adds
 * the client credentials to each offer request. Its header's card opens the card sheet (switch, "All Cards",
 * add, delete), and its search bar the search screen.
 */
class MtuzoOfferActivity : CardSelectionActivity() {

    lateinit var binding: ActivityMtuzoOfferBinding
    var savedBundle: Bundle? = null

    override fun getScreenName(): String = "MtuzoOfferActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMtuzoOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Companion.userId = intent.getStringExtra("gUserId") ?: UserSessionManager.getInstance(this).getUserGid()
        readCards(intent.getStringExtra("il_card_list"))
        offerViewModel = ViewModelProvider(this, OfferViewModelFactory(OfferRepository(OfferRoomDatabase.getDatabase(this).offerDao())))[OfferViewModel::class.java]
        findViewById<View>(R.id.selectedCard).setOnClickListener {
            showCardSheet({ replaceFragment(R.id.add_card, null) }, cardList, navController(), arrayListOf(), false)
        }
        val openSearch = { if (navController().currentDestination?.id != R.id.search_history_fragment) replaceFragment(R.id.search_history_fragment, null) }
        binding.searchLayout.searchEditText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) openSearch() }
        binding.searchLayout.searchEditText.setOnClickListener { openSearch() }
    }

    private fun navController() = (supportFragmentManager.findFragmentById(R.id.offerContainer) as NavHostFragment).navController

    /** The picked card's offers (code "1": every card's) on a new offers home. */
    override fun onCardChosen(card: Card) {
        setCardCode(card.cardCode)
        appSharedPref.setCardCode(card.cardCode)
        navController().navigate(R.id.offer_Home, null, NavOptions.Builder().setPopUpTo(R.id.offer_Home, true).build())
    }

    /** A card still to be confirmed is added with its card code. */
    override fun onCardSelected(card: Card) = replaceFragment(R.id.add_card, null)

    /** After the user confirms, the offer service deletes the card; then it leaves the stored cards, the sheet and the offers shown. */
    override fun onCardDeleteRequested(card: Card, callback: CardActionCallback) {
        BottomSheetsRepo().showConfirmDeleteCardMtuzo(this, card.cardIcon ?: "", card.cardName, card.issuedBank ?: "", object : BottomSheetsRepo.BottomSheetListener {
            override fun submitBtnClicked(`val`: String, isVerified: Boolean) {
                if (!isVerified) return
                val answer = ViewModelProvider(this@MtuzoOfferActivity)[HomeViewModel::class.java]
                    .hitDeleteCardAPI(addClientCredentials(JsonObject()).apply { addProperty("card_code", card.cardCode) })
                // The LiveData still holds the previous delete's answer until this one arrives.
                val earlier = answer.value
                answer.observe(this@MtuzoOfferActivity, object : Observer<NetworkResult<ILGoldDeleteCardAPIResponse>> {
                    override fun onChanged(value: NetworkResult<ILGoldDeleteCardAPIResponse>) {
                        if (value === earlier) return
                        answer.removeObserver(this)
                        if (value is NetworkResult.ResourceSuccess && "true".equals(value.value.data?.IsSuccess, true)) {
                            offerViewModel.deleteCardAsPerCardCode(card.cardCode)
                            cardList.remove(card)
                            cardCodes.remove(card.cardCode)
                            callback.onResult(true, card)
                            // the new home's online tab starts without the deleted card's offers, which the activity's HomeViewModel still holds
                            ViewModelProvider(this@MtuzoOfferActivity)[HomeViewModel::class.java].setOnlineOffers(emptyList())
                            // the offers shown are loaded again for the cards left, on a new offers home
                            navController().navigate(R.id.offer_Home, null, NavOptions.Builder().setPopUpTo(R.id.offer_Home, true).build())
                        }
                    }
                })
            }
        })
    }

    /** The user's saved cards, as the home screen passes them (a JSON list of cards). */
    private fun readCards(json: String?) {
        if (json.isNullOrEmpty()) return
        val cards: List<Card>? = try {
            Gson().fromJson(json, object : TypeToken<List<Card>>() {}.type)
        } catch (e: Exception) {
            null
        }
        if (!cards.isNullOrEmpty()) {
            cardList = ArrayList(cards)
            cardCodes = ArrayList(cards.map { it.cardCode })
            if (selectedCardCode.isNullOrEmpty()) setCardCode(cards[0].cardCode)
        }
    }

    /** The offer service's request body: the caller's fields plus the client id and the user. */
    fun addClientCredentials(body: JsonObject): JsonObject {
        body.addProperty(ApiKeys.CLIENT_ID, UserSessionManager.getInstance(this).getClientId())
        body.addProperty("gUserId", Companion.userId)
        return body
    }

    fun requestLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun setSearchText(text: String) {
        binding.searchLayout.searchEditText.setText(text)
        binding.searchLayout.searchEditText.setSelection(text.length)
    }

    /** Opens a card-offers screen (a destination of the nav graph) with its arguments. */
    fun replaceFragment(id: Int, bundle: Bundle?) {
        (supportFragmentManager.findFragmentById(R.id.offerContainer) as NavHostFragment).navController.navigate(id, bundle)
    }

    fun showSearchHeader(category: String, subCategory: String, showBack: Boolean, showSearch: Boolean) {
        findViewById<TextView>(R.id.offerTitle).text = category
        findViewById<TextView>(R.id.selectedCard).text = cardList.firstOrNull { it.cardCode == selectedCardCode }?.cardName ?: "All Cards"
        val subtitle = findViewById<TextView>(R.id.offerSubtitle)
        subtitle.text = subCategory
        subtitle.visibility = if (subCategory.isEmpty()) View.GONE else View.VISIBLE
        binding.searchLayout.root.visibility = if (showSearch) View.VISIBLE else View.GONE
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    /** Copies an offer code for the user and gives the copied text back. */
    fun copyToClipboard(text: String): String {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("offer", text))
        return text
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /** The loading state of the offer lists. */
    fun setupRecyclerView() {
        findViewById<View>(R.id.offerProgress).visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<View>(R.id.offerProgress).visibility = View.GONE
    }

    override fun getBankIconRes(bankName: String): Int = BankInfo.findSmallIcon(bankName)

    fun getBankIcon(bankName: String?): Int = BankInfo.findIcon(bankName)

    companion object {
        var userId: String = ""
        var offerCode: String? = null
        var cardList: ArrayList<Card> = ArrayList()
        var cardCodes: ArrayList<String> = ArrayList()
        var selectedCardCode: String = ""
        var selectedCardIcon: String = ""
        var selectedIssuedBank: String = ""
        var isCardMode = false
        var isUsingLocalCache = true
        private var nearMeSelected = false

        /** Picks the card whose offers are shown; its bank and icon come from the user's card list. */
        fun setCardCode(cardCode: String?) {
            selectedCardCode = cardCode ?: ""
            cardList.firstOrNull { it.cardCode == cardCode }?.let {
                selectedIssuedBank = it.issuedBank ?: ""
                selectedCardIcon = it.cardIcon ?: ""
            }
        }

        fun setNearMeSelected(selected: Boolean) {
            nearMeSelected = selected
        }

        /** The offer lists are keyed by the shown card, or by location when "near me" is picked. */
        fun getRequestKey(): String = if (nearMeSelected) "nearMe" else selectedCardCode ?: ""
    }
}
