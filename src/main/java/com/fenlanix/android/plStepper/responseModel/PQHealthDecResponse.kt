/*
 * Wraps the health declaration reply data in a BaseResponse; data is null until set.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class PQHealthDecResponse: BaseResponse() {

    var data: PQHealthDecResponseData? = null
}
