/*
 * Carries an amount, a quantity, an expiry date and receiver contact details, with every field a
 * nullable string.
 */
package com.fenlanix.android.digitalGold.models

class GiftBuyData {
    var Amount:String ?=null
    var ReceiverName:String ?=null
    var ReceiverEmailAddress:String ?=null
    var ReceiverMobileNumber:String ?=null
    var Quantity:String ?=null
    var ExpiryDate:String ?=null
}
