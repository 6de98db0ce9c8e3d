package unnamed

import java.io.File

/**
 * Provides access to memory and disk caches.
 * Initializes caches lazily and ensures thread-safe access.
 *
 * @property config Configuration for memory and disk cache settings.
 * @property logger Logger instance for logging cache-related events.
 */
class FileCacheProvider(
    private val config: MemoryConfig,
    private val logger: Logger?
) : CacheProvider<ByteArray> {
    /** Returns the memory cache, creating it on first use. */
    override fun memoryCache(): InMemoryCache<Pair<ByteArray, File>> = cache ?: synchronized(cacheLock) {
        cache ?: InMemoryCache<Pair<ByteArray, File>>(computeCacheSize()).also { cache = it }
    }

    /** Returns the disk cache for file-based storage, creating it on first use. */
    override fun diskCache(): DiskCache = diskCache ?: synchronized(diskLock) {
        diskCache ?: DiskCache(config.diskDirectory, config.maxDiskSize.toInt(), logger).also { diskCache = it }
    }

    @Volatile
    private var cache: InMemoryCache<Pair<ByteArray, File>>? = null
    @Volatile
    private var diskCache: DiskCache? = null

    /**
     * Separate locks, so creating one cache never waits on creation of the other.
     */
    private val cacheLock = Any()
    private val diskLock = Any()

    /**
     * Computes the size of the memory cache based on configuration.
     *
     * @return The calculated cache size.
     */
    fun computeCacheSize(): Int = maxOf(config.optimistic, config.minInMemorySize).toInt().also {
        logger?.verbose(" File cache:: max-mem/1024 = ${config.optimistic}, minCacheSize = ${config.minInMemorySize}, selected = $it")
    }


}
