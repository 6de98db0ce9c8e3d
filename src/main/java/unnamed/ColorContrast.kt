package unnamed

// Ratio of the other size's width to this size's width.
fun Long.componentRatio(other: Long): Float {
    return PackedSize.getWidth(other) / PackedSize.getWidth(this)
}

// Ratio of the other size's height to this size's height.
fun Long.luminanceRatio(other: Long): Float {
    return PackedSize.getHeight(other) / PackedSize.getHeight(this)
}

/**
 * The larger of the width and height ratios: this 100x50 and other 200x200 give 2 and 4, so 4;
 * minRatio gives 2.
 */
fun Long.maxRatio(other: Long): Float {
    return java.lang.Math.max(this.componentRatio(other), this.luminanceRatio(other))
}

fun Long.minRatio(other: Long): Float {
    return java.lang.Math.min(this.componentRatio(other), this.luminanceRatio(other))
}
