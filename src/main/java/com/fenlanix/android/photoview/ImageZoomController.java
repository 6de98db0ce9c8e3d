package com.fenlanix.android.photoview;

/**
 * The zoom state of an image that double taps step through: the current scale, the three scale
 * levels, and resetting to the start.
 */
public interface ImageZoomController {
    float getScale();

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    void setScale(float scale, float focalX, float focalY, boolean animate);

    void resetCurrentMatrix();

    void resetMinScale();

    void resetMaxScale();
}
