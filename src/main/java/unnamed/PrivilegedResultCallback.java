/*
 * Bridges a zzd callback into a Task. A boolean reply completes the TaskCompletionSource with
 * setResult. A Status failure is wrapped in ApiException and delivered with trySetException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.fido2.Fido2PrivilegedApiClient;
import com.google.android.gms.internal.fido.zzd;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PrivilegedResultCallback extends zzd {
    public final TaskCompletionSource<Boolean> completionSource;

    public PrivilegedResultCallback(Fido2PrivilegedApiClient fido2PrivilegedApiClient, TaskCompletionSource<Boolean> taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void zzb(boolean z) throws RemoteException {
        // Unlike trySetException, setResult throws if the task has already completed, so a second
        // reply of either kind after this one would fail here.
        this.completionSource.setResult(Boolean.valueOf(z));
    }

    @Override
    public final void zzc(Status status) throws RemoteException {
        this.completionSource.trySetException(new ApiException(status));
    }
}
