/*
 * Builds a FactoryResult from a TypedArray, JsonContext and AnimationHost.
 */
package unnamed;

public interface ResultFactory {
    FactoryResult create(TypedArray typedArray, JsonContext jsonContext, AnimationHost animationHost);
}
