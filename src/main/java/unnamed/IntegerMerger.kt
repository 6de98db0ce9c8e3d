/*
 * Binds BaseMerger to Int values, with the given merge function and null.
 */
package unnamed

private class IntegerMerger(
    merger: (Int, Int) -> Int
) : BaseMerger<Int, Int>(merger, null)
