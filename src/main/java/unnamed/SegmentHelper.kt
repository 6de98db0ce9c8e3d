package unnamed

/**
 * Helpers for a value that holds either a segment or the closed marker.
 */
object SegmentHelper {
    /**
     * Throws IllegalStateException for the closed marker. Any other value that is not a jx5 fails
     * the cast with ClassCastException.
     */
    fun requireSegment(next: Any?): jx5<*> {
        check(next !== oo0.a()) { "Does not contain segment" }
        return next as jx5<*>
    }

    fun isClosed(next: Any?): Boolean = next === oo0.a()
    fun <S : jx5<S>> Any?.identity(): Any? = this
}
