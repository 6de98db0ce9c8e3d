/*
 * Prefill reply whose data combines one personal-details object with a list of address entries,
 * each holding pincode, city and state as nullable strings.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldPrefillResponse:BaseResponse() {
    var data: ILGoldPrefillResponseData? = null


    class ILGoldAddressDetailsData {
        var Pincode: String? = null
        var City: String? = null
        var State: String? = null
    }

    class ILGoldPersonalDetailsData {
        var Name:String? = null
        var Email: String? = null
        var Pan: String? = null
        var Dob: String? = null
    }


    class ILGoldPrefillResponseData {
        var PersonalDetail:ILGoldPersonalDetailsData? = null
        /**
         * This is a list, so callers pick an entry and must handle a null or empty list.
         */
        var AddressDetail:ArrayList<ILGoldAddressDetailsData>? = null

    }



}
