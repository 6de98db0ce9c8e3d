/*
 * Response model adding an optional CasaData payload to the shared base response.
 */
package com.fenlanix.android.creditVidya.model

import com.fenlanix.android.model.BaseResponse

class CasaResponse : BaseResponse() {
    var data: CasaData? = null
        private set
}
