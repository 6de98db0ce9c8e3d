/*
 * Provides lazily created memory and disk caches for GIF bytes. Each getter uses double-checked
 * locking on its own lock object. The @Volatile fields make a cache built on one thread visible to
 * the others, so each cache is built once and then reused. The memory cache takes its size from
 * computeMaxCacheSize; the disk cache takes config.diskDirectory and config.maxDiskSize.
 */
package unnamed

import java.io.File
import kotlin.math.max

class GifCache(private val config: MemoryConfig, private val logger: CacheLogger?) :
    CacheProvider<ByteArray?> {
    @Volatile
    private var memoryCache: MemoryCache<CacheEntry<ByteArray, File>?>? = null
    @Volatile
    private var diskCache: DiskCache? = null

    private val memoryLock = Any()
    private val diskLock = Any()


    override fun getMemoryCache(): MemoryCache<CacheEntry<ByteArray, File>?>? {
        if (memoryCache == null) {
            synchronized(memoryLock) {
                if (memoryCache == null) {
                    memoryCache = MemoryCache(computeMaxCacheSize())
                }
            }
        }
        return memoryCache!!
    }

    override fun getDiskCache(): DiskCache? {
        if (diskCache == null) {
            synchronized(diskLock) {
                if (diskCache == null) {
                    diskCache = DiskCache(config.diskDirectory, config.maxDiskSize.toInt(), logger)
                }
            }
        }
        return diskCache!!
    }

    /**
     * Computes the in-memory cache size as the larger of the optimistic
     * and the minimum configured sizes.
     */
    fun computeMaxCacheSize(): Int {
        // For example, optimistic = 8_000_000 and minInMemorySize = 4_000_000 select 8_000_000;
        // the minimum wins only when it is the larger value.
        val optimisticMemory: Int = max(config.optimistic, config.minInMemorySize).toInt()
        logger?.verbose(
            " Gif cache:: max-mem/1024 = " +
                    config.optimistic + ", minCacheSize = " +
                    config.minInMemorySize + ", selected = " + optimisticMemory
        )
        return optimisticMemory
    }


}
