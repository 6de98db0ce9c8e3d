/*
 * One lender's id and name strings, on top of the inherited BaseResponse fields.
 */
package com.fenlanix.android.OldCC.model.trackapplication;

import com.fenlanix.android.model.BaseResponse;

public class HelpDeskLenders extends BaseResponse {

    public String lender_id;
    public String lender_name;

}
