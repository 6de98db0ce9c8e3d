/*
 * Runs one Google Play services call for an account name. doExecute sends accountName to the bound
 * client's service through zzd, along with an AccountResultListener that holds this call.
 * createFailedResult supplies the result used when the call fails.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.account.zze;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.auth.zzal;
import com.google.android.gms.internal.auth.zzam;

public final class AccountTokenCall extends BaseImplementation.ApiMethodImpl {
    public final String accountName;

    public AccountTokenCall(zzal accountApi, Api api, GoogleApiClient googleApiClient, String accountName) {
        super(api, googleApiClient);
        this.accountName = accountName;
    }

    @Override
    public final Result createFailedResult(final Status status) {

        // The failure result carries only the status, with null as its second value.
        return new AccountCallResult(status, null);
    }

    @Override
    public final void doExecute(final Api.AnyClient anyClient) throws RemoteException {
        // The cast requires the client bound for this Api to be a zzam; any other client type
        // throws ClassCastException.
        zzam authClient = (zzam) anyClient;
        ((zze) authClient.getService()).zzd(new AccountResultListener(this), accountName);
    }

    @Override
    @KeepForSdk
    public final void setResult(Object obj) {
        super.setResult((Result) obj);
    }
}
