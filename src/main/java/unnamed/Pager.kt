package unnamed

/**
 * A public API to create a stream of [PagingData] from a [PagingSource].
 */
class Pager<Key : Any, Value : Any>(
    config: PagingConfig,
    initialKey: Key?,
    remoteMediator: RemoteMediator<Key, Value>?,
    pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    /**
     * Builds a pager without a remote mediator, which is then passed as null.
     */
    constructor(
        config: PagingConfig,
        initialKey: Key? = null,
        pagingSourceFactory: () -> PagingSource<Key, Value>
    ) : this(config, initialKey, null, pagingSourceFactory)

    /**
     * Stream of [PagingData] produced by a [PageFetcher] over the sources from the factory.
     */
    val flow: Flow<PagingData<Value>>

    init {
        // Each Pager holds one flow, fixed when the Pager is built.
        flow = PageFetcher(
            pagingSourceFactory = if (pagingSourceFactory is SuspendingPagingSourceFactory<Key, Value>) {
                pagingSourceFactory::create
            } else {
                // Wrap the plain factory so it can be called from a suspending context
                {
                    pagingSourceFactory()
                }
            },
            initialKey = initialKey,
            config = config,
            remoteMediator = remoteMediator
        ).flow
    }
}
