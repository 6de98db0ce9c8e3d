package unnamed

/** Told when the user taps "don't have an e-mail" under an e-mail field. */
interface DontHaveEmailListener {
    fun onDontHaveEmailClicked()
}
