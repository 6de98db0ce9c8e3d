/*
 * Growable list of primitive long values that also serves as a List of boxed Long objects through
 * the AbstractProtobufList base. Elements live in values[0..size), and slots beyond size are spare
 * capacity. Each changing method calls checkMutable first and bumps modCount after the change.
 * Reads check the index against size, not against the array length. Boxed arguments are cast to
 * long, so a non-Long fails with ClassCastException and null fails with NullPointerException.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzagp;
import com.google.android.gms.internal.firebase_auth_api.zzagq;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class LongArrayList extends AbstractProtobufList implements RandomAccess, zzagp, LongList {
    /**
     * Shared empty instance, built with mutable false and a zero-length array.
     */
    public static final LongArrayList EMPTY = new LongArrayList(new long[0], 0, false);
    public int size;
    public long[] values;

    public LongArrayList() {
        this(new long[10], 0, true);
    }

    private final String outOfBoundsMessage(final int index) {
        return "Index:" + index + ", Size:" + this.size;
    }

    private final void checkIndex(final int n) {
        // Valid indexes are 0 to size - 1. For example, with size 3, index 3 throws even if the
        // array has room.
        if (n >= 0 && n < this.size) {
            return;
        }
        throw new IndexOutOfBoundsException(this.outOfBoundsMessage(n));
    }

    public final long getLong(final int n) {
        this.checkIndex(n);
        return this.values[n];
    }

    @Override
    public final void add(final int n, final Object o) {
        // The cast runs before checkMutable, so a wrong argument type fails before the mutability
        // check.
        final long longValue = (long) o;
        this.checkMutable();
        if (n >= 0) {
            final int size = this.size;
            // Insertion at n == size appends. An n above size or below zero falls through to the
            // exception.
            if (n <= size) {
                final long[] values = this.values;
                if (size < values.length) {
                    System.arraycopy(values, n, values, n + 1, size - n);
                }
                else {
                    // Grow the backing array by half and leave a gap at the insertion index
                    final long[] values2 = new long[size * 3 / 2 + 1];
                    // Example: with size 10 and capacity 10, add(4, x) allocates 16 slots, copies
                    // 0..3, copies 4..9 into 5..10, then writes x at 4, giving size 11.
                    System.arraycopy(values, 0, values2, 0, n);
                    System.arraycopy(this.values, n, values2, n + 1, this.size - n);
                    this.values = values2;
                }
                this.values[n] = longValue;
                ++this.size;
                ++this.modCount;
                return;
            }
        }
        throw new IndexOutOfBoundsException(this.outOfBoundsMessage(n));
    }

    @Override
    public final boolean addAll(final Collection collection) {
        this.checkMutable();
        final byte[] zzd = com.google.android.gms.internal.firebase_auth_api.zzagq.zzd;
        collection.getClass();
        // Other collection types are handed to the superclass addAll.
        if (!(collection instanceof LongArrayList)) {
            return super.addAll(collection);
        }
        final LongArrayList list = (LongArrayList) collection;
        final int size = list.size;
        if (size == 0) {
            return false;
        }
        final int size2 = this.size;
        // Guards the int sum against overflow. A combined size past Integer.MAX_VALUE throws
        // OutOfMemoryError.
        if (Integer.MAX_VALUE - size2 >= size) {
            final int n = size2 + size;
            final long[] values = this.values;
            // Grows to exactly the combined size with no spare room, unlike the 3/2 growth used by
            // single adds.
            if (n > values.length) {
                this.values = Arrays.copyOf(values, n);
            }
            System.arraycopy(list.values, 0, this.values, this.size, list.size);
            this.size = n;
            ++this.modCount;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean contains(final Object o) {
        return this.indexOf(o) != -1;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Other List types are compared by the superclass. Two LongArrayLists compare size, then
        // each long in order, ignoring capacity.
        if (!(o instanceof LongArrayList)) {
            return super.equals(o);
        }
        final LongArrayList list = (LongArrayList) o;
        if (this.size != list.size) {
            return false;
        }
        final long[] values = list.values;
        for (int i = 0; i < this.size; ++i) {
            if (this.values[i] != values[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(final int n) {
        this.checkIndex(n);
        return this.values[n];
    }

    @Override
    public final int hashCode() {
        int n = 1;
        for (int i = 0; i < this.size; ++i) {
            final long l = this.values[i];
            final byte[] zzd = zzagq.zzd;
            // Uses the same mixing as Long.hashCode, so the result matches the List hash formula
            // over boxed elements.
            n = n * 31 + (int) (l ^ l >>> 32);
        }
        return n;
    }

    @Override
    public final int indexOf(final Object o) {
        // Non-Long arguments, including Integer values, are never found. For example,
        // indexOf(Integer 5) is -1 even when 5L is stored.
        if (!(o instanceof Long)) {
            return -1;
        }
        final long longValue = (long) o;
        for (int size = this.size, i = 0; i < size; ++i) {
            if (this.values[i] == longValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(final int n) {
        this.checkMutable();
        this.checkIndex(n);
        final long[] values = this.values;
        final long i = values[n];
        final int size = this.size;
        // Removing the last element needs no shift, and the old value stays in the array beyond
        // size.
        if (n < size - 1) {
            System.arraycopy(values, n + 1, values, n, size - n - 1);
        }
        --this.size;
        ++this.modCount;
        return i;
    }

    @Override
    public final void removeRange(final int n, final int n2) {
        this.checkMutable();
        // Example: with size 5, removeRange(1, 3) moves values[3..4] to [1..2] and leaves size 3.
        if (n2 >= n) {
            final long[] values = this.values;
            System.arraycopy(values, n2, values, n, this.size - n2);
            this.size -= n2 - n;
            ++this.modCount;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    @Override
    public final Object set(final int n, final Object o) {
        final long longValue = (long) o;
        this.checkMutable();
        this.checkIndex(n);
        final long[] values = this.values;
        final long i = values[n];
        values[n] = longValue;
        return i;
    }

    @Override
    public final int size() {
        return this.size;
    }

    // Returns a mutable copy backed by an array of the given capacity
    @Override
    public final zzagp zzd(final int n) {
        // A capacity smaller than the current size throws IllegalArgumentException. The copy keeps
        // size and pads the extra slots with zero.
        if (n >= this.size) {
            return new LongArrayList(Arrays.copyOf(this.values, n), this.size, true);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Stores the given array as the backing storage without copying, and size gives how many
     * leading slots hold elements.
     */
    public LongArrayList(final long[] values, final int size, final boolean mutable) {
        super(mutable);
        this.values = values;
        this.size = size;
    }

    @Override
    public final boolean add(final Object o) {
        this.addLong((long)o);
        return true;
    }

    public final void addLong(final long n) {
        this.checkMutable();
        final int size = this.size;
        final long[] values = this.values;
        // A full array grows to size * 3 / 2 + 1, so 10 slots become 16 and an empty array becomes
        // 1 slot.
        if (size == values.length) {
            final long[] values2 = new long[size * 3 / 2 + 1];
            System.arraycopy(values, 0, values2, 0, size);
            this.values = values2;
        }
        this.values[this.size++] = n;
        ++this.modCount;
    }
}
