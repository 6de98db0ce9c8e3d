package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The object the web screens hand to their WebView as the "Android" JavaScript interface. It holds
 * the hosting activity weakly, so a page kept alive by the WebView does not keep a finished
 * activity in memory.
 */
public class AndroidJsBridge {

    private final WeakReference<Activity> activityRef;

    public AndroidJsBridge(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
