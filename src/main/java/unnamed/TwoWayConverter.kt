package unnamed

/**
 * TwoWayConverter converts an arbitrary type - [T] into an [AnimationVector] and back.
 *
 * @param T The type to be converted to an [AnimationVector].
 * @param V The type of [AnimationVector].
 */
interface TwoWayConverter<T, V : AnimationVector> {
    /**
     * This function converts a given object of type [T] to an [AnimationVector] instance.
     */
    val convertToVector: (T) -> V

    /**
     * This function converts a given [AnimationVector] instance into an object of type [T].
     */
    val convertFromVector: (V) -> T
}
