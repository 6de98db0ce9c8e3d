/*
 * Holds the reveal-status update reply, pairing the base response with optional status data.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class UpdateResultRevealedApiResponse : BaseResponse() {
    val data: UpdateResultRevealedStatusData? = null
}
