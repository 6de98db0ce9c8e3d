/*
 * Pairs transformed text with its offset mapping; equality and hashing use both fields, hash being
 * text hash * 31 + mapping hash, so equal instances hash alike.
 */
package unnamed

class TransformedText(
    val text: AnnotatedString,
    val offsetMapping: OffsetMapping
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransformedText) return false
        if (text != other.text) return false
        if (offsetMapping != other.offsetMapping) return false
        return true
    }

    override fun hashCode(): Int = text.hashCode() * 31 + offsetMapping.hashCode()

    override fun toString(): String = "TransformedText(text=$text, offsetMapping=$offsetMapping)"
}
