package unnamed

/**
 * Told which action the user took on the jackpot claim card.
 */
interface ClaimListener {
    fun onAction(value: String)
}
