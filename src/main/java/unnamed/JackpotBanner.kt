package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * Banner on the buy and gift screens telling how many jackpot tickets a purchase earns: the
 * configured image and message, added at the top of the given container.
 */
class JackpotBanner(parent: ViewGroup, text: String, imageUrl: String?) {

    val view: LinearLayout = LinearLayout(parent.context)

    init {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val padding = (12 * density).toInt()
        view.orientation = LinearLayout.HORIZONTAL
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(padding, padding, padding, padding)
        val icon = ImageView(context)
        val iconSize = (40 * density).toInt()
        view.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(context).load(imageUrl).into(icon)
        }
        val message = TextView(context)
        message.text = text
        message.setPadding(padding, 0, 0, 0)
        view.addView(message, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        parent.addView(
            view, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }
}
