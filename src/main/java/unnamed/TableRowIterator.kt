/*
 * Walks the rows of a Table2 from index up to end, stepping by each row's size, and fails fast if
 * the table is modifying at creation or its version later changes.
 */
package unnamed

import java.util.ConcurrentModificationException

class TableRowIterator(private val table: Table2, private var index: Int, private val end: Int) : Iterator<Row> {
    private val modCount: Int = table.version()

    init {
        if (table.isModifying()) {
            throw ConcurrentModificationException()
        }
    }

    override fun hasNext(): Boolean {
        return index < end
    }

    override fun next(): Row {
        checkForComodification()
        val i = index
        // Advance past the whole row starting at i
        index = i + TableUtils.rowSize(table.data(), i)
        // Each row keeps the version captured at creation.
        return TableRow(table, i, modCount)
    }

    fun checkForComodification() {
        if (table.version() != modCount) {
            throw ConcurrentModificationException()
        }
    }

}
