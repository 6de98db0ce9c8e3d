/*
 * Response whose Boolean data starts false but may be set to null.
 */
package com.fenlanix.android.HomeRevamp.ResponseModel

import com.fenlanix.android.model.BaseResponse

class EmailValidationResponse : BaseResponse() {
    var data: Boolean? = false
}
