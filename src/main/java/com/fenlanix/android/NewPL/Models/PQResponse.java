/*
 * Response envelope whose data holds one top-level offer, with the same fields as PQOffers plus
 * pq_eligible, and a separate pqoffers list of PQOffers entries.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PQResponse extends BaseResponse {

    private PQResponseData data;

    public PQResponseData getData() {
        return data;
    }

    public class PQResponseData implements Serializable {
        public String DesiredLoanAmount;
        public String DesiredTenure;
        public String PqLeadId;
        public String deepLink;
        public String imageurl;
        public String interest_rate;
        public String loanamount;
        public String maxTenure;
        public String minTenure;
        public String nbfc_id;
        public String processingFee;
        public String status;
        public String step;
        public String application_type;
        public String pq_eligible;
        /**
         * Kept apart from the top-level offer fields; nothing in this class links or copies
         * between them.
         */
        public ArrayList<PQOffers> pqoffers;
    }
}
