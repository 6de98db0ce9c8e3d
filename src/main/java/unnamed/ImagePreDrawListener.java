/*
 * Holds back an image request until its ImageView has a laid-out size. The constructor listens for
 * attach events, each attach adds a pre-draw listener, and the first pre-draw with a positive
 * width and height removes both listeners and runs the request sized to that view. cancel calls
 * a() on the request and removes the listeners early. The view is kept only through a
 * WeakReference.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/* Waits until the target view has a size, then issues the request with that width and height. */
public class ImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final wk5 request;
    public final WeakReference<ImageView> viewRef;

    public ImagePreDrawListener(wk5 request, ImageView imageView, ia0 requestOptions) {
        this.request = request;
        this.viewRef = new WeakReference<>(imageView);
        imageView.addOnAttachStateChangeListener(this);
        // A view already in a window gets no further attach callback, so the pre-draw listener is
        // added here directly.
        if (imageView.getWindowToken() != null) {
            onViewAttachedToWindow(imageView);
        }
    }

    public void cancel() {
        this.request.a();
        ImageView imageView = this.viewRef.get();
        if (imageView == null) {
            return;
        }
        this.viewRef.clear();
        imageView.removeOnAttachStateChangeListener(this);
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(this);
        }
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        ImageView imageView = this.viewRef.get();
        if (imageView != null) {
            ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                // Before layout the size is 0, so the listener stays registered and waits for a
                // later pre-draw.
                if (width > 0 && height > 0) {
                    imageView.removeOnAttachStateChangeListener(this);
                    viewTreeObserver.removeOnPreDrawListener(this);
                    // Once cleared, a later cancel only calls a() on the request, because the null
                    // view makes it return early.
                    this.viewRef.clear();
                    this.request.i().h(width, height).e(imageView, null);
                }
            }
        }
        // Returning true lets the current draw go ahead whether or not the request ran.
        return true;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
