/*
 * Holds the draw-summary reply: the shared base response plus optional summary details data.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class DrawSummaryDetailsApiResponse:BaseResponse() {
    val data:DrawSummaryDetailsDataRes?=null
}
