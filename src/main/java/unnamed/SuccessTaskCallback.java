/*
 * Task callback that runs the base zzb handling of the status code and bundle first, then
 * completes its task source with a null result.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class SuccessTaskCallback extends TaskCallback {
    public SuccessTaskCallback(ServiceClient delegate, TaskCompletionSource source) {
        super(delegate, source);
    }

    @Override
    public final void zzb(int statusCode, Bundle data) throws RemoteException {
        super.zzb(statusCode, data);
        taskCompletionSource.trySetResult(null);
    }
}
