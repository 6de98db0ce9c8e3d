/*
 * Extends BaseResponse with a body and a status code that only this class can set.
 */
package com.fenlanix.android.onBoarding.models

import com.fenlanix.android.model.BaseResponse

class SmsApiResponse : BaseResponse() {

    var body: String? = null
        private set

    var statusCode: String? = null
        private set

}
