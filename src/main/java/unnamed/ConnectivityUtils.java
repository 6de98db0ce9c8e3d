package unnamed;

import android.content.Context;

/**
 * The connectivity check of NetworkUtils2, under the name BaseActivity uses.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
