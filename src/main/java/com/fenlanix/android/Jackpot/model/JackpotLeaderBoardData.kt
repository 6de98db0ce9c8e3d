/*
 * Holds the leaderboard lists for all time, the user's rank and the last 30 days.
 */
package com.fenlanix.android.Jackpot.model

class JackpotLeaderBoardData {

    val AllTime: ArrayList<LeaderBoardCard>? = null
    val UserRank: ArrayList<LeaderBoardCard>? = null
    val Last30Days: ArrayList<LeaderBoardCard>? = null
}
