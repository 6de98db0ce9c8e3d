/*
 * Rebuilds a 14-digit item number prefixed with "(01)" from barcode data. It writes the prefix and
 * a leading 9, then four blocks each padded to three digits, and appends the mod-10 check digit
 * computed over those 13 digits.
 */
package unnamed;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

public abstract class Gtin01Decoder extends AbstractExpandedDecoder {
  public Gtin01Decoder(BitArray information) {
    super(information);
  }

  /**
   * Appends the mod-10 check digit of the 13 digits starting at offset.
   *
   * @param buf buffer
   * @param offset the offset
   */
  public static void computeCheckDigit(StringBuilder buf, int offset) {
    int sum = 0;
    for (int i = 0; i < 13; i++) {
      int digit = buf.charAt(i + offset) - '0';
      // Digits at even positions from offset weigh 3 and the others weigh 1; e.g. "9000000000000"
      // sums to 27, 10 - 7 = 3, so 3 is appended.
      sum += (i & 0x01) == 0 ? 3 * digit : digit;
    }
    sum = 10 - (sum % 10);
    // When the sum is a multiple of 10, 10 - 0 gives 10, which maps to check digit 0.
    if (sum == 10) {
      sum = 0;
    }
    buf.append(sum);
  }

  public final void appendGtin01(StringBuilder buf, int currentPos) {
    buf.append("(01)");
    // Remembers where the 13 digits start, just after "(01)", so the check digit skips the prefix.
    int initialGtinPosition = buf.length();
    buf.append('9');

    appendDigitGroups(buf, currentPos, initialGtinPosition);
  }

  public final void appendDigitGroups(StringBuilder buf, int currentPos, int initialGtinPosition) {
    for (int i = 0; i < 4; i++) {
      int currentBlock = getGeneralDecoder().f(currentPos + 10 * i, 10);

      // Zero-pads each block to three digits: 7 becomes "007", 45 becomes "045", 123 stays "123".
      if (currentBlock / 100 == 0) {
        buf.append('0');
      }
      if (currentBlock / 10 == 0) {
        buf.append('0');
      }
      buf.append(currentBlock);
    }

    computeCheckDigit(buf, initialGtinPosition);
  }
}
