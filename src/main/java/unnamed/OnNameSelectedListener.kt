package unnamed

/**
 * Told which name was picked in a name list (bank, state, district or branch).
 */
fun interface OnNameSelectedListener {
    fun onNameSelected(name: String)
}
