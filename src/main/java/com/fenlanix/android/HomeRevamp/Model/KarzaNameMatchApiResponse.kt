/*
 * Response model adding a nullable data payload to BaseResponse; the payload nests a nullable
 * result holding a score and a boolean outcome.
 */
package com.fenlanix.android.HomeRevamp.Model

import com.fenlanix.android.model.BaseResponse

data class KarzaNameMatchApiResponse(
    val data: KarzaNameMatchDataRes?
):BaseResponse(){

    data class KarzaNameMatchResultData(
        val score: Double,
        val result: Boolean
    )

    /**
     * requestId and statusCode are non-null, but result may be missing.
     */
    data class KarzaNameMatchDataRes(
        val requestId: String,
        val result: KarzaNameMatchResultData?,
        val statusCode: Int )

}
