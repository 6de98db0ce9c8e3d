package unnamed

import kotlin.Function

/**
 * Merges a parent value with a child value, keeping the parent's label and action
 * and falling back to the child's where the parent has none.
 */
 object PairMerger : Function2<MergePair<Function<Boolean>>?, MergePair<Function<Boolean>>, MergePair<Function<Boolean>>> {
    /**
     * A null first argument gives a pair taken wholly from the child; otherwise each null field of
     * it falls back to the child's field.
     */
    override fun invoke(
        t: MergePair<Function<Boolean>>?,
        childValue: MergePair<Function<Boolean>>
    ): MergePair<Function<Boolean>> {
        // Take the first value's label, or the child's if the first has none.
        val mergedBarcodeObject = t?.label ?: childValue.label

        // Take the first value's action, or the child's if the first has none.
        val mergedMantisModel = t?.action ?: childValue.action

        // Return a new MergePair containing the merged data
        return MergePair(mergedBarcodeObject, mergedMantisModel)
    }
}
