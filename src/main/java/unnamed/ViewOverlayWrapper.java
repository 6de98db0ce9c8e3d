/*
 * Adapts ViewOverlayImpl to the platform ViewOverlay. The view's overlay is fetched once in the
 * constructor, and add and remove pass drawables straight to it, so they are drawn over that view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

import com.google.android.material.internal.ViewOverlayImpl;

/**
 * Adds and removes drawables on a view's overlay.
 */
public class ViewOverlayWrapper implements ViewOverlayImpl {

    public final ViewOverlay overlay;

    public ViewOverlayWrapper(View view) {
        overlay = view.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }
}
