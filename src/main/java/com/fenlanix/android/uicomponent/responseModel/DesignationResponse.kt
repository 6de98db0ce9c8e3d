/*
 * Response whose data is a list of designations, or null when absent.
 */
package com.fenlanix.android.uicomponent.responseModel

import java.util.ArrayList

class DesignationResponse : BaseResponse() {
    var data: ArrayList<DesignationResponseData>? = null
}
