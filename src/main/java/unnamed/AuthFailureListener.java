/*
 * Failure callback for a Play services task: it fails the held TaskCompletionSource with the
 * exception, then calls zzax.zze with the stored context. The owner passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.zzax;

public final class AuthFailureListener implements OnFailureListener {
    public final Context context;

    public final TaskCompletionSource taskSource;

    public AuthFailureListener(zzax owner, TaskCompletionSource taskCompletionSource, Context context2) {
        this.taskSource = taskCompletionSource;
        this.context = context2;
    }

    @Override
    public final void onFailure(Exception exc) {
        this.taskSource.setException(exc);
        zzax.zze(this.context);
    }
}
