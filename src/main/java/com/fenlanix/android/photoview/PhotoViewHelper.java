package com.fenlanix.android.photoview;

import android.graphics.Rect;

/**
 * Hooks between the zoomable image and what lies over it.
 */
public class PhotoViewHelper {

    /**
     * Something over the image (the crop window) that bounds where the image may be moved.
     */
    public interface ImageBoundsProvider {
        Rect getImageBounds();
    }
}
