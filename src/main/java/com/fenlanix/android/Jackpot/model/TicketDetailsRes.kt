/*
 * Mutable per-draw history row holding the amount won, ticket count, reveal flag and date.
 */
package com.fenlanix.android.Jackpot.model

class TicketDetailsRes {

    var AmountWon: Int?=null
    var TicketCount: Int?=null
    var IsResultRevealed: Boolean?=null
    var Date: String?=null
}
