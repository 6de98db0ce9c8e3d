package unnamed

/**
 * These are marker objects, and the shown getter returns this same instance.
 */
@JvmField
public val NO_OWNER_TOKEN = Symbol("NO_OWNER")

@JvmField
public val ALREADY_LOCKED_BY_OWNER_TOKEN = Symbol("ALREADY_LOCKED_BY_OWNER")

/**
 * Creates a [Mutex] instance.
 * @param locked initial state of the mutex.
 */
public fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)

public val NO_OWNER: Symbol
    get() = NO_OWNER_TOKEN
