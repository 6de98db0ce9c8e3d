/*
 * Models a final response whose payload may sit under either the data or the Output_data key, with
 * its URL under url, web_view_url or webview_url; the getters return whichever one is filled.
 */
package com.fenlanix.android.OldCC.model.trackapplication;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class CCFinalResponse extends BaseResponse {
    public CCFinalResponseData data;
    public CCFinalResponseData Output_data;

    /**
     * Prefers data, otherwise returns Output_data, which may itself be null.
     */
    public CCFinalResponseData getData() {
        if (data != null) {
            return data;
        }
        return Output_data;
    }

    public void setData(CCFinalResponseData data) {
        this.data = data;
    }

    public class CCFinalResponseData {
        private String status;
        private String str_message;
        /**
         * Gson fills this from either the url key or the web_view_url key.
         */
        @SerializedName(value = "url", alternate = "web_view_url")
        private String url;
        private String webview_url;

        public String getStatus() {
            return status;
        }


        public String getUrl() {
            // Null and empty both count as missing, so an empty url falls through to webview_url.
            if(!TextUtils.isEmpty(url)){
                return  url;
            }
            return webview_url;
        }

        public String getStrMessage() {
            return str_message;
        }


    }
}
