/*
 * Asks the object returned by zzee.zze for the cached app instance id and hands it the stored zzbz
 * callback. b() instead completes that same callback with null.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class CachedAppInstanceIdTask extends com.google.android.gms.internal.measurement.a {
    public final zzee service;
    public final zzbz callback;

    public CachedAppInstanceIdTask(zzee service, zzbz callback) {
        super(service, true);
        this.service = service;
        this.callback = callback;
    }

    @Override // com.google.android.gms.internal.measurement.a
    public final void a() throws RemoteException {
        // checkNotNull throws NullPointerException when zzee.zze returns null, so the callback is
        // never passed on in that case.
        Preconditions.checkNotNull(zzee.zze(this.service)).getCachedAppInstanceId(this.callback);
    }

    @Override // com.google.android.gms.internal.measurement.a
    public final void b() {
        this.callback.zzd(null);
    }
}
