/*
 * Response carrying a SetuResponseData payload that stays null until assigned.
 */
package com.fenlanix.android.HomeRevamp.ResponseModel

import com.fenlanix.android.model.BaseResponse

class SetuResponse : BaseResponse() {
    var data: SetuResponseData? = null

}
