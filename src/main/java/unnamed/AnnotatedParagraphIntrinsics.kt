/*
 * Builds one ro4 for each item that gi.m returns for the annotated string, then answers the so4
 * queries from that list. The f() and d() values of each item are passed to gi.e to get its text
 * and to hx3.a to get its placeholders, and are also stored on the ro4. Each item's style is
 * resolved against the overall style before style.G converts it for to4.a. The two width values
 * are computed lazily, once each.
 */
package unnamed

/**
 * Intrinsics of an annotated string, measured paragraph by paragraph.
 */
class AnnotatedParagraphIntrinsics(
    val annotatedString: fi,
    style: ko6,
    val placeholders: List<fi.b<uw4>>,
    density: e71,
    fontFamilyResolver: w22.b
) : so4 {

    /**
     * Filled once in init, in the order gi.m returns its items, and empty when gi.m returns none.
     */
    val paragraphs: List<ro4>

    /**
     * Takes the largest b().a() across the paragraphs, and is first computed on the first call to
     * a().
     */
    private val _minIntrinsicWidth by lazy(LazyThreadSafetyMode.NONE) {
        // largest value among the paragraphs, 0 if there are none
        paragraphs.maxByOrNull { it.b().a() }?.b()?.a() ?: 0f
    }

    private val _maxIntrinsicWidth by lazy(LazyThreadSafetyMode.NONE) {
        // if no items exists returns 0
        paragraphs.maxByOrNull { it.b().c() }?.b()?.c() ?: 0f
    }

    // Resolve AnnotatedString to multi paragraph chunks
    init {
        val paragraphStyle = style.I()

        val textParagraphs: List<fi.b<vo4>> =
            gi.m(annotatedString, paragraphStyle)
        val paragraphList = ArrayList<ro4>(textParagraphs.size)
        textParagraphs.forEach { textParagraph ->
            val paragraphString = gi.e(
                annotatedString,
                textParagraph.f(),
                textParagraph.d()
            )
            val resolvedParagraphStyle = resolveParagraphStyle(
                textParagraph.e(),
                paragraphStyle
            )
            val platformStyle = style.G(
                resolvedParagraphStyle
            )
            paragraphList.add(
                ro4(
                    to4.a(
                        paragraphString.h(),
                        platformStyle,
                        paragraphString.f(),
                        hx3.a(
                            placeholders,
                            textParagraph.f(),
                            textParagraph.d()
                        ),
                        density,
                        fontFamilyResolver
                    ),
                    textParagraph.f(),
                    textParagraph.d()
                )
            )
        }
        paragraphs = paragraphList
    }

    override fun a(): Float = _minIntrinsicWidth

    override fun c(): Float = _maxIntrinsicWidth

    /**
     * False when there are no paragraphs; otherwise true as soon as any paragraph's b().b() is
     * true.
     */
    override fun b(): Boolean = paragraphs.any {
        it.b().b()
    }

    // Keeps the paragraph's own value if set, otherwise copies it over from the fallback style.
    private fun resolveParagraphStyle(
        paragraphStyle: vo4,
        fallbackParagraphStyle: vo4
    ): vo4 {
        val styleValue = paragraphStyle.l()
        return if (styleValue != null) {
            styleValue.l()
            paragraphStyle
        } else {
            // A copy made by vo4.b with fallbackParagraphStyle.l() as its third argument; the
            // remaining arguments are left to vo4.b.
            vo4.b(paragraphStyle, null, fallbackParagraphStyle.l(), 0L, null, null, null, null, null, 253, null)
        }
    }
}
