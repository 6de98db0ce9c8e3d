/*
 * Decides whether text layout input must be rebuilt: each updateLayout overload compares the
 * current TextLayoutInput with the new parameters and returns the same instance when all match,
 * otherwise constructs a fresh TextLayoutInput from the new values.
 */
package unnamed

import androidx.compose.runtime.Composer

/**
 * A pair of empty range lists: placeholder ranges, and ranges holding three-argument functions of
 * String, Composer and Int.
 */
val EmptyPlaceholderPair = emptyList<AnnotatedText.Range<Placeholder>>() to emptyList<AnnotatedText.Range<Function3<String, Composer, Int, Unit>>>()

fun updateLayout(
    current: TextLayoutInput,
    text: AnnotatedText,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamilyResolver,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Default,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    placeholders: List<AnnotatedText.Range<Placeholder>>
) : TextLayoutInput {
    // All listed fields are compared by equality except fontFamilyResolver, which must be the very
    // same instance; an equal but distinct resolver forces a new input.
    return if (
        current.text == text &&
        current.style == style &&
        current.softWrap == softWrap &&
        current.overflow == overflow &&
        current.maxLines == maxLines &&
        current.minLines == minLines &&
        current.density == density &&
        current.placeholders == placeholders &&
        current.fontFamilyResolver === fontFamilyResolver
    ) {
        current
    } else {
        TextLayoutInput(
            text, style, maxLines, minLines, softWrap, overflow,
            density, fontFamilyResolver, placeholders
        )
    }
}

fun updateLayout(
    current: TextLayoutInput,
    text: String,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamilyResolver,
    softWrap: Boolean,
    overflow: TextOverflow,
    maxLines: Int,
    minLines: Int
) : TextLayoutInput {
    // The string overload compares only the plain text of the current annotated text, and
    // placeholders take no part in the check.
    return if (
        current.text.text != text ||
        current.style != style ||
        current.softWrap != softWrap ||
        current.overflow != overflow ||
        current.maxLines != maxLines ||
        current.minLines != minLines ||
        current.density != density ||
        current.fontFamilyResolver !== fontFamilyResolver
    ) {
        // Wraps the plain string in AnnotatedText; no placeholders argument is passed to the
        // constructor.
        val annotatedText = AnnotatedText(text)
        TextLayoutInput(annotatedText, style, maxLines, minLines, softWrap, overflow,
            density, fontFamilyResolver)
    } else {
        current
    }
}
