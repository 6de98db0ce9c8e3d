/*
 * Response envelope whose data field carries the GenAddFieldsData payload, or null when that field
 * is absent.
 */
package com.fenlanix.android.pqJourney.Model

import com.fenlanix.android.model.BaseResponse

class GenAddFieldsResponse : BaseResponse() {
    var data: GenAddFieldsData? = null
}
