/*
 * Serializable holder of three nullable strings: pincode, dob and panNo.
 */
package com.fenlanix.android.plRevamp.responseModel

import java.io.Serializable

class BasicFormApi1SmartMatchData : Serializable {
    var pincode: String? = null
    var dob: String? = null
    var panNo: String? = null
}
