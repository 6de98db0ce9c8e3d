/*
 * Fixed corner shapes rounded with radii from 4 to 28 dp, plus a circle and a square-cornered
 * rectangle.
 */
package unnamed

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

internal object DimensionTokens {
  val compactPadding = RoundedCornerShape(12.0.dp)

  val largePadding = RoundedCornerShape(28.0.dp)

  val largeInset =
    RoundedCornerShape(28.0.dp, 28.0.dp, 0.0.dp, 0.0.dp)

  val mediumPadding = RoundedCornerShape(16.0.dp)

  /**
   * Corners run topStart, topEnd, bottomEnd, bottomStart, so this rounds the two end-side corners,
   * not the bottom ones.
   */
  val mediumBottomInset =
    RoundedCornerShape(0.0.dp, 16.0.dp, 16.0.dp, 0.0.dp)

  val mediumTopInset =
    RoundedCornerShape(16.0.dp, 16.0.dp, 0.0.dp, 0.0.dp)

  val shape = CircleShape

  val smallInset =
    RoundedCornerShape(4.0.dp, 4.0.dp, 0.0.dp, 0.0.dp)

  val smallPadding = RoundedCornerShape(4.0.dp)

  val tinyPadding = RoundedCornerShape(8.0.dp)

  val emptyPadding = RectangleShape
}
