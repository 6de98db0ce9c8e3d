/*
 * Declares a QueuedTask queue by passing false to the LockFreeQueue constructor.
 */
package unnamed

class BooleanFalseDefault : LockFreeQueue<QueuedTask>(false)
