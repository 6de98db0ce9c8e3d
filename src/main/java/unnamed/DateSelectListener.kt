package unnamed

/**
 * Told which draw date was picked.
 */
interface DateSelectListener {
    fun onItemSelected(itemValue: String)
}
