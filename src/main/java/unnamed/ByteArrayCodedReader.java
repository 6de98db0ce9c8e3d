/*
 * Tracks read bounds over a byte array, with bufferSize as an end index. popLimit restores
 * currentLimit to Integer.MAX_VALUE and merges bufferSizeAfterLimit into bufferSize.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzef;
import com.google.android.gms.internal.auth.zzei;
import com.google.android.gms.internal.auth.zzfa;

public final class ByteArrayCodedReader extends zzei
{
    public final byte[] buffer;
    public int bufferSize;
    public int bufferSizeAfterLimit;
    public int currentLimit;

    public ByteArrayCodedReader(byte[] bytes, int start, int length, boolean flag, zzef zzef)
    {
        super(null);
        currentLimit = 0x7fffffff;
        buffer = bytes;
        // This is an end index, not a count: start 4 and length 10 give 14.
        bufferSize = start + length;
        bufferSizeAfterLimit = 0;
    }

    // Clears the current limit and returns the previous one.
    public final int popLimit(int offset)
            throws zzfa
    {
        int i = currentLimit;
        currentLimit = 0x7fffffff;
        offset = bufferSize + bufferSizeAfterLimit;
        bufferSizeAfterLimit = offset;
        // A positive sum, such as 14 plus 6, becomes bufferSize 20. Otherwise bufferSize drops to
        // 0 and the sum stays in bufferSizeAfterLimit.
        if (offset > 0)
        {
            bufferSize = offset;
            bufferSizeAfterLimit = 0;
        } else
        {
            bufferSize = 0;
        }
        return i;
    }
}
