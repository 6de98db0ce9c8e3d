/*
 * A BaseResponse that adds a single public type string, with no accessors.
 */
package com.fenlanix.android.model.iifl;

import com.fenlanix.android.model.BaseResponse;

public class BankStatementType extends BaseResponse {
    public String type;
}
