package unnamed;

/**
 * Converts a resource of one type into a resource of another type.
 *
 * @param <Z> The initial resource type.
 * @param <R> The desired resource type.
 */
public interface ResultTransformer<Z, R> {

    /**
     * Returns a {@link Resource} of type R made from the given {@link Resource} of type Z.
     *
     * @param toTransform The original {@link Resource}.
     * @param options Arguments to use for the conversion.
     */
    Resource<R> transform(Resource<Z> toTransform, Options options);
}
