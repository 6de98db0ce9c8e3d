/*
 * Draws a darkened overlay with a see-through crop window, either a rounded rectangle or a circle,
 * plus optional guidelines at thirds. The constructor reads styled attributes, then init sizes the
 * window from the display metrics and stores its edges in CropEdge. onDraw's circle branch,
 * drawGuidelines and getImageBounds read the window back from CropEdge. The rectangle branch draws
 * from cropRect, a copy taken once in init. The window's placement comes from the display size and
 * minCropHeight rather than from this view's own size.
 */
package com.fenlanix.android.cropoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenlanix.android.photoview.PhotoViewHelper;

import unnamed.CropPaints;
import unnamed.CropEdge;
import unnamed.StyleableAttrIds;

public class CropOverlayView extends View implements PhotoViewHelper.ImageBoundsProvider {

    // Constants ///////////////////////////////////////////////////////////////////////////////////

    public final float defaultCornerRadius;
    public final int defaultMaxSize;
    public final boolean fixedAspectRatio;
    public final boolean fixedSize;
    public final int defaultMinWidth;
    public final int defaultMinHeight;
    public final int defaultBorderColor;
    public final int defaultBackgroundColor;
    // Member Variables ////////////////////////////////////////////////////////////////////////////

    public Paint backgroundPaint, borderPaint, gridPaint;
    public int maxWidth, maxHeight;

    @SuppressWarnings("FieldCanBeLocal")
    public final Context context;

    public Rect screenBounds;
    /**
     * The window rectangle used only by the rectangle branch of onDraw.
     */
    public RectF cropRect;

    public Path clipPath;

    /**
     * Both are read from attributes: cropCircle picks the circle branch in onDraw, and
     * showGuidelines adds the thirds grid.
     */
    public boolean cropCircle,
            showGuidelines;
    public int minCropWidth,
            minCropHeight,
            borderColor,
            backgroundColor;
    /**
     * In pixels, whether it comes from the attribute or from the converted default.
     */
    public float cornerRadius;

    // Constructor /////////////////////////////////////////////////////////////////////////////////

    public CropOverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.defaultCornerRadius = 6;
        this.fixedAspectRatio = false;
        this.fixedSize = false;
        this.defaultMinWidth = 100;
        this.defaultMinHeight = 50;
        this.defaultBorderColor = -1;
        this.defaultBackgroundColor = 0xB029303F;
        this.defaultMaxSize = 600;

        // These are placeholders until init overwrites both with the window width.
        this.maxWidth = defaultMaxSize;
        this.maxHeight = defaultMaxSize;

        this.context = context;

