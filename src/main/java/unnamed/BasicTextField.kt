/*
 * Lets callers edit a plain String while selection and IME composition live in a remembered
 * TextFieldValue that CoreTextField edits. On each recomposition the caller's text is merged into
 * that state. A SideEffect stores the merged value back if merging moved the selection or
 * composition. Edits from CoreTextField update the state and reach onValueChange only when their
 * text differs from the last text seen. With singleLine set, line limits are forced to one and
 * soft wrap is turned off.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Text field that edits a plain [String]. Selection and composition are kept in an internal
 * [TextFieldValue] state, and [onValueChange] is only called when the text itself changes.
 */
@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cursorBrush: Brush = SolidColor(Color.Black),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        @Composable { innerTextField -> innerTextField() }
) {
    // Remembered without a key, so selection and composition persist when value changes; value
    // only seeds the first text.
    val state = remember { mutableStateOf(TextFieldValue(value)) }
    // Takes the caller's text but keeps the stored selection and composition, so the caller always
    // decides the displayed text.
    val textFieldValue = state.value.copy(text = value)

    // Runs after a successful composition, so the state is written outside composition. It writes
    // only when merging the caller's text altered the selection or composition.
    SideEffect {
        if (state.value.selection != textFieldValue.selection ||
            state.value.composition != textFieldValue.composition
        ) {
            state.value = textFieldValue
        }
    }

    // Keyed on value, so it resets to the caller's latest text. For example, with value "ab",
    // typing "c" gives "abc", which differs, so onValueChange("abc") runs. Moving the cursor keeps
    // "ab", so only the state updates.
    val lastText = remember(value) { mutableStateOf(value) }
    val keyboardOptionsState = keyboardOptions.toImeOptions(singleLine = singleLine)

    CoreTextField(
        value = textFieldValue,
        onValueChange = { newTextFieldValueState ->
            state.value = newTextFieldValueState
            val lastTextValue = lastText.value == newTextFieldValueState.text
            lastText.value = newTextFieldValueState.text

            if (!lastTextValue) {
                onValueChange(newTextFieldValueState.text)
            }
        },
        imeOptions = keyboardOptionsState,
        modifier = modifier,
        keyboardActions = keyboardActions,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        softWrap = !singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        minLines = if (singleLine) 1 else minLines,
        cursorBrush = cursorBrush,
        decorationBox = decorationBox
    )
}
