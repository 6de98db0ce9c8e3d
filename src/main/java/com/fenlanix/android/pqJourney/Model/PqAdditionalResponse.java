/*
 * Response wrapper whose package-private data, read through getData, holds a single userUniqueId
 * string in a Serializable inner class.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;

public class PqAdditionalResponse extends BaseResponse {
    AdditionalResponsedata data;

    public AdditionalResponsedata getData() {
        return data;
    }

    public class AdditionalResponsedata implements Serializable {

        public String userUniqueId;
    }
}
