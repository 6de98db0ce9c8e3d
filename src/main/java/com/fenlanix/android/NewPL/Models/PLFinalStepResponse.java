/*
 * Wraps the final-step reply. BaseResponse supplies the base response fields, and the payload sits
 * in data, whose getEligible folds two status codes into one.
 */
package com.fenlanix.android.NewPL.Models;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class PLFinalStepResponse extends BaseResponse {

    private PLFinalResponseData data;

    public PLFinalResponseData getData() {
        return data;
    }

    public class PLFinalResponseData implements Serializable {
        public String nbfc;
        public String eligible;
        @SerializedName(value = "processMode", alternate = "process_mode")
        public String processMode;
        public String cibilPull;
        public String expReportScore;

        /**
         * "2" and "7" both come back as "0", and any other value is returned unchanged; for
         * example "7" gives "0" and "1" gives "1". The eligible field must be non-null, since
         * equalsIgnoreCase is called on it.
         */
        public String getEligible() {
            return (eligible.equalsIgnoreCase("2") || eligible.equalsIgnoreCase("7")) ? "0" : eligible;
        }
    }

}
