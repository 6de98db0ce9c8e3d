package com.fenlanix.android.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card container: draws a white rounded background with a soft shadow around it and lays its
 * children out on the card. The shadow margin is the room left around the card for the shadow.
 */
public class ShadowView extends FrameLayout {

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cardPath = new Path();
    private final RectF cardRect = new RectF();
    private final float[] cornerRadii = new float[8];
    private float shadowRadius;
    private int shadowColor = Color.argb(40, 0, 0, 0);
    private int marginLeft, marginTop, marginRight, marginBottom;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        shadowRadius = 6 * density;
        int margin = (int) (8 * density);
        setCornerRadius(8 * density, 8 * density, 8 * density, 8 * density);
        cardPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setShadowMargin(margin, margin, margin, margin);
    }

    public void setShadowMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        setPadding(left, top, right, bottom);
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = cornerRadii[1] = topLeft;
        cornerRadii[2] = cornerRadii[3] = topRight;
        cornerRadii[4] = cornerRadii[5] = bottomRight;
        cornerRadii[6] = cornerRadii[7] = bottomLeft;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        cardRect.set(marginLeft, marginTop, getWidth() - marginRight, getHeight() - marginBottom);
        cardPath.reset();
        cardPath.addRoundRect(cardRect, cornerRadii, Path.Direction.CW);
        // The shadow falls a little below the card, as if lit from above.
        cardPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, shadowColor);
        canvas.drawPath(cardPath, cardPaint);
        super.onDraw(canvas);
    }
}
