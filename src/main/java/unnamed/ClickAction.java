package unnamed;

import android.view.View;

/**
 * Work to run once the press animation of AppUtils.animatePress has finished.
 */
public interface ClickAction {
    void onAction(View view);
}
