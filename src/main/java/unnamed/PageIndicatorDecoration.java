/*
 * RecyclerView decoration that reserves space under each item and draws a centered row of page
 * dots over the list. Every adapter item gets an inactive ring. The first visible position from
 * the LinearLayoutManager gets the active color, and its swipe offset goes through an
 * accelerate-decelerate curve. Sizes are dp scaled by system density; highlighted mode uses
 * smaller, wider-spaced dots and a larger active ring.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import androidx.core.content.ContextCompat;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read from system resources rather than the context, and fixed once when the class loads.
     */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    public final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * A single paint serves both passes; its color is set at the start of each, so inactive rings
     * draw before the active one.
     */
    public final Paint paint = new Paint();
    public int bottomOffset = (int) (16 * DENSITY); // Affects padding between item view and indicators
    public float dotSize = 4 * DENSITY;    //Affects size of bullets indicating page.
    public float dotSpacing = 8 * DENSITY;
    public float strokeWidth = 4 * DENSITY;
    public Context context;
    public boolean highlighted = false;
    public final int activeColor;
    public final int inactiveColor;


    public PageIndicatorDecoration(Context context) {
        this.context = context;
        this.activeColor = ContextCompat.getColor(context, R.color.app_color);
        this.inactiveColor = ContextCompat.getColor(context, R.color.color_black_trans20);

        paint.setStrokeWidth(strokeWidth);
        // STROKE style draws the dots as rings rather than filled discs.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public PageIndicatorDecoration(Context context,int colorActive,int colorInactive){
        this.context = context;
        this.activeColor = ContextCompat.getColor(context,colorActive);
        this.inactiveColor = ContextCompat.getColor(context, colorInactive);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }



    public PageIndicatorDecoration(Context context,int colorActive,int colorInactive, Boolean isHighlighted){
        this.context = context;
        this.activeColor = ContextCompat.getColor(context,colorActive);
        this.inactiveColor = ContextCompat.getColor(context, colorInactive);
        this.highlighted = isHighlighted;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // At density 2, highlighted mode gives 4 px dots, 20 px spacing and a 2 px strokeWidth
        // field.
        if (isHighlighted){
           this.strokeWidth = 1 * DENSITY;
           this.dotSize = 2 * DENSITY;
           this.dotSpacing = 10 * DENSITY;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets the bottom offset plus 2 px; at density 2 that is 32 + 2 = 34 px.
        outRect.bottom = bottomOffset + 2;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The adapter must be set, or this call throws.
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = dotSize * itemCount;
        // Math.max keeps spacing at zero for an empty adapter.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // At density 2 with a 1080 px width and 5 items, 40 + 64 = 104 px, so the first dot center
        // is at 488.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - bottomOffset / 2F;

        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        //Find active page (which should be highlighted)
        int activePosition = layoutManager.findFirstVisibleItemPosition();

        // With no visible item, only the inactive rings are drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        activeChild.getRight();
        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition, progress);
    }


    public final void drawInactiveDots(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotSize + dotSpacing;

        paint.setColor(inactiveColor);
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw the line for every item
            if (highlighted) {
                // Highlighted rings use radius dotSize - 1 px, while normal rings use half of
                // dotSize so their diameter equals dotSize.
                c.drawCircle(start, indicatorPosY, dotSize - 1, paint);
            }
            else {
                c.drawCircle(start, indicatorPosY, dotSize / 2F, paint);
            }
            start += itemWidth;
        }
    }


    public final void drawActiveDot(Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition, float progress) {
        paint.setColor(activeColor);

        // With a 24 px step, position 2 puts the center 48 px past the first dot.
        float highlightStart = indicatorStartX + (dotSize + dotSpacing * 1) * highlightPosition;
        // Progress is exactly 0 only when the active item is aligned with no partial swipe.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            if (highlighted){
                // The 8 added here is in pixels, not dp; at density 2 a highlighted dotSize of 4
                // gives radius 6.
                c.drawCircle(highlightStart, indicatorPosY, (dotSize + 8) / 2F, paint);
            }
            else {
                c.drawCircle(highlightStart, indicatorPosY, dotSize / 2F, paint);
            }

        } else {
            // At progress 0.5 this point lies halfway between the current dot and the next one.
            float nextHighlightStart = indicatorStartX + (dotSize + dotSpacing*1) * highlightPosition + (dotSize + dotSpacing*1) * progress;
            if (highlighted){
                // Highlighted mode keeps the active ring at the current position during a swipe;
                // only normal mode draws at the moving point.
                c.drawCircle(highlightStart, indicatorPosY, (dotSize + 8) / 2F, paint);
            }
            else {
                c.drawCircle(nextHighlightStart, indicatorPosY, dotSize / 2F, paint);
            }
        }
    }
}
