/*
 * Holds the data part of a verification fetch result as one nested object of string fields, read
 * through getData once the response is filled.
 */
package com.fenlanix.android.KYC.ResponseModel;

import com.fenlanix.android.model.BaseResponse;

public class AadharVerFetchResponse extends BaseResponse {

    public AadharVerifcationFetchData data;

    public AadharVerifcationFetchData getData() {
        return data;
    }

    public void setData(AadharVerifcationFetchData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing response
     * object.
     */
    public class AadharVerifcationFetchData {

        public String status;
        public String reason;
        public String isAltMobileNumber;
        public String photoFileName;
        public String mobileNumber;
        public String altMobileNumber;
        public String gender;
        public String dob;
        public String name;
        public String appilcationId;
        public String gUserid;
        public String documentId;
        public String address;
    }
}
