/*
 * Declares a keyed store: add an element by key with a Boolean result, look one up, and remove
 * one.
 */
package unnamed

abstract interface KeyValueStore2<T> {
    fun add(key: String, element: T): Boolean

    operator fun get(key: String): T?

    fun remove(key: String): T?
}
