/*
 * Declares a prefixed logging tag and two private ResultFuture extension properties whose getters
 * call set, so reading either property completes the future.
 */
package unnamed

/**
 * Tag for logging.
 */
@Suppress("unused")
internal val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

private val ResultFuture<androidx.work.c.a>.isSuccess get() = this.set(androidx.work.c.a.a())

private val ResultFuture<androidx.work.c.a>.isFailure get() = this.set(androidx.work.c.a.b())
