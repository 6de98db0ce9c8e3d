package unnamed;

/**
 * Base class for representing a source of items consumable through the reactive extension methods.
 */
public abstract class ReactiveSource<T> extends Observable3<T> {

    /**
     * Returns a source that shares this one through a {@link SharedSource}.
     *
     * @return the new shared source
     */
    public Observable3<T> share() {
        // Each call wraps this source in a new SharedSource and passes it through
        // SourceHooks.onAssembly.
        return SourceHooks.onAssembly(new SharedSource<>(this));
    }

    public abstract void subscribeActual(final ValueConsumer<? super Disposable> subscriber);
}
