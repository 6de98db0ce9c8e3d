package unnamed

/**
 * Told which quick amount or weight chip was tapped, with its text ("₹ 100", "1 gm").
 */
interface DenominationClickListener {
    fun onDenominationClicked(value: String)
}
