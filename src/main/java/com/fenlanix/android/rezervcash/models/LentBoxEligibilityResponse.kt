/*
 * Response wrapper carrying a nullable list of LentBoxResponseData eligibility entries.
 */
package com.fenlanix.android.rezervcash.models

import com.fenlanix.android.model.BaseResponse

class LentBoxEligibilityResponse : BaseResponse() {

    var data: ArrayList<LentBoxResponseData>? = null
}
