/*
 * Profile-existence reply holding reference ids, a verification flag and validation results.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldProfileExistResponse:BaseResponse() {
    var data: ProfileExistData? = null


    class ProfileExistData {

        var DGUserRefId: String? = null
        var MmtcCustomerRefId:String? = null
        var IsKYCVerified: Int = 0
        var GUserId: String? = null
        /**
         * The two validation results default to an empty string, not null.
         */
        var NameValidationResult: String? = ""
        var DOBValidationResult: String? = ""
    }

}
