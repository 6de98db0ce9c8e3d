/*
 * Response wrapper whose data is a nullable BankListData, null until set.
 */
package com.fenlanix.android.rezervcash.models

import com.fenlanix.android.model.BaseResponse

class LLGetBankListAPIResponse : BaseResponse() {
    var data: BankListData? = null
}
