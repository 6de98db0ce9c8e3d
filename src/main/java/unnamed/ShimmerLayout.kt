/*
 * Shows a skeleton placeholder over this layout's content. While it is shown, every visible leaf
 * view underneath is made invisible and remembered, an optional text view gets placeholder text,
 * and a ViewSnapshotDrawer paints in onDraw. Work waits until onLayout reports a non-zero size,
 * and each layout pass re-applies showSkeleton while the flag is set. hideSkeleton reverses these
 * steps, restoring the saved text and views.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class ShimmerLayout(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SkeletonBase(ctx, attrs, defStyle) {

    override var isSkeletonShown: Boolean = false

    /**
     * True only after a layout pass with positive width and height; until then setupShimmer and
     * showSkeleton skip their view work.
     */
    private var laidOut = false

    /**
     * Holds only views that were visible when collected; they are made invisible as they are
     * added, so repeated showSkeleton calls add no duplicates.
     */
    private val shimmerViews = ArrayList<View>()

    private var drawable: ViewSnapshotDrawer? = null
    private var originalText = ""

    /**
     * The text is saved before any placeholder is written so hideSkeleton can put it back, and
     * assigning non-null attributes rebuilds the shimmer immediately.
     */
    var attributes: ShimmerAttributes? = null
        set(value) {
            field = value
            originalText = value?.textView()?.text.toString()
            value?.let { setupShimmer() }
        }

    private fun collectView(v: View) {
        if (v.isVisible()) {
            v.invisible()
            shimmerViews.add(v)
        }
    }

    /**
     * Recurses through groups and collects only leaf views, so the container views themselves stay
     * visible.
     */
    private fun collectViews(v: View) {
        if (v is ViewGroup) {
            v.views().forEach { collectViews(it) }
        } else
            collectView(v)

    }

    override fun hideSkeleton() {
        isSkeletonShown = false
        restoreText()

        if (childCount > 0) {
            shimmerViews.forEach { it.visible() }
            shimmerViews.clear()
            hideShimmer()
            drawable = null
        }
    }

    override fun showSkeleton() {
        isSkeletonShown = true
        setPlaceholderText()
        // Before the first sized layout only the placeholder text is applied; onLayout calls back
        // here once the size is known.
        if (laidOut && childCount > 0) {
            collectViews(this)
            setupShimmer()
        }
    }

    fun setupShimmer() {
        if (laidOut) {
            attributes?.let {
                // A missing shimmer setting turns the effect off, but the snapshot drawable is
                // still created.
                if (!it.hasShimmer()) hideShimmer() else setShimmer(it.shimmer())
                drawable = ViewSnapshotDrawer(
                    this,
                    it.color(),
                    it.cornerRadius(),
                    it.halfRadius()
                )
            }
        }
    }

    private fun restoreText() {
        attributes?.textView()?.text = originalText
    }

    private fun setPlaceholderText() {
        attributes?.let { it.textView()?.text = Placeholders.textFor(it.placeholder()) }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let { drawable?.drawTo(it) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        laidOut = width > 0 && height > 0
        if (isSkeletonShown) showSkeleton()
    }
}
