/*
 * Extends BaseResponse with a nested record whose only field is a success flag.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldCancelAcceptGiftAPIResponse:BaseResponse() {
    var data:ILGoldCancelAcceptGiftAPIResData ?=null
    class ILGoldCancelAcceptGiftAPIResData{
        /**
         * Being a Boolean?, the flag has three states, and it stays null until it is assigned.
         */
        var SuccessFlag:Boolean ?=null
    }
}
