/*
 * Gson model whose data object holds a list of key-value entries read from the "IndustrList" key.
 */
package com.fenlanix.android.model.cc;

import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import java.util.ArrayList;

public class IndustryTypeListResponse extends BaseResponse {

    public IndustrytypeData data;

    public class IndustrytypeData {
        public ArrayList<KeyValueModel> IndustrList;
    }

}
