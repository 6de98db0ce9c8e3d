/*
 * Process-wide singleton holding one optional focus flag: d sets it, f reads it, and
 * clearFocusState returns it to unset, after which hasFocusState is false again.
 */
package unnamed

object FocusStateHolder : androidx.compose.ui.focus.e {

    // 存储焦点状态，默认 null（尚未设置）
    private var focusState: Boolean? = null

    override fun d(value: Boolean) {
        focusState = value
    }

    // 获取当前焦点状态
    override fun f(): Boolean {
        // Throws IllegalStateException if read before any call to d, or after clearFocusState.
        return focusState ?: throw IllegalStateException("Required value was null.")
    }

    // 检查是否已设置焦点状态
    fun hasFocusState(): Boolean = focusState != null

    // 重置状态
    fun clearFocusState() {
        focusState = null
    }
}
