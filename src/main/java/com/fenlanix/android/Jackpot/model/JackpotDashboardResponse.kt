/*
 * Holds the dashboard reply: the shared base response plus the optional dashboard payload.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class JackpotDashboardResponse : BaseResponse() {

    val data: JackpotDashboardResData? = null
}
