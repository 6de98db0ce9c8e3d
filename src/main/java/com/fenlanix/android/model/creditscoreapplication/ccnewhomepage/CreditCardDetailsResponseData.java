/*
 * Serializable bundle of card listing data: card details, offers, key features, highlights,
 * welcome offers and features lists, each read by Gson from a camelCase or capitalised key.
 * CardDetails, Features, Highlights, KeyFeatures and welcomeOffers entries each carry a cardId, so
 * entries in different lists can be tied to one card.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditCardDetailsResponseData implements Serializable {

    /**
     * Declares no fields, so nothing inside the LeadAvailableCheck JSON object is kept.
     */
    public class LeadTrackAvailableCheck implements Serializable {
    }

    @SerializedName(value = "cardDetails", alternate = "CardDetails")
    private ArrayList<CardDetails> cardDetails;

    @SerializedName(value = "cardOffers", alternate = "CardOffers")
    private ArrayList<CardOffersDataModel> cardOffers;

    @SerializedName(value = "keyFeatures", alternate = "KeyFeatures")
    private ArrayList<KeyFeatures> keyFeatures;

    @SerializedName(value = "highlights", alternate = "Highlights")
    private ArrayList<Highlights> highlights;

    @SerializedName(value = "welcomeOffers", alternate = "WelcomeOffers")
    private ArrayList<welcomeOffers> welcomeOffers;

    @SerializedName(value = "features", alternate = "Features")
    private ArrayList<Features> features;

    /**
     * Filled from LeadAvailableCheck or leadAvailableCheck; it is private and no getter returns
     * it.
     */
    @SerializedName(value = "LeadAvailableCheck", alternate = "leadAvailableCheck")
    private LeadTrackAvailableCheck leadTrackAvailableCheck;

    public int getLeadTrackAvailable() {
        return 0;
    }

    /**
     * Each getter returns the stored list itself, not a copy, and returns null when the JSON
     * lacked that key and no setter was called.
     */
    public ArrayList<CardDetails> getCardDetails() {
        return cardDetails;
    }

    public ArrayList<CardOffersDataModel> getCardOffers() {
        return cardOffers;
    }

    public ArrayList<KeyFeatures> getKeyFeatures() {
        return keyFeatures;
    }

    public ArrayList<Highlights> getHighlights() {
        return highlights;
    }

    public ArrayList<welcomeOffers> getWelcomeOffers() {
        return welcomeOffers;
    }

    public ArrayList<Features> getFeatures() {
        return features;
    }

    /**
     * Each setter stores the caller's list reference, so later changes to that list show through
     * the matching getter.
     */
    public void setCardDetails(ArrayList<CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setCardOffers(ArrayList<CardOffersDataModel> cardOffers) {
        this.cardOffers = cardOffers;
    }

    public void setFeatures(ArrayList<Features> features) {
        this.features = features;
    }

    public void setHighlights(ArrayList<Highlights> highlights) {
        this.highlights = highlights;
    }

    public void setKeyFeatures(ArrayList<KeyFeatures> keyFeatures) {
        this.keyFeatures = keyFeatures;
    }
}
