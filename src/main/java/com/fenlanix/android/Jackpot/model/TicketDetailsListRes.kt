/*
 * Mutable ticket row with the number as text, plus an amount and id, all null by default.
 */
package com.fenlanix.android.Jackpot.model

class TicketDetailsListRes {

    var Ticketnumber: String? = null
    var Amount: Int? = null
    var TicketId: Int? = null
}
