/*
 * Builds jobHandle from block and itself; N0 passes jobHandle and itself to ib0.b.
 */
package unnamed

private class SuspendingProducer<T>(
    parentContext: ft,
    block: suspend pt0.() -> T
) :
    u51<T>(
        parentContext,
        false
    ) {
    val jobHandle: ks0<fy6> = k43.b(block, this, this)

    override fun N0() {
        ib0.b(jobHandle, this)
    }
}
