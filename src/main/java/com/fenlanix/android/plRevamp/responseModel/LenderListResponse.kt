/*
 * Response wrapper adding a nullable LenderListResponseData payload to BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.fenlanix.android.model.BaseResponse

class LenderListResponse : BaseResponse() {
    val data: LenderListResponseData? = null
}
