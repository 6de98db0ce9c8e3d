/*
 * Response wrapper whose data holds a single token string; the nested class is static, so it can
 * be created without an outer instance.
 */
package com.fenlanix.android.creditVidya.model;

import com.fenlanix.android.model.BaseResponse;

public class OkycTokenResponse extends BaseResponse {

    public static class OkycTokenData {
        public String token;
    }

    public OkycTokenData data;
}
