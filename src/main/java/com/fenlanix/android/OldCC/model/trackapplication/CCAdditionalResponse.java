/*
 * Models a response whose data payload carries a bank URL, a status, a message, a web view URL, a
 * report score string and a nested lead-capture object, with getters and setters for most of these
 * fields.
 */
package com.fenlanix.android.OldCC.model.trackapplication;

import com.fenlanix.android.model.BaseResponse;

public class CCAdditionalResponse extends BaseResponse {
    /**
     * getData returns whatever was last set here, or null if nothing was.
     */
    public CCAdditionalResponseData data;


    public CCAdditionalResponseData getData() {
        return data;
    }

    public void setData(CCAdditionalResponseData data) {
        this.data = data;
    }

    public class CCAdditionalResponseData {
        private String bankUrl;
        private String status;
        private String str_message;
        /**
         * Public and without accessors, so callers read it directly.
         */
        public  String  expReportScore;
        /**
         * Package-private with no accessor, so only code in this package can reach it.
         */
        LeadCaptureResult LeadCaptureResult;

        private String web_view_url;

        public String getWeb_view_url() {
            return web_view_url;
        }

        public void setWeb_view_url(String web_view_url) {
            this.web_view_url = web_view_url;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStr_message() {
            return str_message;
        }

        public void setStr_message(String str_message) {
            this.str_message = str_message;
        }


    }
    public class LeadCaptureResult {


        private String web_view_url;
        private String is_pq;
    }
}
