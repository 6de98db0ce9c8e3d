/*
 * Builds a Rect whose top-left corner is the unpacked offset and whose right and bottom edges add
 * the unpacked width and height.
 */
@file:JvmName("RectFactory")

package unnamed

import androidx.compose.ui.geometry.Rect

fun createRect(packedOffset: Long, packedSize: Long): Rect {
    val x = PackedOffset.x(packedOffset)
    val y = PackedOffset.y(packedOffset)

    return Rect(
        left = x,
        top = y,
        right = x + PackedSize.width(packedSize),
        bottom = y + PackedSize.height(packedSize)
    )
}
