/*
 * View helpers, mostly for moving a view into a shimmer container. Each wrap function gives the
 * container the view's id, layout params and translation. It then takes the view out of its
 * parent, adds it to the container with frame params from applyLayoutParams, appends the container
 * to the parent and applies the attributes. The other helpers list children, cache one
 * global-layout observer per view, check the parent, set visibility and test sizing.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a new list in index order, so later changes to the children do not show up in it.
 */
fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

fun View.resetTranslation() {
    translationX = 0f
    translationY = 0f
}

/**
 * Moves the offset rather than copying it: once the other view sits inside this one, leaving its
 * translation in place would apply the offset twice.
 */
fun View.copyTranslation(view: View) {
    translationX = view.translationX
    translationY = view.translationY
    view.resetTranslation()
}

fun RecyclerView.wrapRecyclerView(
    attributes: RecyclerShimmerAttributes
):RecyclerShimmerLayout {
    // With no parent, the container is still built but never attached.
    val parentView = parent as? ViewGroup
    val context = context
    val wrappedView = RecyclerShimmerLayout(context).apply {
        // The container takes over the id, so a lookup by that id finds the container, which is
        // checked before its children.
        id = this@wrapRecyclerView.id
        layoutParams = this@wrapRecyclerView.layoutParams
        // This also resets the RecyclerView's own translation to zero.
        copyTranslation(this@wrapRecyclerView)
    }

    // Removal must happen before adding the view to the container, because a view that still has a
    // parent cannot be added elsewhere.
    parentView?.removeView(this@wrapRecyclerView)
    // The container receives whatever IdGenerator.obtain returns for the wrapped view.
    IdGenerator.assign(wrappedView, IdGenerator.obtain(this@wrapRecyclerView))

    wrappedView.addView(this@wrapRecyclerView applyLayoutParams this@wrapRecyclerView.layoutParams)

    // addView without an index appends, so the container goes after the parent's existing
    // children.
    parentView?.addView(wrappedView)

    wrappedView.setAttributes(attributes)
    return wrappedView
}

fun View.wrapView(
    attributes: ViewShimmerAttributes,
): ViewShimmerLayout {
    val parentView = parent as? ViewGroup
    val shimmer = ViewShimmerLayout(context).also {
        // Runs on the wrapped view itself, not on the shimmer, because this inside also is the
        // outer view.
        clearFrameBackground()
        it.id = id
        it.layoutParams = layoutParams
        it.copyTranslation(this)
    }

    parentView?.removeView(this)
    IdGenerator.assign(shimmer, IdGenerator.obtain(this))

    shimmer.addView(this applyLayoutParams layoutParams)

    parentView?.addView(shimmer)

    shimmer.setAttributes(attributes)
    return shimmer
}

/**
 * Unlike wrapView, this leaves the text view's background untouched.
 */
fun TextView.wrapTextView(attributes: TextShimmerAttributes): ShimmerLayout {
    val parentView = parent as? ViewGroup
    val shimmer = ShimmerLayout(context).also {
        it.id = id
        it.layoutParams = layoutParams
        it.copyTranslation(this)
    }

    parentView?.removeView(this)
    IdGenerator.assign(shimmer, IdGenerator.obtain(this))

    shimmer.addView(this applyLayoutParams layoutParams)

    parentView?.addView(shimmer)

    shimmer.setAttributes(attributes)
    return shimmer
}

/**
 * The observer is cached in a view tag, so repeated calls reuse one instance; only the first call
 * registers it with the current ViewTreeObserver.
 */
fun View.getOrCreateLayoutListener(): GlobalLayoutObserver {

    var listener = this.getTag(ViewTagIds.globalLayoutObserver) as? GlobalLayoutObserver

    if (listener == null) {
        listener = GlobalLayoutObserver()
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        this.setTag(ViewTagIds.globalLayoutObserver, listener)
    }
    return listener
}

/**
 * Throws IllegalStateException with this message when the view has no parent.
 */
fun View.requireParent() = checkNotNull(parent) {
    "The view has not attach to any view"
}

/**
 * Throws ClassCastException if the parent is not a ViewGroup.
 */
fun View.requireParentGroup() = requireParent() as ViewGroup

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}


/**
 * && binds tighter than ||, so this is true if either dimension is wrap_content, or if both
 * measured sizes are positive; fixed params with a 100x0 measure give false.
 */
fun View.isSized(): Boolean =
    layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ||
            layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ||
            measuredWidth > 0 && measuredHeight > 0

fun View.isVisibleNow(): Boolean = visibility == View.VISIBLE


/**
 * The ViewGroup.LayoutParams overload is chosen, so only width and height are copied. When
 * isWrapContent() holds for a param dimension, the view's laid-out size replaces it, for example
 * 240 px. If that size also passes isWrapContent(), a ConstraintLayout source gets MATCH_PARENT
 * and any other source keeps that size.
 */
@Suppress("UNCHECKED_CAST")
infix fun <T: View> T.applyLayoutParams(source: ViewGroup.LayoutParams): T = apply {
    val params = FrameLayout.LayoutParams(source)
    if (params.width.isWrapContent()) {
        params.width = if (width.isWrapContent()) {
            when (source) {
                is ConstraintLayout.LayoutParams -> {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                else -> width
            }
        } else width
    }

    if (params.height.isWrapContent()) {
        params.height = if (height.isWrapContent()) {
            when (source) {
                is ConstraintLayout.LayoutParams -> {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                else -> height
            }
        } else height
    }
    layoutParams = params
} as T

/**
 * This only unregisters from the current ViewTreeObserver; the tag set by
 * getOrCreateLayoutListener stays as it is.
 */
fun View.removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

/**
 * Only FrameLayouts are made transparent; other views keep their background.
 */
fun View.clearFrameBackground() {
    if (this is FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }
}
