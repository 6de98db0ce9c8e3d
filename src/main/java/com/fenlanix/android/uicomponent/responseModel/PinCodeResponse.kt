/*
 * Response whose data holds city, district, state, state id and STD code as nullable strings.
 * Their JSON keys equal the field names.
 */
package com.fenlanix.android.uicomponent.responseModel

class PinCodeResponse : BaseResponse() {

    var data: PinCodeData? = null

    class PinCodeData {

        var city: String? = null
        var district: String? = null
        var state: String? = null
        var state_id: String? = null
        var std_code: String? = null
    }

    companion object
}
