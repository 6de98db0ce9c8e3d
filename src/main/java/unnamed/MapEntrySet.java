/*
 * Live Set view of the entries of a SmallSortedMap. Reads, additions and removals all go straight
 * to the wrapped map, and iteration uses an EntryIterator over it. Arguments are cast to
 * Map.Entry, so other objects fail with ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzail;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractSet {
    public final SmallSortedMap map;

    public MapEntrySet(final SmallSortedMap map, final zzail marker) {
        this.map = map;
    }

    @Override
    public final boolean add(final Object o) {
        final Map.Entry entry = (Map.Entry) o;
        // Only puts when the map does not already hold an equal value for the key, so add reports
        // whether anything changed.
        if (!this.contains(entry)) {
            this.map.put((Comparable) ((Map.Entry)entry).getKey(), ((Map.Entry)entry).getValue());
            return true;
        }
        return false;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object o) {
        final Map.Entry entry = (Map.Entry) o;
        final Object value = this.map.get(((Map.Entry)entry).getKey());
        final Object value2 = ((Map.Entry)entry).getValue();
        boolean b = true;
        // Values match by reference first, then by equals on the stored value. A null stored value
        // matches only a null entry value.
        if (value == value2) {
            return true;
        }
        if (value == null) {
            b = false;
        }
        if (b) {
            b = value.equals(value2);
        }
        return b;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map, null);
    }

    @Override
    public final boolean remove(final Object o) {
        final Map.Entry entry = (Map.Entry) o;
        if (this.contains(entry)) {
            this.map.remove(((Map.Entry)entry).getKey());
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
