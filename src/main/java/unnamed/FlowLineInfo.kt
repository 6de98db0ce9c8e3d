/*
 * Holds one laid-out line's sizes, baseline, index, item count and item positions.
 */
package unnamed

internal class FlowLineInfo(
    val mainAxisSize: Int,
    val crossAxisSize: Int,
    val baseline: Int,
    val lineIndex: Int,
    val itemCount: Int,
    val mainAxisPositions: IntArray
)
