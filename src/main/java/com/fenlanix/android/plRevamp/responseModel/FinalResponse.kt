/*
 * Response wrapper with a mutable, nullable FinalResponseData payload on BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.fenlanix.android.model.BaseResponse

class FinalResponse : BaseResponse() {
    var data: FinalResponseData? = null
}
