/*
 * Both dispatch overrides have empty bodies, so neither call does anything.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas

class EmptyDrawView(context: Context) : oe1(context) {
    override fun dispatchGetDisplayList() {}
    override fun dispatchDraw(canvas: Canvas) {}
}
