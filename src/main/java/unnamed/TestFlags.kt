/*
 * Holds a Boolean semantics key whose merge keeps the parent value and discards the child's.
 */
package unnamed

object TestFlags {
    val testTagsAsResourceId: SemanticsPropertyKey<Boolean> =
        SemanticsPropertyKey("TestTagsAsResourceId") { parentValue, _ -> parentValue }
}
