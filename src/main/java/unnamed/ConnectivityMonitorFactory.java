package unnamed;

import android.content.Context;
import android.util.Log;

/* Hands out a real connectivity monitor only when ACCESS_NETWORK_STATE is granted. */
public class ConnectivityMonitorFactory implements sp0 {
    @Override
    public rp0 a(Context context, rp0.a listener) {
        // A result of 0 (PERMISSION_GRANTED) means granted; any other result falls through to the
        // f44 monitor.
        boolean hasPermission = fs0.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        Log.isLoggable("ConnectivityMonitor", 3);
        if (hasPermission) {
            return new u31(context, listener);
        }
        return new f44();
    }
}
