/*
 * Wraps a MapIteratorBase over an au4 builder, giving it eight IteratorPathNode slots that each
 * point back to this iterator, and forwards next, hasNext, remove and put to it.
 */
package unnamed

internal class MapEntryIterator<K, V>(builder: au4<K, V>) : MutableIterator<MutableMap.MutableEntry<K, V>> {
    private val iterator = MapIteratorBase<K, V, MutableMap.MutableEntry<K, V>>(builder, Array(8) { IteratorPathNode(this) })

    override fun next(): MutableMap.MutableEntry<K, V> = iterator.next()
    fun put(key: K, value: V) {
        iterator.putEntry(key, value)
    }

    override fun hasNext(): Boolean = iterator.hasNext()
    override fun remove() = iterator.remove()
}
