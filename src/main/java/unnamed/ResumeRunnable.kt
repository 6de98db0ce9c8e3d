/*
 * Calls the continuation's w with the stored scope and Unit when run.
 */
package unnamed

class ResumeRunnable(
    private val scope: it0,
    private val continuation: eb0<Unit>
) : Runnable {
    override fun run() {
        continuation.w(scope, Unit)
    }
}
