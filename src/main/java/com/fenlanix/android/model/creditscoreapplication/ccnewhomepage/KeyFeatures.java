/*
 * Serializable record of a card id, one key feature text and its image URL, each read by Gson from
 * a camelCase or capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyFeatures implements Serializable {

    @SerializedName(value = "cardId", alternate = "CardId")
    public String cardId;

    @SerializedName(value = "keyFeature", alternate = "KeyFeature")
    public String keyFeature;

    @SerializedName(value = "keyFeatureImageUrl", alternate = "KeyFeatureImageUrl")
    public String keyFeatureImageUrl;
}
