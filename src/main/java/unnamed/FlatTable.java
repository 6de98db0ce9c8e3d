/*
 * Reads fields of a table laid out in a ByteBuffer through relative int offsets. init must run
 * first: it fixes pos and finds the vtable, which offset, vector and vectorLength then consult.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FlatTable {
    public ByteBuffer bb;
    public int pos;
    public k07 helper = k07.a();
    public int vtable;
    public int vtableLength;

    public int indirect(int i) {
        return i + this.bb.getInt(i);
    }

    public int offset(int i) {
        return i < this.vtableLength ? (int) this.bb.getShort(this.vtable + i) : 0;
    }

    /**
     * A null buffer zeroes pos, vtable and vtableLength, so offset then returns 0.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        this.bb = byteBuffer;
        if (byteBuffer != null) {
            this.pos = i;
            int i2 = i - byteBuffer.getInt(i);
            this.vtable = i2;
            this.vtableLength = this.bb.getShort(i2);
            return;
        }
        this.pos = 0;
        this.vtable = 0;
        this.vtableLength = 0;
    }

    /**
     * Skips the vector's 4-byte length prefix: pos 100, i 8, stored int 20 gives 108+20+4 = 132.
     */
    public int vector(int i) {
        int i2 = i + this.pos;
        return i2 + this.bb.getInt(i2) + 4;
    }

    public int vectorLength(int i) {
        int i2 = i + this.pos;
        return this.bb.getInt(i2 + this.bb.getInt(i2));
    }
}
