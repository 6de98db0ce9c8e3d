package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A simple cache of previously loaded [Page]s.
 */
internal class CachedPageEvents<T : Any> {
    private val pageStore: PageList<T> = PageList()
    private var totalPages: Int = UNSET
    private val mutex: Mutex = Mutex()

    /**
     * Represents the current state of the PageStore as a list of [IndexedValue]s containing
     * [expected][IndexedValue.index] index and contained [Page]. Indices are guaranteed to be
     * sequential.
     */
    suspend fun getStateAsEvents(): List<IndexedValue<Page<T>>> = mutex.withLock {
        val pages = pageStore.pages
        // Indices end at the last recorded index, so the first stored page gets totalPages - size
        // + 1. For example, totalPages 5 with 3 pages gives 3, 4, 5.
        val startIndex = totalPages - pages.size + 1

        pages.mapIndexed { index, page ->
            IndexedValue(startIndex + index, page)
        }
    }

    suspend fun record(event: IndexedValue<Page<T>>) = mutex.withLock {
        // The latest event's index always overwrites totalPages, so the newest page defines the
        // end of the range.
        totalPages = event.index
        pageStore.add(event.value)
    }

    private companion object {
        private const val UNSET = -1
    }
}
