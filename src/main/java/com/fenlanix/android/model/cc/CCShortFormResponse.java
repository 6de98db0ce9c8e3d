/*
 * Gson model for a short-form card response: data holds lead and eligibility strings, a highlight
 * map and a list of offers. Each offer field accepts both a short key and a longer key through
 * alternate names, so one OfferObject can decode either shape of offer record. getThumbUrl is the
 * only member with logic, and it cleans the thumbnail string in place.
 */
package com.fenlanix.android.model.cc;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CCShortFormResponse extends BaseResponse implements Serializable {

    /**
     * Read from "data" or "Output_data", and written back as "data".
     */
    @SerializedName(value = "data", alternate = "Output_data")
    public CCShortFormResponseData data;

    public CCShortFormResponseData getData() {
        return data;
    }

    public void setData(CCShortFormResponseData data) {
        this.data = data;
    }

    public class CCShortFormResponseData implements Serializable {
        public String q_g_id;
        public String leadUniqueId;
        public String isEligible;
        public String CCSegment;
        public String CRStatus;
        public String expReportScore;
        public String productEligibilityFlag;
        public HashMap<String, String[]> Product_Highlight;
        @SerializedName(value = "offer_list", alternate = "EligibleCards")
        public ArrayList<OfferObject> offer_list;

        /**
         * Returns the held list itself, or null if neither offer key was present.
         */
        public ArrayList<OfferObject> getOffers() {
            return offer_list;
        }
    }

    public class OfferObject extends BaseResponse implements Serializable {
        /**
         * Three JSON names map here; a record with only "card_type" set still fills ofId. If more
         * than one of them is present, Gson keeps the last one it reads.
         */
        @SerializedName(value = "ofId", alternate = {"offer_id", "card_type"})
        public String ofId;

        @SerializedName(value = "ofName", alternate = "card_name")
        public String ofName;

        @SerializedName(value = "isRecom", alternate = "is_recom")
        public String isRecom;

        @SerializedName(value = "ofGrpId", alternate = "lender_id")
        public String ofGrpId;

        @SerializedName(value = "ofImg", alternate = "card_image")
        public String ofImg;
        public String card_features_image;

        @SerializedName(value = "FYrFee", alternate = "joining_fee")
        public String FYrFee;

        public String annual_fee;

        public String rating;

        public String offer_card_code;

        public ArrayList<String> pLines;

        @SerializedName(value = "instApprvl", alternate = "instant_approval")
        public String instApprvl;

        @SerializedName(value = "thumbImg", alternate = "thumbnail")
        public String thumbImg;

        public String fenlanix_special_offer;

        public String lead_unique_id;

        public String isactive;

        public String LeadTrackId;

        @SerializedName(value = "ofDesc", alternate = "card_description")
        public String ofDesc;

        public String productCode;

        public String offer_type;
        public String lender_name;

        public String annual_fee_ui, annual_fee_info;

        public String joining_fee_ui, joining_fee_info;

        /**
         * Filled from "offer_consumed" or "is_applied", so both record shapes report the same
         * flag.
         */
        @SerializedName(value = "offer_consumed", alternate = "is_applied")
        public String offer_consumed;

        public String redirectionUrl;

        public String card_feature;

        /**
         * Removes every CR-LF pair from thumbImg, trims outer whitespace and returns the result;
         * for "ab\r\ncd " it returns "abcd". The cleaned value is stored back into thumbImg, so
         * later direct reads of the field see it too.
         */
        public String getThumbUrl() {
            // TextUtils.isEmpty is true for null and for an empty string, and both are returned
            // unchanged.
            if (!TextUtils.isEmpty(thumbImg))
                thumbImg = thumbImg.replace("\r\n", "").trim();
            return thumbImg;
        }

    }

}
