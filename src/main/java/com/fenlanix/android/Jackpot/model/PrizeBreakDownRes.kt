/*
 * Describes one prize tier: the match count as text, the prize and whether it is splitable.
 */
package com.fenlanix.android.Jackpot.model

class PrizeBreakDownRes {

    val NoOfMatches: String? = null
    val Prize: Int? = null
    val IsSplitable: Boolean? = null
}
