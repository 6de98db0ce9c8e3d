/*
 * Response model that extends BaseResponse with an eligibility result. Its Output_data payload
 * holds eligible, status, a message and a web view URL, which are read through getData and the
 * payload's getters.
 */
package com.fenlanix.android.pl.model;

import com.fenlanix.android.model.BaseResponse;

public class CCFinalResponse extends BaseResponse {

    public CCFinalResponseData Output_data;

    /**
     * A non-static inner class, so an instance needs an enclosing CCFinalResponse object. getUrl
     * returns web_view_url.
     */
    public class CCFinalResponseData {
        private String eligible;
        private String status;
        private String web_view_url;
        private String str_message;

        public String getEligible() {
            return eligible;
        }

        public String getStatus() {
            return status;
        }

        public String getStrMessage() {
            return str_message;
        }

        public String getUrl() {
            return web_view_url;
        }
    }

    public CCFinalResponseData getData() {
        return Output_data;
    }

    public void setData(CCFinalResponseData dataList) {
        this.Output_data = dataList;
    }
}
