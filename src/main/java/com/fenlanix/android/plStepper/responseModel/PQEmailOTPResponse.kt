/*
 * Wraps the email OTP reply data in a BaseResponse; data is null until set.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class PQEmailOTPResponse: BaseResponse() {

    var data: PQEmailOTPResponseData? = null
}
