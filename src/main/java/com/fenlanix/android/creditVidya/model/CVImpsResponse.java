/*
 * Response wrapper for an IMPS request; its data reports, as strings, whether account proof is
 * required and the request and IMPS statuses.
 */
package com.fenlanix.android.creditVidya.model;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class CVImpsResponse extends BaseResponse {

    public ImpsData data;

    public ImpsData getData() {
        return data;
    }

    public void setData(ImpsData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing CVImpsResponse.
     */
    public class ImpsData implements Serializable {
        public String accountProofRequired;
        public String requestStatus;
        public String impsStatus;

    }
}
