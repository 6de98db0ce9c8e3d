/*
 * Response wrapper adding a nullable CreatedLeadData payload to BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.fenlanix.android.model.BaseResponse

class CreatedLeadResponse : BaseResponse() {
    val data: CreatedLeadData? = null
}
