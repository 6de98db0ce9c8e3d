/*
 * Extends BaseResponse with one nullable payload field, data, of type BasicFormCCSF1ApiData.
 */
package com.fenlanix.android.newCC.model

import com.fenlanix.android.model.BaseResponse

class BasicFormApiCCData : BaseResponse() {
    var data: BasicFormCCSF1ApiData? = null
}
