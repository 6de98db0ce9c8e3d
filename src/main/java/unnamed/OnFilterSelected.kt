package unnamed

/**
 * Told which trend period chip was picked.
 */
interface OnFilterSelected {
    fun onFilterSelected(filter: String)
}
