/*
 * Serializable model of one credit card offer, extending BaseResponse, with Gson mapping most
 * fields from a camelCase key or its capitalised alternate. Getters for the card name, network,
 * joining fee id, lender id and lender name turn null into an empty string, so callers of those
 * can skip null checks; the other fields are read directly.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class CardDetails extends BaseResponse implements Serializable {

    @SerializedName(value = "anualFeeUI", alternate = "AnualFeeUI")
    public String anualFeeUI;

    @SerializedName(value = "approvalRate", alternate = "ApprovalRate")
    public String approvalRate;

    /**
     * Defaults to true when the JSON omits the key, because the implicit no-argument constructor
     * runs this initializer before Gson fills any fields.
     */
    @SerializedName(value = "isMoreCard", alternate = "IsMoreCard")
    public boolean isMoreCard = true;

    @SerializedName(value = "cardId", alternate = "CardId")
    public String cardId;

    @SerializedName(value = "cardLogo", alternate = "CardLogo")
    public String cardLogo;

    @SerializedName(value = "cardName", alternate = "CardName")
    public String cardName;

    /**
     * Bound only to the snake_case key card_description, with no alternate spelling.
     */
    @SerializedName(value = "card_description")
    public String card_description;

    @SerializedName(value = "cardPriority", alternate = "CardPriority")
    public int cardPriority;

    @SerializedName(value = "isApplied", alternate = "IsApplied")
    public int isApplied;

    @SerializedName(value = "joiningFeeUI", alternate = "JoiningFeeUI")
    public String joiningFeeUI;

    @SerializedName(value = "leadUniqueId", alternate = "LeadUniqueId")
    public String leadUniqueId;

    @SerializedName(value = "lenderId", alternate = "LenderId")
    public String lenderId;

    @SerializedName(value = "lenderName", alternate = "LenderName")
    public String lenderName;

    @SerializedName(value = "offerCardCode", alternate = "OfferCardCode")
    public String offerCardCode;

    @SerializedName(value = "redirectionUrl", alternate = "RedirectionUrl")
    public String redirectionUrl;

    /**
     * Unlike the fields above, the alternate here is the snake_case lead_track_id rather than a
     * lowercase-first name.
     */
    @SerializedName(
            value = "LeadTrackId", alternate = "lead_track_id"
    )
    public String LeadTrackId;
    /**
     * These two have no annotation, so Gson matches them by field name; card_joining_fee_id is
     * read through getJoiningFeeId.
     */
    public String card_joining_fee_id;
    public String card_network;

    /**
     * A card whose JSON lacks both cardName keys yields an empty string here instead of null.
     */
    public String getCardName() {
        return cardName == null ? "" : cardName;
    }

    public String getCard_network() {
        return card_network == null ? "" : card_network;
    }

    public String getJoiningFeeId() {
        return card_joining_fee_id == null ? "" : card_joining_fee_id;
    }

    public String getLenderId() {
        return lenderId == null ? "" : lenderId;
    }

    public String getLenderName() {
        return lenderName == null ? "" : lenderName;
    }
}
