// Stand-in for koleton (koleton.api), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package koleton.api

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import java.util.WeakHashMap

/** The placeholders now shown, by the view they cover. */
private val shownSkeletons = WeakHashMap<View, Skeleton>()

/** A grey rounded block drawn over the whole view (in its overlay), kept to the view's size. */
private class Skeleton(private val view: View) : View.OnLayoutChangeListener {
    private val placeholder = GradientDrawable().apply {
        setColor(Color.rgb(0xE3, 0xE3, 0xE3))
        cornerRadius = 8f * view.resources.displayMetrics.density
    }

    fun show() {
        fit()
        view.overlay.add(placeholder)
        view.addOnLayoutChangeListener(this)
    }

    fun hide() {
        view.removeOnLayoutChangeListener(this)
        view.overlay.remove(placeholder)
    }

    private fun fit() {
        placeholder.setBounds(0, 0, view.width, view.height)
    }

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        fit()
    }
}

/** Covers the view with a loading placeholder until hideSkeleton is called. */
fun View.loadSkeleton() {
    if (shownSkeletons.containsKey(this)) return
    shownSkeletons[this] = Skeleton(this).also { it.show() }
}

/** Takes the placeholder away again. */
fun View.hideSkeleton() {
    shownSkeletons.remove(this)?.hide()
}
