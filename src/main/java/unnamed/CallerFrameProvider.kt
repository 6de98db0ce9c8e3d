package unnamed

/**
 * Provides access to the caller frame.
 */
interface CallerFrameProvider {
    /**
     * Typed as this same interface, so providers can be followed from one to the next.
     */
    val callerFrame: CallerFrameProvider
}
