/*
 * Holds the final personal-loan response: base response fields plus a nested data object with
 * application status, per-lender string flags, an eligible lender id, detail objects for two
 * lenders and a city id. The city id can be turned into a short code through getL_city_idMapping.
 */
package com.fenlanix.android.pl.model;

import android.text.TextUtils;

import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.idfc.IIFL.IIFLEligibleDetails;

public class PLFinalResponse extends BaseResponse {

    public PLFinalResponseData data;

    public PLFinalResponse.PLFinalResponseData getData() {
        return data;
    }

    public void setData(PLFinalResponse.PLFinalResponseData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PLFinalResponse instance.
     */
    public class PLFinalResponseData {
        public String application_status;
        public String isIiflElig;
        public String isDmiElig;
        public String EligNbfcId;
        public String l_city_id;
        public IIFLEligibleDetails dmiEligDetails;
        public IIFLEligibleDetails iiflEligDetails;

        /**
         * Compares case-insensitively, so "101" gives "L1" through "104" gives "L4". Null, empty
         * or any other value, for example "105", gives "".
         */
        public String getL_city_idMapping(){
            if(!TextUtils.isEmpty(l_city_id)){
                if(l_city_id.equalsIgnoreCase("101"))
                    return "L1";
                else if(l_city_id.equalsIgnoreCase("102"))
                    return "L2";
                else if(l_city_id.equalsIgnoreCase("103"))
                    return "L3";
                else if(l_city_id.equalsIgnoreCase("104"))
                    return "L4";
                else
                    return "";
            }
            return "";
        }

    }
}
