/*
 * Returns the layer unchanged at full opacity, otherwise applies a clipped alpha layer.
 */
package unnamed

import androidx.compose.ui.graphics.graphicsLayer

internal fun GraphicsLayer.applyAlpha(alpha: Float) =
    if (alpha == 1f) this
    else graphicsLayer(alpha = alpha, clip = true);
