package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Progress indicator placed in a screen's container while its content loads; it hides itself
 * once the container receives content of its own.
 */
class LoaderView(private val parent: ViewGroup) {

    private val progress = ProgressBar(parent.context)

    init {
        val holder = FrameLayout(parent.context)
        holder.addView(progress, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        parent.addView(holder, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parent.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(p: android.view.View?, child: android.view.View?) {
                if (child !== holder) {
                    parent.removeView(holder)
                    parent.setOnHierarchyChangeListener(null)
                }
            }

            override fun onChildViewRemoved(p: android.view.View?, child: android.view.View?) {}
        })
    }
}
