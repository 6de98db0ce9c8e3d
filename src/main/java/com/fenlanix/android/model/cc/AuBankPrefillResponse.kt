/*
 * Holds a response payload as one nullable string, null when absent.
 */
package com.fenlanix.android.model.cc

import com.fenlanix.android.model.BaseResponse

class AuBankPrefillResponse() : BaseResponse() {
    val data: String? = null

}
