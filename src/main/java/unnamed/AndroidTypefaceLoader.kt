package unnamed

import android.graphics.Typeface

class AndroidTypefaceLoader : dy4 {
    override fun a(
        fontWeight: u32,
        fontStyle: Int
    ): Typeface {
        return createTypeface(
            familyName = null,
            weight = fontWeight,
            style = fontStyle
        )
    }

    override fun b(
        name: ee2,
        fontWeight: u32,
        fontStyle: Int
    ): Typeface {
        // try the matching system family first, then fall back to the family name
        return findSystemTypeface(name = hy4.b(name.f(), fontWeight), weight = fontWeight, style = fontStyle)
            ?: createTypeface(familyName = name.f(), weight = fontWeight, style = fontStyle)
    }

    private fun createTypeface(
        familyName: String?,
        weight: u32,
        style: Int
    ): Typeface {
        // for default system font match
        if (p32.f(style, p32.b.b())) {
            // Only this style and weight with no family name return the shared Typeface.DEFAULT
            // instance.
            if (weight == u32.b.d()) {
                if (familyName == null || familyName.isEmpty()) {
                    return Typeface.DEFAULT
                }
            }
        }
        // An empty family name is treated the same as null.
        return if (familyName == null || familyName.isEmpty()) {
            Typeface.defaultFromStyle(ud.c(weight, style))
        } else {
            Typeface.create(familyName, ud.c(weight, style))
        }
    }

    // Find system font or return null if not found amongst system fonts
    private fun findSystemTypeface(name: String, weight: u32, style: Int): Typeface? {
        // An empty name cannot match a system family.
        if (name.isEmpty()) {
            return null
        }

        val fallbackName = name
        val family = createTypeface(
            familyName = fallbackName,
            weight = weight,
            style = style
        )

        // If the created family is just the default one, the name was not found
        return if (family == Typeface.create(
                Typeface.DEFAULT,
                ud.c(weight, style)
            ) ||
            family == createTypeface(null, weight, style)
        ) {
            null
        } else {
            family
        }
    }
}
