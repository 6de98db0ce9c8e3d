/*
 * Declares a layout node contract with a parent link, alignment-line data and state, a
 * coordinator, child iteration, and layout and remeasure requests.
 */
package unnamed

internal abstract interface LayoutHost : vp3 {
    abstract val parentDataNode: LayoutHost?

    abstract val alignmentLines: MutableMap<o9?, Int?>

    abstract val lastLayoutWasViaAlignmentLines: kotlin.Boolean

    abstract val alignmentLineState: q9

    abstract val coordinator: y24

    fun forEachChild(block: Function1<LayoutHost?, Unit?>)

    fun requestLayout()

    fun forceRemeasure()

    fun layoutChildren()
}
