/*
 * Eligibility payload holding an error flag and message, plus integer fields isValid and
 * isOfficeHour that default to 0.
 */
package com.fenlanix.android.ccStepper.responseModel

class CheckVKycEligData {
    var isError: String? = null
    var errorMessage: String? = null
    var isValid = 0
    var isOfficeHour = 0
}
