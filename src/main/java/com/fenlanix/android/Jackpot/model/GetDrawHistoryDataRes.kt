/*
 * Wraps the nullable list of per-draw ticket details that the history reply returns.
 */
package com.fenlanix.android.Jackpot.model

class GetDrawHistoryDataRes {
    var TicketDetails:ArrayList<TicketDetailsRes>?=null
}
