package unnamed

/**
 * A [FiniteAnimationSpec] that uses a fixed [durationMillis], a fixed [delayMillis], and an
 * [easing] curve to interpolate between the start and end values.
 */
class EasedTweenSpec<T>(
    val durationMillis: Int = 300,
    val delayMillis: Int = 0,
    val easing: Easing = FastOutSlowInEasing
) : FiniteAnimationSpec<T> {
    /**
     * Built from duration, delay and easing alone, so every converter yields the same timing.
     */
    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<T, V>
    ): VectorizedEasedTweenSpec<V> =
        VectorizedEasedTweenSpec<V>(
            durationMillis,
            delayMillis,
            easing
        )

    override fun equals(other: Any?): Boolean {
        return other is EasedTweenSpec<*> &&
            this.durationMillis == other.durationMillis &&
            this.delayMillis == other.delayMillis &&
            this.easing == other.easing
    }

    /**
     * Uses the same three fields as equals, so equal specs hash equally. Defaults give (300·31 +
     * easing hash)·31 + 0.
     */
    override fun hashCode(): Int {
        var result = durationMillis
        result = 31 * result + easing.hashCode()
        result = 31 * result + delayMillis
        return result
    }
}
