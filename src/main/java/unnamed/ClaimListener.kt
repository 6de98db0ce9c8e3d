package unnamed

/**
 * Told which action the user took on the jackpot claim card: the ticket popup's text result
 * (StringCallback.onResult) under the name the claim screens use.
 */
interface ClaimListener : StringCallback {
    fun onAction(value: String)

    override fun onResult(value: String) = onAction(value)
}
