/*
 * Packs three colour channels into one Int, with red in bits 0–7, green in bits 8–15 and blue in
 * bits 16–23; the getters mask each byte back out.
 */
package unnamed

fun packRgb(r: Int, g: Int, b: Int): Int = packRgbRaw(r, g, b)

fun getRed(color: Int): Int = extractRed(color)

fun getGreen(color: Int): Int = extractGreen(color)

fun getBlue(color: Int): Int = extractBlue(color)

/**
 * Inputs are not masked, so a channel above 255 spills into the next one: r = 256 sets green's
 * lowest bit.
 */
private fun packRgbRaw(r: Int, g: Int, b: Int): Int = r or (g shl 8) or (b shl 16)

private fun extractRed(color: Int): Int = color and 0xFF

private fun extractGreen(color: Int): Int = (color shr 8) and 0xFF

private fun extractBlue(color: Int): Int = (color shr 16) and 0xFF
