/*
 * Adds insertion-order iteration to ObjectCountHashMap. Each entry slot has a matching long in
 * links that packs a previous and a next slot index into one doubly linked list, with -2 marking
 * no neighbour. firstEntry and lastEntry hold the ends of the list. Insertion appends at the tail,
 * and removal unlinks the entry and relinks the last slot wherever it lands. The iteration methods
 * turn -2 into -1, which is the end marker that callers test for.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ObjectCountHashMap;

import java.util.Arrays;

@GwtCompatible(emulated = true, serializable = true)
public class CompactLinkedMap<K> extends ObjectCountHashMap<K> {

    @VisibleForTesting
    public transient long[] links;
    public transient int firstEntry;
    public transient int lastEntry;

    public CompactLinkedMap(int expectedSize) {
        this(expectedSize, 1.0f);
    }

    public CompactLinkedMap(int expectedSize, float loadFactor) {
        super(expectedSize, loadFactor);
    }

    public CompactLinkedMap(ObjectCountHashMap<K> map) {
        // Sizes the map for the source before copying, then copies entries in the source's
        // iteration order, which stops when nextIndex returns -1.
        init(map.size(), 1.0f);
        for (
                int entry = map.firstIndex();
                entry != -1;
                entry = map.nextIndex(entry)) {
            put(map.getKey(entry), map.getValue(entry));
        }
    }

    // The upper 32 bits of each link hold the previous index, the lower 32 bits the next index
    public final int getPrevious(int index) {
        return (int) (links[index] >>> 32);
    }

    public final int getNext(int index) {
        return (int) links[index];
    }

    public final void setNext(int index, int next) {
        long entry = links[index];
        // Keeps the previous index in the upper half and masks next into the lower half, so -2 is
        // stored as 0xFFFFFFFE and getNext's int cast turns it back into -2. For prev 2 and next 7
        // the long is 0x0000000200000007.
        entry = (entry & ~0xFFFFFFFFL) | (next & 0xFFFFFFFFL);
        links[index] = entry;
    }

    public final void setPrevious(int index, int prev) {
        long entry = links[index];
        // Keeps the lower next half and shifts prev into the upper half.
        entry = (entry & 0xFFFFFFFFL) | ((long) prev << 32);
        links[index] = entry;
    }


    /**
     * Joins two slots in both directions; a -2 on either side moves firstEntry or lastEntry
     * instead. For example, link(3, 5) sets next(3) = 5 and prev(5) = 3.
     */
    public final void link(int previousIndex, int nextIndex) {
        if (previousIndex == -2) {
            firstEntry = nextIndex;
        } else {
            setNext(previousIndex, nextIndex);
        }

        if (nextIndex == -2) {
            lastEntry = previousIndex;
        } else {
            setPrevious(nextIndex, previousIndex);
        }
    }

    @Override
    public void clear() {
        super.clear();
        firstEntry = -2;
        lastEntry = -2;
    }

    @Override
    public int firstIndex() {
        return (firstEntry == -2) ? -1 : firstEntry;
    }

    @Override
    public int nextIndex(int index) {
        int next = getNext(index);
        return (next == -2) ? -1 : next;
    }

    @Override
    public int nextIndexAfterRemove(int index, int indexRemoved) {
        // Once the next index to visit equals the new size, that slot has just been vacated and
        // its entry now sits at indexRemoved.
        return (index == size()) ? indexRemoved : index;
    }

    @Override
    public void init(int expectedSize, float loadFactor) {
        super.init(expectedSize, loadFactor);
        firstEntry = -2;
        lastEntry = -2;
        this.links = new long[expectedSize];
        // -1L sets both halves of every unused slot to -1.
        Arrays.fill(this.links, -1L);
    }

    @Override
    public void insertEntry(int entryIndex, K key, int entryHashCode, int mask) {
        super.insertEntry(entryIndex, key, entryHashCode, mask);
        // Appends the new slot after the current tail (or makes it the head when the list is
        // empty), then ends the list at it.
        link(lastEntry, entryIndex);
        link(entryIndex, -2);
    }

    @Override
    public void moveLastEntry(int indexRemoved) {
        int oldSize = size() - 1;
        // Unlinks the removed entry before any other slot changes.
        link(getPrevious(indexRemoved), getNext(indexRemoved));
        if (indexRemoved < oldSize) {
            // When the removed slot is not the last one, the neighbours of slot oldSize are
            // pointed at indexRemoved, and indexRemoved takes over oldSize's links.
            link(getPrevious(oldSize), indexRemoved);
            link(indexRemoved, getNext(oldSize));
        }
        super.moveLastEntry(indexRemoved);
    }

    @Override
    public void resizeEntries(int requiredInsertionIndex) {
        super.resizeEntries(requiredInsertionIndex);
        int oldCapacity = this.links.length;
        // links grows to the new length and its new slots are filled with -1L, matching init.
        this.links = Arrays.copyOf(this.links, requiredInsertionIndex);
        Arrays.fill(this.links, oldCapacity, requiredInsertionIndex, -1L);
    }
}
