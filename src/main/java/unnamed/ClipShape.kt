/*
 * Describes a clip region in one of three forms: a plain rectangle, a rounded rectangle or an
 * arbitrary path. Each form compares and hashes by its single shape value alone, so two clips
 * built from equal shapes are equal and hash alike.
 */
package unnamed

sealed class ClipShape {
    class RectClip(val rect: RectangleF) : ClipShape() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RectClip) return false

            if (rect != other.rect) return false

            return true
        }

        override fun hashCode(): Int {
            return rect.hashCode()
        }
    }

    class RoundRectClip(val roundRect: bq5) : ClipShape() {
        /**
         * Computed once at construction: null when isRect reports the rounded rectangle as a plain
         * one, otherwise a new path holding it. It is left out of equals and hashCode because it
         * derives from roundRect.
         */
        val path: Path2? = if (roundRect.isRect) null else PaintFactory.createPath()
            .apply { addRoundRect(
                roundRect
            ) }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RoundRectClip) return false

            if (roundRect != other.roundRect) return false

            return true
        }

        override fun hashCode(): Int {
            return roundRect.hashCode()
        }
    }

    class PathClip : ClipShape() {
        var path: Path2? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PathClip) return false

            if (path != other.path) return false

            return true
        }

        override fun hashCode(): Int {
            // A null path hashes to 0 through Kotlin's nullable hashCode extension, so two
            // PathClips without a path are equal and hash alike.
            return path.hashCode()
        }
    }
}
