package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * A notification the app posts itself: display builds and shows it, opening the given intent (or
 * the app's start screen) when tapped.
 */
public abstract class BaseNotification {

    public abstract void display(Context context, Intent... intentArray);
}
