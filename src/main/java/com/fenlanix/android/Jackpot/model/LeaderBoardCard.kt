/*
 * Mutable leaderboard entry where only Position and emoji are nullable; Name defaults to empty and
 * Amount to zero.
 */
package com.fenlanix.android.Jackpot.model

class LeaderBoardCard(
    var Position: Int? = 0,
    var Name: String = "",
    var Amount: Int = 0,
    var IsUserAccount: Boolean = false,
    var emoji: String? = null
)
