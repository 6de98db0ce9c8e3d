/*
 * Tracks the iterator position in cursor, between zero and end; checkNext and checkPrevious throw
 * NoSuchElementException when a step would cross either bound.
 */
package unnamed

import java.util.NoSuchElementException

abstract class ReadOnlyListIterator<out E>(
    var cursor: Int,
    var end: Int
) : ListIterator<E> {
    override fun hasNext() = cursor < end
    override fun hasPrevious() = cursor > 0
    override fun nextIndex() = cursor
    override fun previousIndex() = cursor - 1

    inline fun checkNext() { if (!hasNext()) throw NoSuchElementException() }
    inline fun checkPrevious() { if (!hasPrevious()) throw NoSuchElementException() }
}
