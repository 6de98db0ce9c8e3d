package unnamed

/**
 * A [ValueHolder] whose value can also be written.
 */
interface EditableValue<T> : ValueHolder<T>, MessageChannel<T> {

    /**
     * Overridden as var so the value can be assigned through this interface.
     */
    override var value: T

    /**
     * Compares two values for equivalence.
     */
    fun isEquivalent(left: T, right: T): Boolean
}
