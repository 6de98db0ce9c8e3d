/*
 * Read-only ticket row with the number as text, plus an amount and id, all nullable.
 */
package com.fenlanix.android.Jackpot.model

class DrawSummaryDetailsRes {
    val Ticketnumber: String? = null
    val Amount: Int? = null
    val TicketId: Int? = null
}
