/*
 * Presents the entries of a SnapshotStateMap as a mutable set. Membership compares the value
 * stored under each entry's key. Removals go through the map by key, and iteration wraps the map's
 * current entries. add and addAll only call g76.b(). retainAll copies the current record, removes
 * the unwanted entries, and commits the result only if the record's modification count is
 * unchanged, repeating the whole pass otherwise.
 */
package unnamed

internal class SnapshotStateMapEntrySet<K, V>(map: SnapshotStateMap<K, V>) :
    t66<K, V>(map) {
    override fun add(element: MutableMap.MutableEntry<K, V>) = g76.b()

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>) =
        g76.b()

    /**
     * True only when the value stored under the entry's key equals the entry's value. For example,
     * a=2 is not contained in {a=1}.
     */
    override fun contains(element: MutableMap.MutableEntry<K, V>) = a()[element.key] == element.value

    /**
     * An empty collection yields true.
     */
    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>) =
        elements.all { contains(it) }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
        return hb6(
            a(),
            a().k().g().entries.iterator()
        )
    }

    /**
     * Matches by key only, so removing a=2 from {a=1} still removes a.
     */
    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        return a().remove(element.key) != null
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        var changed = false
        // Also keyed only: an entry counts as removed whenever its key's removal returned a
        // non-null value.
        elements.forEach { element -> if (a().remove(element.key) != null) changed = true }
        return changed
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // If several entries share a key, the last one wins.
        val retained = elements.associate { it.key to it.value }
        val map = a()
        var changed = false
        var committed: Boolean
        do {
            var oldMap: pu4<K, V>? = null
            var modification = 0
            // Reads the map and its modification count under one lock, so both come from the same
            // version.
            synchronized(g76.a()) {
                val current = q66.B(map.f() as SnapshotStateMap.StateMapStateRecord<K, V>)
                oldMap = current.g()
                modification = current.h()
            }
            val mutations = oldMap!!.b()
            committed = true
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // An entry survives only if retained has its key with an equal value. With {a=1,
                // b=2} and retained {a=1, b=3}, b is removed.
                if (entry.key !in retained || retained[entry.key] != entry.value) {
                    mutations.remove(entry.key)
                    changed = true
                }
            }
            val newMap = mutations.build()
            // Nothing was removed, so there is nothing to commit.
            if (newMap == oldMap) {
                return changed
            }
            // Commit the new map only if no other write happened in between; otherwise retry
            val record = map.f() as SnapshotStateMap.StateMapStateRecord<K, V>
            q66.F()
            val snapshot: l66
            synchronized(q66.E()) {
                snapshot = l66.e.b()
                val writable = q66.c0(record, map, snapshot)
                synchronized(g76.a()) {
                    if (writable.h() == modification) {
                        writable.i(newMap)
                        // Bumping the count makes any writer that read the old count fail its own
                        // check and retry.
                        writable.j(writable.h() + 1)
                    } else {
                        committed = false
                    }
                }
            }
            q66.M(snapshot, map)
        } while (!committed)
        return changed
    }
}
