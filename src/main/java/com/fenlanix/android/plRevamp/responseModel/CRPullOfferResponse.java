/*
 * Response wrapper that adds a data payload to BaseResponse; that payload's only field, resp,
 * holds a CRStatusModel.
 */
package com.fenlanix.android.plRevamp.responseModel;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class CRPullOfferResponse extends BaseResponse implements Serializable {
    public CRPullOfferData data;


    public class  CRPullOfferData implements Serializable {
        public CRStatusModel  resp;
    }
}
