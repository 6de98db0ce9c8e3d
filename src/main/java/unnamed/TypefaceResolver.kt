/*
 * Maps a family name, weight and style to an Android Typeface. When all three are defaults it
 * returns Typeface.DEFAULT; otherwise it builds a weighted, optionally italic typeface from the
 * named or default family.
 */
package unnamed

import android.graphics.Typeface

class TypefaceResolver : FontFamilyResolver {

    override fun createDefault(fontWeight: ColorValue, fontStyle: Int): Typeface {
        return resolveTypeface(null, fontWeight, fontStyle)
    }

    override fun createNamed(name: FontFamily, fontWeight: ColorValue, fontStyle: Int): Typeface {
        return resolveTypeface(name.name, fontWeight, fontStyle)
    }

    private fun resolveTypeface(familyName: String?, fontWeight: ColorValue, style: Int): Typeface {

        // The shortcut applies only when all three values are defaults. For example, bold weight
        // with no family skips it and is built from Typeface.DEFAULT.
        if (FontStyle.isEqual(style, FontStyle.Normal) &&
            fontWeight == ColorValue.Normal &&
            (familyName == null || familyName.isEmpty())
        ) {
            return Typeface.DEFAULT
        }

        val baseTypeface = if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, Typeface.NORMAL)

        val resolvedWeight = fontWeight.weight
        val resolvedItalic = FontStyle.isEqual(style, FontStyle.Italic)

        // This three-argument Typeface.create overload requires API level 28 or higher.
        return Typeface.create(baseTypeface, resolvedWeight, resolvedItalic)
    }
}
