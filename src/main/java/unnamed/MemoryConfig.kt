/*
 * Holds memory and disk size limits together with the directory used for disk storage.
 */
package unnamed

import java.io.File

data class MemoryConfig(
    val minInMemorySizeKB: Long,
    val optimistic: Long,
    val maxDiskSizeKB: Long,
    val diskDirectory: File
)
