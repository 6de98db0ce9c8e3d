/*
 * Pairs the shared base response with optional claim-status data, which is null until set.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class ClaimTicketStatus : BaseResponse() {

    val data: ClaimTicketStatusData? = null
}
