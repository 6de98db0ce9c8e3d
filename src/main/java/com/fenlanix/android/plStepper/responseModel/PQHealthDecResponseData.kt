/*
 * Carries only the lead status returned after a health declaration; it may be null.
 */
package com.fenlanix.android.plStepper.responseModel

class PQHealthDecResponseData {
    var leadStatus: String? = null
}