        // Attributes come from the AttributeSet with no default style; each index below is a
        // position in StyleableAttrIds.cropOverlayAttrs.
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                StyleableAttrIds.cropOverlayAttrs,
                0,
                0);

        try {
            showGuidelines = typedArray.getBoolean(3, false);
            cropCircle = typedArray.getBoolean(2, false);
            minCropWidth = typedArray.getDimensionPixelSize(
                    5,
                    defaultMinWidth);
            minCropHeight = typedArray.getDimensionPixelSize(
                    4,
                    defaultMinHeight);
            borderColor = typedArray.getColor(
                    0,
                    defaultBorderColor);
            backgroundColor = typedArray.getColor(
                    8,
                    defaultBackgroundColor);
            // The default converts 6 dp to pixels, so at density 3.0 it is 18 px; getDimension
            // also returns pixels, so onDraw uses cornerRadius as is.
            cornerRadius = typedArray.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultCornerRadius, context.getResources().getDisplayMetrics()));
        } finally {
            // Recycling in finally returns the array even when a read throws; any read after this
            // point would fail.
            typedArray.recycle();
        }

        // init must run after the reads because it uses minCropHeight, backgroundColor and
        // borderColor.
        init(context);
    }

    /**
     * Creates the paints and places the crop window: the full display width less a margin on each
     * side, 11% of the display height tall, and centred vertically.
     */
    public final void init(final Context context) {
        clipPath = new Path();

        int imageLeft;
        int imageTop;
        int imageRight;
        int imageBottom;

        // Example on a 1080x1920 display with minCropHeight 50: imageLeft 50, width 980 (also
        // maxWidth and maxHeight), cropWindowHeight (int)(1920*0.11)=211, imageTop 960-105=855,
        // imageBottom 1066, imageRight 1030.
        int measuredWidth = context.getResources().getDisplayMetrics().widthPixels;
        int measuredHeight = context.getResources().getDisplayMetrics().heightPixels;
        imageTop = measuredHeight / 2;
        // The horizontal margin on each side is taken from minCropHeight
        imageLeft = minCropHeight;
        int width = measuredWidth - imageLeft * 2;
        maxHeight = width;
        maxWidth = width;
        int cropWindowHeight = (int) (measuredHeight * 0.11);
        // Subtracting half the height centres the window on the display's midline; integer
        // division drops an odd pixel.
        imageTop = imageTop - cropWindowHeight / 2;
        minCropWidth = imageTop;
        imageBottom = cropWindowHeight + imageTop;
        imageRight = width + imageLeft;

        backgroundPaint = CropPaints.createBackgroundPaint(context);
        backgroundPaint.setColor(backgroundColor);

        borderPaint = CropPaints.createBorderPaint(context);
        borderPaint.setColor(borderColor);

        gridPaint = CropPaints.createGridPaint();

        // The edges are written to CropEdge before cropRect is built, since cropRect copies them.
        CropEdge.TOP.setCoordinate(imageTop);
        CropEdge.BOTTOM.setCoordinate(imageBottom);
        CropEdge.LEFT.setCoordinate(imageLeft);
        CropEdge.RIGHT.setCoordinate(imageRight);

        Rect imageRect = new Rect(
                imageLeft,
                imageTop,
                imageRight,
                imageBottom);

        screenBounds = new Rect(
                0,
                0,
                measuredWidth,
                measuredWidth);

        // A snapshot: if CropEdge coordinates change later, cropRect keeps these values.
        cropRect = new RectF(
                CropEdge.LEFT.getCoordinate(),
                CropEdge.TOP.getCoordinate(),
                CropEdge.RIGHT.getCoordinate(),
                CropEdge.BOTTOM.getCoordinate());

    }

    @Override
    public Rect getImageBounds() {
        // Returns a new Rect on each call, with the float edges truncated toward zero, so 855.9
        // becomes 855.
        return new Rect(
                (int) CropEdge.LEFT.getCoordinate(),
                (int) CropEdge.TOP.getCoordinate(),
                (int) CropEdge.RIGHT.getCoordinate(),
                (int) CropEdge.BOTTOM.getCoordinate()
        );

    }

    // View Methods ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The path is reused across draws; without the reset, each frame would add another shape
        // to it.
        clipPath.reset();

        // Draw the crop overlay
        if (cropCircle) {
            final float centerX = (CropEdge.LEFT.getCoordinate() + CropEdge.RIGHT.getCoordinate()) / 2f;
            final float centerY = (CropEdge.TOP.getCoordinate() + CropEdge.BOTTOM.getCoordinate()) / 2f;
            // The radius is half the width alone, so the circle ignores TOP and BOTTOM; with the
            // 980x211 window above it has radius 490 and extends past both.
            final float radius = (CropEdge.RIGHT.getCoordinate() - CropEdge.LEFT.getCoordinate()) / 2f;
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            //clipping out the cropped section of the edit view
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            // darken the clipped area
            canvas.drawColor(backgroundColor);
            // The clip still applies here, so only pixels outside the circle are drawn.
            canvas.drawCircle(centerX, centerY, radius, borderPaint);
        } else {
            // cornerRadius is already in pixels.
            float realCornerRadius = cornerRadius;
            // Unlike the circle branch, this uses cropRect rather than the current CropEdge
            // values.
            clipPath.addRoundRect(cropRect, realCornerRadius, realCornerRadius, Path.Direction.CW);
            //clipping out the cropped section of the edit view
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            // darken the clipped area
            canvas.drawColor(backgroundColor);
            canvas.drawRoundRect(cropRect, realCornerRadius, realCornerRadius, borderPaint);
        }

        if (showGuidelines) {
            drawGuidelines(canvas);
        }

    }

    public final void drawGuidelines(final Canvas canvas) {
        final float left = CropEdge.LEFT.getCoordinate();
        final float top = CropEdge.TOP.getCoordinate();
        final float right = CropEdge.RIGHT.getCoordinate();
        final float bottom = CropEdge.BOTTOM.getCoordinate();
        // Each line sits one third in from an edge; a width of 980 from CropEdge gives lines at
        // 50+326.7=376.7 and 1030-326.7=703.3.
        final float oneThirdCropWidth = CropEdge.getWidth() / 3;

        final float x1 = left + oneThirdCropWidth;
        canvas.drawLine(
                x1,
                top,
                x1,
                bottom,
                gridPaint);
        final float x2 = right - oneThirdCropWidth;
        canvas.drawLine(
                x2,
                top,
                x2,
                bottom,
                gridPaint);

        // Rows work the same way: a height of 211 gives lines at 855+70.3=925.3 and
        // 1066-70.3=995.7.
        final float oneThirdCropHeight = CropEdge.getHeight() / 3;

        final float y1 = top + oneThirdCropHeight;
        canvas.drawLine(
                left,
                y1,
                right,
                y1,
                gridPaint);
        final float y2 = bottom - oneThirdCropHeight;
        canvas.drawLine(
                left,
                y2,
                right,
                y2,
                gridPaint);
    }


}
