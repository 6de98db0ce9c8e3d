/*
 * Response wrapper whose data carries a URL, an e-mandate id and a callback value, all as strings.
 */
package com.fenlanix.android.creditVidya.model;

import com.fenlanix.android.model.BaseResponse;

public class DigioResponse extends BaseResponse {

    public DigioResponseData data;

    public class DigioResponseData {
        public String digioUrl;
        public String eMandateId;
        public String digioCallBack;

    }
}
