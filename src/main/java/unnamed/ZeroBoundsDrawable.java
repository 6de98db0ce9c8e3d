/*
 * Animation layer that draws nothing and reports empty bounds. computeBounds lets AnimationHost
 * run its own computation and then zeroes the rectangle, and drawContent is empty.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public class ZeroBoundsDrawable extends AnimationHost {

        public ZeroBoundsDrawable(AnimationRenderer imageAsset, LayerModel layerModel) {
            super(imageAsset, layerModel);
        }

        @Override
        public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
            super.computeBounds(outBounds, parentMatrix, applyParents);
            // The reset follows the super call so it overwrites whatever the parent wrote, giving
            // 0, 0, 0, 0 every time.
            outBounds.set(0, 0, 0, 0);
        }

        @Override
        public void drawContent(Canvas canvas, Matrix parentMatrix, int alpha) {
            // Do nothing. We don't want to draw anything.
        }
    }
