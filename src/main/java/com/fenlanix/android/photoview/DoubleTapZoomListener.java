/*
 * Cycles an image's zoom on double tap from below medium to medium, then to maximum, then back to
 * minimum, and on a confirmed single tap resets the controller's matrix and scale limits. Both
 * taps go through a replaceable ImageZoomController; when it is null each returns false and leaves
 * the event unhandled.
 */
package com.fenlanix.android.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapZoomListener implements GestureDetector.OnDoubleTapListener {

    public ImageZoomController zoomController;

    public DoubleTapZoomListener(ImageZoomController zoomController) {
        setZoomController(zoomController);
    }

    public void setZoomController(ImageZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (zoomController == null)
            return false;
        try {
            float scale = zoomController.getScale();
            float x = e.getX();
            float y = e.getY();

            // With minimum 1, medium 1.75 and maximum 3, a scale of 1.2 goes to 1.75, 2 goes to 3,
            // and 3 returns to 1, each animated around the tap point.
            if (scale < zoomController.getMediumScale())
                zoomController.setScale(zoomController.getMediumScale(), x, y, true);
            else if (scale >= zoomController.getMediumScale() && scale < zoomController.getMaximumScale())
                zoomController.setScale(zoomController.getMaximumScale(), x, y, true);
            else
                zoomController.setScale(zoomController.getMinimumScale(), x, y, true);
        } catch (ArrayIndexOutOfBoundsException e1) {
            // Ignored; the double tap is still consumed
        }

        // True even when the scale change threw, so the double tap is always consumed once a
        // controller exists.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (zoomController == null)
            return false;
        zoomController.resetCurrentMatrix();
        zoomController.resetMinScale();
        zoomController.resetMaxScale();
        // Returns false after resetting, so the single tap still counts as unhandled.
        return false;
    }
}
