/*
 * Renders a view hierarchy into an alpha-only mask bitmap, then paints that mask in one color onto
 * another canvas. Construction walks the tree: leaf views become rounded rectangles and TextViews
 * are laid out again as text. drawTo stamps the result at the origin.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.iterator

/**
 * The view must be a laid-out ViewGroup, because init casts it and the bitmap takes its current
 * width and height.
 */
class ViewSnapshotDrawer(val view: View, private val color: Int, private val cornerRadius: Float, size: Float) {

    private val paint by lazy { Paint().also { it.setColor(color) } }

    /**
     * Created lazily when init first touches canvas; ALPHA_8 keeps only coverage, and drawTo
     * supplies the color through paint.
     */
    private val bitmap by lazy { Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ALPHA_8) }

    private val canvas by lazy { Canvas(bitmap) }

    /**
     * Half of size, e.g. 4f for a size of 8f, passed on to createSpannable.
     */
    private val halfRadius by lazy { size / 2 }

    init {
        val drawPaint = Paint()
        // SRC mode overwrites mask pixels instead of blending, and anti-aliasing is on only when
        // corners are rounded.
        drawPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC))
        drawPaint.setAntiAlias(cornerRadius > 0f)
        drawRecursive(view, view as ViewGroup, drawPaint)
    }

    fun drawTo(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
    }

    private fun drawRecursive(view: View, root: ViewGroup, paint: Paint) {
        when (view) {
            is ViewGroup -> for (child in view) drawRecursive(child, root, paint)
            is TextView -> drawTextView(view, root)
            else -> drawViewBackground(view, root, paint)
        }
    }

    private fun drawTextContent(view: TextView, rect: Rect, paint: TextPaint) {
        val text = spannable {
            createSpannable(color, cornerRadius, halfRadius, view.text)
        }
        val end = text.length
        // This is the TextView's own paint, so the live view's paint color changes here too.
        paint.color = Color.TRANSPARENT
        val textLayout = StaticLayout.Builder.obtain(text, 0, end, paint, view.width)
            .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            .setIncludePad(view.includeFontPadding)
            .setMaxLines(view.lineCount)
            .build()
        canvas.save()
        canvas.translate(rect.left.toFloat(), rect.top.toFloat())
        textLayout.draw(canvas)
        canvas.restore()
    }

    private fun drawTextView(view: TextView, root: ViewGroup) {
        val rect = Rect()
        view.getDrawingRect(rect)
        // Converts the view's local rect into root coordinates so the shape lands at the matching
        // spot in the bitmap.
        root.offsetDescendantRectToMyCoords(view, rect)
        drawTextContent(view = view, rect = rect, paint = view.paint.apply { isAntiAlias = cornerRadius > 0f })
    }

    private fun drawViewBackground(view: View, root: ViewGroup, paint: Paint) {
        val rect = Rect()
        view.getDrawingRect(rect)
        root.offsetDescendantRectToMyCoords(view, rect)
        canvas.drawRoundRect(RectF(rect), cornerRadius, cornerRadius, paint)
    }
}
