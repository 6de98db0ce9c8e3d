/*
 * Adapts AbstractMap so subclasses supply entries, keys, values and size through abstract methods;
 * each property read calls the matching method again, so nothing is cached here.
 */
package unnamed

import java.util.AbstractMap

internal abstract class HashMapBase<K : Any, V> : AbstractMap<K, V>(), Map<K, V> {

    abstract fun createEntrySet(): MutableSet<MutableMap.MutableEntry<K, V>>
    abstract fun createKeySet(): MutableSet<K>
    abstract fun createValues(): MutableCollection<V>

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = createEntrySet()

    abstract fun computeSize(): Int

    override val keys: MutableSet<K> get() = createKeySet()

    override val size: Int get() = computeSize()

    override val values: MutableCollection<V> get() = createValues()
}
