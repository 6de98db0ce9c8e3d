/*
 * Helpers for comparing byte ranges, checking bounds, swapping byte order and formatting hex text
 * from getHexDigits.
 */
package unnamed

fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
  for (i: Int in 0 until byteCount) {
    if (a[i + aOffset] != b[i + bOffset]) {
      return false
    }
  }

  return true
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // Or-ing offset and byteCount is negative if either one is; comparing size - offset avoids
  // computing offset + byteCount, which could overflow.
  if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

fun reverseBytesInt(i: Int): Int {
  return i and 0xff shl 24 or
    (i and 0xff00 shl 8) or
    (i and 0xff0000 ushr 8) or
    (i and 0xff000000.toInt() ushr 24)
}

fun reverseBytesShort(s: Short): Short {
  return ((s.toInt() and 0xff shl 8) or (s.toInt() and 0xff00 ushr 8)).toShort()
}

fun Byte.byteToHex(): String {
  val digits = getHexDigits()
  val chars = charArrayOf(digits[(this.toInt() shr 4) and 0xf], digits[this.toInt() and 0xf])
  return String(chars)
}

fun Int.intToHex(): String {
  if (this == 0) return "0"

  val digits = getHexDigits()
  val chars = charArrayOf(
    digits[(this shr 28) and 0xf],
    digits[(this shr 24) and 0xf],
    digits[(this shr 20) and 0xf],
    digits[(this shr 16) and 0xf],
    digits[(this shr 12) and 0xf],
    digits[(this shr 8) and 0xf],
    digits[(this shr 4) and 0xf],
    digits[this and 0xf],
  )
  // Zero returned early, so indexOfFirst never gives -1; 0x1A gives start 6 and two digits.
  // Negative values pass the test, but their top digit is nonzero, so they start at 0.
  val start = if (this < 0x10000000) chars.indexOfFirst { c -> c != '0' } else 0
  return String(chars, start, 8 - start)
}
