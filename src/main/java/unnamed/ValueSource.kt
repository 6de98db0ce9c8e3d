/*
 * Offers an optional current value and a test for whether a given value matches.
 */
package unnamed

internal interface ValueSource<T> {
    val value: T?

    fun matches(value: T): Boolean
}
