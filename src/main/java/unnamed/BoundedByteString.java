/*
 * Wraps a byte array and exposes only its first length bytes. The constructor passes 0, length and
 * the array length to zzaff.zzl before storing length, and getOffset is fixed at 0. Reads and
 * copies therefore index the array directly: zza checks the index against length, while zzb and
 * zze go straight to the array.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaff;

public final class BoundedByteString extends ArrayByteString {
    public final int length;

    public BoundedByteString(byte[] array, int offset, int length) {
        super(array);
        zzaff.zzl(0, length, array.length);
        this.length = length;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final byte zza(int index) {
        int i = this.length;
        // Both length - (index + 1) and index are non-negative only when 0 <= index < length, and
        // ORing them leaves the sign bit set if either is negative; e.g. with length 4, index 4
        // gives -1 | 4 < 0, so the code reaches the "Index > length: 4, 4" exception.
        if ((i - (index + 1) | index) >= 0) {
            return this.bytes[index];
        }
        if (index < 0) {
            StringBuilder stringBuilder = new StringBuilder(22);
            stringBuilder.append("Index < 0: ");
            stringBuilder.append(index);
            throw new ArrayIndexOutOfBoundsException(stringBuilder.toString());
        }
        StringBuilder stringBuilder2 = new StringBuilder(40);
         stringBuilder2.append("Index > length: ");
        stringBuilder2.append(index);
        stringBuilder2.append(", ");
        stringBuilder2.append(i);
        throw new ArrayIndexOutOfBoundsException(stringBuilder2.toString());

    }

    @Override
    public final byte zzb(int index) {
        // Unchecked read: only the array's own bounds apply here, not length.
        return this.bytes[index];
    }

    @Override
    public final int zzd() {
        return this.length;
    }

    @Override
    public final void zze(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        // Source positions are used as array positions because the offset is always 0.
        System.arraycopy(this.bytes, sourceOffset, target, targetOffset, numberToCopy);
    }
}
