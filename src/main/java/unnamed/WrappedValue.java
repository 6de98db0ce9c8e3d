package unnamed;

/**
 * Holds one element of the wrapped iterator.
 */
public final class WrappedValue<T> implements Wrapped {
    public final T value;

    public WrappedValue(T value) {
        this.value = value;
    }
}
