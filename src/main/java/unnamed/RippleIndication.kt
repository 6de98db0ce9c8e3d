/*
 * A Compose Indication that draws ripples. It resolves the colour and alpha from the current
 * ripple theme, asks a subclass for the RippleInstance and feeds that instance the interaction
 * stream. Presses add a ripple, releases and cancels remove the ripple of their originating press,
 * and all other interactions go to handleInteraction. Equality rests on enabled, radius and the
 * colour State, so Compose can tell whether an indication changed.
 */
package unnamed

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.Dp

public abstract class RippleIndication(
    private val enabled: Boolean,
    private val radius: Dp,
    private val color: State<Color>,
) : Indication {
    @Composable
    override fun rememberUpdatedInstance(
        interactionSource: InteractionSource
    ): IndicationInstance {
        val theme = LocalRippleTheme.current
        // A colour that is unspecified falls back to the theme default. rememberUpdatedState keeps
        // the same State object while its value follows recomposition, so the instance always
        // reads the current colour.
        val colorState = rememberUpdatedState(
            if (color.value.isSpecified) { color.value } else { theme.defaultColor() }
        )
        val rippleAlpha = rememberUpdatedState(theme.rippleAlpha())

        val ripple = createRippleInstance(
            interactionSource,
            enabled,
            radius,
            colorState,
            rippleAlpha
        )
        // Keyed on ripple and interactionSource, so collection restarts when either changes and
        // the old collector is cancelled. The effect's coroutine scope is passed on for ripple
        // animations.
        LaunchedEffect(ripple, interactionSource) {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> {
                        ripple.addRipple(interaction, this)
                    }
                    is PressInteraction.Release -> {
                        ripple.removeRipple(interaction.press)
                    }
                    is PressInteraction.Cancel -> {
                        ripple.removeRipple((interaction.press))
                    }
                    else -> ripple.handleInteraction(interaction, this)
                }
            }
        }
        return ripple
    }

    /**
     * Creates the [RippleInstance] used for the given interaction source.
     */
    @Composable
    internal abstract fun createRippleInstance(
        interactionSource: InteractionSource,
        enabled: Boolean,
        radius: Dp,
        color: State<Color>,
        rippleAlpha: State<RippleAlpha>
    ): RippleInstance

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleIndication) return false
        if (enabled != other.enabled) return false
        if (radius != other.radius) return false
        // The State objects are compared, not their values, so two indications wrapping different
        // State holders of the same colour are unequal.
        if (color != other.color) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals with the usual 31 multiplier, so equal
        // indications hash alike.
        var result = enabled.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
