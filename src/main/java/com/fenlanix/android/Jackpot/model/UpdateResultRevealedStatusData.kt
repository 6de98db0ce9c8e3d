/*
 * Holds the reveal status for a mobile number, with IsResultRevealed held as an Int rather than a
 * Boolean.
 */
package com.fenlanix.android.Jackpot.model

class UpdateResultRevealedStatusData {

    var MobileNumber: String? = null
    var IsResultRevealed: Int? = null
}
