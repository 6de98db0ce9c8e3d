package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The modal progress indicator shown while a request runs: a spinner with an optional message.
 * Screens either hold their own instance or use the one shared through the static calls
 * (show ... hide / dismiss).
 */
class LoadingDialog @JvmOverloads constructor(
    context: Context?,
    cancelable: Boolean,
    message: String? = null
) {

    /** None without a context (a screen already detached): show and dismiss then do nothing. */
    private val dialog: Dialog? = context?.let {
        Dialog(it).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            setContentView(content(it, message))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private val owner: Context? = context

    /** Shows the dialog unless its activity is already finishing. */
    @JvmName("showDialog")
    fun show() {
        val dialog = dialog ?: return
        val activity = owner as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        if (!dialog.isShowing) dialog.show()
    }

    @JvmName("dismissDialog")
    fun dismiss() {
        val dialog = dialog ?: return
        if (dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window was already detached with its activity.
                Logger3.logException(e)
            }
        }
    }

    fun showLoading() = show()

    fun hideLoading() = dismiss()

    companion object {

        private var shared: LoadingDialog? = null

        /** Shows the shared loader over the given screen, replacing one still open. */
        @JvmStatic
        fun show(context: Context?, cancelable: Boolean) = show(null, context, cancelable)

        @JvmStatic
        fun show(message: String?, context: Context?, cancelable: Boolean) {
            if (context == null) return
            dismiss()
            shared = LoadingDialog(context, cancelable, message).also { it.show() }
        }

        @JvmStatic
        fun setup(context: Context?, cancelable: Boolean) = show(null, context, cancelable)

        @JvmStatic
        fun prepare(context: Context?, cancelable: Boolean) = show(null, context, cancelable)

        /** A new loader for the screen, not yet shown. */
        @JvmStatic
        fun getInstance(context: Context?, cancelable: Boolean) = LoadingDialog(context, cancelable)

        @JvmStatic
        fun hide() = dismiss()

        @JvmStatic
        fun dismiss() {
            shared?.dismiss()
            shared = null
        }

        private fun content(context: Context, message: String?): LinearLayout {
            val density = context.resources.displayMetrics.density
            val padding = (24 * density).toInt()
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(context))
                if (!message.isNullOrEmpty()) {
                    addView(TextView(context).apply {
                        text = message
                        gravity = Gravity.CENTER
                        setTextColor(Color.WHITE)
                    })
                }
            }
        }
    }
}
