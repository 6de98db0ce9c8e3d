/*
 * Response wrapper carrying a nullable list of IfscResponseData entries.
 */
package com.fenlanix.android.rezervcash.models

import com.fenlanix.android.uicomponent.responseModel.BaseResponse

class IfscResponse : BaseResponse() {
    var data: ArrayList<IfscResponseData>? = null
}
