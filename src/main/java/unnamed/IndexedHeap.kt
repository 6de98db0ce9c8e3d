/*
 * Keeps nodes in an array-backed binary min-heap ordered by compareTo. Each node is told its heap
 * and its array slot through setHeap and setIndex, so a given node can be removed without
 * searching for it. add puts a node at the end and sifts it up. removeAt swaps the target with the
 * last node, restores order in one direction and detaches the removed node. remove, poll and
 * synchronizedPeek lock on the heap, while add, peek and the sift helpers take no lock of their
 * own.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class IndexedHeap<T> where T : HeapNode, T : Comparable<T> {
    @Volatile
    private var _size = 0
    var size: Int
        get() = sizeUpdater[this]
        set(value) {
            sizeUpdater[this] = value
        }

    var items: Array<T?>? = null

    val isEmpty: Boolean
        get() = size == 0

    fun peek(): T? = items?.get(0)

    fun synchronizedPeek(): T? = synchronized(this) { peek() }

    /**
     * Allocates four slots on first use and doubles the array when size reaches its length, so a
     * full array of 4 grows to 8.
     */
    @Suppress("UNCHECKED_CAST")
    fun ensureCapacity(): Array<T?> =
        items?.let { heap ->
            if (size >= heap.size) {
                Arrays.copyOf(heap, size * 2).also { items = it }
            } else heap
        } ?: (arrayOfNulls<HeapNode>(4) as Array<T?>).also { items = it }


    fun add(node: T) {
        node.setHeap(this)
        val heap = ensureCapacity()
        val i = size
        size += 1
        heap[i] = node
        node.setIndex(i)
        siftUp(i)
    }

    fun remove(node: T): Boolean = synchronized(this) {
        if (node.getHeap() == null) return false
        removeAt(node.getIndex())
        return true
    }

    fun poll(): T? = synchronized(this) {
        if (size > 0) removeAt(0) else null
    }

    fun removeAt(index: Int): T {
        val heap = items!!
        size--
        if (index < size) {
            swap(index, size)
            val p = (index - 1) / 2
            // The last node, now moved into index, may be smaller than its parent, and then it
            // only needs to go up. Otherwise it may need to go down.
            if (index > 0 && heap[index]!!.compareTo(heap[p]!!) < 0) {
                swap(index, p)
                siftUp(p)
            } else {
                siftDown(index)
            }
        }
        // After the swap the target node sits in the last slot. That slot is cleared, and the node
        // is marked as belonging to no heap, with index -1.
        val result = heap[size]!!
        result.setHeap(null)
        result.setIndex(-1)
        heap[size] = null
        return result
    }

    fun siftUp(index: Int) {
        var current = index
        val heap = items!!
        while (current > 0) {
            val parent = (current - 1) / 2
            val cmp = heap[parent]!!.compareTo(heap[current]!!)
            if (cmp <= 0) break
            swap(current, parent)
            current = parent
        }
    }

    fun siftDown(index: Int) {
        var current = index
        val heap = items!!
        while (true) {
            val left = 2 * current + 1 // index of left child
            if (left >= size) break // node has no children
            val right = left + 1 // index of right child
            var min = left // choose the smaller child for min
            if (right < size && heap[right]!!.compareTo(heap[left]!!) < 0)
                min = right
            val cmp = heap[current]!!.compareTo(heap[min]!!)
            if (cmp <= 0) break
            swap(current, min)
            current = min
        }
    }

    fun swap(i: Int, j: Int) {
        val heap = items!!
        val tmp = heap[i]!!
        heap[i] = heap[j]
        heap[j] = tmp
        heap[i]!!.setIndex(i)
        heap[j]!!.setIndex(j)
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<IndexedHeap<*>> =
            AtomicIntegerFieldUpdater.newUpdater(IndexedHeap::class.java, "_size")
    }
}
