package unnamed;

import android.view.View;

/**
 * Used to handle ViewEvents for Primary and Secondary Click.
 */
public interface ViewClickHandler extends ViewEventListener {

    /**
     * Used to handle primary click.
     *
     * @param view Clicked view.
     */
    void onPrimaryClick(View view);

    /**
     * used to handle secondary click.
     *
     * @param view Clicked view.
     */
    void onSecondaryClick(View view);

}
