/*
 * OTP reply whose data holds a Status and a Msg, both as nullable strings.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldOTPResponse:BaseResponse() {
    var data: DgOTPData? = null


    class DgOTPData {
        var Status: String? = null
        var Msg: String? = null

    }

}
