package unnamed

import java.util.NoSuchElementException

/**
 * An abstract iterator over a trie-structured map.
 *
 * This iterator traverses the trie by keeping track of the current path
 * and the index within the current nodes.
 *
 * @param K The type of keys in the map.
 * @param V The type of values in the map.
 * @param T The type of elements in the iterator.
 * @param node The root node of the trie structure.
 * @param path The path of nodes being traversed.
 */
abstract class PersistentMapIterator<K, V, T>(
    node: TrieNode<K, V>,
    val path: Array<PathNode<K, V, T>>
) : Iterator<T> {

    var index: Int = 0
    private var hasNextFlag: Boolean = true

    init {
        // The root holds `entryCount() * 2` key/value slots, keys and values interleaved, so 3
        // entries make 6 slots. Child nodes follow those slots.
        path[0].reset(node.buffer, node.entryCount() * 2)
        index = 0
        moveToNextLeaf()
    }

    fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    fun nextKey(): K {
        ensureHasNext()
        return path[index].currentKey()
    }

    /** Moves the index to the next leaf node. */
    fun moveToNextLeaf() {
        // Stays at the current level while it still has a key.
        if (path[index].hasNextKey()) return

        var currentIndex = index
        while (currentIndex > -1) {
            var newIndex = advanceToLeafAt(currentIndex)
            if (newIndex == -1 && path[currentIndex].hasNextNode()) {
                path[currentIndex].moveToNextNode()
                newIndex = advanceToLeafAt(currentIndex)
            }
            if (newIndex != -1) {
                index = newIndex
                return
            }
            // This level's subtree is exhausted, so the parent moves past the child node and this
            // level is cleared.
            if (currentIndex > 0) path[currentIndex - 1].moveToNextNode()
            path[currentIndex].reset(TrieNode.EMPTY.buffer, 0)
            currentIndex--
        }
        // Set once no level has a key left. `next` then throws `NoSuchElementException`.
        hasNextFlag = false
    }

    /** Advances to the next leaf node starting from the given index; returns -1 if there is none. */
    fun advanceToLeafAt(currentIndex: Int): Int {
        if (path[currentIndex].hasNextKey()) {
            return currentIndex
        }
        if (path[currentIndex].hasNextNode()) {
            val node = path[currentIndex].currentNode()
            // at the last level the whole buffer holds entries
            if (currentIndex == 6)
                path[currentIndex + 1].reset(node.buffer, node.buffer.size)
            else
                path[currentIndex + 1].reset(node.buffer, node.entryCount() * 2)
            return advanceToLeafAt(currentIndex + 1)
        }
        return -1
    }

    override fun hasNext(): Boolean = hasNextFlag

    override fun next(): T {
        ensureHasNext()
        // Advances after taking the result, so `hasNext` already reflects the following element.
        val result = path[index].next()
        moveToNextLeaf()
        return result
    }
}
