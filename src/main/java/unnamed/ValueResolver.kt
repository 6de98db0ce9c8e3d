/*
 * resolve takes an Int of flags and a block that receives a Check, and returns that block's
 * non-null result.
 */
package unnamed

interface ValueResolver {
    fun <T : Any> resolve(flags: Int, block: (Check) -> T): T

    interface Check {
        fun isComplete(): Boolean
    }

    class Flags {
        companion object {
            /**
             * Returns i unchanged, so FLAG_n equals n; FLAG_3 equals FLAG_1 or FLAG_2 bitwise, so
             * these values do not work as separate bits.
             */
            private fun toFlag(i: Int) = i

            val FLAG_1 = toFlag(1)
            val FLAG_2 = toFlag(2)
            val FLAG_3 = toFlag(3)
            val FLAG_4 = toFlag(4)
            val FLAG_5 = toFlag(5)
            val FLAG_6 = toFlag(6)
        }
    }
}
