package unnamed

/**
 * A value paired with its index.
 */
data class IndexedValue<out T>(
    val index: Int,
    val value: T
)
