/*
 * Combines k26 and e02, and adds offer, a buffer-count getter and close.
 */
package unnamed

interface MessageChannel<T> : k26<T>, e02<T> {
    override suspend fun b(element: T)
    fun offer(element: T): Boolean
    fun getBufferCount(): ab6<Int>
    fun close()
}
