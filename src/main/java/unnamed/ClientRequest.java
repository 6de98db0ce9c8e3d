/*
 * Executes a Plus API call by casting the connected client to zzh and passing itself to that
 * client's zza; a RemoteException propagates to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.plus.zzj;
import com.google.android.gms.plus.internal.zzh;

public final class ClientRequest extends PlusApiMethod {

    public ClientRequest(zzj zzj, GoogleApiClient apiClient) {
        super(apiClient, null);
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zzh) anyClient).zza(this);
    }
}
