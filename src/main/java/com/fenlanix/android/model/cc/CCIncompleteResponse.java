/*
 * Gson model for a response carrying a web view URL, a highlight map, card detail rows and an
 * offer list, with offers decoded through the same offer type the short-form response uses.
 */
package com.fenlanix.android.model.cc;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CCIncompleteResponse extends BaseResponse {
    public CCIncompleteResponseData data;

    public CCIncompleteResponseData getData() {
        return data;
    }

    public void setData(CCIncompleteResponseData data) {
        this.data = data;
    }

    public class CCIncompleteResponseData {
        public String productEligibilityFlag;
        public String webViewUrl;
        public HashMap<String, String[]> Product_Highlight;
        public ArrayList<CardDetails> card_details;
        /**
         * Accepts the list under "offer_list" or "EligibleCards", and each entry maps through
         * OfferObject's own alternate field names.
         */
        @SerializedName(value = "offer_list", alternate = "EligibleCards")
        public ArrayList<CCShortFormResponse.OfferObject> offer_list;
    }

    public class CardDetails {
        /**
         * Read from either "LeadTrackId" or "lead_track_id".
         */
        @SerializedName(value = "LeadTrackId", alternate = "lead_track_id")
        public String LeadTrackId;
        public String pan_number;
        public String lead_unique_id;
    }
}
