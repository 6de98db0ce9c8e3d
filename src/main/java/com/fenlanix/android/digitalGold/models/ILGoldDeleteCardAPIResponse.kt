/*
 * Models the delete-card reply, whose data carries IsSuccess and Message as nullable strings.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldDeleteCardAPIResponse: BaseResponse() {

    var data: ILGoldDeleteCardResponseData? = null

    class ILGoldDeleteCardResponseData {
        var IsSuccess: String? = null
        var Message: String? = null

    }
}
