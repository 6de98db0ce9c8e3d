/*
 * Lets a PersistentHashMap be edited in place and then turned back into a persistent map. It
 * starts from the map's root (taken from q()) and its size, and each edit replaces root with
 * whatever the root call returns. The builder passes itself into those calls and exposes getRoot,
 * getOwnership and setPreviousValue, so size, modCount and previousValue are state those calls can
 * reach. build() makes a new map only when root is no longer the same object as the last built
 * map's root.
 */
package unnamed

class PersistentHashMapBuilder<K, V>(private var map: PersistentHashMap<K, V>) :
    HashMapBase<K, V>(), PersistentMapApi.MapBuilder<K, V> {

    private var root: TrieNode<K, V> = map.q()
    /**
     * Each assignment bumps modCount, even assigning the value size already has, so callers such
     * as putAll check for a change before assigning.
     */
    override var size = map.size
        set(value) {
            field = value
            modCount++
        }
    var modCount = 0

    private var previousValue: V? = null
    private var ownership: OwnershipToken = OwnershipToken()

    fun getRoot(): TrieNode<K, V> = root

    fun getOwnership(): OwnershipToken = ownership

    fun setPreviousValue(newPreviousValue: V?) {
        this.previousValue = newPreviousValue
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = EntrySet(this)

    override val keys: MutableSet<K>
        get() = KeySet(this)

    override val values: MutableCollection<V>
        get() = ValueCollection(this)

    override fun containsKey(key: K): Boolean = root.k(key.hashCode(), key, 0)

    override operator fun get(key: K): V? = root.o(key.hashCode(), key, 0)

    override fun put(key: K, value: V): V? {
        // Reset first so a value left over from an earlier operation is not returned when this
        // call leaves previousValue untouched.
        previousValue = null
        root = root.D(key.hashCode(), key, value, 0, this)
        return previousValue
    }

    override fun remove(key: K): V? {
        previousValue = null
        root = root.G(key.hashCode(), key, 0, this) ?: (TrieNode.e.a() as TrieNode<K, V>)
        return previousValue
    }

    override fun remove(key: K, value: V): Boolean {
        val originalSize = size
        root = root.H(key.hashCode(), key, value, 0, this) ?: (TrieNode.e.a() as TrieNode<K, V>)
        // The result comes only from the size changing during H; previousValue is not reset or
        // read here.
        return originalSize != size
    }

    override fun putAll(from: Map<out K, V>) {
        // A builder argument is built first, which gives its cached map when that builder's root
        // is unchanged.
        val otherMap = (from as? PersistentHashMap<K, V>)
            ?: (from as? PersistentHashMapBuilder<K, V>)?.build()
        if (otherMap != null) {
            val operationResult = ChangeCounter()
            val initialSize = size
            root = root.E(otherMap.q() as TrieNode<K, V>, 0, operationResult, this)
            // keys present in both maps are counted only once
            val newSize = initialSize + otherMap.size - operationResult.count()
            if (initialSize != newSize)
                size = newSize
        } else {
            super.putAll(from)
        }

    }

    override fun clear() {
        root = TrieNode.e.a() as TrieNode<K, V>
        size = 0
    }

    override fun build(): PersistentHashMap<K, V> =
        if (root === map.q()) {
            map
        } else {
            // A fresh token is made each time a new map is built, and that map becomes the
            // reference for the next comparison.
            ownership = OwnershipToken()
            PersistentHashMap(root, size).also { map = it }
        }
}
