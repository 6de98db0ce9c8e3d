/*
 * Gson model for a lead-capture response whose data object carries lead ids, token fields and
 * status text as strings, plus a highlight map and an offer list.
 */
package com.fenlanix.android.model.cc;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LeadCapture extends BaseResponse implements Serializable {

    /**
     * The Java field is named Output_data, but Gson reads it from "data" or "Output_data" and
     * writes it as "data"; getData and setData are its accessors.
     */
    @SerializedName(value = "data", alternate = "Output_data")
    public LeadCaptureData Output_data;

    public LeadCaptureData getData() {
        return Output_data;
    }

    public void setData(LeadCaptureData data) {
        this.Output_data = data;
    }

    public class LeadCaptureData implements Serializable {
        public String g_user_id;
        public String LeadID;
        public String token_type;
        public String password_enc_flag;
        public String access_token;
        public String expires;
        public String expires_in;
        public String status;
        public String Error;
        public String productEligibilityFlag;
        public String userName;
        public String password;
        public String is_completed;
        public HashMap<String, String[]> Product_Highlight;
        /**
         * Entries decode into the CardDetails type imported from the ccnewhomepage package, not
         * the nested CardDetails of CCIncompleteResponse, under either "offer_list" or
         * "EligibleCards".
         */
        @SerializedName(value = "offer_list", alternate = "EligibleCards")
        public ArrayList<CardDetails> offer_list;
    }

}
