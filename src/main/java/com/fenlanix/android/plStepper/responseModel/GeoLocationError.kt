/*
 * Error details for a geolocation reply. The code defaults to 0; the text fields default to null.
 */
package com.fenlanix.android.plStepper.responseModel

class GeoLocationError {
    var code = 0
    var message: String? = null
    var status: String? = null
}
