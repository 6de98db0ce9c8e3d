/*
 * Supplies corner sizes: one shared zero size reporting 0 px for any shape size and density, plus
 * percent and absolute factories.
 */
package unnamed

val ZeroCornerSize: CornerSize = object : CornerSize {
    override fun toPx(shapeSize: Long, density: Density): Float = 0.0f

    override fun toString(): String = "ZeroCornerSize"
}

fun percentCornerSize(percent: Int): CornerSize {
    return PercentCornerSize(percent)
}

fun absoluteCornerSize(size: Float): CornerSize {
    return AbsoluteCornerSize(size)
}
