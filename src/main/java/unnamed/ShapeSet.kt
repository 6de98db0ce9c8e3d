/*
 * Gives five shape slots value semantics: two sets are equal only when every slot is equal, and
 * the hash combines all five.
 */
package unnamed

import androidx.compose.ui.graphics.Shape

/**
 * Set of shapes in five sizes, from extra small to extra large, with [ShapeDefaults] as defaults.
 */
class ShapeSet(
    val extraSmall: Shape = ShapeDefaults.ExtraSmall,
    val small: Shape = ShapeDefaults.Small,
    val medium: Shape = ShapeDefaults.Medium,
    val large: Shape = ShapeDefaults.Large,
    val extraLarge: Shape = ShapeDefaults.ExtraLarge
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShapeSet) return false
        if (extraSmall != other.extraSmall) return false
        if (small != other.small) return false
        if (medium != other.medium) return false
        if (large != other.large) return false
        if (extraLarge != other.extraLarge) return false
        return true
    }

    /**
     * Combines the five slot hashes in the same order that equals compares them, multiplying by 31
     * at each step, so equal sets always hash alike.
     */
    override fun hashCode(): Int {
        var result = extraSmall.hashCode()
        result = 31 * result + small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        result = 31 * result + extraLarge.hashCode()
        return result
    }

    /**
     * The printed name is Shapes, not ShapeSet.
     */
    override fun toString(): String {
        return "Shapes(extraSmall=$extraSmall, small=$small, medium=$medium, large=$large, extraLarge=$extraLarge)"
    }
}
