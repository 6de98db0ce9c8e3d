/*
 * Iterates over buffer in both directions through a cursor kept by ReadOnlyListIterator: next
 * reads and then increments it, while previous decrements it and then reads.
 */
package unnamed

/**
 * An iterator over an array.
 */
class ArrayIterator<T>(val buffer: Array<out T>, cursor: Int, end: Int) : ReadOnlyListIterator<T>(cursor, end) {
    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        return buffer[cursor++]
    }

    override fun previous(): T {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }

        return buffer[--cursor]
    }
}
