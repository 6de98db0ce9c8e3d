/*
 * Holds eligibility fields with mostly non-null defaults, so absent values read as zero, empty or
 * false.
 */
package com.fenlanix.android.digitalGold.models

class ILGoldEligibleResponseData {
    var IsEligible:Int? = 0
    var GiftCards:ArrayList<ILGoldCreateGiftApiResponseData>? = null
    var GuserId:String? = ""
    var ReceiverGiftCardCount:Int? =0
    var senderName:String? = ""
    var expiryDate:String? = ""
    var IsMergedUser:Boolean? = false
    val CurrentTimeStamp:String? = null
    var RegisteredAtFlyy:Int? = 0
    /**
     * Unlike the other flags, this one defaults to true.
     */
    var mappedRefree:Boolean? = true
    var JackpotRewardConfig: ArrayList<JackpotConfig>? = null
    var IsJackpotBonusPopUpShown: Boolean? = false
}
