package unnamed

internal object MouseWheelScroller : fw5 {
    // Sums the scroll deltas of all changes and scales the result by a negative 64dp step.
    override fun e71.calculateMouseWheelScroll(
        event: sy4,
        bounds: Long
    ): Long {
        val changes = event.c()

        var sum = od4.d(od4.b.c())
        // With no changes, the sum keeps its initial value, so only that value is scaled.
        for (i in 0 until changes.size) {
            val change = changes[i]
            sum = od4.d(od4.t(sum.x(), change.k()))
        }

        // The negative step turns a positive summed delta into a negative scroll offset.
        return od4.u(sum.x(), -D0(xd1.f(64)))
    }
}
