/*
 * Moves a view along a circle of the given radius around the view's own centre. initialize() must
 * run first: it sets the centre from the view's left and top edges plus half its size, and seeds
 * the previous point there. Each applyTransformation() call then finds the current point on the
 * circle and translates by the difference from the previous point, storing that point for the next
 * frame.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircularTranslateAnimation extends Animation {

    public final float radius;
    public final View view;


    public float centerX;
    public float centerY;

    public float previousX;
    public float previousY;

    public float deltaX;
    public float deltaY;

    public CircularTranslateAnimation(View view,
            float radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // At time zero no angle is computed; the last stored delta is reapplied, which is 0,0
        // before any non-zero frame.
        if (interpolatedTime == 0) {
            t.getMatrix().setTranslate(deltaX, deltaY);
            return;
        }

        // The angle starts at 90 degrees. For example, time 0.25 gives (90+90)%360 = 180 degrees,
        // so x = centerX - radius.
        float degrees = (interpolatedTime * 360 + 90f) % 360;
        float radians = (float) Math.toRadians(degrees);
        float x = (float) (centerX + radius * Math.cos(radians));
        float y = (float) (centerY + radius * Math.sin(radians));

        // The delta is previous minus current, so it is the negated step since the last frame, not
        // an offset from the centre.
        deltaX = previousX - x;
        deltaY = previousY - y;

        previousX = x;
        previousY = y;

        t.getMatrix().setTranslate(deltaX, deltaY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        final int halfWidth = width / 2;
        final int halfHeight = height / 2;

        centerX = view.getLeft() + halfWidth;
        centerY = view.getTop() + halfHeight;

        previousX = centerX;
        previousY = centerY;
    }
}
