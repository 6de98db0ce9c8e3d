/*
 * Builds a text layout through uo4.b from the given text, style, density, font resolver and size.
 * It then packs that layout's po.a() value and its height into one Long via i33.a.
 */
package unnamed

val defaultText: String = af6.u("H", 10)

fun measureTextSize(
    style: ko6,
    density: e71,
    fontFamilyResolver: w22.b,
    text: String = defaultText,
    size : Int = 1
): Long {

    val po = uo4.b(
        text,
        style,
        rq0.b(0, 0, 0, 0, 15, null),
        density,
        fontFamilyResolver,
        oh0.k(),
        null,
        size,
        false,
        64,
        null,
    )
    return i33.a(ll6.a(po.a()), ll6.a(po.height))
}
