package com.fenlanix.android.mtuzoffer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.base.BaseFragment
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.CardCodeData
import com.fenlanix.android.mtuzoffer.model.Offer
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import unnamed.NetworkResult

/**
 * Add card (action_home_to_addcard): the user picks the bank, then the card among the bank's card
 * codes, and adds it. The added card is kept in the offer database and becomes the shown card; its
 * online and offline (near me) offers are fetched and stored, then the offers home is shown again.
 */
class AddCardFragment : BaseFragment() {

    private lateinit var banks: RadioGroup
    private lateinit var cards: RadioGroup
    private val cardCodes = ArrayList<CardCodeData>()
    private var bankName = ""
    private var awaitingOffers = false
    private var awaitingNearby = false
    private lateinit var cardSaved: Job

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        banks = RadioGroup(requireContext())
        cards = RadioGroup(requireContext())
        val add = Button(requireContext()).apply { text = arguments?.getString("btn_text") ?: "Add New Card" }
        root.addView(TextView(requireContext()).apply { text = "Select your bank" })
        root.addView(banks)
        root.addView(TextView(requireContext()).apply { text = "Select your card" })
        root.addView(cards)
        root.addView(add)
        add.setOnClickListener { addCard() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarData("Add New Card", "", true)
        sharedViewModel.hitGetBanksApi("app", "card_offers", "CC", "", "offers", prefs.guserId, prefs.getAccessToken())
            .observe(viewLifecycleOwner) { result ->
                if (result is NetworkResult.ResourceSuccess) {
                    banks.removeAllViews()
                    result.value.data?.response?.forEach { bank ->
                        banks.addView(RadioButton(requireContext()).apply { text = bank.bank_name; tag = bank.bank_code })
                    }
                }
            }
        banks.setOnCheckedChangeListener { group, id ->
            val bank = group.findViewById<RadioButton>(id) ?: return@setOnCheckedChangeListener
            bankName = bank.text.toString()
            val body = JsonObject()
            body.addProperty("bank_code", bank.tag.toString())
            sharedViewModel.hitCardCodeApi(body, "app", "card_offers", "", "", "CC", "", bank.tag.toString(), "IN",
                prefs.guserId, prefs.getAccessToken())
        }
        sharedViewModel.cardCode.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.ResourceSuccess) {
                cards.removeAllViews()
                cardCodes.clear()
                result.value.data?.response?.forEach { code ->
                    cardCodes.add(code)
                    cards.addView(RadioButton(requireContext()).apply { text = code.card_name; tag = code.card_code })
                }
            }
        }
        sharedViewModel.addCardResult.observe(viewLifecycleOwner) { result ->
            if (result !is NetworkResult.ResourceSuccess) return@observe
            val data = result.value.data
            if (data == null || !data.IsSuccess) {
                showToast(data?.Message ?: "The card could not be added")
                return@observe
            }
            cardAdded()
        }
        homeViewModel.onlineOffersLiveData.observe(viewLifecycleOwner) { result ->
            if (!awaitingOffers || result !is NetworkResult.ResourceSuccess) return@observe
            awaitingOffers = false
            val code = MtuzoOfferActivity.selectedCardCode
            val saving = arrayListOf(cardSaved)
            result.value.data?.response?.forEach { o ->
                if (o.offercode != null) {
                    saving.add(offerViewModel.insertOffer(Offer(o.offercode!!, o.brand_name, o.brand_url, o.outlet_distance, o.img_url,
                        o.brand_code, o.highlight, o.category, o.expiry_date, true)))
                    saving.add(offerViewModel.insertCardCode(CardCode(code, o.offercode!!)))
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                saving.joinAll()
                awaitingNearby = true
                homeViewModel.hitOfflineOfferAPI(JsonObject().apply { addProperty("cardcodes", code) }, prefs.guserId, prefs.getAccessToken())
            }
        }
        // The card's offers near me (offline, at their outlets), stored as HomeOfferNearMeFrag stores them.
        homeViewModel.offlineOffersLiveData.observe(viewLifecycleOwner) { result ->
            if (!awaitingNearby) return@observe
            awaitingNearby = false
            val code = MtuzoOfferActivity.selectedCardCode
            val saving = ArrayList<Job>()
            (result as? NetworkResult.ResourceSuccess)?.value?.data?.response?.forEach { o ->
                if (o.offer_code != null) {
                    saving.add(offerViewModel.insertOffer(Offer(o.offer_code!!, o.outlet_name, o.img_url, o.outlet_distance, o.img_url,
                        o.outlet_code, o.highlight, o.category, o.expiry_date, false)))
                    saving.add(offerViewModel.insertCardCode(CardCode(code, o.offer_code!!)))
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                saving.joinAll()
                findNavController().popBackStack()
            }
        }
    }

    private fun selectedCard(): CardCodeData? =
        cardCodes.firstOrNull { it.card_code == cards.findViewById<RadioButton>(cards.checkedRadioButtonId)?.tag }

    private fun addCard() {
        val card = selectedCard()
        if (card == null) {
            showToast("Please select your card")
            return
        }
        val body = JsonObject()
        body.addProperty("card_code", card.card_code)
        body.addProperty("gUserId", prefs.guserId)
        sharedViewModel.hitAddNewCardAPI(body, prefs.guserId, prefs.getAccessToken())
    }

    /** The card is stored and shown; its online offers are requested. */
    private fun cardAdded() {
        val card = selectedCard() ?: return
        val added = Card(prefs.guserId, card.card_name ?: "", null, null, bankName, "", card.card_code!!, card.card_art)
        cardSaved = offerViewModel.insertCard(added)
        MtuzoOfferActivity.cardList.add(added)
        MtuzoOfferActivity.cardCodes.add(added.cardCode)
        MtuzoOfferActivity.setCardCode(added.cardCode)
        appSharedPref.setCardCode(added.cardCode)
        val body = JsonObject()
        body.addProperty("cardcodes", added.cardCode)
        awaitingOffers = true
        homeViewModel.hitOnlineOfferAPI(body, prefs.guserId, prefs.getAccessToken())
    }
}
