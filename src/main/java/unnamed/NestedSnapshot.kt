package unnamed

/**
 * Represents a nested snapshot in a hierarchy of snapshots.
 * It manages state observation and interacts with its parent snapshot, if present.
 *
 * @property parent The parent snapshot in the hierarchy (can be null; the global snapshot is used then).
 * @property readObserver Function that observes state reads within this snapshot.
 * @property writeObserver Function that observes state writes within this snapshot.
 * @property isReadOnly Passed on when merging the read observers; when false, nested snapshots are
 * taken from the parent without a read observer and wrapped.
 * @property disposeParent Determines whether the parent snapshot should be disposed when this snapshot is disposed.
 */
class NestedSnapshot(
    private val parent: MutableSnapshot?,
    private val readObserver: ((Any) -> Unit)?,
    private val writeObserver: ((Any) -> Unit)?,
    private val isReadOnly: Boolean,
    private val disposeParent: Boolean
) : MutableSnapshot(
    0,
    SnapshotIdSet.EMPTY,
    mergedReadObserver(
        readObserver,
        parent?.snapshotReadObserver ?: (currentGlobalSnapshot.get() as GlobalSnapshot).snapshotReadObserver,
        isReadOnly
    ),
    mergedWriteObserver(
        writeObserver,
        parent?.snapshotWriteObserver ?: (currentGlobalSnapshot.get() as GlobalSnapshot).snapshotWriteObserver
    )
) {

    /** Applies the parent snapshot. */
    override fun apply(): SnapshotApplyResult = getParent.apply()

    /**
     * The set of modified objects of the parent snapshot.
     * Setting it is not supported.
     */
    override var modified: Set<StateObject>?
        get() = getParent.modified
        set(value) {
            // Always throws through `unsupported`.
            unsupported()
        }

    override fun takeNestedMutableSnapshot(
        readObserver: ((Any) -> Unit)?,
        writeObserver: ((Any) -> Unit)?
    ): MutableSnapshot {
        val newReadObserver = mergedReadObserver(readObserver, snapshotReadObserver)
        val newWriteObserver = mergedWriteObserver(writeObserver, snapshotWriteObserver)

        // When not read-only, the parent is taken without a read observer. The wrapper carries the
        // merged read observer, and with `disposeParent` true, disposing the wrapper also disposes
        // that parent.
        return if (!isReadOnly) {
            val newParent = getParent.takeNestedMutableSnapshot(null, newWriteObserver)
            NestedSnapshot(newParent, newReadObserver, newWriteObserver, false, true)
        } else {
            // Read-only case: the parent snapshot is returned directly, carrying both merged
            // observers.
            getParent.takeNestedMutableSnapshot(newReadObserver, newWriteObserver)
        }
    }

    /**
     * Returns the underlying parent snapshot, falling back to the global snapshot if none is provided.
     */
    val getParent: MutableSnapshot get() = parent ?: currentGlobalSnapshot.get()

    /**
     * Activating a nested snapshot of this snapshot isn't supported.
     */
    override fun nestedActivated(snapshot: Snapshot): Nothing {
        unsupported()
    }

    /**
     * Deactivating a nested snapshot of this snapshot isn't supported.
     */
    override fun nestedDeactivated(snapshot: Snapshot): Nothing {
        unsupported()
    }

    override fun notifyObjectsInitialized() {
        getParent.notifyObjectsInitialized()
    }

    /**
     * Tracks a modified object within the parent snapshot.
     */
    override fun recordModified(state: StateObject) {
        getParent.recordModified(state)
    }

    override fun dispose() {
        // Only an explicitly given parent can be disposed here. With a null parent, the global
        // snapshot is never disposed.
        disposed = true
        if (disposeParent) {
            parent?.dispose()
        }
    }

    /**
     * Takes a nested snapshot from the current parent snapshot.
     */
    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot {
        val newReadObserver = mergedReadObserver(readObserver, snapshotReadObserver)
        return if (!isReadOnly) {
            // Not read-only: wraps a parent nested snapshot taken without a read observer, and the
            // wrapper carries the merged observer.
            createTransparentSnapshot(getParent.takeNestedSnapshot(null), newReadObserver, true)
        } else {
            getParent.takeNestedSnapshot(newReadObserver)
        }
    }

    /**
     * The id of the parent snapshot; setting it is not supported.
     */
    override var id: Int
        get() = getParent.id
        set(value) {
            // Always throws through `unsupported`.
            unsupported()
        }

    /**
     * The invalid set of the parent snapshot; setting it is not supported.
     */
    override var invalid: SnapshotIdSet
        get() = getParent.invalid
        set(value) {
            // Always throws through `unsupported`.
            unsupported()
        }

    override fun hasPendingChanges(): Boolean = getParent.hasPendingChanges()
}
