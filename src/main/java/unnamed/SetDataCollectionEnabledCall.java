/*
 * Call object that, when a() runs, sets data collection on or off on the object zzee.zze returns
 * for the stored measurement.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

/**
 * Turns data collection on or off on the measurement service held by {@link zzee}.
 */
public final class SetDataCollectionEnabledCall extends com.google.android.gms.internal.measurement.a {
    public final boolean enabled;
    public final zzee measurement;

    public SetDataCollectionEnabledCall(zzee measurement, boolean enabled) {
        super(measurement, true);
        this.measurement = measurement;
        this.enabled = enabled;
    }

    @Override
    public final void a() throws RemoteException {
        // checkNotNull throws if zzee.zze returns null, so the flag is never skipped silently. A
        // RemoteException from the call propagates to a()'s caller.
        Preconditions.checkNotNull(zzee.zze(measurement)).setDataCollectionEnabled(enabled);
    }
}
