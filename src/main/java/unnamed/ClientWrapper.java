/*
 * Implements zzmr by keeping the zzcl passed to its constructor in a public final field for
 * callers to read.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzcl;
import com.google.android.gms.internal.firebase_auth_api.zzmr;
import com.google.android.gms.internal.firebase_auth_api.zzms;

public final class ClientWrapper implements zzmr {
    public final zzcl client;

    public ClientWrapper(zzcl client, zzms listener) {
        this.client = client;
    }
}
