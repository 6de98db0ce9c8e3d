package unnamed

/**
 * Provider that hands out handles which can be released.
 */
interface ReleasableProvider {
    /**
     * Acquires a handle to this provider.
     *
     * @return A Releasable handle
     */
    fun acquire(): Releasable

    /**
     * Handle returned by [acquire].
     */
    interface Releasable {
        /**
         * Releases this handle.
         */
        fun release()
    }
}
