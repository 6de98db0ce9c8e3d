/*
 * Holds the add-tickets reply: the shared base response plus optional inner data with a ticket
 * count and draw id.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class AddTicketsApiResponse : BaseResponse() {
    val data: AddTicketsData? = null

    inner class AddTicketsData {
        val TicketCount: Int? = null
        val TicketDrawId: String? = null
    }
}
