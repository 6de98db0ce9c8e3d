/*
 * Final stage of the press animation: once the view has grown back to full size, it runs the click
 * action held by the given ScaleAnimatorListener, and skips it when that action is null.
 */
package unnamed;

import android.animation.Animator;

class ScaleResetListener implements Animator.AnimatorListener {

    private final ScaleAnimatorListener scaleAnimatorListener;

    public ScaleResetListener(ScaleAnimatorListener scaleAnimatorListener) {
        this.scaleAnimatorListener = scaleAnimatorListener;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (scaleAnimatorListener.clickAction != null) {
            scaleAnimatorListener.clickAction.onAction(scaleAnimatorListener.view);
        }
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
