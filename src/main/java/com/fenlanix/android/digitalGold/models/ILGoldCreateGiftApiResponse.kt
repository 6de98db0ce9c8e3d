/*
 * Extends BaseResponse with a nullable payload of type ILGoldCreateGiftApiResponseData.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldCreateGiftApiResponse:BaseResponse() {
    var data:ILGoldCreateGiftApiResponseData ?=null
}
