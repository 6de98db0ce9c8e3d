// Stand-in for the skeleton-loading SDK (koleton) under the names the app's code uses for it
// (SkeletonFactory, SkeletonFactory2, SkeletonBuilder, RecyclerSkeleton, SkeletonHelper,
// SkeletonLoader2, SkeletonLoaderView); the SDK is not served by the registries here. Written
// from the app's calls, only those members, on top of the koleton stand-in (koleton.api.loadSkeleton / hideSkeleton):
// a target view is covered by a placeholder until it is hidden again.
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.view.View
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton

/** What to cover: the target view (layout, colour, shimmer and item count only shape the look). */
class SkeletonConfig(val target: View?)

/** Covers the configured target. */
class SkeletonLoader {
    fun load(config: SkeletonConfig) {
        config.target?.loadSkeleton()
    }
}

/** A placeholder bound to one view. */
class SkeletonLoader2(private val view: View) {
    fun show() {
        view.loadSkeleton()
    }

    fun showSkeleton() {
        view.loadSkeleton()
    }

    fun hide() {
        view.hideSkeleton()
    }

    fun hideSkeleton() {
        view.hideSkeleton()
    }
}

/** A placeholder block of its own in a layout: start() shows it covered while loading, stop() takes it away. */
class SkeletonLoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun start() {
        visibility = View.VISIBLE
        loadSkeleton()
    }

    fun stop() {
        hideSkeleton()
        visibility = View.GONE
    }
}

/** The placeholder of this view (shown by showSkeleton, taken away by hideSkeleton). */
fun View.skeleton(): SkeletonLoader2 = SkeletonLoader2(this)

object SkeletonFactory {
    @JvmStatic
    fun create(view: View): SkeletonLoader2 = SkeletonLoader2(view)

    @JvmStatic
    fun getSkeleton(view: View): SkeletonLoader2 = SkeletonLoader2(view)

    @JvmStatic
    fun createLoader(context: Context): SkeletonLoader = SkeletonLoader()

    @JvmStatic
    fun loaderFor(context: Context): SkeletonLoader = SkeletonLoader()
}

object SkeletonFactory2 {
    @JvmStatic
    fun skeletonLoader(context: Context): SkeletonLoader = SkeletonLoader()

    @JvmStatic
    fun createLoader(context: Context): SkeletonLoader = SkeletonLoader()
}

/** Builders of a view's placeholder. */
class SkeletonBuilder {
    open class Builder(context: Context, layout: Int = 0) {
        private var target: View? = null
        fun target(view: View) = apply { target = view }
        fun color(color: Int) = this
        fun shimmer(shimmer: Boolean) = this
        fun setItemCount(count: Int) = this
        fun build() = SkeletonConfig(target)
    }

    class SkeletonConfigBuilder(context: Context, layout: Int) : Builder(context, layout)
}

/** Builders of a list's placeholder rows. */
class RecyclerSkeleton {
    open class Builder(context: Context, layout: Int) {
        private var target: View? = null
        fun target(view: View) = apply { target = view }
        fun itemCount(count: Int) = this
        fun build() = SkeletonConfig(target)
    }

    class SkeletonBuilder(context: Context, layout: Int) : Builder(context, layout)
}

object SkeletonHelper {
    @JvmStatic
    fun hide(view: View) {
        view.hideSkeleton()
    }

    @JvmStatic
    fun hideSkeleton(view: View) {
        view.hideSkeleton()
    }
}
