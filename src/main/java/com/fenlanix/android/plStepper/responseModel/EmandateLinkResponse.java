/*
 * Response wrapper whose private data field, read through getData, holds a single HTML snippet
 * string.
 */
package com.fenlanix.android.plStepper.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class EmandateLinkResponse extends BaseResponse {
    private EmandateLink data;

    public EmandateLink getData() {
        return data;
    }

    public class EmandateLink {
        public String htmlSnippet;
    }
}
