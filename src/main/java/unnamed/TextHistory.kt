package unnamed

/**
 * Class containing a linked list of edited text states and allowing undo and redo.
 *
 * @param maxLength maximum total text length kept in the history - the oldest entries are trimmed when
 * this length is exceeded
 */
class TextHistory(val maxLength: Int = 100_000) {
    /**
     * Linked list node with a snapshot of a [TextFieldValue] and a pointer to the next node.
     */
    internal class HistoryNode(
        var next: HistoryNode?,
        var snapshot: TextFieldValue
    )

    /**
     * Head holds the current value; each next node is an older snapshot.
     */
    private var undoTop: HistoryNode? = null
    private var redoTop: HistoryNode? = null
    /**
     * Compared against maxLength after each new entry.
     */
    private var currentLength = 0
    private var lastChangeTime: Long? = null
    private var forceNextChange = false

    /**
     * Undo and add the last entry, if one exist, to the redo buffer and return the previous value.
     */
    fun undo(): TextFieldValue? {
        return undoTop?.let { top ->
            // add this value to the redo buffer
            val nextUndoNode = top.next
            // The oldest snapshot is never undone, since there is no earlier value to return to;
            // undo then yields null.
            if (nextUndoNode != null) {
                undoTop = nextUndoNode
                currentLength -= top.snapshot.text.length
                redoTop = HistoryNode(redoTop, top.snapshot)

                nextUndoNode.snapshot
            } else {
                null
            }
        }
    }

    /**
     * Redo and add the last value, if one exist, to the front of the undo buffer.
     */
    fun redo(): TextFieldValue? {
        return redoTop?.let { top ->
            redoTop = top.next
            val snapshot = top.snapshot

            // The restored snapshot becomes the new head of the undo list.
            undoTop = HistoryNode(undoTop, snapshot)
            currentLength += top.snapshot.text.length

            top.snapshot
        }
    }

    /**
     * Record a snapshot of the texts current state, checking if we may need to remove
     * entries from the buffer. This do nothing if the value hasn't changed from the last one,
     * and will update the current value if its text field hasn't changed
     *
     * @param value a snapshot of the value
     */
    fun record(value: TextFieldValue) {
        // Any call to record clears a pending force flag.
        forceNextChange = false

        // check to see if value changed
        if (value == undoTop?.snapshot) {
            return
        }

        // check if we should edit current value
        if (value.text == undoTop?.snapshot?.text) {
            undoTop?.snapshot = value
            return
        }

        // add value to history
        // removes all redo history
        undoTop = HistoryNode(undoTop, value)
        redoTop = null
        currentLength += value.text.length

        // trim history
        if (currentLength > maxLength) {
            trimHistory()
        }
    }

    /**
     * Mark the next call to [recordAtTime] to force added the value instead of editing the last record.
     */
    fun markForceNextChange() {
        forceNextChange = true
    }

    /**
     * Records the snapshot value in the history at a given time [currentTime], checking if we may need to
     * remove entries from the buffer. If [currentTime] is within [TextHistoryDefaults.snapshotInterval] of
     * the last recorded time, the value is not recorded.
     *
     * @param value a snapshot of the value
     * @param currentTime the time the change occurred.
     */
    fun recordAtTime(value: TextFieldValue, currentTime: Long = Clock.now()) {
        // avoid recording at the same time as last record, unless we should force a change
        if (!forceNextChange && currentTime <= (lastChangeTime ?: 0L) + TextHistoryDefaults.snapshotInterval()) {
            return
        }
        // Only recorded changes move the window: with the last change at t and interval i, times
        // up to t + i are skipped; before any change, t counts as 0.
        lastChangeTime = currentTime

        // make record
        record(value)
    }

    private fun trimHistory() {
        // Removes just the oldest snapshot per call; a single entry is always kept.
        var curr = undoTop ?: return

        if (curr.next == null) {
            return
        }

        // stop at second-last
        while (curr.next?.next != null) {
            curr = curr.next!!
        }
        currentLength -= curr.next!!.snapshot.text.length
        curr.next = null
    }
}
