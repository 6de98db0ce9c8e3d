/*
 * Response wrapper with a mutable, nullable PANFormResponseData payload on BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.fenlanix.android.model.BaseResponse

class PANFormResponse : BaseResponse() {
    var data: PANFormResponseData? = null
}
