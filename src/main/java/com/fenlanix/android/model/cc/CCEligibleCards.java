/*
 * Gson model for an eligible-cards response: the body is read into one data object that holds a
 * product highlight map and a list of card entries, each entry a flat set of string fields.
 * Callers reach the list through getData() and then getOffers(); both return the held references,
 * and either can be null when its key was absent from the JSON.
 */
package com.fenlanix.android.model.cc;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CCEligibleCards extends BaseResponse {

    /**
     * Gson fills this from either a "data" or an "Output_data" key and writes it back out as
     * "data"; if both keys appear, the one read last wins.
     */
    @SerializedName(value = "data", alternate = "Output_data")
    public CCEligibleCardResponseData data;

    public CCEligibleCardResponseData getData() {
        return data;
    }

    public void setData(CCEligibleCardResponseData data) {
        this.data = data;
    }

    public class CCEligibleCardResponseData implements Serializable {
        public HashMap<String, String[]> Product_Highlight;
        public ArrayList<EligibleCards> EligibleCards;

        /**
         * Returns the EligibleCards list itself, not a copy, so changes a caller makes to it show
         * up in this object.
         */
        public ArrayList<EligibleCards> getOffers() {
            return EligibleCards;
        }

        public HashMap<String, String[]> getProduct_Highlight() {
            return Product_Highlight;
        }
    }

    /**
     * Every field here, fees and rating included, is a string, so any numeric use needs parsing by
     * the caller.
     */
    public class EligibleCards extends BaseResponse {
        public String card_name;

        public String card_description;

        public String card_type;

        public String lender_name;

        public String card_features_image;

        public String joining_fee;

        public String annual_fee;

        public String rating;

        public String offer_card_code;

        public String card_image;

        public String instant_approval;

        public String thumbnail;

        public String isactive;

        public String annual_fee_ui;

        public String joining_fee_ui;
        public String lender_id;

        public String content_line_one;

        public String content_line_two;

        public String content_line_three;

        public String content_line_four;

        public String content_line_five;

        public String content_line_six;

        public String is_applied;
        public String lead_unique_id;
    }
}
