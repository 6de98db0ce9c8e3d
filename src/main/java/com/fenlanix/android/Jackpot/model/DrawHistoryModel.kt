/*
 * Mutable row for one past draw, where drawTickets defaults to 0 and the other fields to null.
 */
package com.fenlanix.android.Jackpot.model

class DrawHistoryModel {

    var status:Boolean?=null
    var date:String?=null
    var amtWon:Int?=null
    var drawTickets:Int = 0
}
