/*
 * Response wrapper whose data payload lists the names of required fields as plain strings.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class AdditionalFieldListResponse extends BaseResponse {
    public AdditionalFieldListData data;

    public class AdditionalFieldListData {
        public ArrayList<String> requiredFields;
    }
}
