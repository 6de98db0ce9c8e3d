/*
 * Holds the identifiers, quantity and status of a gold buy, all as nullable strings.
 */
package com.fenlanix.android.digitalGold.models

class GoldBuyData {
    var customerRefNo:String ?=null
    var orderId:String ?=null
    var quantity:String ?=null
    var transactionId:String ?=null
    var status:String ?=null
}
