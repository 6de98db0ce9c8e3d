/*
 * Holds the draw-history reply, pairing the base response with optional history data.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class GetDrawHistoryApiResponse:BaseResponse() {
    val data:GetDrawHistoryDataRes?=null
}
