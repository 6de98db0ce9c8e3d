/*
 * Serves as the payload of ILGoldCreateGiftApiResponse. It holds the sender and receiver names,
 * the receiver's email and mobile, a quantity and an expiry date, each as a nullable string.
 */
package com.fenlanix.android.digitalGold.models

class ILGoldCreateGiftApiResponseData {
    var ReceiverEmailAddress:String ?=null
    var Quantity:String ?=null
    var ReceiverName:String ?=null
    var SenderName:String ?=null
    var ExpiryDate:String ?=null
    var ReceiverMobileNumber:String ?=null
}
