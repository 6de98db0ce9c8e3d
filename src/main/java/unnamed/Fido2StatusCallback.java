/*
 * Links a Play services FIDO2 status callback to a Task: when a status and pending intent arrive,
 * the stored TaskCompletionSource is completed from them.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Fido2StatusCallback extends zzq {
        public final TaskCompletionSource completionSource;

        public Fido2StatusCallback(Fido2ApiClient client, TaskCompletionSource completionSource) {
            this.completionSource = completionSource;
        }

        /**
         * Sets the pending intent as the task result if the status succeeded, and otherwise fails
         * the task with an ApiException built from the status.
         */
        @Override
        public final void zzb(Status status, PendingIntent pendingIntent) throws RemoteException {
            TaskUtil.setResultOrApiException(status, pendingIntent, completionSource);
        }
    }
