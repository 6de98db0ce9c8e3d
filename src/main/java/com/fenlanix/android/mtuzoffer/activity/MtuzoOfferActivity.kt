package com.fenlanix.android.mtuzoffer.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import unnamed.ActivityMtuzoOfferBinding
import com.fenlanix.android.mtuzoffer.model.Card
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import unnamed.ApiKeys
import unnamed.BankInfo
import unnamed.UserSessionManager

/**
 * Host of the card-offers screens (home, add card, offer lists, search). It keeps the user's cards
 * and the card whose offers are shown in the companion, where the offer screens read them, and adds
 * the client credentials to each offer request.
 */
class MtuzoOfferActivity : BaseActivity() {

    lateinit var binding: ActivityMtuzoOfferBinding
    var savedBundle: Bundle? = null

    override fun getScreenName(): String = "MtuzoOfferActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMtuzoOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Companion.userId = intent.getStringExtra("gUserId") ?: UserSessionManager.getInstance(this).getUserGid()
        readCards(intent.getStringExtra("il_card_list"))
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

    fun getBankIconRes(bankName: String?): Int = BankInfo.findSmallIcon(bankName)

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
