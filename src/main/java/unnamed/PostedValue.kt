package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.yield

/**
 * The value a repository posted to this LiveData from its withContext(Dispatchers.IO) block, read
 * on the main thread. When that block ended before the calling coroutine suspended, withContext
 * returned without a dispatch and the post is still queued on the main thread: yield lets it land
 * before the value is read.
 */
suspend fun <T> LiveData<T>.postedValue(): T? {
    yield()
    return value
}
