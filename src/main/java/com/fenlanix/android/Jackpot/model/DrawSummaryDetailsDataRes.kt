/*
 * Summary of one draw, holding the reveal flag, ticket total, winning number as text, total
 * winnings, ticket rows and date.
 */
package com.fenlanix.android.Jackpot.model

class DrawSummaryDetailsDataRes {
    var IsResultRevealed : Boolean?=null
    var TotalNoOfTickets: Int?=null
    var WinningNumber: String?=null
    var TotalWinnings: Int?=null
    var TicketDetails: ArrayList<TicketDetailsListRes>?=null
    var Date: String?=null
}
