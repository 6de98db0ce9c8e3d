/*
 * Serializable pair of a card id and one offer text, each read by Gson from a camelCase or
 * capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class welcomeOffers implements Serializable {

    @SerializedName(value = "cardId", alternate = "CardId")
    public String cardId;

    @SerializedName(value = "offer", alternate = "Offer")
    public String offer;

}
