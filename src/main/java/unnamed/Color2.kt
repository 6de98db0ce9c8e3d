/*
 * Wraps a Long that names a color model, with four known models as constants and toString mapping
 * each back to its name.
 */
package unnamed

inline class Color2 constructor(val value: Long) {
    companion object {

        // upper 32 bits are read back by spaceId, lower 32 bits tell the models apart
        val Rgb: Color2 = Color2(3L shl 32 or (0L and 0xFFFFFFFF))
        val Xyz: Color2 = Color2(3L shl 32 or (1L and 0xFFFFFFFF))
        val Lab: Color2 = Color2(3L shl 32 or (2L and 0xFFFFFFFF))
        val Cmyk: Color2 = Color2(4L shl 32 or (3L and 0xFFFFFFFF))

        val Color2.spaceId: Int
            /**
             * Keeps only the upper half: Lab is 3 shl 32 or 2, which gives 3, while Cmyk gives 4.
             */
            inline get() = (value shr 32).toInt()
    }

    override fun toString(): String {
        // Compares whole values, so a value with Rgb's upper half but another lower half prints
        // Unknown.
        return if (this == Rgb) {
            "Rgb"
        } else if (this == Xyz) {
            "Xyz"
        } else if (this == Lab) {
            "Lab"
        } else if (this == Cmyk) {
            "Cmyk"
        } else {
            "Unknown"
        }
    }
}
