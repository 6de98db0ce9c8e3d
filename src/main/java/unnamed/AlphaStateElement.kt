/*
 * Keeps an alpha value in Compose state, starting at 1f; getAlpha reads it and setAlpha replaces
 * it.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

class AlphaStateElement : AlphaElement {
    val alphaState = mutableStateOf(1f)

    override fun getAlpha(): Float = alphaState.value

    fun setAlpha(alpha: Float) {
        alphaState.value = alpha
    }
}
