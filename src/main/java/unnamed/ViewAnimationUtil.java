package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Show / hide, expand / collapse, scroll and pulse animations of the form screens; expand,
 * collapse and scrolling are those of ViewAnimations.
 */
public final class ViewAnimationUtil {

    private ViewAnimationUtil() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void expand(View view) {
        ViewAnimations.INSTANCE.expand(view);
    }

    public static void collapse(View view) {
        ViewAnimations.INSTANCE.collapse(view);
    }

    public static void scrollTo(ScrollView scrollView, View child) {
        ViewAnimations.INSTANCE.smoothScrollToView(scrollView, child);
    }

    public static void scrollToTab(HorizontalScrollView tabs, View tab) {
        ViewUtils.scrollToTab(tabs, tab);
    }

    /**
     * Grows and fades the view in from its centre over the duration; position is the index of
     * the step being animated, which staggers the start by a tenth of the duration per step.
     */
    public static void animateIn(View view, long duration, int position, Animation.AnimationListener listener) {
        view.startAnimation(pulse(0f, 1f, duration, position, listener));
    }

    /** The reverse of animateIn: shrinks and fades the view out. */
    public static void animateOut(View view, long duration, int position, Animation.AnimationListener listener) {
        view.startAnimation(pulse(1f, 0f, duration, position, listener));
    }

    private static Animation pulse(float from, float to, long duration, int position,
                                   Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(duration);
        set.setStartOffset(Math.max(0, position) * duration / 10);
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        return set;
    }
}
