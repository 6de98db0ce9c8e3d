/*
 * Routes connection events into static methods of a. Each callback runs under the lock returned by
 * a.j, which is released in a finally block so an exception cannot leave it held. Failure and
 * success take the same path, a.l then a.p, with success recorded as
 * ConnectionResult.RESULT_SUCCESS.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.a;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.common.api.internal.zay;

public final class ConnectionCallbacks implements zabz {
    public final a apiClient;

    public ConnectionCallbacks(a client, zay marker) {
        this.apiClient = client;
    }

    @Override // com.google.android.gms.common.api.internal.zabz
    public final void zaa(ConnectionResult connectionResult) {
        a.j(this.apiClient).lock();
        try {
            a.l(this.apiClient, connectionResult);
            a.p(this.apiClient);
        } finally {
            a.j(this.apiClient).unlock();
        }
    }

    @Override // com.google.android.gms.common.api.internal.zabz
    public final void zab(Bundle bundle) {
        a.j(this.apiClient).lock();
        try {
            a.l(this.apiClient, ConnectionResult.RESULT_SUCCESS);
            a.p(this.apiClient);
        } finally {
            a.j(this.apiClient).unlock();
        }
    }

    @Override // com.google.android.gms.common.api.internal.zabz
    public final void zac(int i, boolean z) {
        a.j(this.apiClient).lock();
        try {
            // The a.q result picks the branch. When it is true, the flag set through a.m is
            // cleared and the suspension goes to a.n. Otherwise the flag is set and the object
            // from a.h receives onConnectionSuspended with the same cause.
            if (a.q(this.apiClient)) {
                a.m(this.apiClient, false);
                a.n(this.apiClient, i, z);
                return;
            }
            a.m(this.apiClient, true);
            a.h(this.apiClient).onConnectionSuspended(i);
        } finally {
            a.j(this.apiClient).unlock();
        }
    }
}
