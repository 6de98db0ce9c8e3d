/*
 * Response wrapper whose data is a nullable list of FAQsModel entries.
 */
package com.fenlanix.android.rezervcash.models

import com.fenlanix.android.model.BaseResponse

class FaqsApiResponse : BaseResponse() {
    var data: ArrayList<FAQsModel>? = null
}
