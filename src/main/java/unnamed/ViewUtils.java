package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Expand / collapse and scroll helpers of the settings, stepper and widget screens; the
 * animations are those of ViewAnimations.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void expand(View view) {
        ViewAnimations.INSTANCE.expand(view);
    }

    public static void collapse(View view) {
        ViewAnimations.INSTANCE.collapse(view);
    }

    public static void scrollToChild(ScrollView scrollView, View child) {
        ViewAnimations.INSTANCE.smoothScrollToView(scrollView, child);
    }

    public static void scrollToNestedChild(NestedScrollView scrollView, View child) {
        ViewAnimations.INSTANCE.smoothScrollToView(scrollView, child);
    }

    /** Scrolls a horizontally scrolling tab strip so that the tab view is in sight. */
    public static void scrollToTab(HorizontalScrollView tabs, View tab) {
        if (tabs == null || tab == null) {
            return;
        }
        int left = tab.getLeft();
        Object parent = tab.getParent();
        while (parent instanceof View && parent != tabs) {
            left += ((View) parent).getLeft();
            parent = ((View) parent).getParent();
        }
        tabs.smoothScrollTo(Math.max(0, left - (tabs.getWidth() - tab.getWidth()) / 2), 0);
    }
}
