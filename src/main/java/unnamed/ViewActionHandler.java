/*
 * Callback contract with three handlers, each given the touched View.
 */
package unnamed;

import android.view.View;

public interface ViewActionHandler {

    void onFirstView(View touchView);

    void onSecondView(View touchView);

    void onThirdView(View touchView);

}
