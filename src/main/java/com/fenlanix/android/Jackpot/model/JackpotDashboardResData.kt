/*
 * Payload of the jackpot dashboard, gathering winnings, leaderboard, summaries, prize breakdown,
 * draw tickets and bonus flags; each field is a nullable val that defaults to null.
 */
package com.fenlanix.android.Jackpot.model

class JackpotDashboardResData {

    val IsEligibleForFirstDrawLoserBonus: Boolean? = null

    val WinningDetails: WinningDetailsRes? = null

    val LeaderBoardDetails: ArrayList<LeaderBoardCard>? = null

    val WinningNumber: String? = null

    val JackpotJourneyStartDate: String? = null

    val CurrentTimeStamp: String? = null

    /**
     * This count is a String, while AvailableTicketCount and MaximumLimitPerDraw are Ints, so
     * comparing them needs a conversion.
     */
    val TodayDrawTicketCount: String? = null

    val WinnerDetails: ArrayList<WinnerDetailsRes>? = null

    val SummaryDetails: ArrayList<SummaryDetailsRes>? = null

    val AvailableTicketCount: Int? = null

    val MaximumLimitPerDraw: Int? = null

    val PrizeBreakDown: ArrayList<PrizeBreakDownRes>? = null

    val DrawSummaryDetails: ArrayList<TicketDetailsListRes>? = null

    val IsJackpotBonusPopUpShown: Boolean? = null
}
