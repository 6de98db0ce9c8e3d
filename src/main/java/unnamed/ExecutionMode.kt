/*
 * Wraps an Int as a typed mode with three named values, Blocking, Optional and Async; toString
 * prints any other value as Invalid.
 */
package unnamed

@JvmInline
value class ExecutionMode(private val value: Int) {
    override fun toString(): String {
        return when {
            this == Blocking -> "Blocking"
            this == Optional -> "Optional"
            this == Async -> "Async"
            else -> "Invalid(value=$value)"
        }
    }

    companion object {
        val Blocking = ExecutionMode(0)

        val Optional = ExecutionMode(1)

        val Async = ExecutionMode(2)
    }
}
