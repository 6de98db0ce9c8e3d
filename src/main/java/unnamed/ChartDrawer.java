/*
 * Adds two calls to ChartContent: draw, onto a canvas with a matrix, and prepareBounds, for a
 * content rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface ChartDrawer extends ChartContent {
    
    void draw(Canvas c, Matrix cacheValuesToDraw, final int drawOuterParts);
    
    void prepareBounds(RectF contentRect, Matrix trans, boolean forX);
    
}
