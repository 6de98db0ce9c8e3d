/*
 * Search result whose matches sit in a nested data object, under the JSON key SbiDesignation,
 * which equals the field name.
 */
package com.fenlanix.android.uicomponent.responseModel

import java.util.ArrayList

class DesignationSearchResponse : BaseResponse() {

    var data: DesignationSearchData? = null

    class DesignationSearchData {

        var SbiDesignation: ArrayList<DesignationResponseData>? = null
    }

    companion object
}
