/*
 * Holds the claim status for a mobile number, with IsClaimed held as an Int rather than a Boolean.
 */
package com.fenlanix.android.Jackpot.model

class ClaimTicketStatusData {

    val MobileNumber: String? = null
    val IsClaimed: Int? = null
}
