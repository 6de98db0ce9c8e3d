/*
 * Base for location-settings API calls on a Google Play services client. It binds to zzbp.zzb with
 * the given client, turns a failure Status into a LocationSettingsResult with no settings states,
 * and casts delivered results to Result before passing them on.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.location.LocationSettingsResult;

public abstract class LocationSettingsApiMethod extends BaseImplementation.ApiMethodImpl {
    @Override
    public final Result createFailedResult(Status status) {
        return new LocationSettingsResult(status, null);
    }

    public LocationSettingsApiMethod(GoogleApiClient googleApiClient) {
        super(zzbp.zzb, googleApiClient);
    }

    @KeepForSdk
    @Override
    public final void setResult(Object result) {
        // A result that is not a Result throws ClassCastException here.
        super.setResult((Result) result);
    }
}
