/*
 * Describes a text shadow by color, offset and blur radius, defaults to opaque black with no
 * offset or blur, and compares by value across all three fields.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class TextShadow(
    val color: Color = Color(0xFF000000),
    val offset: Offset = Offset.Zero,
    val blurRadius: Float = 0f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextShadow) return false

        if (color != other.color) return false
        if (offset != other.offset) return false
        return blurRadius == other.blurRadius
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + blurRadius.hashCode()
        return result
    }

    override fun toString() = "Shadow(color=$color, offset=$offset, " +
        "blurRadius=$blurRadius)"

    companion object {
        /**
         * Shared instance built from all defaults; it is equal to any TextShadow made with no
         * arguments.
         */
        val Default = TextShadow()
    }
}
