package unnamed;

import com.google.zxing.common.BitArray;

import java.util.List;

/**
 * Packs the 12-bit values of a list of character pairs into a bit array.
 */
public final class SegmentEncoder {

    /**
     * Writes the second value of the first pair, then both values of every following pair,
     * 12 bits each, most significant bit first.
     *
     * @param segments list of pairs
     * @return bitset
     */
    public static BitArray encodeSegments(List<zr1> segments) {
        // There is one 12-bit value for the first pair, plus two for each later pair, less one if
        // the last pair has no second value. Example: 3 full pairs give 5 values, which is 60
        // bits.
        int len = (segments.size() << 1) - 1;
        if (segments.get(segments.size() - 1).d() == null) --len;
        BitArray out = new BitArray(12 * len);
        int outputBit = 0;
        // The list must be non-empty and its first pair must have a second value. Only the low 12
        // bits of each value are written.
        int read = segments.get(0).d().getValue();
        for (int i = 11; i >= 0; i--) {
            if ((read & (1 << i)) != 0) out.set(outputBit);
            outputBit++;
        }
        for (int index = 1; index < segments.size(); index++) {
            zr1 segment = segments.get(index);
            read = segment.c().getValue();
            for (int i = 11; i >= 0; i--) {
                if ((read & (1 << i)) != 0) out.set(outputBit);
                outputBit++;
            }
            if (segment.d() != null) {
                read = segment.d().getValue();
                for (int i = 11; i >= 0; i--) {
                    if ((read & (1 << i)) != 0) out.set(outputBit);
                    outputBit++;
                }
            }
        }
        return out;
    }
}
