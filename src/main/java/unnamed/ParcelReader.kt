/*
 * Decodes a Base64 string into a Parcel and reads typed values from it in order, with each read
 * moving the parcel's position forward. The simple readers wrap a single Parcel read. Compound
 * readers such as readEdgeInsets and readColorLong chain several reads, so their read order fixes
 * the byte layout. readSpans walks tagged records and feeds each decoded value into a
 * StyleBuilder.
 */
package unnamed

import android.os.Parcel
import android.util.Base64

class ParcelReader(string: String) {
    private val parcel: Parcel = Parcel.obtain()
    init {
        val dataBytes = Base64.decode(string, Base64.DEFAULT)
        parcel.unmarshall(dataBytes, 0, dataBytes.size)
        // Position is reset to 0 after unmarshall, so the first read starts at the beginning of
        // the decoded bytes.
        parcel.setDataPosition(0)
    }

    fun readInt(): Int {
        return parcel.readInt()
    }

    fun readLong(): Long {
        val rawLong = parcel.readLong()
        return LongCodec.create(rawLong)
    }

    fun readByte(): Byte {
        return parcel.readByte()
    }

    fun readFloat(): Float {
        return parcel.readFloat()
    }

    fun readString(): String? {
        return parcel.readString()
    }

    /**
     * Bytes left between the current position and the end of the data; readSpans uses it to guard
     * each record.
     */
    fun available(): Int {
        return parcel.dataAvail()
    }

    fun readScaledFloat(): Float {
        val rawFloat = readFloat()
        return FloatCodec.create(rawFloat)
    }

    fun readTimestamp(): Long {
        val rawLong = readLong()
        return TimeUnits.fromRaw(rawLong)
    }

    /**
     * Kotlin evaluates arguments left to right, so the layout is an 8-byte timestamp followed by
     * three 4-byte floats, 20 bytes in all.
     */
    fun readEdgeInsets(): TextShadow {
        return TextShadow(
            readTimestamp(),
            SizeCodec.of(readFloat(), readFloat()),
            readFloat()
        )
    }

    fun readColor(): ColorValue {
        val packedColor = readInt()
        return ColorValue(packedColor)
    }

    fun readPoint(): PointValue {
        val x = readFloat()
        val y = readFloat()
        return PointValue(x, y)
    }

    /**
     * Reads a one-byte marker. Markers 1 and 2 pick a colour space and then read a 4-byte float,
     * consuming 5 bytes. Marker 3 or any other value returns the unspecified default after reading
     * only the marker byte.
     */
    fun readColorLong(): Long {
        val marker = readByte().toInt()
        val spaceValue = when (marker) {
            1 -> ColorSpaceKind.Companion.primary()
            2 -> ColorSpaceKind.Companion.secondary()
            3 -> ColorSpaceKind.Companion.unspecified()
            else -> ColorSpaceKind.Companion.unspecified()
        }

        if (ColorSpaceKind.isSame(spaceValue, ColorSpaceKind.Companion.unspecified())) return ColorDefaults.Companion.unspecified()

        val packedColor = readFloat()
        return ColorFactory.create(packedColor, spaceValue)
    }

    /**
     * Byte 1 maps to italic; 0 and any other value map to normal.
     */
    fun readAlignment(): Int {
        val alignVal = readByte().toInt()
        return when (alignVal) {
            0 -> FontStyle.Companion.normal()
            1 -> FontStyle.Companion.italic()
            else -> FontStyle.Companion.normal() // fallback
        }
    }

    /**
     * Bytes 0 to 3 pick a decoration; any other value falls back to none.
     */
    fun readStyle(): Int {
        val styleVal = readByte().toInt()
        return when (styleVal) {
            0 -> DecorationEnum.Companion.none()
            1 -> DecorationEnum.Companion.underline()
            2 -> DecorationEnum.Companion.lineThrough()
            3 -> DecorationEnum.Companion.both()
            else -> DecorationEnum.Companion.none() // default to None
        }
    }

    /**
     * Tests the italic and underline mask bits of a 4-byte int and ignores all other bits; with
     * both bits set, the result combines the two flags.
     */
    fun readFlags(): FlagSet {
        val rawInt = readInt()
        val hasItalic = (rawInt and FlagSet.Companion.italic().mask()) != 0
        val hasUnderline = (rawInt and FlagSet.Companion.underline().mask()) != 0

        return when {
            hasItalic && hasUnderline -> FlagSet.Companion.combine(
                ListUtils.listOf(FlagSet.Companion.italic(), FlagSet.Companion.underline())
            )
            hasItalic -> FlagSet.Companion.italic()
            hasUnderline -> FlagSet.Companion.underline()
            else -> FlagSet.Companion.none()
        }
    }

    /**
     * Each record is a one-byte tag followed by its payload, and the loop runs while more than one
     * byte remains. Each guard stops reading if fewer bytes remain than the payload needs, e.g.
     * tag 0x0C needs 20 bytes and 0x02 needs 5. Unknown tags consume only the tag byte, and the
     * builder is built from whatever was read before the loop ended.
     */
    fun readSpans(): StyleSpanList {
        val builder = StyleBuilder()

        while (available() > 1) {
            when (readByte().toInt()) {
                0x01 -> if (available() < 8) break else
                    builder.setTimestamp(readTimestamp())
                0x02 -> if (available() < 5) break else
                    builder.setColorLong(readColorLong())
                0x03 -> if (available() < 4) break else
                    builder.setColor(readColor())
                0x04 -> if (available() < 1) break else
                    builder.setFontStyle(FontStyle.box(readAlignment()))
                0x05 -> if (available() < 1) break else
                    builder.setDecoration(DecorationEnum.box(readStyle()))
                0x06 -> builder.setString(readString())
                0x07 -> if (available() < 5) break else
                    builder.setSecondColorLong(readColorLong())
                0x08 -> if (available() < 4) break else
                    builder.setScaledFloat(FloatCodec.box(readScaledFloat()))
                0x09 -> if (available() < 8) break else
                    builder.setPoint(readPoint())
                0x0A -> if (available() < 8) break else
                    builder.setSecondTimestamp(readTimestamp())
                0x0B -> if (available() < 4) break else
                    builder.setFlags(readFlags())
                0x0C -> if (available() < 20) break else
                    builder.setShadow(readEdgeInsets())
                else -> continue
            }
        }

        return builder.build()
    }

}
