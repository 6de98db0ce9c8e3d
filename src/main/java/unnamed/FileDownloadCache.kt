package unnamed

import java.io.File

/**
 * This implementation provides [FILE] download data cache storage functionality.
 *
 * @property ctCaches Instance to access the in-memory and disk caches.
 * @property logger For debug logging in [FILE] module.
 */
class FileDownloadCache(private val ctCaches: u60, private val logger: bt2?) :
    yq3 {

    /**
     * Evicts the entry from [FILE] In-Memory Cache, if present.
     * @param key The unique filename ID of the file to evict.
     * @return the evicted entry, or null if there was no evictable entry for the [key] ID.
     */
    override fun removeFromMemory(key: String):ho4<ByteArray, File>? {
        logger?.a(
            "FileDownload",
            "If present, will remove $key data from FILE in-memory"
        )
        // The cast is unchecked; the result is whatever the memory cache removed.
        return ctCaches.d().c(key) as ho4<ByteArray, File>?
    }

    /**
     * Evicts the entry from [FILE] Disk Cache, if present.
     * @param key filename File with this name will be removed.
     * @return whether the disk cache removed the file.
     */
    override fun removeFromDisk(key: String): Boolean {
        logger?.a(
            "FileDownload",
            "If present, will remove $key data from FILE disk-memory"
        )
        return ctCaches.c().d(key)
    }

    /**
     * Saves the [key] as [data] to [FILE] Disk Cache.
     * @param data Binary File data.
     */
    override fun saveToDisk(key: String, data: ByteArray): File? =
        ctCaches.c().a(key, data)

    /**
     * Attempts to retrieve the [FILE] from Disk Cache, if present.
     * @param key the filename corresponding to the requested resource.
     * @return if present, the entry converted as requested by [transformTo], null otherwise.
     * @param transformTo Converts the File Entry to given output data type.
     */
    override fun getFromDisk(
        key: String,
        transformTo: ir3
    ): Any? {
        // getEntryFromDisk logs a memory miss on every call, so this path expects the memory
        // lookup to have failed already.
        val file = getEntryFromDisk(key)
        if (file != null) {
            logger?.a(
                "FileDownload",
                "$key data found in FILE disk memory"
            )

            // The bytes are read before the transform, so the memory cache can be filled from this
            // read.
            val fileData = dr3.l().invoke(file)

            // Also Populate Memory Cache
            if (fileData != null) {
            saveToMemory(key, ho4(fileData, file))
            }

            // a converts the file through dr3, b gives the raw bytes, possibly null, and c gives
            // the File itself.
            return when (transformTo) {
                ir3.a -> {
                    dr3.k().invoke(file)
                }

                ir3.b -> {
                    fileData ?: null
                }

                ir3.c -> {
                    file
                }
            }
        }
        return null
    }

    /**
     * Saves the [key] as [ho4] to [FILE] In-Memory Cache.
     * @param data File with its payload and [File] metadata.
     */
    override fun saveToMemory(key:String,data: ho4<ByteArray, File>): Boolean {
        logger?.a(
            "FileDownload",
            "Saving $key data in FILE in-memory"
        )
        return ctCaches.d().a(key,data)
    }

    /**
     * Retrieves the [ho4] from [FILE] In-Memory Cache, if present.
     * @param key the unique filename ID of the resource.
     * @return Retrieve entry as a Pair of File and its payload wrapped as [ho4] if present.
     * Null otherwise.
     */
    override fun getEntryFromMemory(key: String): ho4<ByteArray, File>? {
        return ctCaches.d().b(key) as ho4<ByteArray, File>?
    }

    /**
     * Attempts to retrieve [FILE] from In-Memory Cache, if present.
     * @param key the filename corresponding to the requested resource.
     * @param transformTo Converts the File Entry to given output data type.
     */
    override fun getFromMemory(
        key: String, transformTo: ir3
    ): Any? {
        // A memory miss returns null here and does not fall back to disk; callers must try
        // getFromDisk themselves.
        val fileEntryMemory = getEntryFromMemory(key)
        if (fileEntryMemory == null) {
            return null
        } else {
            logger?.a(
                "FileDownload",
                "$key data found in FILE in-memory"
            )

            return when (transformTo) {
                ir3.a -> {
                    // Converts the cached bytes; a null conversion yields null just like a miss.
                    dr3.j().invoke(fileEntryMemory.c()) ?: return null
                }

                ir3.b -> {
                    fileEntryMemory.c() ?: return null
                }

                ir3.c -> {
                    fileEntryMemory.d() ?: return null
                }
            }
        }
    }

    /**
     * Attempts to retrieve [FILE] from Disk Cache, if present.
     * @param key the unique filename ID of the resource.
     * @return the File if present, null otherwise.
     */
    override fun getEntryFromDisk(key: String): File? {
        logger?.a(
            "FileDownload",
            "FILE In-Memory cache miss for $key data"
        )
        return ctCaches.c().c(key)
    }
}
