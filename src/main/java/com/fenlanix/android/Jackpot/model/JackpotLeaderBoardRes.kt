/*
 * Holds the leaderboard reply, pairing the base response with optional leaderboard data.
 */
package com.fenlanix.android.Jackpot.model

import com.fenlanix.android.model.BaseResponse

class JackpotLeaderBoardRes:BaseResponse() {
    val data:JackpotLeaderBoardData?=null
}
