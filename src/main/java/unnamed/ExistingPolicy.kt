/*
 * Declares four constants; their declaration order fixes their ordinals, 0 through 3.
 */
package unnamed

enum class ExistingPolicy {
    REPLACE,
    KEEP,
    UPDATE,
    CANCEL_AND_REENQUEUE
}
