package unnamed

import android.widget.TextView

/**
 * Told when a number animation has settled on its final value.
 */
interface NumberAnimListener {
    fun onAnimationEnd(finalAnimValue: Int, textView: TextView)
}
