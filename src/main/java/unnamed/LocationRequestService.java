/*
 * Declares the one remote call that registers for location updates, given a zzda request, a
 * listener key, a boolean flag and a completion source.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

public interface LocationRequestService {
    void requestLocationUpdates(zzda request, ListenerHolder.ListenerKey listenerKey, boolean flag, TaskCompletionSource source) throws RemoteException;
}
