/*
 * Wraps the final loan reply data in a BaseResponse; data is null until set.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class PQFinalLoanResponse: BaseResponse() {

    var data: PQFinalLoanResponseData? = null
}
