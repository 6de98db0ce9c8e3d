/*
 * Wraps the insurance quote data in a BaseResponse; data is null until set.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class PQInsuranceResponse: BaseResponse() {

    var data: PQInsuranceResponseData? = null
}
