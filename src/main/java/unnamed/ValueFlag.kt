package unnamed

/**
 * Flag holding a value together with an active state.
 */
interface ValueFlag : ReadOnlyState<Any> {
    /**
     * The flag's value.
     */
    override val value: Any

    /**
     * Whether the flag is active.
     */
    val isActive: Boolean

    /**
     * Implementation of [ValueFlag] that reads from a [ValueState].
     */
    class LiveValueFlag(private val current: ValueState) : ValueFlag {
        /**
         * Reads through to current on every access, so state changes show here.
         */
        override val isActive: Boolean
            get() = current.isActive
        override val value: Any
            get() = current.value
    }

    /**
     * Immutable implementation of [ValueFlag]
     */
    class StaticValueFlag(
        override val value: Any,
        private val enabled: Boolean = true
    ) : ValueFlag {
        /**
         * enabled defaults to true, so a flag built from a value alone is active.
         */
        override val isActive: Boolean
            get() = enabled
    }
}
