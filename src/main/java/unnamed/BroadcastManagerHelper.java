package unnamed;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-app broadcast bus (login refresh, logout, home refresh ...): androidx
 * LocalBroadcastManager of the application.
 */
public final class BroadcastManagerHelper {

    private BroadcastManagerHelper() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
