/*
 * Pairs gold buy and gift buy results with their success flags, which start as false.
 */
package com.fenlanix.android.digitalGold.models

class PaymentStatusData {
    var GoldBuy: GoldBuyData? = null
    var GiftBuy: GiftBuyData? = null
    var IsGoldBuySuccess:Boolean?=false
    var IsGiftCardSuccess:Boolean?=false
}
