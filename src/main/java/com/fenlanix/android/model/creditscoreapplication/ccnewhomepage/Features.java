/*
 * Serializable pair of a card id and one feature text, each read by Gson from a camelCase or
 * capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Features implements Serializable {

    @SerializedName(value = "cardId", alternate = "CardId")
    public String cardId;

    @SerializedName(value = "feature", alternate = "Feature")
    public String feature;
}
