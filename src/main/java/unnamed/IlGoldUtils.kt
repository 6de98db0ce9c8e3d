package unnamed

import com.fenlanix.android.digitalGold.models.JackpotConfig

/**
 * Reward rules of a gold purchase.
 */
class IlGoldUtils {

    /**
     * Jackpot tickets earned by a purchase of this pre-tax amount: none below MinRange; the amount
     * counts up to MaxRange (0 = no cap); with IsPercentage 1, NoOfTickets are given per ₹100,
     * otherwise NoOfTickets once.
     */
    fun getRewardCount(preTaxAmount: Double, config: JackpotConfig?): Int {
        if (config == null) return 0
        val min = config.MinRange ?: 0
        val max = config.MaxRange ?: 0
        val tickets = config.NoOfTickets ?: 0
        if (preTaxAmount < min || tickets <= 0) return 0
        val counted = if (max > 0 && preTaxAmount > max) max.toDouble() else preTaxAmount
        return if (config.IsPercentage == 1) {
            Math.floor(counted * tickets / 100.0).toInt()
        } else {
            tickets
        }
    }
}
