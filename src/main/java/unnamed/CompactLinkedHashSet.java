package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ObjectArrays;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Arrays;
import java.util.Set;

/**
 * Hash set that keeps insertion order by linking its entries through the {@code prevs} and
 * {@code nexts} arrays. Entry indices are stored plus one, so 0 means "no entry"; -2 marks
 * the end of the chain.
 */
@GwtIncompatible
public class CompactLinkedHashSet<E> extends CompactHashSet<E> {

    /**
     * Creates an empty {@code CompactLinkedHashSet} sized for {@code expectedSize} elements.
     */
    public static <E extends Object> CompactLinkedHashSet<E> createWithExpectedSize(int expectedSize) {
        return new CompactLinkedHashSet<>(expectedSize);
    }

    /**
     * For each entry, the index + 1 of the entry before it in iteration order; 0 if none.
     */
    public transient int[] prevs;

    /**
     * For each entry, the index + 1 of the entry after it in iteration order; 0 if none.
     */
    public transient int[] nexts;

    /**
     * Index of the first entry in iteration order.
     */
    public transient int firstEntry;

    /**
     * Index of the last entry in iteration order.
     */
    public transient int lastEntry;

    public CompactLinkedHashSet(int expectedSize) {
        super(expectedSize);
    }

    public final int getPredecessor(int entry) {
        return prevs[entry] - 1;
    }

    /**
     * Sets nexts[entry] = succ + 1
     */
    public final void setSuccessor(int entry, int succ) {
        nexts[entry] = succ + 1;
    }

    /**
     * Sets prevs[entry] = pred + 1
     */
    public final void setPredecessor(int entry, int pred) {
        prevs[entry] = pred + 1;
    }

    /**
     * Links pred and succ so that succ follows pred; -2 on either side marks the chain's end.
     */
    public final void linkEntries(int pred, int succ) {
        if (pred == -2) {
            firstEntry = succ;
        } else {
            setSuccessor(pred, succ);
        }
        if (succ == -2) {
            lastEntry = pred;
        } else {
            setPredecessor(succ, pred);
        }
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) {
            return;
        }
        this.firstEntry = -2;
        this.lastEntry = -2;
        if (prevs != null) {
            Arrays.fill(prevs, 0, size(), 0);
            Arrays.fill(nexts, 0, size(), 0);
        }
        super.clear();
    }

    @Override
    public int adjustAfterRemove(int oldSize, int newSize) {
        return (oldSize >= size()) ? newSize : oldSize;
    }

    @Override
    public int firstEntryIndex() {
        return firstEntry;
    }

    @Override
    public int getSuccessor(int entry) {
        return nexts[entry] - 1;
    }

    @Override
    public int allocArrays() {
        int size = super.allocArrays();
        prevs = new int[size];
        nexts = new int[size];
        return size;
    }

    @CanIgnoreReturnValue
    @Override
    public Set<E> convertToDelegateSet() {
        Set<E> delegate = super.convertToDelegateSet();
        prevs = null;
        nexts = null;
        return delegate;
    }

    @Override
    public void init(int capacity) {
        super.init(capacity);
        this.firstEntry = -2;
        this.lastEntry = -2;
    }

    /**
     * Inserts the entry and appends it to the end of the chain.
     */
    @Override
    public void insertEntry(int newEntryIndex, E object, int hash, int mask) {
        super.insertEntry(newEntryIndex, object, hash, mask);
        linkEntries(lastEntry, newEntryIndex);
        linkEntries(newEntryIndex, -2);
    }

    /**
     * Unlinks the entry at dstIndex and moves the last entry into its slot, keeping the chain intact.
     */
    @Override
    public void moveLastEntry(int dstIndex, int mask) {
        int srcIndex = size() - 1;
        super.moveLastEntry(dstIndex, mask);
        linkEntries(getPredecessor(dstIndex), getSuccessor(dstIndex));
        if (dstIndex < srcIndex) {
            linkEntries(getPredecessor(srcIndex), dstIndex);
            linkEntries(dstIndex, getSuccessor(srcIndex));
        }
        prevs[srcIndex] = 0;
        nexts[srcIndex] = 0;
    }

    @Override
    public Object[] toArray() {
        return ObjectArrays.toArrayImpl(this);
    }

    @Override
    public void resizeEntries(int size) {
        super.resizeEntries(size);
        prevs = Arrays.copyOf(prevs, size);
        nexts = Arrays.copyOf(nexts, size);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return ObjectArrays.toArrayImpl(this, array);
    }
}
