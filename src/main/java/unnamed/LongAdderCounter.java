/*
 * Keeps a long total that add(x) raises by x and a() raises by 1. b() reports it by adding field b
 * to the a of every non-null element of array a. doubleValue, floatValue, intValue, longValue and
 * toString all read that sum. Serialization writes the sum after the default fields, and
 * readObject reads it back in the same order.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@GwtCompatible(emulated = true)
public final class LongAdderCounter extends hf6 implements Serializable, qj3 {

    private static final long serialVersionUID = 7249069246863182397L;

    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // c and a are reset before the read sum is stored in b. So a counter that wrote 42 is
        // restored with b() returning 42 from b alone.
        c = 0;
        a = null;
        b = s.readLong();
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeLong(b());
    }

    @Override
    public void a() {
        add(1L);
    }

    @Override
    public void add(long x) {
        hf6.b[] cs;
        long base, v;
        int[] hc;
        hf6.b cell;
        int n;
        if ((cs = a) != null || !d(base = b, base + x)) {
            boolean uncontended = true;
            // With an array of length 4 and hc[0] of 13, the element tried is 13 & 3 = 1. If any
            // of these checks fails, h is called.
            if ((hc = d.get()) == null
                    || cs == null
                    || (n = cs.length) < 1
                    || (cell = cs[(n - 1) & hc[0]]) == null
                    || !(uncontended = cell.a(v = cell.a, v + x)))
                h(x, hc, uncontended);
        }
    }

    @Override
    public long b() {
        long sum = b;
        hf6.b[] cs = a;
        if (cs != null) {
            for (hf6.b cell : cs) {
                if (cell != null) {
                    sum += cell.a;
                }
            }
        }
        return sum;
    }

    @Override
    public double doubleValue() {
        return (double) b();
    }

    @Override
    public final long f(long v, long x) {
        return v + x;
    }

    @Override
    public float floatValue() {
        return b();
    }

    @Override
    public int intValue() {
        // This narrows the sum, so 4294967297 becomes 1.
        return (int) b();
    }

    @Override
    public long longValue() {
        return b();
    }

    /**
     * Returns the String representation of the {@link #b}.
     *
     * @return the String representation of the {@link #longValue}
     */
    @Override
    public String toString() {
        return Long.toString(b());
    }
}
