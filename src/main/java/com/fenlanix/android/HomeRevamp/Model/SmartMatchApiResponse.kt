/*
 * Wraps an optional nested record of person fields in a BaseResponse subclass, where every field
 * is a string.
 */
package com.fenlanix.android.HomeRevamp.Model

import com.fenlanix.android.model.BaseResponse

data class SmartMatchApiResponse(val data : SmartMatchDataRes?) : BaseResponse() {
    /**
     * li_pan_number, li_res_pin and li_date_of_birth are the only non-null fields.
     */
    data class SmartMatchDataRes(
        val li_first_name:String?,
        val li_last_name:String?,
        val li_pan_number:String,
        val li_res_pin:String,
        val li_date_of_birth:String,
        val li_monthly_salary: String?,
        val li_gender: String?,
        val li_emp_status: String?,
        val score: String?,
        val emailid: String?,
    )
}
