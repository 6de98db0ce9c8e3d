/*
 * Per-draw summary holding the amount won, ticket count, date and whether the result is revealed.
 */
package com.fenlanix.android.Jackpot.model

class SummaryDetailsRes {

    val AmountWon: Int? = null
    val TicketCount: Int? = null
    val Date: String? = null
    val IsResultRevealed: Boolean? = null
}
