/*
 * Second stage of the press animation started by AppUtils.animatePress: when the shrink ends, it
 * grows the view back to full size over 50 ms and hands itself to ScaleResetListener.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ScaleAnimatorListener implements Animator.AnimatorListener {

    /**
     * Package-visible so ScaleResetListener can read the view and the action.
     */
    final View view;
    final ClickAction clickAction;

    public ScaleAnimatorListener(View view, ClickAction clickAction) {
        this.view = view;
        this.clickAction = clickAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(50)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new ScaleResetListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing
    }
}
