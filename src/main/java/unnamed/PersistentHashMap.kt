/*
 * Keeps a root node and a stored entry count as a map that is never changed in place. Lookups pass
 * the key's hash to the node. s and t return new maps built from the node's result, and a single
 * shared empty instance is cast to any key and value types.
 */
package unnamed

class PersistentHashMap<K, V>(
    internal val node: qu6<K, V>,
    private val c: Int
) : p2<K, V>(), pu4<K, V> {
    @Suppress("UNCHECKED_CAST")
    companion object {
        private val e: PersistentHashMap<Any?, Any?> = PersistentHashMap(qu6.e.a(), 0)

        internal fun <K, V> emptyOf(): PersistentHashMap<K, V> =
            PersistentHashMap.e as PersistentHashMap<K, V>
    }


    override fun containsKey(key: K): Boolean = node.k(key.hashCode(), key, 0)


    override fun get(key: K): V? = node.o(key.hashCode(), key, 0)

    override fun h(): Int = c

    override fun b(): au4<K, V> = au4(this)

    override fun g(): dy2<K> = ku4(this)

    override fun i(): vx2<V> = mu4(this)

    override fun s(key: K, value: V): PersistentHashMap<K, V> {
        // A null result means nothing changed, so this map is returned; otherwise the size grows
        // by newNode.b().
        val newNode = this.node.P(key.hashCode(), key, value, 0)
            ?: return this
        return PersistentHashMap(newNode.a(), size + newNode.b())
    }

    override fun t(key: K): PersistentHashMap<K, V> {
        val newNode = this.node.Q(key.hashCode(), key, 0)
        if (this.node === newNode) {
            return this // not found
        }
        // A null result after an actual change means the last entry was removed.
        if (newNode == null) {
            return emptyOf()
        } // returned the only entry in the node
        return PersistentHashMap(newNode, size - 1)
    }

    fun o() : dy2<Map.Entry<K, V>> = iu4(this)

    final override fun f(): Set<Map.Entry<K, V>> = o()
}
