/*
 * Parentless ConfigBase whose active flag is fixed at construction; toString reads Empty{Active}
 * or Empty{New}.
 */
package unnamed

internal class EmptyState(@JvmField val active: Boolean) : ConfigBase {
    override val parent: ParentNode? get() = null
    override val isActive: Boolean get() = active

    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
