/*
 * Maps a code point position in UTF-8 bytes to a UTF-16 char position, decoding each sequence in
 * place while counting code points and UTF-16 units together, and adds a hex digit table, a hex
 * digit decoder and a write helper.
 */
package unnamed

/**
 * Lowercase digits ordered so that a value from 0 to 15 indexes its own hex digit.
 */
internal val HEX_DIGITS: CharArray = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Returns the number of UTF-16 chars that precede the code point at [codePointIndex],
 * or -1 if the bytes hold invalid UTF-8 or control characters before it.
 */
private fun utf8CharIndex(bytes: ByteArray, codePointIndex: Int): Int {
    // j is the byte position, charIndex the UTF-16 units consumed so far and codePointCount the
    // code points seen; the target test runs before the control check, so a control character at
    // the target itself is still located.
    var j = 0
    var charIndex = 0
    var codePointCount = 0
    while (j < bytes.size) {
        val b = bytes[j].toInt()
        when {
            // A non-negative signed byte is ASCII; the inner loop below consumes a whole run of
            // ASCII bytes before returning to the outer when.
            b >= 0 -> {
                // 1-byte UTF-8 sequence
                if (codePointCount++ == codePointIndex) {
                    return charIndex
                }
                // Line feed and carriage return pass; any other value below 0x20, or 0x7f, makes
                // the whole lookup return -1.
                when (b) {
                    '\n'.code, '\r'.code -> Unit
                    in 0x00..0x1f, in 0x7f..0x9f, 0xfffd -> return -1
                }
                charIndex += if (b < 0x10000) 1 else 2
                j++
                while (j < bytes.size) {
                    val k = bytes[j].toInt()
                    if (k < 0) {
                        // Non-ASCII codepoint, continue to the outer when expression
                        break
                    }
                    j++
                    if (codePointCount++ == codePointIndex) {
                        return charIndex
                    }
                    when (k) {
                        '\n'.code, '\r'.code -> Unit
                        in 0x00..0x1f, in 0x7f..0x9f, 0xfffd -> return -1
                    }
                    charIndex += if (k < 0x10000) 1 else 2
                }
            }
            // Bytes are signed, so a lead byte 110xxxxx shifted right by 5 gives -2; likewise
            // 1110xxxx by 4 and 11110xxx by 3 in the branches below.
            b shr 5 == -0x2 -> {
                // 2-byte UTF-8 sequence
                if (2 <= bytes.size - j) {
                    val b2 = bytes[j + 1].toInt()
                    if (b2 and 0xc0 == 0x80) {
                        // The XOR constant cancels both the prefix bits and the sign extension of
                        // the signed bytes, leaving 11 payload bits: C3 A9 decodes to 0xE9.
                        val codePoint = b2 xor 0x0f80 xor (b shl 6)
                        // An overlong two-byte form of an ASCII value is malformed; malformed
                        // input ends the walk, answering charIndex only if the target is exactly
                        // this position, otherwise -1.
                        if (codePoint < 0x80) {
                            return if (codePointCount == codePointIndex) charIndex else -1
                        }
                        if (codePointCount++ == codePointIndex) {
                            return charIndex
                        }
                        when (codePoint) {
                            '\n'.code, '\r'.code -> Unit
                            in 0x00..0x1f, in 0x7f..0x9f, 0xfffd -> return -1
                        }
                        charIndex += if (codePoint < 0x10000) 1 else 2
                        j += 2
                    } else return if (codePointCount == codePointIndex) charIndex else -1
                } else return if (codePointCount == codePointIndex) charIndex else -1
            }
            b shr 4 == -0x2 -> {
                // 3-byte UTF-8 sequence
                if (3 <= bytes.size - j) {
                    val b2 = bytes[j + 1].toInt()
                    if (b2 and 0xc0 == 0x80) {
                        val b3 = bytes[j + 2].toInt()
                        if (b3 and 0xc0 == 0x80) {
                            // Same cancellation for three bytes; a result below 0x800 is overlong
                            // and 0xd800..0xdfff is a surrogate, so both are treated as malformed.
                            val codePoint = b3 xor 0xfffe1f80.toInt() xor (b2 shl 6) xor (b shl 12)
                            if (codePoint < 0x800) {
                                return if (codePointCount == codePointIndex) charIndex else -1
                            }
                            if (codePoint in 0xd800..0xdfff) {
                                return if (codePointCount == codePointIndex) charIndex else -1
                            }
                            if (codePointCount++ == codePointIndex) {
                                return charIndex
                            }
                            when (codePoint) {
                                '\n'.code, '\r'.code -> Unit
                                in 0x00..0x1f, in 0x7f..0x9f, 0xfffd -> return -1
                            }
                            charIndex += if (codePoint < 0x10000) 1 else 2
                            j += 3
                        } else return if (codePointCount == codePointIndex) charIndex else -1
                    } else return if (codePointCount == codePointIndex) charIndex else -1
                } else return if (codePointCount == codePointIndex) charIndex else -1
            }
            b shr 3 == -0x2 -> {
                // 4-byte UTF-8 sequence
                if (4 <= bytes.size - j) {
                    val b2 = bytes[j + 1].toInt()
                    if (b2 and 0xc0 == 0x80) {
                        val b3 = bytes[j + 2].toInt()
                        if (b3 and 0xc0 == 0x80) {
                            val b4 = bytes[j + 3].toInt()
                            if (b4 and 0xc0 == 0x80) {
                                // Four-byte results must land in 0x10000..0x10ffff; a value above
                                // the Unicode range, a surrogate, or one a shorter form could hold
                                // is treated as malformed.
                                val codePoint = b4 xor 0x381f80 xor (b3 shl 6) xor (b2 shl 12) xor (b shl 18)
                                if (codePoint > 0x10ffff) {
                                    return if (codePointCount == codePointIndex) charIndex else -1
                                }
                                if (codePoint in 0xd800..0xdfff) {
                                    return if (codePointCount == codePointIndex) charIndex else -1
                                }
                                if (codePoint < 0x10000) {
                                    return if (codePointCount == codePointIndex) charIndex else -1
                                }
                                if (codePointCount++ == codePointIndex) {
                                    return charIndex
                                }
                                when (codePoint) {
                                    '\n'.code, '\r'.code -> Unit
                                    in 0x00..0x1f, in 0x7f..0x9f, 0xfffd -> return -1
                                }
                                // Only supplementary code points reach here, so this adds 2: a
                                // 4-byte emoji takes a UTF-16 surrogate pair.
                                charIndex += if (codePoint < 0x10000) 1 else 2
                                j += 4
                            } else return if (codePointCount == codePointIndex) charIndex else -1
                        } else return if (codePointCount == codePointIndex) charIndex else -1
                    } else return if (codePointCount == codePointIndex) charIndex else -1
                } else return if (codePointCount == codePointIndex) charIndex else -1
            }
            else -> return if (codePointCount == codePointIndex) charIndex else -1
        }
    }

    // Reached when the target is at or past the end, giving the UTF-16 length of all bytes: 61 C3
    // A9 62 with codePointIndex 2 returns 2, and with 3 or more returns 3.
    return charIndex
}

/**
 * Passes the receiver's f() result, offset and byteCount unchanged to buffer.write.
 */
fun v20.commonWrite(
    buffer: b10,
    offset: Int,
    byteCount: Int
) {
    buffer.write(f(), offset, byteCount)
}

/**
 * Maps one hex digit of either case to its value, so 'C' and 'c' both give 12; any other char
 * throws IllegalArgumentException.
 */
private fun decodeHexDigit(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}
