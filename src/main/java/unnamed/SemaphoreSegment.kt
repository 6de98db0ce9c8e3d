package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : Segment<SemaphoreSegment>(id, prev, pointers) {
    /**
     * There is one slot per SEGMENT_SIZE, matching slotCount.
     */
    val slots: AtomicReferenceArray<Any?> = AtomicReferenceArray(SEGMENT_SIZE)
    override val slotCount: Int get() = SEGMENT_SIZE
    /**
     * index is a slot in this segment, in the range 0 until SEGMENT_SIZE.
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // mark the slot as cancelled
        slots.set(index, CANCELLED)
        // the base class unlinks the segment only once every slot is cleaned and no pointer is left
        onSlotCleaned()
    }
    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
