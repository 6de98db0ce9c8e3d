/*
 * Cancels whatever scopeOf returns for this receiver.
 */
package unnamed

inline fun ScopeService.cancelScope() {
    scopeOf(this).cancel()
}
