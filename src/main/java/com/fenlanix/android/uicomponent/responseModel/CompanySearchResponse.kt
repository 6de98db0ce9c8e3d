/*
 * Search result whose matches sit in a nested data object, under the JSON key matching_list, which
 * equals the field name.
 */
package com.fenlanix.android.uicomponent.responseModel

import java.util.ArrayList

class CompanySearchResponse : BaseResponse() {
    var data: CompanySearchData? = null

    class CompanySearchData {
        var matching_list: ArrayList<CompanyResponseData>? = null
    }

    companion object
}
