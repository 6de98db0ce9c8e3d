/*
 * Carries four nullable integer amounts that start as null and can only be assigned inside the
 * class.
 */
package com.fenlanix.android.Jackpot.model

class WinningDetailsRes{
    var TodayWonAmount: Int? = null
        private set
    var WeekWonAmount: Int? = null
        private set
    var TotalWonAmount: Int? = null
        private set
    var UnClaimAmount: Int? = null
        private set
}
