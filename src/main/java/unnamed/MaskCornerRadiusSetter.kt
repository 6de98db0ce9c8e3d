/*
 * Declares one method that takes a mask corner radius as a Float.
 */
package unnamed

abstract interface MaskCornerRadiusSetter {
    fun setMaskCornerRadius(radius: Float)
}
