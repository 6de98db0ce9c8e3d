/*
 * Extends BaseResponse with an accuracy string and optional error and location objects, all null
 * at first.
 */
package com.fenlanix.android.plStepper.responseModel

import com.fenlanix.android.model.BaseResponse

class GeoLocationResponse: BaseResponse() {
    var accuracy: String? = null
    var error: GeoLocationError? = null
    var location: GeoLocationData? = null
}
