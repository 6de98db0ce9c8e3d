/*
 * Response wrapper adding a nullable BasicFormApiData payload to BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.fenlanix.android.model.BaseResponse

class BasicFormApiResponse : BaseResponse() {
    val data: BasicFormApiData? = null
}
