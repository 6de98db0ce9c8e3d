package unnamed

import java.util.ConcurrentModificationException

/**
 * Keys are kept sorted by hash in hashes. array holds entry i's key at 2i and its value at 2i+1.
 * Lookups use binary search and inserts shift later entries.
 */
class ArrayMap<K, V> @JvmOverloads constructor(capacity: Int = 0) {
    var hashes: IntArray

    var array: Array<Any?>

    var size: Int

    /**
     * Create a new ArrayMap with a given initial capacity.
     */
    init {
        // Capacity 0 shares the empty arrays, and the first put replaces them. Otherwise array is
        // twice the capacity, one slot for the key and one for the value.
        if (capacity == 0) {
            hashes = ContainerHelpers.EMPTY_INTS
            array = ContainerHelpers.EMPTY_OBJECTS
        } else {
            hashes = IntArray(capacity)
            array = arrayOfNulls<Any>(capacity shl 1)
        }
        size = 0
    }

    /**
     * Return true if the given key is contained in the map.
     *
     * @param key The key to look for.
     * @return Returns true if the key exists, else false.
     */
    fun containsKey2(key: K): Boolean {
        return indexOf(key) >= 0
    }

    /**
     * Return the value corresponding to a particular key.
     *
     * @param key The key to look for.
     * @return Returns the corresponding value, or null if none is present.
     */
    fun get2(key: K): V? {
        val index = indexOf(key)
        // The value sits just after its key: index 3 reads array[7].
        return if (index >= 0) array[(index shl 1) + 1] as V? else null
    }

    /**
     * Returns the entry index, or the inverse of the insertion point when the key is absent. An
     * empty map returns -1, which is the inverse of 0.
     */
    fun indexOfHash(key: Any, hash: Int): Int {
        val N = size

        if (N == 0) {
            return -1
        }
        // Entries with equal hashes are adjacent, and the hit may fall anywhere among them, so
        // both directions are scanned below.
        var index = ContainerHelpers.binarySearch(hashes, N, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int

        // end stays one past the run of equal hashes. A run at 3..5 with no matching key returns
        // -7, which is the inverse of 6.
        end = index + 1
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        run {
            index--
            while (index >= 0 && hashes[index] == hash) {
                if (key == array[index shl 1]) return index
                index--
            }
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    /**
     * A null key is stored under hash 0 and matched by comparing with null, not by equals.
     */
    fun indexOf(key: Any?): Int {
        return if (key == null) indexOfNull() else indexOfHash(key, key.hashCode())
    }

    /**
     * Same search as indexOfHash, over the run of hash 0, looking for a null key.
     */
    fun indexOfNull(): Int {
        val N = size

        if (N == 0) {
            return -1
        }

        var index = ContainerHelpers.binarySearch(hashes, N, 0)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (array[index shl 1] == null) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int

        end = index + 1
        while (end < N && hashes[end] == 0) {
            if (array[end shl 1] == null) return end
            end++
        }

        // Search for a matching key before the index.
        run {
            index--
            while (index >= 0 && hashes[index] == 0) {
                if (array[index shl 1] == null) return index
                index--
            }
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    /**
     * Returns `true` if the map contains no key-value mappings.
     */
    val isEmpty: Boolean
        get() = size <= 0

    /**
     * Return the key at the given index in the array.
     *
     * @param index The desired index, must be between 0 and [.size]-1.
     * @return Returns the key stored at the given index.
     */
    fun keyAt(index: Int): K {
        return array[index shl 1] as K
    }

    /**
     * Return the value at the given index in the array.
     *
     * @param index The desired index, must be between 0 and [.size]-1.
     * @return Returns the value stored at the given index.
     */
    fun valueAt(index: Int): V {
        return array[(index shl 1) + 1] as V
    }

    /**
     * Add a new value to the array map.
     *
     * @param key The key under which to store the value.
     *
     * If
     * this key already exists in the array, its value will be replaced.
     *
     * @param value The value to store for the given key.
     * @return Returns the old value that was stored for the given key, or null if there
     * was no such key.
     */
    fun put(key: K, value: V): V? {
        val osize = size
        val hash: Int
        var index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOfHash(key, hash)
        }
        if (index >= 0) {
            // For an existing key, only the value slot is replaced. Size and order stay the same,
            // and the old value is returned.
            index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            return old as V?
        }

        index = index.inv()
        if (osize >= hashes.size) {
            // Sizes below 4 grow to 4 and sizes below 8 grow to 8; after that, capacity grows by
            // half, so 8 becomes 12 and 12 becomes 18.
            val n = if (osize >= 8) {
                osize + (osize shr 1)
            } else if (osize >= 4) {
                8
            } else {
                4
            }

            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)
            // A changed size means the map was modified during the copy, so put stops instead of
            // writing into the new arrays.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        if (index < osize) {
            // Shifts the hashes and key/value pairs one entry right. This opens the slot and keeps
            // hashes sorted.
            hashes.copyInto(hashes, index + 1, index, osize)
            var nbefore = (index shl 1)
            var nafter = (size shl 1)
            array.copyInto(array, nbefore + 2, nbefore, nafter)
        }

        // Checked again just before the new entry is written.
        if (osize != size || index >= hashes.size) {
            throw ConcurrentModificationException()
        }

        hashes[index] = hash
        array[index shl 1] = key
        array[(index shl 1) + 1] = value
        size++
        return null
    }

    /**
     * Returns a hash code value for the map. The hash code is computed by adding up,
     * for each mapping, the key's hash code XORed with the value's hash code.
     *
     * This method runs in linear time with respect to the size of the map.
     */
    override fun hashCode(): Int {
        // Matches the Map rule that the hash is the sum of key hash XOR value hash. A null key is
        // stored as hash 0 and a null value counts as 0.
        val hashes = this.hashes
        val array = this.array
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value: Any? = array[v]
            val hash = hashes[i]
            val valueHash = value?.hashCode() ?: 0
            result += (hash xor valueHash)
            i++
            v += 2
        }
        return result
    }

    /**
     * Compares against another ArrayMap or any Map by looking up each of this map's keys.
     * Different sizes fail at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        try {
            if (other is ArrayMap<*, *>) {
                val map = other as ArrayMap<Any?, Any?>
                if (size != map.size) {
                    return false
                }

                for (i: Int in 0..<size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = map.get2(key)
                    // A null value matches only when the other map holds the key with null, not
                    // when the key is missing.
                    if (mine == null) {
                        if (theirs != null || !map.containsKey2(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            }
            if (other is Map<*, *>) {
                val map = other as Map<Any?, Any?>
                if (size != map.size) {
                    return false
                }

                for (i: Int in 0..<size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = map[key]
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        // Also reached for other types and when a lookup throws NullPointerException or
        // ClassCastException.
        return false
    }

    /**
     * {@inheritDoc}
     *
     * This implementation composes a string by iterating over its mappings.
     */
    override fun toString(): String {
        if (isEmpty) {
            return "{}"
        }

        // Sized for about 28 characters per entry; the builder grows if it needs more.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i: Int in 0..<size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // A map that contains itself prints a placeholder instead of recursing without end.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
