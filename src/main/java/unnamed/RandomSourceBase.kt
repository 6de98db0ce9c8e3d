/*
 * Adapts a java.util.Random, supplied by subclasses, to RandomSource by delegating each draw to
 * it.
 */
package unnamed

import java.util.Random

internal abstract class RandomSourceBase : RandomSource() {
    protected abstract val random: Random

    override fun nextBits(bitCount: Int): Int {
        return random.nextInt().takeUpperBits(bitCount)
    }

    override fun nextInt(): Int {
        return random.nextInt()
    }

    /**
     * Random.nextInt throws for until <= 0.
     */
    override fun nextInt(until: Int): Int {
        return random.nextInt(until)
    }
}
