/*
 * Wraps a sequence so that it can be iterated only once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class ConsumeOnceSequence<T>(
    sequence: Sequence<T>,
) : Sequence<T> {
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        // The atomic swap lets one caller win a race; every later call throws
        // IllegalStateException.
        val sequence = sequenceRef.getAndSet(null)
        checkNotNull(sequence) { "This sequence can be consumed only once." }
        return sequence.iterator()
    }
}
