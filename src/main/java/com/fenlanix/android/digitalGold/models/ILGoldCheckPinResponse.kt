/*
 * Extends BaseResponse with a nested record holding PinMatched, which is a nullable string rather
 * than a Boolean.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldCheckPinResponse:BaseResponse() {
    var data:CheckPinData ?=null
    class CheckPinData{
        var PinMatched:String ?=null
    }
}
