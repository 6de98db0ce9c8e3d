/*
 * Wraps VKycLinkGenerationData as the data payload of a BaseResponse subclass.
 */
package com.fenlanix.android.ccStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class VKycLinkGenerationResponse : BaseResponse() {
    var data: VKycLinkGenerationData? = null
}
