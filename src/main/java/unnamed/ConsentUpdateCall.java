/*
 * Wraps one consent update as a call on the measurement service, keeping the service and the
 * consent bundle for later.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class ConsentUpdateCall extends com.google.android.gms.internal.measurement.a {
    public final Bundle consentParams;
    public final zzee service;

    public ConsentUpdateCall(zzee service, Bundle bundle) {
        super(service, true);
        this.service = service;
        this.consentParams = bundle;
    }

    @Override
    public final void a() throws RemoteException {
        // Fails with NullPointerException when zzee.zze returns null; otherwise sends the stored
        // bundle together with the inherited a field.
        Preconditions.checkNotNull(zzee.zze(this.service)).setConsent(this.consentParams, this.a);
    }
}
