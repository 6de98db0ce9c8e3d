/*
 * Builds a queue from linked QueueNode segments, with _cur pointing at the current node. Each of
 * offer, poll and close works on that node and moves _cur forward when the node cannot take the
 * operation.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any? = QueueNode<E>(8, singleConsumer)

    fun offer(element: E): Boolean {
        while (true) {
            val cur = _cur as QueueNode<E>
            // 0: added, 1: node frozen, move on to the next one, 2: queue closed
            when (cur.tryPush(element)) {
                2 -> return false
                0 -> return true
                // If compareAndSet fails, another thread has already advanced _cur, and the loop
                // rereads it either way.
                1 -> updater.compareAndSet(this, cur, cur.next())
            }
        }
    }

    val size: Int
        get() = (_cur as QueueNode<E>).size()

    fun poll(): E {
        while (true) {
            val cur = _cur as QueueNode<E>
            val result = cur.pop()
            if (result !== QueueNode.EMPTY) return result as E
            // An EMPTY pop advances _cur and retries, so poll only returns with an element.
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    fun close() {
        while (true) {
            val cur = _cur as QueueNode<E>
            if (cur.close()) return
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        @JvmField
        val updater = AtomicReferenceFieldUpdater
            .newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
