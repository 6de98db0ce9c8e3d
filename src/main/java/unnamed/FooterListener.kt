package unnamed

/**
 * Told which jackpot footer entry (a JackpotOption value) was tapped.
 */
interface FooterListener {
    fun onOptionSelected(option: Int)
}
