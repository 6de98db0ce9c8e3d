package unnamed

/**
 * Key and Value must be non-null types; nullable arguments fail to compile.
 */
internal abstract class PagingDataSource<Key : Any, Value : Any> {
    /**
     * Whether an initial refresh is launched or skipped.
     */
    enum class InitialRefreshMode {
        LAUNCH_INITIAL_REFRESH,

        SKIP_INITIAL_REFRESH,
    }
}
