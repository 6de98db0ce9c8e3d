/*
 * Holds the claim-winnings reply, with optional inner data giving a mobile number plus a Double
 * quantity and amount.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class ClaimWinningsApiResponse : BaseResponse() {
    val data: ClaimWinningsData? = null

    inner class ClaimWinningsData {
        val MobileNumber: String? = null
        val Quantity: Double? = null
        val Amount: Double? = null
    }
}
