/*
 * Base response envelope carrying token data, which may be null.
 */
package com.fenlanix.android.goldLoan.responseModel

import com.fenlanix.android.model.BaseResponse

class GLTokenResponse : BaseResponse() {
    var data: GLTokenResponseData? = null
}
