package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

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

    /** A button in its own colours (0 or null keeps the theme's), starting enabled or not. */
    constructor(
        container: ViewGroup,
        text: String,
        listener: ButtonClickListener,
        @DrawableRes background: Int?,
        @ColorRes textColor: Int? = null,
        enabled: Boolean = true
    ) : this(container, text, listener) {
        setBackgroundAndTextColor(background ?: 0, textColor ?: 0)
        setButtonEnabled(enabled)
    }

    /** Spinner on, text off, presses ignored; the container is kept from taking presses too. */
    fun showLoader(container: ViewGroup) {
        loading = true
        button.text = ""
        progress.visibility = ProgressBar.VISIBLE
        container.isEnabled = false
    }

    /** The loading state in given colours: the spinner on [loaderBackground], the button on [background]. */
    fun showLoader(container: ViewGroup, icon: Drawable?, @DrawableRes loaderBackground: Int, @DrawableRes background: Int) {
        applyDrawables(icon, loaderBackground, background)
        showLoader(container)
    }

    /** Pressed look: the given colours (0 keeps the current ones) and the spinner while the request runs. */
    fun applyClickedStyle(
        container: ViewGroup,
        icon: Drawable? = null,
        @DrawableRes loaderBackground: Int = 0,
        @DrawableRes background: Int = 0,
        @ColorRes textColor: Int = 0
    ) {
        applyDrawables(icon, loaderBackground, background)
        setBackgroundAndTextColor(0, textColor)
        showLoader(container)
    }

    /** Idle look: the given colours (0 keeps the current ones), text shown, presses taken. */
    fun applyDefaultStyle(
        container: ViewGroup,
        icon: Drawable? = null,
        @DrawableRes loaderBackground: Int = 0,
        @DrawableRes background: Int = 0
    ) {
        applyDrawables(icon, loaderBackground, background)
        hideLoader(container)
    }

    fun setBackgroundAndTextColor(@DrawableRes background: Int, @ColorRes textColor: Int) {
        if (background != 0) button.setBackgroundResource(background)
        if (textColor != 0) button.setTextColor(ContextCompat.getColor(button.context, textColor))
    }

    private fun applyDrawables(icon: Drawable?, @DrawableRes loaderBackground: Int, @DrawableRes background: Int) {
        if (icon != null) button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        if (loaderBackground != 0) progress.setBackgroundResource(loaderBackground)
        if (background != 0) button.setBackgroundResource(background)
    }

    /**
     * Spinner on or off without touching the container. The form's state as its caller (RnEShortformFragment.setLoadingState) gives it: true once its
     * data has loaded and the form shows (the button ready and enabled), false while it loads (the spinner).
     */
    fun setLoading(isLoading: Boolean) {
        setButtonEnabled(isLoading)
        loading = !isLoading
        button.text = if (isLoading) buttonText else ""
        progress.visibility = if (isLoading) ProgressBar.GONE else ProgressBar.VISIBLE
    }

    fun setBackgroundDrawable(background: Drawable) {
        button.background = background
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
