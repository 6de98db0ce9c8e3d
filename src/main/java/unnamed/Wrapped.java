package unnamed;

/**
 * An element as WrappingIterator hands it out: the delegate's element, wrapped.
 */
public interface Wrapped {
}
