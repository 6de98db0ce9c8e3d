/*
 * Serializable holder of user, lead and tracking identifiers plus completion and eligibility
 * values; every field is a nullable String that defaults to null.
 */
package com.fenlanix.android.newCC.model

import java.io.Serializable

class BasicFormCCSF1ApiData : Serializable {
    var u_user_id: String? = null
    var g_user_id: String? = null
    var g_lead_id: String? = null
    var is_completed: String? = null
    var tracking_id: String? = null
    var Eligible: String? = null
    var leadId: String? = null
}
