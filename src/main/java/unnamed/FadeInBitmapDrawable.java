/*
 * Shows a bitmap that fades in over the drawable it replaces during 200 ms, unless the image came
 * from the memory cache or the caller skips the fade. The start time is taken at construction.
 * Each draw computes progress from uptime, drawing the previous drawable underneath and the bitmap
 * at a partial alpha; once progress reaches 1 the previous drawable is released. While it is held,
 * alpha, color filter and bounds changes are passed on to it. An optional triangle in the top-left
 * corner is colored by the load source.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

public final class FadeInBitmapDrawable extends BitmapDrawable {
    private static final int FADE_DURATION = 200;

    /**
     * One paint shared by all instances; drawDebugIndicator sets its color before each use.
     */
    public static final Paint debugPaint = new Paint();

    /**
     * Full alpha last requested through setAlpha; the fade scales this value and restores it after
     * each partial draw.
     */
    public int alpha = 0xFF;

    public final boolean showDebugIndicator;
    public final float density;
    public Drawable previousDrawable;
    public boolean isTransitioning;
    public long startTimeMillis;
    public final ImageLoader.LoadSource loadedFrom;

    public FadeInBitmapDrawable(Context context, Bitmap bitmap, Drawable previousDrawable,
                         ImageLoader.LoadSource loadedFrom, boolean skipFade, boolean showDebugIndicator) {
        super(context.getResources(), bitmap);

        this.showDebugIndicator = showDebugIndicator;
        this.density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;

        final boolean isFromMemoryCache = loadedFrom == ImageLoader.LoadSource.MEMORY;
        // Without a fade, previousDrawable stays null, so draw and the forwarding setters leave it
        // out.
        if (!isFromMemoryCache && !skipFade) {
            this.previousDrawable = previousDrawable;
            isTransitioning = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * Open path through (x, y), (x + width, y) and (x, y + width); filled, it forms a right
     * triangle with legs of length width.
     */
    public static Path createTrianglePath(int p1x, int p1y, int width) {
        Path path = new Path();
        path.moveTo(p1x, p1y);
        path.lineTo(p1x + width, p1y);
        path.lineTo(p1x, p1y + width);
        return path;
    }

    public static void showBitmapWithFade(ImageView target, Context context, Bitmap bitmap, ImageLoader.LoadSource loadedFrom, boolean skipFade, boolean showDebugIndicator) {
        final Drawable previousDrawable = target.getDrawable();
        // Stops an animated placeholder before it becomes the faded-out layer, so it is drawn
        // frozen.
        if (previousDrawable instanceof Animatable) {
            ((Animatable) previousDrawable).stop();
        }

        final FadeInBitmapDrawable fadeInBitmapDrawable =
                new FadeInBitmapDrawable(context, bitmap, previousDrawable, loadedFrom, skipFade, showDebugIndicator);
        target.setImageDrawable(fadeInBitmapDrawable);
    }

    /**
     * Sets the drawable with no fade and starts it if it is animatable.
     */
    public static void setDrawableWithFade(ImageView target, Drawable drawable) {
        target.setImageDrawable(drawable);
        if (target.getDrawable() instanceof Animatable) {
            ((Animatable) target.getDrawable()).start();
        }
    }

    public void drawDebugIndicator(Canvas canvas) {
        debugPaint.setColor(Color.WHITE);
        // A white triangle is drawn first, then the colored one 1 dp smaller on top, leaving a
        // white edge; at density 2 the legs are 32 and 30 px.
        canvas.drawPath(createTrianglePath(0, 0, (int) (16 * density)), debugPaint);
        debugPaint.setColor(loadedFrom.debugColor);
        canvas.drawPath(createTrianglePath(0, 0, (int) (15 * density)), debugPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isTransitioning) {
            super.draw(canvas);
        } else {
            // Example: 100 ms after construction normalized is 0.5, so with alpha 255 the bitmap
            // is drawn at 127 over the previous drawable.
            float normalized = (float) (SystemClock.uptimeMillis() - startTimeMillis) / FADE_DURATION;
            if (normalized >= 1.0f) {
                isTransitioning = false;
                previousDrawable = null;
                super.draw(canvas);
            } else {
                if (previousDrawable != null) {
                    previousDrawable.draw(canvas);
                }

                int partialAlpha = (int) (alpha * normalized);
                // The partial alpha holds only for this draw and the requested alpha is restored
                // right after, so later draws and callers see the full value.
                super.setAlpha(partialAlpha);
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        }

        if (showDebugIndicator) {
            drawDebugIndicator(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (previousDrawable != null) {
            previousDrawable.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (previousDrawable != null) {
            previousDrawable.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (previousDrawable != null) {
            previousDrawable.setColorFilter(colorFilter);
        }
        super.setColorFilter(colorFilter);
    }

}
