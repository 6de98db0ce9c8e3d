package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton

/**
 * The full-width call-to-action button that form screens add to a container: pressing it tells
 * the listener (with the button's text); while a request runs it shows a spinner instead of the
 * text and ignores presses.
 */
class ActionButton(
    container: ViewGroup,
    text: String,
    private val listener: ButtonClickListener
) {

    private val button = AppCompatButton(container.context)
    private val progress = ProgressBar(container.context)
    private var loading = false
    private var buttonText: String = text

    init {
        val frame = FrameLayout(container.context)
        button.text = text
        button.isAllCaps = false
        button.setOnClickListener {
            if (!loading && button.isEnabled) listener.onItemClicked(buttonText)
        }
        frame.addView(button, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        progress.visibility = ProgressBar.GONE
        frame.addView(progress, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        container.addView(frame, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Spinner on, text off, presses ignored; the container is kept from taking presses too. */
    fun showLoader(container: ViewGroup) {
        loading = true
        button.text = ""
        progress.visibility = ProgressBar.VISIBLE
        container.isEnabled = false
    }

    fun hideLoader(container: ViewGroup) {
        loading = false
        button.text = buttonText
        progress.visibility = ProgressBar.GONE
        container.isEnabled = true
    }

    /** Back to the idle state after a request, whatever it answered. */
    fun resetState(container: ViewGroup) = hideLoader(container)

    fun isLoading(): Boolean = loading

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.5f
    }

    fun setDisabled(disabled: Boolean) = setButtonEnabled(!disabled)

    fun setButtonVisible(visible: Boolean) {
        button.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    fun setButtonText(text: String) {
        buttonText = text
        if (!loading) button.text = text
    }

    fun getButtonText(): String = buttonText
}
