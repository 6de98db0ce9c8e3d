package unnamed

interface TextInputHandler {
    /**
     * Edits arrive batched as lists through onEditCommand; IME actions arrive separately through
     * onImeActionPerformed.
     */
    fun startInput(
        value: TextFieldValue,
        imeOptions: ImeOptions,
        onEditCommand: (List<EditCommand>) -> Unit,
        onImeActionPerformed: (ImeAction) -> Unit
    )

    fun stopInput()

    fun updateSelection(
        oldValue: TextFieldValue,
        newValue: TextFieldValue
    )

    fun showKeyboard()

    fun hideKeyboard()

    /**
     * Provides new rectangle for the focused element.
     */
    fun notifyFocusedRect(rect: Rect) {
        // Default implementation does nothing.
    }
}
