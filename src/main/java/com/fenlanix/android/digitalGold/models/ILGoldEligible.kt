/*
 * Wraps eligibility data in the data field of a BaseResponse.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldEligible: BaseResponse() {
    var data: ILGoldEligibleResponseData? = null
}
