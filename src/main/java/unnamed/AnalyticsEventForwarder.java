/*
 * Filters measurement events and hands the selected ones to a listener. Events with a null origin
 * or the origin "crash" are dropped, the name must pass zzc.zzk, and each accepted event is
 * repacked into a bundle of name, timestampInMillis and params sent through onMessageTriggered
 * with code 3.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zzg;

/**
 * Forwards events from the app measurement service to the app.
 */
public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {

    public final zzg listener;

    public AnalyticsEventForwarder(zzg listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long creationTimestampMillis) {
        // The null test comes first, so equals is never called on a null origin.
        if (origin != null && !origin.equals("crash")) {
            if (zzc.zzk(name)) {
                Bundle parsedParams = new Bundle();
                parsedParams.putString("name", name);
                parsedParams.putLong("timestampInMillis", creationTimestampMillis);
                parsedParams.putBundle("params", params);
                zzg.zzd(listener).onMessageTriggered(3, parsedParams);
            }
        }
    }
}
