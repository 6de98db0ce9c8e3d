/*
 * Holds a KYC update response whose nested data carries status, error code, identity fields and
 * name and date of birth validation results.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class KycUpdateResponse: BaseResponse(){
    var data: KycUpdateData? = null
    class KycUpdateData{
       /**
        * Status and both validation results start as empty strings rather than null, unlike the
        * other fields.
        */
       var Status: String? = ""
       var ErrorCode: String? = null
       var PAN: String? = null
       var Name: String? = null
       var DOB: String? = null
       var RejectedReason: String? = null
       var UniqueId: String? = null
       var NameValidationResult: String? = ""
       var DOBValidationResult: String? = ""
    }
}
