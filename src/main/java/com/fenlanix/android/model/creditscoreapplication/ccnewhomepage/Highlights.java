/*
 * Serializable pair of a card id and one highlight text, each read by Gson from a camelCase or
 * capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Highlights implements Serializable {

    @SerializedName(value = "cardId", alternate = "CardId")
    public String cardId;

    @SerializedName(value = "highlight", alternate = "Highlight")
    public String highlight;
}
